/*
 * Drives the activity centre and its side screens through AppDriver text commands against
 * StubServer. The tests assert on the screen dump, on what each command prints, including toasts,
 * and on the records the server kept. Each test begins from CreditCardTest's fresh, logged-in
 * setup plus seeded gold and streak, and the server is stopped after each one. Two tests host the
 * centre's fragments directly in a bare FragmentActivity and pump the main looper themselves, to
 * show those copies load and pay rewards like the screens do.
 */
package com.iot.glb.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.google.gson.JsonObject;
import com.iot.glb.bean.UesrEvent;
import com.iot.glb.host.AppDriver;
import com.iot.glb.net.RequestController;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.stub.StubServer;
import com.iot.glb.ui.activity.ActivityFrament;
import com.iot.glb.ui.creditcard.CreditCardHomeFragment;
import com.iot.glb.utils.StatisticsCode;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Screens nothing in the app starts, reached with the driver's open: activity centre, authorisation, card lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1800dp")
public class ActivityCentreTest {

    @Before
    public void freshStart() throws Exception {
        CreditCardTest.fresh();
        CreditCardTest.login();
        // Seeds the logged-in user with 30 gold, a 2-day streak and a last sign date of yesterday.
        // A sign-in today then continues the streak (2 to 3 days) and adds 10 gold (30 to 40), the
        // numbers the tests below check.
        JsonObject user = StubServer.state().find("users", "mobile", "13800138000");
        user.addProperty("gold", "30");
        user.addProperty("signtime", 2);
        user.addProperty("signdate", LocalDate.now().minusDays(1).toString());
    }

    @After
    public void stop() {
        // Runs after every test; the next test's freshStart starts the server again.
        StubServer.stop();
    }

    static AppDriver centre() {
        AppDriver d = AppDriver.start();
        // Waits 2000 ms, as cardHome does, for the launch screen to hand over, then opens the
        // centre by its class name.
        d.run("wait 2000");
        d.run("open ActivityASActivity");
        return d;
    }

    @Test
    public void aNewUserStartsWithNoGold() {
        // Swaps in a token for a mobile that freshStart did not seed, so the centre shows 0 gold
        // and a 0% rate.
        UserInfoPref.getInstance().setMemberToken(StubServer.state().login("13900001234"));
        String s = centre().run("screen");
        assertTrue(s, s.contains("sigin_cioins \"0个\"") && s.contains("(0%)"));
    }

    @Test
    public void signInOncePerDayKeepsTheStreakAndTheGoldDetails() {
        AppDriver d = centre();
        String s = d.run("screen");
        // Before signing: the seeded 30 gold and the 2-day streak.
        assertTrue(s, s.contains("\"30个\"") && s.contains("连签2天") && s.contains("(4 items)"));
        // The first click today pays 10 gold, and its toast appears in the command's output.
        assertTrue(d.run("click sigin_linear").contains("签到成功,增加金币:10个"));
        s = d.run("screen");
        // After signing: 40 gold, a 3-day streak and the button in its signed state.
        assertTrue(s, s.contains("\"40个\"") && s.contains("连签3天") && s.contains("已签到"));
        // A second click the same day pays nothing and only reports that the user has already
        // signed.
        assertTrue(d.run("click sigin_linear").contains("您已签到"));
        d.run("open ActivityASActivity"); // the server keeps it: signed today
        assertTrue(d.run("screen").contains("已签到"));
        // The title bar's right text leads to the gold details, whose list holds the new sign-in
        // entry of +10.
        assertTrue(d.run("click right_text").contains("CoinsDetailActivity"));
        s = d.run("screen");
        assertTrue(s, s.contains("金币明细") && s.contains("\"签到\"") && s.contains("\"+10\""));
    }

