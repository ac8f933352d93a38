/*
 * Drives the home tab and the screens it opens through AppDriver commands, then checks the extras
 * of each started intent against the records the stub server keeps (clicks, events, applications).
 * Each test starts clean from StartTest.fresh and reaches MainActivity through home. home can
 * first store a login token. The opened helper both checks a start and hands back the intent for
 * its extras. The timer tests sleep past the interval, then run screen so the due step shows. The
 * teardown clears the mock location so a place set in one test does not reach the next.
 */
package com.iot.glb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.calvovo.jielema.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.bean.Product;
import com.iot.glb.host.AppDriver;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tab's jobs, the pages it opens with their bridges, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1800dp") // a tall screen: the whole home list shows
public class HomeTest {

    /**
     * Number given to StubServer.state().login to get a member token; home(true) also stores it as
     * the user name.
     */
    private static final String MOBILE = "13800138000";

    /**
     * Each test gets a newly started stub server and cleared app data and prefs with the first-run
     * flag set, so toMain always meets the guide.
     */
    @Before
    public void freshStart() throws Exception {
        StartTest.fresh();
    }

    /**
     * Clears the mock location after every test, so the place set in homeLocatesWhenNoPlaceIsKept
     * does not carry into later tests.
     */
    @After
    public void noPlace() {
        LocationClient.setMockLocation(null, 0, 0);
    }

    /**
     * A logged-in user is only a token and user name written into UserInfoPref before the app
     * starts, so the screens read the login from their first load.
     */
    private static AppDriver home(boolean loggedIn) {
        if (loggedIn) {
            UserInfoPref.getInstance().setMemberToken(StubServer.state().login(MOBILE)).setUserName(MOBILE);
        }
        return StartTest.toMain();
    }

    /**
     * Checks that the run output reported a start of that simple class name and that it is now on
     * top, then returns its intent for reading extras; matching "." + screen + newline keeps
     * "LittleLoanActivity" from matching a start of LittleLoanDetailActivity.
     */
    private static Intent opened(AppDriver d, String out, String screen) {
        assertTrue(out, out.contains("started: ") && out.contains("." + screen + "\n"));
        assertEquals(screen, StartTest.name(d));
        return d.current().getIntent();
    }

    /**
     * Last element of a stub server list, which is the record added by the most recent request,
     * such as the click the tap just logged; an empty list makes get(-1) throw.
     */
    private static JsonObject last(String list) {
        JsonElement e = StubServer.state().list(list).get(StubServer.state().list(list).size() - 1);
        return e.getAsJsonObject();
    }

    /**
     * Finishing alone only marks the activity; the screen command settles, so AppDriver removes it
     * and resumes the one below before the next command.
     */
    private static void close(AppDriver d) {
        d.current().finish();
        d.run("screen");
    }

    /** Swipes the banner to a page (pages: last, the banners, first) and taps it. */
    private static String tapBanner(AppDriver d, int page) {
        // item on a ViewPager sets the page without animation, then click clicks the child at the
        // pager's scroll position; with pages laid out as last, banners, first, page 1 is the
        // first banner.
        return d.run("item home_auto_viewpager " + page) + d.run("click home_auto_viewpager");
    }

    @Test
    public void bannerScrollsAndOpensTheLenderOrTheProduct() throws Exception {
        AppDriver d = home(false);
        ViewPager vp = (ViewPager) d.current().findViewById(R.id.home_auto_viewpager);
        // Five pages: three banners plus the two wrap pages at the ends.
        assertEquals(5, vp.getAdapter().getCount());
        int page = vp.getCurrentItem();
        Thread.sleep(4100); // the pager turns every 4 s
        d.run("screen");
        assertNotEquals(page, vp.getCurrentItem());
        // The first banner opens the lender page with a Product whose company holds the banner
        // link, and the click it logs passes its id on as the image click id.
        Product p = opened(d, tapBanner(d, 1), "LittleLoanJumpActivity").getParcelableExtra("product");
        assertEquals("http://127.0.0.1/lender/banner1", p.getCompany());
        assertEquals("b1", last("clicks").get("imageid").getAsString());
        assertEquals(last("clicks").get("id").getAsString(), p.getImageclickid());
        close(d);
        // Page 2's banner names product 1, so its detail screen opens instead of the lender page.
        p = opened(d, tapBanner(d, 2), "LittleLoanDetailActivity").getParcelableExtra("product");
        assertEquals("1", p.getId());
    }

