/*
 * Supplies the events details panel for a DeployedTaskSetBO. Its filterEventList override keeps
 * only task lifecycle events from the agent event list. It also returns fixed sort-menu labels and
 * starting column widths for the panel's six columns.
 */
package com.sybase.mobilink.plugin;

import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AgentEvent;

import java.util.Vector;

class DeployedTasksEventsDetailsPanel extends BaseEventsDetailsPanel
{
    private static final String [] SORT_MENU_ITEMS = {
        Support.getString("TASKEVENT_TABP_SORT_MENU_ERROR"), //0
        Support.getString("TASKEVENT_TABP_SORT_MENU_TIME"), //1
		Support.getString("TASKEVENT_TABP_SORT_MENU_TASK"), //2
		Support.getString("TASKEVENT_TABP_SORT_MENU_REMOTE_SCHEMA_NAME"), //3
        Support.getString("TASKEVENT_TABP_SORT_MENU_AGENT"), //4
        Support.getString("TASKEVENT_TABP_SORT_MENU_SUMMARY")
    };

    /**
     * Widths match SORT_MENU_ITEMS by index: 20 for the error column, 125 each for time, task,
     * remote schema name and agent, and 200 for the summary.
     */
    private static final int [] DEFAULT_WIDTHS = new int [] {
        20, 125, 125, 125, 125, 200
    };

    //package methods
    DeployedTasksEventsDetailsPanel(AdminConn adminConn,
        DeployedTaskSetBO deployedTaskSetBO)
    {
        super(adminConn, true, deployedTaskSetBO);
    }

    //overridden methods
    protected Vector<AgentEvent> filterEventList(Vector<AgentEvent> eventList)
    {
        // Events keep their original order, and any event type not listed below is dropped; an
        // empty input yields an empty vector.
        Vector filteredList = new Vector();
        for (AgentEvent e: eventList) {
            switch (e.getEventType()) {
            case TASK_BEGIN:
            case TASK_END:
            case TASK_WAIT:
            case TASK_ABORT_COMMAND_ERROR:
            case TASK_ABORT_TIME_EXCEEDED:
            case TASK_ABORT_RETRY_COUNT_EXCEEDED:
            case TASK_SUCCESS:
            case TASK_FAILURE:
            case TASK_EXPIRED:
            case TASK_CANCELED:
                filteredList.add(e);
                break;
            }
        }
        return filteredList;
    }

    protected String getAgentID()
    {
        return null;
    }

    public int [] getDefaultColumnWidths()
    {
        return DEFAULT_WIDTHS;
    }

    public String [] getSortMenuItems()
    {
        return SORT_MENU_ITEMS;
    }

}
