/* Stand-in for the Baidu location service (a device service, not to be had here): receives a location as JSON. */
package com.baidu.location;

public interface ReceiveListener {
	void onReceive(String location);
}