    @Test
    public void listInviteLuckyDrawMallRulesAndSharesWithReward() {
        // Turns on the server's showmall flag before centre() loads the screen.
        StubServer.state().object("dynamic").addProperty("showmall", true);
        AppDriver d = centre();
        assertTrue(d.run("click 去看看").contains("ActvityJumpActivity"));
        assertTrue(d.run("screen").contains("url=http://127.0.0.1/h5/newbie.html?token="));
        d.run("back");
        d.run("click sign_smile");
        assertTrue(d.run("screen").contains("邀请赚金币"));
        d.run("back");
        d.run("click sign_read");
        // The lucky-draw page is addressed by the user's mobile as uid.
        assertTrue(d.run("screen").contains("url=http://127.0.0.1/h5/lottery.html?uid=13800138000"));
        d.run("back");
        d.run("click tv_duiba");
        // credits=30 is the seeded gold, because the mall is opened before any reward in this
        // test.
        assertTrue(d.run("screen").contains("url=http://127.0.0.1/h5/mall.html?uid=13800138000&credits=30"));
        d.run("back");
        d.run("click tv_rule");
        assertTrue(d.run("screen").contains("dialog: com.iot.glb.widght.RuleDialog"));
        d.run("back");
        // A first QZone share pays 10 gold, taking the seeded 30 to the 40 checked below.
        String out = d.run("click 分享到QQ空间");
        assertTrue(out, out.contains("分享成功,增加金币:10个"));
        assertEquals(SHARE_MEDIA.QZONE, ShareAction.getLastShare().getPlatform());
        assertEquals("http://127.0.0.1/h5/share.html?token=", ShareAction.getLastShare().getTargetUrl());
        assertTrue(d.run("screen").contains("\"40个\""));
        out = d.run("click 分享到QQ空间"); // once a day per platform
        assertFalse(out, out.contains("增加金币"));
        // The repeat share still reaches the server: the shares list holds a second record, and
        // its productid is 4.
        assertEquals("4", StubServer.state().list("shares").get(1).getAsJsonObject().get("productid").getAsString());
        d.run("click 分享到朋友圈");
        // WeChat moments gets the same target URL as QZone.
        assertEquals("http://127.0.0.1/h5/share.html?token=", ShareAction.getLastShare().getTargetUrl());
    }

    @Test
    public void luckyDrawAndInviteAfterLoggingInFromTheCentre() {
        // Each round logs out by blanking name and token and reaches login through sign_read. Only
        // after logging in is the round's own entry clicked and its page checked.
        for (String[] entry : new String[][] {{"sign_read", "lottery"}, {"sign_smile", "invite"}}) {
            UserInfoPref.getInstance().setUserName("").setMemberToken("");
            AppDriver d = centre();
            assertTrue(d.run("click sign_read").contains("started: com.iot.glb.ui.login.LoginActivity"));
            d.run("text login_name 13800138000");
            d.run("click login_getMessage");
            // The code is read back from StubServer after login_getMessage asked it to send one.
            d.run("text login_pass " + StubServer.state().smsCode("13800138000"));
            // The finished login returns to the centre, where the round's entry now opens its
            // page.
            assertTrue(d.run("click login").contains("finished: com.iot.glb.ui.login.LoginActivity"));
            d.run("click " + entry[0]);
            assertTrue(d.run("screen").contains("url=http://127.0.0.1/h5/" + entry[1] + ".html?uid=13800138000"));
        }
    }

    @Test
    public void jumpPageBridges() {
        AppDriver d = centre();
        d.run("click 去看看");
        // These drive the jump page's script bridges. share opens the share panel, goSignUp starts
        // the centre again, and goback finishes the jump page.
        assertTrue(d.run("js share goShareOnAndroid t d http://127.0.0.1/s i").contains("ShareActivity"));
        d.run("back");
        assertTrue(d.run("js jump goSignUp").contains("started: com.iot.glb.ui.activity.ActivityASActivity"));
        d.run("back");
        assertTrue(d.run("js back goback").contains("finished: com.iot.glb.ui.activity.ActvityJumpActivity"));
    }

    /** Records the event the authorisation screen posts when it closes. */
    public static class Events {
        /**
         * Stays null until an event arrives, so the check below cannot pass if none was posted.
         */
        UesrEvent last;

        @Subscribe
        public void on(UesrEvent e) {
            last = e;
        }
    }

