/*
 * Drives project creation, consolidated-database connections, the check of the server's system
 * tables and the renaming of sync models through a console started in test mode, against MariaDB
 * databases the fixture creates. Each test calls start, which points the install-directory
 * property at the stubs folder and starts a console whose profile lives in the temporary
 * directory. A second start after exit therefore sees what the first run saved. Wizard pages are
 * driven by a dialog test driver that finds components on the current page by type and index, and
 * the logon dialog by a driver that fills fields by component name.
 */
package com.sybase.mobilink.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.asa.logon.LogonDialogFactory;
import com.sybase.central.Console;
import com.sybase.central.SCContainer;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCTaskItem;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.FileSystemObject;
import com.sybase.mobilink.MariaDBFixture;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Projects and consolidated databases, driven through the stand-in console in test mode. */
class ProjectsTest {
    /**
     * The profile and project folders live here, so restarting the console within one test reuses
     * the same profile.
     */
    @TempDir
    Path _dir;

    /**
     * Test mode is a static flag set once for the class; everything else that tests change is
     * reset in cleanUp.
     */
    @BeforeAll
    static void testMode() {
        Console.testMode = true;
    }

    /**
     * Restores YES_OPTION, which some tests switch to NO_OPTION, and clears the install-directory
     * property so that a value set by start or by a test does not reach the next test.
     */
    @AfterEach
    void cleanUp() {
        SCDialogSupport.testDriver = null;
        LogonDialogFactory.testDriver = null;
        Console.testAnswer = JOptionPane.YES_OPTION;
        System.clearProperty("ml.install.dir");
    }

    /**
     * The property is set before the console is built; the relative stubs folder resolves against
     * the working directory. Each call creates a new Console on the same profile folder.
     */
    private Console start() {
        System.setProperty("ml.install.dir", new File("stubs").getAbsolutePath());
        Console console = new Console(Console.VERSION, _dir.resolve("profile").toFile());
        assertTrue(console.start(Console.PLUGIN_CLASS, new String[0]));
        return console;
    }

    /**
     * Pre-order search that includes c itself, so results come in component order; the tests'
     * get(i) indexes depend on that order.
     */
    static <T> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    /**
     * Only the current page is searched, so fields(d).get(0) always means the first field of the
     * page shown after the last press.
     */
    private static JComponent page(SCDialogSupport d) {
        return d.getDialogController().getPageControllers()[d.getCurrentPage()].getJComponent();
    }

    private static List<SybCheckBox> boxes(SCDialogSupport d) {
        return find(page(d), SybCheckBox.class);
    }

    private static List<SQLAnyTextField> fields(SCDialogSupport d) {
        return find(page(d), SQLAnyTextField.class);
    }

    /**
     * The container is opened first so its items are loaded; a failed open fails the test.
     */
    private static List<Object> items(SCContainer container) {
        assertTrue(container.open());
        return Collections.list(container.getItems());
    }

    /**
     * Fills a resource string's arguments so that console messages can be compared exactly.
     */
    private static String text(String key, Object... args) {
        return MessageText.format(Support.getString(key), args);
    }

