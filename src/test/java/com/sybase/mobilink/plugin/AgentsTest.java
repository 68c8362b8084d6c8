/*
 * Exercises agent administration against a fresh MariaDB database for each test: the agent list,
 * the creation wizard, deletion, properties, latency and network settings over several agents,
 * managed remote databases, deployed tasks, events and groups. Static drivers on the dialog
 * classes and Console.testAnswer script each dialog and confirmation, while the console collects
 * error messages for the asserts. Commands go through the business objects' onCommand, and results
 * are checked in the tables with SQL. Static drivers are cleared after every test.
 */
package com.sybase.mobilink.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.central.Console;
import com.sybase.central.SCDialogSupport;
import com.sybase.mobilink.MariaDBFixture;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.util.SybOptionPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Agents, their configuration, managed remote databases and tasks, and groups of agents. */
class AgentsTest {
	@TempDir
	File _dir;
	/**
	 * Built in setUp: the console, a direct JDBC connection for seeding and checking tables, and
	 * the project with its database, whose agents folder is _agents.
	 */
	private Console _console;
	private Connection _conn;
	private Project _project;
	private Project.DatabaseInfo _dbInfo;
	private ProjectBO _projectBO;
	private DatabaseBO _databaseBO;
	private AgentSetBO _agents;

	@BeforeEach
	void setUp() throws Exception {
		Console.testMode = true;
		// The default reply to confirmations; tests that need a refusal set NO_OPTION themselves.
		Console.testAnswer = JOptionPane.YES_OPTION;
		_console = new Console( Console.VERSION, _dir );
		assertTrue( _console.start( Console.PLUGIN_CLASS, new String[0] ) );
		String url = MariaDBFixture.newDatabase( "agents" );
		_conn = MariaDBFixture.connect( url );
		_project = new Project( new File( _dir, "p" ) );
		GenericConnectionInfo info = new GenericConnectionInfo();
		info.setParameter( "URL", url );
		info.setUserName( "root" );
		info.setPassword( "" );
		_dbInfo = _project.addDatabase( "cons", info, null, null, null, null );
		_project.reconnectDatabase( _dbInfo );
		_projectBO = new ProjectBO( Support.getProviderBO(), _project );
		_databaseBO = new DatabaseBO( _projectBO, _dbInfo );
		_agents = new AgentSetBO( _databaseBO );
		// a2 has no description and no timestamps, which the listing test uses for the unknown
		// last-seen case.
		sql( "INSERT INTO ml_ra_agent (agent_id, description, last_upload_time, last_download_time) VALUES "
				+ "('a1', 'first', '2024-01-02 10:00:00', '2024-01-03 11:00:00'), ('a2', NULL, NULL, NULL)" );
		// Each agent gets all three properties; config() reads them back as network parameters,
		// notification latency, task DB latency, so a1 reads host=x,600,3600.
		sql( "INSERT INTO ml_ra_agent_property VALUES ('a1', 'MaxTaskDBLatency', '3600'), "
				+ "('a1', 'MaxNotificationLatency', '600'), ('a2', 'MaxTaskDBLatency', '7200'), "
				+ "('a2', 'MaxNotificationLatency', '300'), ('a1', 'MLConnectionParms', 'host=x'), ('a2', 'MLConnectionParms', '')" );
		// Both tasks belong to class rs; rs2 has no task.
		sql( "INSERT INTO ml_ra_remote_db_class VALUES ('rs', 'SA'), ('rs2', 'UL')" );
		sql( "INSERT INTO ml_ra_task (task_name, remote_db_class) VALUES ('t1', 'rs'), ('t2', 'rs')" );
	}

	@AfterEach
	void tearDown() throws Exception {
		// The drivers are static, so they are cleared here to keep one test's scripted dialogs out
		// of the next.
		SCDialogSupport.testDriver = null;
		SybOptionPane.testDriver = null;
		SybOptionPane.confirmDriver = null;
		_conn.close();
		for( Window w : Window.getWindows() )
			w.dispose();
	}

