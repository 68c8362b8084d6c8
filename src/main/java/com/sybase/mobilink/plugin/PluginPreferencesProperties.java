/*
 * Builds and shows a modal preferences dialog with a single General page. The page reads the
 * TableDataFont profile key (SYSTEM, EDITOR or a custom "name-STYLE-size" text) and six boolean
 * keys into radio buttons, a text field and check boxes. Any control change marks the page
 * modified; verify rejects a custom font text that does not parse, and deploy writes the choices
 * back, storing a custom font in the form parseFontDescription rebuilds.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JFrame;

/**
 * Tools > Preferences: a property sheet over the plug-in's profile keys.
 */
class PluginPreferencesProperties extends SQLAnyBasePropertiesDialogController {
    private static final String STR_TABLE_DATA_FONT = "TableDataFont";
    private static final String STR_SYSTEM = "SYSTEM";
    private static final String STR_EDITOR = "EDITOR";
    /**
     * Ordered by the java.awt.Font style values (PLAIN 0, BOLD 1, ITALIC 2, both 3), so indexOf
     * yields the style and deploy indexes back by getStyle.
     */
    private static final String[] STR_STYLES = {"PLAIN", "BOLD", "ITALIC", "BOLDITALIC"};

    /** Boolean profile keys, their check box texts and their defaults. */
    private static final String[] STR_FLAGS = {"ShowSyncModelWizPkeyPage", "AutoCloseMessagesWindow",
            "ConfirmUpdateRow", "ConfirmDeleteRow", "ConfirmCancelRow", "WarnExcludeColumnFromSync"};
    /**
     * STR_FLAGS, STR_FLAG_TEXTS and FLAG_DEFAULTS are parallel: index i of each belongs to the
     * same preference, so they must keep the same length and order.
     */
    private static final String[] STR_FLAG_TEXTS = {"PREFS_CHKB_SHOW_PKEY_PAGE", "PREFS_CHKB_AUTO_CLOSE_MESSAGES",
            "PREFS_CHKB_CONFIRM_UPDATE_ROW", "PREFS_CHKB_CONFIRM_DELETE_ROW", "PREFS_CHKB_CONFIRM_CANCEL_ROW",
            "PREFS_CHKB_WARN_EXCLUDE_COLUMN"};
    private static final boolean[] FLAG_DEFAULTS = {true, false, true, true, true, true};

