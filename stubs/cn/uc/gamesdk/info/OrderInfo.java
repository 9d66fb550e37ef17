/* Stand-in for the UC game SDK (sign-in and billing service, not to be had here): a paid order, made only when a test's own call asks the stand-in to pay. */
package cn.uc.gamesdk.info;

public class OrderInfo {
	String orderId;
	float orderAmount;
	int payWay;
	String payWayName;

	public OrderInfo(PaymentInfo paid) {
		orderId = "UC" + paid.transactionNumCP;
		orderAmount = paid.amount;
		payWay = 1;
		payWayName = "stand-in";
	}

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
