package com.iot.glb.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.iot.glb.bean.DefaultDate;
import com.iot.glb.bean.InterestList;
import com.iot.glb.bean.Menu;
import com.iot.glb.bean.Money;
import com.iot.glb.bean.Product;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Form helpers: option lookups, picker labels, loan interest and repayment sums, age and gender
 * from an ID-card number, the sign-in week strip and the home function grid.
 */
public class FileUtil {
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 65;

    // ---------------------------------------------------------------- option lookups

    /** Position of value in options, -1 when it is not there (or either is null). */
    public static int indexOf(String[] options, String value) {
        if (options == null || value == null)
            return -1;
        for (int i = 0; i < options.length; i++) {
            if (value.equals(options[i]))
                return i;
        }
        return -1;
    }

    public static int getIndex(String[] options, String value) {
        return indexOf(options, value);
    }

    public static int findIndexFromArray(String[] options, String value) {
        return indexOf(options, value);
    }

    // ---------------------------------------------------------------- picker labels

    /**
     * Display copies of the amounts, one per entry in the same order: unit type 1 adds "万",
     * type 2 adds "元" (e.g. "3000" gives "3000元"). Null gives an empty list.
     */
    public static ArrayList<Money> formatMoneyList(List<Money> moneys, int unitType) {
        ArrayList<Money> labels = new ArrayList<Money>();
        if (moneys == null)
            return labels;
        String unit = unitType == 1 ? "万" : "元";
        for (Money money : moneys) {
            Money label = new Money();
            label.setMoney(money.getMoney() + unit);
            labels.add(label);
        }
        return labels;
    }

    public static ArrayList<Money> toMoneyChoices(List<Money> moneys, int unitType) {
        return formatMoneyList(moneys, unitType);
    }

    public static ArrayList<Money> buildMoneyOptions(List<Money> moneys, int unitType) {
        return formatMoneyList(moneys, unitType);
    }

    public static ArrayList<Money> getMoneyOptions(List<Money> moneys, int unitType) {
        return formatMoneyList(moneys, unitType);
    }

    public static ArrayList<Money> toMoneyOptions(List<Money> moneys, int unitType) {
        return formatMoneyList(moneys, unitType);
    }

    public static ArrayList<Money> buildMoneyList(List<Money> moneys, int unitType) {
        return formatMoneyList(moneys, unitType);
    }

    public static ArrayList<Money> toMoneyLabels(List<Money> moneys, int unitType) {
        return formatMoneyList(moneys, unitType);
    }

    /** Display copies of the terms in months ("12" gives "12个月"), same order; null gives an empty list. */
    public static ArrayList<DefaultDate> formatDateList(List<DefaultDate> dates) {
        ArrayList<DefaultDate> labels = new ArrayList<DefaultDate>();
        if (dates == null)
            return labels;
        for (DefaultDate date : dates) {
            DefaultDate label = new DefaultDate();
            label.setCreditdate(date.getCreditdate() + "个月");
            labels.add(label);
        }
        return labels;
    }

    public static ArrayList<DefaultDate> toDateChoices(List<DefaultDate> dates) {
        return formatDateList(dates);
    }

    public static ArrayList<DefaultDate> buildDateOptions(List<DefaultDate> dates) {
        return formatDateList(dates);
    }

    public static ArrayList<DefaultDate> getDateOptions(List<DefaultDate> dates) {
        return formatDateList(dates);
    }

    public static ArrayList<DefaultDate> toDateOptions(List<DefaultDate> dates) {
        return formatDateList(dates);
    }

    public static ArrayList<DefaultDate> buildDateList(List<DefaultDate> dates) {
        return formatDateList(dates);
    }

    public static ArrayList<DefaultDate> toDateLabels(List<DefaultDate> dates) {
        return formatDateList(dates);
    }

    // ---------------------------------------------------------------- terms of a product

    /** "天" for a product with a daily rate (rate type "2"), otherwise "个月". */
    private static String termUnit(Product product) {
        return product != null && "2".equals(product.getRatetype()) ? "天" : "个月";
    }

    /**
     * Display copies of a product's interest entries (term with its unit, same rate and type),
     * in the same order, so a picked position indexes the raw list too. Null gives null.
     */
    public static ArrayList<InterestList> getTermOptions(List<InterestList> interests, Product product) {
        if (interests == null)
            return null;
        String unit = termUnit(product);
        ArrayList<InterestList> options = new ArrayList<InterestList>();
        for (InterestList interest : interests) {
            InterestList option = new InterestList();
            option.setCreditdate(interest.getCreditdate() + unit);
            option.setMonthinterest(interest.getMonthinterest());
            option.setType(interest.getType());
            options.add(option);
        }
        return options;
    }

    public static ArrayList<InterestList> getLimitOptions(List<InterestList> interests, Product product) {
        return getTermOptions(interests, product);
    }

    /** Terms in months for screens without a product at hand. */
    public static ArrayList<InterestList> filterInterestList(List<InterestList> interests) {
        return getTermOptions(interests, null);
    }

