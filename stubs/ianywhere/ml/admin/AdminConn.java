// Stand-in for the remote-task admin library's connection: the caller's own JDBC connection to the
// consolidated database and its DBMS kind. test() checks that the ml_ra_* system setup is present.
package ianywhere.ml.admin;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class AdminConn {
	public enum DBType { SA, ASE, MSS, IQ, DB2, ORA, MYS }

	static final String[] TABLES = { "ml_ra_agent", "ml_ra_agent_property", "ml_ra_managed_remote",
			"ml_ra_remote_db_class", "ml_ra_task", "ml_ra_task_command", "ml_ra_task_command_property",
			"ml_ra_deployed_task", "ml_ra_event", "ml_ra_notify" };

	private final Connection _conn;
	private final DBType _type;

	AdminConn( Connection conn, DBType type ) {
		_conn = conn;
		_type = type;
	}

	public Connection getConnection() {
		return _conn;
	}

	public void test() throws AdminException {
		try ( Statement stmt = _conn.createStatement() ) {
			for ( String table : TABLES ) {
				stmt.executeQuery( "SELECT COUNT(*) FROM " + table + " WHERE 1 = 2" ).close();
			}
			stmt.executeQuery( "SELECT description FROM ml_database WHERE 1 = 2" ).close();
		} catch ( SQLException e ) {
			throw new AdminException( AdminException.Reason.CONSDB_SANITY_CHECK_FAILED, e.getMessage(), e );
		}
	}
}
