/*
 * Each test starts a test-mode console, creates a fresh MariaDB database and a project pointing at
 * it, then wraps it in a DatabaseBO and opens it. Folders are taken from that object's children
 * and driven through onCommand. A static dialog test driver fills in and submits whatever dialog
 * the command opens. Results are checked both through the items' display columns and by querying
 * the ml_* tables directly over the same connection.
 */
package com.sybase.mobilink.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.central.Console;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCItem;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.MariaDBFixture;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Users, subscriptions and remote databases of a connected consolidated database, through their folders. */
class UsersTest {
    @TempDir
    Path _dir;
    private Console _console;
    private Project _project;
    private DatabaseBO _databaseBO;
    private Database _db;

    /**
     * testMode is static and is set once for the class, before any console is built in the
     * per-test setup.
     */
    @BeforeAll
    static void testMode() {
        Console.testMode = true;
    }

    @BeforeEach
    void connect() throws Exception {
        _console = new Console(Console.VERSION, _dir.toFile());
        assertTrue(_console.start(Console.PLUGIN_CLASS, new String[]{"-x"}));
        Project project = _project = new Project(_dir.resolve("p").toFile());
        GenericConnectionInfo info = new GenericConnectionInfo();
        // The fixture's database URL is placed in braces inside the connection string, with user
        // root and an empty password.
        info.mergeConnectionString("URL={" + MariaDBFixture.newDatabase("users") + "};UID=root;PWD=");
        Project.DatabaseInfo dbInfo = project.addDatabase("cons", info, null, null, null, null);
        // The DatabaseBO sits under a ProjectBO attached to the provider. open must succeed before
        // getDatabase is used.
        _databaseBO = new DatabaseBO(new ProjectBO(Support.getProviderBO(), project), dbInfo);
        assertTrue(_databaseBO.open());
        _db = _databaseBO.getDatabase();
    }

    @AfterEach
    void cleanUp() {
        // The driver is cleared first, so a driver left by a failing test cannot answer dialogs in
        // the next one. The database is disconnected only after the windows are gone.
        SCDialogSupport.testDriver = null;
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        _db.disconnect();
    }

    /**
     * Binds each value to its 1-based JDBC parameter in order. execute accepts any kind of
     * statement, so this helper is used both for inserts and for other SQL.
     */
    private void sql(String sql, Object... values) throws Exception {
        try (PreparedStatement stmt = _db.getConnection().prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            stmt.execute();
        }
    }

    /**
     * Collects the first column of every row, in the order the query returns them.
     */
    private List<Object> column(String sql) throws Exception {
        List<Object> values = new ArrayList<>();
        try (ResultSet rs = _db.getConnection().createStatement().executeQuery(sql)) {
            while (rs.next()) {
                values.add(rs.getObject(1));
            }
        }
        return values;
    }

    /** name -> hashed password of every ml_user row. */
    private Map<String, byte[]> users() throws Exception {
        // A LinkedHashMap keeps the query's name order. A NULL hash is stored as a null value, so
        // containsKey tells a user without a password apart from a missing user.
        Map<String, byte[]> users = new LinkedHashMap<>();
        try (ResultSet rs = _db.getConnection().createStatement().executeQuery(
                "SELECT name, hashed_password FROM ml_user ORDER BY name")) {
            while (rs.next()) {
                users.put(rs.getString(1), rs.getBytes(2));
            }
        }
        return users;
    }

    /**
     * Collects the component itself and then its descendants, depth-first. get(0) is therefore the
     * first matching field in component order.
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
     * Opens the folder before listing it and fails the test if open returns false.
     */
    private static List<SCItem> items(SQLAnyBaseContainer folder) {
        assertTrue(folder.open());
        return Collections.list(folder.getItems());
    }

    /**
     * The first child of the database object of the given type; orElseThrow fails the test if
     * there is none.
     */
    private <T> T folder(Class<T> type) {
        return items(_databaseBO).stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /**
     * Display columns are numbered from 1, so count columns give the texts for columns 1 through
     * count.
     */
    private static List<String> columns(SQLAnyBaseItem item, int count) {
        List<String> texts = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            texts.add(item.getDisplayName(i));
        }
        return texts;
    }