    public static ArrayList<InterestList> processInterestList(List<InterestList> interests) {
        return getTermOptions(interests, null);
    }

    /**
     * Shortest to longest term of the entries, e.g. "3-12个月", or "7天" when all are equal. Without
     * entries the product's default term is shown; "" when there is nothing.
     */
    public static String getTermRange(List<InterestList> interests, Product product) {
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        if (interests != null) {
            for (InterestList interest : interests) {
                try {
                    int term = Integer.parseInt(interest.getCreditdate().trim());
                    min = Math.min(min, term);
                    max = Math.max(max, term);
                } catch (Exception e) {
                    // 非数字期限不计入范围
                }
            }
        }
        if (min == Integer.MAX_VALUE) {
            if (product == null || TextUtils.isEmpty(product.getDefalutcreditdate()))
                return "";
            return product.getDefalutcreditdate() + termUnit(product);
        }
        return (min == max ? "" + min : min + "-" + max) + termUnit(product);
    }

    public static String getTermRangeText(List<InterestList> interests, Product product) {
        return getTermRange(interests, product);
    }

    public static String getLimitRangeText(List<InterestList> interests, Product product) {
        return getTermRange(interests, product);
    }

    /**
     * The rate of a list row: "月利率0.5%-1.2%" over the product's entries ("日利率" for a daily
     * rate), or the product's own rate when it has no entries.
     */
    public static String formatInterest(List<InterestList> interests, Product product) {
        String kind = product != null && "2".equals(product.getRatetype()) ? "日利率" : "月利率";
        if (interests != null && interests.size() > 0) {
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (InterestList interest : interests) {
                min = Math.min(min, interest.getMonthinterest());
                max = Math.max(max, interest.getMonthinterest());
            }
            return kind + (min == max ? rate(min) : rate(min) + "-" + rate(max));
        }
        if (product != null && !TextUtils.isEmpty(product.getRate()))
            return kind + product.getRate() + "%";
        return "";
    }

    private static String rate(double percent) {
        String s = String.valueOf(percent);
        if (s.endsWith(".0"))
            s = s.substring(0, s.length() - 2);
        return s + "%";
    }

    // ---------------------------------------------------------------- interest and repayment

    /**
     * Interest type "1": a flat rate on the whole amount for every period,
     * amount x rate% x periods. E.g. 5 (万) at 1% over 12 months gives 0.6.
     */
    public static double calcInterestTypeOne(double amount, int periods, double ratePercent) {
        return amount * ratePercent / 100 * periods;
    }

    /**
     * Any other interest type: equal instalments (等额本息). Each period pays
     * amount x r(1+r)^n / ((1+r)^n - 1); the interest is what the n payments add to the amount.
     * E.g. 12000 at 1% over 12 months gives about 794.2.
     */
    public static double calcInterestOtherType(double amount, int periods, double ratePercent) {
        double r = ratePercent / 100;
        if (periods <= 0 || r <= 0)
            return 0;
        double pow = Math.pow(1 + r, periods);
        return amount * r * pow / (pow - 1) * periods - amount;
    }

    /** Amount plus interest over the periods (the whole sum for fewer than one period). */
    public static double calcMonthlyPayment(double amount, double interest, int periods) {
        return periods > 0 ? (amount + interest) / periods : amount + interest;
    }

    public static double calcTotalInterest(double amount, int periods, double ratePercent) {
        return calcInterestTypeOne(amount, periods, ratePercent);
    }

    public static double calculateTypeOneRepayment(double amount, int periods, double ratePercent) {
        return calcInterestTypeOne(amount, periods, ratePercent);
    }

    public static double calculateRepaymentTypeOne(double amount, int periods, double ratePercent) {
        return calcInterestTypeOne(amount, periods, ratePercent);
    }

    public static double calcInstallmentInterest(double amount, int periods, double ratePercent) {
        return calcInterestOtherType(amount, periods, ratePercent);
    }

    public static double calculateDefaultRepayment(double amount, int periods, double ratePercent) {
        return calcInterestOtherType(amount, periods, ratePercent);
    }

    public static double calculateRepaymentOtherType(double amount, int periods, double ratePercent) {
        return calcInterestOtherType(amount, periods, ratePercent);
    }

    public static double calcMonthlyRepayment(double amount, double interest, int periods) {
        return calcMonthlyPayment(amount, interest, periods);
    }

    // ---------------------------------------------------------------- ID card