    @Test
    public void newsLinesTurnAndKeepTheRate() throws Exception {
        AppDriver d = home(false);
        TextView line = (TextView) d.current().findViewById(R.id.home_text_switch);
        String first = line.getText().toString();
        Thread.sleep(3100); // a new line every 3 s
        d.run("screen");
        assertNotEquals(first, line.getText().toString());
        // The rate stored in CreditApplication while home loaded must still be 0.8 after the line
        // turns.
        assertEquals("0.8", CreditApplication.get("rate"));
    }

    @Test
    public void hotProductOpensDetailByItsTemplet() {
        // With defaultmoney blanked on products 1 and 3, their detail screens are expected to show
        // 500 and 1.0 as the money.
        StubServer.state().find("products", "id", "1").addProperty("defaultmoney", "");
        StubServer.state().find("products", "id", "3").addProperty("defaultmoney", "");
        AppDriver d = home(false);
        // Row 1 is product 1, opening LittleLoanDetailActivity; the tap logs a click under module
        // 1002 whose id travels as imageclickid.
        Product p = opened(d, d.run("item home_listView 1"), "LittleLoanDetailActivity").getParcelableExtra("product");
        assertEquals("闪电借", p.getName());
        assertEquals(last("clicks").get("id").getAsString(), p.getImageclickid());
        assertEquals("1002", last("clicks").get("module").getAsString());
        assertEquals("500", ((TextView) d.current().findViewById(R.id.product_detail_money)).getText().toString());
        // No settle here: the next run command settles first, which removes this screen before row
        // 3 is tapped.
        d.current().finish();
        // Row 3 has templet 5 and opens SpeedLoanDetailActivity instead.
        p = opened(d, d.run("item home_listView 3"), "SpeedLoanDetailActivity").getParcelableExtra("product");
        assertEquals("5", p.getTemplet());
        assertEquals("1.0", ((TextView) d.current().findViewById(R.id.product_detail_money)).getText().toString());
    }

    @Test
    public void changeShowsTheNextBatch() {
        AppDriver d = home(false);
        d.run("click change_product");
        String s = d.run("screen");
        // After the change, two loans of the next batch show and 闪电借 from the first batch is gone.
        assertTrue(s, s.contains("个体经营贷") && s.contains("信用大额贷") && !s.contains("闪电借"));
    }

    @Test
    public void cardAsksLoginThenOpensTheIssuerPage() {
        AppDriver d = home(false);
        // Logged out, a card row opens LoginActivity rather than the issuer page.
        opened(d, d.run("item home_footerlistView 0"), "LoginActivity");
        d.current().finish();
        // A token alone, with no user name, is enough for the next card tap to go through.
        UserInfoPref.getInstance().setMemberToken(StubServer.state().login(MOBILE));
        CreditCard c = (CreditCard) opened(d, d.run("item home_footerlistView 1"), "CreditCardJumpActivity")
                .getSerializableExtra("creditcard");
        assertEquals("c2", c.getId());
        // The logged click's id travels in the card's remark field.
        assertEquals(last("clicks").get("id").getAsString(), c.getRemark());
    }

    @Test
    public void giftBagOnlyWhenLoggedInAndOpensTheGiftPage() throws Exception {
        // Logged out, no dialog shows; fresh then resets everything for a second start logged in.
        assertFalse(home(false).run("screen").contains("dialog:"));
        StartTest.fresh();
        AppDriver d = home(true);
        assertTrue(d.run("screen").contains("新用户专享：办卡即送200元礼包"));
        // The gift URL carries from=home and the stored token, and opening it logs an event under
        // module 1004.
        String url = opened(d, d.run("click 立即领取"), "CreditGuideActivity").getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1/h5/gift.html?from=home&token=" + UserInfoPref.getInstance().getToken()));
        assertTrue(StubServer.state().find("events", "module", "1004") != null);
        String next = d.run("open LoadingActivity") + d.run("wait 2000") + d.run("screen"); // taken: nothing is offered
        assertTrue(next, next.contains("activity: com.iot.glb.ui.main.MainActivity") && !next.contains("dialog:")
                && !next.contains("toast:"));
    }

