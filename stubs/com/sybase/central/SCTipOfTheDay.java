// Stand-in for the host console's API: a plug-in that offers tips of the day.
package com.sybase.central;

public interface SCTipOfTheDay {
	String getTipOfTheDay();

	boolean shouldEnableTellMeMoreButton();

	void tellMeMoreButtonPressed();
}
