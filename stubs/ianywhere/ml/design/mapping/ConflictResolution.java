// Stands in for the sync-model design library's ConflictResolution (outside library, not available).
package ianywhere.ml.design.mapping;

public enum ConflictResolution {
	CONSOLIDATED, REMOTE, TIMESTAMP, CUSTOM
}
