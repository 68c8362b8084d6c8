// Stands in for the sync-model design library's MLEventID (outside library, not available): the table events the
// generated scripts cover, and the connection events the user may script.
package ianywhere.ml.design.event;

public enum MLEventID {
	UPLOAD_INSERT, UPLOAD_UPDATE, UPLOAD_DELETE, RESOLVE_CONFLICT, DOWNLOAD_CURSOR, DOWNLOAD_DELETE_CURSOR,
	/** Connection event: checks a synchronization user's credentials (replaces the built-in ml_user check). */
	AUTHENTICATE_USER;

	public String getEventName() {
		return name().toLowerCase();
	}
}