    @Test
    public void authorisationThroughTheSdkRecordsTheItemAndReturnsTheRate() {
        AppDriver d = centre();
        assertTrue(d.run("click 去完善").contains("AuthorizationActivity"));
        String s = d.run("screen");
        // Before any item is done: 0% and the mobile-carrier item not finished.
        assertTrue(s, s.contains("\"0%\"") && s.contains("手机运营商") && s.contains("未完成"));
        // Row 1 starts the SDK's own activity, and clicking 导入成功 there completes the item and pays
        // 20 gold.
        assertTrue(d.run("item mine_list 1").contains("com.ralvetec.client.MainActivity"));
        String out = d.run("click 导入成功");
        assertTrue(out, out.contains("获得金币20个"));
        s = d.run("screen");
        // The rate rises to 12% and the item shows as done, and the server stores it with
        // processtype 1.
        assertTrue(s, s.contains("\"12%\"") && s.contains("已完成"));
        assertEquals("1", StubServer.state().find("authorizations", "mobile", "13800138000").get("processtype").getAsString());
        // Registered only around back, so last holds the event posted as the screen closes and
        // nothing earlier.
        Events events = new Events();
        EventBus.getDefault().register(events);
        d.run("back");
        EventBus.getDefault().unregister(events);
        assertFalse(events.last.authorized);
        // 50 is the seeded 30 plus the 20 paid for the item; the centre shows the same number on
        // return.
        assertEquals("50", StubServer.state().find("users", "mobile", "13800138000").get("gold").getAsString());
        assertTrue(d.run("screen").contains("\"50个\""));
    }

    @Test
    public void cardLoanEntriesAndCardListsOfATheme() {
        AppDriver d = centre();
        // Three entries: linear1 and linear2 open the loan search, and linear2 also records a
        // GoRepayCredit event; linear3 opens the card home.
        d.run("open CreditCardLoanActivity");
        assertTrue(d.run("click linear1").contains("LoanSearchResultActivity"));
        d.run("back");
        assertTrue(d.run("click linear2").contains("LoanSearchResultActivity"));
        assertTrue(StubServer.state().find("events", "module", StatisticsCode.GoRepayCredit.getNo()) != null);
        d.run("back");
        assertTrue(d.run("click linear3").contains("CreditCardHomeActivity"));
        // Category 2 lists its theme's cards without 青春白金卡. A click on 网购金卡 is recorded as card c4
        // with the Wanggou module.
        d.run("open CreditCardListActivity category=2");
        String s = d.run("screen");
        assertTrue(s, s.contains("网购剁手党") && s.contains("网购金卡") && !s.contains("青春白金卡"));
        assertTrue(d.run("click 网购金卡").contains("CreditCardJumpActivity"));
        assertEquals(StatisticsCode.Wanggou.getNo(), StubServer.state().find("clicks", "cardid", "c4").get("module").getAsString());
    }

    @Test
    public void secondCopiesOpen() throws Exception {
        AppDriver d = centre();
        d.run("open CreditCardSearchActyivity");
        assertTrue(d.run("screen").contains("办卡进度"));
        // A bare host for the fragments, outside the app's own screens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[][] shows = {{"信用卡专区", "新手办卡"}, {"活动中心", "30个"}};
        Fragment[] copies = {new CreditCardHomeFragment(), new ActivityFrament()};
        // Hosts each fragment in turn and checks its title and one text it loaded.
        for (int i = 0; i < 2; i++) {
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, copies[i]).commitNow();
            // Sleeps and drains the main looper until RequestController has no request in flight.
            // The body runs at least once, so requests started during commitNow get their turn.
            do {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            } while (RequestController.inFlight() > 0);
            // One more drain runs the callbacks that the last response posted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shows[i][0], ((TextView) copies[i].getView().findViewById(R.id.title_text)).getText());
            assertTrue(texts(copies[i].getView()).contains(shows[i][1]));
        }
    }

    @Test
    public void secondCopyPaysAQzoneShareAndThenSigns() {
        AppDriver d = centre();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityFrament centre = new ActivityFrament();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, centre).commitNow();
        // settle lets the fragment's loading requests finish before the click.
        d.settle();
        centre.getView().findViewById(R.id.sign_share_qzone).performClick();
        d.settle();
        // The share pays 10 gold in this copy too, taking 30 to 40.
        assertEquals("40个", ((TextView) centre.getView().findViewById(R.id.sigin_cioins)).getText().toString());
        assertEquals("分享成功,增加金币:10个", ShadowToast.getTextOfLatestToast());
        centre.getView().findViewById(R.id.sigin_linear).performClick();
        d.settle();
        assertEquals("签到成功,增加金币:10个", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects the text of every shown TextView under v, depth first, each followed by a bar. For
     * example, a layout with a shown A and a hidden B gives A|. The loop only walks containers,
     * since a TextView is not a ViewGroup.
     */
    private static String texts(View v) {
        String s = v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }
}
