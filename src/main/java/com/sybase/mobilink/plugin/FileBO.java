package com.sybase.mobilink.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.mobilink.FileSystemObject;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybOptionPane;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Represents a file.
 */
class FileBO extends SQLAnyBaseItem {

	private FileSystemObject _fso = null;

	/**
	 * Constructor - sets initial file object.
	 */
	FileBO(SQLAnyBaseContainer parent, FileSystemObject fso) {
		super(fso.getName(), parent);
		_fso = fso;
	}

	/*----------------------------------------------------------------------
	 * Base methods
	 *---------------------------------------------------------------------*/

	public void releaseResources() {
		if (_fso != null) {
			_fso.releaseResources();
			_fso = null;
		}
		super.releaseResources();
	}

	/*----------------------------------------------------------------------
	 * Basic method overriding
	 *---------------------------------------------------------------------*/

	FileSystemObject getFileSystemObject() {
		return _fso;
	}

	// Returns this file's icon.
	public Icon getImage(boolean open) {
		Icon icon = _fso.getIcon();
		if (icon == null) {
			icon = MLPluginImageConstants.ICON_FILE;
		}
		return icon;
	}

	// Returns the display name of the requested column
	// (10 = name, 11 = size, 12 = type, 13 = modified).
	public String getDisplayName(int columnId) {
		String name = null;

		switch (columnId) {
			case 10:
				name = _fso.getName();
				break;

			case 11:
				long sizeNum = _fso.getLength()/1024;
				if (sizeNum == 0) {
					sizeNum = 1;
				}
				String suffix = Support.getString("MISC_KILOBYTES_SUFFIX");
				name = NumberFormat.getInstance().format(sizeNum) + " " + suffix;
				break;

			case 12:
				name = _fso.getTypeDescription();
				break;

			case 13:
				long time = _fso.getLastModified();
				name = SQLAnyUtils.getDisplayTimestamp(new Timestamp(time),false);
				break;

			default:
				throw new IllegalArgumentException("Invalid column ID " + columnId);
		}
		return name;

	}

	// Returns the comparable object for the given column,
	// which is used to sort the column.
	public Comparable getComparable(int columnId) {
		Comparable obj = null;

		switch (columnId) {
		case 11:
			obj = Long.valueOf(_fso.getLength());
			break;

		case 13:
			obj = Long.valueOf(_fso.getLastModified());
			break;

		default:
			obj = null;
		}

		return obj;
	}

	/*----------------------------------------------------------------------
	 * Context menu
	 *---------------------------------------------------------------------*/

