/* Stand-in for the UC game SDK (sign-in and billing service, not to be had here): the exception its calls declare. */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
