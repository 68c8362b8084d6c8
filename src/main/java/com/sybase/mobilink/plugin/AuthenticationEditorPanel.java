/*
 * Hosts an MLAuthenticationEditor as the authentication tab of a sync model. When the tab is
 * shown, onSetActive reloads the editor from memory. When the user tries to leave,
 * onKillActiveNotification decides whether that is allowed, and onKillActive then saves the edits
 * back to memory. Context menus and commands on the tab are forwarded to the SyncModelBO through
 * an anonymous details container.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel7;
import com.sybase.central.SCMenu;
import com.sybase.central.SCViewerManager;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;

import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

// The Authentication tab of a sync model (hosts MLAuthenticationEditor).
class AuthenticationEditorPanel extends JPanel implements SCDetailsPanel7 {
	private SyncModelBO _syncModelBO;
	private MLAuthenticationEditor _authenticationEditor;
	private SQLAnyBaseDetailsContainer _detailsContainer;

	AuthenticationEditorPanel(SyncModelBO syncModelBO) {
		super(new BorderLayout());
		_syncModelBO = syncModelBO;
		_authenticationEditor = new MLAuthenticationEditor(syncModelBO);
		add(_authenticationEditor, BorderLayout.CENTER);
		// The component name is the same localized tab title that getPanelName returns.
		setName(getPanelName());
		// An anonymous container passes menu and command requests to the sync model, so the tab
		// behaves like the model node.
		_detailsContainer = new SQLAnyBaseDetailsContainer(getPanelName(), null) {
			public SCMenu getContextMenu(boolean isPopupMenu, Enumeration selectedItems) {
				return _syncModelBO.getContextMenu(isPopupMenu, selectedItems);
			}

			public void onCommand(JFrame frame, int commandId, Enumeration selectedItems, int arg) {
				_syncModelBO.onCommand(frame, commandId, selectedItems, arg);
			}
		};
	}

	void destroy() {
		// After destroy, onKillActive and onKillActiveNotification see the null editor: they skip
		// saving and allow leaving.
		_authenticationEditor = null;
		_syncModelBO = null;
	}

	MLAuthenticationEditor getAuthenticationEditor() {
		return _authenticationEditor;
	}

	public void setViewerManager(SCViewerManager viewerManager) {
	}

	public void onSetActive() {
		_authenticationEditor.loadFromMemory();
	}

	public void onKillActive() {
		if (_authenticationEditor != null) {
			_authenticationEditor.saveToMemory();
		}
	}

	public boolean onKillActiveNotification() {
		// The null check comes first, so _syncModelBO is not used after destroy. While reverting,
		// verify is skipped so invalid edits do not block the revert.
		return _authenticationEditor == null || _syncModelBO.isReverting() || _authenticationEditor.verify();
	}

	public String getPanelName() {
		return Support.getString("TABP_AUTHENTICATION");
	}

	public JComponent getJComponent() {
		return this;
	}

	public SCDetailsContainer getSCDetailsContainer() {
		return _detailsContainer;
	}
}
