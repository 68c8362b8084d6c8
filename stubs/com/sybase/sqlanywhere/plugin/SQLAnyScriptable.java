// Stand-in for the plug-in framework's script source of an item: the SQL that creates it (copying items).
package com.sybase.sqlanywhere.plugin;

public interface SQLAnyScriptable {
	String getScript() throws Exception;
}