    @Test
    public void gridOpensEachEntry() {
        AppDriver d = home(true);
        // Expected screen for each grid position 0 to 11. LoanSearchResultActivity,
        // LittleLoanActivity and HomeJumpActivity repeat, so positions 6, 9 and 10 also check an
        // extra.
        String[] screens = {"LoanSuggestNewActivity", "LoanHomeSuggestActivity", "LoanSuggestXJActivity",
                "LittleLoanActivity", "LoanSearchResultActivity", "CreditCardHomeActivity", "LoanSearchResultActivity",
                "LittleLoanActivity", "HomeJumpActivity", "CreditGuideActivity", "HomeJumpActivity", "HomeJumpActivity"};
        for (int i = 0; i < screens.length; i++) {
            Intent in = opened(d, d.run("item creditcard_grid " + i), screens[i]);
            if (i == 6) assertTrue(in.getStringExtra("product").contains("极速现金"));
            if (i == 9) assertEquals("http://127.0.0.1/h5/strategy.html", in.getStringExtra("url"));
            if (i == 10) assertTrue(d.run("screen").contains("zuhe.html?token=" + UserInfoPref.getInstance().getToken()));
            // close settles, so the grid is on top again before the next position is tapped.
            close(d);
        }
    }

    @Test
    public void homeLocatesWhenNoPlaceIsKept() {
        AppDriver d = AppDriver.start(); // the splash's fix fails: no place set
        d.run("wait 2000");
        // Even the failed fix at the splash leaves a BAI_DU_LOCATION entry; the later assert shows
        // the main screen's own locating replaces it.
        assertTrue(CreditApplication.containsKey("BAI_DU_LOCATION"));
        // Set before leaving the guide, so the locating done once MainActivity comes up gets this
        // place.
        LocationClient.setMockLocation("上海市", 31.2, 121.4);
        d.run("item guide_viewPager 2");
        d.run("click startServer");
        assertEquals("上海市", ((BDLocation) CreditApplication.get("BAI_DU_LOCATION")).getCity());
    }

    /** The guide page's bridges: organization, speed, creditcard, share and (logged out) gohtml. */
    @Test
    public void guidePageBridges() {
        AppDriver d = home(false);
        // A logged-out guide page, category 1, whose bridges are called directly by name, method
        // and arguments.
        d.run("open CreditGuideActivity url=http://127.0.0.1/h5/strategy.html category=1");
        Product p = opened(d, d.run("js organization goOrganizationOnAndroid 3"), "LittleLoanDetailActivity")
                .getParcelableExtra("product");
        assertEquals("3", p.getId());
        d.current().finish();
        opened(d, d.run("js speed goSpeedListOnAndroid"), "LittleLoanActivity");
        d.current().finish();
        // The creditcard bridge starts no screen here.
        assertFalse(d.run("js creditcard goCreditCardOnAndroid http://127.0.0.1/card/1 卡 c1").contains("started"));
        // Logged out, gohtml asks for a login first.
        opened(d, d.run("js gohtml goHtmlOnAndroid 1 http://127.0.0.1/lender/1 9 1001 闪电借 30"), "LoginActivity");
        d.current().finish();
        Intent share = opened(d, d.run("js share goShareOnAndroid 标题 内容 http://127.0.0.1/s.html http://127.0.0.1/i.png"), "ShareActivity");
        // The four share extras are joined with | so one assert compares them all.
        assertEquals("标题|内容|http://127.0.0.1/s.html|http://127.0.0.1/i.png", share.getStringExtra("title") + "|"
                + share.getStringExtra("detail") + "|" + share.getStringExtra("url") + "|" + share.getStringExtra("image_url"));
    }

