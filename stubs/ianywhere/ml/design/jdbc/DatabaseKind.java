// Stands in for the sync-model design library's DatabaseKind (outside library, not available): the DBMS kinds.
package ianywhere.ml.design.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public enum DatabaseKind {
	SA( "SQL Anywhere" ), ASA( "Adaptive Server Anywhere" ), ASE( "Adaptive Server Enterprise" ),
	MSS( "Microsoft SQL Server" ), IQ( "IQ" ), DB2( "IBM DB2" ), ORA( "Oracle" ), MYS( "MySQL" ),
	UL( "UltraLite" ), GENERIC( "Generic JDBC" );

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
		if ( p.contains( "ultralite" ) ) return UL;
		if ( p.contains( "adaptive server anywhere" ) ) return ASA;
		if ( p.contains( "sql anywhere" ) ) return SA;
		if ( p.contains( "iq" ) && !p.contains( "sql server" ) ) return IQ;
		if ( p.contains( "microsoft" ) ) return MSS;
		if ( p.contains( "adaptive server enterprise" ) || p.contains( "sql server" ) || p.equals( "ase" ) ) return ASE;
		if ( p.contains( "oracle" ) ) return ORA;
		if ( p.contains( "db2" ) ) return DB2;
		return GENERIC;
	}
}
