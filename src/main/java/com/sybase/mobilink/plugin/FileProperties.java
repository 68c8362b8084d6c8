/*
 * Builds and runs a modal, resizable properties dialog for one file, with a single General page
 * showing its icon, editable name, type description, parent location, size and last-modified date.
 * showDialog installs a controller that keeps both the FileBO and its FileSystemObject, and the
 * inner page lays out its grid from the latter. verify refuses a blank name or one already used in
 * the same folder. deploy renames the file when the trimmed name changes and, on success, updates
 * the FileBO's display name. FileBO's properties command redisplays the item when showDialog
 * returns true.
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

import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JSeparator;

/**
 * The File Properties dialog.
 */
class FileProperties extends SQLAnyBasePropertiesDialogController {

	/**
	 * Kept only so that deploy can push a successful rename back into the item's display name; set
	 * to null in releaseResources.
	 */
	private FileBO _fileBO;
	/**
	 * File system object of the file; the page reads every displayed value from it and renames the
	 * file through it in deploy.
	 */
	private FileSystemObject _fso;

	/**
	 * Shows the File Properties dialog for the selected file.
	 */
	static boolean showDialog(Window parent, FileBO bo) {

		SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
		dialogSupport.setDialogController(new FileProperties(dialogSupport, bo));
		String title = Support.getString("FILE_PROP_WINT");
		// The title pattern's placeholder is filled with the file's display name.
		title = MessageText.format(title, new Object[] { bo.getDisplayName() });
		dialogSupport.setTitle(title);
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setModal(true);
		// render shows the modal dialog; FileBO redisplays the item when this returns true.
		return dialogSupport.render();
	}

	/*----------------------------------------------------------------------
	 * Constructor and methods
	 *----------------------------------------------------------------------*/

	private FileProperties(SCDialogSupport dialogSupport, FileBO bo) {
		super(dialogSupport, null);
		_fileBO = bo;
		_fso = bo.getFileSystemObject();
		// The page is an inner class whose constructor reads _fso, so both fields are assigned
		// before it is created.
		_pageControllers = new SCPageController[] { new GeneralPage(dialogSupport) };
	}

	public void releaseResources() {
		// Drops the reference to the item before the base class releases its own resources.
		_fileBO = null;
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
			// An ImageIcon whose size is not 32 by 32 is smoothly rescaled to 32 by 32; other
			// kinds of Icon are used unchanged.
			if (icon instanceof ImageIcon && (icon.getIconWidth() != 32 || icon.getIconHeight() != 32)) {
				Image image = ((ImageIcon) icon).getImage();
				image = image.getScaledInstance(32, 32, Image.SCALE_SMOOTH);
				icon = new ImageIcon(image);
			}
			_panel.add(new SQLAnyLabel(icon), 0, 0, 1, 1, 0,0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				   SQLAnyPanelConstants.INSETS);
			_panel.add(_name, 1, 0, 1, 1, 1,0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				   SQLAnyPanelConstants.INSETS);
			// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the separator fills the
			// rest of the row.
			_panel.add(new JSeparator(), 0, 1, 0, 1, 0,0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				   SQLAnyPanelConstants.INSETS);

			// Type
			_panel.add(new SQLAnyLabel(Support.getString("LABC_TYPE")), 0, 2, 1, 1, 0,0,
				   GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			// Unlike the directory dialog, the type text comes from the file system object.
			_panel.add(new SQLAnyLabel(_fso.getTypeDescription()), 1, 2, 1, 1, 0,0,
				   GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			// Location
			_panel.add(new SQLAnyLabel(Support.getString("LABC_LOCATION")), 0, 3, 1, 1, 0,0,
				   GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(new SQLAnyLabel(_fso.getFile().getParent()), 1, 3, 1, 1, 0,0,
				   GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			// Size
			long sizeNumOrig = _fso.getLength();
			// The exact byte count, grouped for the default locale, is always shown in
			// parentheses, whatever unit the first part uses.
			String sizeOrig = NumberFormat.getInstance().format(sizeNumOrig);
			DecimalFormat df = new DecimalFormat();
			// The scaled value keeps at most two fraction digits, with trailing zeros dropped.
			df.setMaximumFractionDigits(2);
			String sizeStr;
			String sizeStrKb;
			// The unit is chosen by size: 500 gives '500 (500 bytes)', 1536 gives '1.5 KB (1,536
			// bytes)', and 5242880 gives '5 MB (5,242,880 bytes)' in a locale with comma grouping.
			// Below 1024 bytes no unit appears, and 1048575 bytes rounds to '1,024 KB' because it
			// is still under the MB threshold.
			if (sizeNumOrig < 1024) {
				sizeStr = sizeOrig;
				sizeStrKb = "";
			} else if (sizeNumOrig < (1024 * 1024)) {
				sizeStr = df.format(sizeNumOrig / 1024.0);
				sizeStrKb = " KB";
			} else {
				sizeStr = df.format(sizeNumOrig / (1024.0 * 1024.0));
				sizeStrKb = " MB";
			}
			// MessageText.format fills {0}, {1} and {2} with the scaled number, the unit suffix
			// and the exact count.
			String sizeLabel = MessageText.format("{0}{1} ({2} bytes)", new Object[] {
				sizeStr, sizeStrKb, sizeOrig
			});
			_panel.add(new SQLAnyLabel(Support.getString("LABC_SIZE")), 0, 4, 1, 1, 0,0,
				   GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(new SQLAnyLabel(sizeLabel), 1, 4, 1, 1, 0,0,
				   GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(new JSeparator(), 0, 5, 0, 1, 0,0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				   SQLAnyPanelConstants.INSETS);

			// Modified
			_panel.add(new SQLAnyLabel(Support.getString("LABC_MODIFIED")), 0, 6, 1, 1, 0,0,
					GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			long date = _fso.getLastModified();
			// Unlike the directory dialog and the file list, the date here uses the default
			// locale's long date and long time styles.
			_panel.add(new SQLAnyLabel(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new Date(date))), 1, 6, 1, 1, 0,0,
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
			// Compares the trimmed text with the current name, so only a real change triggers a
			// rename; the checks in verify are not repeated here.
			String name = _name.getText().trim();
			if (!name.equals(_fso.getName())) {
				File newFile = new File(_fso.getFile().getParent(), name);
				result = _fso.rename(newFile);
				if (result) {
					// Keeps the item's display name in step with the renamed file.
					_fileBO.setDisplayName(name);
				}
				else {
					// On failure the name field regains focus and false is returned.
					Support.showError(getJDialog(), Support.getString("FILE_ERRM_RENAME_FAILED"));
					_name.requestFocusInWindow();
				}
			}
			return result;
		}

		public boolean verify() {
			String name = _name.getText().trim();
			// Text made only of spaces trims to empty and is rejected.
			if (name.isEmpty()) {
				Support.showError(getJDialog(), Support.getString("FILE_ERRM_NAME_EMPTY"));
				_name.requestFocusInWindow();
				return false;
			} else if (!_fso.getName().equals(name)) {
				File newFile = new File(_fso.getFile().getParent(), name);
				// File.exists is true for files and directories alike, so either kind with that
				// name blocks the rename.
				if (newFile.exists()) {
					Support.showError(getJDialog(), Support.getString("FILE_ERRM_NAME_EXISTS"));
					_name.requestFocusInWindow();
					return false;
				}
			}
			return true;
		}

		/**
		 * Empty body: a help request does nothing on this page.
		 */
		public void showHelp(boolean overriden) {
		}
	}
}