	/**
	 * Binds the args in order to the 1-based parameters and runs an update.
	 */
	private void sql( String sql, Object... args ) throws Exception {
		try( PreparedStatement ps = _conn.prepareStatement( sql ) ) {
			for( int i = 0; i < args.length; i++ )
				ps.setObject( i + 1, args[i] );
			ps.executeUpdate();
		}
	}

	/** The rows of the query, each as its values joined by '|'. */
	private List<String> rows( String sql ) throws Exception {
		// A NULL value is appended as the text null, and the column count is read again for each
		// row.
		List<String> rows = new ArrayList<>();
		try( ResultSet rs = _conn.createStatement().executeQuery( sql ) ) {
			while( rs.next() ) {
				StringBuilder sb = new StringBuilder();
				for( int i = 1; i <= rs.getMetaData().getColumnCount(); i++ )
					sb.append( i > 1 ? "|" : "" ).append( rs.getString( i ) );
				rows.add( sb.toString() );
			}
		}
		return rows;
	}

	/**
	 * Returns the values only, in binary name order: uppercase 'ML' sorts before 'Ma' and 'N'
	 * before 'T', so MLConnectionParms comes first, then MaxNotificationLatency, then
	 * MaxTaskDBLatency.
	 */
	private String config( String agent ) throws Exception {
		return String.join( ",", rows( "SELECT property_value FROM ml_ra_agent_property WHERE agent_id = '" + agent
				+ "' ORDER BY BINARY property_name" ) );
	}

	private List<AgentBO> agents() {
		// Reopens the folder on every call, so the list reflects the table at that moment.
		assertTrue( _agents.open() );
		List<AgentBO> list = new ArrayList<>();
		for( Object o : Collections.list( _agents.getItems() ) )
			list.add( (AgentBO) o );
		return list;
	}

	private AgentBO agent( String id ) {
		// Display column 1 is the agent ID; get() throws if no agent has it.
		return agents().stream().filter( a -> a.getDisplayName( 1 ).equals( id ) ).findFirst().get();
	}

	private void run( AgentBO bo, int command, AgentBO... selected ) {
		// The selected agents go in as the enumeration together with their count; the first
		// argument is null.
		bo.onCommand( null, command, Collections.enumeration( List.of( selected ) ), selected.length );
	}

	private static String text( String key, Object... args ) {
		// Formats the localized message with its arguments, so asserts can compare whole messages.
		return MessageText.format( Support.getString( key ), args );
	}

	@Test
	void folderListsAgentsAndWizardCreatesOne() throws Exception {
		AgentBO a1 = agent( "a1" );
		assertEquals( 2, agents().size() );
		// For a1, column 2 reads 0, column 3 is its last-seen text, column 4 its description; the
		// last-seen timestamp equals the download time. a2, without timestamps, shows the
		// localized unknown marker.
		assertEquals( "0", a1.getDisplayName( 2 ) );
		assertEquals( a1.getDisplayLastSeen( false ), a1.getDisplayName( 3 ) );
		assertEquals( "2024-01-03 11:00:00.0", a1.getLastSeenTimestamp().toString() );
		assertEquals( "first", a1.getDisplayName( 4 ) );
		assertEquals( Support.getString( "MISC_UNKNOWN_PARENTHESIZED" ), agent( "a2" ).getDisplayName( 3 ) );

		// the ID is required and must be new; the status latency must not be below the polling latency
		SCDialogSupport.testDriver = s -> {
			AgentWizard.NamePage name = (AgentWizard.NamePage) s.getDialogController().getPageControllers()[0];
			AgentWizard.ConfigPage config = (AgentWizard.ConfigPage) s.getDialogController().getPageControllers()[1];
			// Pressing NEXT with an empty ID, then with the existing a1, each adds one message and
			// stays on the page.
			s.press( SCDialogSupport.NEXT );
			name._id.setText( "a1" );
			s.press( SCDialogSupport.NEXT );
			name._id.setText( "a3" );
			name._description.setText( "third" );
			s.press( SCDialogSupport.NEXT );
			// A status latency of 60 seconds against a polling latency of 2 hours is refused at
			// the first FINISH; after the status units change, the second FINISH succeeds.
			config._config._statusLatency.setSeconds( 60 );
			config._config._pollingLatency._value.setText( "2" );
			config._config._pollingLatency._units.setSelectedIndex( 2 );
			s.press( SCDialogSupport.FINISH );
			config._config._statusLatency._units.setSelectedIndex( 3 );
			config._config._networkParms.setText( "host=h;port=1" );
			s.press( SCDialogSupport.FINISH );
		};
		run( a1, 3013 );
		assertEquals( List.of( Support.getString( "AGENT_WIZ_ERRM_ID_REQUIRED" ), text( "AGENT_WIZ_ERRM_ID_EXISTS", "a1" ),
				text( "AGENT_ERRM_SYNC_INTERVAL_GE_ADMIN_POLLING_INTERVAL", 2, Support.getString( "AGENT_HOURS" ) ) ),
				_console.getMessages() );
		assertEquals( List.of( "a3|third" ), rows( "SELECT agent_id, description FROM ml_ra_agent WHERE agent_id = 'a3'" ) );
		// Network parameters, the 2-hour polling latency as 7200 seconds, then the status latency
		// as 86400 seconds.
		assertEquals( "host=h;port=1,7200,86400", config( "a3" ) );
		// the folder was refreshed by the project's agents event
		assertEquals( 3, Collections.list( _agents.getItems() ).size() );
	}

