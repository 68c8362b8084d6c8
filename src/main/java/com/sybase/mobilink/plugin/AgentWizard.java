/*
 * A two-page modal wizard that creates an agent. NamePage collects the ID and description and
 * rejects an empty or existing ID. ConfigPage edits the settings, starting from a default
 * AgentConfig. deploy adds the agent and stores its configuration in one transaction, and on
 * success fires the project event that makes AgentSetBO refresh. ConfigPanel and LatencyEditor are
 * shared with AgentProperties: latencies are shown as a number and a unit but stored in seconds.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIntegerTextField;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.AgentConfig;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Wizard that creates an agent: its ID and description, then its configuration.
 */
class AgentWizard extends SQLAnyBaseWizardDialogController {
	private AgentSetBO _agentSetBO;
	private NamePage _namePage;
	private ConfigPage _configPage;

	static boolean showDialog( JFrame parent, AgentSetBO agentSetBO ) {
		SCDialogSupport support = Support.createDialogSupport( parent );
		support.setDialogController( new AgentWizard( support, agentSetBO ) );
		support.setTitle( Support.getString( "AGENT_WIZ_WINT" ) );
		support.setResizable( true );
		support.setHelpButton( false );
		support.setModal( true );
		return support.render();
	}

	private AgentWizard( SCDialogSupport support, AgentSetBO agentSetBO ) {
		super( support, null );
		_agentSetBO = agentSetBO;
		_namePage = new NamePage( support );
		_configPage = new ConfigPage( support );
		// Page order: name first (Next), then configuration (Finish).
		_pageControllers = new SCPageController[] { _namePage, _configPage };
	}

	private AdminConn getAdminConn() {
		return _agentSetBO.getDatabaseBO().getDatabaseInfo().getAdminConn();
	}

	public boolean deploy() {
		String id = _namePage._id.getText().trim();
		AdminConn adminConn = getAdminConn();
		Connection conn = adminConn.getConnection();
		boolean created = false;
		try {
			// With auto-commit off, a configuration failure rolls back the agent row as well, so
			// no agent is left half-created.
			conn.setAutoCommit( false );
			try {
				Admin.addAgent( adminConn, id, _namePage._description.getText().trim() );
				AgentConfig config = new AgentConfig();
				// Only the three settings the panel sets come from the user; the rest of the new
				// AgentConfig keeps its constructor defaults.
				_configPage._config.store( config );
				Admin.updateAgentConfig( adminConn, id, config );
				conn.commit();
				created = true;
			} catch( AdminException e ) {
				conn.rollback();
				Support.showAdminException( getJDialog(), MessageText.format( Support.getString( "AGENT_ERRM_CREATE_FAILED" ),
																			  new Object[] { id } ), e );
			} finally {
				// Auto-commit is restored even after a rollback. SQL errors from these calls are
				// shown by the outer catch.
				conn.setAutoCommit( true );
			}
		} catch( SQLException e ) {
			Support.showSQLException( getJDialog(), e, Support.getString( "ERRM_DATABASE_ERROR" ) );
		}
		// The event fires only after commit, so listeners that reload see the new agent.
		if( created ) {
			Project.DatabaseInfo dbInfo = _agentSetBO.getDatabaseBO().getDatabaseInfo();
			Support.getProjectBO( _agentSetBO ).getProject().fireAgentsAddedOrRemoved( dbInfo );
		}
		return created;
	}

	public void releaseResources() {
		_agentSetBO = null;
		_namePage = null;
		_configPage = null;
		super.releaseResources();
	}

	class NamePage extends SQLAnyBaseWizardPageController {
		JTextField _id = new SQLAnyTextField( 30 );
		JTextField _description = new SQLAnyTextField( 30 );