    @Test
    void wizardCreatesProjectWithConsolidatedDatabaseAndNextStartShowsIt() throws Exception {
        String url = MariaDBFixture.newDatabase("proj");
        // Creates a user with a password and grants it everything on the new database, whose name
        // the regular expression takes as the word characters between the last slash and the
        // question mark of the URL.
        try (java.sql.Connection c = MariaDBFixture.connect(url); java.sql.Statement st = c.createStatement()) {
            st.execute("CREATE USER IF NOT EXISTS 'sales'@'%' IDENTIFIED BY 'secret'");
            st.execute("GRANT ALL ON " + url.replaceAll(".*/(\\w+)\\?.*", "$1") + ".* TO 'sales'@'%'");
        }
        File model = _dir.resolve("Orders.mlsm").toFile();
        Files.writeString(model.toPath(), "<model/>");
        Console console = start();
        // Page 0 gets the project name and parent folder. The next page ticks the database box,
        // names it and connects through the logon button. Then the third radio button with the
        // model path imports the model file, and the last page ticks and names a remote database
        // before Finish.
        SCDialogSupport.testDriver = d -> {
            fields(d).get(0).setText("Sales");
            fields(d).get(1).setText(_dir.toString());
            d.press(SCDialogSupport.NEXT);
            boxes(d).get(0).doClick();
            fields(d).get(0).setText("cons");
            // the connection through the logon dialog: URL, user and password, then OK tests the connection
            LogonDialogFactory.testDriver = logOn(url);
            find(page(d), SybButton.class).get(0).doClick();
            // The logon result is written back into the second field as a connection string that
            // includes the password.
            assertEquals("URL=" + url + ";UID=sales;PWD=secret", fields(d).get(1).getText());
            d.press(SCDialogSupport.NEXT);
            find(page(d), SybRadioButton.class).get(2).doClick();
            fields(d).get(0).setText(model.getPath());
            d.press(SCDialogSupport.NEXT);
            boxes(d).get(0).doClick();
            fields(d).get(0).setText("rs1");
            d.press(SCDialogSupport.FINISH);
        };
        // The driver above runs when this command opens the wizard.
        console.runToolsCommand(3001);

        File dir = _dir.resolve("Sales").toFile();
        Project project = new Project(dir);
        project.load();
        Project.DatabaseInfo dbInfo = project.getDatabases()[0];
        assertEquals("cons", dbInfo.getName());
        assertEquals(url, dbInfo.getConnectionInfo().getParameter("URL"));
        // Although the connection string held a password, the saved project keeps only the URL and
        // leaves PWD out.
        assertNull(dbInfo.getConnectionInfo().getParameter("PWD"));
        assertTrue(dbInfo.getDatabaseProduct().startsWith("MariaDB"));
        assertEquals("rs1", project.getRemoteDatabaseNames()[0].getName());
        assertEquals("Orders", project.getSyncModels()[0].getName());
        assertEquals("Orders.mlsm", project.getSyncModels()[0].getFile());
        // The model is stored by its file name and copied into the project folder with its
        // contents unchanged.
        assertEquals("<model/>", Files.readString(new File(dir, "Orders.mlsm").toPath()));
        String file = Files.readString(project.getProjectFile().toPath());
        assertTrue(file.contains("dbType=\"generic\""), file);
        // Creating the project also checks the database and logs the installed message with
        // version 12.0.1 and the database name taken from the URL.
        assertTrue(console.getMessages().contains(text("MLSYSTEMCHECK_TASK_SENT_INSTALLED", "12.0.1",
                url.replaceAll(".*/(\\w+)\\?.*", "$1"))), console.getMessages().toString());

        ProjectBO projectBO = (ProjectBO) items(Support.getProviderBO()).get(0);
        assertEquals("Sales", projectBO.getDisplayName());
        // a new model named as the imported one would take its file: the wizard's name page refuses it
        SCDialogSupport.testDriver = d -> {
            fields(d).get(0).setText("Orders");
            d.press(SCDialogSupport.NEXT);
            // The name page refuses Orders, so the wizard stays on page 0 and is cancelled, and
            // the last console message is the name-exists error.
            assertEquals(0, d.getCurrentPage());
            d.press(SCDialogSupport.CANCEL);
        };
        projectBO.onCommand(null, 3019, null, 0);
        assertEquals(Support.getString("SYNCMODEL_ERRM_NAME_EXISTS"), console.getMessages().get(console.getMessages().size() - 1));
        Database db = projectBO.getProject().getDatabases()[0].getDatabase();
        // The database stays connected while the console runs, and exiting the console disconnects
        // it.
        assertTrue(db.isConnected());
        assertTrue(console.exit());
        assertFalse(db.isConnected());

        // A new console on the same profile lists the saved project again, with the database not
        // yet connected.
        start();
        projectBO = (ProjectBO) items(Support.getProviderBO()).get(0);
        assertEquals(dir, projectBO.getProject().getDirectory());
        DatabaseBO dbBO = (DatabaseBO) items(projectBO).get(0);
        assertEquals("cons", dbBO.getDisplayName());
        assertFalse(dbBO.getDatabase().isConnected());
        // the password was not kept: the logon dialog asks for it, and it is not written to the project
        LogonDialogFactory.testDriver = logOn(url);
        assertTrue(dbBO.open());
        assertTrue(dbBO.getDatabase().isConnected());
        projectBO.save();
        // Saving after the logon dialog supplied the password still writes no password to the
        // project file.
        assertFalse(Files.readString(project.getProjectFile().toPath()).contains("secret"));
    }

