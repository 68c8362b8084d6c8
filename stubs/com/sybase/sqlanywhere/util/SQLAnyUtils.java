// Stand-in for the console's general helpers (strings, paths, files, profile lists).
package com.sybase.sqlanywhere.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Objects;

public class SQLAnyUtils {
	public static String buildNameWithOwner( String owner, String name ) {
		return owner == null || owner.isEmpty() ? name : owner + "." + name;
	}

	public static String buildProfileIntegerList( int[] values ) {
		StringBuilder sb = new StringBuilder();
		for ( int i = 0; i < values.length; i++ ) {
			sb.append( i > 0 ? "," : "" ).append( values[ i ] );
		}
		return sb.toString();
	}

	public static int[] parseProfileIntegerList( String list ) {
		if ( list == null || list.trim().isEmpty() ) {
			return new int[ 0 ];
		}
		try {
			return Arrays.stream( list.split( "," ) ).mapToInt( s -> Integer.parseInt( s.trim() ) ).toArray();
		} catch ( NumberFormatException e ) {
			return new int[ 0 ];
		}
	}

	public static String buildSQLKeywordList( String[] keywords ) {
		return String.join( ",", keywords );
	}

	public static String buildScript( String[] statements ) {
		StringBuilder sb = new StringBuilder();
		for ( String statement : statements ) {
			sb.append( statement ).append( System.lineSeparator() ).append( "go" ).append( System.lineSeparator() );
		}
		return sb.toString();
	}

	public static String getConsoleEncoding() {
		String encoding = System.getProperty( "sun.stdout.encoding" );
		return encoding != null ? encoding : Charset.defaultCharset().name();
	}

	public static BufferedReader createBufferedReaderForConsole( InputStream in ) {
		return new BufferedReader( new InputStreamReader( in, Charset.forName( getConsoleEncoding() ) ) );
	}

	public static boolean createDirectory( String path ) {
		File dir = new File( path );
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean deleteFile( String path ) {
		return new File( path ).delete();
	}

	public static boolean isExistingDirectory( String path ) {
		return path != null && new File( path ).isDirectory();
	}

	public static boolean isExistingFile( String path ) {
		return path != null && new File( path ).isFile();
	}

	public static String getDirectoryFromPath( String path ) {
		String parent = new File( path ).getParent();
		return parent == null ? "" : parent;
	}

	public static String getFileFromPath( String path ) {
		return new File( path ).getName();
	}

	public static String getFileWithoutExtensionFromPath( String path ) {
		String name = getFileFromPath( path );
		int dot = name.lastIndexOf( '.' );
		return dot > 0 ? name.substring( 0, dot ) : name;
	}

	public static boolean equals( String a, String b ) {
		return Objects.equals( a, b );
	}

	public static boolean equals( byte[] a, byte[] b ) {
		return Arrays.equals( a, b );
	}

	public static String getDisplayTimestamp( Timestamp timestamp, boolean showMillis ) {
		if ( timestamp == null ) {
			return "";
		}
		String text = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.MEDIUM ).format( timestamp );
		return showMillis ? text + String.format( " (%03d ms)", timestamp.getNanos() / 1000000 ) : text;
	}

	/**
	 * Encloses the value in the quote character, escaping embedded quote and escape characters.
	 */
	public static String quote( String value, char quote, char escape, boolean escapeQuote, boolean escapeEscape ) {
		StringBuilder sb = new StringBuilder().append( quote );
		for ( char c : value.toCharArray() ) {
			if ( ( c == quote && escapeQuote ) || ( c == escape && escapeEscape ) ) {
				sb.append( escape );
			}
			sb.append( c );
		}
		return sb.append( quote ).toString();
	}
}