    static void showDialog(JFrame parent) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        dialogSupport.setDialogController(new PluginPreferencesProperties(dialogSupport));
        dialogSupport.setTitle(Support.getString("PREFS_WINT"));
        dialogSupport.setResizable(false);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        dialogSupport.render();
    }

    /**
     * Parses a font description "name-STYLE-size" (STYLE: PLAIN, BOLD, ITALIC or BOLDITALIC).
     *
     * @return the font, or null if the description is not valid
     */
    static Font parseFontDescription(String description) {
        // Splitting on every hyphen lets the name contain hyphens: the last two parts are style
        // and size and the rest is joined back.
        String[] parts = description == null ? new String[0] : description.trim().split("-");
        if (parts.length < 3) {
            return null;
        }
        int style = Arrays.asList(STR_STYLES).indexOf(parts[parts.length - 2].toUpperCase());
        // E.g. "Lucida-Sans-bold-12" splits into [Lucida, Sans, bold, 12]; "BOLD" gives style 1,
        // the name is "Lucida-Sans" and the size 12.
        String name = String.join("-", Arrays.copyOf(parts, parts.length - 2)).trim();
        int size;
        try {
            // A non-numeric size such as "Arial-PLAIN-x" yields null rather than an exception.
            size = Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            return null;
        }
        // An unknown style, a size of zero or less, or a blank name yields null.
        return style < 0 || size <= 0 || name.isEmpty() ? null : new Font(name, style, size);
    }

    private PluginPreferencesProperties(SCDialogSupport dialogSupport) {
        super(dialogSupport, null);
        // The dialog has just this one page.
        _pageControllers = new SCPageController[]{new GeneralPage(dialogSupport)};
    }

    private class GeneralPage extends SQLAnyBasePropertiesPageController {
        private SybRadioButton _systemFont;
        private SybRadioButton _editorFont;
        private SybRadioButton _customFont;
        private SQLAnyTextField _fontField;
        private SybCheckBox[] _flags = new SybCheckBox[STR_FLAGS.length];

        private GeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));
            _systemFont = new SybRadioButton(Support.getString("PREFS_RADB_FONT_SYSTEM"));
            _editorFont = new SybRadioButton(Support.getString("PREFS_RADB_FONT_EDITOR"));
            _customFont = new SybRadioButton(Support.getString("PREFS_RADB_FONT_CUSTOM"));
            _fontField = new SQLAnyTextField(this, 24);
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{_systemFont, _editorFont, _customFont});

            // A missing key or SYSTEM selects the system font and EDITOR the editor font; any
            // other stored text counts as custom and is shown in the field even if it would not
            // parse.
            String font = Support.getProfile().readString(STR_TABLE_DATA_FONT);
            if (font == null || font.equals(STR_SYSTEM)) {
                _systemFont.setSelected(true);
            } else if (font.equals(STR_EDITOR)) {
                _editorFont.setSelected(true);
            } else {
                _customFont.setSelected(true);
                _fontField.setText(font);
            }
            // The field is enabled only while Custom is selected, here and in each radio button's
            // listener.
            _fontField.setEnabled(_customFont.isSelected());

            int y = 0;
            _panel.add(new SQLAnyLabel(Support.getString("PREFS_LABC_TABLE_DATA_FONT")), 0, y++, 0, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            for (SybRadioButton button : new SybRadioButton[]{_systemFont, _editorFont, _customFont}) {
                _panel.add(button, 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                        GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE);
                // A switch fires both the deselected and the selected button's listener; both only
                // re-evaluate the field and mark the page modified.
                button.addItemListener(e -> {
                    _fontField.setEnabled(_customFont.isSelected());
                    setModified(true);
                });
            }
            _panel.add(_fontField, 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE);
            for (int i = 0; i < STR_FLAGS.length; i++) {
                _flags[i] = new SybCheckBox(Support.getString(STR_FLAG_TEXTS[i]));
                // The stored value is read with the matching default, so a key never written shows
                // its default.
                _flags[i].setSelected(Support.getBooleanPreference(Support.getProfile(), STR_FLAGS[i],
                        FLAG_DEFAULTS[i]));
                _flags[i].addItemListener(e -> setModified(true));
                _panel.add(_flags[i], 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                        GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            }
            // The glue row takes all spare width and height, keeping the controls packed at the
            // top.
            _panel.add(Box.createGlue(), 0, y, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            // Starts the page unmodified once its controls hold the stored values.
            setModified(false);
        }

        public boolean verify() {
            // Only a custom font is checked; on failure the error quotes the entered text, focus
            // returns to the field and false is returned.
            if (_customFont.isSelected() && parseFontDescription(_fontField.getText()) == null) {
                Support.showError(getJDialog(), MessageText.format(Support.getString("PREFS_ERRM_INVALID_FONT"),
                        new Object[]{_fontField.getText()}));
                _fontField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        public boolean deploy() {
            String font;
            if (_systemFont.isSelected()) {
                font = STR_SYSTEM;
            } else if (_editorFont.isSelected()) {
                font = STR_EDITOR;
            } else {
                // Assumes verify accepted the text, since parseFontDescription returns null
                // otherwise; the font is stored rebuilt, e.g. " Arial-bold-12 " becomes
                // "Arial-BOLD-12".
                Font f = parseFontDescription(_fontField.getText());
                font = f.getName() + "-" + STR_STYLES[f.getStyle()] + "-" + f.getSize();
            }
            Support.getProfile().writeString(STR_TABLE_DATA_FONT, font);
            // Every flag is written, changed or not.
            for (int i = 0; i < STR_FLAGS.length; i++) {
                Support.setBooleanPreference(Support.getProfile(), STR_FLAGS[i], _flags[i].isSelected());
            }
            setModified(false);
            return true;
        }

        public void showHelp(boolean modal) {
            Support.showHelpIndex("HELP_ML_PREFERENCES", _dialogSupport, modal);
        }

        public void releaseResources() {
            // Drops the control references before the base class releases the rest.
            _systemFont = null;
            _editorFont = null;
            _customFont = null;
            _fontField = null;
            _flags = null;
            super.releaseResources();
        }
    }
}
