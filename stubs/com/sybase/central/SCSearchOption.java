// Stand-in for the host console's API: one search option an item offers (name and whether it is set).
package com.sybase.central;

public class SCSearchOption {
	private final String _name;
	private boolean _selected;

	public SCSearchOption( String name, boolean selected ) {
		_name = name;
		_selected = selected;
	}

	public String getName() { return _name; }

	public boolean isSelected() { return _selected; }

	public void setSelected( boolean selected ) { _selected = selected; }
}
