// Stands in for the sync-model design library's notifier ActionType (outside library, not available).
package ianywhere.ml.design.notifier;

public enum ActionType {
	RUN, POST
}
