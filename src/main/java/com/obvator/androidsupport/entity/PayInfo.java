package com.obvator.androidsupport.entity;

/**
 * One payment as the game asked for it: the verified server uid, the pay type, the goods and
 * their count, the amount in cents, the server and the game's order id.
 */
public class PayInfo {
	public final String uid;
	public final int payType;
	public final int count;
	public final String goodsName;
	public final String extrasParams;
	public final int amount;
	public final String serverID;
	public final String cpOrderID;
	public final String sdkOrderID;

	public PayInfo(String uid, int payType, int count, String goodsName, String extrasParams, int amount,
			String serverID, String cpOrderID, String sdkOrderID) {
		this.uid = uid;
		this.payType = payType;
		this.count = count;
		this.goodsName = goodsName;
		this.extrasParams = extrasParams;
		this.amount = amount;
		this.serverID = serverID;
		this.cpOrderID = cpOrderID;
		this.sdkOrderID = sdkOrderID;
	}
}
