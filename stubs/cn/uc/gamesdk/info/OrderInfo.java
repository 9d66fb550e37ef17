/* Stand-in for the UC game SDK (sign-in and billing service, not to be had here): a paid order. The stand-in pays none. */
package cn.uc.gamesdk.info;

public class OrderInfo {
	String orderId;
	float orderAmount;
	int payWay;
	String payWayName;

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return payWay;
	}

	public String getPayWayName() {
		return payWayName;
	}
}
