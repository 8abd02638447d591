/*
 * Holds colour strings and image addresses from the settings response. Gson fills each field from
 * the JSON key of the same name.
 */
package com.quavonor.jiankangbaojianpingtai2885.bean;

/**
 * 界面资源：颜色与图片地址。
 */
public class ResInfo {
	/**
	 * WebViewActivity passes this to Color.parseColor, so it must be a colour string such as
	 * #RRGGBB.
	 */
	private String top_text_color;
	/**
	 * The image address that FinalBitmap shows on the web page's back button.
	 */
	private String back_button;
	private String btn_bg_ninespot_img;
	private String btn_text_color;
	private String ic_modify;
	private String ic_clear;
	private String ic_about;
	private String ic_feedback;
	private String ic_check_update;
	private String ic_certified;
	private String right_arrow;

	public String getTop_text_color() {
		return top_text_color;
	}

	public String getBack_button() {
		return back_button;
	}

	public String getBtn_bg_ninespot_img() {
		return btn_bg_ninespot_img;
	}

	public String getBtn_text_color() {
		return btn_text_color;
	}

	public String getIc_modify() {
		return ic_modify;
	}

	public String getIc_clear() {
		return ic_clear;
	}

	public String getIc_about() {
		return ic_about;
	}

	public String getIc_feedback() {
		return ic_feedback;
	}

	public String getIc_check_update() {
		return ic_check_update;
	}

	public String getIc_certified() {
		return ic_certified;
	}

	public String getRight_arrow() {
		return right_arrow;
	}
}
