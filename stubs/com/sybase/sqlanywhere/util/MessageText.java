// Stand-in for the console's message formatting helper: plain {n} substitution,
// no MessageFormat quoting or number grouping (the project's SQL templates rely on that).
package com.sybase.sqlanywhere.util;

public class MessageText {
	public static String format( String text, Object[] args ) {
		if ( text == null ) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while ( i < text.length() ) {
			char c = text.charAt( i );
			int close = c == '{' ? text.indexOf( '}', i ) : -1;
			if ( close > i + 1 ) {
				String num = text.substring( i + 1, close );
				if ( num.chars().allMatch( Character::isDigit ) ) {
					int n = Integer.parseInt( num );
					if ( args != null && n < args.length ) {
						sb.append( String.valueOf( args[ n ] ) );
						i = close + 1;
						continue;
					}
				}
			}
			sb.append( c );
			i++;
		}
		return sb.toString();
	}
}
