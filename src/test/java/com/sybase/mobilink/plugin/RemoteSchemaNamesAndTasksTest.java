/*
 * Exercises the plug-in's remote schema name folder and its deployed remote task folders against a
 * fresh MariaDB database for each test. setUp starts a console in test mode, adds a consolidated
 * database named "cons" to a new project and wraps the project in the ProjectBO that every folder
 * object is built on. Dialogs are answered by lambdas stored in the static hooks
 * SCDialogSupport.testDriver and SybOptionPane.confirmDriver, which tearDown clears. Each result
 * is checked through the folder objects, through a project reloaded from its file, or through
 * direct SQL on the shared connection _sql.
 */
package com.sybase.mobilink.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.central.Console;
import com.sybase.central.SCDialogSupport;
import com.sybase.mobilink.MariaDBFixture;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.util.SybOptionPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Remote schema names and deployed remote tasks through the plug-in's folders, against the fixture's MariaDB. */
class RemoteSchemaNamesAndTasksTest {
    /**
     * JUnit gives each test a new temporary directory; it holds both the console's files and the
     * project directory.
     */
    @TempDir
    File _dir;

    private Console _console;
    private Project _project;
    private Project.DatabaseInfo _cdb;
    private ProjectBO _projectBO;
    /**
     * Direct connection to the consolidated database, used to seed rows and to read back what the
     * plug-in wrote; closed in tearDown.
     */
    private Connection _sql;

    @BeforeEach
    void setUp() throws Exception {
        Console.testMode = true;
        _console = new Console(Console.VERSION, _dir);
        // The plug-in class is started with the -x argument; a false return fails the test at
        // once.
        assertTrue(_console.start(Console.PLUGIN_CLASS, new String[]{"-x"}));
        String url = MariaDBFixture.newDatabase("rsn");
        _sql = MariaDBFixture.connect(url);
        File dir = new File(_dir, "proj");
        dir.mkdirs();
        _project = new Project(dir);
        _cdb = _project.addDatabase("cons", connInfo(url), null, null, null, null);
        _project.reconnectDatabase(_cdb);
        // Saving writes the project file that the tests later read back through a new Project and
        // load.
        _project.save();
        _projectBO = new ProjectBO(Support.getProviderBO(), _project);
    }

    @AfterEach
    void tearDown() throws Exception {
        // The hooks are static, so leaving them set would let one test's lambdas answer dialogs
        // opened by the next test.
        SCDialogSupport.testDriver = null;
        SybOptionPane.confirmDriver = null;
        // Disposing every open window keeps dialogs and frames from piling up across tests.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        _sql.close();
    }

    private static GenericConnectionInfo connInfo(String url) {
        GenericConnectionInfo info = new GenericConnectionInfo();
        info.setParameter("URL", url);
        info.setUserName("root");
        info.setPassword("");
        return info;
    }

    /**
     * Runs the statements in order on one Statement; a failing statement throws, and the ones
     * after it are not run.
     */
    private void sql(String... statements) throws Exception {
        try (Statement st = _sql.createStatement()) {
            for (String s : statements) {
                st.execute(s);
            }
        }
    }

    /**
     * Returns the first column of every row as a string, in result order; an empty result gives an
     * empty list.
     */
    private List<String> column(String query) throws Exception {
        List<String> values = new ArrayList<>();
        try (Statement st = _sql.createStatement(); ResultSet rs = st.executeQuery(query)) {
            while (rs.next()) {
                values.add(rs.getString(1));
            }
        }
        return values;
    }