	@Test
	void deleteAgentsAfterConfirmation() throws Exception {
		// A managed remote row for a1 checks that deletion also removes an agent's managed
		// databases.
		sql( "INSERT INTO ml_ra_managed_remote (agent_id, class_name) VALUES ('a1', 'rs')" );
		AgentBO a1 = agent( "a1" ), a2 = agent( "a2" );
		// A NO answer to the confirmation leaves both agents in place.
		Console.testAnswer = JOptionPane.NO_OPTION;
		run( a1, 106, a1, a2 );
		assertEquals( 2, rows( "SELECT * FROM ml_ra_agent" ).size() );
		Console.testAnswer = JOptionPane.YES_OPTION;
		run( a1, 106, a1, a2 );
		assertEquals( List.of(), rows( "SELECT * FROM ml_ra_agent" ) );
		// The UNION ALL lines up three columns from each table, so one empty result proves both
		// tables empty.
		assertEquals( List.of(), rows( "SELECT * FROM ml_ra_agent_property UNION ALL SELECT agent_id, class_name, conn_str FROM ml_ra_managed_remote" ) );
		assertEquals( 0, Collections.list( _agents.getItems() ).size() );
	}

	@Test
	void propertiesSaveDescriptionAndConfiguration() throws Exception {
		AgentBO a2 = agent( "a2" );
		SCDialogSupport.testDriver = s -> {
			AgentProperties.GeneralPage general = (AgentProperties.GeneralPage) s.getDialogController().getPageControllers()[0];
			AgentProperties.ConfigPage config = (AgentProperties.ConfigPage) s.getDialogController().getPageControllers()[1];
			// The page starts from a2's stored status latency of 7200 seconds.
			assertEquals( "7200", config._configPanel._statusLatency.getSeconds() + "" );
			general._description.setText( "second" );
			config._configPanel._pollingLatency.setSeconds( 120 );
			s.press( SCDialogSupport.OK );
		};
		run( a2, 107, a2 );
		assertEquals( List.of( "second" ), rows( "SELECT description FROM ml_ra_agent WHERE agent_id = 'a2'" ) );
		// a2's network parameters are empty, so the value reads ,120,7200: the new polling
		// latency, then the unchanged status latency.
		assertEquals( ",120,7200", config( "a2" ) );
		assertEquals( "second", a2.getDisplayName( 4 ) );
	}

