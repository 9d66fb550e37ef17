/* Stand-in for the UC game SDK (sign-in and billing service, not to be had here): its feature switches. */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	final boolean payHistory;
	final boolean logoutButton;

	public FeatureSwitch(boolean payHistory, boolean logoutButton) {
		this.payHistory = payHistory;
		this.logoutButton = logoutButton;
	}
}
