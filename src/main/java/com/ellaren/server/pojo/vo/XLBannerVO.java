package com.ellaren.server.pojo.vo;

/**
 * Banner entry fixed at construction: image URL, an int type and a link URL. Only getters are
 * exposed.
 */
public class XLBannerVO {
	private String imageUrl;
	private int type;
	private String linkUrl;

	public XLBannerVO(String imageUrl, int type, String linkUrl) {
		this.imageUrl = imageUrl;
		this.type = type;
		this.linkUrl = linkUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getType() {
		return type;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
