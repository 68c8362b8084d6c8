// Stands in for the sync-model design library's StatusReport (outside library, not available).
package ianywhere.ml.design.common;

public interface StatusReport {
}