    /**
     * The localized text these tests expect in time columns that hold no value.
     */
    private static String never() {
        return Support.getString("TBLC_NEVER_PARENTHESIZED");
    }

    /** The user wizard on the users folder: name, then password and confirmation when given; Finish. */
    private void createUser(UserSetBO users, String name, String password) {
        SCDialogSupport.testDriver = ds -> {
            find(ds.getJDialog(), JTextField.class).get(0).setText(name);
            if (password != null) {
                // With a null password the checkbox is left alone, so the user is stored with a
                // NULL hash.
                find(ds.getJDialog(), JCheckBox.class).get(0).setSelected(true);
                find(ds.getJDialog(), JPasswordField.class).forEach(f -> f.setText(password));
            }
            ds.press(SCDialogSupport.FINISH);
        };
        // The assertions in the callers run right after this returns, against the rows the wizard
        // wrote.
        users.onCommand(Support.getViewerFrame(), 3006, Collections.emptyEnumeration(), 0);
    }

    @Test
    void createRenameRepasswordCopyAndDeleteUser() throws Exception {
        UserSetBO users = folder(UserSetBO.class);
        assertTrue(items(users).isEmpty());
        createUser(users, "ann", "pw");
        byte[] hash = users().get("ann");
        // The wizard stores a 32-byte hash rather than the password text.
        assertEquals(32, hash.length);
        UserBO ann = (UserBO) items(users).get(0);
        String id = String.valueOf(column("SELECT user_id FROM ml_user").get(0));
        // A new user shows six columns: the name, its generated user_id as text, two zero counts
        // and the no-value text twice.
        assertEquals(List.of("ann", id, "0", "0", never(), never()), columns(ann, 6));

        // One OK in this dialog renames the user to bob and sets both password fields to a new
        // value, so the name and the hash change together.
        SCDialogSupport.testDriver = ds -> {
            List<JTextField> fields = find(ds.getJDialog(), JTextField.class);
            fields.get(0).setText("bob");
            find(ds.getJDialog(), JPasswordField.class).forEach(f -> f.setText("new"));
            ds.press(SCDialogSupport.OK);
        };
        ann.onCommand(Support.getViewerFrame(), 107, Collections.emptyEnumeration(), 0);
        assertEquals(List.of("bob"), new ArrayList<>(users().keySet()));
        assertEquals(32, users().get("bob").length);
        // The new password gives a different hash from the first one.
        assertFalse(java.util.Arrays.equals(hash, users().get("bob")));
        // The existing item is updated in place, so the same object now shows the new name.
        assertEquals("bob", ann.getDisplayName());

        // Unchecking the password box and pressing OK keeps the row but sets its hash to NULL.
        SCDialogSupport.testDriver = ds -> {
            find(ds.getJDialog(), JCheckBox.class).get(0).setSelected(false);
            ds.press(SCDialogSupport.OK);
        };
        ann.onCommand(Support.getViewerFrame(), 107, Collections.emptyEnumeration(), 0);
        assertTrue(users().containsKey("bob"));
        assertNull(users().get("bob"));

        // With ann in the selection, this command puts an INSERT script on the system clipboard.
        // The script carries the current name and NULL for the cleared password.
        ann.onCommand(Support.getViewerFrame(), 102, Collections.enumeration(List.of(ann)), 0);
        String script = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(script.startsWith("INSERT INTO ml_user( name, hashed_password, commit_state ) VALUES( 'bob', NULL"),
                script);

        // rid 1 relies on this being the first ml_database row in the fresh database.
        sql("INSERT INTO ml_database( remote_id ) VALUES( 'r1' )");
        sql("INSERT INTO ml_subscription( rid, subscription_id, user_id, publication_name ) VALUES( 1, '1', ?, 'p' )",
                Integer.valueOf(id));
        // Deleting the user also removes its ml_subscription rows, and the folder reloads empty.
        ann.onCommand(Support.getViewerFrame(), 106, Collections.enumeration(List.of(ann)), 0);
        assertTrue(users().isEmpty());
        assertTrue(column("SELECT user_id FROM ml_subscription").isEmpty());
        assertTrue(items(users).isEmpty());
    }

