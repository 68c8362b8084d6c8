// Stand-in for the host console's API: plain task list.
package com.sybase.central;

public class DefaultSCTaskList implements SCTaskList {
	private final String _title;
	private final SCTaskItem[] _items;
	private boolean _expanded;

	public DefaultSCTaskList( String title, SCTaskItem[] items, Object clientProperty, boolean expanded ) {
		_title = title;
		_items = items;
		_expanded = expanded;
	}

	public String getTitle() { return _title; }

	public SCTaskItem[] getTaskItems() { return _items; }

	public boolean isInitiallyExpanded() { return _expanded; }

	public void setInitiallyExpanded( boolean expanded ) { _expanded = expanded; }
}