	@Test
	void setLatenciesOverSelectedAgentsWithCrossChecks() throws Exception {
		AgentBO a1 = agent( "a1" ), a2 = agent( "a2" );
		Deque<Integer> values = new ArrayDeque<>( List.of( 5, 10 ) );
		// Answers each latency prompt: the first text field gets the next queued number and the
		// second component, a combo box, gets index 1, which gives minutes here, as the 600- and
		// 300-second results show.
		SybOptionPane.confirmDriver = panel -> {
			List<Component> fields = components( (Container) panel );
			( (JTextField) fields.get( 0 ) ).setText( values.pop().toString() );
			( (javax.swing.JComboBox<?>) fields.get( 1 ) ).setSelectedIndex( 1 );
			return JOptionPane.OK_OPTION;
		};
		// status latency 5 min is below a1's polling latency (10 min): refused, then 10 min is set on both
		run( a1, 3216, a1, a2 );
		assertEquals( List.of( text( "AGENT_ERRM_SYNC_INTERVAL_GE_ADMIN_POLLING_INTERVAL", 10, Support.getString( "AGENT_MINUTES" ) ) ),
				_console.getMessages() );
		// a1's status latency becomes 600 seconds; a2 keeps notification latency 300 and also gets
		// 600.
		assertEquals( "host=x,600,600", config( "a1" ) );
		assertEquals( ",300,600", config( "a2" ) );
		// polling latency 20 min is above the status latencies (10 min): refused; then 5 min
		values.addAll( List.of( 20, 5 ) );
		run( a1, 3217, a1, a2 );
		assertEquals( text( "AGENT_ERRM_ADMIN_POLLING_INTERVAL_LE_SYNC_INTERVAL", 10, Support.getString( "AGENT_MINUTES" ) ),
				_console.getMessages().get( 1 ) );
		// A polling latency of 5 minutes is stored as 300 for a1; a2 already had 300.
		assertEquals( "host=x,300,600", config( "a1" ) );
		assertEquals( ",300,600", config( "a2" ) );
	}

	/**
	 * Collects text fields and combo boxes depth-first without looking inside them, so a combo
	 * box's own editor is not counted; the order follows component order.
	 */
	private static List<Component> components( Container c ) {
		List<Component> found = new ArrayList<>();
		for( Component child : c.getComponents() ) {
			if( child instanceof JTextField || child instanceof javax.swing.JComboBox )
				found.add( child );
			else if( child instanceof Container )
				found.addAll( components( (Container) child ) );
		}
		return found;
	}

	@Test
	void networkOptionsAreTestedBeforeTheyAreSet() throws Exception {
		AgentBO a1 = agent( "a1" ), a2 = agent( "a2" );
		// The port of a socket that is closed at once, so a ping to it is expected to fail.
		int closedPort;
		try( ServerSocket s = new ServerSocket( 0 ) ) {
			closedPort = s.getLocalPort();
		}
		try( ServerSocket server = new ServerSocket( 0 ) ) {
			// One answer is popped per prompt: empty (refused), the closed port (the ping fails),
			// then the live local server socket, which is accepted.
			Deque<String> answers = new ArrayDeque<>( List.of( "", "host=127.0.0.1;port=" + closedPort,
					"tcpip(host=127.0.0.1;port=" + server.getLocalPort() + ")" ) );
			SybOptionPane.testDriver = message -> answers.pop();
			run( a1, 3218, a1, a2 );
		}
		List<String> messages = _console.getMessages();
		assertEquals( Support.getString( "AGENT_ERRM_VALUE_CANNOT_BE_EMPTY" ), messages.get( 0 ) );
		assertTrue( messages.get( 1 ).startsWith( text( "MLPING_ERRM_FAILED", "127.0.0.1", closedPort, "" ).trim() ) );
		assertTrue( messages.get( 2 ).startsWith( "The synchronization server at 127.0.0.1:" ) );
		// a2 holds the last, accepted value, and a1 got the same network parameters.
		assertTrue( config( "a2" ).startsWith( "tcpip(host=127.0.0.1;port=" ) );
		assertEquals( config( "a1" ).split( "," )[0], config( "a2" ).split( "," )[0] );
	}

	@Test
	void synchronizeNowWritesTheRequest() throws Exception {
		AgentBO a1 = agent( "a1" );
		// The request shows as one ml_ra_notify row for the selected agent.
		run( a1, 3220, a1 );
		assertEquals( List.of( "a1" ), rows( "SELECT agent_id FROM ml_ra_notify" ) );		run( a1, 3419 ); // the agent's help task
		assertEquals( "HELP_ML_AGENTS", _console.getHelpTopic() );
	}

