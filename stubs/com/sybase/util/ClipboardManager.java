// Stand-in for the console library's clipboard helper: the current contents of a clipboard.
package com.sybase.util;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

public class ClipboardManager {
	public Transferable contents;

	/** The clipboard's contents, or null when the clipboard cannot be read. */
	public static ClipboardManager getContents( Clipboard clipboard ) {
		try {
			ClipboardManager m = new ClipboardManager();
			m.contents = clipboard.getContents( null );
			return m;
		} catch ( IllegalStateException e ) {
			return null;
		}
	}
}
