/*
 * Drives the admin API against one MariaDB database that is created once for the class. setUp
 * seeds agents, remotes and one task with two commands. The three tests then call Admin methods
 * through the shared AdminConn and check both the returned objects and the raw table rows. The
 * tests share _conn and all the seeded rows, so a change to one test's data can break another
 * test's assertions. Failures are checked by their AdminException reason, through fails.
 */
package com.sybase.mobilink;

import static org.junit.jupiter.api.Assertions.*;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.AgentConfig;
import ianywhere.ml.admin.AgentEvent;
import ianywhere.ml.admin.AgentInfo;
import ianywhere.ml.admin.RemoteDBClass;
import ianywhere.ml.admin.RemoteInfo;
import ianywhere.ml.admin.SchemaNameCommand;
import ianywhere.ml.admin.Task;
import ianywhere.ml.admin.TaskRecipient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** The admin calls of the agent, remote-database, remote-schema-name and task screens, over ml_ra_* tables. */
class AdminCallsTest {
	/**
	 * The single JDBC connection for the whole class; rows inserted through sql are visible to the
	 * Admin calls, and the auto-commit and transaction state set on it also governs them.
	 */
	private static Connection _conn;
	/**
	 * Wraps _conn, so every Admin call below runs on the same connection and transaction as the
	 * helper statements.
	 */
	private static AdminConn _ac;

	/** Rows that agents, remotes and task deployment would have produced. */
	@BeforeAll
	static void setUp() throws Exception {
		// newDatabase has already loaded the setup script, so the ml_ra_* and ml_database tables
		// exist before the inserts below.
		_conn = MariaDBFixture.connect( MariaDBFixture.newDatabase( "admin" ) );
		_ac = Admin.newAdminConnection( _conn, AdminConn.DBType.MYS );
		// a1 has a description and a last upload time, while a2 has only its id; this lets the
		// agents test check both filled and null fields. The four values follow the table's column
		// order.
		sql( "INSERT INTO ml_ra_agent VALUES ('a1', 'first', '2024-01-02 03:04:05', NULL), ('a2', NULL, NULL, NULL)" );
		sql( "INSERT INTO ml_database (remote_id) VALUES ('r1'), ('r2')" );
		sql( "INSERT INTO ml_ra_task (task_name, description, remote_event, remote_db_class) VALUES ('t1', 'd', 'ev', 'c1')" );
		// Gives every task command number 1 ('sql') and command number 2 ('schema_name'). The task
		// test reads commands zero-based, so getCommand(1) is the schema-name command and index 2
		// is out of range.
		sql( "INSERT INTO ml_ra_task_command SELECT task_id, 1, 'sql' FROM ml_ra_task UNION SELECT task_id, 2, 'schema_name' FROM ml_ra_task" );
		// Only command 1 gets a property: its 'sql' text.
		sql( "INSERT INTO ml_ra_task_command_property SELECT task_id, 1, 'sql', 'select 1' FROM ml_ra_task" );
	}

	/**
	 * Binds each extra argument to the placeholder at the same position, with JDBC's 1-based
	 * index, then runs the statement.
	 */
	private static void sql( String sql, Object... args ) throws Exception {
		try ( PreparedStatement ps = _conn.prepareStatement( sql ) ) {
			for ( int i = 0; i < args.length; i++ ) {
				ps.setObject( i + 1, args[i] );
			}
			ps.execute();
		}
	}

	/**
	 * Puts "SELECT COUNT(*) FROM " before the argument, so callers pass a table plus an optional
	 * WHERE clause, for example count("ml_ra_notify WHERE agent_id = 'a1'").
	 */
	private static int count( String sql ) throws Exception {
		try ( ResultSet rs = _conn.createStatement().executeQuery( "SELECT COUNT(*) FROM " + sql ) ) {
			rs.next();
			return rs.getInt( 1 );
		}
	}

