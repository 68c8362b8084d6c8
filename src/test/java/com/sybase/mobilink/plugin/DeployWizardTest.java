/*
 * Tests the deploy wizard of a sync model from start to finish. Before each test, setup creates a
 * fresh database with an item table, starts the console in test mode, registers a project that
 * uses that database as its consolidated database, and opens the project's sync model set; every
 * test then builds a "sales" model through the sync model wizard. Each deploy sends command 3305
 * to the model on the Swing event thread. walk then presses Next page by page, and a PageStep
 * fills each page and decides when to press Finish. The results are checked in the files that the
 * stored DeploySettings point to, in the database's ml_ tables and in console messages. _pages
 * collects the page names seen, so a test can assert the exact page sequence.
 */
package com.sybase.mobilink.plugin;

import static com.sybase.mobilink.plugin.ProjectsTest.find;
import static com.sybase.mobilink.plugin.SyncModelsTest.click;
import static com.sybase.mobilink.plugin.SyncModelsTest.drive;
import static com.sybase.mobilink.plugin.SyncModelsTest.f;
import static com.sybase.mobilink.plugin.SyncModelsTest.page;
import static com.sybase.mobilink.plugin.SyncModelsTest.pageName;
import static com.sybase.mobilink.plugin.SyncModelsTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.asa.logon.LogonDialogFactory;
import com.sybase.central.Console;
import com.sybase.central.SCDialogSupport;
import com.sybase.mobilink.MariaDBFixture;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.SQLAnyCheckTree;
import com.sybase.sqlanywhere.util.SQLAnyCheckTreeNode;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.util.SybOptionPane;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.generate.DeployException;
import ianywhere.ml.design.mapping.ConflictDetection;
import ianywhere.ml.design.mapping.ConflictResolution;
import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.TableMapping;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.security.MessageDigest;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeployWizardTest {
    @TempDir
    Path _dir;
    private String _url;
    private Console _console;
    private ProjectBO _projectBO;
    private SyncModelSetBO _set;

    @BeforeEach
    void start() throws Exception {
        Console.testMode = true;
        Console.testAnswer = 0;
        System.setProperty("ml.install.dir", new File("stubs").getAbsolutePath());
        _url = MariaDBFixture.newDatabase("dep");
        // The item table has a primary key, which the wizard's primary key page works on, and a
        // last_modified column that the database updates on every change; createModel uses that
        // column as the default timestamp column for downloads.
        try (Connection c = MariaDBFixture.connect(_url); Statement st = c.createStatement()) {
            st.execute("CREATE TABLE item (id INT NOT NULL PRIMARY KEY, name VARCHAR(40),"
                + " last_modified TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP)");
        }
        // The console profile lives in the temporary directory, so preferences written by one test
        // never reach another.
        _console = new Console(Console.VERSION, _dir.resolve("profile").toFile());
        assertTrue(_console.start(Console.PLUGIN_CLASS, new String[0]));
        Project project = new Project(_dir.resolve("proj").toFile());
        GenericConnectionInfo info = new GenericConnectionInfo();
        info.setParameter("URL", _url);
        info.setUserName("root");
        info.setPassword("");
        // The connection is registered under the name "cons" with user root and an empty password;
        // the project is saved before addProject, which is given only the directory to load it
        // from.
        project.addDatabase("cons", info, null, "root", "MariaDB", "10");
        project.save();
        _projectBO = Support.getProviderBO().addProject(project.getDirectory());
        // The project and then its sync model set must be open before _set can take the command
        // that opens the sync model wizard.
        assertTrue(_projectBO.open());
        _set = _projectBO.getSyncModelSetBO();
        assertTrue(_set.open());
    }

    @AfterEach
    void cleanUp() {
        // These test drivers are static, so each is cleared here; otherwise a driver left by one
        // test would answer dialogs in the next.
        SCDialogSupport.testDriver = null;
        SybOptionPane.testDriver = null;
        LogonDialogFactory.testDriver = null;
        for (Window w : Window.getWindows())
            w.dispose();
    }

    private SyncModelBO createModel() throws Exception {
        return createModel("last_modified");
    }

    /** A model through the sync model wizard: table item mapped both ways, download by the timestamp column. */
    private SyncModelBO createModel(String timestampColumn) throws Exception {
        // Command 3019 on the model set opens the sync model wizard; the lambda walks its pages,
        // matching on each page's name.
        onEdt(() -> drive(() -> _set.onCommand(Support.getViewerFrame(), 3019, Collections.emptyEnumeration(), 0), d -> walk(d, (p, name) -> {
            switch (name) {
            case "SyncModelWizNamePage": text(p, "_nameTextField", "sales"); break;
            case "SyncModelWizPkeyPage":
                click(p, "_existingPkeyCheckBox");
                click(p, "_noUpdateCheckBox");
                click(p, "_uniquePkeyCheckBox");
                break;
            // Row 0 is taken as the consolidated table; setup creates only item.
            case "SyncModelWizConsolidatedPage": ((SQLAnyTable) f(p, "_pcdTable")).selectRow(0); break;
            case "SyncModelWizRemotePage": click(p, "_newRemoteRadioButton"); break;
            case "SyncModelWizNewRemoteTablesPage":
                SQLAnyCheckTree tree = (SQLAnyCheckTree) f(p, "_tablesCheckTree");
                // Only unchecked nodes at depth 2 get fireCheck, so every such node ends up
                // checked and the ones already checked are left alone.
                for (Enumeration<TreeNode> e = tree.getRoot().depthFirstEnumeration(); e.hasMoreElements(); ) {
                    SQLAnyCheckTreeNode n = (SQLAnyCheckTreeNode) e.nextElement();
                    if (n.getLevel() == 2 && !n.isChecked())
                        tree.fireCheck(new TreePath(n.getPath()));
                }
                break;
            case "SyncModelWizDownloadTypeTimestampPage": text(p, "_timestampColumnTextField", timestampColumn); break;
            case "SyncModelWizCommentPage":
                text(p, "_publicationTextField", "sales_pub");
                text(p, "_versionTextField", "v1");
                break;
            // Returning true makes walk press Finish on the completion page.
            case "SyncModelWizCompletionPage": return true;
            }
            return false;
        })));
        // The name typed on the name page is the key that finds the new model in the set.
        SyncModelBO bo = (SyncModelBO) _set.getItem("sales");
        assertTrue(bo.open());
        return bo;
    }

    interface PageStep {
        /** Fills the page; true when it is the last one (Finish). */
        boolean fill(Object page, String name) throws Exception;
    }

    /** Fills each page and goes on (Next) until a step says Finish; stops when a page refuses to go on. */
    private static void walk(SCDialogSupport d, PageStep step) {
        try {
            // The guard caps a walk at 25 pages, so a wizard that keeps cycling cannot hang the
            // test.
            for (int guard = 0; guard < 25; guard++) {
                if (step.fill(page(d), pageName(d))) {
                    d.press(SCDialogSupport.FINISH);
                    return;
                }
                // When Next leaves the current page index unchanged, the wizard refused to advance
                // (a validation failure or the last page), so walk returns without pressing
                // Finish.
                int before = d.getCurrentPage();
                d.press(SCDialogSupport.NEXT);
                if (d.getCurrentPage() == before)
                    return;
            }
        } catch (Exception e) {
            // Checked exceptions are wrapped because walk runs inside Runnable and Consumer
            // lambdas that cannot throw them.
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike a click, setSelected changes only the button's state and fires no action event, so it
     * suits boxes whose state alone is read.
     */
    private static void select(Object page, String field, boolean selected) throws Exception {
        ((AbstractButton) f(page, field)).setSelected(selected);
    }

    /**
     * JUnit creates a new instance for each test, so this list starts empty in every test; the
     * refusal test relies on that.
     */
    private final List<String> _pages = new ArrayList<>();

    /** The choices of a full deploy: consolidated file and database, new SA remote SQL file, user u1, server files. */
    private boolean fullDeploy(Object p, String name) throws Exception {
        // The name is recorded before the page is filled, so pages that are left at their defaults
        // still show up in the sequence.
        _pages.add(name);
        switch (name) {
        case "DeployWizWelcomePage":
            click(p, "_detailsRadioButton");
            select(p, "_consolidatedCheckBox", true);
            select(p, "_remoteCheckBox", true);
            select(p, "_serverCheckBox", true);
            select(p, "_useCentralAdminDefaultsCheckBox", false);
            break;
        case "DeployWizConsolidatedPage":
            select(p, "_consFileCheckBox", true);
            select(p, "_consDatabaseCheckBox", true);
            break;
        case "DeployWizRemoteTypePage": click(p, "_newSARadioButton"); break;
        case "DeployWizNewSARemotePage":
            select(p, "_sqlFileCheckBox", true);
            // Only the remote SQL script is chosen, not a remote database file.
            select(p, "_dbFileCheckBox", false);
            break;
        case "DeployWizUserPage":
            text(p, "_userTextField", "u1");
            text(p, "_passwordTextField", "pw1");
            select(p, "_addCheckBox", true);
            break;
        // The later stream, verbosity and options pages fall through the switch and keep their
        // default values.
        case "DeployWizFinishPage": return true;
        }
        return false;
    }

    private void deploy(SyncModelBO bo, PageStep step) throws Exception {
        // Command 3305 on the model opens the deploy wizard; the same command is sent directly in
        // two of the tests.
        onEdt(() -> drive(() -> bo.onCommand(Support.getViewerFrame(), 3305, Collections.emptyEnumeration(), 0), d -> walk(d, step)));
    }

    /** Drives the dialogs on the event thread, as a user would (page listeners change other components). */
    private static void onEdt(Runnable r) throws Exception {
        // invokeAndWait blocks until r finishes, and an exception thrown by r reaches the test
        // wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    private static String read(File f) throws Exception {
        return Files.readString(f.toPath());
    }

    /** The stored password hash (SHA-1 or SHA-256 of the UTF-16 name and password) is the one of the text. */
    private static boolean hashOf(String text, byte[] hash) throws Exception {
        // For example, "u1" followed by "pw1" gives "u1pw1", which is 10 bytes in UTF-16BE; the
        // hash matches as either a 32-byte SHA-256 or a 20-byte SHA-1 digest.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_16BE);
        return Arrays.equals(MessageDigest.getInstance("SHA-256").digest(bytes), hash)
            || Arrays.equals(MessageDigest.getInstance("SHA-1").digest(bytes), hash);
    }

    private static File file(DeploySettings s, DeployItem item) {
        // The cast holds only for items whose location is a file.
        return (File) s.getDeployLocation(item).getLocation();
    }

    @Test
    void deployTimestampModelThenAgainWithLastSettings() throws Exception {
        SyncModelBO bo = createModel();
        DatabaseSyncModel m = (DatabaseSyncModel) bo.getSyncModel();
        deploy(bo, this::fullDeploy);
        assertEquals(List.of("DeployWizWelcomePage", "DeployWizConsolidatedPage", "DeployWizRemoteTypePage",
                "DeployWizNewSARemotePage", "DeployWizUserPage", "DeployWizCommonStreamParmsPage",
                "DeployWizRemoteStreamParmsPage", "DeployWizServerStreamParmsPage", "DeployWizServerVerbosityPage",
                "DeployWizServerOptionsPage", "DeployWizRemoteSAVerbosityPage", "DeployWizRemoteSAOptionsPage",
                "DeployWizFinishPage"), _pages);
        // The console messages serve as the failure message, so a deploy that saved no settings
        // shows its error.
        assertEquals(1, m.listDeploySettings().size(), String.valueOf(_console.getMessages()));
        DeploySettings s = m.listDeploySettings().get(0);
        File cons = file(s, DeployItem.CONSOLIDATED_FILE);
        // The consolidated script is written under the project directory, in a folder named after
        // the model.
        assertEquals(new File(_dir.toFile(), "proj/sales/consolidated/sales_consolidated.sql").getAbsolutePath(),
                cons.getAbsolutePath());
        String consSql = read(cons);
        // A download_cursor script for item under version v1 shows that the timestamp download was
        // generated.
        assertTrue(consSql.contains("CALL ml_add_table_script('v1', 'item', 'download_cursor'"), consSql);
        assertTrue(read(file(s, DeployItem.CONSOLIDATED_DEPLOY_SCRIPT)).contains("sales_consolidated.sql"));
        String remote = read(file(s, DeployItem.SA_REMOTE_FILE));
        assertTrue(remote.contains("CREATE TABLE \"item\""), remote);
        assertTrue(remote.contains("CREATE PUBLICATION \"sales_pub\""), remote);
        assertTrue(remote.contains("CREATE SYNCHRONIZATION USER \"u1\""), remote);
        assertTrue(remote.contains("CREATE SYNCHRONIZATION SUBSCRIPTION \"sales\" TO \"sales_pub\""), remote);
        assertTrue(read(file(s, DeployItem.MOBILINK_SERVER_SCRIPT)).contains("mlsrv"));
        assertTrue(read(file(s, DeployItem.DBMLSYNC_SCRIPT)).contains("-sp \"sales\""));
        // Deploying to the consolidated database must have filled each of these ml_ tables with at
        // least one row.
        try (Connection c = MariaDBFixture.connect(_url); Statement st = c.createStatement()) {
            for (String t : new String[] { "ml_script", "ml_table_script", "ml_script_version" }) {
                try (ResultSet rs = st.executeQuery("SELECT count(*) FROM " + t)) {
                    assertTrue(rs.next() && rs.getInt(1) > 0, t);
                }
            }
            try (ResultSet rs = st.executeQuery("SELECT hashed_password FROM ml_user WHERE name = 'u1'")) {
                assertTrue(rs.next());
                assertTrue(hashOf("u1pw1", rs.getBytes(1)));
            }
        }
        // kept with the model; deploying again with the last settings gives the same files
        assertTrue(m.needsSaving());
        // The snapshot is taken before the second deploy, which writes to the same locations.
        String before = read(cons) + read(file(s, DeployItem.SA_REMOTE_FILE));
        deploy(bo, (p, name) -> {
            // Choosing "reuse last" on the first page and returning true finishes at once with the
            // earlier choices.
            click(p, "_reuseLastRadioButton");
            return true;
        });
        // Each deploy adds a settings entry to the model, even when it repeats the last one.
        assertEquals(2, m.listDeploySettings().size(), String.valueOf(_console.getMessages()));
        assertEquals(before, read(cons) + read(file(s, DeployItem.SA_REMOTE_FILE)));
        // starting from the last settings with a new password changes the registered user's
        deploy(bo, (p, name) -> {
            if (name.equals("DeployWizWelcomePage"))
                click(p, "_defaultToLastRadioButton");
            else if (name.equals("DeployWizUserPage"))
                text(p, "_passwordTextField", "pw2");
            // Only the welcome and user pages are changed; Finish is pressed on the finish page.
            return name.equals("DeployWizFinishPage");
        });
        assertEquals(3, m.listDeploySettings().size(), String.valueOf(_console.getMessages()));
        try (Connection c = MariaDBFixture.connect(_url); Statement st = c.createStatement();
                ResultSet rs = st.executeQuery("SELECT count(*), max(hashed_password) FROM ml_user WHERE name = 'u1'")) {
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            assertTrue(hashOf("u1pw2", rs.getBytes(2)));
        }
        // back to the first page and starting from the last settings once more: the options are listed once
        List<Integer> rows = new ArrayList<>();
        // This step always returns false, so walk stops only when Next no longer advances (at the
        // last page) and never presses Finish.
        PageStep count = (p, name) -> {
            if (name.equals("DeployWizWelcomePage")) {
                click(p, "_detailsRadioButton");
                click(p, "_defaultToLastRadioButton");
            } else if (name.equals("DeployWizRemoteSAOptionsPage"))
                rows.add(((javax.swing.JTable) f(p, "_extendedPropertyTable")).getRowCount());
            return false;
        };
        onEdt(() -> drive(() -> bo.onCommand(Support.getViewerFrame(), 3305, Collections.emptyEnumeration(), 0), d -> {
            walk(d, count);
            // Pressing Back until page 0 returns to the welcome page, so the second walk applies
            // the last settings a second time within the same dialog.
            while (d.getCurrentPage() > 0)
                d.press(SCDialogSupport.BACK);
            walk(d, count);
        }));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0) > 0);
        // Equal row counts on both passes show that applying the last settings again does not
        // append the extended options a second time.
        assertEquals(rows.get(0), rows.get(1));
    }

    @Test
    void refusesInvalidMappingsScriptErrorsAndChangedConsolidatedSchema() throws Exception {
        SyncModelBO bo = createModel();
        DatabaseSyncModel m = (DatabaseSyncModel) bo.getSyncModel();
        TableMapping tm = m.getTableMappings()[0];
        ConflictDetection detection = tm.getSyncSettings().getConflictDetection();
        // Column-based detection combined with consolidated resolution makes script generation
        // fail for upload_update, as the message asserts.
        tm.getSyncSettings().setConflictDetection(ConflictDetection.COLUMN_BASED);
        tm.getSyncSettings().setConflictResolution(ConflictResolution.CONSOLIDATED);
        deploy(bo, this::fullDeploy);
        // No page name was recorded: the error is raised before the wizard shows any page.
        assertTrue(_pages.isEmpty());
        assertTrue(_console.getMessages().get(0).startsWith(Support.getString("DEPLOY_ERRM_SCRIPT_ERROR")), _console.getMessages().get(0));
        assertTrue(_console.getMessages().get(0).contains(": upload_update"), _console.getMessages().get(0));
        // The original detection is restored so the next deploys get past script generation.
        tm.getSyncSettings().setConflictDetection(detection);

        ColumnMapping id = Arrays.stream(tm.getMappings()).filter(cm -> cm.getRemoteColumn().getName().equals("id")).findFirst().get();
        // With the id mapping removed, the deploy is refused with the invalid-mapping message,
        // which is the second console message so far.
        tm.removeMapping(id);
        deploy(bo, this::fullDeploy);
        assertEquals(Support.getString("DEPLOY_ERRM_INVALID_MAPPING"), _console.getMessages().get(1));
        tm.addMapping(id);

        try (Connection c = MariaDBFixture.connect(_url); Statement st = c.createStatement()) {
            // Dropping a mapped column makes the consolidated schema no longer match the model.
            st.execute("ALTER TABLE item DROP COLUMN name");
        }
        deploy(bo, this::fullDeploy);
        // The wizard refuses Next on the consolidated page, so walk stops there.
        assertEquals("DeployWizConsolidatedPage", _pages.get(_pages.size() - 1));
        List<String> msgs = _console.getMessages();
        assertEquals(Support.getString("DEPLOY_ERRM_INCOMPATIBLE_CONSOLIDATED_SCHEMA"), msgs.get(msgs.size() - 1));
        // None of the three refused attempts left any deploy settings on the model.
        assertTrue(m.listDeploySettings().isEmpty());
    }

    @Test
    void newULRemoteWithListenerAndDatabaseFilesThatNeedTheRemoteEngine() throws Exception {
        // a timestamp column named after the remote tables were made is left out of the remote, as the default one
        try (Connection c = MariaDBFixture.connect(_url); Statement st = c.createStatement()) {
            st.execute("ALTER TABLE item ADD changed_at TIMESTAMP NULL");
        }
        SyncModelBO bo = createModel("changed_at");
        DatabaseSyncModel m = (DatabaseSyncModel) bo.getSyncModel();
        // Enabling the notifier adds the listener page to the sequence asserted below.
        m.getNotifierSettings().setEnabled(true);
        deploy(bo, (p, name) -> {
            _pages.add(name);
            switch (name) {
            case "DeployWizWelcomePage":
                click(p, "_detailsRadioButton");
                // Only the remote item is chosen, so no consolidated or server pages appear.
                select(p, "_consolidatedCheckBox", false);
                select(p, "_remoteCheckBox", true);
                select(p, "_serverCheckBox", false);
                select(p, "_useCentralAdminDefaultsCheckBox", false);
                break;
            case "DeployWizRemoteTypePage": click(p, "_newULRadioButton"); break;
            case "DeployWizNewULRemotePage": select(p, "_sqlFileCheckBox", true); break;
            case "DeployWizUserPage": text(p, "_userTextField", "u2"); break;
            case "DeployWizCommonStreamParmsPage":
                click(p, "_tlsRadioButton");
                text(p, "_tlsPortTextField", "2440");
                break;
            case "DeployWizSecureStreamClientPage":
                click(p, "_fileRadioButton");
                ((SQLAnyFileNameEditor) f(p, "_trustedRootsFileNameEditor")).setFileName(_dir.resolve("roots.crt").toString());
                text(p, "_companyTextField", "Acme");
                break;
            }
            return name.equals("DeployWizFinishPage");
        });
        // Choosing TLS adds the secure stream type and client pages after the common stream page.
        assertEquals(List.of("DeployWizWelcomePage", "DeployWizRemoteTypePage", "DeployWizNewULRemotePage", "DeployWizUserPage",
                "DeployWizCommonStreamParmsPage", "DeployWizSecureStreamTypePage", "DeployWizSecureStreamClientPage",
                "DeployWizRemoteStreamParmsPage", "DeployWizRemoteULOptionsPage",
                "DeployWizSISListenerPage", "DeployWizFinishPage"), _pages);
        assertEquals(1, m.listDeploySettings().size(), String.valueOf(_console.getMessages()));
        DeploySettings s = m.listDeploySettings().get(0);
        String ulRemote = read(file(s, DeployItem.UL_REMOTE_FILE));
        assertTrue(ulRemote.contains("CREATE PUBLICATION \"sales_pub\""), ulRemote);
        assertFalse(ulRemote.contains("changed_at"), ulRemote);
        String ulsync = read(file(s, DeployItem.ULSYNC_SCRIPT));
        // The TLS choice and port 2440 from the stream page end up in the ulsync connection
        // string.
        assertTrue(ulsync.contains("Stream=tls;host=localhost;port=2440;tls_type=rsa;trusted_certificates="), ulsync);
        assertTrue(ulsync.contains("certificate_company=Acme"), ulsync);
        assertTrue(read(file(s, DeployItem.SIS_LISTENER_OPTION_FILE)).contains("action="));
        assertTrue(read(file(s, DeployItem.SIS_LISTENER_SCRIPT)).contains("dblsn"));
        // The server script is not enabled because the server box was cleared.
        assertFalse(s.isDeployEnabled(DeployItem.MOBILINK_SERVER_SCRIPT));

        // the database files need the remote engine's creation tools, which are not here
        for (DeployItem item : new DeployItem[] { DeployItem.UL_REMOTE_DATABASE_FILE, DeployItem.SA_REMOTE_DATABASE_FILE }) {
            File db = _dir.resolve("remote.db").toFile();
            // These settings are built directly, without the wizard; only the one database-file
            // item is enabled and its location set.
            DeploySettings ds = new DeploySettings(m);
            ds.setDeployEnabled(item, true);
            ds.setDeployLocation(item, item == DeployItem.UL_REMOTE_DATABASE_FILE ? new ULDatabaseFileLocation(db) : new SADatabaseFileLocation(db));
            // The task runs on the test thread, and getResult rethrows its failure as a
            // DeployException.
            DeployTask task = new DeployTask(ds, m, null, false);
            task.run();
            DeployException e = assertThrows(DeployException.class, task::getResult);
            assertTrue(e.getMessage().startsWith(Support.getString("DEPLOY_TASK_ERRM_DB_INIT_FAILED")), e.getMessage());
            assertTrue(e.getMessage().contains(item == DeployItem.UL_REMOTE_DATABASE_FILE ? "ulinit" : "dbinit"), e.getMessage());
            // A failed initialization leaves no database file behind, so the second iteration can
            // use the same path.
            assertFalse(db.exists());
        }
    }

    @Test
    void existingRemoteOfANewRemoteModelChoosesThroughAnEmptyLogonDialog() throws Exception {
        SyncModelBO bo = createModel();
        List<String> logon = new ArrayList<>();
        // The logon driver records the text of every text field, then presses the button named OK.
        LogonDialogFactory.testDriver = dialog -> {
            find(dialog, JTextField.class).forEach(t -> logon.add(t.getText()));
            find(dialog, JButton.class).stream().filter(b -> "OK".equals(b.getName())).findFirst().get().doClick();
        };
        onEdt(() -> drive(() -> bo.onCommand(Support.getViewerFrame(), 3305, Collections.emptyEnumeration(), 0), d -> {
            try {
                // The pages are driven by hand: clear consolidated and server, pick an existing
                // remote on the next page, then enable the remote database and press choose, which
                // opens the logon dialog.
                click(page(d), "_detailsRadioButton");
                select(page(d), "_consolidatedCheckBox", false);
                select(page(d), "_serverCheckBox", false);
                d.press(SCDialogSupport.NEXT);
                click(page(d), "_existingRadioButton");
                d.press(SCDialogSupport.NEXT);
                select(page(d), "_remoteDatabaseCheckBox", true);
                ((AbstractButton) f(page(d), "_chooseButton")).doClick();
            } catch (Exception e) {
                // Wrapped because the Consumer passed to drive cannot throw checked exceptions.
                throw new RuntimeException(e);
            }
        }));
        // the model keeps no remote connection: the dialog opens empty; no engine for the remote kinds is here
        assertFalse(logon.isEmpty());
        // Every field recorded from the logon dialog must be empty.
        assertTrue(logon.stream().allMatch(String::isEmpty), logon.toString());
        String failed = Support.getString("CONSOLIDATEDDB_ERRM_CONNECTION_FAILED");
        assertTrue(_console.getMessages().stream().anyMatch(m -> m.startsWith(failed)), String.valueOf(_console.getMessages()));
    }
}
