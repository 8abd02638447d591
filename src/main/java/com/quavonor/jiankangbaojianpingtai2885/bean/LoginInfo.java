/*
 * Holds the parsed init response. Gson fills the private fields by reflection, so each field name
 * must match its JSON key, and a missing key leaves 0 or null.
 */
package com.quavonor.jiankangbaojianpingtai2885.bean;

import java.util.List;

/**
 * 应用设置，字段名与后台返回的 JSON 键相同。
 */
public class LoginInfo {
	private int template;
	/**
	 * MainActivity picks the main screen from this value.
	 */
	private int menutype;
	private int ismenubg;
	private String menubg;
	private String menu_default_color;
	private String menu_select_color;
	private String menu_select_bg;
	private String headbg;
	private String updateinfo;
	/**
	 * Order matters: the More page lists every entry from index 4 on.
	 */
	private List<ModulesInfo> modulesls;
	private ResInfo resinfo;

	public int getTemplate() {
		return template;
	}

	public int getMenutype() {
		return menutype;
	}

	public int getIsmenubg() {
		return ismenubg;
	}

	public String getMenubg() {
		return menubg;
	}

	public String getMenu_default_color() {
		return menu_default_color;
	}

	public String getMenu_select_color() {
		return menu_select_color;
	}

	public String getMenu_select_bg() {
		return menu_select_bg;
	}

	public String getHeadbg() {
		return headbg;
	}

	public String getUpdateinfo() {
		return updateinfo;
	}

	public List<ModulesInfo> getModulesls() {
		return modulesls;
	}

	public ResInfo getResinfo() {
		return resinfo;
	}
}
