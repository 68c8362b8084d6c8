/*
 * Names one table owner and lists its base tables through JDBC metadata, sorted by name, switching
 * between catalog and schema filtering by product type.
 */
package com.sybase.mobilink;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The owner (schema, or catalog for product type 7) of a table. */
public class Owner {
	private final Database _database;
	private final String _name;

	public Owner( Database database, String name ) {
		_database = database;
		_name = name;
	}

	public Database getDatabase() {
		return _database;
	}

	public String getName() {
		return _name;
	}

	/** The base tables of this owner, by name. */
	public Table[] getTables() throws MLException {
		boolean isCatalog = _database.getProductType() == 7;
		List<Table> tables = new ArrayList<>();
		// Product type 7 (MySQL or MariaDB names) filters by catalog with no schema, every other
		// type by schema with no catalog; "%" matches every table name and only rows of type TABLE
		// come back.
		try ( ResultSet rs = _database.getConnection().getMetaData().getTables( isCatalog ? _name : null,
				isCatalog ? null : _name, "%", new String[] { "TABLE" } ) ) {
			while ( rs.next() ) {
				tables.add( new Table( this, rs.getString( "TABLE_NAME" ) ) );
			}
		} catch ( SQLException e ) {
			throw new MLException( e, _database.getMLConnection() );
		}
		tables.sort( ( a, b ) -> a.getName().compareToIgnoreCase( b.getName() ) );
		return tables.toArray( new Table[0] );
	}
}
