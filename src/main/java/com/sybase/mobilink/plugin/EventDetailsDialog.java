/*
 * An application-modal dialog that shows one agent event as label/value rows plus a read-only,
 * wrapping result text. The subclass owns the list and its selection: the dialog only asks it
 * which event is selected, whether it can move, and to move. Each time the dialog is shown, and
 * after each Previous or Next press, showEvent re-reads the selection, refills every row and
 * re-enables the buttons. The last three rows (run, command, result code) appear only when
 * showAllDetails returns true.
 */
package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;

import ianywhere.ml.admin.AgentEvent;
import ianywhere.ml.admin.Command;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the details of the selected agent event; Previous and Next move the selection of the list that opened it.
 */
abstract class EventDetailsDialog extends JDialog implements ActionListener {

    // labels in the order of getValues
    private static final String[] LABELS = { "LABC_TYPE", "LABC_TIME", "LABC_AGENT", "LABC_TASK", "LABC_RUN",
            "LABC_COMMAND", "LABC_RESULT_CODE" };

    /**
     * Parallel arrays indexed like LABELS: _labels[i] is the caption and _values[i] the text of
     * row i.
     */
    private final SQLAnyLabel[] _labels = new SQLAnyLabel[LABELS.length];
    private final SQLAnyLabel[] _values = new SQLAnyLabel[LABELS.length];
    /**
     * Preferred size of 8 rows by 50 columns; the scroll pane around it takes any extra space.
     */
    private final JTextArea _resultText = new JTextArea(8, 50);
    private JButton _previous = new JButton(Support.getString("EVENTDETAILS_BTTN_PREVIOUS"));
    private JButton _next = new JButton(Support.getString("EVENTDETAILS_BTTN_NEXT"));
    private JButton _close = new JButton(Support.getString("EVENTDETAILS_BTTN_CLOSE"));

    EventDetailsDialog(Window owner, String title) {
        // While shown, the dialog blocks input to the application's other windows, and a show call
        // does not return until the dialog closes.
        super(owner, title, ModalityType.APPLICATION_MODAL);
        SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(new Insets(8, 8, 8, 8));
        for (int i = 0; i < LABELS.length; i++) {
            _values[i] = new SQLAnyLabel();
            _labels[i] = new SQLAnyLabel(Support.getString(LABELS[i]));
            // Captions go in column 0 with no weight, and values go in column 1 with horizontal
            // weight 1.0, so only the values widen with the dialog.
            panel.add(_labels[i], 0, i, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            panel.add(_values[i], 1, i, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
        }
        _resultText.setEditable(false);
        _resultText.setLineWrap(true);
        // The result caption and its text area span both columns below the last row (rows 7 and 8
        // for seven labels). The area's 1.0/1.0 weights give it all of the vertical growth.
        panel.add(new SQLAnyLabel(Support.getString("LABC_RESULT")), 0, LABELS.length, 2, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        panel.add(new JScrollPane(_resultText), 0, LABELS.length + 1, 2, 1, 1.0, 1.0,
                GridBagConstraints.LINE_START, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton b : new JButton[] { _previous, _next, _close }) {
            b.addActionListener(this);
            buttons.add(b);
        }
        add(panel, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // Enter closes the dialog.
        getRootPane().setDefaultButton(_close);
    }

    protected abstract AgentEvent getSelectedAgentEvent();

    protected abstract boolean canMoveBack();

    protected abstract boolean canMoveForward();

    protected abstract void selectPreviousEvent();

    protected abstract void selectNextEvent();

    // the commands of the event's task (command numbers count from 1); null when not known
    protected abstract Command[] getCommands();

    // true: also the run, command and result code are shown
    protected abstract boolean showAllDetails();

    /**
     * The rows are filled before pack so the size fits the current texts. This must happen before
     * super.setVisible, because showing a modal dialog blocks until it is closed.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            showEvent();
            pack();
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    // the texts shown for the event, in the order of LABELS
    String[] getValues(AgentEvent e) {
        // Example: with five known commands, command number 3 shows commands[2]'s summary, and
        // number 7 shows just "7". A number of 0 or less shows an empty string.
        Command[] commands = getCommands();
        int cmd = e.getCommandNumber();
        return new String[] { Support.getEventSummary(e).toString(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(e.getEventTime()), e.getAgentID(),
                e.getTaskName(), Long.toString(e.getRunNumber()),
                commands != null && cmd > 0 && cmd <= commands.length ? Support.getCommandSummary(commands[cmd - 1])
                        .toString() : cmd > 0 ? Integer.toString(cmd) : "",
                Long.toString(e.getResultCode()) };
    }

    private void showEvent() {
        AgentEvent e = getSelectedAgentEvent();
        // With no selected event the array holds only nulls, so every row is cleared to "".
        String[] values = e == null ? new String[LABELS.length] : getValues(e);
        for (int i = 0; i < LABELS.length; i++) {
            _values[i].setText(values[i] == null ? "" : values[i]);
            // The first four rows (type, time, agent, task) are always shown. Each caption follows
            // its value's visibility.
            _values[i].setVisible(i < 4 || showAllDetails());
            _labels[i].setVisible(_values[i].isVisible());
        }
        _resultText.setText(e == null || e.getResultText() == null ? "" : e.getResultText());
        // Both buttons are recomputed after every move, so reaching either end of the list
        // disables the matching button.
        _previous.setEnabled(canMoveBack());
        _next.setEnabled(canMoveForward());
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getSource() == _previous) {
            // The subclass moves the selection first; showEvent then reads the newly selected
            // event.
            selectPreviousEvent();
            showEvent();
        } else if (ev.getSource() == _next) {
            selectNextEvent();
            showEvent();
        } else {
            // Only Close is left among the registered sources, and it disposes the dialog.
            dispose();
        }
    }

    void releaseResources() {
        for (JButton b : new JButton[] { _previous, _next, _close }) {
            b.removeActionListener(this);
        }
        // Only the references held here are dropped; the buttons stay in the dialog's layout.
        _previous = _next = _close = null;
    }
}
