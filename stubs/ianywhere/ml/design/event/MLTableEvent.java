// Stands in for the sync-model design library's MLTableEvent (outside library, not available): an event of one remote table.
package ianywhere.ml.design.event;

import java.util.Objects;

import ianywhere.ml.design.schema.DTableReference;

public class MLTableEvent extends MLEvent {
	private final DTableReference _table;

	public MLTableEvent( MLEventID id, DTableReference table ) {
		super( id );
		_table = table;
	}

	/** The remote table. */
	public DTableReference getTable() {
		return _table;
	}

	@Override
	public boolean equals( Object o ) {
		return super.equals( o ) && Objects.equals( _table, ( (MLTableEvent) o )._table );
	}

	@Override
	public int hashCode() {
		return Objects.hash( getEventID(), _table );
	}
}
