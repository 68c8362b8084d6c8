// Stand-in for the host console's API: a plug-in that offers tasks on the console's welcome page.
package com.sybase.central;

public interface SCWelcomeTaskDialog {
	SCTaskList getWelcomeTasks();
}
