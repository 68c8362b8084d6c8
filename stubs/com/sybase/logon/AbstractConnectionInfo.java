// Stand-in for the console's connection information base class: the connection parameters as
// ordered key=value pairs (keys in upper case), written and read as "KEY=value;..." strings.
package com.sybase.logon;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractConnectionInfo implements Cloneable {
	protected LinkedHashMap<String, String> _parms = new LinkedHashMap<>();

	public abstract int getDatabaseType();

	public abstract boolean canAttemptConnection();

	/** Maps a parameter name to the key it is kept under. */
	protected String normalizeKey( String key ) {
		key = key.trim().toUpperCase();
		switch ( key ) {
			case "USER": case "USERID": return "UID";
			case "PASSWORD": return "PWD";
			default: return key;
		}
	}

	public String getParameter( String key ) {
		return _parms.get( normalizeKey( key ) );
	}

	public void setParameter( String key, String value ) {
		if ( value == null ) {
			_parms.remove( normalizeKey( key ) );
		} else {
			_parms.put( normalizeKey( key ), value );
		}
	}

	public void setUserName( String user ) {
		setParameter( "UID", user );
	}

	public void setPassword( String password ) {
		setParameter( "PWD", password );
	}

	public String getConnectionString() {
		StringBuilder sb = new StringBuilder();
		for ( Map.Entry<String, String> e : _parms.entrySet() ) {
			String v = e.getValue();
			boolean brace = v.indexOf( ';' ) >= 0 || v.startsWith( "{" ) || !v.equals( v.trim() );
			sb.append( sb.length() > 0 ? ";" : "" ).append( e.getKey() ).append( '=' )
				.append( brace ? "{" + v + "}" : v );
		}
		return sb.toString();
	}

	/** Merges "key=value;..." pairs (a value may be enclosed in braces) into these parameters. */
	public void mergeConnectionString( String s ) {
		int i = 0, n = s == null ? 0 : s.length();
		while ( i < n ) {
			int eq = s.indexOf( '=', i );
			if ( eq < 0 ) {
				break;
			}
			String key = s.substring( i, eq ).trim();
			int end;
			String value;
			int j = eq + 1;
			while ( j < n && s.charAt( j ) == ' ' ) {
				j++;
			}
			if ( j < n && s.charAt( j ) == '{' && s.indexOf( '}', j ) > 0 ) {
				int close = s.indexOf( '}', j );
				value = s.substring( j + 1, close );
				end = s.indexOf( ';', close );
			} else {
				end = s.indexOf( ';', eq );
				value = s.substring( eq + 1, end < 0 ? n : end ).trim();
			}
			if ( !key.isEmpty() ) {
				setParameter( key, value );
			}
			i = end < 0 ? n : end + 1;
		}
	}

	public String serialize() {
		return getConnectionString();
	}

	public void deserialize( String s ) {
		_parms.clear();
		mergeConnectionString( s );
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public Object clone() {
		try {
			AbstractConnectionInfo copy = (AbstractConnectionInfo) super.clone();
			copy._parms = (LinkedHashMap<String, String>) _parms.clone();
			return copy;
		} catch ( CloneNotSupportedException e ) {
			throw new AssertionError( e );
		}
	}
}
