// Stands in for the sync-model design library's NotifierSettings (outside library, not available): the model's notifier.
package ianywhere.ml.design.notifier;

import ianywhere.ml.design.schema.DTableReference;

public class NotifierSettings {
	private boolean _enabled;
	private DTableReference _tableName;
	private String _pollInterval = "30S";
	private int _isolationLevel = 1;

	public boolean isEnabled() {
		return _enabled;
	}

	public void setEnabled( boolean enabled ) {
		_enabled = enabled;
	}

	/** The table whose changes trigger a notification. */
	public DTableReference getTableName() {
		return _tableName;
	}

	public void setTableName( DTableReference tableName ) {
		_tableName = tableName;
	}

	/** Interval text such as "30S" or "1H30M". */
	public String getPollInterval() {
		return _pollInterval;
	}

	public void setPollInterval( String pollInterval ) {
		_pollInterval = pollInterval;
	}

	/** 0 to 3. */
	public int getIsolationLevel() {
		return _isolationLevel;
	}

	public void setIsolationLevel( int isolationLevel ) {
		_isolationLevel = isolationLevel;
	}
}
