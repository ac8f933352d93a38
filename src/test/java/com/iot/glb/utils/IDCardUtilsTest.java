/*
 * Checks IDCardUtils.isValidIdCard against the check character, the birth date, the region prefix,
 * the length and null. withCheck also serves FileUtilTest, which uses it to build valid numbers.
 */
package com.iot.glb.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IDCardUtilsTest {

    /** 17 digits plus their computed check character. */
    static String withCheck(String body) {
        return body + IDCardUtils.checkChar(body);
    }

    @Test
    public void acceptsValidNumbers() {
        assertTrue(IDCardUtils.isValidIdCard("11010519491231002X"));
        // A lower-case x is accepted as the check character too.
        assertTrue(IDCardUtils.isValidIdCard("11010519491231002x"));
        assertTrue(IDCardUtils.isValidIdCard(withCheck("44030420000229123")));// 闰年2月29日
    }

    @Test
    public void rejectsBadCheckDigit() {
        assertFalse(IDCardUtils.isValidIdCard("110105194912310021"));
    }

    @Test
    public void rejectsBadDateAndFormat() {
        assertFalse(IDCardUtils.isValidIdCard(withCheck("44030419990229123")));// 非闰年
        assertFalse(IDCardUtils.isValidIdCard(withCheck("11010519491301002")));// 13月
        // A birth year of 3000 lies in the future, so the date is rejected even though the check
        // character is right.
        assertFalse(IDCardUtils.isValidIdCard(withCheck("11010530000101002")));// 未来
        assertFalse(IDCardUtils.isValidIdCard(withCheck("99010519491231002")));// 无此省
        assertFalse(IDCardUtils.isValidIdCard("11010519491231002"));
        assertFalse(IDCardUtils.isValidIdCard(null));
    }
}
