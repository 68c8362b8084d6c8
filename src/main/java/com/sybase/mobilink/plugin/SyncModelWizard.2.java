package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import ianywhere.ml.design.common.StatusCallback;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;

@SuppressWarnings("serial")
class SyncModelWizard extends SQLAnyBaseWizardDialogController implements
		StatusCallback {

	/**
	 * Interface for pages that perform their own one-time initialization.
	 */
	private interface Initializable {

		void init();
	}

	private ProjectBO _projectBO;

	// Page indexes returned by the update schema page when moving to the
	// next page.
	private int _consolidatedPageIndex;
	private int _remotePageIndex;

	// The Update Schema option.
	private boolean _autoSelectConsolidatedSchema;
	private boolean _updateConsolidatedSchema;
	private boolean _updateRemoteSchema;

	/**
	 * Page used when updating schema:
	 * 
	 * Presents the user with the option of updating the consolidated database,
	 * remote, or both schema(s).
	 */
	private class SyncModelWizUpdateSchemaPage extends
			SQLAnyBaseWizardPageController {

		private SybMultiLineLabel _questionTextMultiLineLabel;
		private SybRadioButton _consolidatedRadioButton;
		private SybRadioButton _remoteRadioButton;
		private SybRadioButton _bothRadioButton;
		private boolean _doAutoSelectRequestFocus;

		private SyncModelWizUpdateSchemaPage(SCDialogSupport dialogSupport) {
			super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
					Support.getString("SYNCMODEL_WIZ_WIZT_UPDATE_SCHEMA"),
					Support.getString("SYNCMODEL_WIZ_WIZD_UPDATE_SCHEMA"));

			_questionTextMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_UPDATE_SCHEMA"));
			_panel.add(_questionTextMultiLineLabel, 1, 0, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);

			_consolidatedRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_UPDATE_SCHEMA_CONSOLIDATED"));
			_panel.add(_consolidatedRadioButton, 1, 1, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);

			_remoteRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_UPDATE_SCHEMA_REMOTE"));
			_panel.add(_remoteRadioButton, 1, 2, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);

			_bothRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_UPDATE_SCHEMA_BOTH"));
			_panel.add(_bothRadioButton, 1, 3, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);

			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
					_consolidatedRadioButton, _remoteRadioButton,
					_bothRadioButton });

			// Preselect the consolidated option when the wizard asks for it.
			if (_autoSelectConsolidatedSchema) {
				_consolidatedRadioButton.setSelected(true);
				_doAutoSelectRequestFocus = true;
			}

			_panel.add(Box.createGlue(), 1, 4, 0, 1, 0d, 1d,
					GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
					SQLAnyPanelConstants.INSETS_NONE, 0, 0);
		}

		public boolean verify() {
			// Save the update options selected.
			if (_consolidatedRadioButton.isSelected()) {
				_updateConsolidatedSchema = true;
				_updateRemoteSchema = false;
			} else if (_remoteRadioButton.isSelected()) {
				_updateConsolidatedSchema = false;
				_updateRemoteSchema = true;
			} else {
				_updateConsolidatedSchema = true;
				_updateRemoteSchema = true;
			}

			// Make sure that a consolidated database exists when the user opted
			// to update it.
			if (_updateConsolidatedSchema
					&& _projectBO.getProject().getDatabases().length == 0) {
				Support.showError(getJDialog(), Support.getString("SYNCMODEL_WIZ_ERRM_UPDATE_NO_CONSOLIDATED_DATABASES"));
				return false;
			}

			return true;
		}

		@Override
		public boolean deploy() {
			return true;
		}

		public void showHelp(boolean modal) {
			Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_UPDATE_SCHEMA", _dialogSupport, modal);
		}

		@Override
		public boolean onSetActive() {
			boolean success = super.onSetActive();

			if (_doAutoSelectRequestFocus) {
				_consolidatedRadioButton.requestFocusInWindow();
				_doAutoSelectRequestFocus = false;
			}

			return success;
		}

		@Override
		public int onWizardNext() {
			// Stop if the base class refuses to move on.
			if (super.onWizardNext() == -1) {
				return -1;
			}

			int nextPage;
			if (_remoteRadioButton.isSelected()) {
				nextPage = _remotePageIndex;
			} else {
				nextPage = _consolidatedPageIndex;
			}

			return nextPage;
		}
	}

	/**
	 * Page where users can verify that they know that their schema is in a
	 * specific state.
	 */
	private class SyncModelWizPkeyPage extends SQLAnyBaseWizardPageController implements
			ActionListener, Initializable {

		private boolean _init;

		private SybMultiLineLabel _pkeyQuestionMultiLineLabel;
		private SybCheckBox _existingPkeyCheckBox;
		private SybMultiLineLabel _existingPkeyMultiLineLabel;
		private SybCheckBox _noUpdateCheckBox;
		private SybMultiLineLabel _noUpdateMultiLineLabel;
		private SybCheckBox _uniquePkeyCheckBox;
		private SybMultiLineLabel _uniquePkeyMultiLineLabel;
		private SybMultiLineLabel _uniquePkey2MultiLineLabel;
		private SybCheckBox _doNotShowCheckBox;

		private SyncModelWizPkeyPage(SCDialogSupport dialogSupport) {
			super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, Support.getString("SYNCMODEL_WIZ_WIZT_PKEY"),
					Support.getString("SYNCMODEL_WIZ_WIZD_PKEY"));

			_pkeyQuestionMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_PKEY"));
			_panel.add(_pkeyQuestionMultiLineLabel, 1, 0, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);

			_existingPkeyCheckBox = new SybCheckBox(Support.getString("SYNCMODEL_WIZ_CHKB_PKEY_EXISTS"));
			_existingPkeyMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_PKEY_EXISTS"));
			_panel.add(_existingPkeyCheckBox, 1, 1, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);
			_panel.add(_existingPkeyMultiLineLabel, 1, 2, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

			_noUpdateCheckBox = new SybCheckBox(Support.getString("SYNCMODEL_WIZ_CHKB_PKEY_NO_UPDATE"));
			_noUpdateMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_PKEY_NO_UPDATE"));
			_panel.add(_noUpdateCheckBox, 1, 3, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);
			_panel.add(_noUpdateMultiLineLabel, 1, 4, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

			_uniquePkeyCheckBox = new SybCheckBox(Support.getString("SYNCMODEL_WIZ_CHKB_PKEY_UNIQUE"));
			_uniquePkeyMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_PKEY_UNIQUE"));
			_uniquePkey2MultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_PKEY_UNIQUE2"));
			_panel.add(_uniquePkeyCheckBox, 1, 5, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);
			_panel.add(_uniquePkeyMultiLineLabel, 1, 6, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
			_panel.add(_uniquePkey2MultiLineLabel, 1, 7, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

			_panel.add(Box.createGlue(), 1, 8, 0, 1, 0d, 1d,
					GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
					SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			_doNotShowCheckBox = new SybCheckBox(Support.getString("SYNCMODEL_WIZ_CHKB_PKEY_DO_NOT_SHOW_AGAIN"));
			_panel.add(_doNotShowCheckBox, 1, 9, 0, 1, 0d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);
			init();
		}

		@Override
		public void init() {
			if (_init) {
				return;
			}

			_existingPkeyCheckBox.addActionListener(this);
			_noUpdateCheckBox.addActionListener(this);
			_uniquePkeyCheckBox.addActionListener(this);
			_doNotShowCheckBox.addActionListener(this);

			_init = true;
		}

		@Override
		public void enableComponents() {
			setProceedButtonsEnabled(_existingPkeyCheckBox.isSelected()
					&& _noUpdateCheckBox.isSelected()
					&& _uniquePkeyCheckBox.isSelected());
		}

		@Override
		public boolean deploy() {
			if (_doNotShowCheckBox.isSelected()) {
				Support.setBooleanPreference(Support.getProfile(),
						"ShowSyncModelWizPkeyPage", false);
			}

			return true;
		}

		public void showHelp(boolean modal) {
			Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_PKEY",
					_dialogSupport, modal);
		}

		@Override
		public void releaseResources() {
			_existingPkeyCheckBox.removeActionListener(this);
			_noUpdateCheckBox.removeActionListener(this);
			_uniquePkeyCheckBox.removeActionListener(this);
			_doNotShowCheckBox.removeActionListener(this);

			super.releaseResources();
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			enableComponents();
		}
	}
}