    /**
     * Fields are told apart by component name: URL gets the URL, UID gets sales, and every other
     * text field, the password among them, gets secret. The button named OK is then clicked; get
     * throws when there is none.
     */
    private static java.util.function.Consumer<javax.swing.JDialog> logOn(String url) {
        return dialog -> {
            for (JTextField f : find(dialog, JTextField.class)) {
                f.setText("URL".equals(f.getName()) ? url : "UID".equals(f.getName()) ? "sales" : "secret");
            }
            find(dialog, JButton.class).stream().filter(b -> "OK".equals(b.getName())).findFirst().get().doClick();
        };
    }

    /**
     * Each invalid page keeps the wizard where it is, and after the last failure no folder,
     * project file or provider item exists.
     */
    @Test
    void badProjectNameAndUnreachableDatabaseCreateNothing() throws Exception {
        Console console = start();
        SCDialogSupport.testDriver = d -> {
            // The slash is one of the characters the project name may not contain, so Next keeps
            // page 0.
            fields(d).get(0).setText("a/b");
            fields(d).get(1).setText(_dir.toString());
            d.press(SCDialogSupport.NEXT);
            assertEquals(0, d.getCurrentPage());
            fields(d).get(0).setText("Good");
            // A relative parent folder is refused with its own message, and page 0 stays.
            fields(d).get(1).setText("relative");
            d.press(SCDialogSupport.NEXT);
            assertEquals(0, d.getCurrentPage());
            fields(d).get(1).setText(_dir.toString());
            d.press(SCDialogSupport.NEXT);
            boxes(d).get(0).doClick();
            fields(d).get(0).setText("cons");
            // Port 1 on the loopback address is expected to refuse the connection, so Next stays
            // on page 1.
            fields(d).get(1).setText("URL=jdbc:mariadb://127.0.0.1:1/none;UID=root");
            d.press(SCDialogSupport.NEXT);
            assertEquals(1, d.getCurrentPage());
        };
        console.runToolsCommand(3001);
        List<String> messages = console.getMessages();
        assertEquals(text("PROJECT_ERRM_ILLEGAL_PROJECT_NAME_CHARS", "\\/:*?\"<>|"), messages.get(0));
        assertEquals(Support.getString("PROJECT_ERRM_RELATIVE_DIRECTORY"), messages.get(1));
        // The connection error carries a variable detail, so only the text formatted with an empty
        // argument is compared as a prefix.
        assertTrue(messages.get(2).startsWith(text("PROJECT_WIZ_CONNECT_DLG_ERRM_CANT_CONNECT", "")), messages.get(2));
        assertEquals(3, messages.size());
        assertFalse(new File(_dir.toFile(), "Good").exists());
        assertTrue(items(Support.getProviderBO()).isEmpty());
    }

    @Test
    void finishAgainAfterAFailureLeavesOutAnUntickedRemoteSchemaName() throws Exception {
        // Finish fails with the directory error; after the file is deleted and the remote-name box
        // is unticked, a second Finish must build the project without the name typed earlier.
        File blocked = _dir.resolve("Blocked").toFile();   // a file where the project folder goes: Finish fails
        Files.writeString(blocked.toPath(), "");
        Console console = start();
        SCDialogSupport.testDriver = d -> {
            fields(d).get(0).setText("Blocked");
            fields(d).get(1).setText(_dir.toString());
            d.press(SCDialogSupport.NEXT);
            // With the database page skipped, the third Next reaches the remote-database page.
            d.press(SCDialogSupport.NEXT);
            d.press(SCDialogSupport.NEXT);
            boxes(d).get(0).doClick();
            fields(d).get(0).setText("rs1");
            d.press(SCDialogSupport.FINISH);
            assertTrue(blocked.delete());
            boxes(d).get(0).doClick();
            d.press(SCDialogSupport.FINISH);
        };
        console.runToolsCommand(3001);
        assertEquals(text("ERRM_CREATE_DIRECTORY_FAILED", blocked.getPath()), console.getMessages().get(0));
        Project project = new Project(blocked);
        project.load();
        assertEquals(0, project.getRemoteDatabaseNames().length);
    }

