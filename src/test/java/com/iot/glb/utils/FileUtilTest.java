/*
 * Checks FileUtil's age, gender and loan-arithmetic helpers. The age cases build ID numbers from
 * today's date through bornYearsAgo and IDCardUtilsTest.withCheck, so they hold on whatever day
 * the suite runs.
 */
package com.iot.glb.utils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FileUtilTest {

    /** A valid number of someone born the given years before today, shifted by days. */
    private static String bornYearsAgo(int years, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.DAY_OF_MONTH, days);
        // Locale.US keeps the eight date digits ASCII whatever the device locale. With the
        // six-digit region and the three-digit sequence they make the 17 characters that withCheck
        // completes.
        String birth = new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
        return IDCardUtilsTest.withCheck("110105" + birth + "123");
    }

    @Test
    public void ageFromIdCard() {
        assertEquals(30, FileUtil.getAge(bornYearsAgo(30, 0)));// 今天生日
        assertEquals(29, FileUtil.getAge(bornYearsAgo(30, 1)));// 明天才满30
        assertEquals(0, FileUtil.getAge("abc"));
        assertTrue(FileUtil.isAgeValid(bornYearsAgo(18, 0)));
        // A person who turns 18 tomorrow is one day short of 18, so isAgeValid accepts from
        // exactly 18 years old.
        assertFalse(FileUtil.isAgeValid(bornYearsAgo(18, 1)));
        assertFalse(FileUtil.isAgeValid(bornYearsAgo(66, 0)));
    }

    @Test
    public void genderFromIdCard() {
        assertEquals("女", FileUtil.getGender("11010519491231002X"));// 第17位 2
        assertEquals("男", FileUtil.getGenderByIdCard(IDCardUtilsTest.withCheck("11010519491231003")));
        assertEquals("", FileUtil.getGender("123"));
    }

    @Test
    public void interestAndRepayment() {
        // 类型1: 本金 x 月利率 x 期数, 5万 1% 12个月 = 0.6万
        assertEquals(0.6, FileUtil.calcInterestTypeOne(5, 12, 1.0), 1e-9);
        // 其他类型: 等额本息, 12000 1% 12期 每期 1066.19
        assertEquals(794.23, FileUtil.calcInterestOtherType(12000, 12, 1.0), 0.01);
        assertEquals(0, FileUtil.calcInterestOtherType(12000, 12, 0), 1e-9);
        // 月还款 = (本金 + 利息) / 期数
        assertEquals(4666.67, FileUtil.calcMonthlyPayment(50000, 6000, 12), 0.01);
        // With zero periods the test expects the whole 50000 + 6000 back, with no division.
        assertEquals(56000, FileUtil.calcMonthlyPayment(50000, 6000, 0), 1e-9);
    }
}
