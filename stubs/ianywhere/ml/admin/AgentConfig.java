// Stand-in for the remote-task admin library's agent settings (kept as rows of ml_ra_agent_property).
package ianywhere.ml.admin;

public class AgentConfig {
	static final String MAX_TASK_DB_LATENCY = "MaxTaskDBLatency";
	static final String MAX_NOTIFICATION_LATENCY = "MaxNotificationLatency";
	static final String ML_CONNECTION_PARMS = "MLConnectionParms";

	int _maxTaskDBLatency = 3600;
	int _maxNotificationLatency = 300;
	String _mlConnectionParms = "";

	public int getMaxTaskDBLatency() {
		return _maxTaskDBLatency;
	}

	public void setMaxTaskDBLatency( int seconds ) {
		_maxTaskDBLatency = seconds;
	}

	public int getMaxNotificationLatency() {
		return _maxNotificationLatency;
	}

	public void setMaxNotificationLatency( int seconds ) {
		_maxNotificationLatency = seconds;
	}

	public String getMLConnectionParms() {
		return _mlConnectionParms;
	}

	public void setMLConnectionParms( String parms ) {
		_mlConnectionParms = parms;
	}
}
