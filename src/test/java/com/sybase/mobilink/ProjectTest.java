/*
 * Checks Project in four ways. save writes a .mlp file, and load rebuilds the databases, sync
 * models, shares, groups, tasks and remote schema names from it. reconnectDatabase gives a
 * DatabaseInfo a live Database plus an AdminConn on the same connection. Task .mlt files in the
 * project folder follow add, rename, import and remove. Each test gets a fresh temporary folder
 * through _dir, and the connection tests take their databases from MariaDBFixture.
 */
package com.sybase.mobilink;

import static org.junit.jupiter.api.Assertions.*;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.logon.AbstractConnectionInfo;

import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.SchemaNameCommand;
import ianywhere.ml.admin.Task;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** project.mlp, the project's consolidated databases with their AdminConn, remote schema names and task files. */
class ProjectTest {
	@TempDir
	File _dir;

	/**
	 * The user name and password are read back later as the UID and PWD parameters.
	 */
	private static GenericConnectionInfo connInfo( String url, String password ) {
		GenericConnectionInfo info = new GenericConnectionInfo();
		info.setParameter( "URL", url );
		info.setUserName( "root" );
		info.setPassword( password );
		return info;
	}

	/**
	 * Keeps only .mlt files and sorts them, because File.list gives no fixed order.
	 */
	private static String[] names( File dir ) {
		String[] names = dir.list( ( d, n ) -> n.endsWith( ".mlt" ) );
		Arrays.sort( names );
		return names;
	}

	@Test
	void savedProjectLoadsBackTheSame() throws Exception {
		File dir = new File( _dir, "p1" );
		Project p = new Project( dir );
		// This database keeps its password, which must be saved and restored.
		p.addDatabase( "kept", connInfo( "jdbc:mariadb://h/db", "secret" ), "main db", "root", "MariaDB", "10.11" );
		Project.DatabaseInfo cleared = p.addDatabase( "cleared", connInfo( "jdbc:mariadb://h/db2", "pw" ), null, null,
				null, null );
		// The stored info is replaced by a copy without the password, instead of being cleared in
		// place.
		AbstractConnectionInfo noPassword = (AbstractConnectionInfo) cleared.getConnectionInfo().clone();
		noPassword.setPassword( null );     // what the project wizard does without "remember password"
		cleared.setConnectionInfo( noPassword );
		// Names holding &, <, > and quotes check escaping in the saved file. The model file is
		// given inside the folder and reads back as a relative name.
		p.addSyncModel( "model & co", new File( dir, "model.mlsm" ) );
		p.addNetworkShare( new NetworkShare( "share", new File( "/tmp/share" ) ) );
		Project.GroupInfo group = new Project.GroupInfo( "g<1>", "agents \"all\"" );
		group.add( new Project.GroupMember( "agent1" ) );
		p.addGroup( group );
		// The folder must exist before addTask, which writes the task's .mlt file at once.
		dir.mkdirs();
		p.addTask( "task1" );
		p.addRemoteDatabaseName( "rs", Project.RemoteDatabaseInfo.Type.ULTRALITE );
		p.save();

		Project q = new Project( dir );
		q.load();
		assertTrue( q.isLoaded() );
		Project.DatabaseInfo kept = q.findDatabase( "kept" );
		assertEquals( "secret", kept.getConnectionInfo().getParameter( "PWD" ) );
		assertEquals( "jdbc:mariadb://h/db", kept.getConnectionInfo().getParameter( "URL" ) );
		assertEquals( "main db", kept.getDescription() );
		assertEquals( "MariaDB", kept.getDatabaseProduct() );
		// The password removed before saving stays absent after load, while the user name
		// survives.
		assertNull( q.findDatabase( "cleared" ).getConnectionInfo().getParameter( "PWD" ) );
		assertEquals( "root", q.findDatabase( "cleared" ).getConnectionInfo().getParameter( "UID" ) );
		assertEquals( "model & co", q.getSyncModels()[0].getName() );
		assertEquals( "model.mlsm", q.getSyncModels()[0].getFile() );
		assertEquals( "share", q.getNetworkShares()[0].getName() );
		assertEquals( new File( "/tmp/share" ).getPath(), q.getNetworkShares()[0].getPath() );
		Project.GroupInfo g = q.getGroups()[0];
		assertEquals( "g<1>", g.getName() );
		assertEquals( "agents \"all\"", g.getDescription() );
		assertEquals( "agent1", g.getMembers().get( 0 ).getName() );
		assertEquals( "task1", q.getTasks()[0].getName() );
		assertEquals( Project.RemoteDatabaseInfo.Type.ULTRALITE, q.getRemoteDatabaseInfo( "rs" ).getType() );
	}