	/**
	 * Fails the test both when no AdminException is thrown and when the thrown one carries a
	 * different reason.
	 */
	private static void fails( AdminException.Reason reason, Executable call ) {
		assertEquals( reason, assertThrows( AdminException.class, call ).getReason() );
	}

	@Test
	void agentsConfigAndSyncRequests() throws Exception {
		List<AgentInfo> agents = Admin.getAgents( _ac );
		assertEquals( List.of( "a1", "a2" ), agents.stream().map( AgentInfo::getID ).toList() );
		AgentInfo a1 = Admin.getAgent( _ac, "a1" );
		assertEquals( "first", a1.getDescription() );
		// Timestamp.toString adds a ".0" fraction to the stored whole seconds.
		assertEquals( "2024-01-02 03:04:05.0", a1.getLastUploadTime().toString() );
		assertNull( a1.getLastDownloadTime() );

		AgentConfig config = Admin.getAgentConfig( _ac, "a1" );
		config.setMaxTaskDBLatency( 600 );
		config.setMaxNotificationLatency( 60 );
		config.setMLConnectionParms( "host=h" );
		// The config is re-read below to show that all three settings were stored, not just kept
		// in the object.
		Admin.updateAgentConfig( _ac, "a1", config );
		config = Admin.getAgentConfig( _ac, "a1" );
		assertEquals( 600, config.getMaxTaskDBLatency() );
		assertEquals( 60, config.getMaxNotificationLatency() );
		assertEquals( "host=h", config.getMLConnectionParms() );

		Admin.initiateAgentSync( _ac, "a1" );
		// Initiating a sync leaves exactly one notification row for the agent.
		assertEquals( 1, count( "ml_ra_notify WHERE agent_id = 'a1'" ) );

		// 'gone' is inserted directly, and updateAgentConfig then gives it property rows. The
		// count of 0 afterwards shows that deleteAgent removes those rows as well as the agent.
		sql( "INSERT INTO ml_ra_agent (agent_id) VALUES ('gone')" );
		Admin.updateAgentConfig( _ac, "gone", config );
		Admin.deleteAgent( _ac, "gone" );
		assertEquals( 0, count( "ml_ra_agent_property WHERE agent_id = 'gone'" ) );
		fails( AdminException.Reason.AGENT_NOT_FOUND, () -> Admin.getAgent( _ac, "gone" ) );
		fails( AdminException.Reason.AGENT_NOT_FOUND, () -> Admin.getAgentConfig( _ac, "nobody" ) );
		fails( AdminException.Reason.AGENT_NOT_FOUND, () -> Admin.initiateAgentSync( _ac, "nobody" ) );
		// A null config is rejected with INVALID_ARGUMENT rather than being stored as empty.
		fails( AdminException.Reason.INVALID_ARGUMENT, () -> Admin.updateAgentConfig( _ac, "a1", null ) );
	}

