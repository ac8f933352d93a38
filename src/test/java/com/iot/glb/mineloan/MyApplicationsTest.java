/*
 * Exercises the 我的申请 screens end to end by sending text commands to an AppDriver and checking both
 * the screen dumps they return and the rows held by the StubServer. setUp restarts the server from
 * its data file, logs the seeded user in there, stores the token in UserInfoPref and only then
 * starts the app, so the app opens logged in and past the guide. Tests reach the list through
 * myApplications, pick rows by their newest-first position, and some change server rows after the
 * list has loaded, so the screens act on rows the server no longer has. reseed also runs after
 * each test, so later tests see unchanged data.
 */
package com.iot.glb.mineloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvovo.jielema.R;
import com.google.gson.JsonObject;
import com.iot.glb.bean.MineCreditCard;
import com.iot.glb.host.AppDriver;
import com.iot.glb.host.Start;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.stub.State;
import com.iot.glb.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.URI;

/**
 * 我的申请 and what it opens, from the start, as the seeded user (logged in, past the guide). Seeded
 * applications, newest first: a5 月光救急 (5 h, jumptype 3), a1 闪电借 (30 h, WeChat), a3 个体经营贷 (type 4),
 * a4 小微快贷 (type 1), a2 工薪快贷 (loan received), a6-a8 (申请其他产品 kinds 1-3), then a9-a11 (the second page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start draws: rows have their real heights
public class MyApplicationsTest {

    /**
     * The seeded user's number: setUp logs in with it, and seed and the card clicks use it so the
     * rows they add belong to this user.
     */
    private static final String MOBILE = "13800138000";
    /**
     * Replaced in every setUp, so no test sees another test's screens.
     */
    private AppDriver d;
    private State state;

    @Before
    public void setUp() throws Exception {
        // Restarting here as well as after each test means the first test of the class also starts
        // from the data file, and the login below goes to the fresh data.
        reseed();
        state = StubServer.state();
        // The token must be stored before AppDriver.start, or the app would open logged out;
        // setIsFirstIn(false) skips the guide.
        UserInfoPref.getInstance().setIsFirstIn(false).setMemberToken(state.login(MOBILE));
        d = AppDriver.start();
    }

    /** Each test, and whatever runs next, starts from the data file. */
    @After
    public void reseed() throws Exception {
        // Only the port of the address that Start.ensureServer returns is used, so the server
        // listens where the app sends its requests.
        StubServer.start(URI.create(Start.ensureServer()).getPort());
    }

    /** From the start: the mine tab, then 我的申请. */
    private String myApplications() throws Exception {
        // The wait lets the start screen finish before the tab is tapped; the final screen dump is
        // part of the returned text, so callers can check the list.
        return run("wait 5000", "click rb_pic", "click 我的申请", "screen");
    }

    private String run(String... commands) {
        StringBuilder out = new StringBuilder();
        // The outputs are joined in order, so a contains check covers every command in the call,
        // not just the last one.
        for (String c : commands) out.append(d.run(c));
        return out.toString();
    }

    private JsonObject app(String id) {
        // Returns the server's row, or null once it has been removed, as deleteBySwipe checks
        // after a delete.
        return state.find("applications", "id", id);
    }

    /** Swipes a row of the loan list leftwards, which opens its menu, then taps the delete button. */
    private String swipeDelete(int row) {
        // button1 is the delete entry in the menu that the swipe opens, and order_confrim_delete
        // confirms it; without the confirm tap nothing is removed.
        return run("swipe listView " + row, "click button1", "click order_confrim_delete", "screen");
    }

    private JsonObject seed(String id, String product, long hoursAgo) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("mobile", MOBILE);
        a.addProperty("productid", product);
        a.addProperty("producttype", "2");
        a.addProperty("userbstate", "2");
        // Converts hours to milliseconds in long arithmetic, e.g. 2 hours gives 2 × 3600 × 1000 =
        // 7,200,000 ms before now.
        a.addProperty("time", System.currentTimeMillis() - hoursAgo * 3600 * 1000);
        // Returns whatever state.add returns for the new row.
        return state.add("applications", a);
    }

    @Test
    public void tabsSwitch() throws Exception {
        assertTrue(myApplications().contains("activity: com.iot.glb.ui.mine.loan.MineLoanActivity2"));
        run("click mine_card");
        String s = run("screen");
        // The seeded user has no card applications, so the card tab shows its empty text and none
        // of the loan rows.
        assertTrue(s.contains("您还没有信用卡申请"));
        assertFalse(s.contains("闪电借"));
        run("click mine_big");
        assertTrue(run("screen").contains("闪电借"));
    }

    @Test
    public void listsOwnApplicationsNewestFirstAndPages() throws Exception {
        String s = myApplications();
        ListView lv = (ListView) d.current().findViewById(R.id.listView);
        // Footer rows are subtracted so only applications are counted; the first page holds 10.
        assertEquals(10, lv.getCount() - lv.getFooterViewsCount()); // the first page
        run("scroll listView");
        // Scrolling loads the second page, which holds one row, so a11 ends up at index 10.
        assertEquals(11, lv.getCount() - lv.getFooterViewsCount());
        assertEquals("a11", ((com.iot.glb.bean.LoanList) lv.getItemAtPosition(10)).getId());
        // Positions in the dump show the order: a5 (5 h old) comes before a1 (30 h), which comes
        // before a3.
        int a5 = s.indexOf("月光救急"), a1 = s.indexOf("闪电借"), a3 = s.indexOf("个体经营贷");
        assertTrue(a5 >= 0 && a5 < a1 && a1 < a3);
        // a1's WeChat account appears in the dump as a quoted text.
        assertTrue(s.contains("\"sdj_kf\""));
    }

    @Test
    public void deleteBySwipe() throws Exception {
        myApplications();
        // Row 1 is a1 闪电借, since a5 is newer and sits at row 0.
        String s = swipeDelete(1);
        assertTrue(s.contains("toast: 删除成功"));
        assertFalse(s.contains("闪电借"));
        // Eleven rows less the deleted one leaves 10, all on the first page.
        assertTrue(s.contains("(10 items)")); // the ten left, on one page
        // The delete reached the server, not just the list.
        assertNull(app("a1"));
    }

    @Test
    public void deletingLastRowLeavesEmptyStateThatGoesToApply() throws Exception {
        // Leaves only a1, so the list has a single row.
        for (String id : new String[] {"a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "a10", "a11"}) state.remove("applications", "id", id);
        assertTrue(myApplications().contains("(1 items)"));
        // Row 0 is the only row left; deleting it must switch the list to its empty view.
        String s = swipeDelete(0);
        assertTrue(s.contains("您还没有贷款申请"));
        assertEquals(0, state.list("applications").size());
        // The empty view's button opens the loan suggestions.
        assertTrue(run("click go_apply").contains("started: com.iot.glb.ui.loan.suggest.LoanSuggestNewActivity"));
    }

    @Test
    public void openPicksDetailScreenByType() throws Exception {
        myApplications();
        // Row 1 (a1), row 2 (a3, type 4) and row 3 (a4, type 1) each open a different detail
        // class; the trailing newline keeps MineLoanDetailActivity from also matching the longer
        // class names.
        assertTrue(run("item listView 1").contains("started: com.iot.glb.ui.mine.loan.MineLoanDetailActivity\n"));
        run("back");
        assertTrue(run("item listView 2").contains("started: com.iot.glb.ui.mine.loan.MineLoanDetailActivity2"));
        run("back");
        assertTrue(run("item listView 3").contains("started: com.iot.glb.ui.mine.loan.MineLoanDetailActivityApp"));
    }

    /** 申请其他产品 goes by the application's largeloan: 0 the suggestions, 1 a template form, 2 the product, 3 otherurl. */
    @Test
    public void applyOtherProductByKind() throws Exception {
        myApplications();
        // Row 1 is a1, and rows 5 to 7 are a6 to a8, each paired with the class its 申请其他产品 button
        // should start.
        String[][] rows = {{"1", "loan.suggest.LoanSuggestActivity"}, {"5", "loan.speed.TemplateSixActivity"},
                {"6", "loan.speed.LittleLoanDetailActivity"}, {"7", "html.LittleLoanJumpActivity"}};
        for (String[] r : rows) {
            String out = run("item listView " + r[0], "click 申请其他产品");
            // Passing out as the message prints the whole output when the check fails.
            assertTrue(out, out.contains("started: com.iot.glb.ui." + r[1] + "\n"));
            // The product screen opened from row 6 shows the amount 5000.
            if (r[0].equals("6")) assertEquals("5000", ((android.widget.TextView) d.current().findViewById(R.id.product_detail_money)).getText().toString());
            if (r[0].equals("7")) assertTrue(run("screen").contains("url=http://127.0.0.1/lender/17?from=other"));
            // Finishing the started screen and then going back from the detail returns to the
            // list, so the next row position is still valid.
            d.current().finish();
            run("back");
        }
    }

    @Test
    public void applyOtherProductAndRepayWhenTheApplicationIsGone() throws Exception {
        myApplications();
        // The rows are removed after the list has loaded, so the list still shows them while the
        // server no longer has them.
        state.remove("applications", "id", "a1");
        state.remove("applications", "id", "a4");
        // After both taps on a1's detail, the detail screen must still be the current one.
        run("item listView 1", "click credit_shenqin", "click credit_huankuan2");
        assertEquals("MineLoanDetailActivity", d.current().getClass().getSimpleName());
        run("back", "item listView 3");
        // For a4, 申请其他产品 falls back to the suggestions even though its row is gone.
        assertTrue(run("click credit_shenqin").contains("started: com.iot.glb.ui.loan.suggest.LoanSuggestActivity"));
        run("back", "click credit_huankuan2");
        // Tapping repay on a4 leaves its detail screen open.
        assertEquals("MineLoanDetailActivityApp", d.current().getClass().getSimpleName());
    }

    @Test
    public void contactLender() throws Exception {
        myApplications();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the WeChat account copies it to the clipboard, which the next line reads back.
        assertTrue(run("click sdj_kf").contains("toast: 微信公众号复制成功"));
        assertEquals("sdj_kf", clip.getText().toString());
        // The phone number shown in the list is dialled through a system DIAL intent.
        assertTrue(run("click 4000000000").contains("system intent: action=android.intent.action.DIAL data=tel:4000000000"));
        run("item listView 1", "click credit_phone");
        // a1's lender is reached by WeChat, so credit_phone opens the WeChat dialog.
        assertTrue(run("screen").contains("dialog: com.iot.glb.widght.WeixinDialog"));
        assertTrue(run("click dialog_confirm_weixin").contains("toast: 复制到剪切板成功"));
        // Row 0 is a5, whose lender is reached by phone: its dialog shows the hotline and
        // confirming it dials.
        run("back", "item listView 0", "click credit_phone");
        assertTrue(run("screen").contains("咨询热线:4000000000"));
        assertTrue(run("click dialog_confirm_btn").contains("data=tel:4000000000"));
    }

    @Test
    public void cardApplicationsOpenProgress() throws Exception {
        JsonObject click = new JsonObject();
        click.addProperty("type", "card");
        click.addProperty("cardid", "c2");
        click.addProperty("mobile", MOBILE);
        click.addProperty("time", System.currentTimeMillis());
        // The card appears as applied for because of this click row; its id, assigned by the
        // server, is expected in the progress link.
        String id = state.add("clicks", click).get("id").getAsString();
        myApplications();
        run("click mine_card");
        assertTrue(run("screen").contains("出行联名卡"));
        String s = run("item listView 0", "screen");
        assertTrue(s.contains("started: com.iot.glb.ui.mine.loan.CreditCardSearchActivity"));
        // The progress link carries the click's id, not the card's.
        assertTrue(s.contains("url=http://127.0.0.1/card/2?progress=" + id));
    }

    /** A fling to the end of the card list (fling, then idle there) asks for the next page once. */
    @Test
    public void cardListsFlungToTheEndLoadTheNextPageOnce() throws Exception {
        // The seeded user has no card applications, so these 16 clicks give 15 on the first page
        // and 1 on the second.
        for (int i = 0; i < 16; i++) { // 16 cards applied for: two pages of 15
            // The copy keeps the seeded c1 row unchanged; only the id differs.
            JsonObject card = state.find("creditCards", "id", "c1").deepCopy();
            card.addProperty("id", "x" + i);
            state.add("creditCards", card);
            JsonObject click = new JsonObject();
            click.addProperty("type", "card");
            click.addProperty("cardid", "x" + i);
            click.addProperty("mobile", MOBILE);
            click.addProperty("time", System.currentTimeMillis());
            state.add("clicks", click);
        }
        myApplications();
        run("click mine_card");
        ViewPager pager = (ViewPager) d.current().findViewById(R.id.person_viewpager);
        ListView cards = null;
        // The pager holds the loan list as well as the card list; the list whose first item is a
        // MineCreditCard is taken, and cards stays null if none is found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView lv = (ListView) pager.getChildAt(i).findViewById(R.id.listView);
            if (lv.getItemAtPosition(0) instanceof MineCreditCard) cards = lv;
        }
        // 16 rows means the second page was loaded once and no row was added twice.
        assertEquals(16, flingToTheEnd(cards));
        // The activity name is used as it stands.
        d.run("open CreditCardSearchActyivity");
        assertEquals(16, flingToTheEnd((ListView) d.current().findViewById(R.id.listView)));
    }

    /** The rows after a fling to the list's end and the page it asks for. */
    private int flingToTheEnd(ListView lv) {
        // Moves to the last row, and the wait lets the list lay out there before the scroll events
        // arrive.
        lv.setSelection(lv.getCount() - 1);
        run("wait 20");
        // The listener comes from the Robolectric shadow, and it is fed a fling followed by idle,
        // as a real fling ending at the last row would do.
        AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        run("screen");
        // Footer rows are left out, so only cards are counted.
        return lv.getCount() - lv.getFooterViewsCount();
    }

    @Test
    public void detailShowsStatusAndTakesMessage() throws Exception {
        myApplications();
        // Row 1 is a1, which is still under review; yi_tongguo is the button for reporting it as
        // passed.
        String s = run("item listView 1", "screen");
        assertTrue(s.contains("\"审核中\"") && s.contains("贷款机构审核中，请保持手机畅通"));
        assertTrue(s.contains("yi_tongguo"));
        // Types the message and then sends it.
        assertTrue(run("text credit_qingsutext 请尽快审核", "click credit_qingsu").contains("toast: 倾诉成功"));
        // The first row of the server's exits list holds the message, with category 1.
        JsonObject exit = state.list("exits").get(0).getAsJsonObject();
        assertEquals("请尽快审核", exit.get("content").getAsString());
        assertEquals("1", exit.get("category").getAsString());
    }

    @Test
    public void urgeOnlyFrom24Hours() throws Exception {
        // n1 is 2 hours old, newer than a5, so it becomes row 0.
        seed("n1", "1", 2);
        myApplications();
        String s = run("item listView 0", "screen");
        // Urging opens 24 hours after the application: 24 − 2 = 22 h, less the seconds the test
        // has run, shows as 21:5x:xx; (?s) lets the dots span the dump's lines.
        assertTrue(s.matches("(?s).*\"加急催审\\(21:5\\d:\\d\\d\\)\" \\(disabled\\).*"));
        // Clicking the disabled button only reports that it is disabled.
        assertTrue(run("click credit_jiaji").contains("disabled"));
        // With n1 added the order is n1, a5, a1, so a1 is at row 2.
        run("back", "item listView 2"); // a1, 30 hours old
        s = run("click credit_jiaji", "screen");
        assertTrue(s.contains("toast: 催审成功") && s.contains("\"已催审\" (disabled)"));
        assertEquals("1", app("a1").get("userpress").getAsString());
        // n1 must have no urge recorded; a missing field counts as 0.
        assertEquals("0", app("n1").has("userpress") ? app("n1").get("userpress").getAsString() : "0");
    }

    @Test
    public void feedbackChangesKeptStatus() throws Exception {
        myApplications();
        // Reporting a1 as failed and confirming stores userbstate 4 and hides yi_tongguo.
        run("item listView 1", "click wei_tongguo");
        String s = run("click dialog_loan_confirm", "screen");
        assertTrue(s.contains("审核\n失败") && !s.contains("yi_tongguo"));
        assertEquals("4", app("a1").get("userbstate").getAsString());
        // Reporting a4 as received stores userbstate 6 and shows 放款成功.
        run("back", "item listView 3", "click yi_tongguo"); // a4, the app's own product
        assertTrue(run("click dialog_loan_confirm", "screen").contains("放款\n成功"));
        assertEquals("6", app("a4").get("userbstate").getAsString());
        run("back");
        // Reopening a1 shows the failed status that the server kept.
        assertTrue(run("item listView 1", "screen").contains("审核\n失败")); // as the stand-in keeps it
    }

    @Test
    public void detailRoutes() throws Exception {
        myApplications();
        run("item listView 1");
        // a1's lender is 1; the progress and repay links carry the application id a1.
        assertTrue(run("click credit_jingdu", "screen").contains("url=http://127.0.0.1/lender/1?progress=a1"));
        run("back");
        assertTrue(run("click credit_huankuan2", "screen").contains("url=http://127.0.0.1/lender/1?repay=a1"));
        run("back");
        assertTrue(run("click credit_help").contains("started: com.iot.glb.ui.creditcard.CreditGuideActivity"));
        run("back");
        assertTrue(run("click credit_shenqin").contains("started: com.iot.glb.ui.loan.suggest.LoanSuggestActivity"));
    }

    @Test
    public void detail2ShowsAndUrges() throws Exception {
        myApplications();
        // Row 2 is a3, shown by MineLoanDetailActivity2 with amount and term units.
        String s = run("item listView 2", "screen");
        assertTrue(s.contains("\"个体经营贷\"") && s.contains("\"万\"") && s.contains("\"个月\"") && s.contains("\"审核中\""));
        // The urge is stored on a3 itself.
        assertTrue(run("click creditloan_detail_chui").contains("toast: 催审成功"));
        assertEquals("1", app("a3").get("userpress").getAsString());
    }

    @Test
    public void scheduleShowsSummaryAndOpensProgress() throws Exception {
        myApplications();
        // Row 0 is a5; its 进度 button opens ScheduleActivity with the product, its 1000 元 amount
        // and a link to lender 13's progress page.
        run("item listView 0");
        String s = run("click credit_jingdu", "screen");
        assertTrue(s.contains("started: com.iot.glb.ui.mine.loan.ScheduleActivity"));
        assertTrue(s.contains("\"月光救急\"") && s.contains("\"1000\"") && s.contains("\"元\""));
        assertTrue(run("click 查看申请进度详情", "screen").contains("url=http://127.0.0.1/lender/13?progress=a5"));
    }

    @Test
    public void repaymentPlanIsSavedAndShownAgain() throws Exception {
        myApplications();
        // Row 4 is a2, the received loan, whose reminder is still unset.
        run("item listView 4");
        String s = run("click 设置还款提醒(未设置)", "screen");
        assertTrue(s.contains("\"工薪快贷\"") && s.contains("\"5\"") && s.contains("\"12\""));
        // Each picker is confirmed with dialog_confirm_btn; the monthly amount is 460, the
        // repayment day the 3rd and the reminder day the 1st.
        run("text pay_monthMoney 460", "click pay_day", "click 3日", "click dialog_confirm_btn");
        run("click pay_noticeday", "click 1日", "click dialog_confirm_btn");
        assertTrue(run("click pay_notice").contains("toast: 设置提醒成功"));
        // The plan is saved on a2's row under repay.
        JsonObject plan = app("a2").getAsJsonObject("repay");
        assertEquals("460", plan.get("monthlyrepayamount").getAsString());
        assertEquals("3", plan.get("monthlyrepayday").getAsString());
        assertEquals("1", plan.get("isprompt").getAsString());
        // Two backs leave the reminder screen and the detail; reopening a2 shows the label (已设置)
        // and the saved values.
        run("back", "back", "item listView 4");
        s = run("click 设置还款提醒(已设置)", "screen");
        assertTrue(s.contains("\"460\"") && s.contains("每月3日") && s.contains("每月1日"));
    }
}
