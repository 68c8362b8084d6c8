/*
 * Builds the deployment wizard pages that collect stream and secure-stream settings, then copies
 * what the user entered into one shared DeploySettings object. Each page fills its controls from a
 * DeploySettings through InitializerFromDeploySettings.initFromSettings. Document and item
 * listeners call enableComponents, which turns the proceed buttons on or off. On commit, each
 * page's deploy writes its values into the outer _deploySettings unless _reuseLastDeploy is set.
 * The pages read the outer flags in onWizardNext to pick the index of the next page, so the visit
 * order depends on which targets are being deployed.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.jdbc.DatabaseKind;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Holds the state that all inner pages share: the deploy targets, the secure-stream choice, the
 * remote database kind, and the indices of the pages that onWizardNext can jump to.
 */
class DeployWizard extends SQLAnyBaseWizardDialogController {

    /**
     * Lets a page load its controls from a settings object separately from deploy(), which writes
     * values back into _deploySettings.
     */
    interface InitializerFromDeploySettings {
	void initFromSettings(DeploySettings settings);
    }

    /**
     * After the remote stream page, selects the next page when deploying to a remote: SA goes to
     * the SA verbosity page and UL goes to the UL options page.
     */
    private DatabaseKind _remoteKind;
    /**
     * Target that every page's deploy() writes into, except when _reuseLastDeploy is set.
     */
    private DeploySettings _deploySettings;
    /**
     * When true, every deploy() returns true at once and leaves _deploySettings untouched.
     */
    private boolean _reuseLastDeploy;
    private boolean _deployToRemote;
    private boolean _deployToServer;
    /**
     * Secure-stream deploy() methods store nothing unless this is true and their own target flag
     * is also set.
     */
    private boolean _secureStream;
    /**
     * These indices are return values of onWizardNext, so each must hold the position of the
     * matching page in this wizard.
     */
    private int _secureStreamClientPageIndex;
    private int _remoteStreamParmsPageIndex;
    private int _serverStreamParmsPageIndex;
    private int _remoteSAVerbosityPageIndex;
    private int _remoteULOptionsPageIndex;