	@Test
	void remoteClassesManagedRemotesAndDescriptions() throws Exception {
		RemoteDBClass rc = new RemoteDBClass();
		rc.setName( "c2" );
		rc.setRemoteDBType( RemoteDBClass.RemoteDBType.UL );
		Admin.addRemoteDBClass( _ac, rc );
		assertNotNull( Admin.getRemoteDBClass( _ac, "c2" ) );
		// Adding the same class name a second time is refused.
		fails( AdminException.Reason.ALREADY_EXISTS, () -> Admin.addRemoteDBClass( _ac, rc ) );

		// Agent a2 now manages a database of class c2, but no remote id is linked to it yet.
		Admin.manageRemoteDB( _ac, "a2", "c2", "dbf=a.udb" );
		RemoteInfo managed = Admin.getRemotesForAgent( _ac, "a2" ).get( 0 );
		assertNull( managed.getID() );      // until the managed database synchronizes
		assertEquals( "c2", managed.getClassName() );
		assertEquals( "dbf=a.udb", managed.getConnectionString() );
		sql( "UPDATE ml_ra_managed_remote SET remote_id = 'r2' WHERE agent_id = 'a2'" );   // its first sync

		// The description is set by remote id, and the connection string by the agent and class
		// pair; both must show up on r2.
		Admin.setRemoteIDDescription( _ac, "r2", "phone" );
		Admin.setConnStringForManagedRemote( _ac, "a2", "c2", "dbf=b.udb" );
		RemoteInfo r2 = Admin.getRemote( _ac, "r2" );
		assertEquals( "phone", r2.getDescription() );
		assertEquals( "a2", r2.getManagingAgent() );
		assertEquals( "dbf=b.udb", r2.getConnectionString() );
		assertEquals( "c2", Admin.getRemotes( _ac ).stream().filter( r -> "r2".equals( r.getID() ) ).findFirst()
				.get().getClassName() );
		// r1 was never managed, so it has no class.
		assertNull( Admin.getRemote( _ac, "r1" ).getClassName() );

		// A second manage call for the same agent and class pair is refused, and so is one naming
		// an unknown class.
		fails( AdminException.Reason.ALREADY_EXISTS, () -> Admin.manageRemoteDB( _ac, "a2", "c2", "x" ) );
		fails( AdminException.Reason.REMOTE_DB_CLASS_NOT_FOUND, () -> Admin.manageRemoteDB( _ac, "a2", "nope", "x" ) );
		fails( AdminException.Reason.REMOTE_NOT_FOUND, () -> Admin.getRemote( _ac, "r9" ) );
		fails( AdminException.Reason.REMOTE_NOT_FOUND, () -> Admin.setRemoteIDDescription( _ac, "r9", "x" ) );
		// Agent a1 manages nothing of class c2.
		fails( AdminException.Reason.MANAGED_REMOTE_NOT_FOUND,
				() -> Admin.setConnStringForManagedRemote( _ac, "a1", "c2", "x" ) );

		Admin.unmanageRemoteDB( _ac, "a2", "c2" );
		assertTrue( Admin.getRemotesForAgent( _ac, "a2" ).isEmpty() );
		// After unmanaging, the same pair is no longer found, so a repeat call fails.
		fails( AdminException.Reason.MANAGED_REMOTE_NOT_FOUND, () -> Admin.unmanageRemoteDB( _ac, "a2", "c2" ) );
		// The class is removed last, after its managed remote is gone.
		Admin.deleteRemoteDBClass( _ac, "c2" );
		fails( AdminException.Reason.REMOTE_DB_CLASS_NOT_FOUND, () -> Admin.getRemoteDBClass( _ac, "c2" ) );
	}

