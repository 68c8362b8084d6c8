// Stands in for the sync-model design library's DownloadDeleteSubset (outside library, not available).
package ianywhere.ml.design.mapping;

public enum DownloadDeleteSubset {
	NONE, SAME, CUSTOM
}
