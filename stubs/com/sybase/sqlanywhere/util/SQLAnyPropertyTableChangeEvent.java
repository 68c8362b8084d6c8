// Stand-in for the plug-in framework's property table edit event (only used as a type by the plug-in).
package com.sybase.sqlanywhere.util;

import java.util.EventObject;

public class SQLAnyPropertyTableChangeEvent extends EventObject {
	public SQLAnyPropertyTableChangeEvent( SQLAnyPropertyTable table ) {
		super( table );
	}
}
