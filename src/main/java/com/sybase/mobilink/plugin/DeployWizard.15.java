/*
 * Builds the pages of a deployment wizard that gather how a remote site's SIS listener is set up
 * and record the choices in a shared DeploySettings object. The listener page fills its controls
 * from stored settings in initFromSettings, adjusts the file filter and labels to the remote
 * database kind in refresh, and recomputes enablement on every text or radio change. On deploy it
 * writes the remote ID file, Windows message and class, extra parameters, action type and two
 * output file locations back into the settings. Both verify and deploy read the outer wizard's
 * flags for reusing the last deploy, deploying to the remote and SIS being enabled, so those flags
 * must be set before the page is validated. The finish page only shows closing text and focuses
 * one of its buttons.
 */
package com.sybase.mobilink.plugin;
import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Platform;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.deploy.FileLocation;
import ianywhere.ml.design.deploy.ShellFileLocation;
import ianywhere.ml.design.generate.FileGenerator;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.notifier.ActionType;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Holds the state shared by the pages; the inner pages read and write these fields through
 * DeployWizard.this rather than receiving them as arguments.
 */
class DeployWizard extends SQLAnyBaseWizardDialogController {
	/**
	 * Chosen once when the class loads, from the host platform, so a listener script deployed on
	 * Windows gets the MSDOS shell type and on any other platform the SH type.
	 */
	private static final FileGenerator.ShellType SHELL_TYPE = Platform.isWindows() ? FileGenerator.ShellType.MSDOS
			: FileGenerator.ShellType.SH;
	private String _syncModelName;
	private String _syncModelDir;
	/**
	 * When non-null, refresh copies this path into the remote ID editor and enableComponents
	 * disables that editor, so the user cannot change a fixed remote ID file.
	 */
	private String _ridFileName;
	/**
	 * Read once per wizard and used for both the listener script and its option file, so both
	 * files share one encoding.
	 */
	private final String _encodingConsole = SQLAnyUtils.getConsoleEncoding();
	/**
	 * Decides in refresh which file filter, default extension and run-button label the listener
	 * page uses, and in enableComponents whether the Windows message field may be edited.
	 */
	private DatabaseKind _remoteKind;
	/**
	 * Written by the listener page's deploy; it is dereferenced there without a null check
	 * whenever the last deploy is not reused.
	 */
	private DeploySettings _deploySettings;
	/**
	 * When true, verify and deploy on the listener page return at once and leave the settings
	 * untouched.
	 */
	private boolean _reuseLastDeploy;
	private boolean _deployToRemote;
	private boolean _sisEnabled;

	interface CentralAdminSettings {
		public void adjustCentralAdminSettings(DeploySettings paramDeploySettings);
	}

	/**
	 * Implemented by pages that must load their controls from existing settings before they are
	 * shown.
	 */
	interface InitializerFromDeploySettings {
		void initFromSettings(DeploySettings paramDeploySettings);
	}