    /**
     * Depth-first search that checks c itself first, so results come in pre-order: a parent before
     * its children, and children in container order. Tests rely on that order when they take
     * get(0) or get(1).
     */
    private static <T> List<T> find(Component c, Class<T> type) {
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
     * Matches the button whose label equals the resource text with its mnemonic marker removed;
     * get() throws NoSuchElementException when no button matches, which fails the test.
     */
    private static AbstractButton button(Component c, String key) {
        String text = com.sybase.util.UIUtils.stripMnemonic(Support.getString(key));
        return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    /**
     * Renders each item as name/TYPE, for example "Sales/ULTRALITE", so that lists of remote names
     * compare as plain strings; every item must be a Project.RemoteDatabaseInfo.
     */
    private static List<String> names(Object[] items) {
        List<String> names = new ArrayList<>();
        for (Object o : items) {
            names.add(((Project.RemoteDatabaseInfo) o).getName() + "/" + ((Project.RemoteDatabaseInfo) o).getType());
        }
        return names;
    }

    /**
     * Installs a driver that puts the name in the first text field, selects the UltraLite radio
     * button and presses Finish, then sends the command so that the dialog completes without
     * input. Each call replaces the earlier driver.
     */
    private void runWizard(RemoteSchemaNameSetBO set, String name) {
        SCDialogSupport.testDriver = ds -> {
            find(ds.getJDialog(), JTextField.class).get(0).setText(name);
            button(ds.getJDialog(), "REMOTESCHEMA_WIZ_RADB_ULTRALITE").setSelected(true);
            ds.press(SCDialogSupport.FINISH);
        };
        set.onCommand(Support.getViewerFrame(), 3014, null, 0);
    }

    @Test
    void wizardAddsNameToProjectFileAndItInstallsItsClass() throws Exception {
        RemoteSchemaNameSetBO set = new RemoteSchemaNameSetBO(_projectBO);
        assertTrue(set.open());
        runWizard(set, "Sales");

        // The name must appear in the raw project file, and a new Project loaded from the same
        // directory must list it, so the wizard saved the change rather than only changing memory.
        String file = Files.readString(new File(_project.getDirectory(), "project.mlp").toPath());
        assertTrue(file.contains("Sales"), file);
        Project loaded = new Project(_project.getDirectory());
        loaded.load();
        assertEquals(List.of("Sales/ULTRALITE"), names(loaded.getRemoteDatabaseNames()));
        RemoteSchemaNameBO bo = (RemoteSchemaNameBO) set.getItems().nextElement();
        // Column 2 of the new item shows the UltraLite type text.
        assertEquals(Support.getString("REMOTESCHEMA_DATABASE_TYPE_ULTRALITE"), bo.getDisplayName(2));
        List<String> labels = new ArrayList<>();
        // This driver collects the text of every label in the properties dialog; the assertion
        // expects the name and the type text among them.
        SCDialogSupport.testDriver = ds -> find(ds.getJDialog(), javax.swing.JLabel.class).forEach(l -> labels.add(l.getText()));
        bo.onCommand(Support.getViewerFrame(), 107, null, 0);     // properties: name and type
        assertTrue(labels.containsAll(List.of("Sales", Support.getString("REMOTESCHEMA_DATABASE_TYPE_ULTRALITE"))));
        bo.getRemoteDatabaseInfo().install(_cdb);
        // Installing writes the class row, whose db_type is read back in its short form: ULTRALITE
        // is stored as UL.
        assertEquals(List.of("Sales UL"), column("SELECT CONCAT(name, ' ', db_type) FROM ml_ra_remote_db_class"));

        // the same name in another case is refused
        runWizard(set, "SALES");
        // The name differs from Sales only in case, yet the count stays at one and the console
        // logs the NAME_EXISTS message with the rejected spelling.
        assertEquals(1, _project.getRemoteDatabaseNames().length);
        assertTrue(_console.getMessages().contains(MessageText.format(
                Support.getString("REMOTESCHEMA_ERRM_NAME_EXISTS"), new Object[]{"SALES"})));
    }

    @Test
    void importAddsTheClassesOfTheChosenDatabase() throws Exception {
        // A second database is seeded with two classes; the project already holds FIELD, which
        // differs from Field only in case.
        String otherUrl = MariaDBFixture.newDatabase("rsn_other");
        try (Connection other = MariaDBFixture.connect(otherUrl); Statement st = other.createStatement()) {
            st.execute("INSERT INTO ml_ra_remote_db_class (name, db_type) VALUES ('Field', 'SA'), ('Handheld', 'UL')");
        }
        _project.addRemoteDatabaseName("FIELD", Project.RemoteDatabaseInfo.Type.SQLANYWHERE);
        Project.DatabaseInfo otherDb = _project.addDatabase("other", connInfo(otherUrl), null, null, null, null);
        // The other database must start disconnected, so the later assertion shows that the import
        // opened its connection.
        assertFalse(otherDb.getDatabase() != null && otherDb.getDatabase().isConnected());
        // The confirm driver selects the second entry of the first list in the prompt and answers
        // OK.
        SybOptionPane.confirmDriver = panel -> {
            find((Component) panel, JList.class).get(0).setSelectedIndex(1);
            return JOptionPane.OK_OPTION;
        };
        RemoteSchemaNameSetBO set = new RemoteSchemaNameSetBO(_projectBO);
        set.onCommand(Support.getViewerFrame(), 3243, null, 0);

        assertTrue(otherDb.getDatabase().isConnected());
        // Field is not added a second time: FIELD keeps its spelling and type, and only Handheld
        // is appended, giving two names both in memory and in the reloaded file.
        assertEquals(List.of("FIELD/SQLANYWHERE", "Handheld/ULTRALITE"), names(_project.getRemoteDatabaseNames()));
        Project loaded = new Project(_project.getDirectory());
        loaded.load();
        assertEquals(2, loaded.getRemoteDatabaseNames().length);
        assertTrue(set.isOpened());
        assertEquals(2, Collections.list(set.getItems()).size());
    }

    @Test
    void deleteShowsDependentsAndDeletesNothingThenDeletesWhenFree() throws Exception {
        // RS is installed, then made a dependency in the database: remote r1 in ml_database, and
        // agent ag1 managing r1 under class RS.
        _project.addRemoteDatabaseName("RS", Project.RemoteDatabaseInfo.Type.SQLANYWHERE).install(_cdb);
        sql("INSERT INTO ml_database (remote_id) VALUES ('r1')",
                "INSERT INTO ml_ra_agent (agent_id) VALUES ('ag1')",
                "INSERT INTO ml_ra_managed_remote (agent_id, class_name, remote_id) VALUES ('ag1', 'RS', 'r1')");
        RemoteSchemaNameSetBO set = new RemoteSchemaNameSetBO(_projectBO);
        set.open();
        RemoteSchemaNameBO bo = (RemoteSchemaNameBO) set.getItems().nextElement();
        // refused while a task of the project uses the name
        File taskFile = new File(_dir, "t.mlt");
        // The task file names RS as its remote class; the first delete reports this through the
        // REFERENCED message.
        Files.writeString(taskFile.toPath(), "<task name=\"t\" remoteDBClass=\"RS\"/>");
        _project.importTask(taskFile, "t");
        bo.deleteItems(Support.getViewerFrame(), new ArrayList<>(List.of(bo)), false);
        assertTrue(_console.getMessages().contains(MessageText.format(
                Support.getString("REMOTESCHEMA_ERRM_DELETE_FAILED_REFERENCED"), new Object[]{"RS"})));
        _project.removeTask("t");
        List<List<Object>> shown = new ArrayList<>();
        // The driver copies each row of the dependent-objects dialog's table model into shown, as
        // a list of its cells.
        SCDialogSupport.testDriver = ds -> {
            for (Object row : ((DependentObjectsDialog) ds.getDialogController())._model.getDataVector()) {
                shown.add(new ArrayList<>((Vector<?>) row));
            }
        };
        bo.deleteItems(Support.getViewerFrame(), new ArrayList<>(List.of(bo)), false);

        // With the task gone, the database rows still depend on RS: the dialog lists remote r1 and
        // agent ag1 with their type texts, and afterwards the class row and the project name both
        // remain.
        assertEquals(List.of(List.of("r1", Support.getString("DEPENDENTOBJ_TYPE_REMOTE_DB")),
                List.of("ag1", Support.getString("DEPENDENTOBJ_TYPE_AGENT"))), shown);
        assertEquals(List.of("RS"), column("SELECT name FROM ml_ra_remote_db_class"));
        assertEquals(1, _project.getRemoteDatabaseNames().length);

        // Once the dependent rows are removed, the next delete opens no dependents dialog, since
        // shown stays empty, and it removes the name from both the database and the project.
        sql("DELETE FROM ml_ra_managed_remote", "DELETE FROM ml_database");
        shown.clear();
        bo.deleteItems(Support.getViewerFrame(), new ArrayList<>(List.of(bo)), false);
        assertTrue(shown.isEmpty());
        assertEquals(List.of(), column("SELECT name FROM ml_ra_remote_db_class"));
        assertEquals(0, _project.getRemoteDatabaseNames().length);

        // a name not installed in the database is deleted from the project all the same
        runWizard(set, "Field");
        // Field is the only name left after the delete above, so it is the first item.
        bo = (RemoteSchemaNameBO) set.getItems().nextElement();
        bo.deleteItems(Support.getViewerFrame(), new ArrayList<>(List.of(bo)), false);
        assertEquals(0, _project.getRemoteDatabaseNames().length);
    }

    // task t1 (2 commands) for agents a1..a4: a1, a2 complete, a2 failed; results of a1 over two runs
    private DeployedTaskSetBO deployedTasks() throws Exception {
        // Seeds five agents, but only a1 to a4 get deployed rows, which leaves a5 free for the
        // recipients test. Task 1 has two commands, and only command 1 has a property row. The
        // events give a1 two runs and a2 a single failure.
        sql("INSERT INTO ml_ra_agent (agent_id) VALUES ('a1'), ('a2'), ('a3'), ('a4'), ('a5')",
                "INSERT INTO ml_ra_task (task_id, task_name, remote_db_class) VALUES (1, 't1', 'RS')",
                "INSERT INTO ml_ra_task_command (task_id, command_number, command_type) VALUES (1, 1, 'sql'), "
                        + "(1, 2, 'upload')",
                "INSERT INTO ml_ra_task_command_property VALUES (1, 1, 'sql', 'DELETE FROM log')",
                "INSERT INTO ml_ra_deployed_task (agent_id, task_id, state, assigned_time) VALUES "
                        + "('a1', 1, 'C', NOW()), ('a2', 1, 'C', NOW()), ('a3', 1, 'A', NOW()), ('a4', 1, 'R', NOW())",
                "INSERT INTO ml_ra_event (agent_id, task_id, command_number, run_number, event_type, event_time, "
                        + "result_code, result_text) VALUES "
                        + "('a1', 1, 0, 1, 'TASK_BEGIN', '2026-01-01 10:00:00', 0, NULL), "
                        + "('a1', 1, 1, 1, 'COMMAND_RESULT', '2026-01-01 10:00:01', 3, '3 rows'), "
                        + "('a1', 1, 2, 1, 'COMMAND_ERROR', '2026-01-01 10:00:02', -1, 'no network'), "
                        + "('a1', 1, 1, 2, 'COMMAND_RESULT', '2026-01-02 10:00:01', 0, '0 rows'), "
                        + "('a2', 1, 0, 1, 'TASK_FAILURE', '2026-01-01 11:00:00', 0, NULL)");
        RemoteTaskSetBO remoteTasks = new RemoteTaskSetBO(_projectBO);
        assertTrue(remoteTasks.open());
        // The first item of the remote task folder is the deployed task folder of the consolidated
        // database, its display name formatted with "cons".
        DeployedTaskSetBO set = (DeployedTaskSetBO) remoteTasks.getItems().nextElement();
        assertEquals(MessageText.format(Support.getString("DEPLOYEDTASK_FOLD_FLDR_DEPLOYED_TASKS"),
                new Object[]{"cons"}), set.getDisplayName());
        assertTrue(set.open());
        return set;
    }

    @Test
    void deployedTasksFolderListsTasksAndEventsAndRefreshesOnDeploy() throws Exception {
        DeployedTaskSetBO set = deployedTasks();
        DeployedTaskBO task = (DeployedTaskBO) set.getItems().nextElement();
        // The expected figures follow the seed: four deployed rows give 4, two of the four in
        // state C give 50, and the one agent with a TASK_FAILURE event gives 25.
        assertEquals(List.of("t1", "4", "50", "25"), Arrays.asList(task.getDisplayName(1), task.getDisplayName(2),
                task.getDisplayName(3), task.getDisplayName(4)));

        // The events tab is the folder's second details panel; populate must succeed before its
        // table is read.
        DeployedTasksEventsDetailsPanel events = (DeployedTasksEventsDetailsPanel) set.getDetailsPanels(null)[1];
        assertTrue(events.populate());
        JTable table = events.getJTable();
        assertEquals(6, table.getColumnCount());
        assertEquals(2, table.getRowCount());     // command results are not task events
        // Row 0 is a1's TASK_BEGIN and row 1 is a2's TASK_FAILURE, with its time, task, class and
        // agent in columns 1 to 4.
        assertEquals(Support.getString("AGENTEVENT_SUMM_TASK_BEGIN"), table.getValueAt(0, 5));
        assertEquals(Arrays.asList(true, "2026-01-01 11:00:00", "t1", "RS", "a2",
                Support.getString("AGENTEVENT_SUMM_TASK_FAILURE")),
                Arrays.asList(table.getValueAt(1, 0), table.getValueAt(1, 1), table.getValueAt(1, 2),
                        table.getValueAt(1, 3), table.getValueAt(1, 4), table.getValueAt(1, 5)));

        // After a new task row is inserted and a TaskDeployedEvent is sent, the folder lists two
        // items, so the event makes it read the task table again.
        sql("INSERT INTO ml_ra_task (task_id, task_name) VALUES (2, 't2')");
        set.taskDeployed(new ProjectBO.TaskDeployedEvent());
        assertEquals(2, Collections.list(set.getItems()).size());
    }

    @Test
    void resultsTabFiltersByRecipientAndRunAndShowsDetails() throws Exception {
        DeployedTaskBO task = (DeployedTaskBO) deployedTasks().getItems().nextElement();
        // The results tab is the task's first details panel; its first combo box picks the
        // recipient and its second picks the run.
        TaskResultsDetailsPanel results = (TaskResultsDetailsPanel) task.getDetailsPanels(null)[0];
        assertTrue(results.populate());
        JTable table = results.getJTable();
        List<JComboBox> boxes = find(results.getJPanel(), JComboBox.class);
        assertEquals("a1", boxes.get(0).getSelectedItem());
        // a1 is preselected, and its three command events from both runs are listed.
        assertEquals(3, table.getRowCount());
        // Row 0 joins command 1's type and its sql property into "sql: DELETE FROM log", followed
        // by command number 1, result code 3 and the result text. Command 2 has no property row,
        // so its summary in row 1 gets an empty second argument.
        assertEquals(Arrays.asList("sql: DELETE FROM log", 1L, 3L, "3 rows"), Arrays.asList(table.getValueAt(0, 0),
                table.getValueAt(0, 1), table.getValueAt(0, 2), table.getValueAt(0, 3)));
        assertEquals(MessageText.format(Support.getString("TASKCOMMAND_SUMMARY"), new Object[]{"upload", ""}),
                table.getValueAt(1, 0));
        boxes.get(1).setSelectedIndex(2);     // run 2
        // Only one row is left, the result from run 2.
        assertEquals(1, table.getRowCount());
        assertEquals("0 rows", table.getValueAt(0, 2));

        // 3221 opens the result details of the selected row
        table.setRowSelectionInterval(0, 0);
        // The command is queued with invokeLater, so this thread stays free to poll for the dialog
        // that the command opens.
        SwingUtilities.invokeLater(() -> results.onCommand(null, 3221, null, 0));
        EventDetailsDialog details = null;
        // Polls every 50 ms, up to 100 times (about five seconds), for an EventDetailsDialog that
        // is showing.
        for (int i = 0; i < 100 && details == null; i++) {
            Thread.sleep(50);
            details = Arrays.stream(Window.getWindows()).filter(w -> w instanceof EventDetailsDialog && w.isShowing())
                    .map(w -> (EventDetailsDialog) w).findFirst().orElse(null);
        }
        assertNotNull(details);
        assertTrue(find(details, javax.swing.JTextArea.class).get(0).getText().equals("0 rows"));
        List<String> labels = find(details, javax.swing.JLabel.class).stream().map(javax.swing.JLabel::getText).toList();
        assertTrue(labels.containsAll(List.of("a1", "t1")), labels.toString());     // its agent and task
        // The dialog is disposed on the event thread, which is the thread that shows it.
        SwingUtilities.invokeAndWait(details::dispose);
    }

    @Test
    void recipientsDialogAssignsTheAddedAgents() throws Exception {
        DeployedTaskBO task = (DeployedTaskBO) deployedTasks().getItems().nextElement();
        // Selects index 4 (a5) in the agent list and adds it, then tries to remove a1, which
        // already had a deployed row; the recipient list must still hold five entries.
        SCDialogSupport.testDriver = ds -> {
            JList agents = find(ds.getJDialog(), JList.class).get(0);
            agents.setSelectedIndex(4);     // a5
            button(ds.getJDialog(), "REMOTETASK_ADD_RECIPIENTS_DLG_BTTN_ADD").doClick();
            JList recipients = find(ds.getJDialog(), JList.class).get(1);
            recipients.setSelectedIndex(0);     // a1 is a recipient already: not removed
            button(ds.getJDialog(), "REMOTETASK_ADD_RECIPIENTS_DLG_BTTN_REMOVE").doClick();
            assertEquals(5, recipients.getModel().getSize());
            ds.press(SCDialogSupport.OK);
        };
        task.onCommand(Support.getViewerFrame(), 3222, null, 0);
        // OK assigns a5, so the table lists a1 to a5, the count column reads 5, and the refused
        // removal is logged.
        assertEquals(List.of("a1", "a2", "a3", "a4", "a5"),
                column("SELECT agent_id FROM ml_ra_deployed_task ORDER BY agent_id"));
        assertEquals("5", task.getDisplayName(2));
        assertTrue(_console.getMessages().contains(Support.getString("REMOTETASK_ERRM_COULD_NOT_REMOVE_AGENTS")));
    }
}
