// Stand-in for the Windows look-and-feel scroll bar UI (absent on Linux): the basic scroll bar UI.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicScrollBarUI;

public class WindowsScrollBarUI extends BasicScrollBarUI {
}
