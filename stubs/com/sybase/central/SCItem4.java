// Stand-in for the host console's API: versioned item interface.
package com.sybase.central;

public interface SCItem4 extends SCItem2 {
	SCTaskList[] getSCTaskLists();
}
