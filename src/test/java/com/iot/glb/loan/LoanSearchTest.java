/*
 * Robolectric tests that drive the app with AppDriver text commands against a freshly restarted
 * StubServer, then read the product ListView, the user prefs and the stub's recorded rows to check
 * the loan search screen. Each test begins in toMain, which restarts the stub, wipes app data and
 * prefs and waits out the splash; search then opens LittleLoanActivity from the home menu. names
 * lists only the Product rows between header and footer views, tap turns a product name into a
 * list item command, and last returns the newest row of a stub list.
 */
package com.iot.glb.loan;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iot.glb.bean.Product;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.host.AppDriver;
import com.iot.glb.host.Start;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Loan tab and LittleLoanActivity: user groups, amount and term filters, sort, paging, opening a product. */
@RunWith(RobolectricTestRunner.class)
public class LoanSearchTest {

    /**
     * Driver for the running test, rebuilt by start before every test so no screen state carries
     * over.
     */
    AppDriver d;

    @Before
    public void start() throws Exception {
        d = toMain();
    }

    /** A fresh stand-in (on the port the driver uses) and install, past the splash to the main screen. */
    static AppDriver toMain() throws Exception {
        // Restarting the stub on the port Start.ensureServer reports resets its lists, so clicks
        // and applications from an earlier test are not seen by the last and names helpers.
        StubServer.start(URI.create(Start.ensureServer()).getPort());
        CreditApplication.clearData();
        UserInfoPref.getInstance().clear();
        // Blanking the group and the amount and term keys makes every test begin with no filter
        // chosen; setIsFirstIn(false) keeps the app off its first-run path.
        UserInfoPref.getInstance().setIsFirstIn(false).setFitPeople("").setLoanMoney("").setLoanLimit("")
                .setLoanMoneyBig("").setLoanLimitBig("");
        AppDriver d = AppDriver.start();
        d.run("wait 2500");
        return d;
    }

    /** The loan search screen from the home menu. */
    static void search(AppDriver d) {
        // The driver's output for a click names any activity it started, so the check fails if the
        // menu entry opens some other screen.
        assertTrue(d.run("click 贷款搜索").contains("started: com.iot.glb.ui.loan.speed.LittleLoanActivity"));
    }

