// Stands in for the sync-model design library's ConnectionInfo (outside library, not available): wraps the logon's
// connection info (the logon's AbstractConnectionInfo), kept in the model file by its class and serialize() text.
package ianywhere.ml.design.schema;

public class ConnectionInfo {
	private final Object _info;

	public ConnectionInfo( Object info ) {
		_info = info;
	}

	public Object getAbstractConnectionInfo() {
		return _info;
	}

	/** The "key=value;..." text of the wrapped info (its serialize()), or null when there is none. */
	public String getConnectionString() {
		try {
			return _info == null ? null : (String) _info.getClass().getMethod( "serialize" ).invoke( _info );
		} catch ( ReflectiveOperationException e ) {
			return null;
		}
	}

	/** "class|serialized" of the wrapped info, or null when there is none. */
	public String store() {
		String s = getConnectionString();
		return s == null ? null : _info.getClass().getName() + "|" + s;
	}

	/** The info written by store(); an empty one when the class cannot be had. */
	public static ConnectionInfo restore( String stored ) {
		int bar = stored == null ? -1 : stored.indexOf( '|' );
		if ( bar < 0 ) return new ConnectionInfo( null );
		try {
			Object info = Class.forName( stored.substring( 0, bar ) ).getDeclaredConstructor().newInstance();
			info.getClass().getMethod( "deserialize", String.class ).invoke( info, stored.substring( bar + 1 ) );
			return new ConnectionInfo( info );
		} catch ( ReflectiveOperationException e ) {
			return new ConnectionInfo( null );
		}
	}

	@Override
	public boolean equals( Object o ) {
		return o instanceof ConnectionInfo && java.util.Objects.equals( store(), ( (ConnectionInfo) o ).store() );
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode( store() );
	}
}
