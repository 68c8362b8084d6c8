/*
 * Tests the plugin's startup, menus, tools, preferences, welcome tasks and shutdown. Each test
 * starts a console in test mode over a temporary profile directory and invokes commands by id.
 * Windows opened by a command are found through Window.getWindows and searched recursively for
 * components. Saved preferences are checked by reading back the mobilink1200.properties profile in
 * that directory. The system properties sc.installed, update.service.disabled and mllv.files steer
 * what some tests see, and cleanUp clears them along with the dialog test driver and every window,
 * so no test affects the next.
 */
package com.sybase.mobilink.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ianywhere.mllv.LogFileFrame;
import com.sybase.central.Console;
import com.sybase.central.SCContainer;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCMenu;
import com.sybase.central.SCMenuItem;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.customization.CustomizeDialog;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.util.Platform;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MLPluginStartTest {
    @TempDir
    Path _dir;

    @BeforeAll
    static void testMode() {
        // Set once for the class, before any console is created.
        Console.testMode = true;
    }

    @AfterEach
    void cleanUp() {
        SCDialogSupport.testDriver = null;
        // These are the properties that individual tests set; clearing them keeps one test's
        // setting from reaching the next test.
        for (String p : new String[]{"sc.installed", "update.service.disabled", "mllv.files"}) {
            System.clearProperty(p);
        }
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    private Console start() {
        Console console = new Console(Console.VERSION, _dir.toFile());
        assertTrue(console.start(Console.PLUGIN_CLASS, new String[]{"-x"}));
        return console;
    }

    private SCProfile profile() {
        // A new SCProfile over the file on each call, used to read back what the plugin saved.
        return new SCProfile(new File(_dir.toFile(), "mobilink1200.properties"));
    }

    /**
     * Flattens the menu depth first: submenus are recursed into, separators are skipped and only
     * command ids are kept, in menu order.
     */
    private static List<Integer> ids(SCMenu menu) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : menu.getMenuItems()) {
            if (o instanceof SCMenu) {
                ids.addAll(ids((SCMenu) o));
            } else if (!((SCMenuItem) o).isSeparator()) {
                ids.add(((SCMenuItem) o).getCommandId());
            }
        }
        return ids;
    }

    /**
     * Pre-order search that includes c itself when it matches, then every descendant container.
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
     * Only windows that are showing count; disposed or hidden windows that getWindows still
     * returns are filtered out.
     */
    private static <T extends Window> List<T> shown(Class<T> type) {
        return Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing())
                .map(type::cast).collect(Collectors.toList());
    }

    @Test
    void consoleShowsRootFolderWithNameAndIcon() {
        Console console = start();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) console.getTree().getModel().getRoot();
        SCContainer folder = (SCContainer) ((DefaultMutableTreeNode) root.getChildAt(0)).getUserObject();
        assertEquals(Support.getString("MLPLUGIN_FOLD_FLDR_ML"), folder.getDisplayName());
        assertEquals(MLPluginImageConstants.ICON_MLPLUGIN, folder.getImage(false));
        assertTrue(folder.open());
        // A fresh profile has no projects, so the root folder opens empty.
        assertFalse(folder.getItems().hasMoreElements());
    }

    @Test
    void oldConsoleVersionIsRefused() {
        // Version 600 is below what the plugin accepts, so start fails and the single message
        // names 6.1.0.
        Console console = new Console(600L, _dir.toFile());
        assertFalse(console.start(Console.PLUGIN_CLASS, new String[0]));
        assertEquals(List.of(MessageText.format(Support.getString("ERRM_OLD_SC_VERSION"), new Object[]{"6.1.0"})),
                console.getMessages());
    }

    @Test
    void logFileViewerShowsLinesOfChosenFiles() throws Exception {
        Path log = Files.writeString(_dir.resolve("server.log"), "I. first line\nE. second line\n");
        System.setProperty("mllv.files", log.toString());
        Console console = start();
        console.runToolsCommand(3201);
        LogFileFrame viewer = shown(LogFileFrame.class).get(0);
        JList<?> lines = find(viewer, JList.class).get(0);
        // One list entry per line of the chosen file: two lines give a size of 2.
        assertEquals(2, lines.getModel().getSize());
        assertEquals("E. second line", lines.getModel().getElementAt(1));
        // Running the same id as a task opens a second viewer rather than reusing the first.
        console.runTask(3201);
        assertEquals(2, shown(LogFileFrame.class).size());
    }

    private static AbstractButton button(Component c, String textKey) {
        // The mnemonic marker is stripped so the resource string matches the button text as shown.
        String text = com.sybase.util.UIUtils.stripMnemonic(Support.getString(textKey));
        return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    @Test
    void preferencesAreShownAndSaved() {
        Console console = start();
        // The driver runs when the dialog opens; the confirm-delete box starts selected.
        SCDialogSupport.testDriver = ds -> {
            JDialog d = ds.getJDialog();
            assertTrue(button(d, "PREFS_CHKB_CONFIRM_DELETE_ROW").isSelected());
            button(d, "PREFS_CHKB_CONFIRM_DELETE_ROW").setSelected(false);
            button(d, "PREFS_RADB_FONT_CUSTOM").setSelected(true);
            find(d, JTextField.class).get(0).setText("Monospaced-bold-12");
            ds.press(SCDialogSupport.OK);
        };
        console.runToolsCommand(3204);
        assertEquals("false", profile().readString("ConfirmDeleteRow"));
        // ConfirmUpdateRow is saved as true although the dialog never touched it.
        assertEquals("true", profile().readString("ConfirmUpdateRow"));
        // The style is saved in upper case: "bold" becomes "BOLD".
        assertEquals("Monospaced-BOLD-12", profile().readString("TableDataFont"));
    }

    @Test
    void preferencesRefuseAnInvalidFont() {
        Console console = start();
        SCDialogSupport.testDriver = ds -> {
            button(ds.getJDialog(), "PREFS_RADB_FONT_CUSTOM").setSelected(true);
            // "Monospaced-12" has no style part, so OK is refused and nothing is written.
            find(ds.getJDialog(), JTextField.class).get(0).setText("Monospaced-12");
            ds.press(SCDialogSupport.OK);
        };
        console.runToolsCommand(3204);
        assertNull(profile().readString("TableDataFont"));
        assertEquals(List.of(MessageText.format(Support.getString("PREFS_ERRM_INVALID_FONT"),
                new Object[]{"Monospaced-12"})), console.getMessages());
    }

    @Test
    void fontDescriptionsAreParsed() {
        // The format is name-style-size. The name may itself contain hyphens ("A-B"), and the
        // style is matched case-insensitively, with "BoldItalic" combining both flags.
        assertEquals(new Font("Dialog", Font.ITALIC, 14), PluginPreferencesProperties.parseFontDescription("Dialog-ITALIC-14"));
        assertEquals(new Font("A-B", Font.BOLD | Font.ITALIC, 9), PluginPreferencesProperties.parseFontDescription("A-B-BoldItalic-9"));
        // Rejected: null, no style or size, an unknown style, size 0, an empty name and a size
        // that is not a number.
        for (String bad : new String[]{null, "Dialog", "Dialog-HEAVY-12", "Dialog-PLAIN-0", "-PLAIN-12", "Dialog-PLAIN-x"}) {
            assertNull(PluginPreferencesProperties.parseFontDescription(bad), bad);
        }
    }

    @Test
    void sqlToolOpensAndClosesOnShutdownCheck() {
        Console console = start();
        console.runToolsCommand(3202);
        JFrame tool = shown(JFrame.class).stream().filter(f -> f.getTitle().equals("SQL Tool")).findFirst().get();
        // The shutdown check returns true and also closes the open SQL Tool frame, which is no
        // longer displayable afterwards.
        assertTrue(console.getProvider().isOkToShutdown(null));
        assertFalse(tool.isDisplayable());
    }

    @Test
    void toolsMenuOffersOdbcAdministratorOnWindowsOnly() {
        Console console = start();
        List<Integer> ids = ids(((MLPlugin) console.getProvider()).getTopLevelMenu());
        assertTrue(ids.containsAll(List.of(3001, 3201, 3202, 3204)));
        // Command 3203 is present exactly when the platform is Windows.
        assertEquals(Platform.isWindows(), ids.contains(3203));
    }

    @Test
    void helpMenuFollowsInstallationAndUpdateService() {
        System.setProperty("update.service.disabled", "true");
        // With the update service disabled and sc.installed unset, only 3401 remains; once
        // installed and enabled, all four help items appear.
        assertEquals(List.of(3401), ids(start().getProvider().getHelpMenu()));
        System.setProperty("sc.installed", "true");
        System.clearProperty("update.service.disabled");
        Console console = start();
        assertEquals(List.of(3401, 3402, 3403, 3404), ids(console.getProvider().getHelpMenu()));
        console.runHelpCommand(3401);
        // 3401 sets no help topic, while 3402 sets the online resources topic.
        assertNull(console.getHelpTopic());
        console.runHelpCommand(3402);
        assertEquals("HELP_ML_ONLINE_RESOURCES", console.getHelpTopic());
        console.runHelpCommand(3403);
        assertTrue(shown(JDialog.class).stream().anyMatch(d -> d.getTitle().equals("Check for Updates")));
        console.runHelpCommand(3404);
        assertEquals(1, shown(CustomizeDialog.class).size());
    }

    @Test
    void welcomeTasksAndExpandCollapse() {
        Console console = start();
        SCTaskList tasks = ((MLPlugin) console.getProvider()).getWelcomeTasks();
        assertEquals(List.of(3001, 3201), Arrays.stream(tasks.getTaskItems()).map(SCTaskItem::getCommandId)
                .collect(Collectors.toList()));
        console.runTask(211);
        // Task 211 collapses the welcome tasks and task 210 expands them again.
        assertFalse(tasks.isInitiallyExpanded());
        console.runTask(210);
        assertTrue(tasks.isInitiallyExpanded());
        // Task 3001 must open the project wizard, whose title the driver checks.
        SCDialogSupport.testDriver = d -> assertEquals(Support.getString("PROJECT_WIZ_WINT"), d.getJDialog().getTitle());
        console.runTask(3001);
    }

    @Test
    void tipOfTheDayRotatesAndWraps() {
        Console console = start();  // the welcome page showed tip 0
        MLPlugin plugin = (MLPlugin) console.getProvider();
        String[] tips = {"TOTD_LOGFILE_VIEWER", "TOTD_END_TO_END_ENCRYPT", "TOTD_LOAD_BALANCING",
                "TOTD_SQLPASSTHRU_DEPRECATED", "TOTD_MLPROJECT"};
        for (String tip : tips) {
            assertEquals(Support.getString(tip), plugin.getTipOfTheDay());
        }
        // After these five calls the stored tip number is 1, and tellMeMore opens help for the
        // last tip shown.
        assertEquals("1", profile().readString("TipOfTheDayNumber"));
        plugin.tellMeMoreButtonPressed();
        assertEquals("HELP_ML_TOTD_MLPROJECT", console.getHelpTopic());
        // Both an out-of-range number (9) and a non-numeric one (x) in the profile still produce
        // the MLPROJECT tip.
        Support.getProfile().writeString("TipOfTheDayNumber", "9");
        assertEquals(Support.getString("TOTD_MLPROJECT"), plugin.getTipOfTheDay());
        Support.getProfile().writeString("TipOfTheDayNumber", "x");
        assertEquals(Support.getString("TOTD_MLPROJECT"), plugin.getTipOfTheDay());
    }

    @Test
    void shutdownUnregistersRootFolder() {
        Console console = start();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) console.getTree().getModel().getRoot();
        assertEquals(1, root.getChildCount());
        // Exit succeeds and removes the plugin's root folder from the tree.
        assertTrue(console.exit());
        assertEquals(0, root.getChildCount());
    }
}