    /**
     * Asks for the server host name and any extra client stream parameters. Proceed stays disabled
     * until the host field has non-blank text.
     */
    private class DeployWizRemoteStreamParmsPage
              extends SQLAnyBaseWizardPageController
              implements DocumentListener, InitializerFromDeploySettings {

	private SybMultiLineLabel _hostQuesMultiLineLabel;
	private SybMultiLineLabel _additionalParmsMultiLineLabel;
	private SQLAnyLabel _hostTextLabel;
	private SQLAnyLabel _additionalParmsTextLabel;
	private SQLAnyTextField _hostTextField;
	private SQLAnyTextField _additionalParmsTextField;

	private DeployWizRemoteStreamParmsPage(SCDialogSupport dialogSupport) {
	    super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
		  Support.getString("DEPLOY_WIZ_WIZT_REMOTE_STREAM_PARMS"), //$NON-NLS-1$
		  Support.getString("DEPLOY_WIZ_WIZD_REMOTE_STREAM_PARMS"), //$NON-NLS-1$
		  16777312);

	    // Prepare components
	    _hostQuesMultiLineLabel = new SybMultiLineLabel(
		      Support.getString("DEPLOY_WIZ_QUES_REMOTE_STREAM_PARMS_HOST")); //$NON-NLS-1$
	    _hostTextField = new SQLAnyTextField();
	    // The extra-parameters field below is set wider, at 450.
	    _hostTextField.setPreferredWidth(400);
	    _hostTextLabel = new SQLAnyLabel(Support.getString("DEPLOY_WIZ_LBCM_REMOTE_STREAM_PARMS_HOST")); //$NON-NLS-1$
	    _hostTextLabel.setLabelFor(_hostTextField);
	    _additionalParmsMultiLineLabel = new SybMultiLineLabel(
		      Support.getString("DEPLOY_WIZ_SENT_REMOTE_STREAM_PARMS_ADDITIONAL")); //$NON-NLS-1$
	    _additionalParmsTextField = new SQLAnyTextField();
	    _additionalParmsTextField.setPreferredWidth(450);
	    _additionalParmsTextLabel = new SQLAnyLabel(
		      Support.getString("DEPLOY_WIZ_LBCM_REMOTE_STREAM_PARMS_ADDITIONAL")); //$NON-NLS-1$
	    _additionalParmsTextLabel.setLabelFor(_additionalParmsTextField);

	    // Place components in proper position
	    _panel.add(_hostQuesMultiLineLabel, 0, 0,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    // Width 1 keeps the host label in column 0 so the host field can share row 1 from column
	    // 1.
	    _panel.add(_hostTextLabel, 0, 1,
	               1, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_hostTextField, 1, 1,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_additionalParmsMultiLineLabel, 0, 2,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_additionalParmsTextLabel, 0, 3,
	               0, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_additionalParmsTextField, 0, 4,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_LAST,
	               0, 0);
	    // The only component with a vertical weight (1.0), so it takes all spare height and keeps
	    // the rows above packed at the top.
	    _panel.add(Box.createGlue(), 0, 5,
	               0, 1, 0.0, 1.0,
	               GridBagConstraints.CENTER,
	               GridBagConstraints.BOTH,
	               SQLAnyPanelConstants.INSETS_NONE,
	               0, 0);

	    // Initialize
	    _init();
	}

	/**
	 * Only the host field is listened to, because only its contents decide whether proceed is
	 * enabled.
	 */
	private void _init() {
	    _hostTextField.getDocument().addDocumentListener(this);
	}

	/**
	 * Loads the host name and the client stream parameters from the given settings. Setting the
	 * host text fires the document listener, so the proceed state is recomputed.
	 */
	public void initFromSettings(DeploySettings deploySettings) {
	    // Initialize text fields
	    _hostTextField.setText(deploySettings.getServerHostName());
	    _additionalParmsTextField.setText(deploySettings.getClientStreamParams());
	}

	/**
	 * Trims the host text, so a host of only spaces, such as "   ", has length 0 and disables
	 * proceed.
	 */
	public void enableComponents() {
	    // Determine buttons enabled state
	    boolean minimumRequirementsMet = _hostTextField.getText().trim().length() > 0;

	    // Enable buttons based on state
	    setProceedButtonsEnabled(minimumRequirementsMet);
	}

	/**
	 * Always accepts. The only check on this page is the non-blank host rule in enableComponents.
	 */
	public boolean verify() {
	    return true;
	}

	/**
	 * Stores both fields trimmed, so " myhost " is saved as "myhost".
	 */
	public boolean deploy() {
	    // Check if reusing settings
	    if(_reuseLastDeploy) {
		return true;
	    }

	    // Apply new deploy settings based on text fields
	    _deploySettings.setServerHostName(_hostTextField.getText().trim());
	    _deploySettings.setClientStreamParams(_additionalParmsTextField.getText().trim());
	    return true;
	}

	public void showHelp(boolean modal) {
	    Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_REMOTE_STREAM_PARMS", //$NON-NLS-1$
			          _dialogSupport,
			          modal);
	}

	/**
	 * With both targets selected, this page leads to the server stream page, so the remote-only SA
	 * and UL pages are not reached from here. When no branch matches and assertions are disabled,
	 * -1 is returned, the same value that signals a cancelled move.
	 */
	public int onWizardNext() {
	    // Check if superclass canceled page change
	    if(super.onWizardNext() == -1) {
		return -1;
	    }

	    // Determine which page to switch to
	    int pageIndex = -1;
	    if(_deployToServer) {
		pageIndex = _serverStreamParmsPageIndex;
	    } else if(_deployToRemote && _remoteKind == DatabaseKind.SA) {
		pageIndex = _remoteSAVerbosityPageIndex;
	    } else if(_deployToRemote && _remoteKind == DatabaseKind.UL) {
		pageIndex = _remoteULOptionsPageIndex;
	    } else {
		assert(false) : "Unexpected option for determining next page"; //$NON-NLS-1$
	    }
	    return pageIndex;
	}

	/**
	 * Removes the listener added in _init before the base class releases its own resources.
	 */
	public void releaseResources() {
	    _hostTextField.getDocument().removeDocumentListener(this);
	    super.releaseResources();
	}

