/*
 * Starts a test-mode console with two saved projects, selects a folder inside the first project
 * and clicks task-pane buttons found by their label. After each click it checks which tree node is
 * selected or which help topic the console recorded. Buttons are found by a depth-first walk of
 * the viewer frame's components, and the selection is read back as the selected node's user
 * object.
 */
package com.sybase.mobilink.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybase.central.Console;
import com.sybase.central.SCDialogSupport;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.util.MessageText;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The console's task pane shows the selected folder's task lists; each task reaches the folder's onCommand. */
class TaskPaneTest {
    @TempDir
    Path _dir;

    @AfterEach
    void cleanUp() {
        // Disposes every open window, not only the viewer frame, so a dialog or frame left by one
        // test cannot supply buttons to the next.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * The folder is saved as a project before the provider adds it. The result of mkdirs is
     * ignored, so a folder that already exists is reused.
     */
    private ProjectBO project(String name) throws Exception {
        File dir = _dir.resolve(name).toFile();
        dir.mkdirs();
        new Project(dir).save();
        return Support.getProviderBO().addProject(dir);
    }

    /**
     * Returns the first JButton, depth-first, whose text equals the label exactly, or null. A null
     * makes the caller's doClick throw, which fails the test. Non-containers get an empty child
     * array, so the recursion stops at leaves.
     */
    private static JButton task(Component c, String text) {
        if (c instanceof JButton && text.equals(((JButton) c).getText())) {
            return (JButton) c;
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            JButton b = task(child, text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * Throws if nothing is selected or if the selected node is not a DefaultMutableTreeNode.
     */
    private static Object selected(JTree tree) {
        return ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject();
    }

    @Test
    void tasksOfSelectedFolderMoveTheSelection() throws Exception {
        Console.testMode = true;
        Console console = new Console(Console.VERSION, _dir.resolve("profile").toFile());
        assertTrue(console.start(Console.PLUGIN_CLASS, new String[0]));
        ProjectBO p = project("P");
        ProjectBO q = project("Q");
        JTree tree = console.getTree();
        assertTrue(p.open());
        // Takes the first network-share folder among the opened project's children; get throws if
        // there is none.
        NetworkShareSetBO shares = (NetworkShareSetBO) Collections.list(p.getItems()).stream()
                .filter(NetworkShareSetBO.class::isInstance).findFirst().get();
        Window frame = console.getViewerFrame();
        console.selectItem(shares);  // the console opens the tree down to the folder
        assertSame(shares, selected(tree));
        // The project task's label is a template formatted with the target project's name, here
        // "Q", so this click must select q.
        task(frame, MessageText.format(Support.getString("TASK_WORK_WITH_PROJECT"), new Object[]{"Q"})).doClick();
        assertSame(q, selected(tree));
        // The folder is selected again before each click because the previous task moved the
        // selection away.
        console.selectItem(shares);
        task(frame, Support.getString("TASK_WORK_WITH_PLUGIN")).doClick();
        assertSame(Support.getProviderBO(), selected(tree));
        console.selectItem(shares);
        task(frame, MessageText.format(Support.getString("TASK_WORK_WITH_PROJECT"), new Object[]{"P"})).doClick();
        assertSame(p, selected(tree));
        console.selectItem(p.getRemoteSchemaNameSetBO());
        task(frame, Support.getString("TASK_HELP_ON_REMOTE_SCHEMA_NAMES")).doClick();
        assertEquals("HELP_ML_REMOTE_SCHEMA_NAME_TASK", console.getHelpTopic());
        // a dialog's Help button shows its page's help (Tools > Preferences)
        SCDialogSupport.testDriver = d -> d.press(SCDialogSupport.HELP);
        console.runToolsCommand(3204);
        // The driver is static, so it is cleared as soon as the dialog has run.
        SCDialogSupport.testDriver = null;
        assertEquals("HELP_ML_PREFERENCES", console.getHelpTopic());
    }
}
