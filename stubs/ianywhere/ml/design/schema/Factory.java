// Stands in for the sync-model design library's schema Factory (outside library, not available): loads schemas of
// one DBMS kind from JDBC metadata and converts types to that kind.
package ianywhere.ml.design.schema;

import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.generate.report.ProgressReport;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.jdbc.JDBCType;
import ianywhere.ml.design.jdbc.LoaderPattern;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class Factory {
	private static final Set<String> SYSTEM_OWNERS = Set.of( "sys", "dbo", "information_schema", "mysql",
			"performance_schema", "rs_systabgroup" );
	private final DatabaseKind _kind;

	Factory( DatabaseKind kind ) {
		_kind = kind;
	}

	public DatabaseKind getDatabaseKind() {
		return _kind;
	}

	/** The owner (or, where there are none, catalog) names of the user tables. */
	public String[] loadOwners( Connection conn ) throws SQLException {
		Set<String> owners = new java.util.TreeSet<>();
		for ( String[] t : listTables( conn.getMetaData(), null ) ) {
			owners.add( t[1] );
		}
		return owners.toArray( new String[0] );
	}

	/**
	 * Loads the user tables (without the synchronization system tables) that pass the patterns: columns in order,
	 * types, primary keys and defaults. Reports a ProgressReport per table.
	 */
	public DSchema loadSchema( Connection conn, LoaderPattern[] patterns, StatusCallback callback ) throws SQLException {
		DatabaseMetaData md = conn.getMetaData();
		DSchema schema = new DSchema( this );
		List<String[]> tables = listTables( md, patterns );
		for ( int i = 0; i < tables.size(); i++ ) {
			String[] t = tables.get( i );
			DTable table = new DTable( t[0], t[1], t[2] );
			String schem = t[3];
			Set<String> keys = new HashSet<>();
			try ( ResultSet rs = md.getPrimaryKeys( t[0], schem, t[2] ) ) {
				while ( rs.next() ) keys.add( rs.getString( "COLUMN_NAME" ) );
			}
			TreeMap<Integer, DColumn> columns = new TreeMap<>();
			try ( ResultSet rs = md.getColumns( t[0], schem, t[2], "%" ) ) {
				while ( rs.next() ) {
					String name = rs.getString( "COLUMN_NAME" );
					JDBCType jt = JDBCType.fromSqlType( rs.getInt( "DATA_TYPE" ) );
					String typeName = rs.getString( "TYPE_NAME" ).replaceAll( "\\(.*\\)", "" ).trim();
					DType type = DType.create( typeName, jt, rs.getInt( "COLUMN_SIZE" ), rs.getInt( "DECIMAL_DIGITS" ) );
					String def = rs.getString( "COLUMN_DEF" );
					if ( def != null && def.trim().equalsIgnoreCase( "NULL" ) ) def = null;
					columns.put( rs.getInt( "ORDINAL_POSITION" ), new DColumn( name, type, keys.contains( name ),
							rs.getInt( "NULLABLE" ) != DatabaseMetaData.columnNoNulls, def, _kind ) );
				}
			}
			columns.values().forEach( table::addColumn );
			schema.addTable( table );
			if ( callback != null ) {
				callback.reportStatus( new ProgressReport( table.getFullName(), ( i + 1.0 ) / tables.size() ), this );
			}
		}
		return schema;
	}

	/** {catalog, owner, table, schema} of each user table; owner is the schema, or the catalog where there is none. */
	private static List<String[]> listTables( DatabaseMetaData md, LoaderPattern[] patterns ) throws SQLException {
		List<String[]> result = new ArrayList<>();
		try ( ResultSet rs = md.getTables( null, null, "%", new String[] { "TABLE" } ) ) {
			while ( rs.next() ) {
				String cat = rs.getString( "TABLE_CAT" ), schem = rs.getString( "TABLE_SCHEM" );
				String owner = schem != null ? schem : cat, name = rs.getString( "TABLE_NAME" );
				if ( ( owner != null && SYSTEM_OWNERS.contains( owner.toLowerCase() ) ) || name.toLowerCase().startsWith( "ml_" )
						|| !LoaderPattern.accepts( patterns, owner, name ) ) {
					continue;
				}
				result.add( new String[] { cat, owner, name, schem } );
			}
		}
		return result;
	}

	/** The type converted to this factory's kind (SA-kind and UL-kind databases take the SA-kind names). */
	DType convertType( DType type ) {
		boolean sa = _kind == DatabaseKind.SA || _kind == DatabaseKind.ASA || _kind == DatabaseKind.UL;
		JDBCType jt = type.getType();
		if ( !sa || jt.getSAName() == null ) return type;
		int size = jt.isString() && type.getSize() <= 0 ? 1 : type.getSize();
		return DType.create( jt.getSAName(), jt, size, type.getScale() );
	}
}
