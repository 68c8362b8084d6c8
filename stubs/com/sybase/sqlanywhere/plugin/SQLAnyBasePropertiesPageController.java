// Stand-in for the plug-in framework's property page: a titled tab that reports changes (enables Apply).
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogSupport;

public class SQLAnyBasePropertiesPageController extends SQLAnyBasePageController {
	private final String _title;
	private boolean _modified;

	public SQLAnyBasePropertiesPageController( SCDialogSupport dialogSupport, String title ) {
		super( dialogSupport );
		_title = title;
	}

	public String getTitle() { return _title; }

	public boolean isModified() { return _modified; }

	public void setModified( boolean modified ) {
		_modified = modified;
		_dialogSupport.setModified( modified );
	}
}
