// Stands in for the sync-model design library's JDBCType (outside library, not available): column types after java.sql.Types.
package ianywhere.ml.design.jdbc;

import java.sql.Types;

public enum JDBCType {
	BIT( Types.BIT, "bit" ), BOOLEAN( Types.BOOLEAN, "bit" ), TINYINT( Types.TINYINT, "tinyint" ),
	SMALLINT( Types.SMALLINT, "smallint" ), INTEGER( Types.INTEGER, "integer" ), BIGINT( Types.BIGINT, "bigint" ),
	REAL( Types.REAL, "real" ), FLOAT( Types.FLOAT, "float" ), DOUBLE( Types.DOUBLE, "double" ),
	NUMERIC( Types.NUMERIC, "numeric" ), DECIMAL( Types.DECIMAL, "decimal" ), CHAR( Types.CHAR, "char" ),
	VARCHAR( Types.VARCHAR, "varchar" ), LONGVARCHAR( Types.LONGVARCHAR, "long varchar" ), CLOB( Types.CLOB, "long varchar" ),
	NCHAR( Types.NCHAR, "nchar" ), NVARCHAR( Types.NVARCHAR, "nvarchar" ),
	LONGNVARCHAR( Types.LONGNVARCHAR, "long nvarchar" ), NCLOB( Types.NCLOB, "long nvarchar" ),
	DATE( Types.DATE, "date" ), TIME( Types.TIME, "time" ), TIMESTAMP( Types.TIMESTAMP, "timestamp" ),
	TIMESTAMP_WITH_TIMEZONE( Types.TIMESTAMP_WITH_TIMEZONE, "timestamp with time zone" ),
	BINARY( Types.BINARY, "binary" ), VARBINARY( Types.VARBINARY, "varbinary" ),
	LONGVARBINARY( Types.LONGVARBINARY, "long binary" ), BLOB( Types.BLOB, "long binary" ),
	SQLXML( Types.SQLXML, "xml" ), ST_GEOMETRY( Types.OTHER, "st_geometry" ), OTHER( Types.OTHER, null );

	private final int _code;
	private final String _saName;

	JDBCType( int code, String saName ) {
		_code = code;
		_saName = saName;
	}

	public static JDBCType fromSqlType( int code ) {
		for ( JDBCType t : values() ) {
			if ( t._code == code && t != ST_GEOMETRY ) return t;
		}
		return OTHER;
	}

	/** The SA-kind type name of this type, or null when it has none. */
	public String getSAName() {
		return _saName;
	}

	public static boolean isSupportedType( JDBCType type ) {
		return type != null && type != OTHER;
	}

	public boolean isSupportedForSubset() {
		return !isLong() && this != BINARY && this != VARBINARY && this != ST_GEOMETRY && this != OTHER && this != REAL
				&& this != FLOAT && this != DOUBLE;
	}

	public boolean isLong() {
		return this == LONGVARCHAR || this == CLOB || this == LONGNVARCHAR || this == NCLOB || this == LONGVARBINARY
				|| this == BLOB || this == SQLXML || this == ST_GEOMETRY;
	}

	public boolean isPeriod() {
		return this == DATE || this == TIME || this == TIMESTAMP || this == TIMESTAMP_WITH_TIMEZONE;
	}

	public boolean isString() {
		return this == CHAR || this == VARCHAR || this == NCHAR || this == NVARCHAR;
	}
}