	@Test
	void connectionTypeIsReadInAnyLetterCase() throws Exception {
		Project p = new Project( _dir );
		ASAConnectionInfo info = new ASAConnectionInfo();
		info.setParameter( "ENG", "demo" );
		p.addDatabase( "sa", info, null, null, null, null );
		p.save();
		File mlp = _dir.listFiles( ( d, n ) -> n.endsWith( ".mlp" ) )[0];
		// Rewrites the saved type string in a different letter case, to show that load does not
		// depend on case.
		Files.writeString( mlp.toPath(), Files.readString( mlp.toPath() ).replace( "\"sqlanywhere\"", "\"SQLAnywhere\"" ) );

		Project q = new Project( _dir );
		q.load();
		assertInstanceOf( ASAConnectionInfo.class, q.findDatabase( "sa" ).getConnectionInfo() );
		assertEquals( "demo", q.findDatabase( "sa" ).getConnectionInfo().getParameter( "ENG" ) );
	}

	@Test
	void reconnectGivesDatabaseAndAdminConn() throws Exception {
		Project p = new Project( _dir );
		List<String> events = new ArrayList<>();
		// Records the four consolidated-database events in order and ignores the other callbacks.
		p.addProjectListener( new Project.ProjectListener() {
			public void consolidatedDatabaseAdded( Project.ProjectEvent e ) { events.add( "added" ); }
			public void consolidatedDatabaseConnected( Project.ProjectEvent e ) { events.add( "connected" ); }
			public void consolidatedDatabaseDisconnected( Project.ProjectEvent e ) { events.add( "disconnected" ); }
			public void consolidatedDatabaseRemoved( Project.ProjectEvent e ) { events.add( "removed" ); }
			public void consolidatedDatabaseModified( Project.ProjectEvent e ) { }
			public void agentsAddedOrRemoved( Project.ProjectEvent e ) { }
			public void usersAddedOrRemoved( Project.ProjectEvent e ) { }
			public void remoteDatabasesAddedOrRemoved( Project.ProjectEvent e ) { }
		} );
		Project.DatabaseInfo cdb = p.addDatabase( "cons", connInfo( MariaDBFixture.newDatabase( "proj" ), "" ), null,
				null, null, null );
		// There is no AdminConn before the first connect.
		assertNull( cdb.getAdminConn() );
		p.reconnectDatabase( cdb );
		Database db = cdb.getDatabase();
		assertTrue( db.isConnected() );
		assertEquals( 7, db.getProductType() );     // mapped to AdminConn.DBType.MYS
		AdminConn ac = cdb.getAdminConn();
		// The AdminConn runs on the Database's own JDBC connection, not on a second one.
		assertSame( db.getConnection(), ac.getConnection() );
		// test passes, because the fixture loaded the system setup into this database.
		ac.test();

		// remote schema name installed twice: its class is added once
		Project.RemoteDatabaseInfo rs = p.addRemoteDatabaseName( "rs", Project.RemoteDatabaseInfo.Type.SQLANYWHERE );
		// Each install returns a result, and the query below shows only one class row afterwards.
		assertNotNull( rs.install( cdb ) );
		assertNotNull( rs.install( cdb ) );
		try ( ResultSet r = ac.getConnection().createStatement().executeQuery(
				"SELECT name, db_type FROM ml_ra_remote_db_class" ) ) {
			assertTrue( r.next() );
			assertEquals( "rs/SA", r.getString( 1 ) + "/" + r.getString( 2 ) );
			assertFalse( r.next() );
		}

		p.disconnectConsolidatedDatabase( cdb );
		assertFalse( db.isConnected() );
		// Disconnecting closes the Database and drops the AdminConn.
		assertNull( cdb.getAdminConn() );
		p.removeDatabase( cdb );
		// Adding, connecting, disconnecting and removing each fire exactly one event, in this
		// order.
		assertEquals( List.of( "added", "connected", "disconnected", "removed" ), events );
	}

