// Stand-in for the console library's customization element: a titled page of settings.
package com.sybase.customization;

import javax.swing.JComponent;

public class Customizable {
	private final String _title;
	private final JComponent _page;

	public Customizable( String title, JComponent page ) {
		_title = title;
		_page = page;
	}

	public String getTitle() { return _title; }

	public JComponent getPage() { return _page; }
}