    @Test
    void setupCheckOnEmptyDatabaseOffersInstallAndThenFindsTheTables() throws Exception {
        String url = MariaDBFixture.newEmptyDatabase("empty");
        Console console = start();
        GenericConnectionInfo info = new GenericConnectionInfo();
        info.mergeConnectionString("URL=" + url + ";UID=root");
        // The connection is made directly, without any project, so the check can be run on it
        // alone.
        Database db = Support.connect(null, info, false, false, true);
        assertFalse(db.hasMLTable("ml_user"));

        System.setProperty("ml.install.dir", _dir.resolve("none").toString());
        // The install directory points to a missing folder, so the check fails and names the
        // ML_INSTALL_DIR setting.
        assertFalse(DatabaseBO.upgradeMLSystem(null, db, true, true));
        assertEquals(text("MLSYSTEMCHECK_TASK_ERRM_INSTALL_NOT_FOUND", "ML_INSTALL_DIR"), console.getMessages().get(0));

        System.setProperty("ml.install.dir", new File("stubs").getAbsolutePath());
        Console.testAnswer = JOptionPane.NO_OPTION;
        // Answering No to the install question leaves the tables missing and the check fails.
        assertFalse(DatabaseBO.upgradeMLSystem(null, db, true, true));
        Console.testAnswer = JOptionPane.YES_OPTION;
        assertTrue(DatabaseBO.upgradeMLSystem(null, db, false, true));
        String question = text("MLSYSTEMINSTALL_QUES_ML_SUPPORT_INSTALL", "12.0.1", db.getCatalogName());
        // The question lists the tables to be installed one per line, ml_ra_agent among them;
        // three messages exist at this point.
        assertTrue(console.getMessages().get(1).startsWith(question));
        assertTrue(console.getMessages().get(1).contains("\nml_ra_agent\n"));
        assertEquals(3, console.getMessages().size());
        assertTrue(db.hasMLTable("ml_user"));
        // With the tables now present, the check succeeds and logs the installed message as the
        // fourth message.
        assertTrue(DatabaseBO.upgradeMLSystem(null, db, true, true));
        assertEquals(text("MLSYSTEMCHECK_TASK_SENT_INSTALLED", "12.0.1", db.getCatalogName()),
                console.getMessages().get(3));
        db.disconnect();
    }

    @Test
    void databaseConnectsOnDemandAndRemovingItSavesTheProject() throws Exception {
        String url = MariaDBFixture.newDatabase("remove");
        File dir = _dir.resolve("P").toFile();
        dir.mkdirs();
        Project project = new Project(dir);
        GenericConnectionInfo info = new GenericConnectionInfo();
        info.mergeConnectionString("URL=" + url + ";UID=root");
        // The project is written on disk before the console starts, so addProject loads it with
        // one database.
        project.addDatabase("cons", info, "", null, null, null);
        project.save();

        Console console = start();
        ProjectBO projectBO = Support.getProviderBO().addProject(dir);
        DatabaseBO dbBO = (DatabaseBO) items(projectBO).get(0);
        dbBO.selectInTree(); // shown in the console: disconnecting refreshes it there
        // Listing and selecting the database leaves it connected.
        assertTrue(dbBO.getDatabase().isConnected());
        dbBO.onCommand(null, DatabaseBO.CMD_DISCONNECT, null, 0);
        assertFalse(dbBO.getDatabase().isConnected());
        // Disconnecting clears its children, and the first context-menu item becomes the connect
        // command.
        assertFalse(dbBO.getItems().hasMoreElements());
        assertEquals(DatabaseBO.CMD_CONNECT, ((com.sybase.central.SCMenuItem) dbBO.getContextMenu(true, null)
                .getMenuItems()[0]).getCommandId());
        dbBO.onCommand(null, DatabaseBO.CMD_CONNECT, null, 0);
        assertTrue(dbBO.getDatabase().isConnected() && dbBO.getItems().hasMoreElements());

        // Given a single task with id 3502, the other-task list is expected to hold exactly these
        // three ids in this order.
        assertTrue(Support.getProviderBO().createOtherProjectsTaskList(dbBO).getTaskItems().length == 0);
        assertEquals(List.of(3502, 3504, 3405), Arrays.stream(ProviderBO.getOtherTaskList(
                new SCTaskItem[]{new com.sybase.central.DefaultSCTaskItem(3502, "db", null, null)}).getTaskItems())
                .map(SCTaskItem::getCommandId).collect(Collectors.toList()));

        // Removing the database drops its item and saves the project, which then loads with no
        // databases.
        dbBO.onCommand(null, 106, null, 0);
        assertTrue(items(projectBO).stream().noneMatch(i -> i instanceof DatabaseBO));
        Project reloaded = new Project(dir);
        reloaded.load();
        assertEquals(0, reloaded.getDatabases().length);

        // a project whose folder is gone is left out at the next start, with a message
        assertTrue(console.exit());
        // After exit the project folder is deleted, so the next start lists nothing and logs
        // exactly one not-found message.
        assertTrue(FileSystemObject.deleteDirectory(dir));
        console = start();
        assertTrue(items(Support.getProviderBO()).isEmpty());
        assertEquals(List.of(text("PROJECT_ERRM_PROJECT_NOT_FOUND", dir.getPath())), console.getMessages());
    }

