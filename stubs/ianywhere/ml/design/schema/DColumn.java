// Stands in for the sync-model design library's DColumn (outside library, not available): a column with type, key and default.
package ianywhere.ml.design.schema;

import ianywhere.ml.design.jdbc.DatabaseKind;

public class DColumn extends DColumnName {
	private final DType _type;
	private final boolean _primaryKey;
	private final boolean _nullable;
	private final String _default;
	private final DatabaseKind _kind;

	/** kind is the DBMS kind the default is written for. */
	public DColumn( String name, DType type, boolean primaryKey, boolean nullable, String defaultValue, DatabaseKind kind ) {
		super( name );
		_type = type;
		_primaryKey = primaryKey;
		_nullable = nullable;
		_default = defaultValue;
		_kind = kind;
	}

	public DType getType() {
		return _type;
	}

	public boolean isPrimaryKey() {
		return _primaryKey;
	}

	public boolean isNullable() {
		return _nullable;
	}

	public String getDefault() {
		return _default;
	}

	/** The DBMS kind the default is written for. */
	public DatabaseKind getDefaultKind() {
		return _kind;
	}

	/** The default written for an SA-kind database, or null when it has none there. */
	public String getASAEquivalentDefault() {
		if ( _default == null ) return null;
		if ( _kind == DatabaseKind.SA || _kind == DatabaseKind.ASA || _kind == DatabaseKind.UL ) return _default;
		String d = _default.trim();
		if ( d.matches( "[-+]?\\d+(\\.\\d*)?([eE][-+]?\\d+)?" ) || d.matches( "'([^']|'')*'" ) ) return d;
		String f = d.toLowerCase().replaceAll( "\\s+", "_" ).replaceAll( "\\(\\d*\\)$", "" );
		switch ( f ) {
		case "current_timestamp": case "now": case "localtimestamp": case "localtime": case "sysdate": case "getdate":
			return "CURRENT TIMESTAMP";
		case "current_date": case "curdate":
			return "CURRENT DATE";
		case "current_time": case "curtime":
			return "CURRENT TIME";
		case "current_user": case "user":
			return "CURRENT USER";
		default:
			return null;
		}
	}

	/** The default written for a UL-kind database, or null when it has none there. */
	public String getULEquivalentDefault() {
		String d = getASAEquivalentDefault();
		return d == null || d.equalsIgnoreCase( "CURRENT USER" ) ? null : d;
	}
}