	/**
	 * Collects the SIS listener options; it listens to its own radio buttons and text sources so
	 * the proceed buttons track whether the required fields are filled.
	 */
	private class DeployWizSISListenerPage extends SQLAnyBaseWizardPageController implements DocumentListener,
			ItemListener, DeployWizard.InitializerFromDeploySettings {
		private SybMultiLineLabel _ridFileNameMultiLineLabel = new SybMultiLineLabel(
				Support.getString("DEPLOY_WIZ_SENT_SIS_LISTENER_REMOTE_ID_FILE"));
		private SybMultiLineLabel _actionQuesMultiLineLabel;
		private SybMultiLineLabel _batchFileMultiLineLabel;
		private SybMultiLineLabel _noteMultiLineLabel;
		private SQLAnyLabel _ridFileNameLabel = new SQLAnyLabel(
				Support.getString("DEPLOY_WIZ_LBCM_SIS_LISTENER_REMOTE_ID_FILE"));
		private SQLAnyLabel _wmsgTextLabel;
		private SQLAnyLabel _wclassTextLabel;
		private SQLAnyLabel _additionalParmsTextLabel;
		private SybRadioButton _runRadioButton;
		private SybRadioButton _postRadioButton;
		private SQLAnyTextField _wmsgTextField;
		private SQLAnyTextField _wclassTextField;
		private SQLAnyTextField _additionalParmsTextField;
		/**
		 * Starts with the same filter value and "db" extension that refresh applies to remotes
		 * that are not UL, so the editor is consistent before refresh first runs.
		 */
		private SQLAnyFileNameEditor _ridFileNameEditor = new SQLAnyFileNameEditor(
				Support.getString("DEPLOY_WIZ_BTTN_SIS_LISTENER_REMOTE_ID_FILE_BROWSE"), 4, 4294967296L, "db");
		private SQLAnyFileNameEditor _batchFileNameEditor;

		private DeployWizSISListenerPage(SCDialogSupport initDialogSupport) {
			super(initDialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
					Support.getString("DEPLOY_WIZ_WIZT_SIS_LISTENER"),
					Support.getString("DEPLOY_WIZ_WIZD_SIS_LISTENER"), 16777312);

			this._ridFileNameEditor.getTextField().setPreferredWidth(400);
			this._ridFileNameLabel.setLabelFor(this._ridFileNameEditor);

			this._panel.add(this._ridFileNameMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			this._panel.add(this._ridFileNameLabel, 0, 1, 1, 1, 0.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);
			this._panel.add(this._ridFileNameEditor, 0, 2, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			this._actionQuesMultiLineLabel = new SybMultiLineLabel(
					Support.getString("DEPLOY_WIZ_QUES_SIS_LISTENER_ACTION"));
			this._panel.add(this._actionQuesMultiLineLabel, 0, 3, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS, 0, 0);

			this._runRadioButton = new SybRadioButton(
					Support.getString("DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_RUN_SA"));
			this._panel.add(this._runRadioButton, 0, 4, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			this._postRadioButton = new SybRadioButton(
					Support.getString("DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_POST"));
			this._panel.add(this._postRadioButton, 0, 5, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			// Grouping makes the two buttons mutually exclusive, which the if/else in deploy and
			// the isPostActive test in enableComponents rely on.
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { this._runRadioButton, this._postRadioButton });

			this._wmsgTextLabel = new SQLAnyLabel(
					Support.getString("DEPLOY_WIZ_LBCM_SIS_LISTENER_ACTION_POST_MSG"));
			this._wmsgTextField = new SQLAnyTextField();

			this._wmsgTextLabel.setLabelFor(this._wmsgTextField);

			this._panel.add(this._wmsgTextLabel, 0, 6, 1, 1, 0.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

			this._panel.add(this._wmsgTextField, 1, 6, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			this._wclassTextLabel = new SQLAnyLabel(
					Support.getString("DEPLOY_WIZ_LBCM_SIS_LISTENER_ACTION_POST_CLASS"));
			this._wclassTextField = new SQLAnyTextField();

			this._wclassTextLabel.setLabelFor(this._wclassTextField);

			this._panel.add(this._wclassTextLabel, 0, 7, 1, 1, 0.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

			this._panel.add(this._wclassTextField, 1, 7, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			this._additionalParmsTextLabel = new SQLAnyLabel(
					Support.getString("DEPLOY_WIZ_LBCM_SIS_LISTENER_CMD_LINE"));
			this._additionalParmsTextField = new SQLAnyTextField();
			this._additionalParmsTextField.setPreferredWidth(450);

			this._additionalParmsTextLabel.setLabelFor(this._additionalParmsTextField);

			this._panel.add(this._additionalParmsTextLabel, 0, 8, 0, 1, 0.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS, 0, 0);

			this._panel.add(this._additionalParmsTextField, 0, 9, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			this._batchFileMultiLineLabel = new SybMultiLineLabel(
					Support.getString("DEPLOY_WIZ_QUEM_SIS_LISTENER_BATCH_FILE"));

			this._batchFileNameEditor = new SQLAnyFileNameEditor(
					Support.getString("DEPLOY_WIZ_BTTN_SIS_LISTENER_BATCH_FILE_BROWSE"), 4, 8192L, "bat");

			this._batchFileMultiLineLabel.setLabelFor(this._batchFileNameEditor);

			this._panel.add(this._batchFileMultiLineLabel, 0, 10, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
			this._panel.add(this._batchFileNameEditor, 0, 11, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			this._noteMultiLineLabel = new SybMultiLineLabel(
					Support.getString("DEPLOY_WIZ_NOTE_SIS_LISTENER_BATCH_FILE"));

			this._panel.add(this._noteMultiLineLabel, 0, 12, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			// Glue with vertical weight 1.0 takes all spare height, keeping the rows above it
			// packed at the top of the page.
			this._panel.add(Box.createGlue(), 0, 13, 0, 1, 0.0D, 1.0D, 10, 3, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			// Listeners are attached only after every component exists, since _init dereferences
			// the editors, buttons and text fields.
			_init();
		}

		private void _init() {
			this._ridFileNameEditor.setDialogSupport(this._dialogSupport);
			this._batchFileNameEditor.setDialogSupport(this._dialogSupport);

			this._runRadioButton.addItemListener(this);
			this._postRadioButton.addItemListener(this);

			// Edits to the two file names and the two Windows fields all lead to enableComponents;
			// the extra-parameters field is not registered, and enableComponents never reads it.
			this._ridFileNameEditor.addDocumentListener(this);
			this._batchFileNameEditor.addDocumentListener(this);

			this._wmsgTextField.getDocument().addDocumentListener(this);
			this._wclassTextField.getDocument().addDocumentListener(this);
		}

		public void initFromSettings(DeploySettings s) {
			String batchFileName = null;

			File ridFile = s.getListenerRIDFile();

			// A null RID file leaves whatever the editor already holds.
			if (ridFile != null) {
				this._ridFileNameEditor.setFileName(ridFile.getPath());
			}

			this._wmsgTextField.setText(s.getListenerWindowsMessage());
			this._wclassTextField.setText(s.getListenerWindowsClassName());

			this._additionalParmsTextField.setText(s.getListenerParams());

			// Any action type other than RUN, including null, selects the Post button.
			if (s.getListenerActionType() == ActionType.RUN) {
				this._runRadioButton.setSelected(true);
			} else {
				this._postRadioButton.setSelected(true);
			}

			if (s.getDeployLocation(DeployItem.SIS_LISTENER_SCRIPT) != null) {
				batchFileName = s.getDeployLocation(DeployItem.SIS_LISTENER_SCRIPT).toString();
			}

			// A missing or empty stored location falls back to a default under the model folder;
			// for example, directory D and model M give D/M/<SUBT_REMOTE>/M_<SUBT_DBLSN>.bat,
			// using the platform separator and the two resource strings.
			if ((batchFileName == null) || (batchFileName.length() <= 0)) {
				batchFileName = DeployWizard.this._syncModelDir + System.getProperty("file.separator") + DeployWizard.this._syncModelName
						+ System.getProperty("file.separator") + Support.getString("SUBT_REMOTE")
						+ System.getProperty("file.separator") + DeployWizard.this._syncModelName + "_"
						+ Support.getString("SUBT_DBLSN") + "." + "bat";
			}

			this._batchFileNameEditor.setFileName(batchFileName);
		}

		public void refresh() {
			if (DeployWizard.this._ridFileName != null) {
				this._ridFileNameEditor.setFileName(DeployWizard.this._ridFileName);
			}

			// UL remotes get their own filter value, the "udb" extension and the UL run label; all
			// other kinds get the database filter and "db".
			if (DeployWizard.this._remoteKind == DatabaseKind.UL) {
				this._ridFileNameEditor.setFileFilter(562949953421312L);
				this._ridFileNameEditor.setDefaultExtension("udb");
				this._runRadioButton.setText(Support.getString("DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_RUN_UL"));
			} else {
				this._ridFileNameEditor.setFileFilter(4294967296L);
				this._ridFileNameEditor.setDefaultExtension("db");
				this._runRadioButton.setText(Support.getString("DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_RUN_SA"));

				// For remotes that are not UL the Windows message is always reset to the
				// DeploySettings default, and enableComponents keeps that field disabled for them,
				// so the user cannot override it.
				this._wmsgTextField.setText(new DeploySettings().getListenerWindowsMessage());
			}

			enableComponents();
		}

		public void enableComponents() {
			// The remote ID editor is editable only when the outer wizard supplied no fixed file
			// name.
			this._ridFileNameEditor.setEnabled(DeployWizard.this._ridFileName == null);

			boolean isPostActive = this._postRadioButton.isSelected();

			this._wmsgTextLabel.setEnabled(isPostActive);
			this._wmsgTextField.setEnabled((isPostActive) && (DeployWizard.this._remoteKind == DatabaseKind.UL));
			this._wclassTextLabel.setEnabled(isPostActive);
			this._wclassTextField.setEnabled(isPostActive);

			// Both file names must be non-empty; the two Windows fields are required only for
			// Post. For example, Run with both names set enables the buttons even with empty
			// Windows fields, while Post with an empty class name disables them.
			boolean nextFinishOK = (this._ridFileNameEditor.getFileName().length() > 0)
					&& (this._batchFileNameEditor.getFileName().length() > 0)
					&& ((!isPostActive) || ((this._wmsgTextField.getText().length() > 0)
							&& (this._wclassTextField.getText().length() > 0)));

			setProceedButtonsEnabled(nextFinishOK);
		}

		public boolean verify() {
			// No check is needed when the listener files will not be written at all.
			if ((DeployWizard.this._reuseLastDeploy) || (!DeployWizard.this._deployToRemote)
					|| (!DeployWizard.this._sisEnabled)) {
				return true;
			}

			// The directory is taken from the trimmed batch file name; only that directory is
			// checked, not the file itself.
			String batchDir = SQLAnyUtils.getDirectoryFromPath(this._batchFileNameEditor.getFileName().trim());

			if (!SQLAnyUtils.isExistingDirectory(batchDir)) {
				String message = MessageText.format(Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"),
						new Object[] { batchDir });

				// Any answer other than 0 keeps the user on this page without creating the
				// directory.
				if (Support.showQuestionYesNo(getJDialog(), message) != 0) {
					return false;
				}

				if (!SQLAnyUtils.createDirectory(batchDir)) {
					Support.showError(getJDialog(),
							MessageText.format(Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
									new Object[] { batchDir }));

					// Focus returns to the batch file field so the user can pick another location.
					this._batchFileNameEditor.getTextField().requestFocusInWindow();

					return false;
				}

			}

			return true;
		}

		public boolean deploy() {
			if (DeployWizard.this._reuseLastDeploy) {
				return true;
			}

			// Disabling both items ensures neither the listener script nor its option file is
			// written when SIS is off or the remote is not a target.
			if ((!DeployWizard.this._deployToRemote) || (!DeployWizard.this._sisEnabled)) {
				DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SIS_LISTENER_SCRIPT, false);
				DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SIS_LISTENER_OPTION_FILE, false);
				return true;
			}

			DeployWizard.this._deploySettings.setListenerRIDFile(new File(this._ridFileNameEditor.getFileName()));

			DeployWizard.this._deploySettings.setListenerWindowsMessage(this._wmsgTextField.getText());
			DeployWizard.this._deploySettings.setListenerWindowsClassName(this._wclassTextField.getText());

			DeployWizard.this._deploySettings.setListenerParams(this._additionalParmsTextField.getText());

			// The button group guarantees exactly one of the two is selected once initFromSettings
			// has run.
			if (this._runRadioButton.isSelected()) {
				DeployWizard.this._deploySettings.setListenerActionType(ActionType.RUN);
			} else if (this._postRadioButton.isSelected()) {
				DeployWizard.this._deploySettings.setListenerActionType(ActionType.POST);
			} else {
				assert (false) : "Unexpected choice for listener action type";
			}

			DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SIS_LISTENER_SCRIPT, true);
			DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SIS_LISTENER_OPTION_FILE, true);

			// The same untrimmed name is used both for the script location and to derive the
			// option file's directory.
			String batchFileName = this._batchFileNameEditor.getFileName();

			DeployWizard.this._deploySettings.setDeployLocation(DeployItem.SIS_LISTENER_SCRIPT,
					new ShellFileLocation(new File(batchFileName), DeployWizard.this._encodingConsole,
							DeployWizard.SHELL_TYPE));

			// The listener option file sits next to the batch file.
			String optionFileName = SQLAnyUtils.getDirectoryFromPath(batchFileName)
					+ System.getProperty("file.separator") + "dblsn.txt";

			// For example, a batch file at D/r/M_x.bat puts the option file at D/r/dblsn.txt; it
			// uses a plain FileLocation with the console encoding and no shell type.
			DeployWizard.this._deploySettings.setDeployLocation(DeployItem.SIS_LISTENER_OPTION_FILE,
					new FileLocation(new File(optionFileName), DeployWizard.this._encodingConsole));

			return true;
		}

		public void showHelp(boolean useBrowser) {
			Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_SIS_LISTENER", this._dialogSupport, useBrowser);
		}

		public int onWizardNext() {
			if (super.onWizardNext() == -1) {
				return -1;
			}

			return super.onWizardNext();
		}

		/**
		 * Removes exactly the listeners _init added, so the two methods must be kept in step when
		 * a listener is added or dropped.
		 */
		public void releaseResources() {
			this._runRadioButton.removeItemListener(this);
			this._postRadioButton.removeItemListener(this);

			this._ridFileNameEditor.removeDocumentListener(this);
			this._batchFileNameEditor.removeDocumentListener(this);

			this._wmsgTextField.getDocument().removeDocumentListener(this);
			this._wclassTextField.getDocument().removeDocumentListener(this);

			super.releaseResources();
		}

		/**
		 * Every document change, whatever its kind, re-evaluates enablement and the proceed
		 * buttons.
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

		/**
		 * Fires for both selection and deselection of either radio button, so enableComponents may
		 * run twice per switch; it depends only on current state, so repeats do no harm.
		 */
		public void itemStateChanged(ItemEvent e) {
			enableComponents();
		}
	}

	/**
	 * Final page with a fixed message and no inputs; it writes nothing to the deploy settings.
	 */
	private class DeployWizFinishPage extends SQLAnyBaseWizardPageController {
		private SybMultiLineLabel _finishTextMultiLineLabel = new SybMultiLineLabel(
				Support.getString("DEPLOY_WIZ_SENT_FINISH"));

		private DeployWizFinishPage(SCDialogSupport initDialogSupport) {
			super(initDialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
					Support.getString("DEPLOY_WIZ_WIZT_FINISH"), Support.getString("DEPLOY_WIZ_WIZD_FINISH"),
					16777280);

			this._panel.add(this._finishTextMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS, 0, 0);

			this._panel.add(Box.createGlue(), 0, 1, 0, 1, 0.0D, 1.0D, 10, 3, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
		}

		public void showHelp(boolean useBrowser) {
			Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_FINISH", this._dialogSupport, useBrowser);
		}

		public void releaseResources() {
			super.releaseResources();
		}

		public boolean onSetActive() {
			boolean retVal = super.onSetActive();

			// Focus goes to the button looked up by the same id passed to the superclass
			// constructor; it runs after super.onSetActive so the page is already active when
			// focus is requested.
			this._dialogSupport.getStandardButtonById(16777280).requestFocusInWindow();

			return retVal;
		}
	}
}
