package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.util.MessageText;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.swing.JFrame;

/**
 * Tests the network protocol options of a synchronization client: the host and port they name must accept a
 * TCP connection. Tells the user the outcome.
 */
class MLPingDialog {
	static final int DEFAULT_PORT = 2439;
	private static final int TIMEOUT = 5000;

	/**
	 * @param parms options such as "host=server;port=2439", optionally as "tcpip(...)"
	 * @return true when the connection was accepted
	 */
	static boolean showDialog( JFrame parent, String parms ) {
		String host = "localhost";
		String port = Integer.toString( DEFAULT_PORT );
		String options = parms.trim();
		int open = options.indexOf( '(' );
		if( open >= 0 && options.endsWith( ")" ) )
			options = options.substring( open + 1, options.length() - 1 );
		for( String option : options.split( ";" ) ) {
			int eq = option.indexOf( '=' );
			if( eq < 0 )
				continue;
			String name = option.substring( 0, eq ).trim();
			if( name.equalsIgnoreCase( "host" ) )
				host = option.substring( eq + 1 ).trim();
			else if( name.equalsIgnoreCase( "port" ) )
				port = option.substring( eq + 1 ).trim();
		}
		Object[] args = new Object[] { host, port, null };
		try {
			int portNumber = Integer.parseInt( port );
			Support.getViewerSupport().startWait();
			try( Socket socket = new Socket() ) {
				socket.connect( new InetSocketAddress( host, portNumber ), TIMEOUT );
			} finally {
				Support.getViewerSupport().endWait();
			}
			Support.showInfo( parent, MessageText.format( Support.getString( "MLPING_SENT_SUCCESS" ), args ) );
			return true;
		} catch( NumberFormatException e ) {
			args[2] = Support.getString( "ERRM_INVALID_PORT" );
		} catch( IOException | IllegalArgumentException e ) {
			args[2] = e.getLocalizedMessage();
		}
		Support.showError( parent, MessageText.format( Support.getString( "MLPING_ERRM_FAILED" ), args ) );
		return false;
	}
}
