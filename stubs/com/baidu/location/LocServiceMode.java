/* Stand-in for the Baidu location service (a device service, not to be had here): how a location is asked for. */
package com.baidu.location;

public enum LocServiceMode {
	Immediat
}
