/*
 * Builds and runs a modal, resizable properties dialog for one directory, with a single General
 * page showing its icon, editable name, parent location and last-modified time. showDialog creates
 * the dialog support, installs a controller whose constructor captures the directory's
 * FileSystemObject, and renders it. The inner page reads that shared object to lay out its grid,
 * and again in verify and deploy. verify rejects a blank name or one already taken in the same
 * parent folder, and deploy renames the directory only when the trimmed name differs from the
 * current one.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.mobilink.FileSystemObject;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.sql.Timestamp;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JSeparator;

/**
 * The Directory Properties dialog.
 */
class DirectoryProperties extends SQLAnyBasePropertiesDialogController {

	/**
	 * File system object of the directory being shown; the inner page reads its name, icon, parent
	 * and modification time from it and renames the directory through it.
	 */
	private FileSystemObject _fso;

	/**
	 * Shows the Directory Properties dialog for the given DirectoryBO.
	 */
	static boolean showDialog(Window parent, DirectoryBO bo) {

		// The controller is installed and the title, sizing, buttons and modality are set before
		// render, which displays the modal dialog; its boolean result is passed straight back to
		// the caller.
		SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
		dialogSupport.setDialogController(new DirectoryProperties(dialogSupport, bo));
		String title = Support.getString("DIRECTORY_PROP_WINT");
		// The localized title is a pattern whose placeholder is filled with the directory's
		// display name.
		title = MessageText.format(title, new Object[] { bo.getDisplayName() });
		dialogSupport.setTitle(title);
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setModal(true);
		return dialogSupport.render();
	}

	/*----------------------------------------------------------------------
	 * Constructor and methods
	 *----------------------------------------------------------------------*/

	private DirectoryProperties(SCDialogSupport dialogSupport, DirectoryBO bo) {
		super(dialogSupport, null);
		_fso = bo.getFileSystemObject();
		// GeneralPage is an inner class whose constructor reads _fso of this instance, so _fso
		// must be assigned on the line before the page is created.
		_pageControllers = new SCPageController[] { new GeneralPage(dialogSupport) };
	}

	public void releaseResources() {
		super.releaseResources();
	}

	/*----------------------------------------------------------------------
	 * Inner class - GeneralPage
	 *----------------------------------------------------------------------*/

	private class GeneralPage extends SQLAnyBasePropertiesPageController {
		private SQLAnyTextField _name;

		private GeneralPage(SCDialogSupport dialogSupport) {
			super(dialogSupport, Support.getString("TABP_GENERAL"));

			// Name
			_name = new SQLAnyTextField(this, _fso.getName());
			Icon icon = _fso.getIcon();
			// Only an ImageIcon can be rescaled this way: one whose size is not 32 by 32, for
			// example 16 by 16, is smoothly scaled to 32 by 32, and any other kind of Icon is
			// shown as it is.
			if (icon instanceof ImageIcon && (icon.getIconWidth() != 32 || icon.getIconHeight() != 32)) {
				Image image = ((ImageIcon) icon).getImage();
				image = image.getScaledInstance(32, 32, Image.SCALE_SMOOTH);
				icon = new ImageIcon(image);
			}
			_panel.add(new SQLAnyLabel(icon), 0, 0, 1, 1, 0,0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				   SQLAnyPanelConstants.INSETS);
			_panel.add(_name, 1, 0, 1, 1, 1,0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				   SQLAnyPanelConstants.INSETS);
			// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the separator spans the
			// rest of its row.
			_panel.add(new JSeparator(), 0, 1, 0, 1, 0,0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				   SQLAnyPanelConstants.INSETS);

			// Type
			_panel.add(new SQLAnyLabel(Support.getString("LABC_TYPE")), 0, 2, 1, 1, 0,0,
				   GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			// The type cell shows a fixed directory label rather than a per-object type
			// description.
			_panel.add(new SQLAnyLabel(Support.getString("LABL_DIRECTORY")), 1, 2, 1, 1, 0,0,
				   GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			// Location
			_panel.add(new SQLAnyLabel(Support.getString("LABC_LOCATION")), 0, 3, 1, 1, 0,0,
				   GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			// Location is the directory's parent path, not its own path.
			_panel.add(new SQLAnyLabel(_fso.getFile().getParent()), 1, 3, 1, 1, 0,0,
				   GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(new JSeparator(), 0, 4, 0, 1, 0,0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				   SQLAnyPanelConstants.INSETS);

			// Modified
			_panel.add(new SQLAnyLabel(Support.getString("LABC_MODIFIED")), 0, 5, 1, 1, 0,0,
					GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			long date = _fso.getLastModified();
			// The modification time in milliseconds is wrapped in a Timestamp and formatted by
			// SQLAnyUtils with the flag set to true.
			_panel.add(new SQLAnyLabel(SQLAnyUtils.getDisplayTimestamp(new Timestamp(date),true)), 1, 5, 1, 1, 0,0,
					GridBagConstraints.LINE_START,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS);

			// Filler at the bottom to take up remaining space
			_panel.add(Box.createVerticalGlue(), 0, 99, 1, 1, 0,1, GridBagConstraints.LINE_START, GridBagConstraints.VERTICAL,
				   new Insets(150, 0, 0, 0));
		}

		public void releaseResources() {
			super.releaseResources();
		}

		public boolean deploy() {
			boolean result = true;
			// deploy repeats none of the checks in verify; it compares the trimmed text with the
			// current name, so an entry such as ' logs ' for a directory named 'logs' causes no
			// rename.
			String name = _name.getText().trim();
			if (!name.equals(_fso.getName())) {
				File newFile = new File(_fso.getFile().getParent(), name);
				// The new path keeps the same parent folder; on failure an error is shown, focus
				// returns to the name field, and false is returned.
				result = _fso.rename(newFile);
				if (!result) {
					Support.showError(getJDialog(), Support.getString("DIRECTORY_ERRM_RENAME_FAILED"));
					_name.requestFocusInWindow();
				}
			}
			return result;
		}

		public boolean verify() {
			String name = _name.getText().trim();
			// Trimming first means an entry made only of spaces counts as empty.
			if (name.isEmpty()) {
				Support.showError(getJDialog(), Support.getString("DIRECTORY_ERRM_NAME_EMPTY"));
				_name.requestFocusInWindow();
				return false;
			} else if (!_fso.getName().equals(name)) {
				File newFile = new File(_fso.getFile().getParent(), name);
				// File.exists is true for files and directories alike, so any entry with that name
				// in the parent folder blocks the rename.
				if (newFile.exists()) {
					Support.showError(getJDialog(), Support.getString("DIRECTORY_ERRM_NAME_EXISTS"));
					_name.requestFocusInWindow();
					return false;
				}
			}
			return true;
		}

		/**
		 * Overridden with an empty body, so a help request does nothing on this page.
		 */
		public void showHelp(boolean overriden) {
		}
	}
}