    /** gohtml applies for the product; the product's reply code picks the page. */
    @Test
    public void gohtmlOpensLenderReturnedUrlOrAlternatives() {
        AppDriver d = home(true);
        // Logged in this time, so gohtml applies and the reply decides the page.
        d.run("open CreditGuideActivity url=http://127.0.0.1/h5/gift.html category=2");
        Product p = opened(d, d.run("js gohtml goHtmlOnAndroid 1 http://127.0.0.1/lender/1 9 1001 闪电借 30"),
                "LittleLoanJumpActivity").getParcelableExtra("product");
        // Product 1's reply leaves the lender URL as the page gave it.
        assertEquals("http://127.0.0.1/lender/1", p.getCompany());
        d.current().finish();
        // The quoted "" argument is an empty use time, which must give usetime 0.
        p = opened(d, d.run("js gohtml goHtmlOnAndroid 1 http://127.0.0.1/lender/1 9 1001 闪电借 \"\""),
                "LittleLoanJumpActivity").getParcelableExtra("product");
        assertEquals(0, p.getUsetime()); // the page gave no use time
        d.current().finish();
        p = opened(d, d.run("js gohtml goHtmlOnAndroid 2 http://127.0.0.1/lender/2 9 1001 学生白条 30"),
                "LittleLoanJumpActivity").getParcelableExtra("product");
        // Product 2's reply appends ?apply= and the id of the application the stub server
        // recorded.
        assertEquals("http://127.0.0.1/lender/2?apply=" + last("applications").get("id").getAsString(), p.getCompany());
        d.current().finish();
        // Product 4 opens no page; a ProductNoticeDialog naming 闪电借 shows instead.
        d.run("js gohtml goHtmlOnAndroid 4 http://127.0.0.1/lender/4 9 1001 速贷通 30");
        String s = d.run("screen");
        assertTrue(s, s.contains("dialog: com.iot.glb.widght.ProductNoticeDialog") && s.contains("闪电借"));
    }

    @Test
    public void toolPageBridges() {
        AppDriver d = home(false);
        // Grid position 8 opens HomeJumpActivity with the tool page and its bridges.
        d.run("item creditcard_grid 8");
        assertEquals("HomeJumpActivity", StartTest.name(d));
        opened(d, d.run("js organization goOrganizationOnAndroid 1"), "LittleLoanDetailActivity");
        d.current().finish();
        // The tool page's share takes three arguments, with no image URL.
        Intent share = opened(d, d.run("js share goShareOnAndroid 工具 算一算 http://127.0.0.1/t.html"), "ShareActivity");
        assertEquals("工具|算一算|http://127.0.0.1/t.html", share.getStringExtra("title") + "|"
                + share.getStringExtra("detail") + "|" + share.getStringExtra("url"));
    }

    @Test
    public void tabsCountBackTwiceClosesBadgeFollowsUnread() throws Exception {
        // Empties the stub server's news and adds two type 1 items, so the badge count read below
        // is expected to be 2.
        com.google.gson.JsonArray news = StubServer.state().list("news");
        while (news.size() > 0) news.remove(0);
        JsonObject unread = new JsonObject();
        unread.addProperty("type", "1");
        news.add(unread);
        // A deep copy, so the array holds two distinct objects rather than the same one twice.
        news.add(unread.deepCopy());
        AppDriver d = home(true);
        // Each tab click logs an event: module 1006 for rb_site, then 1005 for rb_pic.
        d.run("click rb_site");
        assertTrue(StubServer.state().find("events", "module", "1006") != null);
        d.run("click rb_pic");
        assertTrue(StubServer.state().find("events", "module", "1005") != null);
        // the service asks the counts when MainActivity binds it
        java.lang.reflect.Field count = com.iot.glb.widght.CustomRadioButton.class.getDeclaredField("count");
        count.setAccessible(true);
        assertEquals(2, count.get(d.current().findViewById(R.id.rb_pic)));
        d.run("back"); // the gift bag that shows to a logged-in user closes first
        // The first back on the main screen only toasts; the second finishes MainActivity.
        assertTrue(d.run("back").contains("toast: 再按一次退出程序"));
        assertTrue(d.run("back").contains("finished: com.iot.glb.ui.main.MainActivity"));
    }
}
