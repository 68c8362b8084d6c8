// Stands in for the sync-model design library's DTableName (outside library, not available): owner and name of a table.
package ianywhere.ml.design.schema;

import java.util.Objects;

public abstract class DTableName {
	private final String _owner;
	private final String _name;

	protected DTableName( String owner, String name ) {
		_owner = owner;
		_name = name;
	}

	public String getOwnerName() {
		return _owner;
	}

	public String getTableName() {
		return _name;
	}

	public String getFullName() {
		return _owner == null || _owner.isEmpty() ? _name : _owner + "." + _name;
	}

	public DTableReference asTableReference() {
		return new DTableReference( _owner, _name );
	}

	/** Same name, and the same owner where both have one (case-insensitive). */
	public boolean matches( DTableName other ) {
		return other != null && _name.equalsIgnoreCase( other._name )
				&& ( _owner == null || other._owner == null || _owner.equalsIgnoreCase( other._owner ) );
	}

	@Override
	public boolean equals( Object o ) {
		if ( !( o instanceof DTableName ) ) return false;
		DTableName t = (DTableName) o;
		return _name.equalsIgnoreCase( t._name ) && ( _owner == null ? t._owner == null : _owner.equalsIgnoreCase( t._owner ) );
	}

	@Override
	public int hashCode() {
		return Objects.hash( _owner == null ? null : _owner.toLowerCase(), _name.toLowerCase() );
	}

	@Override
	public String toString() {
		return getFullName();
	}
}
