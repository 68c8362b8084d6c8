// Stand-in for the remote-task admin library's entry point. Every call is SQL with JDBC parameters over the
// ml_ra_* tables (and ml_database) of the consolidated database, on the caller's connection, never committing:
// the caller commits or rolls back. Task files (.mlt) are plain XML. What a live agent or the synchronization
// server does (running tasks, uploading events and times, delivering notifications) is not rebuilt: those are
// rows an agent would upload.
package ianywhere.ml.admin;

import ianywhere.ml.admin.AdminException.Reason;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Admin {
	// ml_ra_deployed_task.state: Assigned, Running (active); Complete, cancel reQuested, cancelled (X)
	private static final String ACTIVE = " AND dt.state IN ('A', 'R')";
	private static final String REMOTE_SELECT = "SELECT d.remote_id, d.description, m.class_name, m.conn_str, m.agent_id FROM ";
	private static final String RECIPIENT_SELECT = "SELECT dt.agent_id, t.task_name, dt.state, t.remote_db_class, "
			+ "dt.assigned_time, (SELECT COUNT(*) FROM ml_ra_event e WHERE e.agent_id = dt.agent_id AND e.task_id = dt.task_id"
			+ " AND e.event_type = 'TASK_BEGIN'), (SELECT COUNT(*) FROM ml_ra_event e WHERE e.agent_id = dt.agent_id AND "
			+ "e.task_id = dt.task_id AND (e.event_type LIKE '%ERROR%' OR e.event_type LIKE 'TASK_ABORT%' OR e.event_type = "
			+ "'TASK_FAILURE')), (SELECT MAX(e.event_time) FROM ml_ra_event e WHERE e.agent_id = dt.agent_id AND e.task_id = "
			+ "dt.task_id) FROM ml_ra_deployed_task dt JOIN ml_ra_task t ON t.task_id = dt.task_id WHERE ";

	private interface Work<T> {
		T run( Connection conn ) throws SQLException, AdminException;
	}

	private static <T> T sql( AdminConn c, Work<T> work ) throws AdminException {
		try {
			return work.run( c.getConnection() );
		} catch ( SQLException e ) {
			String state = e.getSQLState();
			Reason reason = state != null && state.startsWith( "23" ) ? Reason.ALREADY_EXISTS : Reason.SQL_ERROR;
			throw new AdminException( reason, e.getMessage(), e );
		}
	}

	private static PreparedStatement prepare( Connection conn, String sql, Object... args ) throws SQLException {
		PreparedStatement ps = conn.prepareStatement( sql );
		for ( int i = 0; i < args.length; i++ ) {
			ps.setObject( i + 1, args[i] );
		}
		return ps;
	}

	private static int update( Connection conn, String sql, Object... args ) throws SQLException {
		try ( PreparedStatement ps = prepare( conn, sql, args ) ) {
			return ps.executeUpdate();
		}
	}

	private static Object single( Connection conn, String sql, Object... args ) throws SQLException {
		try ( PreparedStatement ps = prepare( conn, sql, args ); ResultSet rs = ps.executeQuery() ) {
			return rs.next() ? rs.getObject( 1 ) : null;
		}
	}

	private static void need( String... args ) throws AdminException {
		for ( String a : args ) {
			if ( a == null || a.isEmpty() ) {
				throw new AdminException( Reason.INVALID_ARGUMENT, "missing name" );
			}
		}
	}

	private static void needAgent( Connection conn, String agent ) throws SQLException, AdminException {
		need( agent );
		if ( single( conn, "SELECT agent_id FROM ml_ra_agent WHERE agent_id = ?", agent ) == null ) {
			throw new AdminException( Reason.AGENT_NOT_FOUND, agent );
		}
	}

	private static long taskId( Connection conn, String task ) throws SQLException, AdminException {
		need( task );
		Object id = single( conn, "SELECT task_id FROM ml_ra_task WHERE task_name = ?", task );
		if ( id == null ) {
			throw new AdminException( Reason.TASK_NOT_FOUND, task );
		}
		return ( (Number) id ).longValue();
	}

	private static void expectRow( int count, Reason reason, String what ) throws AdminException {
		if ( count == 0 ) {
			throw new AdminException( reason, what );
		}
	}

	private static Timestamp now() {
		return new Timestamp( System.currentTimeMillis() );
	}

	// ---- connection ----

	public static AdminConn newAdminConnection( Connection conn, AdminConn.DBType type ) {
		return new AdminConn( conn, type );
	}

	// ---- remote database classes ----

	public static RemoteDBClass getRemoteDBClass( AdminConn c, String name ) throws AdminException {
		need( name );
		return sql( c, conn -> {
			Object type = single( conn, "SELECT db_type FROM ml_ra_remote_db_class WHERE name = ?", name );
			if ( type == null ) {
				throw new AdminException( Reason.REMOTE_DB_CLASS_NOT_FOUND, name );
			}
			RemoteDBClass rc = new RemoteDBClass();
			rc._name = name;
			rc._type = RemoteDBClass.RemoteDBType.valueOf( (String) type );
			return rc;
		} );
	}

	public static void addRemoteDBClass( AdminConn c, RemoteDBClass rc ) throws AdminException {
		need( rc._name );
		sql( c, conn -> update( conn, "INSERT INTO ml_ra_remote_db_class (name, db_type) VALUES (?, ?)", rc._name,
				rc._type.name() ) );
	}

	public static void deleteRemoteDBClass( AdminConn c, String name ) throws AdminException {
		need( name );
		sql( c, conn -> update( conn, "DELETE FROM ml_ra_remote_db_class WHERE name = ?", name ) );
	}

	// ---- agents ----

	private static Vector<AgentInfo> agents( Connection conn, String agent ) throws SQLException {
		Vector<AgentInfo> result = new Vector<>();
		String sql = "SELECT a.agent_id, a.description, a.last_upload_time, a.last_download_time, "
				+ "(SELECT COUNT(*) FROM ml_ra_deployed_task dt WHERE dt.agent_id = a.agent_id) FROM ml_ra_agent a"
				+ ( agent == null ? " ORDER BY a.agent_id" : " WHERE a.agent_id = ?" );
		try ( PreparedStatement ps = agent == null ? prepare( conn, sql ) : prepare( conn, sql, agent );
				ResultSet rs = ps.executeQuery() ) {
			while ( rs.next() ) {
				AgentInfo ai = new AgentInfo();
				ai._id = rs.getString( 1 );
				ai._description = rs.getString( 2 );
				ai._lastUpload = rs.getTimestamp( 3 );
				ai._lastDownload = rs.getTimestamp( 4 );
				ai._assignedTaskCount = rs.getInt( 5 );
				result.add( ai );
			}
		}
		return result;
	}

	public static Vector<AgentInfo> getAgents( AdminConn c ) throws AdminException {
		return sql( c, conn -> agents( conn, null ) );
	}

	public static AgentInfo getAgent( AdminConn c, String agent ) throws AdminException {
		need( agent );
		Vector<AgentInfo> found = sql( c, conn -> agents( conn, agent ) );
		if ( found.isEmpty() ) {
			throw new AdminException( Reason.AGENT_NOT_FOUND, agent );
		}
		return found.get( 0 );
	}

	public static void deleteAgent( AdminConn c, String agent ) throws AdminException {
		sql( c, conn -> {
			needAgent( conn, agent );
			for ( String table : new String[] { "ml_ra_agent_property", "ml_ra_managed_remote", "ml_ra_deployed_task",
					"ml_ra_event", "ml_ra_notify", "ml_ra_agent" } ) {
				update( conn, "DELETE FROM " + table + " WHERE agent_id = ?", agent );
			}
			return null;
		} );
	}

	public static void addAgent( AdminConn c, String agent, String description ) throws AdminException {
		need( agent );
		sql( c, conn -> update( conn, "INSERT INTO ml_ra_agent (agent_id, description) VALUES (?, ?)", agent, description ) );
	}

	public static void setAgentDescription( AdminConn c, String agent, String description ) throws AdminException {
		need( agent );
		expectRow( sql( c, conn -> update( conn, "UPDATE ml_ra_agent SET description = ? WHERE agent_id = ?", description,
				agent ) ), Reason.AGENT_NOT_FOUND, agent );
	}

	public static AgentConfig getAgentConfig( AdminConn c, String agent ) throws AdminException {
		return sql( c, conn -> {
			needAgent( conn, agent );
			AgentConfig config = new AgentConfig();
			try ( PreparedStatement ps = prepare( conn,
					"SELECT property_name, property_value FROM ml_ra_agent_property WHERE agent_id = ?", agent );
					ResultSet rs = ps.executeQuery() ) {
				while ( rs.next() ) {
					String name = rs.getString( 1 ), value = rs.getString( 2 );
					if ( AgentConfig.MAX_TASK_DB_LATENCY.equals( name ) ) {
						config._maxTaskDBLatency = Integer.parseInt( value );
					} else if ( AgentConfig.MAX_NOTIFICATION_LATENCY.equals( name ) ) {
						config._maxNotificationLatency = Integer.parseInt( value );
					} else if ( AgentConfig.ML_CONNECTION_PARMS.equals( name ) ) {
						config._mlConnectionParms = value;
					}
				}
			}
			return config;
		} );
	}

	public static void updateAgentConfig( AdminConn c, String agent, AgentConfig config ) throws AdminException {
		if ( config == null ) {
			throw new AdminException( Reason.INVALID_ARGUMENT, "no configuration" );
		}
		sql( c, conn -> {
			needAgent( conn, agent );
			Object[][] values = { { AgentConfig.MAX_TASK_DB_LATENCY, Integer.toString( config._maxTaskDBLatency ) },
					{ AgentConfig.MAX_NOTIFICATION_LATENCY, Integer.toString( config._maxNotificationLatency ) },
					{ AgentConfig.ML_CONNECTION_PARMS, config._mlConnectionParms } };
			for ( Object[] v : values ) {
				update( conn, "DELETE FROM ml_ra_agent_property WHERE agent_id = ? AND property_name = ?", agent, v[0] );
				update( conn, "INSERT INTO ml_ra_agent_property (agent_id, property_name, property_value) VALUES (?, ?, ?)",
						agent, v[0], v[1] );
			}
			return null;
		} );
	}

	public static void initiateAgentSync( AdminConn c, String agent ) throws AdminException {
		sql( c, conn -> {
			needAgent( conn, agent );
			return update( conn, "INSERT INTO ml_ra_notify (agent_id, request_time) VALUES (?, ?)", agent, now() );
		} );
	}

	// ---- remote databases ----

	private static Vector<RemoteInfo> remotes( Connection conn, String sql, Object... args ) throws SQLException {
		Vector<RemoteInfo> result = new Vector<>();
		try ( PreparedStatement ps = prepare( conn, REMOTE_SELECT + sql, args ); ResultSet rs = ps.executeQuery() ) {
			while ( rs.next() ) {
				RemoteInfo ri = new RemoteInfo();
				ri._id = rs.getString( 1 );
				ri._description = rs.getString( 2 );
				ri._className = rs.getString( 3 );
				ri._connectionString = rs.getString( 4 );
				ri._agent = rs.getString( 5 );
				result.add( ri );
			}
		}
		return result;
	}

	private static final String BY_REMOTE = "ml_database d LEFT JOIN ml_ra_managed_remote m ON m.remote_id = d.remote_id";

	public static Vector<RemoteInfo> getRemotes( AdminConn c ) throws AdminException {
		return sql( c, conn -> remotes( conn, BY_REMOTE + " ORDER BY d.remote_id" ) );
	}

	public static RemoteInfo getRemote( AdminConn c, String remoteId ) throws AdminException {
		need( remoteId );
		Vector<RemoteInfo> found = sql( c, conn -> remotes( conn, BY_REMOTE + " WHERE d.remote_id = ?", remoteId ) );
		if ( found.isEmpty() ) {
			throw new AdminException( Reason.REMOTE_NOT_FOUND, remoteId );
		}
		return found.get( 0 );
	}

	public static void setRemoteIDDescription( AdminConn c, String remoteId, String description ) throws AdminException {
		need( remoteId );
		expectRow( sql( c, conn -> update( conn, "UPDATE ml_database SET description = ? WHERE remote_id = ?",
				description, remoteId ) ), Reason.REMOTE_NOT_FOUND, remoteId );
	}

	public static Vector<RemoteInfo> getRemotesForAgent( AdminConn c, String agent ) throws AdminException {
		return sql( c, conn -> {
			needAgent( conn, agent );
			return remotes( conn, "ml_ra_managed_remote m LEFT JOIN ml_database d ON d.remote_id = m.remote_id "
					+ "WHERE m.agent_id = ? ORDER BY m.class_name", agent );
		} );
	}

	public static void manageRemoteDB( AdminConn c, String agent, String className, String connStr )
			throws AdminException {
		need( className );
		sql( c, conn -> {
			needAgent( conn, agent );
			if ( single( conn, "SELECT name FROM ml_ra_remote_db_class WHERE name = ?", className ) == null ) {
				throw new AdminException( Reason.REMOTE_DB_CLASS_NOT_FOUND, className );
			}
			return update( conn, "INSERT INTO ml_ra_managed_remote (agent_id, class_name, conn_str) VALUES (?, ?, ?)",
					agent, className, connStr );
		} );
	}

	public static void unmanageRemoteDB( AdminConn c, String agent, String className ) throws AdminException {
		need( agent, className );
		expectRow( sql( c, conn -> update( conn, "DELETE FROM ml_ra_managed_remote WHERE agent_id = ? AND class_name = ?",
				agent, className ) ), Reason.MANAGED_REMOTE_NOT_FOUND, agent + "/" + className );
	}

	public static void setConnStringForManagedRemote( AdminConn c, String agent, String className, String connStr )
			throws AdminException {
		need( agent, className );
		expectRow( sql( c, conn -> update( conn,
				"UPDATE ml_ra_managed_remote SET conn_str = ? WHERE agent_id = ? AND class_name = ?", connStr, agent,
				className ) ), Reason.MANAGED_REMOTE_NOT_FOUND, agent + "/" + className );
	}

	// ---- deployed tasks ----

	public static Vector<TaskInfo> getTasks( AdminConn c ) throws AdminException {
		return sql( c, conn -> {
			Vector<TaskInfo> result = new Vector<>();
			try ( PreparedStatement ps = prepare( conn, "SELECT task_name FROM ml_ra_task ORDER BY task_name" );
					ResultSet rs = ps.executeQuery() ) {
				while ( rs.next() ) {
					TaskInfo ti = new TaskInfo();
					ti._name = rs.getString( 1 );
					result.add( ti );
				}
			}
			return result;
		} );
	}

	public static Task getTask( AdminConn c, String name ) throws AdminException {
		return sql( c, conn -> {
			long id = taskId( conn, name );
			Task task = new Task();
			try ( PreparedStatement ps = prepare( conn,
					"SELECT task_name, description, remote_event, remote_db_class FROM ml_ra_task WHERE task_id = ?", id );
					ResultSet rs = ps.executeQuery() ) {
				rs.next();
				task._name = rs.getString( 1 );
				task._description = rs.getString( 2 );
				task._remoteEvent = rs.getString( 3 );
				task._remoteDBClassName = rs.getString( 4 );
			}
			try ( PreparedStatement ps = prepare( conn, "SELECT command_type FROM ml_ra_task_command WHERE task_id = ? "
					+ "ORDER BY command_number", id ); ResultSet rs = ps.executeQuery() ) {
				while ( rs.next() ) {
					task._commands.add( newCommand( rs.getString( 1 ) ) );
				}
			}
			try ( PreparedStatement ps = prepare( conn, "SELECT command_number, property_name, property_value FROM "
					+ "ml_ra_task_command_property WHERE task_id = ? ORDER BY command_number, property_name", id );
					ResultSet rs = ps.executeQuery() ) {
				while ( rs.next() ) {
					task._commands.get( rs.getInt( 1 ) - 1 )._properties.put( rs.getString( 2 ), rs.getString( 3 ) );
				}
			}
			return task;
		} );
	}

	public static void assignTask( AdminConn c, String agent, String task ) throws AdminException {
		sql( c, conn -> {
			needAgent( conn, agent );
			long id = taskId( conn, task );
			Object state = single( conn, "SELECT state FROM ml_ra_deployed_task WHERE agent_id = ? AND task_id = ?",
					agent, id );
			if ( "A".equals( state ) || "R".equals( state ) ) {
				throw new AdminException( Reason.ALREADY_EXISTS, agent + "/" + task );
			}
			update( conn, "DELETE FROM ml_ra_deployed_task WHERE agent_id = ? AND task_id = ?", agent, id );
			return update( conn, "INSERT INTO ml_ra_deployed_task (agent_id, task_id, state, run_now, assigned_time) "
					+ "VALUES (?, ?, 'A', 0, ?)", agent, id, now() );
		} );
	}

	public static void initiateRemoteTask( AdminConn c, String agent, String task ) throws AdminException {
		sql( c, conn -> {
			long id = taskId( conn, task );
			need( agent );
			expectRow( update( conn, "UPDATE ml_ra_deployed_task SET state = 'A', run_now = 1 WHERE agent_id = ? "
					+ "AND task_id = ?", agent, id ), Reason.TASK_NOT_ASSIGNED, agent + "/" + task );
			return null;
		} );
	}

	public static void cancelTaskInstance( AdminConn c, String agent, String task ) throws AdminException {
		sql( c, conn -> {
			long id = taskId( conn, task );
			need( agent );
			expectRow( update( conn, "UPDATE ml_ra_deployed_task SET state = 'Q' WHERE agent_id = ? AND task_id = ? "
					+ "AND state IN ('A', 'R')", agent, id ), Reason.TASK_NOT_ACTIVE, agent + "/" + task );
			return null;
		} );
	}

	private static Vector<TaskRecipient> recipients( Connection conn, String sql, Object... args ) throws SQLException {
		Vector<TaskRecipient> result = new Vector<>();
		try ( PreparedStatement ps = prepare( conn, RECIPIENT_SELECT + sql, args ); ResultSet rs = ps.executeQuery() ) {
			while ( rs.next() ) {
				TaskRecipient tr = new TaskRecipient();
				tr._agentID = rs.getString( 1 );
				tr._taskName = rs.getString( 2 );
				tr._active = "R".equals( rs.getString( 3 ) );
				tr._state = rs.getString( 3 );
				tr._remoteDBClassName = rs.getString( 4 );
				tr._assigned = rs.getTimestamp( 5 );
				tr._runs = rs.getInt( 6 );
				tr._errors = rs.getInt( 7 );
				Timestamp last = rs.getTimestamp( 8 );
				tr._lastModified = last == null || last.before( tr._assigned ) ? tr._assigned : last;
				result.add( tr );
			}
		}
		return result;
	}

	public static Vector<TaskRecipient> getTasksForAgent( AdminConn c, String agent, boolean activeOnly )
			throws AdminException {
		return sql( c, conn -> {
			needAgent( conn, agent );
			return recipients( conn, "dt.agent_id = ?" + ( activeOnly ? ACTIVE : "" ) + " ORDER BY t.task_name", agent );
		} );
	}

	public static Vector<TaskRecipient> getTaskRecipients( AdminConn c, String task, boolean activeOnly )
			throws AdminException {
		return sql( c, conn -> recipients( conn, "dt.task_id = ?" + ( activeOnly ? ACTIVE : "" )
				+ " ORDER BY dt.agent_id", taskId( conn, task ) ) );
	}

	public static TaskRecipient getTaskRecipient( AdminConn c, String agent, String task, boolean activeOnly )
			throws AdminException {
		return sql( c, conn -> {
			needAgent( conn, agent );
			Vector<TaskRecipient> found = recipients( conn, "dt.agent_id = ? AND dt.task_id = ?"
					+ ( activeOnly ? ACTIVE : "" ), agent, taskId( conn, task ) );
			return found.isEmpty() ? null : found.get( 0 );
		} );
	}

	public static Vector<AgentEvent> getTaskResults( AdminConn c, String agent, String task, int run )
			throws AdminException {
		return sql( c, conn -> {
			needAgent( conn, agent );
			long id = taskId( conn, task );
			String sql = "SELECT event_type, event_time, command_number, run_number, result_code, result_text "
					+ "FROM ml_ra_event WHERE agent_id = ? AND task_id = ?" + ( run == -1 ? "" : " AND run_number = ?" )
					+ " ORDER BY event_time, event_id";
			Vector<AgentEvent> result = new Vector<>();
			try ( PreparedStatement ps = run == -1 ? prepare( conn, sql, agent, id ) : prepare( conn, sql, agent, id, run );
					ResultSet rs = ps.executeQuery() ) {
				while ( rs.next() ) {
					AgentEvent e = readEvent( rs );
					e._agentID = agent;
					e._taskName = task;
					result.add( e );
				}
			}
			return result;
		} );
	}

	// ---- task files (.mlt) ----

	private static Command newCommand( String type ) {
		return SchemaNameCommand.TYPE.equals( type ) ? new SchemaNameCommand() : new Command( type );
	}

	public static Task newTask() {
		return new Task();
	}

	public static void saveTask( String path, Task task ) throws AdminException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement( "task" );
			doc.appendChild( root );
			if ( task._name != null ) {
				root.setAttribute( "name", task._name );
			}
			if ( task._remoteDBClassName != null ) {
				root.setAttribute( "remoteDBClass", task._remoteDBClassName );
			}
			addText( doc, root, "description", task._description );
			addText( doc, root, "remoteEvent", task._remoteEvent );
			for ( Command cmd : task._commands ) {
				Element ce = doc.createElement( "command" );
				ce.setAttribute( "type", cmd._type );
				for ( Map.Entry<String, String> p : cmd._properties.entrySet() ) {
					addText( doc, ce, "property", p.getValue() ).setAttribute( "name", p.getKey() );
				}
				root.appendChild( ce );
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty( OutputKeys.INDENT, "yes" );
			t.setOutputProperty( OutputKeys.ENCODING, "UTF-8" );
			t.transform( new DOMSource( doc ), new StreamResult( new File( path ) ) );
		} catch ( Exception e ) {
			throw new AdminException( Reason.TASK_FILE_ERROR, path, e );
		}
	}

	private static Element addText( Document doc, Element parent, String name, String text ) {
		Element e = doc.createElement( name );
		if ( text != null ) {
			e.setTextContent( text );
			parent.appendChild( e );
		}
		return e;
	}

	public static Task loadTask( String path ) throws AdminException {
		Element root;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
			root = f.newDocumentBuilder().parse( new File( path ) ).getDocumentElement();
		} catch ( Exception e ) {
			throw new AdminException( Reason.TASK_FILE_ERROR, path, e );
		}
		if ( !root.getTagName().equals( "task" ) ) {
			throw new AdminException( Reason.TASK_FILE_ERROR, path + ": not a task file" );
		}
		Task task = new Task();
		task._name = attr( root, "name" );
		task._remoteDBClassName = attr( root, "remoteDBClass" );
		for ( Node n = root.getFirstChild(); n != null; n = n.getNextSibling() ) {
			if ( n instanceof Element ) {
				Element e = (Element) n;
				switch ( e.getTagName() ) {
				case "description":
					task._description = e.getTextContent();
					break;
				case "remoteEvent":
					task._remoteEvent = e.getTextContent();
					break;
				case "command":
					Command cmd = newCommand( e.getAttribute( "type" ) );
					NodeList props = e.getElementsByTagName( "property" );
					for ( int i = 0; i < props.getLength(); i++ ) {
						Element p = (Element) props.item( i );
						cmd._properties.put( p.getAttribute( "name" ), p.getTextContent() );
					}
					task._commands.add( cmd );
					break;
				}
			}
		}
		return task;
	}

	private static String attr( Element e, String name ) {
		return e.hasAttribute( name ) ? e.getAttribute( name ) : null;
	}

	// ---- events listed by the plug-in ----

	/** The events the agents uploaded (of one agent, or of all when agent is null), oldest first. */
	public static Vector<AgentEvent> getAgentEvents( AdminConn c, String agent ) throws AdminException {
		return sql( c, conn -> {
			String sql = "SELECT e.event_type, e.event_time, e.command_number, e.run_number, e.result_code, "
					+ "e.result_text, e.agent_id, t.task_name, t.remote_db_class FROM ml_ra_event e "
					+ "LEFT JOIN ml_ra_task t ON t.task_id = e.task_id" + ( agent == null ? "" : " WHERE e.agent_id = ?" )
					+ " ORDER BY e.event_time, e.event_id";
			Vector<AgentEvent> result = new Vector<>();
			try ( PreparedStatement ps = agent == null ? prepare( conn, sql ) : prepare( conn, sql, agent );
					ResultSet rs = ps.executeQuery() ) {
				while ( rs.next() ) {
					AgentEvent e = readEvent( rs );
					e._agentID = rs.getString( 7 );
					e._taskName = rs.getString( 8 );
					e._remoteDBClassName = rs.getString( 9 );
					result.add( e );
				}
			}
			return result;
		} );
	}

	/** An event from the first six columns: type, time, command, run, result code and text. */
	private static AgentEvent readEvent( ResultSet rs ) throws SQLException {
		AgentEvent e = new AgentEvent();
		e._type = AgentEvent.EventType.valueOf( rs.getString( 1 ) );
		e._time = rs.getTimestamp( 2 );
		e._commandNumber = rs.getInt( 3 );
		e._runNumber = rs.getLong( 4 );
		e._resultCode = rs.getLong( 5 );
		e._resultText = rs.getString( 6 );
		return e;
	}
}
