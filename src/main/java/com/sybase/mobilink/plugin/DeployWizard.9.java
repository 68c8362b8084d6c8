/*
 * Defines a deployment wizard dialog and its page for the MobiLink user, password and
 * synchronization profile name. The page shares the outer wizard's fields: it reads the deployment
 * targets (_deployToRemote, _deployToConsolidated, _deployToServer, _reuseLastDeploy) and writes
 * the accepted names to _mlUserName and _syncProfileName. Calls run in a fixed order: verify
 * checks the entries and keeps the trimmed names, then deploy copies them into _deploySettings.
 * Document and item listeners keep the buttons' enabled state current and tie the profile name to
 * the user name.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.jdbc.DatabaseKind;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Holds the state that the wizard's pages share; inner pages read and write these fields directly,
 * not through accessors.
 */
class DeployWizard extends SQLAnyBaseWizardDialogController {
  private DatabaseSyncModel _syncModel;
  /**
   * Set by the user page's verify from the trimmed user field, and read by its deploy, so deploy
   * must follow a successful verify.
   */
  private String _mlUserName;
  /**
   * Set by verify from the trimmed profile field, only when a remote target is chosen; deploy
   * writes it as the profile name and, for SA remotes, as the subscription name too.
   */
  private String _syncProfileName;
  private DatabaseKind _remoteKind;

  private DeploySettings _deploySettings;
  private boolean _reuseLastDeploy;
  private boolean _deployToConsolidated;
  private boolean _deployToRemote;
  private boolean _deployToServer;

  /**
   * Targets that the user page's onWizardNext jumps to in place of the page its base class would
   * pick.
   */
  private int _commonStreamParmsPageIndex;
  private int _finishPageIndex;

  private SQLAnyBaseWizardPageController _remoteSAOptionsPage;

  /**
   * Implemented by the user page: passes a non-null DeploySettings on to initFromSettings and
   * ignores null.
   */
  interface CentralAdminSettings {
    public void adjustCentralAdminSettings(DeploySettings settings);
  }

  /**
   * Lets a page fill its controls from stored DeploySettings, as the user page does in
   * initFromSettings.
   */
  interface InitializerFromDeploySettings {
    public void initFromSettings(DeploySettings settings);
  }

