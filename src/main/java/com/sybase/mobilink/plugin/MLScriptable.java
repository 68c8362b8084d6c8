package com.sybase.mobilink.plugin;

import com.sybase.mobilink.DatabaseObject;
import com.sybase.mobilink.MLException;

/** Gives the console the SQL script of a database object (for copying an item as a script). */
public class MLScriptable {
	private final DatabaseObject _object;

	public MLScriptable( DatabaseObject object ) {
		_object = object;
	}

	public String getScript() throws MLException {
		return _object.getScript();
	}
}
