// Stand-in for the remote-task admin library's checked exception with its reason code.
package ianywhere.ml.admin;

public class AdminException extends Exception {
	public enum Reason {
		CONSDB_SANITY_CHECK_FAILED, ORACLE_REQUIRES_PROC_RESULTS, REMOTE_DB_CLASS_NOT_FOUND, AGENT_NOT_FOUND,
		REMOTE_NOT_FOUND, MANAGED_REMOTE_NOT_FOUND, TASK_NOT_FOUND, TASK_NOT_ASSIGNED, TASK_NOT_ACTIVE,
		ALREADY_EXISTS, INVALID_ARGUMENT, INVALID_COMMAND_INDEX, TASK_FILE_ERROR, SQL_ERROR
	}

	private final Reason _reason;

	AdminException( Reason reason, String message ) {
		this( reason, message, null );
	}

	AdminException( Reason reason, String message, Throwable cause ) {
		super( reason + ": " + message, cause );
		_reason = reason;
	}

	public Reason getReason() {
		return _reason;
	}
}