  /**
   * Listens to its own text fields and check box, so any edit re-runs enableComponents and keeps
   * the profile name in step with the user name.
   */
  private class DeployWizUserPage extends SQLAnyBaseWizardPageController implements
          DocumentListener, ItemListener, InitializerFromDeploySettings, CentralAdminSettings {
    private SybMultiLineLabel _userTextMultiLineLabel;
    private SybMultiLineLabel _passwordTextMultiLineLabel;
    private SybMultiLineLabel _passwordNoteTextMultiLineLabel;
    private SQLAnyTextField _userTextField = new SQLAnyTextField();
    private SQLAnyTextField _passwordTextField;
    private SybCheckBox _addCheckBox;
    private SybMultiLineLabel _profileNameMultiLineLabel;
    private SQLAnyTextField _profileNameTextField;
    private SybMultiLineLabel _profileNameNoteMultiLineLabel;

    // True while the synchronization profile name follows the MobiLink user name
    // automatically as "<publication name>_<user name>".
    // (1) Each time the MobiLink user name is edited while _coupling is true, the
    // synchronization profile name is set to "<publication name>_<user name>".
    // (2) _coupling becomes false when the synchronization profile name is changed so that
    // it no longer matches "<publication name>_<user name>".
    // (3) _coupling becomes true when the synchronization profile name is changed so that
    // it matches "<publication name>_<user name>" again.
    private boolean _coupling;

    /**
     * The profile note is formatted with _syncModel.getPublicationName(), so the outer _syncModel
     * must be set before this page is built.
     */
    private DeployWizUserPage(SCDialogSupport support) {
      super(support, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
              Support.getString("DEPLOY_WIZ_WIZT_USER"),
              Support.getString("DEPLOY_WIZ_WIZD_USER"),
              16777312);

      _userTextField.setPreferredWidth(450);
      _userTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUEM_USER"));
      _userTextMultiLineLabel.setLabelFor(_userTextField);
      // Components stack in one column on rows 0 to 8; the glue in row 9 takes all the vertical
      // weight so these rows stay at the top.
      _panel.add(_userTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
      _panel.add(_userTextField, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

      _passwordTextField = new SQLAnyTextField();
      _passwordTextField.setPreferredWidth(600);
      _passwordTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUEM_USER_PASSWORD"));
      _passwordTextMultiLineLabel.setLabelFor(_passwordTextField);
      _panel.add(_passwordTextMultiLineLabel, 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
      _panel.add(_passwordTextField, 0, 3, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);

      _passwordNoteTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_NOTE_USER"));
      _panel.add(_passwordNoteTextMultiLineLabel, 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

      _addCheckBox = new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKB_USER_ADD"));
      _panel.add(_addCheckBox, 0, 5, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
              SQLAnyPanelConstants.INSETS, 0, 0);

      _profileNameMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUEM_USER_SYNC_PROFILE"));
      _profileNameTextField = new SQLAnyTextField();
      _profileNameTextField.setPreferredWidth(450);
      _profileNameMultiLineLabel.setLabelFor(_profileNameTextField);
      _profileNameNoteMultiLineLabel = new SybMultiLineLabel(
              MessageText
                      .format(Support.getString("DEPLOY_WIZ_SENT_NOTE_SUBSCRIPTION"),
                              new Object[] { _syncModel.getPublicationName() }));
      _panel.add(_profileNameMultiLineLabel, 0, 6, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
      _panel.add(_profileNameTextField, 0, 7, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);
      _panel.add(_profileNameNoteMultiLineLabel, 0, 8, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

      _panel.add(Box.createGlue(), 0, 9, 0, 1, 0, 1, GridBagConstraints.CENTER,
              GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

      _init();
    }

    private void _init() {
      // Listeners are added before the profile text is set, so that setText fires insertUpdate,
      // which compares the text with the derived name and finds it coupled.
      _userTextField.getDocument().addDocumentListener(this);
      _passwordTextField.getDocument().addDocumentListener(this);
      _profileNameTextField.getDocument().addDocumentListener(this);

      _addCheckBox.addItemListener(this);

      _coupling = true;

      // With an empty user field and a publication named "Pub", the profile starts as "Pub_".
      _profileNameTextField.setText(_syncModel.getPublicationName() + "_" + _userTextField.getText());
    }

    public void initFromSettings(DeploySettings settings) {
      String mobiLinkUser = settings.getMobiLinkUser();
      String syncProfileName = settings.getSyncProfileName();

      // Coupling holds only for remote deployment when the stored profile is null, empty, or the
      // derived name; for example publication "Pub", user "bob" and profile "Pub_bob" couple, but
      // "custom" does not.
      if (settings.isDeployToRemote()
              && ((syncProfileName == null || syncProfileName.length() <= 0) || syncProfileName
                      .equals(_syncModel.getPublicationName() + "_" + mobiLinkUser))) {
        _coupling = true;
      } else {
        _coupling = false;
      }

      // Setting the user text fires the user document's listener, which under coupling rewrites
      // the profile to the derived name, so a coupled profile needs no explicit set.
      _userTextField.setText(mobiLinkUser);
      _passwordTextField.setText(settings.getMobiLinkPassword());

      // Without coupling the stored profile is set after the user name, so the user listener has
      // no derived value left to overwrite it with.
      if (!_coupling) {
        _profileNameTextField.setText(syncProfileName);
      }

      _addCheckBox.setSelected(settings.isAutoRegisterMobiLinkUser());
    }

    public void adjustCentralAdminSettings(DeploySettings settings) {
      if (settings != null)
        initFromSettings(settings);
    }

    public void refresh() {
      // The profile note shows only for remote deployment to an SA database, the same case in
      // which deploy also sets the subscription name.
      _profileNameNoteMultiLineLabel.setVisible(_deployToRemote && _remoteKind == DatabaseKind.SA);

      enableComponents();

      // Clearing the text fires removeUpdate, which recomputes _coupling; it is then forced to
      // false so that later user edits leave the empty profile alone.
      if (!_deployToRemote) {
        _profileNameTextField.setText("");
        _coupling = false;
      }
    }

    public void enableComponents() {
      // The user name and password count only when a remote is deployed or the consolidated
      // database is to register the user; otherwise they are disabled and Next/Finish stays
      // enabled.
      boolean b1 = _deployToRemote || _addCheckBox.isSelected();

      _userTextField.setEnabled(b1);
      _passwordTextField.setEnabled(b1);
      _profileNameTextField.setEnabled(_deployToRemote);
      _addCheckBox.setEnabled(_deployToConsolidated);

      // When the fields count, an all-blank user name such as "   " keeps the proceed buttons
      // disabled.
      setProceedButtonsEnabled(b1 ? _userTextField.getText().trim().length() > 0 : true);
    }

    public boolean verify() {
      // A reused deployment, or one with neither a remote nor a consolidated target, needs nothing
      // from this page and passes at once.
      if (!_reuseLastDeploy && (_deployToRemote || _deployToConsolidated)) {
        // Called whenever this page is verified with a target chosen, even when validation then
        // fails.
        _remoteSAOptionsPage.setRefresh();

        // The user name is needed unless the target is consolidated only and auto-register is off;
        // the 128 limit counts bytes in the platform default charset of the untrimmed text, so
        // multibyte characters reach it sooner.
        if ((!_deployToRemote && !_addCheckBox.isSelected())
                || (_userTextField.getText().getBytes().length <= 128 && _userTextField
                        .getText().length() > 0)) {
          // Stored trimmed, while the byte and length checks above apply to the raw text.
          _mlUserName = _userTextField.getText().trim();

          // The profile is checked only for remote deployment, with the same 128-byte and
          // non-empty rules as the user name.
          if (_deployToRemote
                  && (_profileNameTextField.getText().getBytes().length > 128 || _profileNameTextField
                          .getText().length() <= 0)) {
            // The synchronization profile name is longer than 128 bytes or empty.
            Support.showError(getJDialog(), Support.getString("DEPLOY_ERRM_SYNC_PROFILE_NAME"));

            _profileNameTextField.requestFocusInWindow();

            return false;
          }

          _syncProfileName = _profileNameTextField.getText().trim();

          return true;
        } else {
          // The user name is longer than 128 bytes or empty.
          Support.showError(getJDialog(), Support.getString("DEPLOY_ERRM_USER_NAME"));

          _userTextField.requestFocusInWindow();

          return false;
        }
      }

      return true;
    }

    /**
     * Relies on verify having set _mlUserName and _syncProfileName; with a reused deployment it
     * writes nothing.
     */
    public boolean deploy() {
      if (_reuseLastDeploy) {
        return true;
      }

      if (_deployToRemote || _deployToConsolidated) {
        _deploySettings.setMobiLinkUser(_mlUserName);
        // The password is read straight from the field, untrimmed and unchecked by verify.
        _deploySettings.setMobiLinkPassword(_passwordTextField.getText());

        if (_deployToRemote) {
          _deploySettings.setSyncProfileName(_syncProfileName);

          if (_remoteKind == DatabaseKind.SA)
            _deploySettings.setSubscriptionName(_syncProfileName);
        }
      }

      if (_deployToConsolidated) {
        // The auto-register choice is stored only when the consolidated database is a target.
        _deploySettings.setAutoRegisterMobiLinkUser(_addCheckBox.isSelected());
      }

      return true;
    }

    public void showHelp(boolean forceNewWindow) {
      Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_USER", _dialogSupport, forceNewWindow);
    }

    public int onWizardNext() {
      // A -1 from the base class means the move is refused, and that is passed on unchanged.
      int nextPageIndex = super.onWizardNext();

      if (nextPageIndex == -1) {
        return -1;
      }
      
      // With no remote and no server target there are no stream settings to ask for, so the wizard
      // goes straight to the finish page.
      if (!_deployToRemote && !_deployToServer) { // neither remote nor server deployment
        nextPageIndex = _finishPageIndex;
      } else { // deploy to remote or to server
        nextPageIndex = _commonStreamParmsPageIndex;
      }

      return nextPageIndex;
    }

    /**
     * Removes exactly the listeners _init added, before the base class releases its own resources.
     */
    public void releaseResources() {
      _userTextField.getDocument().removeDocumentListener(this);
      _passwordTextField.getDocument().removeDocumentListener(this);
      _profileNameTextField.getDocument().removeDocumentListener(this);

      _addCheckBox.removeItemListener(this);

      super.releaseResources();
    }

    // DocumentListener methods

    public void changedUpdate(DocumentEvent e) {
      enableComponents();

      // An edit to the profile field itself recomputes coupling: typing "Pub_bob2" while the user
      // is "bob" breaks it, and typing back to "Pub_bob" restores it.
      if (e.getDocument().equals(_profileNameTextField.getDocument())) {
        _coupling = _profileNameTextField.getText().equals(
                _syncModel.getPublicationName() + "_" + _userTextField.getText());
      } else if (_coupling) {
        // Changing the profile document fires this listener again for that document, which finds
        // the text equal to the derived name and keeps _coupling true.
        _profileNameTextField.setText(_syncModel.getPublicationName() + "_"
                + _userTextField.getText());
      }
    }

    public void insertUpdate(DocumentEvent e) {
      enableComponents();

      // Same rule as changedUpdate: a profile edit recomputes coupling, and a user edit under
      // coupling rewrites the profile.
      if (e.getDocument().equals(_profileNameTextField.getDocument())) {
        _coupling = _profileNameTextField.getText().equals(
                _syncModel.getPublicationName() + "_" + _userTextField.getText());
      } else if (_coupling) {
        _profileNameTextField.setText(_syncModel.getPublicationName() + "_"
                + _userTextField.getText());
      }
    }

    public void removeUpdate(DocumentEvent e) {
      enableComponents();

      // Same rule as changedUpdate; deleting characters from a coupled profile breaks coupling
      // unless the result still matches.
      if (e.getDocument().equals(_profileNameTextField.getDocument())) {
        _coupling = _profileNameTextField.getText().equals(
                _syncModel.getPublicationName() + "_" + _userTextField.getText());
      } else if (_coupling) {
        _profileNameTextField.setText(_syncModel.getPublicationName() + "_"
                + _userTextField.getText());
      }
    }

    // ItemListener methods

    public void itemStateChanged(ItemEvent e) {
      // Toggling auto-register only changes which fields are enabled and whether a user name is
      // needed to proceed.
      enableComponents();
    }

  }

}
