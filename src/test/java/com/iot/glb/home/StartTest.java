/*
 * Checks the start-up path: LoadingActivity for 2 s, GuideActivity on a first run only, then
 * MainActivity with tabs filled from the stub server. HomeTest reuses fresh, name and toMain.
 * fresh must run before toMain, because it sets the first-run flag that makes the guide show, and
 * toMain asserts each screen on the way.
 */
package com.iot.glb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.calvovo.jielema.R;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.host.AppDriver;
import com.iot.glb.host.Start;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.stub.StubServer;

import java.net.URI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: splash, guide on the first run only, then the three tabs with what the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1800dp") // a tall screen: the whole home list shows
public class StartTest {

    /** A fresh stand-in (its state changes) and a fresh install for each test. */
    @Before
    public void freshStart() throws Exception {
        fresh();
    }

    static void fresh() throws Exception {
        StubServer.start(URI.create(Start.ensureServer()).getPort()); // a fresh stand-in where the driver looks
        // Clears CreditApplication's data and the prefs, so no login, place or rate stays from an
        // earlier test.
        CreditApplication.clearData();
        UserInfoPref.getInstance().clear();
        // Set after the clear, so every test meets the guide on its first start.
        UserInfoPref.getInstance().setIsFirstIn(true).setActivityMessage(0);
    }

    static String name(AppDriver d) {
        // Simple class name of the top activity, as opened compares it; with no activity left
        // current() is null and this throws.
        return d.current().getClass().getSimpleName();
    }

    /** Splash for 2 s, the guide's start button on its third page, then the main screen. */
    static AppDriver toMain() {
        AppDriver d = AppDriver.start();
        assertEquals("LoadingActivity", name(d));
        d.run("wait 2000");
        assertEquals("GuideActivity", name(d));
        d.run("item guide_viewPager 2");
        d.run("click startServer");
        assertEquals("MainActivity", name(d));
        return d;
    }

    @Test
    public void splashGuideThenTabsWithTheirContent() {
        AppDriver d = toMain();
        String home = d.run("screen");
        // Section header, products, card and grid texts the home tab must show from the stub
        // server's data.
        for (String s : new String[] {"热门贷款", "闪电借", "极速现金", "青春白金卡", "极速贷款"}) {
            assertTrue(s + " in\n" + home, home.contains(s));
        }
        // (?s) lets .* cross the dump's newlines; the switcher's text must begin with one of these
        // four openings.
        assertTrue(home, home.matches("(?s).*home_text_switch \"(用户|今日已有|新用户|按时还款).*"));
        d.run("click rb_site");
        String loan = d.run("screen");
        assertTrue(loan, loan.contains("little_geti \"个体户\"") && loan.contains("个体经营贷") && !loan.contains("热门贷款"));
        // Logged out, the third tab opens LoginActivity; back returns to the main screen.
        assertTrue(d.run("click rb_pic").contains("started: com.iot.glb.ui.login.LoginActivity"));
        d.run("back");
        // Same number as HomeTest uses; the third tab must then show it masked as 138****8000.
        UserInfoPref.getInstance().setMemberToken(StubServer.state().login("13800138000"));
        d.run("click rb_pic");
        assertTrue(d.run("screen").contains("138****8000"));
    }

    @Test
    public void secondStartSkipsTheGuide() {
        // The first pass through the guide leaves the first-run flag cleared, so the next start
        // goes from the splash straight to MainActivity.
        toMain();
        AppDriver d = AppDriver.start();
        d.run("wait 2000");
        assertEquals("MainActivity", name(d));
    }

    @Test
    public void backOnTheSplashLeavesTheApp() {
        AppDriver d = AppDriver.start();
        // Back finishes the splash; its 2 s timer must then start nothing.
        assertTrue(d.run("back").contains("finished: com.iot.glb.ui.loading.LoadingActivity"));
        String out = d.run("wait 2000");
        assertFalse(out, out.contains("started:"));
    }

    /** Screens nothing starts, opened as a launcher would: MainActivity2's two pages from links 3 and 4 (10066). */
    @Test
    public void secondMainShowsTwoLinkPagesAndTwinsOpen() {
        AppDriver d = AppDriver.start();
        d.run("wait 2000");
        // open matches the manifest's activities by the end of their name, so main.MainActivity2
        // is enough.
        assertTrue(d.run("open main.MainActivity2").contains("started: com.iot.glb.ui.main.MainActivity2"));
        ViewPager pages = (ViewPager) d.current().findViewById(R.id.appcenter_viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(d.run("screen").contains("url=http://127.0.0.1/h5/card-guide.html"));
        // The extra typed com.iot.glb.bean.HomeLianjie is built from this JSON with the app's
        // Gson.
        String s = d.run("open html.HomeJumpActivity home_lianjie:com.iot.glb.bean.HomeLianjie={\"url\":\"http://127.0.0.1/h5/tool.html\",\"title\":\"工具\"}")
                + d.run("screen");
        // The screen appends ?token= to the tool URL it loads.
        assertTrue(s, s.contains("\"工具\"") && s.contains("url=http://127.0.0.1/h5/tool.html?token="));
        // category:int=1 must open MineLoanActivity on its second page, index 1.
        assertTrue(d.run("open mine.loan.MineLoanActivity category:int=1").contains("started: com.iot.glb.ui.mine.loan.MineLoanActivity"));
        assertEquals(1, ((ViewPager) d.current().findViewById(R.id.person_viewpager)).getCurrentItem());
    }
}