	@Test
	void managedRemoteDatabasesAreAddedListedAndChanged() throws Exception {
		AgentBO a1 = agent( "a1" ), a2 = agent( "a2" );
		// without a remote schema name in the project there is nothing to add
		run( a1, 3236, a1 );
		assertEquals( Support.getString( "AGENT_ERRM_UNKNOWN_REMOTE_SCHEMA_NAME" ), _console.getMessages().get( 0 ) );
		// newrs is not yet a class in the database; rs already is.
		_project.addRemoteDatabaseName( "newrs", Project.RemoteDatabaseInfo.Type.ULTRALITE );
		_project.addRemoteDatabaseName( "rs", Project.RemoteDatabaseInfo.Type.SQLANYWHERE );
		for( int i = 0; i < 2; i++ ) {
			SCDialogSupport.testDriver = s -> {
				AddManagedRemoteDBDialog.DialogPage page = (AddManagedRemoteDBDialog.DialogPage) s.getDialogController().getPageControllers()[0];
				// The second text field of the dialog is its connection string.
				JTextField connStr = (JTextField) components( (Container) page.getJComponent() ).get( 1 );
				connStr.setText( "uid=dba" );
				s.press( SCDialogSupport.OK );
			};
			run( a1, 3236, a1 );
		}
		// the class was installed and the second add was refused as a duplicate
		assertEquals( List.of( "newrs|UL", "rs|SA", "rs2|UL" ), rows( "SELECT * FROM ml_ra_remote_db_class ORDER BY name" ) );
		assertEquals( List.of( "a1|newrs|uid=dba" ), rows( "SELECT agent_id, class_name, conn_str FROM ml_ra_managed_remote" ) );
		assertEquals( text( "ADDMANAGEDREMOTEDB_ERRM_DUP_REMOTE_SCHEMA_NAME", "newrs" ), _console.getMessages().get( 1 ) );

		// connection strings across agents: one field per remote schema name
		sql( "INSERT INTO ml_ra_managed_remote (agent_id, class_name, conn_str) VALUES ('a2', 'newrs', 'other'), ('a2', 'rs', 'x')" );
		// a1 and a2 hold different strings for newrs, and the field is expected empty; only a2
		// manages rs, so its field shows x. Setting the first field rewrites both agents' newrs
		// rows and leaves rs unchanged.
		SCDialogSupport.testDriver = s -> {
			RemoteDBConnectionStringDialog.DialogPage page = (RemoteDBConnectionStringDialog.DialogPage) s.getDialogController().getPageControllers()[0];
			assertEquals( "", page._fields[0].getText() );
			assertEquals( "x", page._fields[1].getText() );
			page._fields[0].setText( "uid=all" );
			s.press( SCDialogSupport.OK );
		};
		run( a1, 3219, a1, a2 );
		assertEquals( List.of( "a1|newrs|uid=all", "a2|newrs|uid=all", "a2|rs|x" ),
				rows( "SELECT agent_id, class_name, conn_str FROM ml_ra_managed_remote ORDER BY 1, 2" ) );

		// the agent's managed remote databases tab: list, set a connection string, stop managing
		sql( "INSERT INTO ml_database (remote_id, description) VALUES ('r1', 'remote one')" );
		sql( "UPDATE ml_ra_managed_remote SET remote_id = 'r1' WHERE agent_id = 'a2' AND class_name = 'rs'" );
		// Details panel index 2 is the managed remote databases tab; row 1 is the rs row now
		// linked to r1, with the remote's description in column 3.
		ManagedRemoteDetailsPanel panel = (ManagedRemoteDetailsPanel) a2.getDetailsPanels( null )[2];
		assertEquals( 2, panel.getJTable().getRowCount() );
		assertEquals( "r1", panel.getJTable().getValueAt( 1, 0 ) );
		assertEquals( "remote one", panel.getJTable().getValueAt( 1, 3 ) );
		panel.getJTable().setRowSelectionInterval( 1, 1 );
		panel.onCommand( null, 3106, null, 0 );   // go to the remote database: its schema name's folder is opened
		com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer rsFolder =
				(com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer) _databaseBO.getRemoteDatabaseSetBO().findItem( "rs" );
		assertTrue( rsFolder.isOpened() );
		assertEquals( "r1", ( (com.sybase.central.SCItem) rsFolder.getItems().nextElement() ).getDisplayName() );
		// Armed before the command because the option pane blocks this thread until it is
		// answered.
		answerOptionPane( "uid=new" );
		panel.onCommand( null, 3242, null, 0 );
		assertEquals( List.of( "uid=new" ), rows( "SELECT conn_str FROM ml_ra_managed_remote WHERE agent_id = 'a2' AND class_name = 'rs'" ) );
		panel.getJTable().setRowSelectionInterval( 0, 0 );
		// Row 0, newrs, stops being managed, leaving only rs for a2.
		panel.onCommand( null, 106, null, 0 );
		assertEquals( List.of( "rs" ), rows( "SELECT class_name FROM ml_ra_managed_remote WHERE agent_id = 'a2'" ) );
	}