    @Test
    void wizardRefusesEmptyAndDuplicateNames() throws Exception {
        UserSetBO users = folder(UserSetBO.class);
        createUser(users, "ann", null);
        assertNull(users().get("ann"));
        // In one dialog the driver presses Finish first with a blank name and then with the
        // existing name "ann". Both are refused, and each refusal adds a console message in order,
        // so the table still holds one user.
        SCDialogSupport.testDriver = ds -> {
            JTextField name = find(ds.getJDialog(), JTextField.class).get(0);
            name.setText("  ");
            ds.press(SCDialogSupport.FINISH);
            name.setText("ann");
            ds.press(SCDialogSupport.FINISH);
        };
        users.onCommand(Support.getViewerFrame(), 3006, Collections.emptyEnumeration(), 0);
        assertEquals(List.of(Support.getString("USER_ERRM_NAME_EMPTY"),
                MessageText.format(Support.getString("USER_ERRM_NAME_EXISTS"), new Object[]{"ann"})),
                _console.getMessages());
        assertEquals(1, users().size());
    }

    @Test
    void userFolderShowsSubscriptions() throws Exception {
        // sue has no password. The INSERT ... SELECT gives the subscription sue's generated
        // user_id.
        sql("INSERT INTO ml_user( name ) VALUES( 'sue' )");
        sql("INSERT INTO ml_database( remote_id ) VALUES( 'r1' )");
        sql("INSERT INTO ml_subscription( rid, subscription_id, user_id, publication_name, progress, last_upload_time )"
                + " SELECT 1, '5', user_id, 'pub1', 42, '2024-05-06 07:08:09' FROM ml_user");
        UserBO sue = (UserBO) items(folder(UserSetBO.class)).get(0);
        List<SCItem> subscriptions = items(sue);
        assertEquals(1, subscriptions.size());
        // The subscription's columns are the publication, remote id, subscription id, progress,
        // formatted last upload time and the no-value text.
        assertEquals(List.of("pub1", "r1", "5", "42",
                SQLAnyUtils.getDisplayTimestamp(Timestamp.valueOf("2024-05-06 07:08:09"), false), never()),
                columns((SubscriptionBO) subscriptions.get(0), 6));
    }

