package com.sybase.mobilink;

/**
 * Converts notification intervals: a number with a unit letter (H, M or S; several may follow each
 * other, e.g. "1H30M"; a bare number means seconds) to and from seconds and hour/minute/second parts.
 */
public class IntervalHelper {
	/** Returns the seconds of the interval, or 0 when it cannot be read. */
	public static int intervalToSeconds( String interval ) {
		if ( interval == null ) {
			return 0;
		}
		String s = interval.trim().toUpperCase();
		int total = 0;
		int number = -1;
		for ( int i = 0; i < s.length(); i++ ) {
			char c = s.charAt( i );
			if ( Character.isDigit( c ) ) {
				number = ( number < 0 ? 0 : number * 10 ) + ( c - '0' );
				continue;
			}
			int unit = c == 'H' ? 3600 : c == 'M' ? 60 : c == 'S' ? 1 : 0;
			if ( unit == 0 || number < 0 ) {
				return 0;
			}
			total += number * unit;
			number = -1;
		}
		return number >= 0 ? total + number : total;
	}

	public static int[] intervalToComponents( String interval ) {
		int seconds = intervalToSeconds( interval );
		return new int[] { seconds / 3600, seconds % 3600 / 60, seconds % 60 };
	}

	/** Returns the shortest interval text for the seconds, e.g. 5400 gives "1H30M". */
	public static String secondsToInterval( int seconds ) {
		StringBuilder sb = new StringBuilder();
		if ( seconds >= 3600 ) {
			sb.append( seconds / 3600 ).append( 'H' );
		}
		if ( seconds % 3600 >= 60 ) {
			sb.append( seconds % 3600 / 60 ).append( 'M' );
		}
		if ( seconds % 60 != 0 || sb.length() == 0 ) {
			sb.append( seconds % 60 ).append( 'S' );
		}
		return sb.toString();
	}

	public static String componentsToInterval( int hours, int minutes, int seconds ) {
		return secondsToInterval( hours * 3600 + minutes * 60 + seconds );
	}
}
