// Stands in for the sync-model design library's DColumnName (outside library, not available): the name of a column.
package ianywhere.ml.design.schema;

public abstract class DColumnName {
	private final String _name;

	protected DColumnName( String name ) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public DColumnReference asColumnReference() {
		return new DColumnReference( _name );
	}

	public boolean matchesName( DColumnName other, boolean caseSensitive ) {
		return other != null && _name != null
				&& ( caseSensitive ? _name.equals( other._name ) : _name.equalsIgnoreCase( other._name ) );
	}

	@Override
	public boolean equals( Object o ) {
		return o instanceof DColumnName && matchesName( (DColumnName) o, false );
	}

	@Override
	public int hashCode() {
		return _name == null ? 0 : _name.toLowerCase().hashCode();
	}

	@Override
	public String toString() {
		return _name;
	}
}
