// Stands in for the sync-model design library's BestGuessMappingGenerator (outside library, not available): pairs
// tables, then their columns, by name similarity.
package ianywhere.ml.design.mapping;

import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BestGuessMappingGenerator {
	private static final double THRESHOLD = 0.7;

	/** Mappings of the consolidated tables that resemble a remote table. */
	public TableMapping[] generateTableMappings( DSchema consolidated, DSchema remote, boolean includeUnmatched ) {
		return generateTableMappings( consolidated.getTablesAsList(), remote, includeUnmatched );
	}

	/** One mapping per given consolidated table; its remote table is null when none resembles it and includeUnmatched. */
	public TableMapping[] generateTableMappings( List<DTable> consolidated, DSchema remote, boolean includeUnmatched ) {
		List<DTable> remoteTables = remote == null ? List.of() : remote.getTablesAsList();
		Map<DTable, DTable> pairs = pair( consolidated, remoteTables, t -> t.getTableName() );
		List<TableMapping> result = new ArrayList<>();
		for ( DTable ct : consolidated ) {
			DTable rt = pairs.get( ct );
			if ( rt == null && !includeUnmatched ) continue;
			TableMapping tm = new TableMapping( ct.asTableReference(), rt == null ? null : rt.asTableReference() );
			if ( rt != null ) {
				Map<DColumn, DColumn> cols = pair( Arrays.asList( ct.getColumns() ), Arrays.asList( rt.getColumns() ), DColumn::getName );
				for ( DColumn rc : rt.getColumns() ) {
					for ( Map.Entry<DColumn, DColumn> e : cols.entrySet() ) {
						if ( e.getValue() == rc ) tm.addMapping( new ColumnMapping( e.getKey().asColumnReference(), rc.asColumnReference() ) );
					}
				}
			}
			result.add( tm );
		}
		return result.toArray( new TableMapping[0] );
	}

	/** Pairs each left item with at most one right item, best scores first. */
	private static <T> Map<T, T> pair( List<T> left, List<T> right, java.util.function.Function<T, String> name ) {
		List<Object[]> candidates = new ArrayList<>();
		for ( T l : left ) {
			for ( T r : right ) {
				double s = similarity( name.apply( l ), name.apply( r ) );
				if ( s >= THRESHOLD ) candidates.add( new Object[] { s, l, r } );
			}
		}
		candidates.sort( ( a, b ) -> Double.compare( (Double) b[0], (Double) a[0] ) );
		Map<T, T> result = new HashMap<>();
		for ( Object[] c : candidates ) {
			@SuppressWarnings( "unchecked" ) T l = (T) c[1];
			@SuppressWarnings( "unchecked" ) T r = (T) c[2];
			if ( !result.containsKey( l ) && !result.containsValue( r ) ) result.put( l, r );
		}
		return result;
	}

	/** 1 for equal names ignoring case and punctuation; otherwise by edit distance, or by one name being a subsequence. */
	static double similarity( String a, String b ) {
		a = a.toLowerCase().replaceAll( "[^\\p{L}\\p{Nd}]", "" );
		b = b.toLowerCase().replaceAll( "[^\\p{L}\\p{Nd}]", "" );
		if ( a.isEmpty() || b.isEmpty() ) return 0;
		int max = Math.max( a.length(), b.length() ), min = Math.min( a.length(), b.length() );
		double score = 1.0 - (double) distance( a, b ) / max;
		String s = a.length() <= b.length() ? a : b, l = s == a ? b : a;
		int i = 0;
		for ( int j = 0; j < l.length() && i < s.length(); j++ ) {
			if ( l.charAt( j ) == s.charAt( i ) ) i++;
		}
		return i == s.length() ? Math.max( score, 0.5 + 0.5 * min / max ) : score;
	}

	private static int distance( String a, String b ) {
		int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
		for ( int j = 0; j <= b.length(); j++ ) prev[j] = j;
		for ( int i = 1; i <= a.length(); i++ ) {
			cur[0] = i;
			for ( int j = 1; j <= b.length(); j++ ) {
				cur[j] = Math.min( Math.min( cur[j - 1], prev[j] ) + 1, prev[j - 1] + ( a.charAt( i - 1 ) == b.charAt( j - 1 ) ? 0 : 1 ) );
			}
			int[] t = prev; prev = cur; cur = t;
		}
		return prev[b.length()];
	}
}
