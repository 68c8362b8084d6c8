// Stands in for the sync-model design library's DownloadType (outside library, not available).
package ianywhere.ml.design.mapping;

public enum DownloadType {
	TIMESTAMP, SNAPSHOT, CUSTOM
}
