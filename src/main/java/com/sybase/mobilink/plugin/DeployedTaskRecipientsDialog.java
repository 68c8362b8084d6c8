/*
 * Shows a modal dialog in which the user builds the list of agents that receive a deployed remote
 * task, starting from the recipients already deployed. The static showDialog builds the dialog
 * support and a controller whose single page, DialogPage, holds two lists: a filterable list of
 * all agent IDs backed by AgentListModel, and a recipient list kept in collator order. Add, Add
 * All, Remove and Remove All buttons and the search field route through one actionPerformed
 * handler, and list selection changes re-run enableComponents. Initial recipients can never be
 * removed. When the page's deploy step runs, every recipient ID left in the list is appended to
 * the caller's out vector.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.searchfield.SearchField;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybOptionPane;

import ianywhere.ml.admin.AgentInfo;
import ianywhere.ml.admin.TaskRecipient;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog used for adding or removing recipients to deployed remote tasks
 */
class DeployedTaskRecipientsDialog extends SQLAnyBaseDialogController {

    /**
     * To be called by sub-tab/wizards that wish to use this dialog to update
     * the list of recipients.
     * 
     * @param window
     * 		The parent of this dialog
     * @param taskName
     * 		The name of the task
     * @param initialRecipients
     *      The collection of recipients that are already deployed to
     *      the task, to NOT be removed
     * @param retRecipients
     *      Receives the recipients chosen in the dialog (out parameter)
     * @param agents
     *      The collection of agents for all MobiLink users and publications
     * @return
     *		TRUE if the dialog was accepted, FALSE otherwise (Cancel)
     */
    static boolean showDialog(Window window, String taskName, Vector<TaskRecipient> initialRecipients,
            Vector<String> retRecipients, Vector<AgentInfo> agents) {

        // The controller must be attached before the title and buttons are set, because the page
        // it creates receives this same support object.
        SCDialogSupport ds = Support.createDialogSupport(window);
        ds.setDialogController(new DeployedTaskRecipientsDialog(ds, initialRecipients, retRecipients, agents));

        ds.setTitle(MessageText.format(Support.getString("REMOTETASK_ADD_RECIPIENTS_DLG_WINT"), new Object[] { taskName })); //$NON-NLS-1$
        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setHelpButton(false);
        // render() blocks while the dialog is modal and returns true only if the user accepts;
        // retRecipients is filled only through the page's deploy step.
        ds.setModal(true); // modal to single parent window

        // Render and return the result
        return ds.render();
    }