		NamePage( SCDialogSupport support ) {
			super( support, MLPluginImageConstants.ICON_AGENT_L, Support.getString( "AGENT_WIZ_NAME_WIZT" ),
				   Support.getString( "AGENT_WIZ_NAME_WIZD" ), SCDialogSupport.NEXT );
			addRow( _panel, 0, "AGENT_WIZ_LBCM_ID", _id );
			addRow( _panel, 1, "AGENT_WIZ_LBCM_DESCRIPTION", _description );
			// An empty label with weight 1.0 in both directions fills the spare space, which keeps
			// the two rows at the top.
			_panel.add( new SQLAnyLabel(), 0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ) );
		}

		public boolean verify() {
			String id = _id.getText().trim();
			String error = null;
			// The ID is checked after trimming, the same form deploy uses, so whitespace alone
			// counts as empty.
			if( id.isEmpty() ) {
				error = Support.getString( "AGENT_WIZ_ERRM_ID_REQUIRED" );
			} else {
				try {
					// Only a successful lookup counts as a clash. Any AdminException from the
					// lookup is taken to mean the ID is free.
					Admin.getAgent( getAdminConn(), id );
					error = MessageText.format( Support.getString( "AGENT_WIZ_ERRM_ID_EXISTS" ), new Object[] { id } );
				} catch( AdminException e ) {
					// not found: the ID is free
				}
			}
			if( error == null )
				return true;
			Support.showError( getJDialog(), error );
			// Focus goes back to the ID field so the user can correct it at once.
			_id.requestFocusInWindow();
			return false;
		}
	}

	class ConfigPage extends SQLAnyBaseWizardPageController {
		/**
		 * A field initializer runs after the superclass constructor and before the constructor
		 * body, so the panel is built before load.
		 */
		ConfigPanel _config = new ConfigPanel( _panel, 0 );

		ConfigPage( SCDialogSupport support ) {
			super( support, MLPluginImageConstants.ICON_AGENT_L, Support.getString( "AGENT_WIZ_AGENT_CONFIG_WIZT" ),
				   Support.getString( "AGENT_WIZ_AGENT_CONFIG_WIZD" ), SCDialogSupport.FINISH );
			// Starts from the defaults of a new AgentConfig.
			_config.load( new AgentConfig() );
		}

		public boolean verify() {
			return _config.verify( getJDialog() );
		}
	}

	/**
	 * Puts the label in column 0 at its natural width and the field in column 1, stretched
	 * horizontally. setLabelFor ties the label to the field, and each row has a 5-pixel gap below
	 * it.
	 */
	static void addRow( SQLAnyGridBagPanel panel, int row, String key, java.awt.Component field ) {
		SQLAnyLabel label = new SQLAnyLabel( Support.getString( key ) );
		label.setLabelFor( field );
		panel.add( label, 0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ) );
		panel.add( field, 1, row, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0 ) );
	}

	/**
	 * A latency: a positive number and its unit (seconds, minutes, hours, days).
	 */
	static class LatencyEditor extends SQLAnyGridBagPanel {
		/**
		 * Index i is the number of seconds in unit i of _units: second, minute, hour, day.
		 */
		private static final int[] FACTORS = { 1, 60, 60 * 60, 60 * 60 * 24 };
		SQLAnyIntegerTextField _value = new SQLAnyIntegerTextField( 8 );
		SQLAnyComboBox _units = new SQLAnyComboBox( new String[] {
			Support.getString( "AGENT_WIZ_AGENT_CONFIG_CMBO_SECONDS" ),
			Support.getString( "AGENT_WIZ_AGENT_CONFIG_CMBO_MINUTES" ),
			Support.getString( "AGENT_WIZ_AGENT_CONFIG_CMBO_HOURS" ),
			Support.getString( "AGENT_WIZ_AGENT_CONFIG_CMBO_DAYS" )
		} );

		LatencyEditor() {
			super( new Insets( 0, 0, 0, 0 ) );
			add( _value, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 0, 0, 5 ) );
			add( _units, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ) );
		}

		void setSeconds( int seconds ) {
			// Picks the largest unit that divides the value evenly. For example, 7200 is not a
			// whole number of days but is 2 hours, so the fields show 2 and hours. 90 shows as 90
			// seconds, and 0 shows as 0 days.
			int unit = 3;
			while( unit > 0 && seconds % FACTORS[unit] != 0 )
				unit--;
			_units.setSelectedIndex( unit );
			_value.setValue( seconds / FACTORS[unit] );
		}

		/** The latency in seconds, or -1 when the number is not a positive integer. */
		int getSeconds() {
			int value = _value.getValue();
			// For example, 3 hours gives 3 * 3600 = 10800. A value of 0 or less gives -1.
			return value > 0 ? value * FACTORS[_units.getSelectedIndex()] : -1;
		}

		/** The latency as a number and unit name, for messages. */
		static Object[] describe( int seconds ) {
			String[] units = { "AGENT_SECONDS", "AGENT_MINUTES", "AGENT_HOURS", "AGENT_DAYS" };
			int unit = 3;
			// Uses the same unit choice as setSeconds: 300 gives 5 and the minutes text.
			while( unit > 0 && seconds % FACTORS[unit] != 0 )
				unit--;
			return new Object[] { Integer.valueOf( seconds / FACTORS[unit] ), Support.getString( units[unit] ) };
		}
	}

	/**
	 * The configuration fields of an agent (wizard page and property page).
	 */
	static class ConfigPanel {
		LatencyEditor _statusLatency = new LatencyEditor();
		LatencyEditor _pollingLatency = new LatencyEditor();
		JTextField _networkParms = new SQLAnyTextField( 30 );

		ConfigPanel( SQLAnyGridBagPanel panel, int row ) {
			addRow( panel, row, "AGENT_WIZ_AGENT_CONFIG_LBCM_MAX_STATUS_LATENCY", _statusLatency );
			addRow( panel, row + 1, "AGENT_WIZ_AGENT_CONFIG_LBCM_MAX_SIRT_LATENCY", _pollingLatency );
			addRow( panel, row + 2, "AGENT_WIZ_AGENT_CONFIG_LBCM_NETWORK_PARMS", _networkParms );
			// A filler label below the three rows takes up the spare space.
			panel.add( new SQLAnyLabel(), 0, row + 3, 2, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ) );
		}

		void load( AgentConfig config ) {
			// The status latency maps to MaxTaskDBLatency and the polling latency to
			// MaxNotificationLatency; store uses the same pairing.
			_statusLatency.setSeconds( config.getMaxTaskDBLatency() );
			_pollingLatency.setSeconds( config.getMaxNotificationLatency() );
			_networkParms.setText( config.getMLConnectionParms() );
		}

		void store( AgentConfig config ) {
			config.setMaxTaskDBLatency( _statusLatency.getSeconds() );
			config.setMaxNotificationLatency( _pollingLatency.getSeconds() );
			config.setMLConnectionParms( _networkParms.getText().trim() );
		}

		/** Both latencies are positive and the status latency is not less than the polling latency. */
		boolean verify( Window parent ) {
			int status = _statusLatency.getSeconds();
			int polling = _pollingLatency.getSeconds();
			// -1 from getSeconds marks a value that is not positive. Focus goes to the first bad
			// field, status before polling.
			if( status < 0 || polling < 0 ) {
				Support.showError( parent, Support.getString( "AGENT_ERRM_VALUE_MUST_BE_INTEGER_GREATER_THAN_ZERO" ) );
				( status < 0 ? _statusLatency : _pollingLatency )._value.requestFocusInWindow();
				return false;
			}
			// For example, status 1 minute (60) with polling 2 minutes (120) fails. The message
			// names the polling value, 2 minutes, using describe.
			if( status < polling ) {
				Support.showError( parent, MessageText.format( Support.getString( "AGENT_ERRM_SYNC_INTERVAL_GE_ADMIN_POLLING_INTERVAL" ),
															   LatencyEditor.describe( polling ) ) );
				_statusLatency._value.requestFocusInWindow();
				return false;
			}
			return true;
		}
	}
}
