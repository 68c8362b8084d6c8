// Stand-in for the plug-in framework's wizard page: icon, title and description above the page panel;
// its proceed mask names the buttons (Next, Finish) that setProceedButtonsEnabled acts on.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogSupport;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SQLAnyBaseWizardPageController extends SQLAnyBasePageController {
	private final JPanel _page = new JPanel( new BorderLayout() );
	private int _proceedMask;
	private boolean _refresh = true;

	public SQLAnyBaseWizardPageController( SCDialogSupport dialogSupport, ImageIcon icon, String title,
			String description ) {
		this( dialogSupport, icon, title, description, SCDialogSupport.NEXT | SCDialogSupport.FINISH );
	}

	public SQLAnyBaseWizardPageController( SCDialogSupport dialogSupport, ImageIcon icon, String title,
			String description, int proceedMask ) {
		super( dialogSupport );
		_proceedMask = proceedMask;
		JLabel header = new JLabel( "<html><b>" + title + "</b><br>" + description + "</html>", icon, JLabel.LEADING );
		header.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
		_page.add( header, BorderLayout.NORTH );
		_page.add( _panel, BorderLayout.CENTER );
	}

	public JComponent getJComponent() { return _page; }

	/** Applies the page's proceed mask, refreshes the page when asked to (setRefresh) and enables its controls. */
	public boolean onSetActive() {
		_dialogSupport.setProceedButtonMask( _proceedMask );
		if ( _refresh ) {
			_refresh = false;
			refresh();
		}
		enableComponents();
		return true;
	}

	public void setProceedButtonMask( int mask ) {
		_proceedMask = mask;
		_dialogSupport.setProceedButtonMask( mask );
	}

	public void setProceedButtonsEnabled( boolean enabled ) {
		_dialogSupport.setProceedButtonsEnabled( enabled );
	}

	/** The page fills itself again (refresh()) the next time it is shown. */
	public void setRefresh() {
		_refresh = true;
	}

	public void refresh() {
	}

	public void enableComponents() {
		setProceedButtonsEnabled( true );
	}
}
