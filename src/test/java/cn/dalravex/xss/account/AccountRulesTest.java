/*
 * Checks the validators the account screens call on phone numbers, login names and passwords, with
 * no screen or backend involved. Each test feeds one accepted value and its near misses: an
 * 11-digit number starting 139 passes, while one starting 129, one of 10 digits and one of 12
 * digits all fail.
 */
package cn.dalravex.xss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.dalravex.xss.util.CheckInformation;
import cn.dalravex.xss.util.CheckUtils;

/** The local checks the account screens rest on before anything is sent. */
public class AccountRulesTest {

    @Test
    public void phoneNumbers() {
        assertTrue(CheckUtils.isMobileNO("13912345678"));
        assertFalse(CheckUtils.isMobileNO("12912345678"));
        assertFalse(CheckUtils.isMobileNO("1391234567"));
        assertFalse(CheckUtils.isMobileNO("139123456789"));
    }

    @Test
    public void loginNameKinds() {
        assertEquals("cellphone", CheckUtils.verificationUserName("13912345678"));
        assertEquals("email", CheckUtils.verificationUserName("a.b@shop.example"));
        assertEquals("uname", CheckUtils.verificationUserName("设计师_01"));
        assertTrue(CheckUtils.isLoginName("设计师_01"));
        assertFalse(CheckUtils.isLoginName("a"));
        assertFalse(CheckUtils.isLoginName("bad name!"));
    }

    @Test
    public void passwords() {
        // As these cases show, the two checks differ: isPassword refuses the five-character abc12
        // that isVaildPassword accepts, while isVaildPassword refuses all-letter and all-digit
        // strings.
        assertTrue(CheckUtils.isPassword("abc123"));
        assertFalse(CheckUtils.isPassword("abc12"));
        assertFalse(CheckUtils.isPassword("has space1"));
        CheckInformation check = new CheckInformation();
        assertTrue(check.isVaildPassword("abc12"));
        assertFalse(check.isVaildPassword("abcdef"));
        assertFalse(check.isVaildPassword("123456"));
    }
}
