// Stands in for the sync-model design library's DownloadSubset (outside library, not available).
package ianywhere.ml.design.mapping;

public enum DownloadSubset {
	NONE, USER, REMOTE, CUSTOM
}
