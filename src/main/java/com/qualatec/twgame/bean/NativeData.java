package com.qualatec.twgame.bean;

/**
 * Native ad result handed to the game as JSON; conten is the description, or the error text on
 * failure.
 */
public class NativeData {

	private String code;
	private String title;
	/**
	 * The field name is the JSON key "conten". Renaming it changes what the game reads.
	 */
	private String conten;
	private String imgUrl;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getConten() {
		return conten;
	}

	public void setConten(String conten) {
		this.conten = conten;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
