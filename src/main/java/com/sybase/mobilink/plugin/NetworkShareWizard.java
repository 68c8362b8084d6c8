/*
 * Collects a folder path and a display name for a new network share in a one-page modal wizard,
 * then adds the share to the project and wraps it in a DirectoryBO for the caller. showDialog
 * builds the wizard, renders it, and returns the DirectoryBO only if the dialog finishes. The
 * inner NamePage owns the input fields and keeps the name filled from the last part of the folder
 * path until the user types a name. Its deploy may create the folder and copies both trimmed
 * values into the outer class, and the wizard's own deploy then builds the share from them.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.mobilink.NetworkShare;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class NetworkShareWizard extends SQLAnyBaseWizardDialogController {
   private ProjectBO _projectBO;
   private NetworkShareSetBO _networkShareSetBO;
   private DirectoryBO _directoryBO = null;
   
   private String _directory;
   private String _name;
  
   /**
    * Shows the wizard modal on the parent component.  Returns a
    * DirectoryBO representing the new network share if defined; null otherwise.
    */
   static DirectoryBO showDialog(Window parent, ProjectBO projectBO,
         NetworkShareSetBO networkShareSetBO) {
      // The dialog support is created first because the wizard's constructor needs it, and it is
      // then given the wizard as its controller.
      SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
      NetworkShareWizard wizard = new NetworkShareWizard(
            dialogSupport, projectBO, networkShareSetBO);
      dialogSupport.setDialogController(wizard);

      dialogSupport.setTitle(Support.getString("NETWORKSHARE_WIZ_WINT"));
      dialogSupport.setResizable(true);
      dialogSupport.setStandardButtons(true);
      dialogSupport.setHelpButton(false);
      dialogSupport.setModal(true);
      // The result is read from the wizard after render returns, so it is non-null only when the
      // wizard's deploy has run and render reports success; a cancelled dialog yields null.
      return dialogSupport.render() ? wizard._directoryBO : null;
   }

   private NetworkShareWizard(SCDialogSupport dialogSupport, ProjectBO projectBO,
         NetworkShareSetBO networkShareSetBO) {
      
      // The page list is assigned after super returns, and it holds only the name page; that page
      // is built with FINISH, so it is also the last page.
      super(dialogSupport, null);
      _projectBO = projectBO;
      _networkShareSetBO = networkShareSetBO;
      _pageControllers = new SCPageController[] {
            new NamePage(dialogSupport)
      };
   }
   
   @Override
   public void releaseResources() {
      // Drops the project and share-set references before the base class releases the pages, so a
      // closed wizard keeps neither object alive.
      _projectBO = null;
      _networkShareSetBO = null;
      super.releaseResources();
   }
   
   public boolean deploy () {
      // Reads the outer _directory and _name strings written by NamePage.deploy; if they were
      // never set, new File(null) throws a NullPointerException, so the page must have deployed
      // first.
      File directoryFile = new File(_directory);
      NetworkShare networkShare = new NetworkShare(_name, directoryFile);
      _projectBO.getProject().addNetworkShare(networkShare);
      // Create a bo for the new share so the caller can retrieve it.
      _directoryBO = new DirectoryBO(_networkShareSetBO, networkShare);
      return true;
   }

   ////////////////////////////////////////////////////////////////////////////
   // INNER CLASS
   ////////////////////////////////////////////////////////////////////////////
   private class NamePage extends SQLAnyBaseWizardPageController
         implements DocumentListener, KeyListener {
      /**
       * Starts true so the display name follows the chosen folder; the first key typed into the
       * name field sets it to false for good.
       */
      private boolean _nameTracksDirectory = true;
      /**
       * This editor field has the same name as the outer String field _directory, so code in this
       * class that means the outer value must write NetworkShareWizard.this._directory.
       */
      private SQLAnyFileNameEditor _directory;
      private SQLAnyTextField _name;

      private NamePage(SCDialogSupport dialogSupport) {
         super(dialogSupport, MLPluginImageConstants.ICON_NETWORKSHARE_WIZ,
               Support.getString("NETWORKSHARE_WIZ_WIZT_NAME"),
               Support.getString("NETWORKSHARE_WIZ_WIZD_NAME"),
               SCDialogSupport.FINISH);

         SQLAnyLabel directoryLabel = new SQLAnyLabel(
            Support.getString("NETWORKSHARE_WIZ_QUEM_DIRECTORY"));

         _directory = new SQLAnyFileNameEditor(
               (byte) 2,
               Support.getString("NETWORKSHARE_WIZ_BTTE_BROWSE"),
               4);
         directoryLabel.setLabelFor(_directory.getTextField());
         // The page listens to both documents: folder edits may rewrite the name, and edits to
         // either field re-check whether Finish can be enabled.
         _directory.getTextField().getDocument().addDocumentListener(this);
         _panel.add(directoryLabel, 0, 0, 1, 1, 0.0, 0.0,
               GridBagConstraints.FIRST_LINE_START,
               GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _panel.add(_directory, 0, 1, 1, 1, 1.0, 0.0,
               GridBagConstraints.FIRST_LINE_START,
               GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

         _name = new SQLAnyTextField();
         // The key listener is how the page tells a typed name from one set by code, since setText
         // fires document events but no key events.
         _name.addKeyListener(this);
         _name.getDocument().addDocumentListener(this);

         SQLAnyLabel nameLabel = new SQLAnyLabel(
            Support.getString("NETWORKSHARE_WIZ_QUEM_DISPLAY_NAME"));
         nameLabel.setLabelFor(_name);
         _panel.add(nameLabel, 0, 2, 1, 1, 0.0, 0.0,
               GridBagConstraints.FIRST_LINE_START,
               GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _panel.add(_name, 0, 3, 1, 1, 1.0, 0.0,
               GridBagConstraints.FIRST_LINE_START,
               GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

         // the glue between the instruction panel and the finish label
         _panel.add(Box.createVerticalGlue(), 0, 99, 0, 1, 0.0, 1.0,
               GridBagConstraints.CENTER,
               GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

         SQLAnyLabel finishLabel = new SQLAnyLabel(
               Support.getString("NETWORKSHARE_WIZ_SENT_FINISH"));
         
         _panel.add(finishLabel, 0, 100, 0, 1, 0.0, 0.0,
               GridBagConstraints.WEST,
               GridBagConstraints.NONE,
               SQLAnyPanelConstants.INSETS_WIZARD_FINISH, 0, 0);
      }
      
      @Override
      public void releaseResources() {
         // Each field is unhooked and nulled inside its own null check, so a second call skips the
         // work.
         if (_name != null)
         {
           _name.removeKeyListener(this);
           _name.getDocument().removeDocumentListener(this);
           _name = null;
         }
         
         if (_directory != null)
         {
           _directory.getTextField().getDocument().removeDocumentListener(this);
           _directory.releaseResources();
           _directory = null;
         }
         super.releaseResources();
      }
      
      public boolean verify() {
         // The name is trimmed before the check, so a name that differs from a used one only by
         // leading or trailing spaces is still rejected, and focus returns to the name field so
         // the user can change it.
         String name = _name.getText().trim();

         if (_projectBO.getProject().isNetworkShareNameUsed(name)) {
            Support.showError(
                  getJDialog(), Support.getString("NETWORKSHARE_ERRM_NAME_EXISTS"));
            _name.requestFocusInWindow();
            return false;
         } else
            return true;
      }

      /**
       * Stores the chosen directory and name in the wizard, asking the user
       * first if the directory does not exist.
       */
      @Override
      public boolean deploy() {
         File file = new File(_directory.getFileName().trim());
         // If the path exists as a folder, nothing is asked. If it does not exist, or it names a
         // regular file, the user is asked whether to create it, and any reply other than Yes
         // keeps the wizard open.
         if (file.exists() && file.isDirectory() ) {
            // dir exists so just proceed
         }
         else {
            String dirPath = file.getPath();
            if (Support.showQuestionYesNo(MessageText.format(
                  Support.getString("NETWORKSHARE_QUES_CREATE_DIRECTORY"),
                  new Object[] { dirPath })) != 0 /* Yes */) {
               return false;
            }
            // mkdirs also creates any missing parent folders. If it returns false, which includes
            // the case where the path is an existing regular file, an error is shown and the page
            // stays open.
            if (!file.mkdirs()) {
               Support.showError(getJDialog(), MessageText.format(Support.getString("DIRECTORY_ERRM_CREATE_FAILED"),
                     new Object[] { file.getPath() }));
               return false;
            }
         }
         
         // The values are trimmed again, the same way as in the checks above, so the stored path
         // and name match what was validated.
         NetworkShareWizard.this._directory = _directory.getFileName().trim();
         NetworkShareWizard.this._name = _name.getText().trim();
         return true;
      }
      
      ////////////////////////////////////////////////////////////////////////////
      // interface DocumentListener 
      ////////////////////////////////////////////////////////////////////////////
      public void changedUpdate(DocumentEvent e) {
         handleDocumentEvent(e);
      }

      public void insertUpdate(DocumentEvent e) {
         handleDocumentEvent(e);
      }

      public void removeUpdate(DocumentEvent e) {
         handleDocumentEvent(e);
      }
      
      private void handleDocumentEvent(DocumentEvent e) {
         // Only a folder edit copies a name across, and only while tracking is on. For example, a
         // folder of /data/shares/docs sets the name to docs. That setText fires a document event
         // on the name field, and this method handles it by only re-checking the buttons.
         if (e.getDocument() == _directory.getTextField().getDocument()
               && _nameTracksDirectory) {
            String path = _directory.getFileName().trim();
            File file = new File(path);

            _name.setText(file.getName());
         }

         enableComponents();
      }

      ////////////////////////////////////////////////////////////////////////////
      // interface KeyListener 
      ////////////////////////////////////////////////////////////////////////////
      public void keyPressed(KeyEvent e) {}
      public void keyReleased(KeyEvent e) {}

      public void keyTyped(KeyEvent e) {
         // Any typed character, even one that is later deleted, stops the name from tracking the
         // folder for the rest of the wizard.
         _nameTracksDirectory = false;
      }

      // Override - SCPageController
      @Override
      public void enableComponents() {
         // enable only if we have data 
         setProceedButtonsEnabled(!(_directory.getFileName().trim().isEmpty()
               || _name.getText().trim().isEmpty()));
      }
   }
}
