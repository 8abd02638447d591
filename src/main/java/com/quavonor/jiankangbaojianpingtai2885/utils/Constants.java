/*
 * Process-wide settings and member state kept in static fields. The tests overwrite admin_url,
 * session_id and Template before each run. cameraPath is computed once, when the class first
 * loads.
 */
package com.quavonor.jiankangbaojianpingtai2885.utils;

import android.os.Environment;

/**
 * 全局设置与当前会员的信息。
 */
public class Constants {
	/** 模板编号，来自后台设置的 template。 */
	public static int Template;
	/** 后台地址：一个设置（系统属性 admin_url），默认是本机。 */
	public static String admin_url = System.getProperty("admin_url", "http://127.0.0.1:8360/");
	/** 已登录会员的会话，未登录为 null。 */
	public static String session_id;
	/** 头像地址。 */
	public static String iconpic;
	public static String nickname;
	/** 头像图片所在的文件夹。 */
	public static String cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jiankang2885/";
	/** 头像的文件名。 */
	public static String iconHead = "head.jpg";
	/** 头像圆角半径（像素）。 */
	public static int headRound = 12;
}
