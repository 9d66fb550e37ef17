/* Stand-in for the UC game SDK (sign-in and billing service, not to be had here): the answer of each of its calls. */
package cn.uc.gamesdk;

public interface UCCallbackListener {
	void callback(int code, Object data);
}