    static List<String> names(AppDriver d) {
        ListView lv = (ListView) d.current().findViewById(R.id.company_loan_listView);
        List<String> n = new ArrayList<>();
        // Starting at the header count and stopping before the footers means only Product items
        // are cast, so the paging footer shown while more pages remain is never counted.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            n.add(((Product) lv.getItemAtPosition(i)).getName());
        }
        return n;
    }

    /** Taps the product of that name; returns what happened. */
    static String tap(AppDriver d, String name) {
        // The item position passed is the name's index in names plus one: the first product, index
        // 0, becomes item 1; a name not in the list gives item 0.
        return d.run("item company_loan_listView " + (names(d).indexOf(name) + 1));
    }

    static String text(AppDriver d, int id) {
        return ((TextView) d.current().findViewById(id)).getText().toString();
    }

    @Test
    public void groupTabLoadsOptionsSearchesAndIsSaved() {
        d.run("click rb_site");
        for (int i = 0; i < 10; i++) { // the pager scrolls smoothly: let frames be drawn
            d.run("wait 100");
            View root = d.current().getWindow().getDecorView();
            // Drawing the decor view into a bitmap of its own size runs a real draw pass, and ten
            // rounds of 100 ms give the pager about a second to settle before the next click.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        d.run("click little_scoole");
        // Choosing this group stores "2" as the fit-people pref, and the amount label and product
        // list change with it.
        assertEquals("2", UserInfoPref.getInstance().getFitPeople());
        assertEquals("3000元", text(d, R.id.company_money));
        assertTrue(names(d).contains("学生白条"));
        assertFalse(names(d).contains("工薪快贷")); // 上班族 only
        d.run("click little_geti");
        // Switching group switches the default amount label from 3000元 to 2万 and replaces the
        // whole list, checked here in its exact order.
        assertEquals("2万", text(d, R.id.company_money));
        assertEquals(Arrays.asList("个体经营贷", "保单贷", "房抵贷", "车主贷", "信用大额贷", "商户流水贷"), names(d));
    }

    @Test
    public void amountAndTermFilterKeepProductsHoldingThem() {
        search(d);
        d.run("click company_money");
        d.run("item choose_list 6"); // 20000元
        // The pref holds the bare number, without the 元 shown in the picker.
        assertEquals("20000", UserInfoPref.getInstance().getLoanMoney());
        assertEquals(Arrays.asList("工薪快贷", "个体经营贷", "保单贷", "商户流水贷", "安心分期", "薪享贷", "工资贷"), names(d));
        d.run("click company_month");
        d.run("item choose_list 5"); // 36个月
        // The term filter is applied on top of the amount filter, so only two of the seven
        // products left above remain.
        assertEquals(Arrays.asList("保单贷", "安心分期"), names(d));
    }

    @Test
    public void sortOrdersTheList() {
        search(d);
        // Each sort choice is reached by reopening the filter menu with right_button first.
        d.run("click right_button");
        d.run("click filter_lilv");
        assertEquals("学生白条", names(d).get(0)); // lowest rate
        d.run("click right_button");
        d.run("click filter_chenggonglv");
        assertEquals("闪电借", names(d).get(0)); // highest pass rate
        d.run("click right_button");
        d.run("click filter_sudu");
        assertEquals("学生白条", names(d).get(0)); // fastest payout (1 h, first listed)
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheEnd() {
        search(d);
        // The first page holds ten products.
        assertEquals(10, names(d).size());
        d.run("scroll company_loan_listView");
        // 19 is the first page's 10 plus 9 more from the second page.
        assertEquals(19, names(d).size()); // the last page: the footer goes, paging stops
        ListView lv = (ListView) d.current().findViewById(R.id.company_loan_listView);
        assertEquals(0, lv.getFooterViewsCount());
        // A second scroll at the end must add nothing, since no footer is left to trigger paging.
        d.run("scroll company_loan_listView");
        assertEquals(19, names(d).size());
    }

    @Test
    public void tappingAProductRecordsTheClickAndOpensItsScreen() {
        search(d);
        // Products open different screens by their kind; the sequence below covers detail, speed
        // detail, web jump and step-one forms.
        assertTrue(tap(d, "闪电借").contains("started: com.iot.glb.ui.loan.speed.LittleLoanDetailActivity"));
        JsonObject click = last("clicks");
        assertEquals("1", click.get("productid").getAsString());
        // The id of the recorded click row must equal the imageclickid of the Product handed to
        // the detail screen, which ties the screen to that recorded click.
        assertEquals(click.get("id").getAsString(), d.current().getIntent().<Product>getParcelableExtra("product").getImageclickid());
        d.run("back");
        assertTrue(tap(d, "工薪快贷").contains("started: com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity"));
        d.run("back");
        assertTrue(tap(d, "极速现金").contains("started: com.iot.glb.ui.html.LittleLoanJumpActivity"));
        d.run("back");
        // The little_geti group holds the products tapped next, which are not in the default list.
        d.run("click little_geti");
        assertTrue(tap(d, "个体经营贷").contains("started: com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity"));
        d.run("back");
        assertTrue(tap(d, "保单贷").contains("started: com.iot.glb.ui.loan.big.LoanStep1Activity"));
        d.run("back");
        assertTrue(tap(d, "商户流水贷").contains("started: com.iot.glb.ui.loan.speed.LittleLoanDetailActivity"));
    }

    static JsonObject last(String list) {
        List<JsonElement> rows = new ArrayList<>();
        StubServer.state().list(list).forEach(rows::add);
        // The newest row is the last one the stub holds; an empty list makes rows.get(-1) throw
        // IndexOutOfBoundsException.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }
}
