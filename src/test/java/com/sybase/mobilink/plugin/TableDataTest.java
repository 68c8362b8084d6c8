package com.sybase.mobilink.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.asa.logon.JDBCDrivers;
import com.sybase.central.Console;
import com.sybase.central.SCContainer;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.MLConnection;
import com.sybase.mobilink.MariaDBFixture;
import com.sybase.resultSetTable.ResultSetTable;

import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableDataTest {
    @TempDir
    Path _dir;

    private Console _console;
    private Database _db;

    @AfterEach
    void cleanUp() throws Exception {
        _db.disconnect();
        _console.exit();
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    private void start() throws Exception {
        Console.testMode = true;
        Console.testAnswer = JOptionPane.NO_OPTION;
        _console = new Console(Console.VERSION, _dir.toFile());
        assertTrue(_console.start(Console.PLUGIN_CLASS, new String[0]));
        GenericConnectionInfo info = new GenericConnectionInfo();
        info.mergeConnectionString("URL={" + MariaDBFixture.newDatabase("tdata") + "};UID=root;PWD=");
        _db = MLConnection.createDatabaseFromConnection(JDBCDrivers.connect(info), true, info);
        sql("CREATE TABLE t (a INT PRIMARY KEY, b VARCHAR(10))");
        sql("INSERT INTO t VALUES (1, 'x'), (2, 'y'), (3, 'z')");
        sql("INSERT INTO ml_user (name) VALUES ('u1')");
    }

    private void sql(String sql) throws Exception {
        try (Statement st = _db.getConnection().createStatement()) {
            st.execute(sql);
        }
    }

    private String rows(String select) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (Statement st = _db.getConnection().createStatement(); ResultSet rs = st.executeQuery(select)) {
            while (rs.next()) {
                sb.append(rs.getObject(1)).append('/').append(rs.getObject(2)).append(' ');
            }
        }
        return sb.toString().trim();
    }

    private static SCContainer child(SCContainer folder, String name) {
        assertTrue(folder.open());
        for (Object o : Collections.list(folder.getItems())) {
            if (((SCContainer)o).getDisplayName().equals(name)) {
                return (SCContainer)o;
            }
        }
        throw new AssertionError("no " + name + " in " + folder.getDisplayName());
    }

    /** Shows the Data tab of the table and waits for its rows; returns the grid. */
    private ResultSetTable showData(String table, int rowCount) throws Exception {
        SCContainer tables = new OwnerSetBO(null, _db);
        SCContainer tableBO = child(child(tables, _db.getCatalogName()), table);
        MLResultSetPanel panel = (MLResultSetPanel)tableBO.getDetailsPanels(_console.getViewerFrame())[0];
        assertEquals(Support.getString("TABP_DATA"), panel.getName());
        EventQueue.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            frame.add(panel);
            frame.setSize(400, 300);
            frame.setVisible(true);
        });
        ResultSetTable grid = (ResultSetTable)((JScrollPane)panel.getComponent(0)).getViewport().getView();
        for (int i = 0; i < 100 && grid.getRowCount() < rowCount; i++) {
            Thread.sleep(100);
            EventQueue.invokeAndWait(() -> {});
        }
        assertEquals(rowCount, grid.getRowCount());
        return grid;
    }

    /** Runs the edit on the Swing thread and answers its question dialog; returns the question. */
    private static String answer(Runnable edit, boolean yes) throws Exception {
        EventQueue.invokeLater(edit);
        String button = UIManager.getString(yes ? "OptionPane.yesButtonText" : "OptionPane.noButtonText");
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = find(w, JOptionPane.class).get(0);
                    String question = String.valueOf(((Object[])pane.getMessage())[0]);
                    EventQueue.invokeAndWait(() -> find(pane, AbstractButton.class).stream()
                        .filter(b -> button.equals(b.getText())).findFirst().get().doClick());
                    EventQueue.invokeAndWait(() -> {});
                    return question;
                }
            }
        }
        throw new AssertionError("no question");
    }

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
        assertEquals("y", grid.getValueAt(1, 1));

        Runnable update = () -> {
            grid.setValueAt("w", 1, 1);
            grid.completeEditing();
        };
        assertEquals(Support.getString("DATA_TABP_QUES_CONFIRM_UPDATE"), answer(update, false));
        assertEquals("y", grid.getValueAt(1, 1));
        assertEquals(Support.getString("DATA_TABP_QUES_CONFIRM_UPDATE"), answer(update, true));
        assertEquals("1/x 2/w 3/z", rows("SELECT a, b FROM t ORDER BY a"));

        Runnable delete = () -> {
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
        EventQueue.invokeAndWait(() -> {
            grid.setValueAt("u2", 0, 1);
            assertTrue(grid.completeEditing());
        });
        assertEquals(List.of(question), _console.getMessages());
        assertEquals("u1", grid.getValueAt(0, 1));
        assertEquals("u1/0", rows("SELECT name, commit_state FROM ml_user"));

        Console.testAnswer = JOptionPane.YES_OPTION;
        EventQueue.invokeAndWait(() -> {
            grid.setValueAt("u2", 0, 1);
            assertTrue(grid.completeEditing());
        });
        assertEquals(List.of(question, question), _console.getMessages());
        assertEquals("u2/0", rows("SELECT name, commit_state FROM ml_user"));
    }
}
