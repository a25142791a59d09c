/*
 * Describes one product on sale by id, name, image and link, all Strings with plain accessors.
 */
package com.welronia.xms.android.model;

public class OnSaleProBean {
	private String productId;
	private String productName;
	/**
	 * Image and URL strings are stored as given; this class neither loads nor validates them.
	 */
	private String productImage;
	private String productUrl;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}
}
