/*
 * Runs one private MariaDB server per test JVM and hands out fresh databases on it.
 * newEmptyDatabase starts the server on first use and then creates a uniquely numbered database;
 * newDatabase also loads SETUP_SCRIPT into it through runScript. start installs a new data folder
 * under target/mariadb, picks a free port, launches mariadbd, registers a shutdown hook that
 * destroys it by pid, and polls until a connection succeeds. _port doubles as the started flag and
 * _count as the name counter; both change only inside the synchronized entry points.
 */
package com.sybase.mobilink;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The one database fixture of the tests: starts its own mariadbd on 127.0.0.1 with a fresh data folder under
 * target/, once per test JVM, and stops it by its pid at the end. Each test asks for a database of its own.
 */
public final class MariaDBFixture {
	/**
	 * Resolved against the working directory of the test run.
	 */
	public static final File SETUP_SCRIPT = new File( "stubs/ml-setup-mariadb.sql" );
	/**
	 * Stays 0 until start succeeds, and start uses that to tell whether the server is running.
	 */
	private static int _port;
	private static int _count;

	private MariaDBFixture() {
	}

	/** A new database with the synchronization system setup loaded; returns its JDBC URL. */
	public static synchronized String newDatabase( String prefix ) throws Exception {
		String url = newEmptyDatabase( prefix );
		try ( Connection conn = DriverManager.getConnection( url, "root", "" ) ) {
			runScript( conn, SETUP_SCRIPT );
		}
		return url;
	}

	/** A new database without the setup; returns its JDBC URL. */
	public static synchronized String newEmptyDatabase( String prefix ) throws Exception {
		start();
		// The counter makes names unique within the JVM: the first call with "admin" gives
		// "admin_1".
		String name = prefix + "_" + ( ++_count );
		try ( Connection conn = DriverManager.getConnection( url( "" ), "root", "" );
				Statement stmt = conn.createStatement() ) {
			// Dropping first clears a database of the same name, should one exist.
			stmt.execute( "DROP DATABASE IF EXISTS " + name );
			stmt.execute( "CREATE DATABASE " + name );
		}
		return url( name );
	}

	public static String url( String database ) {
		// An empty database name gives a server-level URL, which is used for the CREATE DATABASE.
		// nullDatabaseMeansCurrent is the driver's option for metadata calls made with no catalog.
		return "jdbc:mariadb://127.0.0.1:" + _port + "/" + database + "?nullDatabaseMeansCurrent=true";
	}

	public static Connection connect( String url ) throws SQLException {
		return DriverManager.getConnection( url, "root", "" );
	}

	/** Runs a script with DELIMITER lines, as the command-line client does. */
	public static void runScript( Connection conn, File script ) throws IOException, SQLException {
		String delimiter = ";";
		StringBuilder sb = new StringBuilder();
		try ( Statement stmt = conn.createStatement() ) {
			for ( String line : Files.readAllLines( script.toPath(), StandardCharsets.UTF_8 ) ) {
				String trimmed = line.trim();
				// "DELIMITER " is 10 characters, so the rest is the new delimiter: "DELIMITER $$"
				// sets "$$". The DELIMITER line itself is never sent to the server.
				if ( trimmed.toUpperCase().startsWith( "DELIMITER " ) ) {
					delimiter = trimmed.substring( 10 ).trim();
				} else if ( sb.length() > 0 || !( trimmed.isEmpty() || trimmed.startsWith( "--" ) ) ) {
					sb.append( line ).append( '\n' );
					if ( trimmed.endsWith( delimiter ) ) {
						String sql = sb.toString().trim();
						// Strips the trailing delimiter before executing: with "$$", the text
						// "END$$" is sent as "END".
						stmt.execute( sql.substring( 0, sql.length() - delimiter.length() ) );
						sb.setLength( 0 );
					}
				}
			}
		}
	}

	private static void start() throws Exception {
		if ( _port != 0 ) {
			return;
		}
		Path base = Path.of( "target", "mariadb" ).toAbsolutePath();
		Path data = base.resolve( "data" );
		// Removes the previous run's data so the install below always starts empty.
		deleteTree( base.toFile() );
		Files.createDirectories( data );
		String user = System.getProperty( "user.name" );
		// The normal root authentication method lets the fixture log in as root with the empty
		// password over TCP.
		run( List.of( "mariadb-install-db", "--no-defaults", "--datadir=" + data, "--user=" + user,
				"--auth-root-authentication-method=normal", "--skip-test-db" ), base.resolve( "install.log" ) );
		// Binding to port 0 lets the system pick a free port, which is released again so that
		// mariadbd can take it.
		try ( ServerSocket socket = new ServerSocket( 0 ) ) {
			_port = socket.getLocalPort();
		}
		List<String> cmd = new ArrayList<>( List.of( "mariadbd", "--no-defaults", "--datadir=" + data,
				"--bind-address=127.0.0.1", "--port=" + _port, "--socket=" + base.resolve( "mysql.sock" ),
				"--pid-file=" + base.resolve( "mariadbd.pid" ), "--user=" + user, "--skip-log-bin",
				"--innodb-buffer-pool-size=32M" ) );
		Process server = new ProcessBuilder( cmd ).redirectErrorStream( true )
				.redirectOutput( base.resolve( "server.log" ).toFile() ).start();
		long pid = server.pid();
		// The hook kills the server by pid when the JVM exits.
		Runtime.getRuntime().addShutdownHook( new Thread( () -> ProcessHandle.of( pid ).ifPresent( ProcessHandle::destroy ) ) );
		// Polls every 100 ms. It gives up once i passes 300, about 30 seconds, or at once if the
		// process has exited.
		for ( int i = 0; ; i++ ) {
			try ( Connection conn = DriverManager.getConnection( url( "" ), "root", "" ) ) {
				return;
			} catch ( SQLException e ) {
				if ( !server.isAlive() || i > 300 ) {
					throw new IllegalStateException( "mariadbd did not start, see " + base.resolve( "server.log" ), e );
				}
				Thread.sleep( 100 );
			}
		}
	}

	private static void run( List<String> cmd, Path log ) throws Exception {
		Process p = new ProcessBuilder( cmd ).redirectErrorStream( true ).redirectOutput( log.toFile() ).start();
		// A non-zero exit code stops the setup; the tool's output is in the log.
		if ( p.waitFor() != 0 ) {
			throw new IllegalStateException( String.join( " ", cmd ) + " failed, see " + log );
		}
	}

	/**
	 * Children are deleted first, because a directory can only be deleted once it is empty.
	 */
	private static void deleteTree( File file ) {
		File[] children = file.listFiles();
		if ( children != null ) {
			for ( File child : children ) {
				deleteTree( child );
			}
		}
		file.delete();
	}
}
