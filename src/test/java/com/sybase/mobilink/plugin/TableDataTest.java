/*
 * Tests the Data details tab of a table in the console: its ResultSetTable grid shows the table's
 * rows from MariaDB, and row updates and deletes reach the database only when the question is
 * answered yes. A change to ml_user asks a separate system-table question through the console, and
 * the ConfirmUpdateRow preference turns the update question off and on. Each test calls start to
 * save a project with one database, open the console, connect, and fill table t and ml_user.
 * showData selects a table and waits for its rows, while answer runs an edit on the Swing thread
 * and clicks the dialog's button. cleanUp disconnects and checks that the panel let go of the
 * database.
 */
package com.sybase.mobilink.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.central.Console;
import com.sybase.central.SCContainer;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.mobilink.MariaDBFixture;
import com.sybase.resultSetTable.ResultSetTable;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableDataTest {
    @TempDir
    Path _dir;

    private Console _console;
    private Database _db;
    private DatabaseBO _dbBO;
    private MLResultSetPanel _panel;

    @AfterEach
    void cleanUp() throws Exception {
        // Disconnecting must clear the panel's database; the assertion checks that the Data tab
        // lets go of it.
        _dbBO.onCommand(null, DatabaseBO.CMD_DISCONNECT, null, 0);
        assertNull(_panel.getDatabase());
        _console.exit();
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    private void start() throws Exception {
        Console.testMode = true;
        // Console questions are answered NO unless a test sets another answer.
        Console.testAnswer = JOptionPane.NO_OPTION;
        File dir = _dir.resolve("P").toFile();
        dir.mkdirs();
        Project project = new Project(dir);
        GenericConnectionInfo info = new GenericConnectionInfo();
        // The user is merged into the connection string together with the fixture's URL.
        info.mergeConnectionString("URL=" + MariaDBFixture.newDatabase("tdata") + ";UID=root");
        project.addDatabase("cons", info, "", null, null, null);
        project.save();
        _console = new Console(Console.VERSION, _dir.toFile());
        assertTrue(_console.start(Console.PLUGIN_CLASS, new String[0]));
        ProjectBO projectBO = Support.getProviderBO().addProject(dir);
        assertTrue(projectBO.open());
        // The project holds one database, so its first item is the database object.
        _dbBO = (DatabaseBO)projectBO.getItems().nextElement();
        assertTrue(_dbBO.open());
        _db = _dbBO.getDatabase();
        sql("CREATE TABLE t (a INT PRIMARY KEY, b VARCHAR(10))");
        sql("INSERT INTO t VALUES (1, 'x'), (2, 'y'), (3, 'z')");
        // The ml_user row is the one the system-table test edits.
        sql("INSERT INTO ml_user (name) VALUES ('u1')");
    }

    private void sql(String sql) throws Exception {
        try (Statement st = _db.getConnection().createStatement()) {
            st.execute(sql);
        }
    }

    /**
     * Joins the first two columns of each row as "a/b" with spaces; rows (1,x) and (2,y) give "1/x
     * 2/y", and no rows give "".
     */
    private String rows(String select) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (Statement st = _db.getConnection().createStatement(); ResultSet rs = st.executeQuery(select)) {
            while (rs.next()) {
                sb.append(rs.getObject(1)).append('/').append(rs.getObject(2)).append(' ');
            }
        }
        return sb.toString().trim();
    }

    /**
     * Opens the folder before listing it, so items are loaded; fails with the folder name if none
     * matches.
     */
    private static SCContainer child(SCContainer folder, String name) {
        assertTrue(folder.open());
        for (Object o : Collections.list(folder.getItems())) {
            if (((SCContainer)o).getDisplayName().equals(name)) {
                return (SCContainer)o;
            }
        }
        throw new AssertionError("no " + name + " in " + folder.getDisplayName());
    }

    /** Selects the table in the console's tree, which shows its Data tab; waits for its rows; returns the grid. */
    private ResultSetTable showData(String table, int rowCount) throws Exception {
        // Walks the Tables folder, then the catalog folder, then the table.
        SQLAnyBaseItem tableBO = (SQLAnyBaseItem)child(child(child(_dbBO, Support.getString("TABP_TABLES")),
            _db.getCatalogName()), table);
        // Tree work runs on the Swing thread.
        EventQueue.invokeAndWait(() -> {
            _console.getViewerFrame().setVisible(true);
            JTree tree = _console.getTree();
            java.util.Deque<SQLAnyBaseItem> path = new java.util.ArrayDeque<>();
            // Ancestors are pushed, so iteration starts at the root and each parent is expanded
            // before its child's row exists.
            for (SQLAnyBaseItem i = tableBO.getParent(); i != null; i = i.getParent()) {
                path.push(i);
            }
            for (SQLAnyBaseItem i : path) {
                for (int r = 0; r < tree.getRowCount(); r++) {
                    if (((DefaultMutableTreeNode)tree.getPathForRow(r).getLastPathComponent()).getUserObject() == i) {
                        tree.expandRow(r);
                    }
                }
            }
            _console.selectItem(tableBO);
        });
        _panel = (MLResultSetPanel)((SCContainer)tableBO).getDetailsPanels(null)[0];
        ResultSetTable grid = (ResultSetTable)((JScrollPane)_panel.getComponent(0)).getViewport().getView();
        // Rows load later, so this polls up to 100 times, 100 ms apart. The empty invokeAndWait
        // lets queued Swing events that add rows run first.
        for (int i = 0; i < 100 && grid.getRowCount() < rowCount; i++) {
            Thread.sleep(100);
            EventQueue.invokeAndWait(() -> {});
        }
        assertTrue(_panel.isShowing() && MLResultSetPanel.isDataDetailsTabSelected());
        assertEquals(rowCount, grid.getRowCount());
        return grid;
    }

    /** Runs the edit on the Swing thread and answers its question dialog; returns the question. */
    private static String answer(Runnable edit, boolean yes) throws Exception {
        // invokeLater is used because the edit shows a modal dialog; waiting on it would block
        // this thread until the dialog closed. The button is found by the text that UIManager
        // gives JOptionPane's yes or no button.
        EventQueue.invokeLater(edit);
        String button = UIManager.getString(yes ? "OptionPane.yesButtonText" : "OptionPane.noButtonText");
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // The dialog's message is an array, and its first element is the question text
                    // that is returned.
                    JOptionPane pane = find(w, JOptionPane.class).get(0);
                    String question = String.valueOf(((Object[])pane.getMessage())[0]);
                    EventQueue.invokeAndWait(() -> find(pane, AbstractButton.class).stream()
                        .filter(b -> button.equals(b.getText())).findFirst().get().doClick());
                    // The second invokeAndWait lets the edit finish after the dialog closes,
                    // before the caller reads the database.
                    EventQueue.invokeAndWait(() -> {});
                    return question;
                }
            }
        }
        throw new AssertionError("no question");
    }

    /**
     * Searches depth first through nested containers, so buttons inside the option pane's panels
     * are found.
     */
    private static <T> List<T> find(java.awt.Container c, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof java.awt.Container) {
                found.addAll(find((java.awt.Container)child, type));
            }
        }
        return found;
    }

    @Test
    void rowsShowAndEditsReachTheTableOnlyWhenConfirmed() throws Exception {
        start();
        ResultSetTable grid = showData("t", 3);
        // Row 1, column 1 is b of the row with a = 2, which is "y".
        assertEquals("y", grid.getValueAt(1, 1));

        Runnable update = () -> {
            grid.setValueAt("w", 1, 1);
            grid.completeEditing();
        };
        // Answering no leaves the grid at "y"; answering yes writes "w" to the database.
        assertEquals(Support.getString("DATA_TABP_QUES_CONFIRM_UPDATE"), answer(update, false));
        assertEquals("y", grid.getValueAt(1, 1));
        assertEquals(Support.getString("DATA_TABP_QUES_CONFIRM_UPDATE"), answer(update, true));
        assertEquals("1/x 2/w 3/z", rows("SELECT a, b FROM t ORDER BY a"));

        Runnable delete = () -> {
            // Row 0 is a = 1, so a confirmed delete leaves rows 2 and 3, and the grid drops to two
            // rows.
            grid.setRowSelectionInterval(0, 0);
            grid.deleteSelectedRows();
        };
        assertEquals(Support.getString("DATA_TABP_QUES_CONFIRM_DELETE"), answer(delete, false));
        assertEquals("1/x 2/w 3/z", rows("SELECT a, b FROM t ORDER BY a"));
        assertEquals(Support.getString("DATA_TABP_QUES_CONFIRM_DELETE"), answer(delete, true));
        assertEquals("2/w 3/z", rows("SELECT a, b FROM t ORDER BY a"));
        assertEquals(2, grid.getRowCount());
    }

    @Test
    void changingASystemTableAsksTheSystemTableQuestion() throws Exception {
        start();
        ResultSetTable grid = showData("ml_user", 1);
        String question = Support.getString("DATA_TABP_QUES_CONFIRM_SYS_TABLE_CHANGE");
        // For ml_user the question goes to the console, so no dialog appears and invokeAndWait
        // cannot block. Under the NO answer, editing completes, but the grid returns to "u1" and
        // the database is unchanged.
        EventQueue.invokeAndWait(() -> {
            grid.setValueAt("u2", 0, 1);
            assertTrue(grid.completeEditing());
        });
        assertEquals(List.of(question), _console.getMessages());
        assertEquals("u1", grid.getValueAt(0, 1));
        assertEquals("u1/0", rows("SELECT name, commit_state FROM ml_user"));

        // With YES, the same edit asks the question again and stores "u2"; commit_state stays 0.
        Console.testAnswer = JOptionPane.YES_OPTION;
        EventQueue.invokeAndWait(() -> {
            grid.setValueAt("u2", 0, 1);
            assertTrue(grid.completeEditing());
        });
        assertEquals(List.of(question, question), _console.getMessages());
        assertEquals("u2/0", rows("SELECT name, commit_state FROM ml_user"));
    }

    @Test
    void preferencesDecideWhetherRowChangesAreConfirmed() throws Exception {
        start();
        ResultSetTable grid = showData("t", 3);
        // With the preference false, the update is written with no question, so invokeAndWait is
        // enough.
        Support.getProfile().writeString("ConfirmUpdateRow", "false");
        EventQueue.invokeAndWait(() -> {
            grid.setValueAt("w", 1, 1);
            grid.completeEditing();
        });
        assertEquals("1/x 2/w 3/z", rows("SELECT a, b FROM t ORDER BY a"));
        // Setting it back to true brings the update question back for the next edit.
        Support.getProfile().writeString("ConfirmUpdateRow", "true");
        assertEquals(Support.getString("DATA_TABP_QUES_CONFIRM_UPDATE"), answer(() -> {
            grid.setValueAt("v", 1, 1);
            grid.completeEditing();
        }, true));
        assertEquals("1/x 2/v 3/z", rows("SELECT a, b FROM t ORDER BY a"));
    }
}
