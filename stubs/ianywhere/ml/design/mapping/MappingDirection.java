// Stands in for the sync-model design library's MappingDirection (outside library, not available).
package ianywhere.ml.design.mapping;

public enum MappingDirection {
	BOTH, UPLOAD, DOWNLOAD;

	public boolean isUpload() {
		return this != DOWNLOAD;
	}

	public boolean isDownload() {
		return this != UPLOAD;
	}
}
