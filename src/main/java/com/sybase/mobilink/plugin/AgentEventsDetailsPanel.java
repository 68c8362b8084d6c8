/*
 * Shows the events of one agent by extending the base events panel with no filtering, since
 * filterEventList returns the list unchanged. It passes the agent ID to the base class and
 * supplies the sort menu labels and the default column widths.
 */
package com.sybase.mobilink.plugin;

import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AgentEvent;

import java.util.Vector;

class AgentEventsDetailsPanel extends BaseEventsDetailsPanel {

	private static final String[] SORT_MENU_ITEMS = new String[] {
			Support.getString("TASKEVENT_TABP_SORT_MENU_ERROR"),
			Support.getString("TASKEVENT_TABP_SORT_MENU_TIME"),
		    Support.getString("TASKEVENT_TABP_SORT_MENU_TASK"),
		    Support.getString("TASKEVENT_TABP_SORT_MENU_REMOTE_SCHEMA_NAME"),
		    Support.getString("TASKEVENT_TABP_SORT_MENU_SUMMARY") };
	/**
	 * Five widths, the same count as the five sort menu items above.
	 */
	private static final int[] DEFAULT_WIDTHS = new int[] { 20, 125, 125, 125, 200 };

	private String _agentID;
	
	AgentEventsDetailsPanel(AdminConn adminConn, String agentID, AgentBO bo) {
		super (adminConn, false, bo);
		_agentID = agentID;
	}
	
	@Override
	protected Vector<AgentEvent> filterEventList(Vector<AgentEvent> eventList) {
		// For an agent, we show all events
		return eventList;
	}
	
	@Override
	protected String getAgentID() {
		return _agentID;
	}
	
	public int[] getDefaultColumnWidths() {
		return DEFAULT_WIDTHS;
	}
	
	public String[] getSortMenuItems() {
		return SORT_MENU_ITEMS;
	}
}
