// Stand-in for the host console's API: the loader that loaded a plug-in (handed to startup).
package com.sybase.central;

public class SCProviderLoader {
	private final String _className;

	public SCProviderLoader( String className ) { _className = className; }

	public SCProvider5 load() throws ReflectiveOperationException {
		return (SCProvider5) Class.forName( _className ).getDeclaredConstructor().newInstance();
	}
}
