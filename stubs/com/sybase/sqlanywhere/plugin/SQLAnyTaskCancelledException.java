// Stand-in for the plug-in framework's exception: the task was cancelled before it delivered its result.
package com.sybase.sqlanywhere.plugin;

public class SQLAnyTaskCancelledException extends Exception {
	public SQLAnyTaskCancelledException() {
		super( "cancelled" );
	}
}