	@Test
	void adminConnTestFailsWithoutSystemSetup() throws Exception {
		Project p = new Project( _dir );
		Project.DatabaseInfo cdb = p.addDatabase( "bare", connInfo( MariaDBFixture.newEmptyDatabase( "bare" ), "" ),
				null, null, null, null );
		p.reconnectDatabase( cdb );
		// The bare database lacks the setup tables, so test() fails with the sanity-check reason.
		AdminException e = assertThrows( AdminException.class, () -> cdb.getAdminConn().test() );
		assertEquals( AdminException.Reason.CONSDB_SANITY_CHECK_FAILED, e.getReason() );
		p.disconnectConsolidatedDatabase( cdb );
	}

	@Test
	void taskFilesFollowAddRenameImportRemove() throws Exception {
		Project p = new Project( _dir );
		Project.TaskInfo t1 = p.addTask( "t1" );
		// Task names are compared ignoring letter case, so "T1" is refused with null and no second
		// file appears.
		assertNull( p.addTask( "T1" ) );
		assertArrayEquals( new String[] { "t1.mlt" }, names( _dir ) );
		// Renaming also renames the file, which later shows as t2.mlt.
		assertTrue( t1.setName( "t2" ) );
		t1.setDescription( "nightly" );
		t1.setSchedule( "every day at 01:00" );
		t1.saveTask();
		assertEquals( "t2", t1.getTask().getName() );

		File outside = new File( _dir, "outside" );
		outside.mkdir();
		File source = new File( outside, "orig.mlt" );
		Files.writeString( source.toPath(), "<task name=\"orig\" remoteDBClass=\"rs\"><description>imported</description>"
				+ "<command type=\"sql\"><property name=\"sql\">select 1</property></command>"
				+ "<command type=\"schema_name\"/></task>" );
		// Import copies the file into the project under the new name and leaves the source in
		// place.
		p.importTask( source, "imp" );
		assertArrayEquals( new String[] { "imp.mlt", "t2.mlt" }, names( _dir ) );
		assertTrue( source.isFile() );
		p.removeTask( "t2" );
		assertArrayEquals( new String[] { "imp.mlt" }, names( _dir ) );
		p.addTask( "t3" );
		p.getTask( "t3" ).setDescription( "third" );
		p.getTask( "t3" ).setSchedule( "on request" );
		// The description and schedule of t3 reach the reloaded project only through this save.
		p.save();

		Project q = new Project( _dir );
		q.load();
		assertEquals( 2, q.getTasks().length );
		Task imp = q.getTask( "imp" ).getTask();
		// The imported task takes the name given to importTask, not the "orig" written in the
		// file.
		assertEquals( "imp", imp.getName() );
		assertEquals( "imported", imp.getDescription() );
		assertEquals( "rs", imp.getRemoteDBClassName() );
		assertEquals( 2, imp.getCommandCount() );
		assertInstanceOf( SchemaNameCommand.class, imp.getCommand( 1 ) );
		assertEquals( 1, q.getTasksByRemoteDatabaseClassName( "rs" ).size() );
		assertEquals( "third", q.getTask( "t3" ).getDescription() );
		assertEquals( "on request", q.getTask( "t3" ).getSchedule() );
		Files.writeString( new File( _dir, "bad.mlt" ).toPath(), "<notatask/>" );
		// A file whose root element is not a task fails with an MLException that wraps the
		// AdminException.
		MLException e = assertThrows( MLException.class, () -> new Project.TaskInfo( new File( _dir, "bad.mlt" ), null ).getTask() );
		assertInstanceOf( AdminException.class, e.getCause() );
		// The imported file on disk still holds the command's SQL.
		assertTrue( Files.readString( new File( _dir, "imp.mlt" ).toPath() ).contains( "select 1" ) );
	}
}
