/*
 * Shows a modal OK/Cancel dialog with an "all owners" and a "subset" radio button over a
 * multi-select list of owner names. The caller's subset list is both input and output: on entry it
 * decides the preselected rows, and it is replaced by the selected names only when the method
 * returns true. Every other outcome returns false and leaves the list as it was.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.Console;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

// Dialog that lets the user load the schema of all owners or of a chosen subset (offered for Oracle).
class OwnerSubsetDialog {

    // returns true and fills subset with the chosen owners when the user picked a subset
    static boolean showDialog(Window owner, String[] owners, List<String> subset, String userName) {
        final SybRadioButton allRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_USE_ALL_OWNERS"));
        final SybRadioButton subsetRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_USE_SUBSET_OWNERS"));
        SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { allRadioButton, subsetRadioButton });
        final JList<String> ownerList = new JList<String>(owners);
        // preselect the given subset, else the user's own schema
        for (int i = 0; i < owners.length; ++i) {
            // With an empty subset, the row equal to userName ignoring case is selected, e.g.
            // owners {"SCOTT","HR"} with userName "scott" selects row 0; otherwise rows are
            // matched with List.contains, which is case-sensitive.
            if (subset.isEmpty() ? owners[i].equalsIgnoreCase(userName) : subset.contains(owners[i]))
                ownerList.addSelectionInterval(i, i);
        }
        // Subset starts selected, so the list starts enabled.
        subsetRadioButton.setSelected(true);
        final SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        panel.add(new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_CHOOSE_OWNER")), 0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
        panel.add(allRadioButton, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        panel.add(subsetRadioButton, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        panel.add(new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SELECT_OWNERS")), 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        panel.add(new JScrollPane(ownerList), 0, 4, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
        // Only the all button has a listener, but since the two buttons are grouped, each switch
        // fires it, keeping the list enabled exactly while subset is selected.
        allRadioButton.addItemListener(e -> ownerList.setEnabled(subsetRadioButton.isSelected()));
        // In test mode no dialog is shown and the preselected state is evaluated as if OK had been
        // pressed.
        if (!Console.testMode && JOptionPane.showConfirmDialog(owner, panel, Support.getString("SYNCMODEL_WIZ_DLG_WINT_CHOOSE_OWNER"),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
            return false;
        // Choosing all owners, or subset with no rows selected, returns false without touching
        // subset.
        if (allRadioButton.isSelected() || ownerList.isSelectionEmpty())
            return false;
        subset.clear();
        subset.addAll(ownerList.getSelectedValuesList());
        return true;
    }
}
