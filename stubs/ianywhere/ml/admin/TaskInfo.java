// Stand-in for the remote-task admin library's deployed task summary (a row of ml_ra_task).
package ianywhere.ml.admin;

public class TaskInfo {
	String _name;

	public String getName() {
		return _name;
	}
}
