// Stand-in for the console library's message formatting: plain {n} substitution like MessageText.
package com.sybase.util;

import com.sybase.sqlanywhere.util.MessageText;

public class SybMessageFormat {
	public static String format( String text, Object[] args ) {
		return MessageText.format( text, args );
	}
}
