// Stand-in for the plug-in framework's background task: execute() runs on a worker thread and stores a result
// (R) or an error (E); getResult() waits for it and returns it or throws the error.
package com.sybase.sqlanywhere.plugin;

import java.util.ArrayList;
import java.util.List;

public abstract class SQLAnyBaseTask<R, E extends Throwable> implements Runnable {
	private final String _title;
	private final List<String> _messages = new ArrayList<>();
	private volatile String _status = "";
	private volatile double _progress;
	private volatile boolean _cancelled, _done;
	private R _result;
	private Throwable _error;
	private String _errorMessage;

	public SQLAnyBaseTask( String title ) {
		_title = title;
	}

	/** The work; stores its result with storeResult or its error with storeError. */
	protected abstract void execute();

	public void run() {
		try {
			if ( !_cancelled ) {
				execute();
			}
		} catch ( Throwable t ) {
			if ( !_cancelled ) {
				_error = t;
			}
		} finally {
			synchronized ( this ) {
				_done = true;
				notifyAll();
			}
		}
	}

	public String getTitle() { return _title; }

	public void cancel() { _cancelled = true; }

	public boolean isCancelled() { return _cancelled; }

	public synchronized boolean isDone() { return _done; }

	protected void storeResult( R result ) { _result = result; }

	protected void storeError( E error, String message ) {
		_error = error;
		_errorMessage = message;
	}

	public String getErrorMessage() { return _errorMessage; }

	protected synchronized void addMessage( String message ) { _messages.add( message ); }

	public synchronized List<String> getMessages() { return new ArrayList<>( _messages ); }

	protected void setStatus( String status ) { _status = status; }

	public String getStatus() { return _status; }

	protected void setProgress( double progress ) { _progress = progress; }

	public double getProgress() { return _progress; }

	/** Waits for the task; its result, or its stored error. */
	@SuppressWarnings( "unchecked" )
	public R getResult() throws E, SQLAnyTaskCancelledException {
		synchronized ( this ) {
			while ( !_done ) {
				try {
					wait();
				} catch ( InterruptedException e ) {
					Thread.currentThread().interrupt();
					throw new SQLAnyTaskCancelledException();
				}
			}
		}
		if ( _cancelled ) {
			throw new SQLAnyTaskCancelledException();
		}
		if ( _error instanceof RuntimeException ) {
			throw (RuntimeException) _error;
		}
		if ( _error instanceof Error ) {
			throw (Error) _error;
		}
		if ( _error != null ) {
			throw (E) _error;
		}
		return _result;
	}
}
