/*
 * A modal property dialog for a single agent. showDialog reads the agent's configuration first; if
 * that fails, it shows the error and returns false without opening the dialog. The general page
 * shows the ID and last-seen time and lets the user edit the description. The configuration page
 * reuses AgentWizard.ConfigPanel. deploy writes the description and the configuration in one
 * transaction and clears the modified state only if both succeed.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.AgentConfig;

import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JFrame;

/**
 * Property sheet of an agent: its ID and description, and its configuration.
 */
class AgentProperties extends SQLAnyBasePropertiesDialogController {
	private AgentBO _agentBO;
	private AgentConfig _config;
	private GeneralPage _generalPage;
	private ConfigPage _configPage;

	static boolean showDialog( JFrame parent, AgentBO agentBO ) {
		String id = agentBO.getAgentInfo().getID();
		AgentConfig config;
		try {
			// The configuration is read before the dialog is built, because ConfigPage's
			// constructor loads it into the fields.
			config = Admin.getAgentConfig( agentBO.getAdminConn(), id );
		} catch( AdminException e ) {
			Support.showAdminException( parent, MessageText.format( Support.getString( "AGENT_ERRM_AGENT_CONFIG_COULD_NOT_BE_READ" ),
																	new Object[] { id } ), e );
			return false;
		}
		SCDialogSupport support = Support.createDialogSupport( parent );
		support.setDialogController( new AgentProperties( support, agentBO, config ) );
		support.setTitle( MessageText.format( Support.getString( "AGENT_PROP_WINT" ), new Object[] { id } ) );
		support.setModal( true );
		support.setHelpButton( false );
		return support.render();
	}

	private AgentProperties( SCDialogSupport support, AgentBO agentBO, AgentConfig config ) {
		super( support, null );
		// _agentBO and _config must be set before the pages are constructed. The inner page
		// constructors read them.
		_agentBO = agentBO;
		_config = config;
		_generalPage = new GeneralPage( support );
		_configPage = new ConfigPage( support );
		// The array order sets the tab order: general first, then configuration.
		_pageControllers = new SCPageController[] { _generalPage, _configPage };
	}

	public boolean deploy() {
		String id = _agentBO.getAgentInfo().getID();
		AdminConn adminConn = _agentBO.getAdminConn();
		Connection conn = adminConn.getConnection();
		boolean saved = false;
		try {
			// With auto-commit off, the description update and the configuration update commit or
			// roll back together.
			conn.setAutoCommit( false );
			try {
				Admin.setAgentDescription( adminConn, id, _generalPage._description.getText().trim() );
				// store writes the panel fields into the same AgentConfig that showDialog read.
				// Any setting the panel does not set keeps its read value.
				_configPage._configPanel.store( _config );
				Admin.updateAgentConfig( adminConn, id, _config );
				conn.commit();
				saved = true;
			} catch( AdminException e ) {
				// Rolls back the description change when the configuration update fails.
				conn.rollback();
				Support.showAdminException( getJDialog(), MessageText.format( Support.getString( "AGENT_ERRM_AGENT_CONFIG_COULD_NOT_BE_UPDATED" ),
																			  new Object[] { id } ), e );
			} finally {
				// Auto-commit is restored on every path. A SQLException from setAutoCommit, commit
				// or rollback goes to the outer catch.
				conn.setAutoCommit( true );
			}
		} catch( SQLException e ) {
			Support.showSQLException( getJDialog(), e, Support.getString( "ERRM_DATABASE_ERROR" ) );
		}
		// On failure the modified state is kept, so the pending edits still count as unsaved.
		if( saved )
			clearModified();
		return saved;
	}

	public void releaseResources() {
		_agentBO = null;
		_config = null;
		super.releaseResources();
	}

	class GeneralPage extends SQLAnyBasePropertiesPageController {
		SQLAnyTextField _description = new SQLAnyTextField( this, 30 );

		GeneralPage( SCDialogSupport support ) {
			super( support, Support.getString( "TABP_GENERAL" ) );
			// Uses the outer _agentBO, which the dialog constructor assigns before it creates this
			// page.
			AgentWizard.addRow( _panel, 0, "AGENT_PROP_LBCM_ID", new SQLAnyLabel( _agentBO.getAgentInfo().getID() ) );
			AgentWizard.addRow( _panel, 1, "AGENT_PROP_LBCM_LAST_SEEN", new SQLAnyLabel( _agentBO.getDisplayLastSeen( false ) ) );
			AgentWizard.addRow( _panel, 2, "AGENT_WIZ_LBCM_DESCRIPTION", _description );
			String description = _agentBO.getAgentInfo().getDescription();
			_description.setText( description == null ? "" : description );
			// Marks the page unmodified after the initial setText, so filling the fields is not
			// counted as an edit.
			setModified( false );
		}
	}

	class ConfigPage extends SQLAnyBasePropertiesPageController {
		AgentWizard.ConfigPanel _configPanel;

		ConfigPage( SCDialogSupport support ) {
			super( support, Support.getString( "AGENT_PROP_TABP_CONFIGURATION" ) );
			_configPanel = new AgentWizard.ConfigPanel( _panel, 0 );
			_configPanel.load( _config );
			// Only the two unit combo boxes get this listener. Changing a unit marks the page
			// modified.
			ActionListener modified = e -> setModified( true );
			_configPanel._statusLatency._units.addActionListener( modified );
			_configPanel._pollingLatency._units.addActionListener( modified );
		}

		public boolean verify() {
			// Checks that both latencies are positive and that status is not less than polling.
			return _configPanel.verify( getJDialog() );
		}
	}
}