	/** Answers the next option pane dialog: types the text and presses OK. */
	private static void answerOptionPane( String text ) {
		// Polls on a daemon thread up to 200 times at 50 ms, about ten seconds, for the first
		// showing dialog. It then types into that dialog's first text field and clicks OK on the
		// event thread. It handles one dialog and stops on interrupt or when the polls run out.
		Thread t = new Thread( () -> {
			for( int i = 0; i < 200; i++ ) {
				for( Window w : Window.getWindows() ) {
					if( w instanceof JDialog && w.isShowing() ) {
						javax.swing.SwingUtilities.invokeLater( () -> {
							( (JTextField) components( (Container) w ).get( 0 ) ).setText( text );
							for( Component b : buttons( (Container) w ) )
								if( "OK".equals( ( (JButton) b ).getText() ) )
									( (JButton) b ).doClick();
						} );
						return;
					}
				}
				try {
					Thread.sleep( 50 );
				} catch( InterruptedException e ) {
					return;
				}
			}
		} );
		t.setDaemon( true );
		t.start();
	}

	/**
	 * Collects JButtons depth-first without looking inside a button.
	 */
	private static List<Component> buttons( Container c ) {
		List<Component> found = new ArrayList<>();
		for( Component child : c.getComponents() ) {
			if( child instanceof JButton )
				found.add( child );
			else if( child instanceof Container )
				found.addAll( buttons( (Container) child ) );
		}
		return found;
	}

