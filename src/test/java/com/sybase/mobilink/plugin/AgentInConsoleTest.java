/*
 * Drives the running console end to end. One agent row is written into a fresh MariaDB database,
 * and a saved project pointing at that database is registered with the provider. The tree is then
 * expanded down to the agent, the tasks tab is chosen, and the button labelled like the agent's
 * first task is clicked. The test expects the tree selection to move to the database. The helpers
 * walk the Swing tree and component hierarchy directly, and every window is disposed after each
 * test.
 */
package com.sybase.mobilink.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.central.Console;
import com.sybase.mobilink.MariaDBFixture;
import com.sybase.mobilink.Project;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.sql.Connection;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An agent is a folder of the console's tree: its details tabs and its tasks are shown. */
class AgentInConsoleTest {
    @TempDir
    Path _dir;

    @AfterEach
    void cleanUp() {
        // Disposes every window the console opened, so its frames don't stay around and show up in
        // a later test's window scans.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /** Expands the tree along the display names and selects the last node; returns its item. */
    private static Object show(JTree tree, String... names) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (String name : names) {
            // Each level is expanded before its children are read; when no child's display name
            // matches, the node stays where it is and the next name is looked up among the same
            // children.
            tree.expandPath(new TreePath(node.getPath()));
            for (int i = 0; i < node.getChildCount(); i++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
                if (((com.sybase.central.SCItem) child.getUserObject()).getDisplayName().equals(name)) {
                    node = child;
                }
            }
        }
        tree.setSelectionPath(new TreePath(node.getPath()));
        return node.getUserObject();
    }

    /**
     * Searches depth-first for a button whose text equals the given text and clicks it; the search
     * descends into every container, buttons included.
     */
    private static void click(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                ((AbstractButton) child).doClick();
                return;
            } else if (child instanceof Container) {
                click((Container) child, text);
            }
        }
    }

    /**
     * Needs an existing selection; the selected node's user object is the console item.
     */
    private static Object selected(JTree tree) {
        return ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject();
    }

    @Test
    void agentIsAFolderOfTheTreeWithItsTabsAndTasks() throws Exception {
        Console.testMode = true;
        String url = MariaDBFixture.newDatabase("agentui");
        try (Connection c = MariaDBFixture.connect(url)) {
            c.createStatement().execute("INSERT INTO ml_ra_agent (agent_id) VALUES ('a1')");
        }
        Console console = new Console(Console.VERSION, _dir.resolve("profile").toFile());
        assertTrue(console.start(Console.PLUGIN_CLASS, new String[0]));
        Project project = new Project(_dir.resolve("proj").toFile());
        GenericConnectionInfo info = new GenericConnectionInfo();
        info.setParameter("URL", url);
        info.setUserName("root");
        info.setPassword("");
        project.addDatabase("cons", info, null, "root", "MariaDB", "10");
        project.save();
        Support.getProviderBO().addProject(project.getDirectory());
        JTree tree = console.getTree();
        // The path is the provider's display name, the project folder, the database, the localized
        // agents folder and the agent ID, matching the project registered above.
        Object agent = show(tree, Support.getProviderBO().getDisplayName(), "proj", "cons", Support.getString("AGENT_FOLD_FLDR_AGENTS"), "a1");
        assertTrue(agent instanceof AgentBO);   // agents are folders of the tree, with their details tabs
        assertTrue(console.setSelectedDetailsTab(Support.getString("TABP_TASKS")));
        // The button is found by the text of the agent's first task item, so the test holds for
        // whatever that label is in the current locale.
        click(Support.getViewerFrame(), ((AgentBO) agent).getSCTaskLists()[0].getTaskItems()[0].getText()); // work with the database
        assertTrue(selected(tree) instanceof DatabaseBO);
    }
}