	/**
	 * Returns the BO's context menu that's displayed for one or more of
	 * this type of object. The method is passed an enumeration of currently
	 * selected items that the menu will act upon.
	 */
	public SCMenu getContextMenu(boolean item, Enumeration selectedItems) {
		if (_contextMenu == null) {
			_contextMenu = new SQLAnyMenu();
			if (Desktop.isDesktopSupported()) {
				_contextMenu.addItem(new SQLAnyMenuItem(100, Support.ICON_OPEN,
									Support.getString("FILE_CTXT_MENU_OPEN"), Support.getString("FILE_CTXT_MHNT_OPEN")));
				_contextMenu.addItem(new SQLAnyMenuItem());
			}
			_contextMenu.addItem(new SQLAnyMenuItem(3223, Support.ICON_BLANK, Support.getString("FILE_CTXT_MENU_RENAME"),
					Support.getString("MHNT_RENAME")));
			_contextMenu.addItem(new SQLAnyMenuItem());
			_contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY,
								Support.getString("FILE_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
			_contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE,
								Support.getString("FILE_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
			_contextMenu.addItem(new SQLAnyMenuItem());
			_contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
								Support.getString("FILE_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
		}
		return _contextMenu;
	}

	/*----------------------------------------------------------------------
	 * Toolbar and menu
	 *---------------------------------------------------------------------*/

	/**
	 * Return a mask for all of the viewer toolbar buttons that should be
	 * enabled. The method is passed an enumeration of currently selected
	 * items that the toolbar buttons act upon.
	 */
	public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
		int buttons = 104;
		if (selectedItems != null && ((DirectoryBO) getParent()).canPasteItems(selectedItems)) {
			// Enable Paste
			buttons |= 0x10;
		}
		return buttons;
	}

	/*----------------------------------------------------------------------
	 * Command handling
	 *---------------------------------------------------------------------*/

	/**
	 * Handles commands issued by clicking on a specific toolbar or context
	 * menu button.
	 */
	public void onCommand(JFrame parent, int command, Enumeration selectedItems, int selectedCount) {
		switch (command) {
			case 100:
				handleOpen(selectedItems);
				break;

			case 106:
				deleteItems(parent, selectedItems);
				break;

			case 107:
				if (FileProperties.showDialog(parent, this)) {
					redisplay();
				}
				break;

			case 3223:
				handleRename(parent);
				break;

			case 102:
				break;

			default:
				getParent().onCommand(parent, command, selectedItems, selectedCount);
				break;
		}
	}

	// Handles renaming the file.
	private void handleRename(JFrame parent) {
		String oldName = _fso.getName();
		String message = Support.getString("FILE_SENT_RENAME_ENTER_NEW_NAME");
		String newName = oldName;
		while (true) {
			newName = (String) SybOptionPane.showInputDialog(parent, message, Support.getString("FILE_WINT_RENAME"),
									JOptionPane.PLAIN_MESSAGE, null, null, newName);
			if (newName == null) {
				return; // user cancelled
			}
			File newPath = new File(_fso.getFile().getParent(), newName);
			if (_fso.rename(newPath)) {
				break;
			}
									
			message = MessageText.format(Support.getString("FILE_ERRM_RENAME_FAILED"), new Object[] { newName });
			message += "\n" + Support.getString("FILE_SENT_RENAME_ENTER_NEW_NAME");
		}

		setDisplayName(newName);
		redisplay();
	}

	// Deletes the given files.
	public void deleteItems(JFrame parent, ArrayList items, boolean prompt) {

		if (prompt) {
			if (!DeleteObjectsDialog.showDialog(parent, items)) {
				return;
			}
		}
		for (int i = 0 ; i < items.size() ; i++) {
			Object obj = items.get(i);
			if (obj instanceof DirectoryBO) {
				DirectoryBO dir = (DirectoryBO) items.get(i);
				FileSystemObject fso = dir.getFileSystemObject();
				if (fso.delete()) {
					dir.remove();
				}
				else {
					Support.showError(MessageText.format(Support.getString("DIRECTORY_ERRM_DELETE_FAILED"),
							  	      new Object[] { fso.getName() }));
				}
			}
			else if (obj instanceof FileBO) {
				FileBO file = (FileBO) obj;
				FileSystemObject fso = file.getFileSystemObject();
				if (fso.delete()) {
					file.remove();
				}
				else {
					Support.showError(MessageText.format(Support.getString("FILE_ERRM_DELETE_FAILED"),
							  	      new Object[] { fso.getName() }));
				}
			}
		}
	}

	// Handles calling the registered applications to open this file.
	private void handleOpen(Enumeration selectedItems) {
		Desktop desktop = Desktop.getDesktop();
		while (selectedItems.hasMoreElements()) {
			FileBO file = (FileBO) selectedItems.nextElement();
			try {
				File f = file._fso.getFile();
				if (f.exists()) {
					desktop.open(file._fso.getFile());
				}
				else {
					file.remove();
					Support.showError(MessageText.format(Support.getString("FILE_ERRM_OPEN_FAILED_DOES_NOT_EXIST"),
							  	      new Object[] { f.getName() }));
				}
			} catch (IOException ioe) {
				Support.showError("The file could not be opened.\n" + ioe.getLocalizedMessage());
			}
		}
	}

	/*----------------------------------------------------------------------
	 * Return a copy of this object
	 *--------------------------------------------------------------------*/

	/**
	 * Return a copy of this object.
	 */
	public SCItem4 getDuplicateItem() {
		FileSystemObject fso = new FileSystemObject(_fso.getFile());
		return new FileBO(getParent(), fso);
	}

	/*----------------------------------------------------------------------
	 * Drag and drop
	 *--------------------------------------------------------------------*/

	/**
	 * Return the file object for a file that is being dragged and dropped.
	 */
	public File getTransferableFile() {
		return _fso.getFile();
	}

}
