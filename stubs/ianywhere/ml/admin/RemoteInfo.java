// Stand-in for the remote-task admin library's remote database summary (ml_database joined with
// ml_ra_managed_remote).
package ianywhere.ml.admin;

public class RemoteInfo {
	String _id;
	String _description;
	String _className;
	String _connectionString;
	String _agent;

	public String getID() {
		return _id;
	}

	public String getDescription() {
		return _description;
	}

	public String getClassName() {
		return _className;
	}

	public String getConnectionString() {
		return _connectionString;
	}

	public String getManagingAgent() {
		return _agent;
	}
}
