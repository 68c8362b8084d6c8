// Stand-in for the remote-task admin library's agent event (a row of ml_ra_event, uploaded by agents).
package ianywhere.ml.admin;

import java.util.Date;

public class AgentEvent {
	public enum EventType {
		TASK_BEGIN, TASK_END, TASK_WAIT, COMMAND_RESULT, COMMAND_ERROR, TASK_ABORT_COMMAND_ERROR,
		TASK_ABORT_TIME_EXCEEDED, TASK_ABORT_RETRY_COUNT_EXCEEDED, TASK_SUCCESS, TASK_FAILURE, TASK_EXPIRED,
		TASK_CANCELED
	}

	EventType _type;
	Date _time;
	int _commandNumber;
	long _runNumber;
	long _resultCode;
	String _resultText;

	public EventType getEventType() {
		return _type;
	}

	public Date getEventTime() {
		return _time;
	}

	public int getCommandNumber() {
		return _commandNumber;
	}

	public long getRunNumber() {
		return _runNumber;
	}

	public long getResultCode() {
		return _resultCode;
	}

	public String getResultText() {
		return _resultText;
	}

	// agent, task and remote database class of the event (filled by getAgentEvents; getTaskResults fills agent and task)
	String _agentID;
	String _taskName;
	String _remoteDBClassName;

	public String getAgentID() {
		return _agentID;
	}

	public String getTaskName() {
		return _taskName;
	}

	public String getRemoteDBClassName() {
		return _remoteDBClassName;
	}
}
