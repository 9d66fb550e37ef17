/* Stand-in for the UC game SDK (sign-in and billing service, not to be had here): what the game asks to be paid. */
package cn.uc.gamesdk.info;

public class PaymentInfo {
	String customInfo;
	String roleId;
	String roleName;
	String grade;
	String transactionNumCP;
	float amount;

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		this.transactionNumCP = transactionNumCP;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "amount=" + amount + " order=" + transactionNumCP + " role=" + roleId + "/" + roleName;
	}
}
