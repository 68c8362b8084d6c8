// Stand-in for the plug-in framework's multi-line label: the console library's multi-line label.
package com.sybase.sqlanywhere.util;

import com.sybase.util.SybMultiLineLabel;

public class SQLAnyMultiLineLabel extends SybMultiLineLabel {
	public SQLAnyMultiLineLabel( String text ) {
		super( text );
	}
}
