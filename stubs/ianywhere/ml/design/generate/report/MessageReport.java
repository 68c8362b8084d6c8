// Stands in for the sync-model design library's MessageReport (outside library, not available): a status message.
package ianywhere.ml.design.generate.report;

import ianywhere.ml.design.common.StatusReport;

public class MessageReport implements StatusReport {
	private final String _message;

	public MessageReport( String message ) {
		_message = message;
	}

	public String getMessage() {
		return _message;
	}
}
