// Stand-in for the remote-task admin library's agent summary (a row of ml_ra_agent).
package ianywhere.ml.admin;

import java.sql.Timestamp;

public class AgentInfo {
	String _id;
	String _description;
	Timestamp _lastUpload;
	Timestamp _lastDownload;
	int _assignedTaskCount;

	public String getID() {
		return _id;
	}

	public String getDescription() {
		return _description;
	}

	public Timestamp getLastUploadTime() {
		return _lastUpload;
	}

	public Timestamp getLastDownloadTime() {
		return _lastDownload;
	}

	public int getAssignedTaskCount() {
		return _assignedTaskCount;
	}
}
