/*
 * Checks a new password when user information is edited: 5 to 16 printable ASCII characters with
 * no spaces, at least one letter and one digit, so "abc12" passes and "abcde" fails.
 */
package cn.dalravex.xss.util;

import java.util.regex.Pattern;

/**
 * 修改用户信息时的校验
 */
public class CheckInformation {

	// 密码至少5至16位,必须是字母和数字的组合。可以包含特殊符号
	public boolean isVaildPassword(String password) {
		return password != null
				&& Pattern.matches("^(?=.*[0-9])(?=.*[A-Za-z])[\\x21-\\x7e]{5,16}$", password);
	}
}
