// Stand-in for the console library's veto listener: told before a change; returning false refuses it.
package com.sybase.util;

import javax.swing.event.ChangeEvent;

public interface SybChangeNotificationListener {
	boolean notifyChange( ChangeEvent event );
}
