package com.iot.glb.loan;

import static com.iot.glb.loan.LoanSearchTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.calvovo.jielema.R;
import com.google.gson.JsonObject;
import com.iot.glb.bean.InterestList;
import com.iot.glb.host.AppDriver;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.stub.StubServer;
import com.iot.glb.ui.html.LittleLoanJumpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Product detail, applying (each reply of the stand-in), the lender page, its exit survey and dwell upload. */
@RunWith(RobolectricTestRunner.class)
public class LoanApplyTest {

    /**
     * Set anew before each test; every helper and assertion acts through this driver and its
     * current activity.
     */
    AppDriver d;

    @Before
    public void start() throws Exception {
        d = toMain();
    }

    /** Logged in; 13800138000 has applications in the data file (so Apply is sent at once), others none. */
    void loggedIn(String mobile) {
        // setMemberToken returns the pref, so the user name is set on the same instance; the token
        // is the one StubServer.state().login issued for this mobile.
        UserInfoPref.getInstance().setMemberToken(StubServer.state().login(mobile)).setUserName(mobile);
    }

    /** Opens the product from the loan search (from the group tab that lists it), then taps apply. */
    String apply(String name) {
        search(d);
        // The product may be listed under one group tab only: each tab is tried in turn, and only
        // while the name is still missing, before tapping it.
        if (!names(d).contains(name)) d.run("click little_shangban");
        if (!names(d).contains(name)) d.run("click little_geti");
        tap(d, name);
        // Returns the driver's output for the apply click, which callers search for "started:" or
        // "system intent:" lines.
        return d.run("click product_detail_shenqing");
    }

    String url() {
        return shadowOf((WebView) d.current().findViewById(R.id.little_loan_jump)).getLastLoadedUrl();
    }

    @Test
    public void detailShowsTheProduct() {
        search(d);
        tap(d, "闪电借");
        assertEquals("闪电借", text(d, R.id.product_detail_name));
        assertEquals("500-5000元", text(d, R.id.product_detail_fanwei));
        assertEquals("3-12个月", text(d, R.id.product_detail_qixianfanwei));
        assertEquals("12580人", text(d, R.id.product_detail_peopleNum));
        assertEquals("22-55周岁，有稳定收入", text(d, R.id.product_detail_tiaojian));
        assertEquals("身份证、银行卡", text(d, R.id.product_detail_cailiao));
        assertEquals("0.7%-0.8%", text(d, R.id.product_lilv));
        assertEquals("3000", text(d, R.id.product_detail_money));
    }

    @Test
    public void amountIsClampedWhenTypingEnds() {
        search(d);
        tap(d, "闪电借");
        // 99999 is above the 500-5000元 range, so it comes back as 5000; the 100 below comes back
        // as 500.
        d.run("text product_detail_money 99999");
        d.run("keyboard hide"); // the layout grows back: ResizeLayout's listener clamps the amount
        assertEquals("5000", text(d, R.id.product_detail_money));
        d.run("text product_detail_money 100");
        d.run("keyboard hide"); // the layout grows back: ResizeLayout's listener clamps the amount
        assertEquals("500", text(d, R.id.product_detail_money));
    }

    @Test
    public void termIsPickedFromTheInterestListAndGoesOn() {
        search(d);
        tap(d, "工薪快贷"); // templet 5: SpeedLoanDetailActivity, then TemplateFiveActivity
        d.run("click product_detail_daikuan_month");
        // Picking from the list sets both the shown term and the InterestList that the next screen
        // gets as the "interest" extra.
        d.run("item choose_list 3");
        assertEquals("24个月", text(d, R.id.product_detail_daikuan_month));
        assertTrue(d.run("click product_detail_shenqing").contains("started: com.iot.glb.ui.loan.TemplateFiveActivity"));
        InterestList picked = d.current().getIntent().getParcelableExtra("interest");
        assertEquals("24", picked.getCreditdate());
        // A double, so it is compared with a tolerance of 0.001.
        assertEquals(0.78, picked.getMonthinterest(), 0.001);
    }

    @Test
    public void applyWithoutLoginOrEarlierApplicationFillsTheForm() {
        assertTrue(apply("闪电借").contains("started: com.iot.glb.ui.loan.speed.RealProductActivity"));
        d.run("click back_button");
        loggedIn("13900139000"); // no application yet (SearchOrder count 0): the form too
        assertTrue(d.run("click product_detail_shenqing").contains("started: com.iot.glb.ui.loan.speed.RealProductActivity"));
    }

    @Test
    public void apply0000OpensTheLenderPageAndIsRecorded() {
        loggedIn("13800138000");
        assertTrue(apply("闪电借").contains("started: com.iot.glb.ui.html.LittleLoanJumpActivity"));
        // Product id 1 maps to /lender/1, matching the productid of the recorded application.
        assertEquals("http://127.0.0.1/lender/1", url());
        JsonObject a = last("applications");
        assertEquals("1", a.get("productid").getAsString());
        assertEquals("3000", a.get("loanamount").getAsString());
        assertEquals(a.get("id").getAsString(), d.current().getIntent().getStringExtra("id"));
    }

    @Test
    public void apply0000OfAnOutsideProductOpensTheBrowser() {
        loggedIn("13800138000");
        // An outside product goes to the system as a VIEW intent, not to the in-app WebView.
        assertTrue(apply("商户流水贷").contains("system intent: action=android.intent.action.VIEW data=http://127.0.0.1/lender/11"));
    }

    @Test
    public void apply0004OpensTheReturnedUrl() {
        loggedIn("13800138000");
        apply("学生白条");
        // The URL carries the recorded application id as the apply query parameter.
        assertEquals("http://127.0.0.1/lender/2?apply=" + last("applications").get("id").getAsString(), url());
    }

