/*
 * Two pages of a deployment wizard collect server startup settings and write them into a shared
 * DeploySettings object. Each page fills its controls from existing settings through
 * initFromSettings, lets the user edit them, and copies the values back in deploy() unless the
 * outer wizard flags reuse of the last deployment. Both pages read the outer wizard's
 * _deploySettings, _reuseLastDeploy, _deployToServer and page-index fields. onWizardNext chains
 * them: the stream-parameters page leads to the verbosity page, which leads to the server-options
 * page. The verbosity page listens to its own check box and file-name editor so that it can enable
 * or disable the proceed buttons as the user types.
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
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.deploy.MobiLinkServerVerbosity;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Holds the state that the inner page controllers share, so each page can see the deployment mode
 * and the index of the page that follows it.
 */
class DeployWizard extends SQLAnyBaseWizardDialogController
{
   /**
    * Page with a single free-text field for extra server stream parameters.
    */
   private class DeployWizServerStreamParmsPage
           extends SQLAnyBaseWizardPageController
           implements InitializerFromDeploySettings
   {
      /**
       * The field initializers have already run by the time this body executes, because they run
       * right after super(); that is why the label and text field are non-null at the
       * setPreferredWidth and setLabelFor calls.
       */
      private DeployWizServerStreamParmsPage(SCDialogSupport dialogSupport)
      {
         super(dialogSupport,
               MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
               Support.getString("DEPLOY_WIZ_WIZT_SERVER_STREAM_PARMS"),
               Support.getString("DEPLOY_WIZ_WIZD_SERVER_STREAM_PARMS"),
               16777312);

         _additionalParmsTextField.setPreferredWidth(450);
         // Ties the label to the text field so that focus and accessibility requests on the label
         // reach the field.
         _additionalParmsTextLabel.setLabelFor(_additionalParmsTextField);

         _panel.add(_additionalParmsMultiLineLabel,
                    0,
                    0,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
         _panel.add(_additionalParmsTextLabel,
                    0,
                    1,
                    0,
                    1,
                    0.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
         _panel.add(_additionalParmsTextField,
                    0,
                    2,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST,
                    0,
                    0);
         // The last row gets all the vertical weight, so spare height collects below the field and
         // the earlier rows stay packed at the top.
         _panel.add(Box.createGlue(),
                    0,
                    3,
                    0,
                    1,
                    0.0,
                    1.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE,
                    0,
                    0);
      } // end constructor


      /**
       * Overwrites whatever the field holds with the stored stream parameters, so calling it again
       * replaces any edits the user made.
       */
      public void initFromSettings(DeploySettings deploySettings)
      {
         _additionalParmsTextField.setText(deploySettings.getServerStreamParams());
      } // end initFromSettings(DeploySettings)


      /**
       * This page has no dependent controls to toggle, so the body is empty.
       */
      public void enableComponents()
      {
      } // end enableComponents()


      /**
       * Any text is accepted, including an empty string.
       */
      public boolean verify()
      {
         return true;
      } // end verify()


      /**
       * Writes the edited parameters back into the shared settings that will drive the deployment.
       */
      public boolean deploy()
      {
         // When the last deployment is being reused, the stored settings stay exactly as they were
         // and the field's text is discarded.
         if (_reuseLastDeploy)
         {
            return true;
         } // end if

         // Only surrounding blanks are removed, so "  -x 1  " is stored as "-x 1" and a field
         // holding only spaces is stored as an empty string.
         _deploySettings.setServerStreamParams(_additionalParmsTextField.getText().trim());

         return true;
      } // end deploy()


      public void showHelp(boolean modal)
      {
         Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_SERVER_STREAM_PARMS",
                               _dialogSupport,
                               modal);

      } // end showHelp(boolean)


      /**
       * Returns the index of the next page, or -1 to keep the wizard where it is.
       */
      public int onWizardNext()
      {
         // If the base controller vetoes moving on, that veto is passed through unchanged.
         if (super.onWizardNext() == -1)
         {
            return -1;
         } // end if

         int nextWizardPageIndex;

         // Only the deploy-to-server mode reaches this page, so it always continues to the
         // verbosity page.
         if (_deployToServer)
         {
            nextWizardPageIndex = _serverVerbosityPageIndex;
         }
         else
         {
            // With assertions disabled, execution falls through and -1 is returned, which keeps
            // the wizard on this page.
            assert false : "Unexpected option for determining next page";
            nextWizardPageIndex = -1;
         } // end if..else

         return nextWizardPageIndex;
      } // end onWizardNext()


      public void releaseResources()
      {
         super.releaseResources();
      } // end releaseResources()


      private SybMultiLineLabel _additionalParmsMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_SERVER_STREAM_PARMS_ADDITIONAL"));
      private SQLAnyLabel _additionalParmsTextLabel = new SQLAnyLabel(Support.getString("DEPLOY_WIZ_LBCM_SERVER_STREAM_PARMS_ADDITIONAL"));
      private SQLAnyTextField _additionalParmsTextField = new SQLAnyTextField();

   } // end class DeployWizServerStreamParmsPage..


   /**
    * Page that picks one of four server verbosity levels and can also name a file to save the
    * server log to.
    */
   private class DeployWizServerVerbosityPage
           extends SQLAnyBaseWizardPageController
           implements DocumentListener, ItemListener, InitializerFromDeploySettings
   {
      private DeployWizServerVerbosityPage(SCDialogSupport dialogSupport)
      {
         super(dialogSupport,
               MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
               Support.getString("DEPLOY_WIZ_WIZT_SERVER_VERBOSITY"),
               Support.getString("DEPLOY_WIZ_WIZD_SERVER_VERBOSITY"),
               16777312);

         _panel.add(_questionTextMultiLineLabel,
                    0,
                    0,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
         _noneRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_SERVER_VERBOSITY_NONE"));
         _panel.add(_noneRadioButton,
                    0,
                    1,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_MIDDLE,
                    0,
                    0);
         _minimumRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_SERVER_VERBOSITY_MINIMUM"));
         _panel.add(_minimumRadioButton,
                    0,
                    2,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_MIDDLE,
                    0,
                    0);
         _debugRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_SERVER_VERBOSITY_DEBUG"));
         _panel.add(_debugRadioButton,
                    0,
                    3,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_MIDDLE,
                    0,
                    0);
         _maximumRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_SERVER_VERBOSITY_MAXIMUM"));
         _panel.add(_maximumRadioButton,
                    0,
                    4,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST,
                    0,
                    0);
         // Grouping the buttons makes them mutually exclusive, so deploy() finds at most one of
         // them selected.
         SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{_noneRadioButton,
                                                                  _minimumRadioButton,
                                                                  _debugRadioButton,
                                                                  _maximumRadioButton});

         _noteTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_NOTE_SERVER_VERBOSITY"));
         _panel.add(_noteTextMultiLineLabel,
                    0,
                    5,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
         _saveFileCheckBox = new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKC_SERVER_VERBOSITY_FILE"));
         // The last argument is the file extension the browse dialog works with.
         _saveFileNameEditor = new SQLAnyFileNameEditor(Support.getString("DEPLOY_WIZ_BTTN_SERVER_VERBOSITY_BROWSE"),
                                                        4,
                                                        4503599627370496L,
                                                        "mls");
         _panel.add(_saveFileCheckBox,
                    0,
                    6,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
         _panel.add(_saveFileNameEditor,
                    0,
                    7,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_NONE,
                    0,
                    0);
         _panel.add(Box.createGlue(),
                    0,
                    8,
                    0,
                    1,
                    0.0,
                    1.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE,
                    0,
                    0);

         // Listeners are registered only after every control has been created and placed.
         _init();
      } // end constructor


      /**
       * Gives the file editor the dialog support it needs for its browse dialog, then subscribes
       * this page to changes in the check box and the file name.
       */
      private void _init()
      {
         _saveFileNameEditor.setDialogSupport(_dialogSupport);
         _saveFileCheckBox.addItemListener(this);
         _saveFileNameEditor.addDocumentListener(this);
      } // end _init()


      /**
       * Maps the stored verbosity onto the matching radio button and restores the save-log choice
       * together with the file path.
       */
      public void initFromSettings(DeploySettings deploySettings)
      {
         MobiLinkServerVerbosity verbosity = deploySettings.getServerVerbosity();
         File logFile = deploySettings.getServerLogFile();

         if (verbosity == MobiLinkServerVerbosity.NONE)
         {
            _noneRadioButton.setSelected(true);
         }
         else if (verbosity == MobiLinkServerVerbosity.MINIMAL)
         {
            _minimumRadioButton.setSelected(true);
         }
         else if (verbosity == MobiLinkServerVerbosity.DEBUG)
         {
            _debugRadioButton.setSelected(true);
         }
         else if (verbosity == MobiLinkServerVerbosity.MAXIMAL)
         {
            _maximumRadioButton.setSelected(true);
         }
         else
         {
            // If the stored verbosity matches none of the four constants and assertions are
            // disabled, no button is changed, and deploy() can later return false if none ends up
            // selected.
            assert false : "Unexpected value for MobiLink server verbosity from settings";
         } // end if..elseif..else

         // Setting the check box fires itemStateChanged, so enableComponents runs here as a side
         // effect.
         _saveFileCheckBox.setSelected(deploySettings.isServerSaveLog());
         // A missing log file is shown as an empty name rather than left at the editor's earlier
         // text.
         if (logFile != null)
         {
            _saveFileNameEditor.setFileName(logFile.getPath());
         }
         else
         {
            _saveFileNameEditor.setFileName("");
         } // end if..else
      } // end initFromSettings(DeploySettings)


      /**
       * Proceed is blocked only when saving the log is requested but no file name has been
       * entered. For example, with the box checked and an empty name, proceed is disabled; with
       * the box unchecked, proceed is enabled whatever the name says.
       */
      public void enableComponents()
      {
         boolean selected = _saveFileCheckBox.isSelected();

         _saveFileNameEditor.setEnabled(selected);

         // The length test does not trim, so a name made only of spaces still counts as entered.
         setProceedButtonsEnabled(!selected || (_saveFileNameEditor.getFileName().length() > 0));
      } // end enableComponents()


      public boolean verify()
      {
         return true;
      } // end verify()


      public boolean deploy()
      {
         // Unlike the stream page, this page also skips writing when the deployment does not go to
         // a server.
         if (_reuseLastDeploy || !_deployToServer)
         {
            return true;
         } // end if

         // The checks run in on-screen order, and the first selected button decides the stored
         // level.
         if (_noneRadioButton.isSelected())
         {
            _deploySettings.setServerVerbosity(MobiLinkServerVerbosity.NONE);
         }
         else if (_minimumRadioButton.isSelected())
         {
            _deploySettings.setServerVerbosity(MobiLinkServerVerbosity.MINIMAL);
         }
         else if (_debugRadioButton.isSelected())
         {
            _deploySettings.setServerVerbosity(MobiLinkServerVerbosity.DEBUG);
         }
         else if (_maximumRadioButton.isSelected())
         {
            _deploySettings.setServerVerbosity(MobiLinkServerVerbosity.MAXIMAL);
         }
         else
         {
            // Returning false reports that deploy could not complete because no level was chosen.
            assert false : "Unexpected choice for MobiLink server verbosity";
            return false;
         } // end if..elseif..else

         if (_saveFileCheckBox.isSelected())
         {
            _deploySettings.setServerSaveLog(true);
            // The editor text is wrapped in a File as it stands; it is not checked here for
            // existence or for the file extension.
            _deploySettings.setServerLogFile(new File(_saveFileNameEditor.getFileName()));
         }
         else
         {
            // When saving is off, only the flag is cleared, and any log file stored earlier
            // remains in the settings.
            _deploySettings.setServerSaveLog(false);
         } // end if..else

         return true;
      } // end deploy()


      public void showHelp(boolean modal)
      {
         Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_SERVER_VERBOSITY",
                               _dialogSupport,
                               modal);

      } // end showHelp(boolean)


      /**
       * Same chaining rule as the stream page, except it continues to the server-options page.
       */
      public int onWizardNext()
      {
         if (super.onWizardNext() == -1)
         {
            return -1;
         } // end if

         int nextWizardPageIndex;

         if (_deployToServer)
         {
            nextWizardPageIndex = _serverOptionsPageIndex;
         }
         else
         {
            assert false : "Unexpected option for determining next page";
            nextWizardPageIndex = -1;
         } // end if..else

         return nextWizardPageIndex;
      } // end onWizardNext()


      /**
       * The listeners are removed before the base release so that later events from these controls
       * no longer call back into this page.
       */
      public void releaseResources()
      {
         _saveFileCheckBox.removeItemListener(this);
         _saveFileNameEditor.removeDocumentListener(this);

         super.releaseResources();
      } // end releaseResources()


      /**
       * Every kind of change to the file-name text recomputes which controls and buttons are
       * enabled.
       */
      public void changedUpdate(DocumentEvent event)
      {
         enableComponents();
      } // end changedUpdate(DocumentEvent)


      public void insertUpdate(DocumentEvent event)
      {
         enableComponents();
      } // end insertUpdate(DocumentEvent)


      public void removeUpdate(DocumentEvent event)
      {
         enableComponents();
      } // end removeUpdate(DocumentEvent)


      /**
       * Fires when the save-log box is checked or unchecked, so the file editor's enabled state
       * follows the box.
       */
      public void itemStateChanged(ItemEvent event)
      {
         enableComponents();
      } // end itemStateChanged(ItemEvent)


      /**
       * Created at declaration, unlike the other controls, so it already exists when the
       * constructor places it on row 0.
       */
      private SybMultiLineLabel _questionTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUES_SERVER_VERBOSITY"));

      private SybMultiLineLabel _noteTextMultiLineLabel;

      private SybRadioButton _noneRadioButton;
      private SybRadioButton _minimumRadioButton;
      private SybRadioButton _debugRadioButton;
      private SybRadioButton _maximumRadioButton;

      private SybCheckBox _saveFileCheckBox;
      private SQLAnyFileNameEditor _saveFileNameEditor;
   } // end class DeployWizServerVerbosityPage..


   /**
    * The one settings object that every page's deploy() writes into and that initFromSettings
    * reads from.
    */
   private DeploySettings _deploySettings;

   /**
    * When true, each page's deploy() returns early without changing the settings.
    */
   private boolean _reuseLastDeploy;

   /**
    * Chooses the page sequence; the pages shown here handle only the true case.
    */
   private boolean _deployToServer;

   /**
    * Index returned by the stream page's onWizardNext.
    */
   private int _serverVerbosityPageIndex;
   /**
    * Index returned by the verbosity page's onWizardNext.
    */
   private int _serverOptionsPageIndex;


   /**
    * Lets the wizard refill any page from a DeploySettings object without knowing which page it
    * is.
    */
   interface InitializerFromDeploySettings
   {
      public void initFromSettings(DeploySettings deploySettings);
   } // end InitializerFromDeploySettings

} // end class DeployWizard
