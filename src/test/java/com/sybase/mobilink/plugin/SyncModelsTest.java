/*
 * Tests the plugin's sync models end to end against a MariaDB database: creating one through the
 * wizard, writing and listing its file, reopening it, updating its schema, save prompts, save-as
 * and delete, opening from the command line, and console commands. Before each test a console
 * starts in test mode with a saved project holding the consolidated database "cons" and its table
 * item. The project and its sync-model folder are opened, and tests send commands to them. Dialogs
 * are driven through the static SCDialogSupport.testDriver hook, and private widgets are reached
 * by reflection through f. Console.testAnswer sets the answer to console questions.
 */
package com.sybase.mobilink.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.central.Console;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.mobilink.MariaDBFixture;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.util.SQLAnyCheckTree;
import com.sybase.sqlanywhere.util.SQLAnyCheckTreeNode;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.util.SybOptionPane;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.MappingDirection;
import ianywhere.ml.design.mapping.TableMapping;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Collections;
import java.util.Enumeration;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SyncModelsTest {
    /**
     * JUnit gives each test a fresh directory; the console profile goes in "profile" and the
     * project in "proj".
     */
    @TempDir
    Path _dir;
    private String _url;
    private Console _console;
    private JFrame _frame;
    private ProjectBO _projectBO;
    private SyncModelSetBO _set;

    @BeforeEach
    void start() throws Exception {
        // Test mode and the answer are static and must be set before the console is built.
        Console.testMode = true;
        Console.testAnswer = 0;
        // The URL is kept so tests can reconnect later, for example to alter the table after a
        // model exists.
        _url = MariaDBFixture.newDatabase("smw");
        try (Connection c = MariaDBFixture.connect(_url); Statement st = c.createStatement()) {
            // The NOT NULL timestamp column, refreshed on each update, matches the timestamp
            // download that createWriteListAndReopen expects the wizard to choose.
            st.execute("CREATE TABLE item (id INT NOT NULL PRIMARY KEY, name VARCHAR(40),"
                + " last_modified TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP)");
        }
        _console = new Console(Console.VERSION, _dir.resolve("profile").toFile());
        // The console must start before the viewer frame and provider are read from Support.
        assertTrue(_console.start(Console.PLUGIN_CLASS, new String[0]));
        _frame = Support.getViewerFrame();
        Project project = new Project(_dir.resolve("proj").toFile());
        GenericConnectionInfo info = new GenericConnectionInfo();
        info.setParameter("URL", _url);
        info.setUserName("root");
        info.setPassword("");
        // The name "cons" is the one the created model reports as its consolidated database.
        project.addDatabase("cons", info, null, "root", "MariaDB", "10");
        // Saving writes the project to disk, because addProject reads it back from its directory.
        project.save();
        _projectBO = Support.getProviderBO().addProject(project.getDirectory());
        assertTrue(_projectBO.open());
        // Tests send their commands to the sync-model folder, so it is opened here.
        _set = _projectBO.getSyncModelSetBO();
        assertTrue(_set.open());
    }

    @AfterEach
    void cleanUp() {
        // Both drivers are static, so clearing them keeps a driver from a failed test out of the
        // next one.
        SCDialogSupport.testDriver = null;
        SybOptionPane.testDriver = null;
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /**
     * Searches the runtime class first and then each superclass, so a private field declared in a
     * base page class is still found. If two classes declare the same name, the most derived one
     * wins. Throws NoSuchFieldException only after Object has been checked.
     */
    static Object f(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static SCPageController page(SCDialogSupport d) {
        // Indexes the controller array by the current page number, so the result follows each NEXT
        // press.
        return d.getDialogController().getPageControllers()[d.getCurrentPage()];
    }

    static String pageName(SCDialogSupport d) {
        // The simple class name is what createModel switches on and what the tests assert.
        return page(d).getClass().getSimpleName();
    }

    /**
     * Only ever selects the named button; it never clears it.
     */
    static void click(Object page, String button) throws Exception {
        ((AbstractButton) f(page, button)).setSelected(true);
    }

    static void text(Object page, String field, String text) throws Exception {
        ((JTextComponent) f(page, field)).setText(text);
    }

    /** Runs the dialog the action opens with the driver. */
    static void drive(Runnable action, Consumer<SCDialogSupport> driver) {
        // The hook must be set before the action runs, because the dialog that the action opens
        // picks up the driver. If the action throws, the hook stays set until cleanUp clears it.
        SCDialogSupport.testDriver = driver;
        action.run();
        SCDialogSupport.testDriver = null;
    }

    /** Drives the create wizard through its pages: one table mapped both ways, timestamp download. */
    private void createModel(String name, String publication) {
        // The action opens the create wizard. The driver fills each known page, then presses NEXT;
        // unlisted pages are passed with NEXT unchanged.
        drive(() -> _set.onCommand(_frame, 3019, Collections.emptyEnumeration(), 0), d -> {
            try {
                // The guard caps the walk at 20 pages, so a wizard that never reaches its
                // completion page cannot hang the test.
                for (int guard = 0; guard < 20; guard++) {
                    Object p = page(d);
                    switch (pageName(d)) {
                    case "SyncModelWizNamePage":
                        text(p, "_nameTextField", name);
                        break;
                    case "SyncModelWizPkeyPage":
                        click(p, "_existingPkeyCheckBox");
                        click(p, "_noUpdateCheckBox");
                        click(p, "_uniquePkeyCheckBox");
                        break;
                    case "SyncModelWizConsolidatedPage":
                        ((SQLAnyTable) f(p, "_pcdTable")).selectRow(0);
                        break;
                    case "SyncModelWizRemotePage":
                        click(p, "_newRemoteRadioButton");
                        break;
                    case "SyncModelWizNewRemoteTablesPage":
                        SQLAnyCheckTree tree = (SQLAnyCheckTree) f(p, "_tablesCheckTree");
                        // Nodes at level 2 sit two below the root. Only unchecked ones are fired,
                        // so every table ends up checked and none is flipped back.
                        for (Enumeration<TreeNode> e = tree.getRoot().depthFirstEnumeration(); e.hasMoreElements(); ) {
                            SQLAnyCheckTreeNode n = (SQLAnyCheckTreeNode) e.nextElement();
                            if (n.getLevel() == 2 && !n.isChecked())
                                tree.fireCheck(new TreePath(n.getPath()));
                        }
                        break;
                    case "SyncModelWizCommentPage":
                        text(p, "_publicationTextField", publication);
                        text(p, "_versionTextField", "v1");
                        break;
                    case "SyncModelWizCompletionPage":
                        // FINISH on the completion page ends the walk; nothing follows it.
                        d.press(SCDialogSupport.FINISH);
                        return;
                    }
                    // An unchanged page index after NEXT means the page rejected its input. The
                    // dialog is left, and the test checks the console message, as
                    // publicationNameIsRequired does.
                    int before = d.getCurrentPage();
                    d.press(SCDialogSupport.NEXT);
                    if (d.getCurrentPage() == before)
                        return; // refused: the test checks why
                }
            } catch (Exception e) {
                // Consumer cannot throw checked exceptions, so reflection failures are rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        });
    }

    private SyncModelBO model(String name) throws Exception {
        // Returns null when the folder has no item of that name; several tests assert exactly
        // that.
        return (SyncModelBO) _set.getItem(name);
    }

    @Test
    void createWriteListAndReopen() throws Exception {
        createModel("sales", "sales_pub");
        File file = _dir.resolve("proj").resolve("sales.mlsm").toFile();
        // On failure, the console messages are shown so a refused wizard page explains itself.
        assertTrue(file.isFile(), String.valueOf(_console.getMessages()));
        assertEquals("sales", _projectBO.getProject().getSyncModels()[0].getName());
        // the project file lists it: a new folder lists it too
        Project reread = new Project(_projectBO.getProject().getDirectory());
        reread.load();
        assertEquals("sales.mlsm", reread.getSyncModels()[0].getFile());
        // Refreshing rebuilds the folder's items from the project, so finding "sales" afterwards
        // shows a new folder would list it.
        _set.refresh();
        SyncModelBO bo = model("sales");
        assertNotNull(bo);
        assertTrue(bo.open());
        DatabaseSyncModel m = (DatabaseSyncModel) bo.getSyncModel();
        assertEquals("sales_pub", m.getPublicationName());
        assertEquals("v1", m.getScriptVersion());
        assertEquals("cons", m.getProjectConsolidatedDatabaseName());
        TableMapping[] tm = m.getTableMappings();
        assertEquals(1, tm.length);
        assertEquals("item", tm[0].getConsolidatedTable().getTableName());
        assertEquals(MappingDirection.BOTH, tm[0].getDirection());
        assertEquals(DownloadType.TIMESTAMP, tm[0].getSyncSettings().getDownloadType());
        assertTrue(m.isValidEventScripts());
        assertFalse(m.getEvents().isEmpty());
    }

    @Test
    void publicationNameIsRequired() throws Exception {
        // An empty publication stops the wizard on the comment page. No file is written and no
        // item is added, and the refusal message reaches the console.
        createModel("nopub", "");
        assertTrue(_console.getMessages().contains(Support.getString("SYNCMODEL_ERRM_PUBLICATION_NAME_EMPTY")));
        assertFalse(_dir.resolve("proj").resolve("nopub.mlsm").toFile().exists());
        assertNull(model("nopub"));
    }

    @Test
    void unreadableFileIsReportedAndDropped() throws Exception {
        File bad = _dir.resolve("proj").resolve("bad.mlsm").toFile();
        // Text that is not a model makes open fail. The failure both reports
        // SYNCMODEL_ERRM_LOAD_FAILED and removes the entry from the project and the folder.
        Files.writeString(bad.toPath(), "not a model");
        _projectBO.getProject().addSyncModel("bad", bad);
        _set.refresh();
        assertFalse(model("bad").open());
        assertTrue(_console.getMessages().stream().anyMatch(m -> m.startsWith(Support.getString("SYNCMODEL_ERRM_LOAD_FAILED"))));
        assertEquals(0, _projectBO.getProject().getSyncModels().length);
        assertNull(model("bad"));
    }

    @Test
    void updateSchemaAddsNewColumn() throws Exception {
        createModel("sales", "sales_pub");
        SyncModelBO bo = model("sales");
        assertTrue(bo.open());
        DatabaseSyncModel m = (DatabaseSyncModel) bo.getSyncModel();
        try (Connection c = MariaDBFixture.connect(_url); Statement st = c.createStatement()) {
            // The column is added after the model was created, so the model's schema does not have
            // it yet.
            st.execute("ALTER TABLE item ADD price DECIMAL(10,2)");
        }
        // A one-element array lets the driver lambda hand the diff text back to the test.
        String[] diff = new String[1];
        // The wizard opens on the model being updated. The driver picks the consolidated update
        // path, passes the consolidated page, and reads the diff on the completion page before
        // FINISH.
        drive(() -> assertTrue(SyncModelWizard.showDialog(_frame, _projectBO, m, false)), d -> {
            try {
                click(page(d), "_consolidatedRadioButton");
                d.press(SCDialogSupport.NEXT);
                assertEquals("SyncModelWizConsolidatedPage", pageName(d));
                d.press(SCDialogSupport.NEXT);
                assertEquals("SyncModelWizUpdateSchemaCompletionPage", pageName(d));
                diff[0] = ((JTextComponent) f(page(d), "_diffTextArea")).getText();
                d.press(SCDialogSupport.FINISH);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(diff[0].contains("price"), diff[0]);
        // After FINISH, the model's own consolidated schema holds the new column, not just the
        // diff text.
        assertNotNull(m.getConsolidatedSchema().getTables()[0].findColumn(new ianywhere.ml.design.schema.DColumnReference("price"), false));
    }

    @Test
    void leavingOrClosingAChangedModelAsksToSave() throws Exception {
        createModel("sales", "sales_pub");
        javax.swing.JTree tree = (javax.swing.JTree) f(_console, "_tree");
        // Expands the provider, then the project, then the folder, in that order; each expansion
        // adds the rows the next search needs, so the model has a tree row before selectInTree.
        for (Object item : new Object[] { Support.getProviderBO(), _projectBO, _set })
            for (int row = 0; row < tree.getRowCount(); row++)
                if (((javax.swing.tree.DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject() == item)
                    tree.expandRow(row);
        SyncModelBO bo = model("sales");
        bo.selectInTree();
        assertEquals(bo, f(_console, "_selected"));
        // Marking the model changed makes leaving it ask to save. A CANCEL answer keeps the
        // selection on the model, and the last console message names it.
        bo.getSyncModel().setNeedsSaving(true);
        Console.testAnswer = javax.swing.JOptionPane.CANCEL_OPTION;
        _projectBO.selectInTree();
        assertEquals(bo, f(_console, "_selected"));
        assertTrue(_console.getMessages().get(_console.getMessages().size() - 1).contains("sales"));
        // With CANCEL still set, closing the editors is refused. A NO answer then closes them,
        // discarding the change so the model no longer needs saving.
        assertFalse(Support.closeEditors(null));
        Console.testAnswer = javax.swing.JOptionPane.NO_OPTION;
        assertTrue(Support.closeEditors(null));
        assertFalse(bo.getSyncModel().needsSaving());
    }

    @Test
    void saveAsAndDelete() throws Exception {
        createModel("sales", "sales_pub");
        SyncModelBO bo = model("sales");
        assertTrue(bo.open());
        // The option-pane driver answers the name prompt with "sales2", so the copy goes to
        // sales2.mlsm beside the original.
        SybOptionPane.testDriver = message -> "sales2";
        assertTrue(_projectBO.saveSyncModel(_frame, bo));
        File copy = _dir.resolve("proj").resolve("sales2.mlsm").toFile();
        assertTrue(copy.isFile());
        assertEquals(2, _projectBO.getProject().getSyncModels().length);
        SyncModelBO bo2 = model("sales2");
        assertEquals("sales2", SyncModelBO.loadSyncModel(copy.getPath()).getName());
        // The copy is read back under its new name, while the original object keeps "sales".
        assertEquals("sales", bo.getSyncModelName());
        // Deleting the copy removes its file, its project entry and its folder item, leaving the
        // original as the only model.
        bo2.deleteItems(_frame, new java.util.ArrayList<Object>(Collections.singletonList(bo2)), false);
        assertFalse(copy.exists());
        assertEquals(1, _projectBO.getProject().getSyncModels().length);
        assertNull(model("sales2"));
    }

    @Test
    void commandLineOpensModelAndItsProject() throws Exception {
        createModel("sales", "sales_pub");
        // A second, empty project is written, and the model file is copied into its directory.
        Project other = new Project(_dir.resolve("other").toFile());
        other.save();
        File file = new File(other.getDirectory(), "sales.mlsm");
        Files.copy(_dir.resolve("proj").resolve("sales.mlsm"), file.toPath());
        // Opening the copied file must also open the project in that directory, which the loop
        // finds among the provider's items by directory.
        Support.getProviderBO().openSyncModelForCommandLine(file.getPath());
        ProjectBO opened = null;
        for (Enumeration<?> e = Support.getProviderBO().getItems(); e.hasMoreElements(); ) {
            Object item = e.nextElement();
            if (item instanceof ProjectBO && ((ProjectBO) item).getProject().getDirectory().equals(other.getDirectory()))
                opened = (ProjectBO) item;
        }
        assertNotNull(opened);
        assertEquals("sales", opened.getProject().getSyncModels()[0].getName());
        assertNotNull(opened.getSyncModelSetBO().findSyncModel(file).getSyncModel());
    }

    /** Not synchronizing the selected table (3321) on the Mappings tab. */
    private static void unmapFirst(SyncModelBO bo) {
        // Row 0 is the table mapping, so the command leaves the model with no mappings, as the
        // assertion checks.
        assertTrue(Support.setSelectedDetailsTab(Support.getString("TABP_MAPPINGS")));
        bo.getMappingEditorPanel().getMappingEditor().getTableMappingEditor().setRowSelectionInterval(0, 0);
        bo.onCommand(null, 3321, Collections.emptyEnumeration(), 0);
        assertEquals(0, ((DatabaseSyncModel) bo.getSyncModel()).getTableMappings().length);
    }

    @Test
    void propertiesRevertAndAddMappingsFromTheConsole() throws Exception {
        createModel("sales", "sales_pub");
        _set.refresh();
        SyncModelBO bo = model("sales");
        _set.selectInTree();
        // from the folder's list: properties (107) change the model; deploy (3305) loads a model not shown yet
        drive(() -> _console.itemCommand(bo, 107, java.util.List.of(bo)), d -> {
            try {
                text(page(d), "_description", "all items");
                d.press(SCDialogSupport.HELP);
                d.press(SCDialogSupport.OK);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("all items", bo.getSyncModel().getDescription());
        assertEquals("HELP_ML_SYNCMODEL_TASK", _console.getHelpTopic());
        // Answering NO to the save question discards the new description, so it is empty again
        // after the editors close.
        Console.testAnswer = javax.swing.JOptionPane.NO_OPTION;
        assertTrue(Support.closeEditors(null));
        assertEquals("", bo.getSyncModel().getDescription());
        // Deploy is cancelled at once; the test only needs it to load the model, and the editors
        // are then closed again.
        drive(() -> _console.itemCommand(bo, 3305, java.util.List.of(bo)), d -> d.press(SCDialogSupport.CANCEL));
        assertTrue(Support.closeEditors(null));
        // revert (3303) reads the file again
        bo.selectInTree();
        unmapFirst(bo);
        // YES confirms the revert. Rereading the file clears the modified flag and restores the
        // mapping removed just before.
        Console.testAnswer = javax.swing.JOptionPane.YES_OPTION;
        bo.onCommand(_frame, 3303, Collections.emptyEnumeration(), 0);
        assertFalse(bo.isModified());
        assertEquals(1, ((DatabaseSyncModel) bo.getSyncModel()).getTableMappings().length);
        // the task "new table mappings" (3320) maps the table again
        unmapFirst(bo);
        assertTrue(Support.setSelectedDetailsTab("Tasks"));
        // The task button is clicked inside the action so its wizard is driven. All tables are
        // checked again, and the mappings page is reached before FINISH.
        drive(() -> {
            try {
                task("TASK_NEW_TABLE_MAPPINGS");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, d -> {
            try {
                SQLAnyCheckTree tree = (SQLAnyCheckTree) f(page(d), "_tablesCheckTree");
                for (Enumeration<TreeNode> e = tree.getRoot().depthFirstEnumeration(); e.hasMoreElements(); ) {
                    SQLAnyCheckTreeNode n = (SQLAnyCheckTreeNode) e.nextElement();
                    if (n.getLevel() == 2 && !n.isChecked())
                        tree.fireCheck(new TreePath(n.getPath()));
                }
                d.press(SCDialogSupport.NEXT);
                assertEquals("SyncModelWizTableMappingsPage", pageName(d));
                d.press(SCDialogSupport.FINISH);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("item", ((DatabaseSyncModel) bo.getSyncModel()).getTableMappings()[0].getConsolidatedTable().getTableName());
        // Adding the mapping leaves the model modified, which the Save menu item then clears.
        assertTrue(bo.isModified());
        // the console's File menu offers the model's Save (3301) while its Mappings tab is shown
        Support.setSelectedDetailsTab(Support.getString("TABP_MAPPINGS"));
        javax.swing.JMenu file = _frame.getJMenuBar().getMenu(0);
        // The File menu is selected, as when opened, before its items are searched.
        file.setSelected(true);
        // The resource text carries a mnemonic marker, so it is stripped to match the text the
        // menu item shows.
        String save = com.sybase.util.UIUtils.stripMnemonic(Support.getString("SYNCMODEL_CTXT_MENU_SAVE"));
        for (java.awt.Component c : file.getMenuComponents())
            if (c instanceof javax.swing.JMenuItem && save.equals(((javax.swing.JMenuItem) c).getText()))
                ((javax.swing.JMenuItem) c).doClick();
        assertFalse(bo.isModified());
        // A refreshed folder reads the saved file, so finding one mapping proves Save wrote it.
        _set.refresh();
        assertEquals(1, ((DatabaseSyncModel) model("sales").getSyncModel()).getTableMappings().length);
    }

    // task button of the console's Tasks tab
    private void task(String key) throws Exception {
        // Searches only the direct children of the Tasks panel for a button whose text equals the
        // resource text; the AssertionError names the missing key.
        for (java.awt.Component c : ((javax.swing.JPanel) f(_console, "_tasks")).getComponents())
            if (c instanceof javax.swing.JButton && ((javax.swing.JButton) c).getText().equals(Support.getString(key))) {
                ((javax.swing.JButton) c).doClick();
                return;
            }
        throw new AssertionError(key);
    }
}
