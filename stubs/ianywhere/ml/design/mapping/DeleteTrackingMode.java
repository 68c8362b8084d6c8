// Stands in for the sync-model design library's DeleteTrackingMode (outside library, not available).
package ianywhere.ml.design.mapping;

public enum DeleteTrackingMode {
	NONE, TRUNCATE, LOGICAL, SHADOW
}