    @Test
    void remoteDatabasesGroupedWithPropertiesAndGoTo() throws Exception {
        // r1 has a script time and a sync key, while r2 and r3 take defaults. The fourth row is
        // the remote id derived from agent a1.
        sql("INSERT INTO ml_database( remote_id, script_ldt, sync_key ) VALUES( 'r1', '2023-01-02 03:04:05', 'k1' ),"
                + " ( 'r2', DEFAULT, NULL ), ( 'r3', DEFAULT, NULL ), ( 'ml_ra_agent_a1', DEFAULT, NULL )");
        sql("INSERT INTO ml_ra_agent( agent_id ) VALUES( 'a1' )");
        // r2 and r3 are managed by agent a1 under the class names rsA and rsB. Only rsB is then
        // named in the project, as UltraLite.
        sql("INSERT INTO ml_ra_managed_remote( agent_id, class_name, remote_id, conn_str ) VALUES( 'a1', 'rsA', 'r2', 'DSN=x' ),"
                + " ( 'a1', 'rsB', 'r3', NULL )");
        _project.addRemoteDatabaseName("rsB", Project.RemoteDatabaseInfo.Type.ULTRALITE);
        RemoteDatabaseSetBO remotes = folder(RemoteDatabaseSetBO.class);
        List<SCItem> top = items(remotes);
        // At the top level the folder shows one agent folder, the unmanaged r1, and one folder per
        // class name; r2 and r3 appear only inside their class folders. The names are sorted
        // because the folder's order is not asserted.
        assertEquals(List.of(Support.getString("REMOTEDB_FOLD_FLDR_AGENT_DATABASES"), "r1", "rsA", "rsB"),
                top.stream().map(SCItem::getDisplayName).sorted().toList());
        RemoteDatabaseBO r1 = (RemoteDatabaseBO) top.stream().filter(i -> i.getDisplayName().equals("r1")).findFirst()
                .orElseThrow();
        assertEquals(List.of("r1", SQLAnyUtils.getDisplayTimestamp(Timestamp.valueOf("2023-01-02 03:04:05"), false), "k1"),
                columns(r1, 3));
        // The agent folder is the set whose name does not start with "rs"; the class folders are
        // named rsA and rsB.
        RemoteDatabaseSetBO agents = (RemoteDatabaseSetBO) top.stream().filter(i -> i instanceof RemoteDatabaseSetBO
                && !i.getDisplayName().startsWith("rs")).findFirst().orElseThrow();
        assertEquals(List.of("ml_ra_agent_a1"), items(agents).stream().map(SCItem::getDisplayName).toList());
        RemoteDatabaseSetBO rsA = (RemoteDatabaseSetBO) top.stream().filter(i -> i.getDisplayName().equals("rsA"))
                .findFirst().orElseThrow();
        RemoteDatabaseBO r2 = (RemoteDatabaseBO) items(rsA).get(0);
        // r2 has no script time, so it shows the no-value text, and its NULL sync key shows as an
        // empty string.
        assertEquals(List.of("r2", never(), ""), columns(r2, 3));

        // The dialog's first three text fields hold the description, agent id and connection
        // string. Editing the first and third and pressing OK writes them to ml_database and
        // ml_ra_managed_remote.
        SCDialogSupport.testDriver = ds -> {
            List<JTextField> fields = find(ds.getJDialog(), JTextField.class);
            assertEquals(List.of("", "a1", "DSN=x"), fields.stream().map(JTextField::getText).toList());
            fields.get(0).setText("my remote");
            fields.get(2).setText("DSN=y");
            ds.press(SCDialogSupport.OK);
        };
        r2.onCommand(Support.getViewerFrame(), 107, Collections.emptyEnumeration(), 0);
        assertEquals(List.of("my remote"), column("SELECT description FROM ml_database WHERE remote_id = 'r2'"));
        assertEquals(List.of("DSN=y"), column("SELECT conn_str FROM ml_ra_managed_remote WHERE remote_id = 'r2'"));

        // The new row r0 does not appear when the event names another project database. It appears
        // only when the event names this database, taking the folder from 4 to 5 items.
        sql("INSERT INTO ml_database( remote_id ) VALUES( 'r0' )");
        _project.fireRemoteDatabasesAddedOrRemoved(_project.addDatabase("other", new GenericConnectionInfo(), null, null,
                null, null));
        assertEquals(4, Collections.list(remotes.getItems()).size());
        _project.fireRemoteDatabasesAddedOrRemoved(_databaseBO.getDatabaseInfo());
        assertEquals(5, Collections.list(remotes.getItems()).size());

        ((RemoteDatabaseSetBO) remotes.getItem("rsB")).onCommand(Support.getViewerFrame(), 3102,
                Collections.emptyEnumeration(), 0);
        // rsB is named in the project, so its command adds no message. rsA is not named, so its
        // command adds exactly one message with the name filled in.
        assertTrue(_console.getMessages().isEmpty());
        ((RemoteDatabaseSetBO) remotes.getItem("rsA")).onCommand(Support.getViewerFrame(), 3102,
                Collections.emptyEnumeration(), 0);
        assertEquals(List.of(MessageText.format(Support.getString("REMOTESCHEMA_ERRM_DOES_NOT_EXIST_IN_PROJECT"),
                new Object[]{"rsA"})), _console.getMessages());
    }
}
