// Stands in for the sync-model design library's ProgressReport (outside library, not available): a message with progress 0..1.
package ianywhere.ml.design.generate.report;

import ianywhere.ml.design.common.StatusReport;

public class ProgressReport implements StatusReport {
	private final String _message;
	private final double _percent;

	public ProgressReport( String message, double percent ) {
		_message = message;
		_percent = percent;
	}

	public String getMessage() {
		return _message;
	}

	public double getPercent() {
		return _percent;
	}
}