    /** Birth date of an 18-digit (or old 15-digit, 19xx) number, or null when it has none. */
    private static Calendar birthOf(String idCard) {
        if (idCard == null)
            return null;
        String id = idCard.trim();
        String birth;
        if (id.length() == 18)
            birth = id.substring(6, 14);
        else if (id.length() == 15)
            birth = "19" + id.substring(6, 12);
        else
            return null;
        if (!birth.matches("\\d{8}"))
            return null;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.setLenient(false);
        c.set(Integer.parseInt(birth.substring(0, 4)), Integer.parseInt(birth.substring(4, 6)) - 1,
                Integer.parseInt(birth.substring(6, 8)));
        try {
            c.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return c;
    }

    /** Full years since the birth date in the number, today counted; 0 when there is no date. */
    public static int getAge(String idCard) {
        Calendar birth = birthOf(idCard);
        if (birth == null)
            return 0;
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)))
            age--;
        return age;
    }

    public static int getAgeByIdCard(String idCard) {
        return getAge(idCard);
    }

    /** Birth date in the number as "yyyy-MM-dd", "" when there is none. */
    public static String getBirthday(String idCard) {
        Calendar birth = birthOf(idCard);
        return birth == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(birth.getTime());
    }

    /** True for an age of 18 to 65 years. */
    public static boolean isAgeValid(String idCard) {
        int age = getAge(idCard);
        return age >= MIN_AGE && age <= MAX_AGE;
    }

    public static boolean isAgeInRange(String idCard) {
        return isAgeValid(idCard);
    }

    /** "男" for an odd sequence digit (17th of 18, last of 15), "女" for even, "" otherwise. */
    public static String getGender(String idCard) {
        if (idCard == null)
            return "";
        String id = idCard.trim();
        int pos = id.length() == 18 ? 16 : id.length() == 15 ? 14 : -1;
        if (pos < 0 || !Character.isDigit(id.charAt(pos)))
            return "";
        return (id.charAt(pos) - '0') % 2 == 1 ? "男" : "女";
    }

    public static String getGenderByIdCard(String idCard) {
        return getGender(idCard);
    }

    /** Keeps the age and gender (or birthday, LoanStep1) read from the ID card of a user not logged in yet. */
    public static void saveUserInfo(Context context, int age, String gender) {
        context.getSharedPreferences("id_card_info", Context.MODE_PRIVATE).edit()
                .putInt("age", age).putString("gender", gender).apply();
    }

    public static void reportAgeAndGender(Activity activity, int age, String gender) {
        saveUserInfo(activity, age, gender);
    }

    // ---------------------------------------------------------------- sign-in week

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Fills the seven-day strip of the sign-in streak. The strip holds streak days 1-7, 8-14 ...,
     * and today sits at the place the streak has reached; the days signed so far are selected.
     * Each day shows its weekday, "第n天" and its date ("今天" for today).
     */
    public static void setSignWeek(boolean signedToday, int signDays, TextView[] dates, TextView[] days,
                                   TextView[] weeks) {
        int before = Math.max(0, signedToday ? signDays - 1 : signDays);// 今天之前的连签天数
        int todayPos = before % 7;
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -todayPos);
        SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.CHINA);
        for (int i = 0; i < 7; i++) {
            boolean signed = i < todayPos || (i == todayPos && signedToday);
            setSignText(weeks, i, WEEK_NAMES[day.get(Calendar.DAY_OF_WEEK) - 1], signed);
            setSignText(days, i, "第" + (before - todayPos + i + 1) + "天", signed);
            setSignText(dates, i, i == todayPos ? "今天" : format.format(day.getTime()), signed);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public static void updateSignWeek(boolean signedToday, int signDays, TextView[] dates, TextView[] days,
                                      TextView[] weeks) {
        setSignWeek(signedToday, signDays, dates, days, weeks);
    }

    private static void setSignText(TextView[] views, int i, String text, boolean signed) {
        if (views == null || i >= views.length || views[i] == null)
            return;
        views[i].setText(text);
        views[i].setSelected(signed);
    }

    // ---------------------------------------------------------------- home grid

    /** The home function grid; each tag picks its icon and its screen in MainFragment. */
    public static List<Menu> getMenuList() {
        List<Menu> menus = new ArrayList<Menu>();
        menus.add(menu("极速贷款", "最快当天放款", "jsdk"));
        menus.add(menu("贷款推荐", "为您精准匹配", "dktj"));
        menus.add(menu("小额极速贷", "小额快速到账", "xejsd"));
        menus.add(menu("贷款搜索", "海量产品任您选", "dkss"));
        menus.add(menu("信用卡贷款", "有卡就能贷", "xykdk"));
        menus.add(menu("信用卡申请", "快速办卡", "xyksq"));
        menus.add(menu("新品专区", "新上线产品", "xpzq"));
        menus.add(menu("产品中心", "全部贷款产品", "cpzs"));
        menus.add(menu("我能贷多少", "测测您的额度", "wndds"));
        menus.add(menu("贷款攻略", "借款先看攻略", "dkgl"));
        menus.add(menu("房贷计算器", "月供一算便知", "fdjsq"));
        menus.add(menu("工薪计算器", "税后收入速算", "gzjsq"));
        return menus;
    }

    private static Menu menu(String name, String subname, String tag) {
        Menu menu = new Menu();
        menu.setName(name);
        menu.setSubname(subname);
        menu.setTag(tag);
        return menu;
    }
}
