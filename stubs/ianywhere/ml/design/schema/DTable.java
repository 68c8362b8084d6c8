// Stands in for the sync-model design library's DTable (outside library, not available): a table and its columns in order.
package ianywhere.ml.design.schema;

import java.util.ArrayList;
import java.util.List;

public class DTable extends DTableName {
	private final String _catalog;
	private final List<DColumn> _columns = new ArrayList<>();

	public DTable( String catalog, String owner, String name ) {
		super( owner, name );
		_catalog = catalog;
	}

	public String getCatalog() {
		return _catalog;
	}

	public DColumn[] getColumns() {
		return _columns.toArray( new DColumn[0] );
	}

	public void addColumn( DColumn column ) {
		_columns.add( column );
	}

	public DColumn findColumn( DColumnName name, boolean caseSensitive ) {
		for ( DColumn c : _columns ) {
			if ( c.matchesName( name, caseSensitive ) ) return c;
		}
		return null;
	}

	public void removeColumn( DColumnName name, boolean caseSensitive ) {
		_columns.remove( findColumn( name, caseSensitive ) );
	}

	boolean _noTriggers;

	/** True for a table of an IQ-kind schema: that kind has no triggers. */
	public boolean getTriggersUnavailable() {
		return _noTriggers;
	}
}
