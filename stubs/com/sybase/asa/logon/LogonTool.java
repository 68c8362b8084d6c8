// Stand-in for the logon library's extra tool of a logon dialog (none is offered here).
package com.sybase.asa.logon;

public class LogonTool {
}
