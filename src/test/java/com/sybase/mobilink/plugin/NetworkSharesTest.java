/*
 * Drives the network-share features of the plugin end to end through a console started in test
 * mode inside a temporary directory, and checks both the business objects and the real files and
 * project file on disk. start builds a fresh console, saves an empty project, registers and opens
 * it under the provider, and opens its network-share folder, which each test then works on.
 * Dialogs and prompts are answered by static test drivers installed just before a command runs:
 * dialog fills text fields and presses a button, and answer queues replies. cleanUp clears both
 * drivers and disposes every window so that nothing reaches the next test.
 */
package com.sybase.mobilink.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybase.central.Console;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCItem;
import com.sybase.central.viewer.TransferableSCItem;
import com.sybase.mobilink.NetworkShare;
import com.sybase.mobilink.Project;
import com.sybase.util.SybOptionPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetworkSharesTest {
    /**
     * JUnit gives each test a new empty directory, which holds the console profile, the project
     * folder and every shared folder.
     */
    @TempDir
    Path _dir;
    private Console _console;
    private JFrame _frame;
    private Project _project;
    private NetworkShareSetBO _shares;

    /**
     * The order of steps matters: test mode and the answer are set before the console is built,
     * and the project is saved before its business object wraps it. The share folder is looked up
     * by its resource-string name only after the project has opened.
     */
    @BeforeEach
    void start() throws Exception {
        // Answer 0 is the value the tests treat as Yes to console questions;
        // duplicateNamesAreRefused switches it to 1 for No and back again.
        Console.testMode = true;
        Console.testAnswer = 0;
        _console = new Console(Console.VERSION, _dir.resolve("profile").toFile());
        assertTrue(_console.start(Console.PLUGIN_CLASS, new String[0]));
        _frame = Support.getViewerFrame();
        _project = new Project(_dir.resolve("proj").toFile());
        _project.save();
        ProjectBO projectBO = new ProjectBO(Support.getProviderBO(), _project);
        Support.getProviderBO().addItem(projectBO);
        assertTrue(projectBO.open());
        _shares = (NetworkShareSetBO) projectBO.findItem(Support.getString("NETWORKSHARE_FOLD_FLDR_NETWORK_SHARES"));
        assertTrue(_shares.open());
    }

    /**
     * The drivers are static fields, so if they stayed set they would answer dialogs in later
     * tests.
     */
    @AfterEach
    void cleanUp() {
        SCDialogSupport.testDriver = null;
        SybOptionPane.testDriver = null;
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * Depth-first walk that appends text fields in component order and returns the same list.
     * dialog maps its texts to fields by this order. A text field is collected but not searched
     * any further.
     */
    private static List<JTextField> fields(Container c, List<JTextField> found) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) {
                found.add((JTextField) child);
            } else if (child instanceof Container) {
                fields((Container) child, found);
            }
        }
        return found;
    }

    /** Runs the dialog the command opens: sets its text fields (null: leave) and presses the button. */
    private void dialog(Runnable command, int button, String... texts) {
        // The driver is installed before the command runs so that the dialog finds it when it
        // opens. Text i goes to the i-th field found, so a null skips a field, and more texts than
        // fields would throw IndexOutOfBoundsException.
        SCDialogSupport.testDriver = d -> {
            List<JTextField> f = fields(d.getJDialog().getContentPane(), new ArrayList<>());
            for (int i = 0; i < texts.length; i++) {
                if (texts[i] != null) {
                    f.get(i).setText(texts[i]);
                }
            }
            d.press(button);
        };
        command.run();
    }

    /**
     * Sets the add-share wizard's first field to the folder path and its second to the display
     * name. With a null name the second field is left as the wizard fills it, and the share is
     * looked up by folder name, for example docs. The result is null when no share has that name,
     * such as when the wizard stayed open.
     */
    private DirectoryBO addShare(File dir, String name) {
        dialog(() -> _shares.onCommand(_frame, 3016, null, 0), SCDialogSupport.FINISH, dir.getPath(), name);
        return (DirectoryBO) _shares.findItem(name == null ? dir.getName() : name);
    }

    /** Expands the console's tree along the items and selects the last. */
    private void showInConsole(SCItem... path) {
        JTree tree = _console.getTree();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // Each item is matched by identity against the user objects of the current node's
        // children. When no child matches, the node stays where it is, and the final assertion
        // catches the mismatch.
        for (SCItem item : path) {
            tree.expandPath(new TreePath(node.getPath()));
            for (int i = 0; i < node.getChildCount(); i++) {
                if (((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject() == item) {
                    node = (DefaultMutableTreeNode) node.getChildAt(i);
                    break;
                }
            }
        }
        assertEquals(path[path.length - 1], node.getUserObject());
        tree.setSelectionPath(new TreePath(node.getPath()));
    }

    /**
     * Business objects are wrapped as TransferableSCItem, while Transferables pass through
     * unchanged. With no arguments the enumeration is empty, which is what commands that act on
     * the item itself are given.
     */
    private static Enumeration<Object> items(Object... items) {
        List<Object> list = new ArrayList<>();
        for (Object o : items) {
            list.add(o instanceof Transferable ? o : new TransferableSCItem((SCItem) o));
        }
        return Collections.enumeration(list);
    }

    /**
     * Offers only the Java file-list flavor, as a desktop drop would. getTransferData ignores the
     * flavor it is asked for and returns the files as an immutable list.
     */
    private static Transferable fileList(File... files) {
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[]{DataFlavor.javaFileListFlavor}; }

            public boolean isDataFlavorSupported(DataFlavor f) { return f.equals(DataFlavor.javaFileListFlavor); }

            public Object getTransferData(DataFlavor f) { return List.of(files); }
        };
    }

    /**
     * Each prompt takes the next reply in order, whatever its message; once the queue is empty
     * every prompt gets null.
     */
    private void answer(String... inputs) {
        List<String> queue = new ArrayList<>(List.of(inputs));
        SybOptionPane.testDriver = message -> queue.isEmpty() ? null : queue.remove(0);
    }

    @Test
    void addShareSavesProjectAndListsFiles() throws Exception {
        File docs = Files.createDirectories(_dir.resolve("docs")).toFile();
        Files.writeString(docs.toPath().resolve("a.txt"), "x".repeat(3000));
        Files.createDirectory(docs.toPath().resolve("sub"));

        DirectoryBO share = addShare(docs, null);   // the display name follows the folder name
        assertNotNull(share);
        String file = Files.readString(_project.getProjectFile().toPath());
        // The project file is checked as raw text for the element, the quoted name and the folder
        // path, then loaded into a new Project to show that the share survives a reload.
        assertTrue(file.contains("<networkshare") && file.contains("\"docs\"") && file.contains(docs.getPath()), file);
        Project reread = new Project(_project.getDirectory());
        reread.load();
        assertEquals("docs", reread.getNetworkShares()[0].getName());

        // The path runs from the provider down to the share; selecting the share is expected to
        // open the contents tab.
        showInConsole(Support.getProviderBO(), Support.getProjectBO(share), _shares, share);
        assertEquals(Support.getString("TABP_CONTENTS"), _console.getSelectedDetailsTabName());
        List<Object> children = Collections.list(share.getItems());
        // The subfolder sub is listed before a.txt, so folders come first.
        assertTrue(children.get(0) instanceof DirectoryBO && children.get(1) instanceof FileBO);
        FileBO a = (FileBO) children.get(1);
        assertEquals("a.txt", a.getDisplayName(DirectoryBO.COL_NAME));
        // 3000 bytes is expected to show as 2 of the kilobyte unit, so the size is not rounded up
        // to 3.
        assertEquals("2 " + Support.getString("MISC_KILOBYTES_SUFFIX"), a.getDisplayName(DirectoryBO.COL_SIZE));
        assertFalse(a.getDisplayName(DirectoryBO.COL_TYPE).isEmpty());
        assertFalse(a.getDisplayName(DirectoryBO.COL_DATE_MODIFIED).isEmpty());
        assertEquals(Support.getString("TBLC_FILE_FOLDER"), ((DirectoryBO) children.get(0)).getDisplayName(DirectoryBO.COL_TYPE));

        // file properties: rename
        dialog(() -> a.onCommand(_frame, 107, items(), 0), SCDialogSupport.OK, "b.txt");
        // The properties dialog renames the file on disk, not only its display name.
        assertTrue(new File(docs, "b.txt").isFile() && !new File(docs, "a.txt").exists());

        // remove the share: the folder stays, the project file forgets it
        share.onCommand(_frame, 106, Collections.enumeration(List.of(share)), 0);
        // Removal drops the share from the set and logs a console message that ends with the
        // delete warning.
        assertNull(_shares.findItem("docs"));
        assertTrue(_console.getMessages().stream().anyMatch(m -> m.endsWith(Support.getString("NETWORKSHARE_WARN_DELETE"))));
        assertTrue(docs.isDirectory());
        assertFalse(Files.readString(_project.getProjectFile().toPath()).contains("<networkshare"));
    }

    @Test
    void filesAndDirectoriesThroughTheBOs() throws Exception {
        File root = Files.createDirectories(_dir.resolve("root")).toFile();
        Files.writeString(root.toPath().resolve("f.txt"), "data");
        DirectoryBO share = addShare(root, "R");
        // Opening the share loads its items, so findItem below can find d1 and f.txt.
        share.open();

        answer("d1");                                                  // new directory
        share.onCommand(_frame, 3017, items(), 0);
        File d1 = new File(root, "d1");
        assertTrue(d1.isDirectory());
        DirectoryBO d1BO = (DirectoryBO) share.findItem("d1");

        FileBO f = (FileBO) share.findItem("f.txt");
        // The copy is issued on the file and the paste on the target folder, each through the
        // console's item commands.
        _console.itemCommand(f, 102, List.of(f));                       // copy and paste in the console: the source stays
        _console.itemCommand(d1BO, 103, List.of(d1BO));
        assertTrue(new File(d1, "f.txt").isFile() && new File(root, "f.txt").isFile());

        answer("g.txt");                                               // name clash: asks for another name
        // Pasting the copied f.txt into its own folder clashes with itself; the queued answer
        // supplies g.txt, and the copy keeps the file's contents.
        share.onCommand(_frame, 103, items(f), 0);
        assertEquals("data", Files.readString(root.toPath().resolve("g.txt")));

        // d1 is opened before the rename so that it holds an item for f.txt whose path can be
        // checked against the new folder name.
        assertTrue(d1BO.open());
        answer("d2");                                                  // rename a directory: its items follow
        d1BO.onCommand(_frame, 3223, items(), 0);
        File d2 = new File(root, "d2");
        assertTrue(d2.isDirectory() && !d1.exists());
        // The child's file object now points into d2, so a rename updates the items already
        // loaded, not only the folder.
        assertEquals(new File(d2, "f.txt"), ((FileBO) d1BO.findItem("f.txt")).getFileSystemObject().getFile());

        FileBO g = (FileBO) share.findItem("g.txt");
        d1BO.onCommand(_frame, 105, items(g), 0);                      // cut and paste: no source left
        assertTrue(new File(d2, "g.txt").isFile());
        assertFalse(new File(root, "g.txt").exists());

        d1BO.onCommand(_frame, 103, items(d1BO), 0);                   // a directory into itself: refused
        // d2 holds f.txt and g.txt, so a count of 2 shows that nothing was copied into the folder
        // itself.
        assertEquals(2, d2.list().length);

        File outside = Files.writeString(_dir.resolve("drop.txt"), "dropped").toFile();
        d1BO.onCommand(_frame, 104, items(fileList(outside)), 0);      // files dropped from the desktop
        // The dropped file is copied: it appears in d2 and stays where it was.
        assertTrue(new File(d2, "drop.txt").isFile() && outside.isFile());
        answer("d3");
        share.onCommand(_frame, 3017, items(), 0);
        DirectoryBO d3BO = (DirectoryBO) share.findItem("d3");         // dropped on before it was opened: listed once
        d3BO.onCommand(_frame, 104, items(fileList(outside)), 0);
        assertTrue(d3BO.open());
        // A single item shows that the file dropped before the folder was opened is not listed a
        // second time when the folder is opened.
        assertEquals(1, java.util.Collections.list(d3BO.getItems()).size());

        share.onCommand(_frame, 106, items(d1BO), 0);                  // delete a directory with its files
        // The directory was renamed to d2, so deleting its item removes d2 together with f.txt and
        // g.txt.
        assertFalse(d2.exists());
        FileBO f2 = (FileBO) share.findItem("f.txt");
        f2.onCommand(_frame, 106, items(f2), 0);
        assertFalse(new File(root, "f.txt").exists());
        assertNull(share.findItem("f.txt"));
    }

    /**
     * Share names must be unique within the project, and a missing folder is confirmed before it
     * is created.
     */
    @Test
    void duplicateNamesAreRefused() throws Exception {
        File a = Files.createDirectories(_dir.resolve("a")).toFile();
        File b = Files.createDirectories(_dir.resolve("b")).toFile();
        DirectoryBO shareA = addShare(a, "A");
        assertNotNull(shareA);
        addShare(b, "A");
        // The second share named A is refused with an error message, and the project still holds
        // only one share.
        assertTrue(_console.getMessages().contains(Support.getString("NETWORKSHARE_ERRM_NAME_EXISTS")));
        assertEquals(1, _project.getNetworkShares().length);

        Console.testAnswer = 1;                                        // a missing folder: No keeps the wizard open
        // With No, the wizard stays open, so no share named M exists and the folder is not
        // created.
        assertNull(addShare(new File(_dir.toFile(), "missing"), "M"));
        assertEquals(1, _project.getNetworkShares().length);
        Console.testAnswer = 0;
        assertNotNull(addShare(new File(_dir.toFile(), "missing"), "M"));   // Yes creates it
        assertTrue(new File(_dir.toFile(), "missing").isDirectory());

        DirectoryBO shareB = addShare(b, "B");
        _console.getMessages().clear();
        // Renaming B to the existing name A in its properties is refused with exactly one message;
        // C is accepted and is saved to the project file.
        dialog(() -> shareB.onCommand(_frame, 107, items(), 0), SCDialogSupport.OK, "A");
        assertEquals(List.of(Support.getString("NETWORKSHARE_ERRM_NAME_EXISTS")), _console.getMessages());
        dialog(() -> shareB.onCommand(_frame, 107, items(), 0), SCDialogSupport.OK, "C");
        assertEquals("C", ((NetworkShare) shareB.getFileSystemObject()).getName());
        assertEquals("C", shareB.getDisplayName());
        assertTrue(Files.readString(_project.getProjectFile().toPath()).contains("\"C\""));

        Files.createDirectory(a.toPath().resolve("x"));
        Files.createDirectory(a.toPath().resolve("y"));
        shareA.refresh();  // shown (so opened) when it was added, before x and y existed
        DirectoryBO x = (DirectoryBO) shareA.findItem("x");
        _console.getMessages().clear();
        dialog(() -> x.onCommand(_frame, 107, items(), 0), SCDialogSupport.OK, "y");
        // Renaming folder x onto the existing y is refused with the directory message, and x stays
        // on disk.
        assertEquals(List.of(Support.getString("DIRECTORY_ERRM_NAME_EXISTS")), _console.getMessages());
        assertTrue(new File(a, "x").isDirectory());

        Files.writeString(a.toPath().resolve("c.tmp"), "c");            // rename onto another file: refused, both kept
        Files.writeString(a.toPath().resolve("d.tmp"), "d");
        shareA.refresh();
        List<String> asked = new ArrayList<>();
        // The first prompt is answered d.tmp and every later one null. add always returns true, so
        // asked records every prompt, and asked.get(1) is the message shown after the rename
        // fails.
        SybOptionPane.testDriver = message -> asked.add(message) && asked.size() == 1 ? "d.tmp" : null;
        FileBO c = (FileBO) shareA.findItem("c.tmp");
        c.onCommand(_frame, 3223, items(), 0);
        assertTrue(asked.get(1).startsWith(Support.getString("FILE_ERRM_RENAME_FAILED")));
        assertEquals("c", Files.readString(a.toPath().resolve("c.tmp")));
        assertEquals("d", Files.readString(a.toPath().resolve("d.tmp")));
    }

    /**
     * The file is deleted behind the item's back; opening the item then drops it from the share
     * and logs a message that names the file.
     */
    @Test
    void openingAFileThatIsGoneRemovesIt() throws Exception {
        File docs = Files.createDirectories(_dir.resolve("gone")).toFile();
        Files.writeString(docs.toPath().resolve("a.txt"), "x");
        DirectoryBO share = addShare(docs, null);
        assertTrue(share.open());
        FileBO a = (FileBO) share.findItem("a.txt");
        assertTrue(new File(docs, "a.txt").delete());
        _console.itemCommand(a, 100, List.of(a));
        assertNull(share.findItem("a.txt"));
        assertTrue(_console.getMessages().stream().anyMatch(m -> m.contains("a.txt")));
    }
}
