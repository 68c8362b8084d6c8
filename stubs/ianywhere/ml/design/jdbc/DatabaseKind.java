// Stands in for the sync-model design library's DatabaseKind (outside library, not available): the DBMS kinds.
package ianywhere.ml.design.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public enum DatabaseKind {
	SA( "SA-kind database" ), ASA( "older SA-kind database" ), ASE( "ASE-kind database" ),
	MSS( "Microsoft SQL Server" ), IQ( "IQ-kind database" ), DB2( "IBM DB2" ), ORA( "Oracle" ), MYS( "MySQL" ),
	UL( "UL-kind database" ), GENERIC( "Generic JDBC" );

	private final String _longName;

	DatabaseKind( String longName ) {
		_longName = longName;
	}

	public String getLongName() {
		return _longName;
	}

	/** Kinds whose system setup is known; others are prepared by the user. */
	public boolean isSupportedConsolidated() {
		return this != UL && this != GENERIC;
	}

	public static DatabaseKind kindOf( Connection conn ) {
		try {
			return kindOf( conn.getMetaData().getDatabaseProductName() );
		} catch ( SQLException | RuntimeException e ) {
			return GENERIC;
		}
	}

	public static DatabaseKind kindOf( String product ) {
		String p = product == null ? "" : product.toLowerCase();
		if ( p.startsWith( "mysql" ) || p.startsWith( "mariadb" ) ) return MYS;
		// the maker's product names are matched by distinctive words only
		if ( p.contains( "ultra" ) ) return UL;
		if ( p.contains( "anywhere" ) ) return p.contains( "adaptive" ) ? ASA : SA;
		if ( p.contains( "iq" ) && !p.contains( "sql server" ) ) return IQ;
		if ( p.contains( "microsoft" ) ) return MSS;
		if ( p.contains( "adaptive" ) || p.contains( "sql server" ) || p.equals( "ase" ) ) return ASE;
		if ( p.contains( "oracle" ) ) return ORA;
		if ( p.contains( "db2" ) ) return DB2;
		return GENERIC;
	}
}