    @Test
    public void apply0005OffersAlternatives() {
        loggedIn("13800138000");
        apply("速贷通");
        // Reply 0005 shows the alternatives dialog; grid item 0 is the first alternative.
        assertTrue(d.run("screen").contains("dialog: com.iot.glb.widght.ProductNoticeDialog"));
        assertTrue(d.run("item product_gridview 0").contains("started: com.iot.glb.ui.html.LittleLoanJumpActivity"));
        assertEquals("http://127.0.0.1/lender/1", url()); // the first alternative: 闪电借
    }

    @Test
    public void applyOfALoginProductAsksLoginThenAppliesAtOnce() {
        // A login product asks for login first; after going back and logging in, the same click
        // applies without the form.
        assertTrue(apply("小微快贷").contains("started: com.iot.glb.ui.login.LoginActivity"));
        d.run("back");
        loggedIn("13900139000");
        assertTrue(d.run("click product_detail_shenqing").contains("started: com.iot.glb.ui.html.LittleLoanJumpActivity"));
        assertEquals("12", last("applications").get("productid").getAsString());
    }

    @Test
    public void lenderPageHandsOtherSchemesAndDownloadsToTheSystem() {
        search(d);
        tap(d, "极速现金"); // jumptype 99: straight to the lender page
        assertEquals("http://127.0.0.1/lender/5", url());
        WebView web = (WebView) d.current().findViewById(R.id.little_loan_jump);
        // Calling the client directly acts as the page navigating; "wait 10" lets posted work run
        // before the system intent is read.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
        d.run("wait 10");
        assertEquals(Intent.ACTION_DIAL, d.lastSystemIntent().getAction());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://pay");
        assertTrue(d.run("wait 10").contains("action=android.intent.action.VIEW data=weixin://pay"));
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/app.apk", "", "", "", 0);
        assertTrue(d.run("wait 10").contains("data=http://127.0.0.1/app.apk"));
        ((LittleLoanJumpActivity) d.current()).openFileChooserCallBack(null, "image/*");
        d.run("click 拍照");
        assertEquals("android.media.action.IMAGE_CAPTURE", d.lastSystemIntent().getAction());
    }

    @Test
    public void exitSurveyOfficialAccountThenFreeText() throws Exception {
        loggedIn("13800138000");
        apply("闪电借");
        d.run("wait 2100"); // longer than the product's use time (2 s)
        d.run("back");
        // Option 3 leads to the WeixinDialog; confirming copies the account name to the clipboard
        // and records exit content "3".
        d.run("click suggestion_linear3");
        d.run("click dialog_loan_confirm_btn");
        assertTrue(d.run("screen").contains("dialog: com.iot.glb.widght.WeixinDialog"));
        d.run("click dialog_confirm_weixin");
        ClipboardManager cb = (ClipboardManager) d.current().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sdj_kf", cb.getText().toString());
        assertEquals("3", last("exits").get("content").getAsString());
        d.run("back");
        // Free text is recorded as the exit content itself, then the toast shows and the page
        // finishes.
        d.run("click suggestion_linear5");
        d.run("text suggestion_editText 利息太高");
        String out = d.run("click dialog_loan_confirm_btn");
        assertTrue(out.contains("toast: 倾诉成功") && out.contains("finished: com.iot.glb.ui.html.LittleLoanJumpActivity"));
        assertEquals("利息太高", last("exits").get("content").getAsString());
    }

    @Test
    public void exitSurveyAppliedAndRecommendedProducts() throws Exception {
        loggedIn("13800138000");
        apply("闪电借");
        // Read before leaving, so it can be compared with the id in the exit record.
        String appId = d.current().getIntent().getStringExtra("id");
        d.run("wait 2100");
        d.run("back");
        d.run("click suggestion_linear4");
        assertTrue(d.run("screen").contains("tv_recmmend1 \"月光救急\""));
        assertTrue(d.run("click ll_recommend1").contains("started: com.iot.glb.ui.loan.speed.LittleLoanDetailActivity"));
        assertEquals("月光救急", text(d, R.id.product_detail_name)); // highest pass rate of the others
        d.run("back"); // the survey shows again
        // Option 1 records content "0" together with the application id.
        d.run("click suggestion_linear1");
        assertTrue(d.run("screen").contains("tv_recmmend1 \"月光救急\""));
        assertTrue(d.run("click dialog_loan_confirm_btn").contains("finished: com.iot.glb.ui.html.LittleLoanJumpActivity"));
        JsonObject x = last("exits");
        assertEquals("0", x.get("content").getAsString());
        assertEquals(appId, x.get("id").getAsString());
    }

    @Test
    public void exitSurveyFastLoansOpensTheSuggestedProducts() throws Exception {
        loggedIn("13800138000");
        apply("闪电借");
        d.run("wait 2100");
        d.run("back");
        d.run("click suggestion_linear2");
        // The fast-loans option opens the search results with category "99".
        assertTrue(d.run("click dialog_loan_confirm_btn").contains("started: com.iot.glb.ui.loan.suggest.LoanSearchResultActivity"));
        assertEquals("99", d.current().getIntent().getStringExtra("category"));
    }

    @Test
    public void timeAndPagesGoUpOnPause() throws Exception {
        search(d);
        tap(d, "极速现金");
        // A volume key must not close the page, so no "finished:" line may appear.
        d.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(d.run("screen").contains("finished:"));
        // The open page's click record; going back updates this same record instead of adding one.
        String clickId = last("clicks").get("id").getAsString();
        d.run("wait 3000");
        d.run("back");
        JsonObject c = last("clicks");
        assertEquals(clickId, c.get("id").getAsString());
        // Stay time is in whole seconds: the 3000 ms wait gives 3.
        assertEquals(3, c.get("staytime").getAsInt());
    }
}