	@Test
	void tasksRecipientsAndResults() throws Exception {
		assertEquals( "t1", Admin.getTasks( _ac ).get( 0 ).getName() );
		Task t1 = Admin.getTask( _ac, "t1" );
		assertEquals( "c1", t1.getRemoteDBClassName() );
		// Two command rows give a count of 2, and only indexes 0 and 1 are valid.
		assertEquals( 2, t1.getCommandCount() );
		assertInstanceOf( SchemaNameCommand.class, t1.getCommand( 1 ) );
		fails( AdminException.Reason.INVALID_COMMAND_INDEX, () -> t1.getCommand( 2 ) );
		fails( AdminException.Reason.TASK_NOT_FOUND, () -> Admin.getTask( _ac, "t9" ) );

		_conn.setAutoCommit( false );      // as the dialogs do: the caller ends the transaction
		Admin.assignTask( _ac, "a1", "t1" );
		// assignTask does not commit, so the rollback undoes the assignment and the lookup below
		// finds nothing.
		_conn.rollback();
		assertNull( Admin.getTaskRecipient( _ac, "a1", "t1", false ) );
		Admin.assignTask( _ac, "a1", "t1" );
		// This time the assignment is committed; auto-commit is then restored for the rest of the
		// test.
		_conn.commit();
		_conn.setAutoCommit( true );

		assertEquals( 1, Admin.getAgent( _ac, "a1" ).getAssignedTaskCount() );
		TaskRecipient tr = Admin.getTasksForAgent( _ac, "a1", true ).get( 0 );
		assertEquals( "t1", tr.getTaskName() );
		assertFalse( tr.isActive() );      // assigned, not running yet
		assertEquals( "a1", Admin.getTaskRecipients( _ac, "t1", false ).get( 0 ).getAgentID() );
		// Assigning the same task to the same agent again is refused, and an unknown task name is
		// reported as such.
		fails( AdminException.Reason.ALREADY_EXISTS, () -> Admin.assignTask( _ac, "a1", "t1" ) );
		fails( AdminException.Reason.TASK_NOT_FOUND, () -> Admin.assignTask( _ac, "a1", "t9" ) );

		Admin.cancelTaskInstance( _ac, "a1", "t1" );
		// Once cancelled, the lookup with true finds nothing, while the one with false still
		// returns the recipient, now inactive.
		assertNull( Admin.getTaskRecipient( _ac, "a1", "t1", true ) );
		assertFalse( Admin.getTaskRecipient( _ac, "a1", "t1", false ).isActive() );
		assertTrue( Admin.getTasksForAgent( _ac, "a1", true ).isEmpty() );
		fails( AdminException.Reason.TASK_NOT_ACTIVE, () -> Admin.cancelTaskInstance( _ac, "a1", "t1" ) );
		// Starting the task again makes the recipient visible to the true lookup once more and
		// sets run_now on its deployed row.
		Admin.initiateRemoteTask( _ac, "a1", "t1" );
		assertNotNull( Admin.getTaskRecipient( _ac, "a1", "t1", true ) );
		assertEquals( 1, count( "ml_ra_deployed_task WHERE run_now = 1" ) );
		// a2 never had t1 assigned, so it cannot be started there.
		fails( AdminException.Reason.TASK_NOT_ASSIGNED, () -> Admin.initiateRemoteTask( _ac, "a2", "t1" ) );

		// what the agent uploads while running the task twice
		String ev = "INSERT INTO ml_ra_event (agent_id, task_id, command_number, run_number, event_type, event_time, "
				+ "result_code, result_text) SELECT 'a1', task_id, ?, ?, ?, ?, ?, ? FROM ml_ra_task WHERE task_name = 't1'";
		// Arguments are the command number, run number, event type, time, result code and text.
		// Run 1 holds a task begin and a result for command 1, and run 2 holds an error on command
		// 1.
		sql( ev, 0, 1, "TASK_BEGIN", "2024-01-01 10:00:00", 0, null );
		sql( ev, 1, 1, "COMMAND_RESULT", "2024-01-01 10:00:01", 0, "1 row" );
		sql( ev, 1, 2, "COMMAND_ERROR", "2024-01-02 10:00:01", -100, "failed" );
		// -1 returns the events of every run, in the order checked below.
		List<AgentEvent> all = Admin.getTaskResults( _ac, "a1", "t1", -1 );
		assertEquals( List.of( AgentEvent.EventType.TASK_BEGIN, AgentEvent.EventType.COMMAND_RESULT,
				AgentEvent.EventType.COMMAND_ERROR ), all.stream().map( AgentEvent::getEventType ).toList() );
		// Asking for run 2 returns only its single error event.
		AgentEvent error = Admin.getTaskResults( _ac, "a1", "t1", 2 ).get( 0 );
		assertEquals( 1, error.getCommandNumber() );
		assertEquals( -100, error.getResultCode() );
		assertEquals( "failed", error.getResultText() );
		assertTrue( error.getEventTime().after( all.get( 1 ).getEventTime() ) );
		// An unknown agent fails even though the task exists.
		fails( AdminException.Reason.AGENT_NOT_FOUND, () -> Admin.getTaskResults( _ac, "x", "t1", -1 ) );
	}
}
