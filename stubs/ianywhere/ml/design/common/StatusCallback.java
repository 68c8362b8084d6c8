// Stands in for the sync-model design library's StatusCallback (outside library, not available).
package ianywhere.ml.design.common;

public interface StatusCallback {
	void reportStatus( StatusReport report, Object source );
}