	@Test
	void agentTasksAreListedRefreshedAndChanged() throws Exception {
		// t1 is deployed to a1 in state A, with two events for run 1, one of them a command error.
		sql( "INSERT INTO ml_ra_deployed_task (agent_id, task_id, state, assigned_time) SELECT 'a1', task_id, 'A', "
				+ "'2024-02-01 09:00:00' FROM ml_ra_task WHERE task_name = 't1'" );
		sql( "INSERT INTO ml_ra_event (agent_id, task_id, run_number, event_type, event_time, result_text) SELECT 'a1', "
				+ "task_id, 1, e, '2024-02-02 09:00:00', 'boom' FROM ml_ra_task, (SELECT 'TASK_BEGIN' e UNION SELECT "
				+ "'COMMAND_ERROR') x WHERE task_name = 't1'" );
		AgentBO a1 = agent( "a1" );
		assertTrue( a1.open() );
		TaskRecipientBO t1 = (TaskRecipientBO) a1.getItems().nextElement();
		// Columns 1 and 10 read the task name and its class; column 3 shows state A as Assigned;
		// columns 5 and 6 each read 1.
		assertEquals( List.of( "t1", "rs", "Assigned", "1", "1" ), List.of( t1.getDisplayName( 1 ), t1.getDisplayName( 10 ),
				t1.getDisplayName( 3 ), t1.getDisplayName( 5 ), t1.getDisplayName( 6 ) ) );
		assertFalse( t1.getDisplayName( 8 ).isEmpty() );

		// a task assigned elsewhere shows after the project's task-assigned event
		sql( "INSERT INTO ml_ra_deployed_task (agent_id, task_id, state, assigned_time) SELECT 'a1', task_id, 'C', "
				+ "NOW() FROM ml_ra_task WHERE task_name = 't2'" );
		// An event naming a2 leaves a1's list at one task; only the event naming a1 refreshes it.
		_projectBO.fireTaskAssigned( new ProjectBO.TaskAssignedEvent( _dbInfo, "a2" ) );
		assertEquals( 1, Collections.list( a1.getItems() ).size() );
		_projectBO.fireTaskAssigned( new ProjectBO.TaskAssignedEvent( _dbInfo, "a1" ) );
		assertEquals( 2, Collections.list( a1.getItems() ).size() );

		// Cancelling t1 sets its state to Q; t2 stays C with run_now 0.
		t1.onCommand( null, TaskRecipientBO.CMD_CANCEL_TASK, null, 1 );
		assertEquals( List.of( "t1|Q|0", "t2|C|0" ), rows( "SELECT task_name, state, run_now FROM ml_ra_deployed_task JOIN ml_ra_task USING (task_id) ORDER BY 1" ) );
		TaskRecipientBO t2 = (TaskRecipientBO) Collections.list( a1.getItems() ).get( 1 );
		// Starting t2 sets it to A with run_now 1, and the refreshed list shows it as Assigned.
		t2.onCommand( null, TaskRecipientBO.CMD_START_TASK, null, 1 );
		assertEquals( List.of( "t2|A|1" ), rows( "SELECT task_name, state, run_now FROM ml_ra_deployed_task JOIN ml_ra_task USING (task_id) WHERE task_name = 't2'" ) );
		assertEquals( "Assigned", ( (TaskRecipientBO) Collections.list( a1.getItems() ).get( 1 ) ).getDisplayName( 3 ) );
	}

	@Test
	void eventsTabListsTheAgentsEvents() throws Exception {
		sql( "INSERT INTO ml_ra_event (agent_id, task_id, event_type, event_time) SELECT a, task_id, 'TASK_FAILURE', "
				+ "'2024-03-01 10:00:00' FROM ml_ra_task, (SELECT 'a1' a UNION SELECT 'a2') x WHERE task_name = 't1'" );
		// Index 0 is the events tab; only a1's event is listed, although a2 has one too.
		AgentEventsDetailsPanel panel = (AgentEventsDetailsPanel) agent( "a1" ).getDetailsPanels( null )[0];
		assertTrue( panel.populate() );
		javax.swing.JTable table = panel.getJTable();
		assertEquals( 1, table.getRowCount() );
		assertEquals( List.of( true, "2024-03-01 10:00:00", "t1", "rs" ), List.of( table.getValueAt( 0, 0 ),
				table.getValueAt( 0, 1 ), table.getValueAt( 0, 2 ), table.getValueAt( 0, 3 ) ) );
		assertEquals( 5, table.getColumnCount() );
		assertFalse( "a1".equals( table.getValueAt( 0, 4 ) ) );
	}

