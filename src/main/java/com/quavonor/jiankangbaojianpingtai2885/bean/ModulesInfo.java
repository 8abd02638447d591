/*
 * One module from the settings: type "message" opens the messages page, otherwise href decides
 * between the in-app web page and the system.
 */
package com.quavonor.jiankangbaojianpingtai2885.bean;

/**
 * 模块信息：标题、图标、类型与链接。
 */
public class ModulesInfo {
	private String text;
	private String icon;
	private String type;
	private String href;

	public String getText() {
		return text;
	}

	public String getIcon() {
		return icon;
	}

	public String getType() {
		return type;
	}

	public String getHref() {
		return href;
	}
}
