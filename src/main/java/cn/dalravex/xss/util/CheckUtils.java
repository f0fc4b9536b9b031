/*
 * Static regex checks for login input: one method sorts a login name into phone, email or plain
 * name, and the others check name and password formats; every check returns false on null.
 */
package cn.dalravex.xss.util;

import java.util.regex.Pattern;

/**
 * 账号、手机号与密码的本地校验
 */
public class CheckUtils {

	// 手机号：1开头的11位数字
	public static boolean isMobileNO(String mobiles) {
		// Exactly 11 digits with the second one from 3 to 9, e.g. "13800000000" passes and
		// "12800000000" fails.
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	// 邮箱
	private static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * 判断登录名的类型：手机号返回"cellphone"，邮箱返回"email"，其余返回"uname"
	 */
	public static String verificationUserName(String name) {
		// The phone test runs first, so an 11-digit number is never taken as a plain name; null
		// fails both tests and yields "uname".
		if (isMobileNO(name)) {
			return "cellphone";
		}
		if (isEmail(name)) {
			return "email";
		}
		return "uname";
	}

	// 用户名：字母、数字、下划线或汉字，2至20位
	public static boolean isLoginName(String name) {
		return name != null && Pattern.matches("^[A-Za-z0-9_\\u4e00-\\u9fa5]{2,20}$", name);
	}

	// 密码：6至16位的字母、数字或符号
	public static boolean isPassword(String password) {
		// Any mix of letters, digits and symbols is accepted, e.g. "123456" passes; a space lies
		// outside \x21-\x7e and fails.
		return password != null && Pattern.matches("^[\\x21-\\x7e]{6,16}$", password);
	}
}