	@Test
	void groupsAssignCancelAndStartTasks() throws Exception {
		// none has no members, so the assign command on it yields only the add-members message.
		Project.GroupInfo empty = new Project.GroupInfo( "none", null );
		Project.GroupInfo group = new Project.GroupInfo( "both", "all agents" );
		group.getMembers().add( new Project.GroupMember( "a1" ) );
		group.getMembers().add( new Project.GroupMember( "a2" ) );
		_project.addGroup( empty );
		_project.addGroup( group );
		GroupSetBO groups = new GroupSetBO( _projectBO );
		assertTrue( groups.open() );
		List<Object> items = Collections.list( groups.getItems() );
		GroupBO none = (GroupBO) items.get( 0 ), both = (GroupBO) items.get( 1 );
		// Column 3 reads 2 for the two members.
		assertEquals( "2", both.getDisplayName( 3 ) );

		// a group without members can't be given a task
		none.onCommand( null, GroupBO.CMD_ASSIGN_TASK, null, 1 );
		assertEquals( List.of( Support.getString( "TASKTOGROUP_DLG_ERRM_ADD_MEMBERS_BEFORE_ASSIGNING" ) ), _console.getMessages() );

		AgentBO a1 = agent( "a1" );
		assertTrue( a1.open() );
		chooseTask( "t1" );
		Console.testAnswer = JOptionPane.NO_OPTION;   // synchronize later
		both.onCommand( null, GroupBO.CMD_ASSIGN_TASK, null, 1 );
		assertEquals( List.of( "a1|t1|A", "a2|t1|A" ), deployed() );
		assertEquals( List.of(), rows( "SELECT * FROM ml_ra_notify" ) );
		assertEquals( 1, Collections.list( a1.getItems() ).size() );   // refreshed by the task-assigned event

		sql( "UPDATE ml_ra_deployed_task SET state = 'R' WHERE agent_id = 'a2'" );   // a1 has not run it yet, a2 runs it
		chooseTask( "t1" );
		Console.testAnswer = JOptionPane.YES_OPTION;  // start now / synchronize now
		both.onCommand( null, GroupBO.CMD_START_TASK, null, 1 );
		// a1, still in state A, gets run_now 1; a2, already R, is left at 0.
		assertEquals( List.of( "a1|1|A", "a2|0|R" ), rows( "SELECT agent_id, run_now, state FROM ml_ra_deployed_task ORDER BY 1" ) );

		chooseTask( "t1" );
		both.onCommand( null, GroupBO.CMD_CANCEL_TASK, null, 1 );
		// Both are set to Q, and the YES answer writes a notify row for each agent.
		assertEquals( List.of( "a1|t1|Q", "a2|t1|Q" ), deployed() );
		assertEquals( List.of( "a1", "a2" ), rows( "SELECT agent_id FROM ml_ra_notify ORDER BY 1" ) );
		chooseTask( "t1" );
		Console.testAnswer = JOptionPane.NO_OPTION;   // not started after all: the connection commits on its own again
		both.onCommand( null, GroupBO.CMD_START_TASK, null, 1 );
		assertTrue( _dbInfo.getAdminConn().getConnection().getAutoCommit() );

		// a member that is no agent of this database: the list stays empty, not the other members' tasks alone
		group.getMembers().add( new Project.GroupMember( "gone" ) );
		List<Integer> listed = new ArrayList<>();
		SCDialogSupport.testDriver = s -> {
			TaskToGroupDialog.DialogPage page = (TaskToGroupDialog.DialogPage) s.getDialogController().getPageControllers()[0];
			listed.add( components( page.getJComponent(), javax.swing.JList.class ).get( 0 ).getModel().getSize() );
			s.press( SCDialogSupport.CANCEL );
		};
		both.onCommand( null, GroupBO.CMD_START_TASK, null, 1 );
		// The dialog's first JList showed no tasks.
		assertEquals( List.of( 0 ), listed );
	}

	private List<String> deployed() throws Exception {
		return rows( "SELECT agent_id, task_name, state FROM ml_ra_deployed_task JOIN ml_ra_task USING (task_id) ORDER BY 1" );
	}

	/**
	 * Scripts the next group dialog to select the named task and press OK; each command needs its
	 * own call because a later driver replaces it.
	 */
	private static void chooseTask( String task ) {
		SCDialogSupport.testDriver = s -> {
			TaskToGroupDialog.DialogPage page = (TaskToGroupDialog.DialogPage) s.getDialogController().getPageControllers()[0];
			javax.swing.JList<?> list = components( page.getJComponent(), javax.swing.JList.class ).get( 0 );
			list.setSelectedValue( task, false );
			s.press( SCDialogSupport.OK );
		};
	}

	/**
	 * Returns c itself if it matches, then every matching descendant depth-first, looking inside
	 * matches too, unlike the other two collectors.
	 */
	private static <T> List<T> components( Component c, Class<T> type ) {
		List<T> found = new ArrayList<>();
		if( type.isInstance( c ) )
			found.add( type.cast( c ) );
		if( c instanceof Container )
			for( Component child : ( (Container) c ).getComponents() )
				found.addAll( components( child, type ) );
		return found;
	}
}
