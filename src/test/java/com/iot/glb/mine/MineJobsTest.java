/*
 * Robolectric tests of login, the mine tab, its menu screens and the profile editors, each
 * checking both the driver's output and the rows the stub server holds. Most tests call login,
 * which runs start (clear prefs, launch, wait out the splash), requests a code for the number,
 * reads that code back from the stub and logs in before switching to the mine tab. Tests that need
 * a seeded user or unread messages add those stub rows before login. run appends the outputs of
 * several driver commands so one contains check covers a whole sequence, and tab draws the window
 * after a tab click so the pager's scroll completes. Nothing in this class restarts the stub, and
 * each test uses a different phone number.
 */
package com.iot.glb.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calvovo.jielema.R;
import com.google.gson.JsonObject;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.host.AppDriver;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.stub.StubServer;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login, the mine tab and its screens, and the one-page profile editor. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private AppDriver d;
    /**
     * One temp file reused by every tab call; it is only written so the window gets drawn.
     */
    private String shotFile = new java.io.File(System.getProperty("java.io.tmpdir"), "mine-tab.png").getPath();

    @Test
    public void loginRefusesBadInputAndWrongCodeThenLogsIn() {
        // start rather than login, so the login screen is reached while logged out.
        start();
        run("click rb_pic");
        // The checks come in order: empty phone, wrong length, empty code, code not four digits;
        // each line adds the one missing piece.
        assertTrue(run("click login").contains("toast: 手机号不能为空"));
        assertTrue(run("text login_name 1380013", "click login").contains("toast: 手机号应为11位"));
        assertTrue(run("text login_name 13900000001", "click login").contains("toast: 验证码不能为空"));
        assertTrue(run("text login_pass 123", "click login").contains("toast: 短信验证码为4位"));
        // After a code is requested the button shows a 60 second countdown and is disabled.
        assertTrue(run("click login_getMessage", "screen").contains("login_getMessage \"60\" (disabled)"));
        String code = StubServer.state().smsCode("13900000001");
        String wrong = code.equals("0000") ? "1111" : "0000";
        assertTrue(run("text login_pass " + wrong, "click login").contains("toast: 验证码错误"));
        // A wrong code leaves no member token stored.
        assertEquals("", UserInfoPref.getInstance().getMemberToken());
        assertTrue(run("text login_pass " + code, "click login").contains("finished: com.iot.glb.ui.login.LoginActivity"));
        String token = UserInfoPref.getInstance().getMemberToken();
        // The stored token resolves, in the stub, to the user with the number just used.
        assertEquals("13900000001", StubServer.state().user(token).get("mobile").getAsString());
        assertEquals("13900000001", UserInfoPref.getInstance().getUserName());
        // The analytics profile id is set on login; logoutClearsTheUser checks it becomes null
        // again.
        assertTrue(MobclickAgent.getProfileId() != null);
    }

    @Test
    public void mineTabShowsUserAndKeepsLinks() {
        // The user row is added before login so the mine tab shows its name.
        JsonObject user = new JsonObject();
        user.addProperty("mobile", "13900000002");
        user.addProperty("name", "张三");
        StubServer.state().add("users", user);
        login("13900000002");
        String screen = run("screen");
        // The number is shown with its middle four digits masked.
        assertTrue(screen.contains("mine_info_name \"张三\"") && screen.contains("mine_info_phone \"139****0002\""));
        // The invite link stored after login carries the user's number as a query parameter.
        assertEquals("http://127.0.0.1/h5/invite.html?mobile=13900000002", CreditApplication.getValue("inviteurl"));
        assertTrue(UserInfoPref.getInstance().getPersonMessage().contains("张三"));
    }

    @Test
    public void menuOpensEachScreenAndRecordsEvents() {
        login("13900000003");
        // Items 0 to 4 of mine_list open these screens, named relative to com.iot.glb.ui.mine.
        String[] screens = {"loan.MineLoanActivity2", "BrowseActivity", "personmessage.MineMessageActivity",
                "xiaoxi.MyNoticeActivityNew", "MySettingActivity"};
        for (int i = 0; i < screens.length; i++) {
            assertTrue(run("item mine_list " + i).contains("started: com.iot.glb.ui.mine." + screens[i]));
            run("back");
        }
        StringBuilder modules = new StringBuilder();
        for (com.google.gson.JsonElement e : StubServer.state().list("events")) {
            JsonObject o = e.getAsJsonObject();
            // Only this number's events are kept, and endsWith is used because earlier events for
            // it may come first.
            if (o.has("mobile") && "13900000003".equals(o.get("mobile").getAsString())) modules.append(o.get("module").getAsString()).append(' ');
        }
        // applications, browse, profile, messages, settings
        assertTrue(modules.toString(), modules.toString().endsWith("4001 2010 4010 4011 4012 "));
    }

    @Test
    public void profileTabsSaveAndEarnGold() {
        login("13900000004");
        // Item 2 of the mine list is the profile screen.
        run("item mine_list 2", "text mine_message_name 李四", "text mine_message_id 110101199001011234");
        assertTrue(run("click mine_message_city", "item country_lvcountry 1").contains("finished: com.iot.glb.ui.loan.big.CountryChooseActivity"));
        run("click mine_message_married", "item choose_list 1");
        assertTrue(run("screen").contains("mine_message_city \"上海\""));
        // Saving the first tab gives 4 gold; the asset tab below gives 1 more, making the stored
        // total 5.
        assertTrue(run("click mine_message_save").contains("toast: 增加金币4个"));
        tab("zican_message");
        run("click loan_hasXinyogka", "item choose_list 1");
        assertTrue(run("click mine_message_next").contains("toast: 增加金币1个"));
        JsonObject user = StubServer.state().find("users", "mobile", "13900000004");
        assertEquals("已婚", user.get("ismarry").getAsString());
        assertEquals("有", user.get("havacreditcard").getAsString());
        assertEquals("5", user.get("gold").getAsString());
        // Going back shows the mine tab with the saved name.
        assertTrue(run("back", "screen").contains("mine_info_name \"李四\""));
        assertTrue(UserInfoPref.getInstance().getPersonMessage().contains("上海"));
    }

    @Test
    public void browseListsOpenedProductsAndAppliesToOne() {
        login("13900000005");
        // Opening a product from the home tab is what puts it in the browse list read below.
        tab("rb_map");
        assertTrue(run("item home_listView 1").contains("started: com.iot.glb.ui.loan.speed.LittleLoanDetailActivity"));
        run("back");
        tab("rb_pic");
        assertTrue(run("item mine_list 1", "screen").contains("my_news_listView (1 items)"));
        assertTrue(run("item my_news_listView 0").contains("started: com.iot.glb.ui.html.LittleLoanJumpActivity"));
        JsonObject applied = StubServer.state().find("applications", "mobile", "13900000005");
        // Applying from the browse list stores amount 3000 and term 12 for this number.
        assertEquals("3000 12", applied.get("loanamount").getAsString() + " " + applied.get("loanlong").getAsString());
    }

    @Test
    public void messagesListMarkReadAndOpen() {
        // A type 2 message with a web link and a type 1 message with a product id are stored
        // unread; the first is kept to check its read flag later.
        JsonObject activity = news("13900000006", "2", "url", "http://127.0.0.1/h5/news/welcome.html");
        news("13900000006", "1", "productid", "1");
        login("13900000006");
        run("wait 60000"); // the message service asks the counts again
        // Only the type 2 message counts as an activity, so the count is 1.
        assertEquals(1, UserInfoPref.getInstance().getActivityCount());
        assertTrue(run("item mine_list 3", "screen").contains("my_news_listView (1 items)"));
        assertTrue(run("item my_news_listView 0", "screen").contains("url=http://127.0.0.1/h5/news/welcome.html"));
        // Opening the message marks its stub row read and clears the unread activity count.
        assertEquals("1", activity.get("isread").getAsString());
        assertEquals(0, UserInfoPref.getInstance().getActivityMessage());
        // The web page's goOrganizationOnAndroid call with product id 1 opens that product's
        // detail screen.
        assertTrue(run("js organization goOrganizationOnAndroid 1").contains("started: com.iot.glb.ui.loan.speed.LittleLoanDetailActivity"));
        run("back", "back");
        tab("mine_message");
        assertTrue(run("item my_news_listView 0").contains("started: com.iot.glb.ui.loan.speed.LittleLoanDetailActivity"));
        // Opening the type 1 message from the other tab clears the user message count.
        assertEquals(0, UserInfoPref.getInstance().getUserMessage());
    }

    @Test
    public void unreadCountReachesTheMineTab() {
        news("13900000007", "1", "title", "系统通知");
        login("13900000007");
        run("wait 60000");
        assertEquals(1, UserInfoPref.getInstance().getMessageCount());
        // Row 3 of mine_list is the messages entry, the one whose notice dot should show.
        ViewGroup row = (ViewGroup) ((ViewGroup) d.current().findViewById(R.id.mine_list)).getChildAt(3);
        assertEquals(View.VISIBLE, row.findViewById(R.id.yt_mine_item_notice).getVisibility());
    }

    @Test
    public void settingsScreens() {
        login("13900000008");
        run("item mine_list 4");
        // Item 0 of the settings list shows the version.
        assertTrue(run("item mine_list 0", "screen").contains("publish_metting_show \"v1.0.0\""));
        run("back", "item mine_list 1");
        assertTrue(run("click send").contains("toast: 反馈内容为空"));
        assertTrue(run("click suggest_tv1", "click suggest_tv3", "text suggestion 很好用", "click send").contains("toast: 反馈成功"));
        // The two tapped tags and the typed text are stored joined by ------ in the order chosen.
        assertEquals("产品太少------审核太慢------很好用", StubServer.state().find("feedbacks", "mobile", "13900000008").get("content").getAsString());
        // Item 2's dialog confirm sends a dial intent for the service number.
        run("back", "item mine_list 2", "click dialog_confirm_btn");
        assertEquals("tel:400-000-0000", d.lastSystemIntent().getDataString());
        assertTrue(run("item mine_list 3", "screen").contains("dialog: com.iot.glb.widght.TeamWorkDialog"));
        run("click dialog_confirm", "item mine_list 4");
        // Item 4 opens the app's store page through a market intent.
        assertTrue(d.lastSystemIntent().getDataString().startsWith("market://details?id="));
        // Item 5 leaves MySettingActivity as the current screen.
        assertTrue(run("item mine_list 5", "screen").contains("activity: com.iot.glb.ui.mine.MySettingActivity"));
    }

    @Test
    public void logoutClearsTheUser() {
        login("13900000009");
        run("item mine_list 4");
        String out = run("click exit");
        assertTrue(out.contains("started: com.iot.glb.ui.login.LoginActivity") && out.contains("finished: com.iot.glb.ui.mine.MySettingActivity"));
        UserInfoPref pref = UserInfoPref.getInstance();
        // Concatenating the four values and comparing with "" proves each one is empty; a null
        // would add the text "null" and fail.
        assertEquals("", pref.getMemberToken() + pref.getUserName() + pref.getPassWord() + pref.getPersonMessage());
        assertEquals(0, pref.getUserMessage());
        assertNull(MobclickAgent.getProfileId());
        run("back"); // the exit broadcast took MainActivity back to the home tab
        assertEquals(0, ((ViewPager) d.current().findViewById(R.id.appcenter_viewpager)).getCurrentItem());
    }

    @Test
    public void onePageProfileSavesAndReturnsToMain() {
        login("13900000010");
        // In this editor, identity item 0, city item 0 and car item 1 are stored as 上班族, 北京 and
        // 名下有车, checked below.
        run("open mine.personmessage.MineMessagePersonActivity", "text mine_message_name 王五", "click mine_message_shenfen", "item choose_list 0");
        run("click mine_message_city", "item country_lvcountry 0", "click loan_car", "item choose_list 1");
        String out = run("click mine_message_save");
        assertTrue(out.contains("toast: 修改成功") && out.contains("finished: com.iot.glb.ui.mine.personmessage.MineMessagePersonActivity"));
        assertEquals("com.iot.glb.ui.main.MainActivity", d.current().getClass().getName());
        JsonObject user = StubServer.state().find("users", "mobile", "13900000010");
        assertEquals("上班族 北京 名下有车", user.get("usertype").getAsString() + " " + user.get("citycode").getAsString() + " " + user.get("havacar").getAsString());
    }

    @Test
    public void onePageProfileKeepsANewEducation() {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", "13900000011");
        user.addProperty("education", "大专");
        StubServer.state().add("users", user);
        login("13900000011");
        // The saved profile JSON is handed to the editor as its UserBorrower extra, so the seeded
        // education appears before it is changed.
        run("open mine.personmessage.MineMessagePersonActivity usermessage:com.iot.glb.bean.UserBorrower=" + UserInfoPref.getInstance().getPersonMessage());
        run("click mine_message_wenhua", "item choose_list 3", "click mine_message_save");
        // Education item 3 is stored as 本科, replacing the seeded 大专.
        assertEquals("本科", StubServer.state().find("users", "mobile", "13900000011").get("education").getAsString());
    }

    /** An unread message of the type for the number, with one more field. */
    private static JsonObject news(String mobile, String type, String field, String value) {
        JsonObject n = new JsonObject();
        n.addProperty("mobile", mobile);
        n.addProperty("type", type);
        n.addProperty("isread", "0");
        n.addProperty(field, value);
        // Returns the row added to the news list; messagesListMarkReadAndOpen reads its isread
        // field from it later.
        return StubServer.state().add("news", n);
    }

    private void start() {
        UserInfoPref.getInstance().clear(); // the prefs object outlives a test
        UserInfoPref.getInstance().setIsFirstIn(false);
        d = AppDriver.start();
        // 2100 ms covers the splash before the first click.
        run("wait 2100");
    }

    /** From the start, the mine tab's login with the code the stand-in sent; then the mine tab. */
    private void login(String phone) {
        start();
        run("click rb_pic", "text login_name " + phone, "click login_getMessage");
        // The code is read only after login_getMessage, once the stub has made one for this
        // number.
        run("text login_pass " + StubServer.state().smsCode(phone), "click login");
        tab("rb_pic");
    }

    /**
     * Clicks a tab over a pager: its smooth scroll ends only when the window is drawn after the time
     * it takes (the driver draws for "shot").
     */
    private String tab(String id) {
        // The wait lets the scroll run for its time and the shot then draws the window, which
        // completes it.
        return run("click " + id, "wait 1000", "shot " + shotFile);
    }

    private String run(String... commands) {
        StringBuilder out = new StringBuilder();
        // Outputs are appended in command order, so a check can match text from any command in the
        // sequence.
        for (String c : commands) out.append(d.run(c));
        return out.toString();
    }
}
