package com.norvelin.vassdk.bean;

/** Stand-in for the channel SDK's order; toString shows what reached the channel. */
public class VasOrderInfo {
	private String cpOrderId;
	private String goodsName;
	private int count;
	private double amount;
	private String goodsId;
	private String goodsDesc;
	private String extrasParams;
	private String callbackUrl;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public void setExtrasParams(String extrasParams) {
		this.extrasParams = extrasParams;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	@Override
	public String toString() {
		return "cpOrderId=" + cpOrderId + ", goodsName=" + goodsName + ", count=" + count + ", amount=" + amount + ", goodsId=" + goodsId + ", goodsDesc=" + goodsDesc + ", extrasParams=" + extrasParams + ", callbackUrl=" + callbackUrl;
	}
}
