// Stands in for the sync-model design library's MLEventID (outside library, not available): the table events the
// generated scripts cover.
package ianywhere.ml.design.event;

public enum MLEventID {
	UPLOAD_INSERT, UPLOAD_UPDATE, UPLOAD_DELETE, RESOLVE_CONFLICT, DOWNLOAD_CURSOR, DOWNLOAD_DELETE_CURSOR;

	public String getEventName() {
		return name().toLowerCase();
	}
}
