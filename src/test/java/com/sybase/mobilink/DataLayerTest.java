/*
 * Exercises the data layer against MariaDB databases made by MariaDBFixture, with one fresh
 * database per test. connect goes through the project's connection-info and driver lookup rather
 * than DriverManager. Tests seed rows with sql, read them back through the Database object and its
 * *Set cursors, and check raw rows with count. Every cursor is used the same way: open, call
 * hasNext before each next, then close.
 */
package com.sybase.mobilink;

import static org.junit.jupiter.api.Assertions.*;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.asa.logon.JDBCDrivers;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class DataLayerTest {
	static {
		// Set in the static initializer, so the property is in place before this class opens any
		// connection.
		System.setProperty( "mariadb.logging.disable", "true" );
	}

	/** Connects a registered connection to a fresh database through the connection info, as the project does. */
	static Database connect( String prefix ) throws Exception {
		GenericConnectionInfo info = new GenericConnectionInfo();
		// The braces keep the URL's own '=' and '?' characters inside the single URL value of the
		// connection string.
		info.mergeConnectionString( "URL={" + MariaDBFixture.newDatabase( prefix ) + "};UID=root;PWD=" );
		return MLConnection.createDatabaseFromConnection( JDBCDrivers.connect( info ), true, info );
	}

	/**
	 * Binds the values to the placeholders in order with 1-based indexes, then executes the
	 * statement.
	 */
	static void sql( Database db, String sql, Object... values ) throws SQLException {
		try ( PreparedStatement stmt = db.getConnection().prepareStatement( sql ) ) {
			for ( int i = 0; i < values.length; i++ ) {
				stmt.setObject( i + 1, values[ i ] );
			}
			stmt.execute();
		}
	}

	/**
	 * Takes a whole query and returns the int in the first column of its first row.
	 */
	static int count( Database db, String sql ) throws SQLException {
		try ( ResultSet rs = db.getConnection().createStatement().executeQuery( sql ) ) {
			rs.next();
			return rs.getInt( 1 );
		}
	}

	/**
	 * The user exists in the database only after create(); the name and password are set first.
	 */
	static User createUser( Database db, String name, String password ) throws MLException {
		User user = new User( db );
		user.setName( name );
		user.setPassword( password );
		user.create();
		return user;
	}

	@Test
	void connectingReportsTypeNameTablesColumnsAndProcedures() throws Exception {
		Database db = connect( "conn" );
		assertEquals( 7, db.getProductType() );
		// The display name is the catalog name, which the fixture builds as the prefix plus "_"
		// plus a number.
		assertEquals( db.getCatalogName(), db.getDisplayName() );
		assertTrue( db.getCatalogName().startsWith( "conn_" ) );
		for ( String table : Arrays.asList( "ml_column", "ml_connection_script", "ml_database", "ml_passthrough",
				"ml_passthrough_script", "ml_passthrough_status", "ml_property", "ml_ra_task", "ml_script",
				"ml_script_version", "ml_subscription", "ml_table", "ml_table_script", "ml_user" ) ) {
			// Passing the table name as the message makes a failure name the missing table.
			assertTrue( db.hasMLTable( table ), table );
		}
		assertTrue( db.hasDatabaseScriptLastDownloadTime() && db.hasDatabaseSyncKey() && db.hasScriptChecksum()
				&& db.hasSubscriptionSubscriptionIdAndLastUploadAndDownloadTimes() && db.hasSubscriptionRemoteId()
				&& db.hasUserCommitStateAndProgress() && db.hasUserLastUploadAndDownloadTimes() );
		for ( String proc : Arrays.asList( Database.ML_ADD_COLUMN, Database.ML_ADD_CONNECTION_SCRIPT,
				Database.ML_ADD_DNET_CONNECTION_SCRIPT, Database.ML_ADD_DNET_TABLE_SCRIPT,
				Database.ML_ADD_JAVA_CONNECTION_SCRIPT, Database.ML_ADD_JAVA_TABLE_SCRIPT, Database.ML_ADD_TABLE_SCRIPT ) ) {
			assertEquals( proc, db.getMLProcedureName( proc ) );
		}
		db.disconnect();
		// Disconnecting closes the underlying JDBC connection as well.
		assertTrue( db.getConnection().isClosed() );
	}

	@Test
	void usersAreListedCreatedModifiedAndDeletedWithSubscriptions() throws Exception {
		Database db = connect( "users" );
		// The name holds a quote and a backslash, which must survive SQL quoting in create,
		// listing and modify.
		String odd = "o'k\\x";
		User user = createUser( db, odd, "secret" );
		// A null password is accepted at creation.
		User bob = createUser( db, "bob", null );
		assertNotEquals( user.getId(), bob.getId() );
		assertEquals( odd, user.getName() );
		assertEquals( 32, user.getHashedPassword().length );

		List<String> names = new ArrayList<>();
		UserSet users = db.getUsers();
		for ( users.open(); users.hasNext(); ) {
			names.add( users.next().getName() );
		}
		users.close();
		// bob comes first, as in alphabetical order of the names.
		assertEquals( Arrays.asList( "bob", odd ), names );

		byte[] oldHash = user.getHashedPassword();
		user.beginModify();
		// Appends another quote and backslash, so the modify path is checked for escaping as well.
		user.setName( odd + "'\\" );
		user.setPassword( "other" );
		assertTrue( user.doModify() );
		assertEquals( odd + "'\\", user.getName() );
		// The new password must change the stored hash.
		assertFalse( Arrays.equals( oldHash, user.getHashedPassword() ) );

		sql( db, "INSERT INTO ml_database( remote_id ) VALUES( 'r1' )" );
		// rid 1 is r1, the first row added to ml_database.
		sql( db, "INSERT INTO ml_subscription( rid, subscription_id, user_id, publication_name ) VALUES( 1, '1', ?, 'p1' )", user.getId() );
		assertTrue( user.hasSubscriptions() );
		// Deleting the user also removes its subscription, and bob remains as the only user.
		user.delete();
		assertEquals( 0, count( db, "SELECT COUNT(*) FROM ml_subscription" ) );
		assertEquals( 1, count( db, "SELECT COUNT(*) FROM ml_user" ) );
		// Auto-commit is still on after delete, so the delete left the connection's commit mode as
		// it found it.
		assertTrue( db.getMLConnection().getAutoCommit() );
	}

	@Test
	void subscriptionsOfAUserAndPublicationNames() throws Exception {
		Database db = connect( "subs" );
		User user = createUser( db, "ann", "pw" );
		sql( db, "INSERT INTO ml_database( remote_id ) VALUES( 'rA' ), ( 'rB' )" );
		// rA gets rid 1 and rB rid 2; the third row belongs to user id 99, not to ann.
		sql( db, "INSERT INTO ml_subscription( rid, subscription_id, user_id, publication_name, progress, last_upload_time )"
				+ " VALUES( 2, '7', ?, 'pubB', 42, '2024-05-06 07:08:09' ), ( 1, '3', ?, 'pubA', 0, DEFAULT ),"
				+ " ( 1, '4', 99, 'pubC', 0, DEFAULT )", user.getId(), user.getId() );
		List<Subscription> subs = new ArrayList<>();
		SubscriptionSet set = user.getSubscriptions();
		for ( set.open(); set.hasNext(); ) {
			subs.add( (Subscription) set.next() );
		}
		set.close();
		// Only ann's two subscriptions are returned; the pubC row is left out.
		assertEquals( 2, subs.size() );
		Subscription b = subs.get( 1 );
		assertEquals( Arrays.asList( "pubA", "rA", "3" ), Arrays.asList( subs.get( 0 ).getPublicationName(),
				subs.get( 0 ).getRemoteId(), subs.get( 0 ).getSubscriptionId() ) );
		assertEquals( Arrays.asList( "pubB", "rB", "7" ), Arrays.asList( b.getPublicationName(), b.getRemoteId(), b.getSubscriptionId() ) );
		assertEquals( 42, b.getProgress().intValue() );
		assertEquals( Timestamp.valueOf( "2024-05-06 07:08:09" ), b.getLastUploadTime() );
		// No last download time was given for this row, so the column default comes back rather
		// than null.
		assertEquals( Timestamp.valueOf( "1900-01-01 00:00:00" ), b.getLastDownloadTime() );
		// Publication names cover the subscriptions of all users, including pubC, and come back
		// sorted.
		assertArrayEquals( new String[] { "pubA", "pubB", "pubC" }, SubscriptionSet.getPublicationNames( db ) );
	}

	@Test
	void remoteDatabasesWithScriptDownloadTimeAndSyncKey() throws Exception {
		Database db = connect( "remotes" );
		// zz is inserted first and so gets rid 1, yet the listing below puts aa first; aa's sync
		// key stays null.
		sql( db, "INSERT INTO ml_database( remote_id, script_ldt, sync_key ) VALUES( 'zz', '2023-01-02 03:04:05', 'k9' ), ( 'aa', DEFAULT, NULL )" );
		List<RemoteDatabase> list = new ArrayList<>();
		RemoteDatabaseSet set = db.getRemoteDatabases();
		for ( set.open(); set.hasNext(); ) {
			list.add( set.next() );
		}
		set.close();
		assertEquals( 2, list.size() );
		assertEquals( "aa", list.get( 0 ).getRemoteId() );
		assertNull( list.get( 0 ).getSyncKey() );
		RemoteDatabase zz = list.get( 1 );
		assertEquals( 1, zz.getRId() );
		assertEquals( Timestamp.valueOf( "2023-01-02 03:04:05" ), zz.getScriptLastDownloadTime() );
		assertEquals( "k9", zz.getSyncKey() );
	}

	@Test
	void passthroughDownloadsByScriptAndByRemoteAndNextRunOrder() throws Exception {
		Database db = connect( "pt" );
		sql( db, "INSERT INTO ml_database( remote_id ) VALUES( 'r1' ), ( 'r2' )" );
		sql( db, "INSERT INTO ml_passthrough_script( script_name, affected_pubs, script, description )"
				+ " VALUES( 'fix', 'p1, p2', 'UPDATE t SET c = 1', 'repair' ), ( 'add', NULL, 'ALTER TABLE t ADD d INT', NULL )" );
		// Script id 1 is 'fix' and id 2 is 'add', by insert order. r1 runs both, and r2 runs only
		// fix.
		sql( db, "INSERT INTO ml_passthrough( remote_id, run_order, script_id ) VALUES( 'r1', 10, 1 ), ( 'r1', 20, 2 ), ( 'r2', 5, 1 )" );
		// Status rows exist only for r1 at run order 10 and r2 at 5; the r1 run at 20 has none.
		sql( db, "INSERT INTO ml_passthrough_status( remote_id, run_order, script_id, script_status, error_code, error_text, remote_run_time )"
				+ " VALUES( 'r1', 10, 1, 'S', NULL, NULL, '2024-01-01 10:00:00' ), ( 'r2', 5, 1, 'F', -141, 'no table', '2024-01-02 10:00:00' )" );

		PassthroughScriptSet scripts = db.getPassthroughScripts();
		scripts.open();
		assertTrue( scripts.hasNext() );
		assertEquals( "add", scripts.next().getScriptName() );
		assertTrue( scripts.hasNext() );
		PassthroughScript fix = scripts.next();
		scripts.close();
		// "p1, p2" is split at the comma and trimmed.
		assertArrayEquals( new String[] { "p1", "p2" }, fix.getAffectedPublications() );
		List<PassthroughDownload> byScript = new ArrayList<>();
		PassthroughDownloadSet downloads = fix.getPassthroughDownloads();
		for ( downloads.open(); downloads.hasNext(); ) {
			byScript.add( downloads.next() );
		}
		downloads.close();
		assertEquals( 2, byScript.size() );
		// Status 'S' reads as TRUE with no error code, and 'F' as FALSE with its code and text.
		assertEquals( Boolean.TRUE, byScript.get( 0 ).wasSuccessful() );
		assertNull( byScript.get( 0 ).getErrorCode() );
		PassthroughDownload failed = byScript.get( 1 );
		assertEquals( Arrays.asList( "r2", 5, Boolean.FALSE, -141, "no table" ), Arrays.asList( failed.getRemoteId(),
				failed.getRunOrder(), failed.wasSuccessful(), failed.getErrorCode(), failed.getErrorText() ) );
		assertNotNull( failed.getLastModifiedTime() );

		RemoteDatabaseSet remotes = db.getRemoteDatabases();
		remotes.open();
		// hasNext is called before next, as in the loops, and the first remote is r1.
		remotes.hasNext();
		RemoteDatabase r1 = remotes.next();
		remotes.close();
		List<String> byRemote = new ArrayList<>();
		downloads = r1.getPassthroughDownloads();
		for ( downloads.open(); downloads.hasNext(); ) {
			PassthroughDownload d = downloads.next();
			byRemote.add( d.getScriptName() + d.getRunOrder() + d.wasSuccessful() );
		}
		downloads.close();
		// add at run order 20 has no status row, so wasSuccessful is null and prints as "null".
		assertEquals( Arrays.asList( "add20null", "fix10true" ), byRemote );

		// The expected value is the highest run order plus 10: r1 has 10 and 20, giving 30. A
		// remote with no rows gets 10, and the quote and backslash in its name must not break the
		// query.
		assertEquals( 30, PassthroughDownloadSet.getSuggestedNextRunOrder( db, "r1" ) );
		assertEquals( 10, PassthroughDownloadSet.getSuggestedNextRunOrder( db, "unknown'\\" ) );
		PassthroughDownloadSet.SuggestedNextRunOrder[] next = PassthroughDownloadSet.getSuggestedNextRunOrders( db );
		assertEquals( "r2", next[ 1 ].remoteDatabaseName );
		// Entry 1 is r2, whose only run order is 5, giving 15.
		assertEquals( 15, next[ 1 ].runOrder );
	}

	@Test
	void smtpGatewayPropertiesAreStoredAndReadBack() throws Exception {
		Database db = connect( "smtp" );
		SMTPGateway gateway = new SMTPGateway( db, true );
		gateway.setName( "Default-SMTP" );
		gateway.setServer( "mail.example.com" );
		gateway.setUser( "it's" );
		gateway.setListenersAre900( true );
		gateway.setConfirmTimeout( "5M" );
		// Setters write through immediately. The name forms the property set name, and the four
		// set values give four rows.
		assertEquals( 4, count( db, "SELECT COUNT(*) FROM ml_property WHERE component_name = 'SIS' AND property_set_name = 'SMTP(Default-SMTP)'" ) );

		SMTPGateway read = new SMTPGateway( db, false );
		read.setName( "Default-SMTP" );
		read.load();
		// The reader was built with false, yet after load it reports itself as the default
		// gateway.
		assertTrue( read.isDefaultGateway() );
		assertEquals( "mail.example.com", read.getServer() );
		assertEquals( "it's", read.getUser() );
		assertTrue( read.getListenersAre900() );
		// geConfirmTimeout is the getter's name as it stands.
		assertEquals( "5M", read.geConfirmTimeout() );
		// The sender was never set, so the default constant comes back.
		assertEquals( SMTPGateway.D_SENDER, read.getSender() );

		gateway.setUser( null );
		// Setting a value to null deletes its row, so the 4 gateway rows drop to 3, the whole of
		// ml_property.
		assertEquals( 3, count( db, "SELECT COUNT(*) FROM ml_property" ) );
		// The gateway's rows are not part of the global notification settings.
		assertEquals( 0, db.getGlobalNotificationSettings( true ).getProperties().size() );
	}

	@Test
	void failingStatementRaisesMLExceptionWithItsSQL() throws Exception {
		Database db = connect( "fail" );
		String bad = "UPDATE no_such_table SET x = 1";
		MLException e = assertThrows( MLException.class, () -> db.execute( bad ) );
		// The database records the statement that failed, and the exception wraps the driver's
		// SQLException.
		assertEquals( bad, db.getLastSQL() );
		assertInstanceOf( SQLException.class, e.getCause() );
		SQLQuery query = db.createQuery();
		e = assertThrows( MLException.class, () -> query.open( "SELECT nope FROM ml_user" ) );
		// A query that fails on open carries its SQL in the exception.
		assertEquals( "SELECT nope FROM ml_user", e.getLastSQL() );
		// The connection is still usable after both failures; deleting from the empty user table
		// affects 0 rows.
		assertEquals( 0, db.execute( "DELETE FROM ml_user" ) );
	}

	@Test
	void connectionInfoWithoutDriverFailsCleanly() {
		// The test expects an SQLException here, not some other exception type.
		assertThrows( SQLException.class, () -> JDBCDrivers.connect( new ASAConnectionInfo( "DSN=x;UID=dba" ) ) );
	}

	@Test
	void intervalsConvert() {
		// The default confirm timeout converts to 600 seconds.
		assertEquals( 600, IntervalHelper.intervalToSeconds( SMTPGateway.D_CONFIRM_TIMEOUT ) );
		assertEquals( "1H30M", IntervalHelper.componentsToInterval( 1, 30, 0 ) );
		// "1h5" gives 1 hour, 0 minutes and 5 seconds, and the letter case is not significant.
		assertArrayEquals( new int[] { 1, 0, 5 }, IntervalHelper.intervalToComponents( "1h5" ) );
		// Text that is not an interval converts to 0 seconds instead of throwing.
		assertEquals( 0, IntervalHelper.intervalToSeconds( "soon" ) );
	}
}
