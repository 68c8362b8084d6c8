// Stand-in for the result-set grid library's event: an error met by a ResultSetTable or its client.
package com.sybase.resultSetTable;

import java.util.EventObject;

public class ResultSetTableEvent extends EventObject {
	private final Exception _exception;

	public ResultSetTableEvent( ResultSetTable source, Exception exception ) {
		super( source );
		_exception = exception;
	}

	public Exception getException() {
		return _exception;
	}
}
