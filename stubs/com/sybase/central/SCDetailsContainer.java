// Stand-in for the host console's API: the item that stands for a details panel's contents (menus, commands).
package com.sybase.central;

public interface SCDetailsContainer extends SCContainer {
}
