/*
 * Shows one directory, wrapped in a FileSystemObject, as a container node in a viewer tree. Its
 * child items list subdirectories first, then files, and it offers menus, toolbar buttons and task
 * lists for creating directories and network shares, renaming, deleting, properties and pasting.
 * onCommand receives numeric command ids and sends each to a handler; ids it does not know go to
 * the parent, and network share creation goes to the enclosing NetworkShareSetBO.
 * getEnabledViewerToolBarButtons stores the paste verdict in _canPaste, and getContextMenu later
 * reads it. Pastes and drops accept operating-system file lists and this plugin's FileBO and
 * DirectoryBO items, and refuse to put a directory inside its own subtree.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCItem;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.viewer.TransferableSCItem;
import com.sybase.mobilink.FileSystemObject;
import com.sybase.mobilink.NetworkShare;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;
import com.sybase.util.SybOptionPane;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class DirectoryBO extends SQLAnyBaseContainer
{
    /**
     * Column ids for the headers, getDisplayName and getComparable; getDisplayName also handles
     * ids 0, 1 and 2, so these start at 10 to stay distinct from them.
     */
    static final int COL_NAME 		= 10;
    static final int COL_SIZE 		= 11;
    static final int COL_TYPE 		= 12;
    static final int COL_DATE_MODIFIED = 13;
    
    /**
     * Class names that findPastableDataFlavor matches against, so only this plugin's directory and
     * file items qualify as pasted data.
     */
    private static final String[] PASTABLE_CLASS_NAMES 		=	
	new String[] { DirectoryBO.class.getName(), FileBO.class.getName() };

    /**
     * Set by the constructor and nulled by releaseResources; nearly every method dereferences it,
     * so none of them may run after release.
     */
    private FileSystemObject _fso = null;
    /**
     * Used to forward network share creation and to name the owning project in the task list.
     */
    private NetworkShareSetBO _networkShareSetBO;

    /**
     * Created on the first getContextMenu call, which builds the cached menu.
     */
    private SQLAnyMenuItem _pasteContextMenuItem = null;
    /**
     * Written only by getEnabledViewerToolBarButtons and read by getContextMenu, so the paste item
     * shows whatever the last toolbar query found.
     */
    private boolean _canPaste = false;
	
    DirectoryBO(SQLAnyBaseContainer parent, FileSystemObject fso) {
        super(fso.getName(), fso.isDirectory(), parent);
        _fso = fso;

        // A network share shown at the top level has the share set as its direct parent; deeper
        // directories find it by searching their ancestors.
        if (parent instanceof NetworkShareSetBO) {
	    _networkShareSetBO = (NetworkShareSetBO)parent;
        } else {
	    _networkShareSetBO = (NetworkShareSetBO) parent.
		getAncestor(NetworkShareSetBO.class);
        }
    }

    public void releaseResources()
    {
	_fso = null;
	_pasteContextMenuItem = null;
	super.releaseResources();
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    FileSystemObject getFileSystemObject() {
        return _fso;
    }

    /**
     * A null icon from the file system object marks the directory as unavailable. Children of the
     * share set are share roots and always get the share icon, enabled or disabled; other
     * directories use their own icon, or the disabled share icon when it is missing.
     */
    public Icon getImage(boolean isSmallIcon) {
        Icon baseImage = _fso.getIcon();
        boolean isEnabled = baseImage != null;

        if (getParent() instanceof NetworkShareSetBO) {
            return isEnabled ? MLPluginImageConstants.ICON_NETWORKSHARE :
                MLPluginImageConstants.ICON_NETWORKSHARE_DIS;
        }

        return isEnabled ? baseImage :
            MLPluginImageConstants.ICON_NETWORKSHARE_DIS;
    }

    /**
     * Populates only once. setOpened runs only after populate succeeds, so a failed open leaves
     * the node unopened and the next open retries; the error dialog names the directory and the
     * exception text.
     */
    public boolean open() {
        if (!isOpened()) {
            _setHeadingInfo();

            try {
                populate(); // can throw
                setOpened(true);
            } catch (SQLAnyException ex) {
		String msg = MessageText.format(Support.getString(
		    "DIRECTORY_ERRM_OPEN_FAILED"), new Object[] { _fso.getName(),
		    ex.getLocalizedMessage() });

	        Support.showError(msg);

                return false;
            }
        }

        return true;
    }

    /**
     * Builds four columns: name 150, size 75, type 125 and date modified 150 wide. Each column
     * gets a sort-menu label and a short table heading.
     */
    private void _setHeadingInfo() {
        SQLAnyHeader[] headings = new SQLAnyHeader[] {
            SQLAnyHeader.getInstance(Support.getString(
                "DIRECTORY_TABP_SORT_MENU_NAME"), Support.getString(
		    "DIRECTORY_TABP_TBLH_ABRV_NAME"), COL_NAME, 150),
 	    SQLAnyHeader.getInstance(Support.getString(
                "DIRECTORY_TABP_SORT_MENU_SIZE"), Support.getString(
		    "DIRECTORY_TABP_TBLH_ABRV_SIZE"), COL_SIZE, 75),
 	    SQLAnyHeader.getInstance(Support.getString(
                "DIRECTORY_TABP_SORT_MENU_TYPE"), Support.getString(
		    "DIRECTORY_TABP_TBLH_ABRV_TYPE"), COL_TYPE, 125),
 	    SQLAnyHeader.getInstance(Support.getString(
                "DIRECTORY_TABP_SORT_MENU_DATE_MODIFIED"),
                Support.getString("DIRECTORY_TABP_TBLH_ABRV_DATE_MODIFIED"),
		COL_DATE_MODIFIED, 150)
	};

        // alignment
	headings[1].setAlignment(SwingConstants.RIGHT);

        setHeadingInfo(headings, new int[] { COL_NAME, COL_SIZE, COL_TYPE,
            COL_DATE_MODIFIED }, COL_NAME);
    }

    /**
     * Makes two passes over the same children so every subdirectory is added before any file. For
     * example, children [a.txt, sub, b.txt] are added as sub, a.txt, b.txt. A null child array
     * adds nothing. Entries that are neither directories nor files are skipped.
     */
    public void populate() throws SQLAnyException {
	FileSystemObject[] fileObjs = _fso.getChildren();

	if (fileObjs != null) {
	    int i;

	    for (i = 0; i < fileObjs.length; i++) {
	        FileSystemObject fileObj = fileObjs[i];

	        if (fileObj.isDirectory()) {
	            SQLAnyBaseItem item;
	
		    item = new DirectoryBO(this, fileObj);
	
		    // Only directory items get sorting type -1; file items keep the default.
		    item.setSortingType(-1);
		    addItem(item);
	        }
	    }
	    
 	    for (i = 0; i < fileObjs.length; i++) {
		FileSystemObject fileObj = fileObjs[i];
		
		if (fileObj.isFile()) {
		    SQLAnyBaseItem item;
    
		    item = new FileBO(this, fileObj);
    
		    addItem(item);
		}
	    }
	}
    }
   
    /**
     * Rebuilt on every call. The new-directory item (3017) is enabled only when this directory has
     * an icon, and a plain Icon that is not an ImageIcon falls back to the stock new-directory
     * image. The new network share item (3016) is always enabled.
     */
    public SCMenu getCreationMenu() {
        Icon baseImage = _fso.getIcon();
        boolean isEnabled = baseImage != null;

//      If baseImage is null (isEnabled is false), disable is not only the 
//      overlay but the entire image (there is no base image)
//
        ImageIcon image =  isEnabled && (baseImage instanceof ImageIcon) ? 
            ImageUtils.addNewOverlay((ImageIcon)baseImage) : 
            MLPluginImageConstants.ICON_NEW_DIRECTORY;

        _creationMenu = new SQLAnyMenu();

        // Command 3017 is routed to handleCreateDirectory by onCommand.
        _creationMenu.addItem(new SQLAnyMenuItem(
	    3017, image, 
		Support.getString("DIRECTORY_TABP_CREA_MENE_DIRECTORY"), Support.
		    getString("CREA_MHNT_NEW_DIRECTORY"), null, isEnabled));
        _creationMenu.addItem(new SQLAnyMenuItem());
        _creationMenu.addItem(new SQLAnyMenuItem(
	    3016, 
	    MLPluginImageConstants.ICON_NEW_NETWORKSHARE,
	    Support.getString("DIRECTORY_TABP_CREA_MENE_NETWORK_SHARE"),
	    Support.getString("CREA_MHNT_NEW_NETWORK_SHARE")));

        return _creationMenu;
    }

    /**
     * Same enabling rule as getCreationMenu. The array holds the network share button, a null
     * entry, then the directory button, and it is rebuilt each call.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        Icon baseImage = _fso.getIcon();
        boolean isEnabled = baseImage != null;

//      If baseImage is null (isEnabled is false), disable is not only the 
//      overlay but the entire image (there is no base image)
//
        ImageIcon directoryImage =  isEnabled && (baseImage instanceof 
            ImageIcon) ? ImageUtils.addNewOverlay((ImageIcon)baseImage) : 
            MLPluginImageConstants.ICON_NEW_DIRECTORY;

        _creationToolBar = new SQLAnyToolBarButton[] { new SQLAnyToolBarButton(
                3016,
                MLPluginImageConstants.ICON_NEW_NETWORKSHARE,
                Support.getString("CREA_TTIP_NEW_NETWORK_SHARE")),
                null,
                new SQLAnyToolBarButton(3017, directoryImage,
                    Support.getString("CREA_TTIP_NEW_DIRECTORY"), isEnabled) };
 
        return (SCToolBarButton[])_creationToolBar;
    }

    /**
     * The menu is built once and cached, but the paste item's enabled state is reset from
     * _canPaste on every call. Rename (3223), delete (106), paste (103) and properties (107) map
     * to onCommand cases; copy (102) is consumed there without further action.
     */
    public SCMenu getContextMenu(boolean actionPerformedOnThis,
        Enumeration transferables) {
			
        if (_contextMenu == null) {
            _contextMenu = new SQLAnyMenu();

            _contextMenu.addItem(new SQLAnyMenuItem(
                3223,
                Support.ICON_BLANK,
                Support.getString("DIRECTORY_CTXT_MENU_RENAME"),
                Support.getString("MHNT_RENAME")));

            _contextMenu.addItem(new SQLAnyMenuItem());

 	    _contextMenu.addItem(new SQLAnyMenuItem(
               102,
               Support.ICON_COPY,
               Support.getString("DIRECTORY_CTXT_MENU_COPY"),
               Support.getString("MHNT_COPY")));
 
	    _contextMenu.addItem(new SQLAnyMenuItem(
 		106,
		Support.ICON_DELETE,
		Support.getString("DIRECTORY_CTXT_MENU_DELETE"),
		Support.getString("MHNT_DELETE")));
 
	    _contextMenu.addItem(new SQLAnyMenuItem());

	    _pasteContextMenuItem = new SQLAnyMenuItem(
	        103,
 		Support.ICON_PASTE,
 		Support.getString("DIRECTORY_CTXT_MENU_PASTE"),
 		Support.getString("MHNT_PASTE"));
	    _contextMenu.addItem(_pasteContextMenuItem);
 
	    _contextMenu.addItem(new SQLAnyMenuItem());

            _contextMenu.addItem(new SQLAnyMenuItem(
                107,
                Support.ICON_PROPERTIES,
                Support.getString("DIRECTORY_CTXT_MENU_PROPERTIES"),
                Support.getString("MHNT_PROPERTIES")));
        }

	_pasteContextMenuItem.setEnabled(_canPaste);

        return _contextMenu;
    }

    /**
     * Returns three lists: add network share (3016), the provider's other-projects list, and a
     * list whose work-with-project item (3501) is labelled with the owning project's display name
     * and icon, found through _networkShareSetBO.
     */
    public SCTaskList[] getSCTaskLists() {
        DefaultSCTaskList networkShare =
            new DefaultSCTaskList(Support.getString("TSKL_NETWORK_SHARE"),
                new SCTaskItem[] {
                    new DefaultSCTaskItem(
                        3016,
                        Support.getString("TASK_ADD_NETWORK_SHARE"),
                        MLPluginImageConstants.ICON_NEW_NETWORKSHARE_TASK,
                        null)
            }, null, true);

	DefaultSCTaskList otherProjects = 
	    Support.getProviderBO().createOtherProjectsTaskList(this);

        DefaultSCTaskList otherTaskList = ProviderBO.getOtherTaskList(
            new DefaultSCTaskItem(
                3501,
                MessageText.format(Support.getString("TASK_WORK_WITH_PROJECT"),
                    new Object[] {
                        _networkShareSetBO.getProjectBO().getDisplayName() }),
                _networkShareSetBO.getProjectBO().getImage(true), null),
            new DefaultSCTaskItem(
                3422,
                Support.getString("TASK_HELP_ON_NETWORK_SHARES"),
                MLPluginImageConstants.ICON_HELP, null));

        return new DefaultSCTaskList[] { networkShare, otherProjects,
	    otherTaskList };
    }

    /**
     * Besides returning the mask, this stores the paste verdict for getContextMenu. With a
     * pasteable clipboard the result is 104 | 0x10 = 120; otherwise it stays 104. Null
     * transferables count as not pasteable.
     */
    public int getEnabledViewerToolBarButtons(Enumeration transferables) {
	int enabledBits = 104;
			    
	_canPaste = transferables != null && canPasteItems(transferables);
	
	if (_canPaste) {
	    enabledBits |= 0x10;
	}

	return enabledBits;
    }

    /**
     * Builds a single contents list panel on the first call and returns the cached array
     * afterwards.
     */
    public Object[] getDetailsPanels(JFrame window) {
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(Support.getString("TABP_CONTENTS"))
        };

        return _detailsPanels;
    }

    public void onCommand(JFrame window, int command,
			  Enumeration transferables,
			  int indexToViewTabToScrollTo) {
	switch (command) {
	case 3223:
	    handleRename(window);
	    break;

	case 3017:
	    handleCreateDirectory(window);
	    break;

	// Network share creation is delegated, so it behaves the same as on the share set node itself.
	case 3016:
	    _networkShareSetBO.onCommand(window, command, transferables, 
                indexToViewTabToScrollTo);
	    break;

	case 106:
	    deleteItems(window, transferables);
	    break;

	// Network share settings are saved by saving the owning project. A plain directory is
	// refreshed instead. Either way, the display name is reread from _fso.
	case 107:
	    if (_fso instanceof NetworkShare) {
	        boolean ok = NetworkShareProperties.showDialog(window, this);

		if (ok) {
		    Support.getProjectBO(this).save();
		    setDisplayName(_fso.getName());
		    redisplay();
		}
	    } else {
	        boolean ok = DirectoryProperties.showDialog(window, this);

		if (ok) {
		    setDisplayName(_fso.getName());
		    refresh();
		    redisplay();
		}
	    }
	
	    break;

	case 102:
	    break;

	// All three ids go to handlePaste; there only 105 deletes the source after copying, making it
	// a move.
	case 103:
	case 104:
	case 105:
	    handlePaste(command, transferables);
	    break;

	// Any other command id is passed unchanged to the parent container.
	default:
	    SQLAnyBaseContainer parentItem = getParent();

	    parentItem.onCommand(window, command, transferables,
				 indexToViewTabToScrollTo);
	}
    }

    /**
     * Processes transferables in order until none remain or keepPasting turns false. A refused
     * drop, a cancelled directory name, or an attempt to put a directory inside itself stops the
     * rest of the paste. Per-item copy failures are reported and the loop carries on.
     */
    private void handlePaste(int command, Enumeration transferables) {
	boolean keepPasting = true;
	
	while (transferables.hasMoreElements() && keepPasting) {
	    Transferable transferable = (Transferable)transferables.nextElement();

	    try {
		if (transferable.isDataFlavorSupported(DataFlavor.
		    javaFileListFlavor)) 
	    	{
		    // Refuses the whole file list if any listed file is this directory or one of its
		    // ancestors.
		    if (!isOKToDropFiles(transferable)) {
		        Toolkit.getDefaultToolkit().beep();
		        keepPasting = false;
		    } else {
		        Object data = transferable.getTransferData(DataFlavor.
			    javaFileListFlavor);
	    
			if (data instanceof List) {
			    Iterator it = ((List)data).iterator();
			    File newFile, source;
	    
			    while (it.hasNext()) {
				Object next = it.next();
	    
				if (next instanceof File) {
				    source = (File)next;
	    
				    // Only plain files from an operating-system file list are copied; directories
				    // in the list are skipped silently.
				    if (source.isFile()) {
					try {
					    // May prompt for a new name when a file with this name exists; null means
					    // the user cancelled, and only this file is skipped.
					    newFile = getDestinationFile(source.getName());
	    
					    if (newFile != null) {
						FileSystemObject.
						    copyFile(newFile, source);
	    
					        FileSystemObject fso = new FileSystemObject(newFile);
	    
						// When the node has not been opened, no item is added here; a later
						// populate lists the copied file from disk.
						if (isOpened()) {
						    addItem(new FileBO(this, fso), true);
						}
					    }
					} catch (IOException ex) {
					    String m = MessageText.format(
						Support.getString(
						    "DIRECTORY_ERRM_COPY_FAILED"), 
						new Object[] { source.getName() });
    
					    Support.showDetailsError(ex, m);
					}
				    }
				}
			    }
			}
		    }
		} else {

                    // Plugin items: the flavor must carry a FileBO or DirectoryBO class, otherwise
                    // the transferable is ignored.
                    DataFlavor suppFlavor = SQLAnyBaseItem.
                        findPastableDataFlavor(this, transferable,
                            PASTABLE_CLASS_NAMES, null);

                    if (suppFlavor != null) {
		        Object data = transferable.getTransferData(suppFlavor);
		        File source = null;
			File newFile;
			
		        try {
		            if (data instanceof FileBO) {
			        FileBO fileBO = (FileBO)data;
	
			        source = fileBO.getFileSystemObject().getFile();
	
		        newFile = getDestinationFile(source.getName());
	
		        if (newFile != null) {
			    FileSystemObject.copyFile(newFile, source);

			    if (isOpened()) {
				addItem(new FileBO(this, 
				    new FileSystemObject(newFile)), true);
			    }

		            // Move: after a successful copy the source file is deleted and its old parent
		            // directory is refreshed. If the delete fails, an error names the source path
		            // and the copy is kept.
		            if (command == 105) {
			        if (source.delete()) {
				    SQLAnyBaseContainer parent = (SQLAnyBaseContainer)
				        fileBO.getParent();

				    if (parent != null && parent instanceof
				        DirectoryBO) 
				    {
			                ((DirectoryBO)parent).refresh();
				    }
				} else {
				    String m = MessageText.format(
				        Support.getString(
					    "DIRECTORY_ERRM_DELETE_FAILED"),
					new Object[] { source.getPath() });

				    Support.showError(m);
				}
		            }
		    	}
		    } else if (data instanceof DirectoryBO) {
			DirectoryBO dirBO = (DirectoryBO)data;
	
			source = dirBO.getFileSystemObject().getFile();
	
			newFile = getDestinationDirectory(source.getName());
	
			// A cancelled name prompt stops all remaining pastes, not only this directory.
			if (newFile == null) {
			    keepPasting = false;
			} else {
	    
			// Example: source /a with destination /a/b/a walks up to /a, so the copy is refused
			// with a beep, because it would recurse into its own output.
			if (isFileParentOfFile(source, newFile)) {
			    keepPasting = false;
			    Toolkit.getDefaultToolkit().beep();
			} else {
			if (newFile != null && !newFile.equals(source)) {
			    // Copies source into this directory under the chosen name, which can differ from
			    // the source name when the user renamed it.
			    FileSystemObject.copyDirectory(_fso.getFile(),
			        newFile.getName(), source);

			    if (isOpened()) {
			        FileSystemObject fso =
				    new FileSystemObject(newFile);
			        DirectoryBO newDirBO = new DirectoryBO(this, fso);

			        addItem(newDirBO, true);

			        // The new directory item is selected after being added.
			        newDirBO.select();
			    }

			    // Move: deletes the whole source tree only after the copy returns, then refreshes
			    // the source's parent.
			    if (command == 105) {
			        FileSystemObject.deleteDirectory(source);

				dirBO.refreshParent();
			    }
			}
			}
		    }
		}
		} catch (IOException ex) {
		    // Copy or delete I/O failures are reported with the source name; a failure before the
		    // source is known shows nothing.
		    if (source != null) {
		        String m = MessageText.format(Support.getString(
			        "DIRECTORY_ERRM_DELETE_FAILED"),
			    new Object[] { source.getName() });

		        Support.showDetailsError(ex, m);
		    }
   		}
	    }
		}
	    } catch (UnsupportedFlavorException ex) {
		Support.showDetailsError(ex,
		    Support.getString("DIRECTORY_ERRM_PASTE_FAILED"));
	    } catch (IOException ex) {
		Support.showDetailsError(ex,
		    Support.getString("DIRECTORY_ERRM_PASTE_FAILED"));
	    } catch (InvalidDnDOperationException ex) {
		Support.showDetailsError(ex,
		    Support.getString("DIRECTORY_ERRM_PASTE_FAILED"));
	    }
        }
    }

    /**
     * Proposes defaultName inside this directory and asks again while a plain file of that name
     * exists, prefilling the last name. Cancelling returns null. Only an existing file triggers
     * the prompt, so a directory with the same name returns that path at once. Example: pasting
     * report.txt over an existing report.txt prompts; typing report2.txt, which is free, returns
     * dir/report2.txt.
     */
    private File getDestinationFile(String defaultName) {
	File newFileObject = null;
	File newFile = null;

	do {
	    newFile = new File(_fso.getFile(), defaultName);

	    if (newFile.exists() && newFile.isFile()) {
		String msg = MessageText.format(
		    "There is already a file called \"{0}\". Enter a different name.",
		    new Object[] { defaultName });

		defaultName = (String)SybOptionPane.showInputDialog(
		    Support.getViewerFrame(), msg,
		    "Rename File",
		    JOptionPane.WARNING_MESSAGE,
		    UIManager.getIcon("OptionPane.warningIcon"), null,
		    defaultName);
	    } else {
		newFileObject = newFile;
	    }
	} while (newFileObject == null && defaultName != null);

	return newFileObject;
    }

    /**
     * Mirror of getDestinationFile for directories: the prompt repeats only while a directory of
     * that name exists, and a file with the same name does not trigger it.
     */
    private File getDestinationDirectory(String defaultName) {
	File newDirectoryObject = null;
	File newDirectory = null;

	do {
	    newDirectory = new File(_fso.getFile(), defaultName);

	    if (newDirectory.exists() && newDirectory.isDirectory()) {
		String msg = MessageText.format(
		    "There is already a directory called \"{0}\". Enter a different name.",
		    new Object[] { defaultName });

		defaultName = (String)SybOptionPane.showInputDialog(
		    Support.getViewerFrame(), msg,
		    "Rename Directory",
		    JOptionPane.WARNING_MESSAGE,
		    UIManager.getIcon("OptionPane.warningIcon"), null,
		    defaultName);
	    } else {
		newDirectoryObject = newDirectory;
	    }
	} while (newDirectoryObject == null && defaultName != null);

	return newDirectoryObject;
    }

    /**
     * The new name is resolved in the same parent directory. If the rename fails, the prompt
     * returns prefilled with the failed input and an error line above the original question;
     * cancel exits without changes.
     */
    private void handleRename(JFrame window) {
	String defaultName = _fso.getName();
	String message = Support.getString("DIRECTORY_SENT_RENAME_ENTER_NEW_NAME");

	while (true) {
	    String userInput = (String)SybOptionPane.showInputDialog(window,
		message, Support.getString("DIRECTORY_WINT_RENAME"), 
		JOptionPane.PLAIN_MESSAGE, null, null, defaultName);

	    if (userInput == null) {
		break;
	    }

	    File file = new File(_fso.getFile().getParent(), userInput);

	    if (_fso.rename(file)) {
		setDisplayName(userInput);
		refresh();
		redisplay();
		break;
	    }

	    defaultName = userInput;
	    message = MessageText.format(Support.getString(
		"DIRECTORY_ERRM_RENAME_FAILED"), new Object[] { userInput }) + "\n" +
		Support.getString("DIRECTORY_SENT_RENAME_ENTER_NEW_NAME");
	}
    }

    /**
     * Input is trimmed, and mkdirs also creates missing intermediate directories, so "a/b" yields
     * nested folders. mkdirs returns false for an existing directory, so an existing name
     * re-prompts with an error. The item is added whether or not this node has been opened.
     */
    private void handleCreateDirectory(JFrame window) {
    
	File newDir;
        String defaultName = Support.getString("DIRECTORY_SUBT_DEFAULT_NEW_DIRECTORY_NAME");
	String message = Support.getString("DIRECTORY_SENT_CREATE_ENTER_NAME");

	while (true) {
	    String userInput = (String)SybOptionPane.showInputDialog(window,
		message, Support.getString("DIRECTORY_WINT_CREATE"),
		JOptionPane.PLAIN_MESSAGE, null, null, defaultName);

	    if (userInput == null) {
		return;
	    }

	    newDir = new File(_fso.getFile(), userInput.trim());

	    if (newDir.mkdirs()) {
	        break;
	    }

	    defaultName = userInput;
	    message = MessageText.format(Support.getString(
		"DIRECTORY_ERRM_CREATE_FAILED"), new Object[] { userInput }) + 
		"\n" + Support.getString("DIRECTORY_SENT_CREATE_ENTER_NAME");
	}

	FileSystemObject fso = new FileSystemObject(newDir);

	DirectoryBO newDirBO = new DirectoryBO(this, fso);
	addItem(newDirBO, true);
    }

    /**
     * A first pass only decides whether the confirmation text uses the network share warning. In
     * the second pass, network shares are removed from the project and not deleted on disk, while
     * other directories and files are deleted through their FileSystemObject. A failed delete
     * shows an error and keeps the item. Items of other types are ignored.
     */
    public void deleteItems(JFrame window, ArrayList items, boolean confirm) {
	boolean networkSharePresent = false;

	boolean hasOneOrMoreNetworkShares = false;

	for (int i = 0; i < items.size(); i++) {
            Object child = items.get(i);

            if (child instanceof DirectoryBO) {
		DirectoryBO dirBO = (DirectoryBO)child;
		FileSystemObject fso = dirBO.getFileSystemObject();

                if (fso instanceof NetworkShare) {
		    hasOneOrMoreNetworkShares = true;
		    break;
                }
            }
        }

	String additionalMessage = Support.getString(
	    hasOneOrMoreNetworkShares ? "NETWORKSHARE_WARN_DELETE" : 
	    "DIRECTORY_WARN_DELETE");

	if (confirm) {
            if (!DeleteObjectsDialog.showDialog(window, items, false,
                additionalMessage)) 
	    {
                return;
            }
        }

	ProjectBO projectBO =  Support.getProjectBO(this);
	Project project = projectBO.getProject();
        Object child;

	for (int i = 0; i < items.size(); i++) {
	    child = items.get(i);

	    if (child instanceof DirectoryBO) {
		DirectoryBO dirBO = (DirectoryBO)child;
		FileSystemObject fso = dirBO.getFileSystemObject();

		if (fso instanceof NetworkShare) {
		    project.removeNetworkShare((NetworkShare)fso);
		    networkSharePresent = true;
		    dirBO.remove();
		} else if (fso.delete()) {
		    dirBO.remove();
		} else {
		    String m = MessageText.format(Support.getString(
			"DIRECTORY_ERRM_DELETE_FAILED"), new Object[] { fso.getName() });

		    Support.showError(m);
		}
	    } else if (child instanceof FileBO) {
		FileBO fileBO = (FileBO)child;
		FileSystemObject fso = fileBO.getFileSystemObject();

		if (fso.delete()) {
		    fileBO.remove();
		} else {
		    String m = MessageText.format(Support.getString(
			"FILE_ERRM_DELETE_FAILED"), new Object[] { fso.getName() });

		    Support.showError(m);
		}
	    }
	}
        
        // The project is saved once, after all removals, and only if at least one share was
        // removed.
        if (networkSharePresent) {
	    projectBO.save();
        }
    }

    /**
     * Ids 0, 1 and COL_NAME give the name and 2 gives the full path. COL_SIZE has no case, so
     * directories show an empty size. The date is formatted from the file system object's
     * last-modified time.
     */
    public String getDisplayName(int columnIndex) {
        String displayName = "";
        long lastModified;

	switch (columnIndex) {
	case 0:
	case 1:
	case COL_NAME:
	    displayName = _fso.getName();
	    break;

	case 2:
	    displayName = _fso.getFile().getPath();
	    break;

	case COL_TYPE:
	    displayName = Support.getString("TBLC_FILE_FOLDER");	
	    break;

	case COL_DATE_MODIFIED:
	    lastModified = _fso.getLastModified();

	    displayName = SQLAnyUtils.getDisplayTimestamp(
		new Timestamp(lastModified), false);
	    break;

	}

	return displayName;
    }

    /**
     * Only the date column gets a comparable value (the autoboxed last-modified long); every other
     * column returns null.
     */
    public Comparable getComparable(int columnIndex) {
	switch (columnIndex) {

	case COL_DATE_MODIFIED:
	    return _fso.getLastModified();
	}

	return null;
    }

    /**
     * Operating-system file lists decide at once, with ACTION_COPY or none, and stop the scan. For
     * plugin items, every transferable must offer a pasteable flavor; one that does not makes the
     * result ACTION_NONE. An empty enumeration also returns ACTION_NONE.
     */
    public int queryDropItems(int allowedActions, DataFlavor[] flavors,
	Enumeration transferables) {
	int action = DnDConstants.ACTION_NONE;

	while (transferables.hasMoreElements()) {
	    Transferable transferable = (Transferable)transferables.nextElement();

	    if (transferable.isDataFlavorSupported(DataFlavor.
		javaFileListFlavor)) 
	    {
		action = isOKToDropFiles(transferable) ?
		    DnDConstants.ACTION_COPY : DnDConstants.ACTION_NONE;
		break;
	    }

            DataFlavor suppFlavor = SQLAnyBaseItem.
		    findPastableDataFlavor(this, transferable, 
			PASTABLE_CLASS_NAMES, null);
       
	    if (suppFlavor == null) {
       		action = DnDConstants.ACTION_NONE;
		break;
	    }
	    
	    action = allowedActions;
	}
	
	return action;
    }

    /**
     * Returns false only when some dropped File is this directory or one of its ancestors. Data
     * that is not a List, or that cannot be read, is treated as acceptable, and the later paste
     * reports any read failure.
     */
    private boolean isOKToDropFiles(Transferable transferable) {
	try {
	    File destDir = _fso.getFile();
	    Object data = transferable.getTransferData(DataFlavor.
		javaFileListFlavor);
    
	    if (data instanceof List) {
		Iterator it = ((List)data).iterator();
    
		while (it.hasNext()) {
		    Object next = it.next();
    
		    if (next instanceof File) {
			if (isFileParentOfFile((File)next, destDir)) {
			    return false;
			}
		    }
		}
	    }
	} catch (IOException ex) {
	    /* OK */
	} catch (UnsupportedFlavorException ex) {
	    /* OK */
	}

	return true;
    }

    /**
     * Walks up from childFile and includes childFile itself, so equal paths count. Example: parent
     * /p and child /p/q/r go r, q, p and match. File.equals compares path names without resolving
     * them, so a relative path never matches its absolute form.
     */
    private static boolean isFileParentOfFile(File parentFile, File childFile) {
        for (File file = childFile; file != null; file = file.getParentFile()) {
            if (file.equals(parentFile)) {
		return true;
	    }
	}

	return false;
    }

    /**
     * Transferables that are not TransferableSCItem, such as file lists, are skipped here. Any
     * other item type makes the result false, as does a directory that is this directory or one of
     * its ancestors. An empty enumeration yields true.
     */
    boolean canPasteItems(Enumeration itemsToPaste) {
	boolean canPasteItems = true;

	while (itemsToPaste.hasMoreElements()) {
	    Object transferable = itemsToPaste.nextElement();
	    
	    if (!(transferable instanceof TransferableSCItem)) {
		continue;
	    }

	    TransferableSCItem transferableSCItem =
		(TransferableSCItem)transferable;
	    SCItem scItem = transferableSCItem.getSCItem();

	    if (!(scItem instanceof FileBO) && 
		!(scItem instanceof DirectoryBO)) 
	    {
		canPasteItems = false;
		break;
	    }

	    if (scItem instanceof DirectoryBO) {
		File possibleAncestor = ((DirectoryBO)scItem).getFileSystemObject().getFile();

		File descendant = _fso.getFile();

		if (isFileParentOfFile(possibleAncestor, descendant)) {
		    return false;
		}
	    }
	}

	return canPasteItems;
    }

   /**
    * The duplicate wraps a fresh FileSystemObject for the same file and has the same parent.
    */
   public SCItem4 getDuplicateItem() {
       FileSystemObject fso = new FileSystemObject(_fso.getFile());

       return new DirectoryBO(getParent(), fso);
    }

    public File getTransferableFile() {
        return _fso.getFile();
    }

}

// end of DirectoryBO.java
