/*
 * Checks the credit-card screens reached from the home grid. The tests drive the app with
 * AppDriver commands against StubServer and read the records the server kept. fresh, login and
 * cardHome are static so ActivityCentreTest can reuse this setup. fresh must run before login,
 * because login asks the running server for a token. Every test begins logged out and located in
 * 北京, and stop clears that location again.
 */
package com.iot.glb.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;

import com.baidu.location.LocationClient;
import com.calvovo.jielema.R;
import com.google.gson.JsonObject;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.host.AppDriver;
import com.iot.glb.host.Start;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.stub.StubServer;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.LocationfailDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

/** The credit-card screens from the home grid's 信用卡申请. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1800dp")
public class CreditCardTest {

    @Before
    public void freshStart() throws Exception {
        fresh();
    }

    /** A fresh stand-in where the driver looks, a fresh install, logged out, located in 北京. */
    static void fresh() throws Exception {
        // StubServer listens on the port of the address Start.ensureServer returns, so the app's
        // requests reach it.
        StubServer.start(URI.create(Start.ensureServer()).getPort());
        CreditApplication.clearData();
        UserInfoPref.getInstance().clear();
        // Marks the install as past its first launch.
        UserInfoPref.getInstance().setIsFirstIn(false);
        // The city name, latitude and longitude that the location client will report.
        LocationClient.setMockLocation("北京市", 39.9, 116.4);
    }

    @After
    public void stop() {
        StubServer.stop();
        // Clears the location so it does not carry over into the next test.
        LocationClient.setMockLocation(null, 0, 0);
    }

    static void login() {
        // Logs in by writing the prefs directly, not through the login screen: the name, and the
        // token StubServer issues for this mobile. It needs a running server, so it comes after
        // fresh.
        UserInfoPref.getInstance().setUserName("13800138000").setMemberToken(StubServer.state().login("13800138000"));
    }

    /** Splash, home, then the grid's 信用卡申请. */
    static AppDriver cardHome() {
        AppDriver d = AppDriver.start();
        // Waits 2000 ms for the splash to hand over to home before clicking the grid entry.
        d.run("wait 2000");
        assertTrue(d.run("click 信用卡申请").contains("started: com.iot.glb.ui.creditcard.CreditCardHomeActivity"));
        return d;
    }

    static String name(AppDriver d) {
        // Simple class name of the activity the driver has in front.
        return d.current().getClass().getSimpleName();
    }

    @Test
    public void banksOfTheCityAndRecommendedCards() {
        String s = cardHome().run("screen");
        for (String t : new String[] {"信用卡申请", "北京市", "工商银行", "北京银行", "青春白金卡", "网购金卡"}) {
            assertTrue(t + " in\n" + s, s.contains(t));
        }
        // 上海银行 belongs to 上海, as the city test below shows, so the 北京 list leaves it out.
        assertFalse(s, s.contains("上海银行"));
        assertFalse(s, s.contains("商旅白金卡"));
    }

    @Test
    public void applyNeedsLoginThenRecordsTheCardAndOpensItsPage() {
        AppDriver d = cardHome();
        // Logged out, a card tap goes to login first; after back, login() logs in without the UI.
        assertTrue(d.run("click 青春白金卡").contains("started: com.iot.glb.ui.login.LoginActivity"));
        d.run("back");
        login();
        // A bank tap opens that bank's card page, k3, and the server records a click carrying the
        // user's mobile.
        String out = d.run("click 北京银行");
        assertTrue(out, out.contains("started: com.iot.glb.ui.html.CreditCardJumpActivity"));
        assertTrue(d.run("screen").contains("url=http://127.0.0.1/card/k3"));
        JsonObject click = StubServer.state().find("clicks", "cardid", "k3");
        assertEquals("13800138000", click.get("mobile").getAsString());
    }

    @Test
    public void bannerOpensTheCardPageAfterItsEvent() {
        AppDriver d = cardHome();
        // The banner opens the guide page with the gift URL and posts a CreditLab event.
        assertTrue(d.run("click creditcard_banner").contains("CreditGuideActivity"));
        String s = d.run("screen");
        assertTrue(s, s.contains("申请信用卡") && s.contains("url=http://127.0.0.1/h5/card-gift.html"));
        assertTrue(StubServer.state().find("events", "module", StatisticsCode.CreditLab.getNo()) != null);
    }

    @Test
    public void changingTheCityReloadsTheBanks() {
        AppDriver d = cardHome();
        assertTrue(d.run("click right_text").contains("CountryChooseActivity"));
        // Row 1 of the city list is 上海, and choosing it reloads the banks for that city.
        d.run("item country_lvcountry 1");
        String s = d.run("screen");
        assertTrue(s, s.contains("上海银行") && s.contains("\"上海\""));
        assertFalse(s, s.contains("北京银行"));
    }

    @Test
    public void withoutALocationTheDialogOpensTheSettings() {
        // With no location, the list keeps 工商银行 but drops 北京银行.
        LocationClient.setMockLocation(null, 0, 0);
        AppDriver d = cardHome();
        String s = d.run("screen");
        assertTrue(s, s.contains("工商银行") && !s.contains("北京银行"));
        // the loading dialog shown after it is the driver's latest dialog: find this one among all shown
        Dialog fail = null;
        // Keeps the last LocationfailDialog in the list that is still showing. If none is, fail
        // stays null and the click below throws, failing the test.
        for (Dialog g : ShadowDialog.getShownDialogs()) fail = g instanceof LocationfailDialog && g.isShowing() ? g : fail;
        fail.findViewById(R.id.dialog_confirm_btn).performClick();
        d.run("screen");
        // The dialog's confirm leads to the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, d.lastSystemIntent().getAction());
    }

    @Test
    public void cardPageSharesRecordsTheVisitAndLeavesThroughTheSurvey() {
        AppDriver d = cardHome();
        login();
        d.run("click 网购金卡");
        // The card page's script asks to share, and the share panel that opens pauses the card
        // page.
        assertTrue(d.run("js share goShareOnAndroid 卡 好卡 http://127.0.0.1/card/c4 img").contains("ShareActivity"));
        d.run("back");
        JsonObject click = StubServer.state().find("clicks", "cardid", "c4");
        assertEquals("0", click.get("pages").getAsString()); // sent on pause, when the share panel opened
        // Arguments run left to right, so back runs first and its output becomes the failure
        // message; the screen after it holds the exit survey.
        assertTrue(d.run("back"), d.run("screen").contains("ExitLoanDialog"));
        d.run("click suggestion_linear3");
        // Picking the third reason and confirming finishes the card page and starts a tel: intent;
        // the exit record then stores content 2 and category 2.
        String out = d.run("click dialog_loan_confirm_btn");
        assertTrue(out, out.contains("finished: com.iot.glb.ui.html.CreditCardJumpActivity"));
        assertEquals("tel:4002000004", d.lastSystemIntent().getDataString());
        JsonObject exit = StubServer.state().find("exits", "productid", "c4");
        assertEquals("2|2", exit.get("content").getAsString() + "|" + exit.get("category").getAsString());
    }

    @Test
    public void guidePageShowsItsTitleByCategory() {
        AppDriver d = cardHome();
        // Category 1 titles the page 攻略 and appends appname to its URL; category 2 titles it 办卡送礼.
        d.run("open CreditGuideActivity url=http://127.0.0.1/h5/g.html category=1");
        String s = d.run("screen");
        assertTrue(s, s.contains("攻略") && s.contains("url=http://127.0.0.1/h5/g.html?appname="));
        d.run("open CreditGuideActivity url=http://127.0.0.1/h5/gift.html category=2");
        assertTrue(d.run("screen").contains("办卡送礼"));
    }

    @Test
    public void shareToEachPlatformThenCloseOnTheBlank() {
        AppDriver d = cardHome();
        d.run("open ShareActivity title=标题 detail=内容 url=http://127.0.0.1/s");
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ};
        String out = "";
        for (int i = 0; i < 4; i++) {// shareToPlatform has one branch per platform
            out = d.run("item activity_share_gridview " + i);
            // Grid position i maps to platforms[i]: WeChat, moments, QZone, then QQ.
            assertEquals(platforms[i], ShareAction.getLastShare().getPlatform());
        }
        // Only the last command's output is kept here, and it holds the QQ share's success toast.
        assertTrue(out, out.contains("toast:  分享成功"));
        ShareAction a = ShareAction.getLastShare();
        assertEquals("标题|内容|http://127.0.0.1/s", a.getTitle() + "|" + a.getText() + "|" + a.getTargetUrl());
        assertTrue(a.getMedia() != null);
        // A tap outside the panel closes the share screen, and the wait lets it finish closing
        // before the card home is checked.
        d.run("click blank_area");
        d.run("wait 300");
        assertEquals("CreditCardHomeActivity", name(d));
    }
}
