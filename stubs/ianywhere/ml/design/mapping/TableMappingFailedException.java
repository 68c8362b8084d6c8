// Stands in for the sync-model design library's TableMappingFailedException (outside library, not available).
package ianywhere.ml.design.mapping;

public class TableMappingFailedException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
