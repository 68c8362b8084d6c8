// Stands in for the sync-model design library's LoaderPattern (outside library, not available): restricts a schema load to owners or tables.
package ianywhere.ml.design.jdbc;

import ianywhere.ml.design.schema.DTable;

import java.util.Comparator;

public class LoaderPattern implements Comparable<LoaderPattern> {
	private static final Comparator<String> ORDER = Comparator.nullsFirst( String.CASE_INSENSITIVE_ORDER );
	private final String _owner;
	private final String _table;
	private final boolean _caseSensitive;

	private LoaderPattern( String owner, String table, boolean caseSensitive ) {
		_owner = owner;
		_table = table;
		_caseSensitive = caseSensitive;
	}

	/** A pattern for one table: by its owner and/or its name, optionally case-sensitive. */
	public LoaderPattern( DTable table, boolean byOwner, boolean byName, boolean caseSensitive ) {
		this( byOwner ? table.getOwnerName() : null, byName ? table.getTableName() : null, caseSensitive );
	}

	/** One pattern per owner; null or empty for all owners. */
	public static LoaderPattern[] makeSchemaPatternArray( String[] owners ) {
		if ( owners == null ) return null;
		LoaderPattern[] result = new LoaderPattern[owners.length];
		for ( int i = 0; i < owners.length; i++ ) {
			result[i] = new LoaderPattern( owners[i], null, true );
		}
		return result;
	}

	public boolean matches( String owner, String table ) {
		return same( _owner, owner ) && same( _table, table );
	}

	private boolean same( String pattern, String value ) {
		return pattern == null || ( _caseSensitive ? pattern.equals( value ) : pattern.equalsIgnoreCase( value ) );
	}

	/** True when the table passes one of the patterns (or there are none). */
	public static boolean accepts( LoaderPattern[] patterns, String owner, String table ) {
		if ( patterns == null || patterns.length == 0 ) return true;
		for ( LoaderPattern p : patterns ) {
			if ( p.matches( owner, table ) ) return true;
		}
		return false;
	}

	@Override
	public int compareTo( LoaderPattern o ) {
		int c = ORDER.compare( _owner, o._owner );
		return c != 0 ? c : ORDER.compare( _table, o._table );
	}
}
