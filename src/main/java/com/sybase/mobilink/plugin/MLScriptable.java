package com.sybase.mobilink.plugin;

import com.sybase.mobilink.DatabaseObject;
import com.sybase.mobilink.MLException;
import com.sybase.sqlanywhere.plugin.SQLAnyScriptable;

/** Gives the console the SQL script of a database object (for copying an item as a script). */
public class MLScriptable implements SQLAnyScriptable {
	private final DatabaseObject _object;

	public MLScriptable( DatabaseObject object ) {
		_object = object;
	}

	public String getScript() throws MLException {
		return _object.getScript();
	}
}
