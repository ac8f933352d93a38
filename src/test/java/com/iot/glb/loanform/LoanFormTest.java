/*
 * Robolectric tests that walk the loan application forms from the home screen through to the
 * application the stub server stores, on a 360 by 2000 dp screen. Each test sets phone before
 * calling run, because run replaces $CODE on every line with the SMS code the stub holds for that
 * phone. start clears prefs and app data, gives the location client no fix and waits out the
 * splash; reseed restarts the stub after each test, so changes a test makes to the seeded rows are
 * dropped. openBig, step1 and step2 replay the shared first screens of the big-loan forms,
 * asserting each screen reached, and tests then check the top activity with top and the stored
 * form with application.
 */
package com.iot.glb.loanform;

import android.provider.Settings;

import com.baidu.location.LocationClient;
import com.calvovo.jielema.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.host.AppDriver;
import com.iot.glb.host.Start;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.stub.Reply;
import com.iot.glb.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The loan application forms, from the start: RealProduct, Template5/6, LoanStep1-4, Car/House/Policy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LoanFormTest {
    /**
     * An identity number the forms accept; realProductLogsInThenApplies shows one with a different
     * last digit is refused with 身份证无效.
     */
    private static final String ID = "110105199003071239";
    private AppDriver d;
    /**
     * Number used by run for $CODE and by application to find rows; each test assigns it before
     * its first run call.
     */
    private String phone;

    @Before
    public void start() {
        UserInfoPref.getInstance().clear();
        UserInfoPref.getInstance().setIsFirstIn(false);
        CreditApplication.clearData();
        // With no location fix, RealProductActivity shows the dialog that sends the user to
        // location settings.
        LocationClient.setMockLocation(null, 0, 0);// no location fix
        d = AppDriver.start();
        d.run("wait 5000");// the splash
    }

    /** The next test starts from the data file again. */
    @After
    public void reseed() throws Exception {
        // Restarting on the port from Start.ensureServer reloads the stub's seeded data for the
        // next test.
        StubServer.start(URI.create(Start.ensureServer()).getPort());
    }

    /** Runs the lines; "pick <id> <n>" opens a picker and takes item n, $CODE is the SMS code sent to phone. */
    private String run(String... lines) {
        StringBuilder s = new StringBuilder();
        for (String l : lines) {
            // The code is looked up again for every line, so a code sent by an earlier line of the
            // same call is used by a later one; with no code yet, $CODE becomes an empty string.
            String code = StubServer.state().smsCode(phone);
            l = l.replace("$CODE", code == null ? "" : code);
            if (l.startsWith("pick ")) {
                // A pick line expands into two commands: "pick loan_zhiye 2" clicks loan_zhiye,
                // then takes item 2 of choose_list, and both outputs are appended.
                s.append(d.run("click " + l.split(" ")[1])).append(d.run("item choose_list " + l.split(" ")[2]));
            } else {
                s.append(d.run(l));
            }
        }
        return s.toString();
    }

    private String top() {
        // The simple class name lets tests compare screens to plain strings such as
        // "LoanStep2Activity".
        return d.current().getClass().getSimpleName();
    }

    private boolean shows(int id) {
        // isShown is false when the view or any ancestor is not visible, so rows inside a hidden
        // layout count as not shown.
        return d.current().findViewById(id).isShown();
    }

    /** The phone's last application of the product, or null. */
    private JsonObject application(String productId) {
        JsonObject found = null;
        for (JsonElement e : StubServer.state().list("applications")) {
            JsonObject a = e.getAsJsonObject();
            // The loop keeps overwriting found, so of several matches the last one in the list
            // wins; with none it stays null.
            if (a.get("mobile").getAsString().equals(phone) && a.get("productid").getAsString().equals(productId)) found = a;
        }
        return found;
    }

    /** From the home page or the product list, the product's form of the 个体户 list (the big loans). */
    private void openBig(String product) {
        // After a form ends on LittleLoanActivity, the list is already open and the menu click
        // would not apply.
        if (!top().equals("LittleLoanActivity")) run("click 贷款搜索");
        run("click 个体户", "click " + product);
    }

    /** LoanStep1: the form (code and login only when logged out), then next. */
    private void step1(int job) {
        // The phone and code rows appear only when logged out; filling them logs the phone in, so
        // later forms in the same test skip this.
        if (shows(R.id.message_linear)) run("text loan_phone " + phone, "click loan_getMessage", "text loan_code $CODE");
        // job is the occupation picker item; step2 later branches on which rows the screen then
        // shows.
        run("text loan_name 李四", "text loan_id " + ID, "pick loan_zhiye " + job, "pick loan_userType 1", "click loan_next");
        assertEquals("LoanStep2Activity", top());
    }

    /** LoanStep2: employed or business rows (income and flow below 1000 refused), fund, city; then next. */
    private void step2() {
        String low;
        if (shows(R.id.shangban_linear1)) {
            // 999 sits just under the 1000 minimum, so next must be refused with a toast before
            // the valid 8000 is entered.
            low = run("pick loan_souruxingshi 0", "text loan_yuesouru 999", "click loan_next");
            assertTrue(low, low.contains("toast: 收入不能为少于1000"));
            run("text loan_yuesouru 8000", "pick loan_companyType 2", "pick loan_workTime 1");
        } else {
            // Same check for the business rows: 999 of monthly flow is refused, then 30000 is
            // accepted.
            low = run("pick loan_jingyingTime 1", "pick loan_zhizhaoTime 1", "text loan_liushuiTime 999", "click loan_next");
            assertTrue(low, low.contains("toast: 每月流水不能少于1000"));
            run("text loan_liushuiTime 30000", "pick loan_place 0");
        }
        // Item 1 of the city list is 上海, which the next assertion reads back from the field.
        run("pick loan_jiola_shebao 1", "pick loan_jiaolagongjijing 0", "click loan_workCity", "item country_lvcountry 1");
        assertEquals("上海", ((android.widget.TextView) d.current().findViewById(R.id.loan_workCity)).getText().toString());
        run("click loan_next");
    }

    @Test
    public void realProductLogsInThenApplies() {
        phone = "13900000011";
        run("click 贷款搜索", "click 上班族", "click 闪电借", "click product_detail_shenqing");
        assertEquals("RealProductActivity", top());
        // Confirming the no-location dialog fires the settings intent, which the driver records as
        // the last system intent.
        run("click dialog_confirm_btn");// no location: the dialog opens the settings
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, d.lastSystemIntent().getAction());
        run("text loan_phone " + phone, "click loan_getMessage", "text loan_name 王五", "click loan_noCredit");
        // The wrong code is chosen to differ from the one actually sent, whichever that is.
        String wrong = "0000".equals(StubServer.state().smsCode(phone)) ? "1111" : "0000";
        // The invalid id is refused before the code is checked, giving the id toast even with a
        // wrong code.
        String out = run("text loan_code " + wrong, "text loan_id 110105199003071230", "click loan_next");
        assertTrue(out, out.contains("toast: 身份证无效"));
        // With a valid id but the wrong code, the screen stays put and no application for product
        // 1 exists.
        run("text loan_id " + ID, "click loan_next");// wrong code: not logged in, nothing applied
        assertEquals("RealProductActivity", top());
        assertNull(application("1"));
        // With the real code, next logs in and applies; the notice dialog naming the product
        // appears.
        out = run("text loan_code $CODE", "click loan_next", "screen");
        assertTrue(out, out.contains("RealProductNoticeDialog") && out.contains("闪电借"));
        // havacreditcard is "0" because loan_noCredit was clicked on the form.
        assertEquals("0", application("1").getAsJsonObject("userBorrower").get("havacreditcard").getAsString());
        run("click dialog_confirm");
        assertEquals("LittleLoanJumpActivity", top());
    }

    @Test
    public void templateFiveThenStep1Prefilled() {
        phone = "13900000012";
        // A pending application (state 0) for product 3 makes the app refuse a new code request
        // for this phone.
        JsonObject pending = Reply.map("mobile", phone, "productid", "3", "userbstate", "0");
        StubServer.state().add("applications", pending);
        run("click 贷款搜索", "click 上班族", "click 工薪快贷", "click product_detail_shenqing");
        assertEquals("TemplateFiveActivity", top());
        // A number starting with 2 fails the phone format check.
        String out = run("text loan_phone 23800138000", "click loan_getMessage");
        assertTrue(out, out.contains("toast: 手机号格式不正确"));
        assertTrue(d.current().findViewById(R.id.loan_getMessage).isEnabled()); // refused: the countdown stops
        out = run("text loan_phone " + phone, "click loan_getMessage");
        assertTrue(out, out.contains("toast: 您有未完成的贷款，请完成后再申请"));
        pending.addProperty("userbstate", "4");// that one failed: a code goes out now
        out = run("click loan_getMessage", "text loan_code $CODE", "text loan_name 赵六", "text loan_id " + ID,
                "pick loan_userType 0", "click loan_limitTime", "item choose_list 1");
        assertTrue(out, out.contains("toast: 验证码已经发送到" + phone));
        JsonObject product = StubServer.state().find("products", "id", "3");
        // Result 0005 makes applying return the alternatives dialog; the finally block restores
        // 0000 even if the assertion fails, so the retry below succeeds.
        product.addProperty("applyresult", "0005");// full: alternatives to pick from
        try {
            out = run("click loan_next", "screen");
            assertTrue(out, out.contains("ProductNoticeDialog") && out.contains("机构未受理您的订单"));
        } finally {
            product.addProperty("applyresult", "0000");
        }
        // back closes the dialog and the same form is submitted again, this time accepted.
        run("back", "click loan_next");
        assertEquals("LoanStep4Activity", top());
        // 20万 (the list's 3000 clamped to the product's 20万 maximum), term item 1 = 6 months at 0.85% a month,
        // type 1 (flat): 20 x 0.85% x 6 = 1.02万 interest, 21.0万 to repay, (200000 + 10200) / 6 = 35033.3 a month
        JsonObject a = application("3");
        // The amount is stored in 万: 20.0 means 200000.
        assertEquals("20.0", a.get("loanamount").getAsString());
        assertEquals("21.0|35033.3", a.get("repaymentamount").getAsString() + "|" + a.get("repaymentmonth").getAsString());
        // the profile now holds the form: the next form is filled in, logged in (no code), straight on
        run("click loan_back_home", "click 贷款搜索", "click 个体户", "click 保单贷");
        assertEquals("赵六", ((android.widget.TextView) d.current().findViewById(R.id.loan_name)).getText().toString());
        assertEquals(ID, ((android.widget.TextView) d.current().findViewById(R.id.loan_id)).getText().toString());
        // The code row is hidden and the phone field locked, so the second form goes on without a
        // new code.
        assertFalse(shows(R.id.message_linear) || d.current().findViewById(R.id.loan_phone).isEnabled());
        run("pick loan_userType 0", "click loan_next");
        assertEquals("LoanStep2Activity", top());
    }

    @Test
    public void policyAndStep3Submit() {
        phone = "13900000013";
        openBig("保单贷");
        // 保单贷 opens with a default amount of 1万.
        assertEquals("1万", ((android.widget.TextView) d.current().findViewById(R.id.loan_money)).getText().toString());
        step1(0);
        step2();
        assertEquals("PolicyLoanActivity", top());
        String out = run("pick loan_hasXinyogka 0", "pick loan_buyBaoxian 1", "click loan_next");
        // Choosing that an insurance policy is held makes its life-insurance type required.
        assertTrue(out, out.contains("toast: 寿险类型选项不能为空"));
        out = run("pick loan_shouxian_type 0", "text loan_toubaoTime 3", "text loan_issue 24", "text loan_issue_money 500",
                "pick loan_house 1", "pick loan_car 0", "pick loan_hasLoanRecord 1", "pick loan_xingyong 0", "click loan_next");
        assertTrue(out, out.contains("toast: 申请成功") && top().equals("LoanStep4Activity"));
        // Product 7 is 保单贷 here; its stored form carries the city chosen in step2 and the monthly
        // premium 500 entered above.
        JsonObject form = application("7").getAsJsonObject("userBorrower");
        assertEquals("上海", form.get("citycode").getAsString());
        assertEquals("500", form.get("monthPay").getAsString());
        run("click loan_back_home");
        assertEquals("MainActivity", top());
        openBig("信用大额贷");// templet 1: no asset form, LoanStep3
        step1(2);
        step2();
        assertEquals("LoanStep3Activity", top());
        out = run("pick loan_hasHouse 1", "pick loan_hasCar 0", "pick loan_maried 1", "click loan_next");
        // Education is required on LoanStep3 even after the other three pickers are filled.
        assertTrue(out, out.contains("toast: 文化程度不能为空"));
        run("pick loan_wenhua 3", "click loan_next");
        assertEquals("LoanStep4Activity", top());
        // The stored education is the picker index, "3", not its label.
        assertEquals("3", application("10").getAsJsonObject("userBorrower").get("education").getAsString());
    }

    @Test
    public void houseNotSuitableCarToLender() {
        phone = "13900000014";
        openBig("房抵贷");
        step1(2);
        step2();
        assertEquals("HouseLoanActivity", top());
        // Six digits fail the 16 to 20 digit rule for card numbers.
        String out = run("pick loan_hasXinyogka 1", "text loan_creditCardNo 123456", "pick loan_house_type 0", "click loan_next");
        assertTrue(out, out.contains("toast: 信用卡号长度应在16-20位之间"));
        // 19 digits is within the allowed range, so next reaches the product check.
        out = run("text loan_creditCardNo 6222020200112233445", "pick loan_car 0", "pick loan_hasLoanRecord 0",
                "pick loan_xingyong 1", "click loan_next", "screen");
        // The dialog's confirm leads to LittleLoanActivity, so the following openBig skips the
        // 贷款搜索 click.
        assertTrue(out, out.contains("您所填写的信息不适合当前产品，建议使用小额贷款"));
        run("click dialog_confirm");
        assertEquals("LittleLoanActivity", top());
        openBig("车主贷");
        step1(0);
        step2();
        assertEquals("CarLoanActivity", top());
        run("pick loan_hasXinyogka 0", "pick loan_house_type 0", "pick loan_car 1");
        // Picking item 1 of loan_car reveals the car rows that the next line fills.
        assertTrue(shows(R.id.car_linear1) && shows(R.id.car_linear4));
        run("pick loan_carNo 0", "text loan_carMoney 15", "pick loan_carUser 0", "pick loan_carTime 1",
                "pick loan_hasLoanRecord 0", "pick loan_xingyong 0", "click loan_next");
        assertEquals("LittleLoanJumpActivity", top());
        // Product 9 is 车主贷; the car value 15 entered above is stored as carvalue.
        assertEquals("15", application("9").getAsJsonObject("userBorrower").get("carvalue").getAsString());
    }

    @Test
    public void templateSixFromMyApplication() throws Exception {
        phone = "13800138000";// seeded, with a profile; its application a1 offers a template form for product 7
        // The seeded user and application rows are edited before login, so the app reads the new
        // values when it loads them.
        JsonObject user = StubServer.state().find("users", "mobile", phone), a1 = StubServer.state().find("applications", "id", "a1");
        user.addProperty("idcard", ID);
        user.addProperty("usertype", "上班族");
        a1.addProperty("largeloan", "1");
        a1.addProperty("refproductid", "7");
        // The screenshot draws the window so the mine tab's pager scroll finishes; the file only
        // serves that and is deleted afterwards.
        File shot = File.createTempFile("shot", ".png");
        run("click rb_pic", "text login_name " + phone, "click login_getMessage", "text login_pass $CODE", "click login",
                "click rb_pic", "wait 1000", "shot " + shot, "click 我的申请", "click 闪电借", "click 申请其他产品");
        shot.delete();
        assertEquals("TemplateSixActivity", top());
        String out = run("screen");// the profile filled in, the options of 10022
        assertTrue(out, out.contains("loan_name \"张三\"") && out.contains("loan_zhiye \"上班族\"") && out.contains("loan_money \"1万\""));
        // After the options change, the form carries product 7 into LoanStep2.
        run("pick loan_userType 2", "pick loan_money 1", "click loan_next");
        assertEquals("LoanStep2Activity", top());
        // The apply extra is turned into JSON with Gson so the fields of its loanForm can be read
        // by name.
        JsonObject form = new Gson().toJsonTree(d.current().getIntent().getSerializableExtra("apply"))
                .getAsJsonObject().getAsJsonObject("loanForm");
        assertEquals("7", form.get("productId").getAsString());
        assertEquals("2", form.get("loanamount").getAsString());
    }
}
