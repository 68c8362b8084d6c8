// Stands in for the sync-model design library's ConflictDetection (outside library, not available).
package ianywhere.ml.design.mapping;

public enum ConflictDetection {
	NONE, ROW_BASED, COLUMN_BASED
}
