// Stand-in for the remote-task admin library's task assignment (a row of ml_ra_deployed_task).
package ianywhere.ml.admin;

import java.sql.Timestamp;

public class TaskRecipient {
	String _agentID;
	String _taskName;
	boolean _active;
	String _state;
	String _remoteDBClassName;
	Timestamp _assigned;
	Timestamp _lastModified;
	int _runs;
	int _errors;

	public String getAgentID() {
		return _agentID;
	}

	public String getTaskName() {
		return _taskName;
	}

	/** The agent is running the task (state R). */
	public boolean isActive() {
		return _active;
	}

	/** A assigned, R running, C complete, Q cancel requested, X cancelled. */
	public String getState() {
		return _state;
	}

	public String getRemoteDBClassName() {
		return _remoteDBClassName;
	}

	public Timestamp getAssignedTime() {
		return _assigned;
	}

	/** The time of the agent's last event for the task, else the assignment time. */
	public Timestamp getLastModified() {
		return _lastModified;
	}

	public int getNumberOfRuns() {
		return _runs;
	}

	public int getNumberOfErrors() {
		return _errors;
	}
}
