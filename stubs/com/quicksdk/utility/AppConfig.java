package com.quicksdk.utility;

/**
 * Stand-in for QuickSDK's app configuration: the channel type of the pptv adapter and the product
 * code given to Sdk.init.
 */
public class AppConfig {
	private static final AppConfig instance = new AppConfig();
	private static final int CHANNEL_TYPE = 36;
	private String productCode = "";

	public static AppConfig getInstance() {
		return instance;
	}

	public int getChannelType() {
		return CHANNEL_TYPE;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
}
