/* Stand-in for the UC game SDK (sign-in and billing service, not to be had here): a setting of its calls. */
package cn.uc.gamesdk;

public enum UCLogLevel {
	DEBUG
}
