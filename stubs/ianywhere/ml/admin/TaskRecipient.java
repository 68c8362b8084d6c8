// Stand-in for the remote-task admin library's task assignment (a row of ml_ra_deployed_task).
package ianywhere.ml.admin;

public class TaskRecipient {
	String _agentID;
	String _taskName;
	boolean _active;

	public String getAgentID() {
		return _agentID;
	}

	public String getTaskName() {
		return _taskName;
	}

	public boolean isActive() {
		return _active;
	}
}
