// Stand-in for the plug-in framework's holder: lets a callee hand an object back to its caller.
package com.sybase.sqlanywhere.util;

public class ObjectRef {
	public Object object;
}