	/**
	 * All three document callbacks recompute the proceed state, so typing, deleting and attribute
	 * changes are all covered.
	 */
	public void changedUpdate(DocumentEvent e) {
	    enableComponents();
	}

	public void insertUpdate(DocumentEvent e) {
	    enableComponents();
	}

	public void removeUpdate(DocumentEvent e) {
	    enableComponents();
	}
    }

    /**
     * Collects how the client verifies the server: through the certificate store or a
     * trusted-roots file, plus the company, unit and name to accept. Only file mode needs more
     * input before proceed is enabled.
     */
    private class DeployWizSecureStreamClientPage
              extends SQLAnyBaseWizardPageController
              implements DocumentListener, ItemListener, InitializerFromDeploySettings {

	private SybMultiLineLabel _trustListTextMultiLineLabel;
	private SybMultiLineLabel _certAcceptTextMultiLineLabel;
	private SybRadioButton _storeRadioButton;
	private SybRadioButton _fileRadioButton;
	private SQLAnyFileNameEditor _trustedRootsFileNameEditor;
	private SQLAnyLabel _trustedRootsFileLabel;
	private SQLAnyLabel _companyLabel;
	private SQLAnyLabel _unitLabel;
	private SQLAnyLabel _nameLabel;
	private SQLAnyTextField _companyTextField;
	private SQLAnyTextField _unitTextField;
	private SQLAnyTextField _nameTextField;

	private DeployWizSecureStreamClientPage(SCDialogSupport dialogSupport) {
	    super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
		  Support.getString("DEPLOY_WIZ_WIZT_SECURE_STREAM_PARMS_CLI"), //$NON-NLS-1$
		  Support.getString("DEPLOY_WIZ_WIZD_SECURE_STREAM_PARMS_CLI"), //$NON-NLS-1$
		  16777312);

	    // Prepare components
	    _trustListTextMultiLineLabel = new SybMultiLineLabel(
		      Support.getString("DEPLOY_WIZ_QUES_SECURE_STREAM_PARMS_CLI_ROOT")); //$NON-NLS-1$
	    _storeRadioButton = new SybRadioButton(
		      Support.getString("DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_CLI_ROOT_STORE")); //$NON-NLS-1$
	    _fileRadioButton = new SybRadioButton(
		      Support.getString("DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_CLI_ROOT_FILE")); //$NON-NLS-1$
	    // Puts the two radio buttons in one group so that only one can be selected at a time.
	    SQLAnyButtonGroup.createButtonGroup(
		      new SybRadioButton[] { _storeRadioButton, _fileRadioButton });
	    // Builds the file chooser for the trusted-roots file. It uses a "cer" extension, and its
	    // browse button takes its label from the server page's browse string.
	    _trustedRootsFileNameEditor = new SQLAnyFileNameEditor(
		      Support.getString("DEPLOY_WIZ_BTTN_SECURE_STREAM_PARMS_SERVER_BROWSE"), //$NON-NLS-1$
		      4,
		      4096L,
		      "cer", //$NON-NLS-1$
		      true);
	    _trustedRootsFileNameEditor.getTextField().setPreferredWidth(400);
	    _trustedRootsFileLabel = new SQLAnyLabel(
		      Support.getString("DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_ROOT_FILE")); //$NON-NLS-1$
	    _trustedRootsFileLabel.setLabelFor(_trustedRootsFileNameEditor);
	    _certAcceptTextMultiLineLabel = new SybMultiLineLabel(
		      Support.getString("DEPLOY_WIZ_SENT_SECURE_STREAM_PARMS_CLI_CERT")); //$NON-NLS-1$
	    _companyTextField = new SQLAnyTextField();
	    _companyTextField.setPreferredWidth(200);
	    _companyLabel = new SQLAnyLabel(
		      Support.getString("DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_COMPANY")); //$NON-NLS-1$
	    _companyLabel.setLabelFor(_companyTextField);
	    _unitTextField = new SQLAnyTextField();
	    _unitTextField.setPreferredWidth(200);
	    _unitLabel = new SQLAnyLabel(
		      Support.getString("DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_UNIT")); //$NON-NLS-1$
	    _unitLabel.setLabelFor(_unitTextField);
	    _nameTextField = new SQLAnyTextField();
	    _nameTextField.setPreferredWidth(200);
	    _nameLabel = new SQLAnyLabel(
		      Support.getString("DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_NAME")); //$NON-NLS-1$
	    _nameLabel.setLabelFor(_nameTextField);

	    // Place components in proper position
	    int line = 0;
	    _panel.add(_trustListTextMultiLineLabel, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_storeRadioButton, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_fileRadioButton, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    // Indented insets set the file label under the file radio button.
	    _panel.add(_trustedRootsFileLabel, 0, line++,
	               0, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_INDENT_MIDDLE,
	               0, 0);
	    _panel.add(_trustedRootsFileNameEditor, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_INDENT_NONE,
	               0, 0);
	    _panel.add(_certAcceptTextMultiLineLabel, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    // The company, unit and name labels use width 1 so their text fields can fill column 1
	    // onward on the same row.
	    _panel.add(_companyLabel, 0, line,
	               1, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_companyTextField, 1, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_unitLabel, 0, line,
	               1, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_LAST,
	               0, 0);
	    _panel.add(_unitTextField, 1, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_LAST,
	               0, 0);
	    _panel.add(_nameLabel, 0, line,
	               1, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_LAST,
	               0, 0);
	    _panel.add(_nameTextField, 1, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_LAST,
	               0, 0);
	    _panel.add(Box.createGlue(), 0, line,
	               0, 1, 0.0, 1.0,
	               GridBagConstraints.CENTER,
	               GridBagConstraints.BOTH,
	               SQLAnyPanelConstants.INSETS_NONE,
	               0, 0);

	    // Initialize
	    _init();
	}

	/**
	 * The editor gets the dialog support first, then the listeners are attached. releaseResources
	 * removes the same listeners.
	 */
	private void _init() {
	    // Initialize file name editor
	    _trustedRootsFileNameEditor.setDialogSupport(_dialogSupport);

	    // Add listeners
	    _trustedRootsFileNameEditor.addDocumentListener(this);
	    _storeRadioButton.addItemListener(this);
	    _fileRadioButton.addItemListener(this);
	}

	/**
	 * Selects a radio button from the store flag, which fires itemStateChanged. A null
	 * root-certificate file becomes an empty name, so proceed is disabled while file mode is
	 * selected.
	 */
	public void initFromSettings(DeploySettings deploySettings) {
	    File clientRootCertsFile = deploySettings.getClientRootCertificateFile();

	    // Initialize radio buttons
	    if(deploySettings.isClientUseCertificateStore()) {
		_storeRadioButton.setSelected(true);
	    } else {
		_fileRadioButton.setSelected(true);
	    }

	    // Initialize text fields
	    if(clientRootCertsFile != null) {
		_trustedRootsFileNameEditor.setFileName(clientRootCertsFile.getPath());
	    } else {
		_trustedRootsFileNameEditor.setFileName(""); //$NON-NLS-1$
	    }
	    _companyTextField.setText(deploySettings.getClientCertificateCompany());
	    _unitTextField.setText(deploySettings.getClientCertificateUnit());
	    _nameTextField.setText(deploySettings.getClientCertificateName());
	}

	/**
	 * The file label and editor are enabled only in file mode. In store mode proceed is always
	 * allowed. In file mode the name must be non-empty, and it is not trimmed.
	 */
	public void enableComponents() {
	    // Determine enabled state
	    boolean enabled = _fileRadioButton.isSelected();

	    // Update UI state
	    _trustedRootsFileLabel.setEnabled(enabled);
	    _trustedRootsFileNameEditor.setEnabled(enabled);

	    // Determine buttons enabled state
	    boolean minimumRequirementsMet = true;
	    if(enabled) {
		minimumRequirementsMet = _trustedRootsFileNameEditor.getFileName().length() > 0;
	    }

	    // Enable buttons based on state
	    setProceedButtonsEnabled(minimumRequirementsMet);
	}

	public boolean verify() {
	    return true;
	}

	/**
	 * Writes nothing when settings are reused or when secure streaming to a remote is not
	 * selected.
	 */
	public boolean deploy() {
	    // Check if reusing settings or not doing secure stream for remote
	    if(_reuseLastDeploy || !_secureStream || !_deployToRemote) {
		return true;
	    }

	    // Apply new deploy settings based on UI
	    if(_storeRadioButton.isSelected()) {
		_deploySettings.setClientUseCertificateStore(true);
	    } else {
		_deploySettings.setClientUseCertificateStore(false);
		_deploySettings.setClientRootCertificateFile(new File(_trustedRootsFileNameEditor.getFileName()));
	    }
	    // The company, unit and name are saved in both modes and without trimming.
	    _deploySettings.setClientCertificateCompany(_companyTextField.getText());
	    _deploySettings.setClientCertificateUnit(_unitTextField.getText());
	    _deploySettings.setClientCertificateName(_nameTextField.getText());
	    return true;
	}

	public void showHelp(boolean modal) {
	    Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_SECURE_STREAM_PARMS_CLI", //$NON-NLS-1$
			          _dialogSupport,
			          modal);
	}

	/**
	 * Always leads to the remote stream page. Together with the server page, a run that deploys to
	 * both targets goes server certificate, then client trust, then remote stream, then server
	 * stream.
	 */
	public int onWizardNext() {
	    // Check if superclass canceled page change
	    if(super.onWizardNext() == -1) {
		return -1;
	    }

	    // Determine which page to switch to
	    int pageIndex = -1;
	    if(_deployToRemote) {
		pageIndex = _remoteStreamParmsPageIndex;
	    } else {
		assert(false) : "Unexpected option for determining next page"; //$NON-NLS-1$
	    }
	    return pageIndex;
	}

	/**
	 * Removes all three listeners registered in _init, then lets the base class release its own
	 * resources.
	 */
	public void releaseResources() {
	    // Remove listeners
	    _trustedRootsFileNameEditor.removeDocumentListener(this);
	    _storeRadioButton.removeItemListener(this);
	    _fileRadioButton.removeItemListener(this);
	    super.releaseResources();
	}

	public void changedUpdate(DocumentEvent e) {
	    enableComponents();
	}

	public void insertUpdate(DocumentEvent e) {
	    enableComponents();
	}

	public void removeUpdate(DocumentEvent e) {
	    enableComponents();
	}

	/**
	 * Switching between store and file mode re-runs enableComponents, which enables or disables
	 * the file controls and the proceed buttons.
	 */
	public void itemStateChanged(ItemEvent e) {
	    enableComponents();
	}
    }

    /**
     * Asks for the server identity certificate file. Proceed is enabled only when a file name has
     * been entered.
     */
    private class DeployWizSecureStreamServerPage
	      extends SQLAnyBaseWizardPageController
	      implements DocumentListener, InitializerFromDeploySettings {

	private SybMultiLineLabel _certQuesMultiLineLabel;
	private SybMultiLineLabel _certNoteMultiLineLabel;
	private SQLAnyLabel _certFileLabel;
	private SQLAnyFileNameEditor _certFileNameEditor;

	private DeployWizSecureStreamServerPage(SCDialogSupport dialogSupport) {
	    super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
		  Support.getString("DEPLOY_WIZ_WIZT_SECURE_STREAM_PARMS_SERVER"), //$NON-NLS-1$
		  Support.getString("DEPLOY_WIZ_WIZD_SECURE_STREAM_PARMS_SERVER"), //$NON-NLS-1$
		  16777312);

	    // Prepare components
	    _certQuesMultiLineLabel = new SybMultiLineLabel(
		      Support.getString("DEPLOY_WIZ_QUES_SECURE_STREAM_PARMS_SERVER_CERT")); //$NON-NLS-1$
	    // Builds the certificate file chooser with a "cer" extension and its own option value. The
	    // extension is not appended automatically, so a name is kept exactly as typed.
	    _certFileNameEditor = new SQLAnyFileNameEditor(
		      Support.getString("DEPLOY_WIZ_BTTN_SECURE_STREAM_PARMS_SERVER_BROWSE"), //$NON-NLS-1$
		      4,
		      69632L,
		      "cer", //$NON-NLS-1$
		      true);
	    // Do not automatically append the default extension
	    _certFileNameEditor.setAutoAppendDefaultExtensionEnabled(false);
	    _certFileNameEditor.getTextField().setPreferredWidth(400);
	    _certFileLabel = new SQLAnyLabel(
		      Support.getString("DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_SERVER_CERT")); //$NON-NLS-1$
	    _certFileLabel.setLabelFor(_certFileNameEditor);
	    _certNoteMultiLineLabel = new SybMultiLineLabel(
		      Support.getString("DEPLOY_WIZ_NOTE_SECURE_STREAM_PARMS_SERVER_CERT")); //$NON-NLS-1$

	    // Place components in proper position
	    int line = 0;
	    _panel.add(_certQuesMultiLineLabel, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    // Width 1 is set, but the row counter advances, so the editor goes on the next row rather
	    // than beside the label.
	    _panel.add(_certFileLabel, 0, line++,
	               1, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_LAST,
	               0, 0);
	    _panel.add(_certFileNameEditor, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_NONE,
	               0, 0);
	    _panel.add(_certNoteMultiLineLabel, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(Box.createGlue(), 0, line,
	               0, 1, 0.0, 1.0,
	               GridBagConstraints.CENTER,
	               GridBagConstraints.BOTH,
	               SQLAnyPanelConstants.INSETS_NONE,
	               0, 0);

	    // Initialize
	    _init();
	}

	private void _init() {
	    // Initialize file name editor
	    _certFileNameEditor.setDialogSupport(_dialogSupport);

	    // Listen for text changes
	    _certFileNameEditor.addDocumentListener(this);
	}

	/**
	 * A null certificate file becomes an empty name, which disables proceed until the user enters
	 * a file.
	 */
	public void initFromSettings(DeploySettings deploySettings) {
	    // Initialize text fields
	    File serverIdentityCertificateFile = deploySettings.getServerIdentityCertificateFile();
	    if(serverIdentityCertificateFile != null) {
		_certFileNameEditor.setFileName(serverIdentityCertificateFile.getPath());
	    } else {
		_certFileNameEditor.setFileName(""); //$NON-NLS-1$
	    }
	}

	/**
	 * The file name is checked without trimming, so a name of only spaces still enables proceed.
	 */
	public void enableComponents() {
	    // Determine buttons enabled state
	    boolean minimumRequirementsMet = _certFileNameEditor.getFileName().length() > 0;

	    // Enable buttons based on state
	    setProceedButtonsEnabled(minimumRequirementsMet);

	    _certFileNameEditor.repaint();
	}

	public boolean verify() {
	    return true;
	}

	/**
	 * Stores the typed name as a File only when secure streaming to the server is selected and
	 * settings are not reused.
	 */
	public boolean deploy() {
	    // Check if reusing settings or not doing secure stream for server
	    if(_reuseLastDeploy || !_secureStream || !_deployToServer) {
		return true;
	    }

	    // Apply new deploy settings based on UI
	    _deploySettings.setServerIdentityCertificateFile(new File(_certFileNameEditor.getFileName()));
	    return true;
	}

	public void showHelp(boolean modal) {
	    Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_SECURE_STREAM_PARMS_SERVER", //$NON-NLS-1$
			          _dialogSupport,
			          modal);
	}

	/**
	 * Goes to the client trust page whenever a remote is a target, even if the server is also a
	 * target. Only a server-only run goes straight to the server stream page.
	 */
	public int onWizardNext() {
	    // Check if superclass canceled page change
	    if(super.onWizardNext() == -1) {
		return -1;
	    }

	    // Determine which page to switch to
	    int pageIndex = -1;
	    if(_deployToRemote) {
		pageIndex = _secureStreamClientPageIndex;
	    } else if(_deployToServer) {
		pageIndex = _serverStreamParmsPageIndex;
	    } else {
		assert(false) : "Unexpected option for determining next page"; //$NON-NLS-1$
	    }
	    return pageIndex;
	}

	/**
	 * Removes the document listener added in _init before the base class releases its own
	 * resources.
	 */
	public void releaseResources() {
	    // Remove listeners
	    _certFileNameEditor.removeDocumentListener(this);
	    super.releaseResources();
	}

	public void changedUpdate(DocumentEvent e) {
	    enableComponents();
	}

	public void insertUpdate(DocumentEvent e) {
	    enableComponents();
	}

	public void removeUpdate(DocumentEvent e) {
	    enableComponents();
	}
    }

}
