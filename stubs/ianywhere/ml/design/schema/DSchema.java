// Stands in for the sync-model design library's DSchema (outside library, not available): the tables of one database.
package ianywhere.ml.design.schema;

import ianywhere.ml.design.jdbc.DatabaseKind;

import java.util.ArrayList;
import java.util.List;

public class DSchema {
	private final Factory _factory;
	private final List<DTable> _tables = new ArrayList<>();

	public DSchema( Factory factory ) {
		_factory = factory;
	}

	public Factory getFactory() {
		return _factory;
	}

	public DTable[] getTables() {
		return _tables.toArray( new DTable[0] );
	}

	public List<DTable> getTablesAsList() {
		return new ArrayList<>( _tables );
	}

	public void addTable( DTable table ) {
		table._noTriggers = _factory.getDatabaseKind() == DatabaseKind.IQ;
		_tables.add( table );
	}

	/** The table of the same name (and owner, where both have one). */
	public DTable findTable( DTableName name ) {
		if ( name == null ) return null;
		for ( DTable t : _tables ) {
			if ( t.equals( name ) ) return t;
		}
		for ( DTable t : _tables ) {
			if ( t.matches( name ) ) return t;
		}
		return null;
	}

	/** Removes the table of the given name. */
	public void removeTable( DTableName name ) {
		_tables.remove( findTable( name ) );
	}
}
