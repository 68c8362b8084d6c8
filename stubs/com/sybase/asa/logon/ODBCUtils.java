// Stand-in for the logon library's ODBC helper: starts the Windows ODBC administrator program.
package com.sybase.asa.logon;

import java.io.IOException;

import com.sybase.util.SybOptionPane;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ODBCUtils {
	public static void openODBCAdministrator( JFrame parent ) {
		try {
			new ProcessBuilder( "odbcad32.exe" ).start();
		} catch ( IOException e ) {
			SybOptionPane.showMessageDialog( parent, e.getMessage(), parent.getTitle(), JOptionPane.ERROR_MESSAGE );
		}
	}
}
