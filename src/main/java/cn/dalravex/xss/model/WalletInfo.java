/*
 * Models a wallet reply on top of BasicModel: a total balance, a list of balance-movement entries,
 * the user's profile and an int userSaless value. Each OrderListEntity records one balance
 * movement, with before, change and after amounts plus buyer and garment details. LoginUserEntity
 * carries the user's own balance and identity. All three types are plain getter and setter holders
 * with no checks, so keeping the figures consistent is left to whoever fills them.
 */
package cn.dalravex.xss.model;

import java.util.List;

/**
 * 钱包
 */
public class WalletInfo extends BasicModel {
	//总余额
	private double balance;

	//卖家余额清单
	private List<OrderListEntity> orderList;
	
	//用户信息
	private LoginUserEntity loginUser;

	/**
	 * Has no use here beyond its accessors and stays 0 when never set.
	 */
	private int userSaless;

	public int getUserSaless() {
		return userSaless;
	}

	public void setUserSaless(int userSaless) {
		this.userSaless = userSaless;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setLoginUser(LoginUserEntity loginUser) {
		this.loginUser = loginUser;
	}

	public void setOrderList(List<OrderListEntity> orderList) {
		this.orderList = orderList;
	}

	/**
	 * Stored as given; nothing ties it to loginUser's balance or to the entries, so the two
	 * balances can disagree if set differently.
	 */
	public double getBalance() {
		return balance;
	}

	public LoginUserEntity getLoginUser() {
		return loginUser;
	}

	public List<OrderListEntity> getOrderList() {
		// Returns the stored list reference, not a copy, and null if setOrderList was never
		// called, so callers that iterate must handle null.
		return orderList;
	}

	/**
	 * Static nested entry for one balance movement; createTime stays a string and is not parsed.
	 */
	public static class OrderListEntity { 
		private double afterBalance;
		private int balanceId;
		/**
		 * beforeBalance, operationBalance and afterBalance are each stored on their own; nothing
		 * computes one from the others or checks that they add up.
		 */
		private double beforeBalance;
		private String buyerAvater;
		private int buyerId;
		private String buyerName;
		private int clothesId;
		private String clothesImage;
		private String cname;
		private String createTime;
		private double operationBalance;
		/**
		 * operationType and paymentType are raw int codes whose values are not mapped anywhere in
		 * this class.
		 */
		private int operationType;
		private int paymentType;
		private String useExplain;

		public void setAfterBalance(double afterBalance) {
			this.afterBalance = afterBalance;
		}
		public void setBalanceId(int balanceId) {
			this.balanceId = balanceId;
		}
		public void setBeforeBalance(double beforeBalance) {
			this.beforeBalance = beforeBalance;
		}
		public void setBuyerAvater(String buyerAvater) {
			this.buyerAvater = buyerAvater;
		}
		public void setBuyerId(int buyerId) {
			this.buyerId = buyerId;
		}
		public void setBuyerName(String buyerName) {
			this.buyerName = buyerName;
		}
		public void setClothesId(int clothesId) {
			this.clothesId = clothesId;
		}
		public void setClothesImage(String clothesImage) {
			this.clothesImage = clothesImage;
		}
		public void setCname(String cname) {
			this.cname = cname;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public void setOperationBalance(double operationBalance) {
			this.operationBalance = operationBalance;
		}
		public void setOperationType(int operationType) {
			this.operationType = operationType;
		}
		public void setPaymentType(int paymentType) {
			this.paymentType = paymentType;
		}
		public void setUseExplain(String useExplain) {
			this.useExplain = useExplain;
		}

		public double getAfterBalance() {
			return afterBalance;
		}
		public int getBalanceId() {
			return balanceId;
		}
		public double getBeforeBalance() {
			return beforeBalance;
		}
		public String getBuyerAvater() {
			return buyerAvater;
		}
		public int getBuyerId() {
			return buyerId;
		}
		public String getBuyerName() {
			return buyerName;
		}
		public int getClothesId() {
			return clothesId;
		}
		public String getClothesImage() {
			return clothesImage;
		}
		public String getCname() {
			return cname;
		}
		public String getCreateTime() {
			return createTime;
		}
		public double getOperationBalance() {
			return operationBalance;
		}
		public int getOperationType() {
			return operationType;
		}
		public int getPaymentType() {
			return paymentType;
		}
		public String getUseExplain() {
			return useExplain;
		}


	}

	/**
	 * Static nested; its balance field is separate from WalletInfo.balance, and nothing copies one
	 * into the other.
	 */
	public static class LoginUserEntity { 
		private double balance;
		private String head;
		private String nickname;
		/**
		 * uid and usertype are plain ints that default to 0 when the source leaves them out.
		 */
		private int uid;
		private int usertype;

		public void setBalance(double balance) {
			this.balance = balance;
		}
		public void setHead(String head) {
			this.head = head;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setUid(int uid) {
			this.uid = uid;
		}
		public void setUsertype(int usertype) {
			this.usertype = usertype;
		}

		public double getBalance() {
			return balance;
		}
		public String getHead() {
			return head;
		}
		public String getNickname() {
			return nickname;
		}
		public int getUid() {
			return uid;
		}
		public int getUsertype() {
			return usertype;
		}


	}
	
	
}