    /**
     * Creates a new DeployedTaskRecipientsDialog
     * 
     * @param ds
     * 		The dialog support used by the dialog
     * @param initialRecipients
     *      The collection of recipients already deployed to the task
     * @param retRecipients
     *      The collection of selected recipients
     * @param agents
     *      The collection of agents for all MobiLink users and publications
     */
    private DeployedTaskRecipientsDialog(SCDialogSupport ds, Vector<TaskRecipient> initialRecipients,
            Vector<String> retRecipients, Vector<AgentInfo> agents) {
        // The controller has exactly one page, so it passes no page array up and sets
        // _pageControllers itself on the next line.
        super(ds, null);

        _pageControllers = new SCPageController[] { new DeployedTaskRecipientsDialog.DialogPage(ds, initialRecipients, retRecipients, agents), };
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parent overrides
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void releaseResources() {
        super.releaseResources();
    }

    /** Main panel */
    private class DialogPage extends SQLAnyBasePageController implements ActionListener, ListSelectionListener {

        /**
         * Adapter over all agents that exposes only those whose ID matches the current search
         * text; _agentList displays it.
         */
        private AgentListModel _agentListModel;
        private JList _agentList;
        private JList _recipientList;
        private SybButton _add;
        private SybButton _addAll;
        private SybButton _remove;
        private SybButton _removeAll;
        private SearchField _searchField;
        /**
         * Caller-owned out vector; deploy() appends to it and never clears it.
         */
        private Vector<String> _newRecipients;
        /**
         * Recipients already deployed to the task; their agent IDs may not be removed from
         * _recipientList.
         */
        private Vector<TaskRecipient> _initialRecipients;

        DialogPage(SCDialogSupport ds, Vector<TaskRecipient> initialRecipients, Vector<String> newRecipients, Vector<AgentInfo> agents) {
            super(ds);

            _newRecipients = newRecipients;
            _initialRecipients = initialRecipients;

            _agentListModel = new AgentListModel(agents);
            _agentList = new JList<Object>(_agentListModel);
            if (_agentListModel.getSize() > 0)
                _agentList.setSelectedIndex(0);
            _agentList.addListSelectionListener(this);

            // Seeded with the agent IDs of the deployed recipients, in the order the caller gave
            // them; addAgent later inserts relative to this order.
            DefaultListModel model = new DefaultListModel<Object>();
            for (TaskRecipient recipient : initialRecipients) {
                model.addElement(recipient.getAgentID());
            }

            _recipientList = new JList<Object>(model);
            if (model.getSize() > 0)
                _recipientList.setSelectedIndex(0);
            _recipientList.addListSelectionListener(this);

            _searchField = new SearchField();
            _searchField.addActionListener(this);

            _add = new SybButton(Support.getString("REMOTETASK_ADD_RECIPIENTS_DLG_BTTN_ADD")); //$NON-NLS-1$
            _add.addActionListener(this);
            _addAll = new SybButton(Support.getString("REMOTETASK_ADD_RECIPIENTS_DLG_BTTN_ADD_ALL")); //$NON-NLS-1$
            _addAll.addActionListener(this);
            _remove = new SybButton(Support.getString("REMOTETASK_ADD_RECIPIENTS_DLG_BTTN_REMOVE")); //$NON-NLS-1$
            _remove.addActionListener(this);
            _removeAll = new SybButton(Support.getString("REMOTETASK_ADD_RECIPIENTS_DLG_BTTN_REMOVE_ALL")); //$NON-NLS-1$
            _removeAll.addActionListener(this);

            // Only the two add buttons are given equal widths; the remove buttons share a row and
            // size themselves.
            DialogUtils.makeComponentsSameWidth(new JComponent[] { _add, _addAll });

            SQLAnyLabel agentsLabel = new SQLAnyLabel(Support.getString("REMOTETASK_ADD_RECIPIENTS_DLG_LBCM_AGENTS")); //$NON-NLS-1$
            agentsLabel.setLabelFor(_agentList);
            _panel.add(agentsLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

            _panel.add(_searchField, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

            _panel.add(new JScrollPane(_agentList), 0, 1, 2, 2, 1.0, 1.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // The add buttons sit in column 2 between the two lists; equal vertical weights of 0.5
            // with SOUTH and NORTH anchors pull them together toward the middle of rows 1 and 2.
            _panel.add(_add, 2, 1, 1, 1, 0.0, 0.5, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(_addAll, 2, 2, 1, 1, 0.0, 0.5, GridBagConstraints.NORTH, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            SQLAnyLabel recipientsLabel = new SQLAnyLabel(Support.getString("REMOTETASK_ADD_RECIPIENTS_DLG_LBCM_RECIPIENTS")); //$NON-NLS-1$
            recipientsLabel.setLabelFor(_recipientList);
            _panel.add(recipientsLabel, 3, 0, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);

            _panel.add(new JScrollPane(_recipientList), 3, 1, 2, 2, 1.0, 1.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _panel.add(_remove, 3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // The only horizontal weight in this row goes to Remove All, so the extra width falls
            // to its right and both remove buttons stay packed at the left under the recipient
            // list.
            _panel.add(_removeAll, 4, 3, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // A null search text fills the visible list with every agent; until this call the
            // agent model reports zero rows.
            _agentListModel.setSearchText(null);
        }

        /**
         * Detaches this page from every component it listens to and drops the references, then
         * lets the base class release the rest.
         */
        @Override
        public void releaseResources() {
            if (_agentList != null) {
                _agentList.removeListSelectionListener(this);
                _agentList = null;
            }

            if (_recipientList != null) {
                _recipientList.removeListSelectionListener(this);
                _recipientList = null;
            }

            if (_searchField != null) {
                _searchField.removeActionListener(this);
                _searchField = null;
            }

            if (_add != null) {
                _add.removeActionListener(this);
                _add = null;
            }

            if (_addAll != null) {
                _addAll.removeActionListener(this);
                _addAll = null;
            }

            if (_remove != null) {
                _remove.removeActionListener(this);
                _remove = null;
            }

            if (_removeAll != null) {
                _removeAll.removeActionListener(this);
                _removeAll = null;
            }

            _agentListModel = null;
            _initialRecipients = null;
            super.releaseResources();
        }

        /**
         * Linear scan that stops at the first TaskRecipient whose agent ID equals agentID exactly;
         * a null ID is never found.
         */
        private boolean isInInitialRecipientList(String agentID) {
            boolean foundID = false;
            if (agentID != null) {
                Iterator it = _initialRecipients.iterator();
                while (it.hasNext() && !foundID) {
                    TaskRecipient tr = (TaskRecipient) it.next();
                    foundID = tr.getAgentID().equals(agentID);
                }
            }
            return foundID;
        }

        /**
         * Add needs a selected agent and Remove a selected recipient; each "all" button needs a
         * non-empty list.
         */
        public void enableComponents() {
            int selectedAgentIndex = _agentList.getSelectedIndex();
            _add.setEnabled(selectedAgentIndex != -1);

            // Only enabled add all button if 1+ agents exist
            _addAll.setEnabled(_agentList.getModel().getSize() != 0);

            String selectedRecipient = (String) _recipientList.getSelectedValue();
            _remove.setEnabled(selectedRecipient != null);

            // Only enabled remove all button if 1+ recipients exist
            _removeAll.setEnabled(_recipientList.getModel().getSize() != 0);

            _addAll.setEnabled(_agentListModel.getSize() > 0);
        }

        /**
         * Copies every recipient ID, including the initial ones, into the out vector in list order
         * and always accepts.
         */
        public boolean deploy() {
            ListModel model = _recipientList.getModel();
            int count = model.getSize();

            for (int i = 0; i < count; i++) {
                _newRecipients.add(model.getElementAt(i).toString());
            }
            return true;
        }

        /** Handles search and button actions */
        public void actionPerformed(ActionEvent ev) {
            Object source = ev.getSource();

            // An empty search field, or one whose text is the empty string, becomes null, which
            // clears the filter and shows all agents.
            if (source == _searchField) {
                String pattern = null;

                if (!_searchField.isEmpty()) {
                    pattern = _searchField.getText();

                    if (pattern != null && pattern.isEmpty()) {
                        pattern = null;
                    }
                }

                _agentListModel.setSearchText(pattern);
            } else if (source == _add) {
                handleAdd();
            } else if (source == _addAll) {
                handleAddAll();
            } else if (source == _remove) {
                handleRemove();
            } else if (source == _removeAll) {
                handleRemoveAll();
            }
        }

        /**
         * Adds each selected agent to the recipient list and then selects those same names there.
         */
        private void handleAdd() {
            ListModel model = _agentList.getModel();

            int[] indexes = _agentList.getSelectedIndices();

            if (indexes.length > 0) {
                int[] newIndexes = new int[indexes.length];

                for (int i = 0; i < indexes.length; i++) {
                    addAgent(model.getElementAt(indexes[i]).toString());
                }

                // Positions are looked up only after every add, since each sorted insert can shift
                // names placed earlier; for example adding "m" then "b" to [a, z] moves "m" from
                // index 1 to 2.
                DefaultListModel recipients = (DefaultListModel) _recipientList.getModel();
                for (int i = 0; i < indexes.length; i++) {
                    newIndexes[i] = recipients.indexOf(model.getElementAt(indexes[i]).toString());
                }

                _recipientList.setSelectedIndices(newIndexes);
                _recipientList.ensureIndexIsVisible(newIndexes[newIndexes.length - 1]);
                _recipientList.requestFocusInWindow();
            }

            _removeAll.setEnabled(true);
        }

        /**
         * Adds every agent currently visible through the search filter, not every known agent, and
         * then selects them all in the recipient list.
         */
        private void handleAddAll() {
            int count = _agentListModel.getSize();
            if (count > 0) {
                int[] newIndexes = new int[count];

                for (int i = 0; i < count; i++) {
                    addAgent((String) _agentListModel.getElementAt(i));
                }

                DefaultListModel recipients = (DefaultListModel) _recipientList.getModel();
                for (int i = 0; i < count; i++) {
                    newIndexes[i] = recipients.indexOf(_agentListModel.getElementAt(i));
                }

                _recipientList.setSelectedIndices(newIndexes);
                _recipientList.ensureIndexIsVisible(newIndexes[newIndexes.length - 1]);
                _recipientList.requestFocusInWindow();
            }

            _removeAll.setEnabled(true);
        }

        /**
         * Inserts name before the first entry that the default-locale Collator orders after it,
         * and returns its index. Example: with [alpha, gamma], "beta" passes alpha (compare > 0),
         * meets gamma (compare < 0) and is inserted at 1, giving [alpha, beta, gamma]; "zeta"
         * passes both and is appended at 2.
         */
        private int addAgent(String name) {
            DefaultListModel model = (DefaultListModel) _recipientList.getModel();
            Collator coll = Collator.getInstance();

            for (int i = 0; i < model.getSize(); i++) {
                String listName = (String) model.getElementAt(i);

                // just return index if duplicate name
                if (listName.equals(name)) {
                    // The duplicate check uses exact String equality before the collator test, so
                    // a name already present is never added twice.
                    return i;
                }

                int compResult = coll.compare(name, listName);
                if (compResult < 0) {
                    model.add(i, name);
                    return i;
                }
            }

            // Sorts after every existing name, so append it
            model.addElement(name);
            return model.getSize() - 1;
        }

        /**
         * Walks from the last index down so that removing an element does not shift the ones still
         * to be visited.
         */
        private void handleRemoveAll() {
            DefaultListModel model = (DefaultListModel) _recipientList.getModel();
            for (int i = model.getSize() - 1; i >= 0; i--) {
                String currentElement = (String) model.get(i);
                if (!isInInitialRecipientList(currentElement)) {
                    model.removeElementAt(i);
                }
            }

            // Anything left after the sweep is an initial recipient, so a non-empty list means
            // some agents could not be removed and the user is told.
            if (model.getSize() > 0) {
                SybOptionPane.showMessageDialog(getJDialog(), Support.getString("REMOTETASK_ERRM_COULD_NOT_REMOVE_AGENTS"), //$NON-NLS-1$
                        Support.getViewerName(), JOptionPane.ERROR_MESSAGE);
            }

            // Disabled even when initial recipients remain, since pressing it again could not
            // remove them.
            _removeAll.setEnabled(false);
        }

        private void handleRemove() {
            boolean foundInitialRecipient = false;
            int[] selectedRecipientIndexes = _recipientList.getSelectedIndices();
            DefaultListModel model = (DefaultListModel) _recipientList.getModel();

            // Iterate in reverse in order to remove the item at the max index
            // first; removing a lower index first would shift the elements
            // at the higher selected indexes
            for (int p = selectedRecipientIndexes.length - 1; p >= 0; p--) {
                // JList returns selected indices in ascending order, so walking from the end
                // removes higher indices first and keeps the lower ones valid.
                String currentElement = (String) model.get(selectedRecipientIndexes[p]);
                if (currentElement != null) {
                    // Initial recipients are skipped and only flagged; a single error message is
                    // shown after the loop however many were skipped.
                    if (isInInitialRecipientList(currentElement)) {
                        foundInitialRecipient = true;
                    } else {
                        model.remove(selectedRecipientIndexes[p]);
                    }
                }
            }

            if (foundInitialRecipient) {
                SybOptionPane.showMessageDialog(getJDialog(), Support.getString("REMOTETASK_ERRM_COULD_NOT_REMOVE_AGENTS"), //$NON-NLS-1$
                        Support.getViewerName(), JOptionPane.ERROR_MESSAGE);
            }

            // Enabled while any recipient is left, which may be only initial recipients.
            _removeAll.setEnabled(model.getSize() != 0);
        }

        /** Handles disabling and enabling of the related create buttons */
        public void valueChanged(ListSelectionEvent e) {
            enableComponents();
        }
    }

    /* Adapt Agent array to ListModel */
    private class AgentListModel extends AbstractListModel {

        private AgentInfo _agent[];
        private ArrayList<AgentInfo> _visibleAgents;

        /** Converts a Vector of AgentInfo into AgentListModel */
        AgentListModel(Vector<AgentInfo> agents) {
            // The array is copied once from the vector, so later changes to the caller's vector do
            // not reach the model.
            _agent = new AgentInfo[agents.size()];
            // Make a new array from the vector
            agents.toArray(_agent);
            _visibleAgents = new ArrayList<AgentInfo>();
        }

        void setSearchText(String str) {
            Pattern pat = null;
            if (str != null) {
                // Pattern.quote makes the search text literal and (?i) makes it case-insensitive;
                // find() matches it anywhere in the ID, so "ab" matches "LAB_01".
                pat = Pattern.compile("(?i)" + Pattern.quote(str)); //$NON-NLS-1$
            }

            int oldSize = _visibleAgents.size();
            _visibleAgents.clear();

            for (int i = 0; i < _agent.length; i++) {
                if (pat == null || pat.matcher(_agent[i].getID()).find()) {
                    _visibleAgents.add(_agent[i]);
                }
            }

            int newSize = _visibleAgents.size();

            // Listeners are first told how the row count changed: shrinking from 5 to 2 rows
            // removes interval 2..4, and growing from 2 to 5 adds interval 2..4.
            if (newSize < oldSize) {
                fireIntervalRemoved(this, newSize, oldSize - 1);
            } else if (newSize > oldSize) {
                fireIntervalAdded(this, oldSize, newSize - 1);
            }

            // Reported as changed because the rows kept may now hold different agents than before
            // the filter changed.
            if (newSize > 0) {
                fireContentsChanged(this, 0, newSize);
            }
        }

        public int getSize() {
            return _visibleAgents.size();
        }

        public Object getElementAt(int index) {
            return _visibleAgents.get(index).getID();
        }
    }
}
