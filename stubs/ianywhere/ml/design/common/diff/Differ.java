// Stands in for the sync-model design library's Differ (outside library, not available).
package ianywhere.ml.design.common.diff;

public interface Differ<T> {
	Diff<T> diff( T oldValue, T newValue );
}
