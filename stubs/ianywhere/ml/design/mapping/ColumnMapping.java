// Stands in for the sync-model design library's ColumnMapping (outside library, not available): a consolidated column
// paired with a remote column.
package ianywhere.ml.design.mapping;

import ianywhere.ml.design.schema.DColumnReference;

import java.util.Objects;

public class ColumnMapping {
	private final DColumnReference _consolidated;
	private final DColumnReference _remote;
	private boolean _enabled = true;

	public ColumnMapping( DColumnReference consolidated, DColumnReference remote ) {
		_consolidated = consolidated;
		_remote = remote;
	}

	public DColumnReference getConsolidatedColumn() {
		return _consolidated;
	}

	public DColumnReference getRemoteColumn() {
		return _remote;
	}

	public boolean isEnabled() {
		return _enabled;
	}

	public void setEnabled( boolean enabled ) {
		_enabled = enabled;
	}

	@Override
	public boolean equals( Object o ) {
		if ( !( o instanceof ColumnMapping ) ) return false;
		ColumnMapping m = (ColumnMapping) o;
		return Objects.equals( _consolidated, m._consolidated ) && Objects.equals( _remote, m._remote ) && _enabled == m._enabled;
	}

	@Override
	public int hashCode() {
		return Objects.hash( _consolidated, _remote );
	}
}