    @Test
    void modelRenamedInItsPropertiesKeepsTheNewNameInTheProject() throws Exception {
        Console console = start();
        File dir = _dir.resolve("M").toFile();
        dir.mkdirs();
        Project project = new Project(dir);
        try (java.sql.Connection c = MariaDBFixture.connect(MariaDBFixture.newEmptyDatabase("models"))) {
            for (String name : new String[]{"extra", "other"}) {
                // Two models over the schema of an empty database are saved as mlsm files in the
                // project folder and registered in the project under their names.
                ianywhere.ml.design.DatabaseSyncModel model = new ianywhere.ml.design.DatabaseSyncModel();
                model.setConsolidatedSchema(ianywhere.ml.design.schema.FactoryLoader.load(c).loadSchema(c, null, null));
                model.setName(name);
                model.setPublicationName(name + "_pub");
                model.setScriptVersion("v1");
                File file = new File(dir, name + ".mlsm");
                assertTrue(SyncModelBO.saveSyncModel(model, file.getPath()));
                project.addSyncModel(name, file);
            }
        }
        project.save();
        SyncModelBO bo = (SyncModelBO) Support.getProviderBO().addProject(dir).getSyncModelSetBO().getItem("extra");
        // OK with other is refused because another model already has the name, so the dialog stays
        // open and extra_main is then accepted.
        SCDialogSupport.testDriver = d -> {
            fields(d).get(0).setText("other");
            d.press(SCDialogSupport.OK); // refused: another model has the name
            fields(d).get(0).setText("extra_main");
            d.press(SCDialogSupport.OK);
        };
        console.itemCommand(bo, 107, List.of(bo));
        // Only the one refusal was logged.
        assertEquals(List.of(Support.getString("SYNCMODEL_ERRM_NAME_EXISTS")), console.getMessages());
        bo.selectInTree(); // Save (3301) of the shown model
        assertTrue(Support.setSelectedDetailsTab(Support.getString("TABP_MAPPINGS")));
        bo.onCommand(null, 3301, null, 0);
        assertTrue(console.exit());

        start();
        ProjectBO projectBO = (ProjectBO) items(Support.getProviderBO()).get(0);
        // After a restart the project lists the renamed model with the other one, and the model's
        // own name inside its file was changed as well.
        assertEquals(List.of("extra_main", "other"), items(projectBO.getSyncModelSetBO()).stream()
                .map(i -> ((SyncModelBO) i).getDisplayName()).collect(Collectors.toList()));
        SyncModelBO renamed = (SyncModelBO) projectBO.getSyncModelSetBO().findItem("extra_main");
        assertEquals("extra_main", renamed.getSyncModel().getName());
    }
}
