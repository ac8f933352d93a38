/*
 * Opens big-loan screens directly with driver commands and checks their filters, paging and
 * product detail against the StubServer's products. start restarts the server at the driver's
 * port, clears CreditApplication data and the user preferences so the app runs logged out and past
 * the guide, then starts the app and waits. The helpers read TextViews, collect product names
 * while skipping header and footer rows, and tap a product by name. Some tests add copies of
 * server products to force a second page, then scroll to load it. The detail checks cover clamping
 * of the typed amount, the interest shown, and the values stored in CreditApplication when
 * applying.
 */
package com.iot.glb.suggest;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.google.gson.JsonObject;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Product;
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

/** The big-loan screens nothing starts (opened as a launcher would): lists over SearchProduct, product detail. */
@RunWith(RobolectricTestRunner.class)
public class BigLoanTest {

    AppDriver d;

    @Before
    public void start() throws Exception {
        // Restarting gives each test the data file's products, including before the copies the
        // tests add.
        StubServer.start(URI.create(Start.ensureServer()).getPort()); // a fresh stand-in where the driver looks
        CreditApplication.clearData();
        // Clearing the preferences logs the user out; setIsFirstIn(false) is then set again so the
        // guide is skipped.
        UserInfoPref.getInstance().clear();
        UserInfoPref.getInstance().setIsFirstIn(false);
        d = AppDriver.start();
        // Waits until the start screen has finished before any screen is opened.
        d.run("wait 2500");
    }

    String text(int id) {
        return ((TextView) d.current().findViewById(id)).getText().toString();
    }

    void opens(String command, String activity) {
        String out = d.run(command);
        assertTrue(out, out.contains("started: com.iot.glb.ui." + activity));
    }

    ListView list(int id) {
        return (ListView) d.current().findViewById(id);
    }

    List<String> names(int listId) {
        ListView lv = list(listId);
        List<String> n = new ArrayList<>();
        // Only rows between the headers and the footers are products; each one is cast to Product.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            n.add(((Product) lv.getItemAtPosition(i)).getName());
        }
        return n;
    }

    /** Taps the product of that name (the lists have one header row). */
    void tap(int listId, String name, String activity) {
        // The list position is the name's index plus 1 for the header; a missing name gives index
        // −1, which selects the header.
        opens("item " + d.current().getResources().getResourceEntryName(listId) + " " + (names(listId).indexOf(name) + 1), activity);
    }

    @Test
    public void companyLoanTabsAmountPagingAndTheProductDetail() {
        int lv = R.id.company_loan_listView;
        opens("open CompanyLoanActivity", "loan.big.CompanyLoanActivity");
        // With nothing chosen, the screen shows 2万 for 12 months.
        assertEquals("2万", text(R.id.company_money));
        assertEquals("12个月", text(R.id.company_month));
        assertEquals(Arrays.asList("保单贷"), names(lv)); // 信用, 2万 for 12 months
        d.run("click company_chuangye");
        assertEquals(Arrays.asList("个体经营贷", "商户流水贷"), names(lv));
        d.run("click company_money");
        // Position 4 of the amount picker is 10万.
        d.run("item choose_list 4"); // 10万
        JsonObject car = StubServer.state().find("products", "id", "9");
        // Copies of product 9 without an id get new ids from the server; with the existing
        // mortgage products this gives 12.
        for (int i = 0; i < 10; i++) { // 12 mortgage products: two pages
            JsonObject c = car.deepCopy();
            c.remove("id");
            StubServer.state().add("products", c);
        }
        d.run("click company_diya");
        // The first page holds 10, led by 房抵贷.
        assertEquals(10, names(lv).size());
        assertEquals("房抵贷", names(lv).get(0));
        d.run("scroll " + d.current().getResources().getResourceEntryName(lv));
        assertEquals(12, names(lv).size());
        // After the last page is loaded, no footer is left.
        assertEquals(0, list(lv).getFooterViewsCount());
        tap(lv, "房抵贷", "loan.big.ProductDetailActivity");
        assertEquals("房抵贷", text(R.id.product_detail_name));
        assertEquals("10-100万", text(R.id.product_detail_fanwei));
        assertEquals("10", text(R.id.product_detail_money));
        // A typed value below the minimum is kept while typing.
        d.run("text product_detail_money 2"); // the first digit of 25万, below the minimum
        assertEquals("2", text(R.id.product_detail_money));
        d.run("text product_detail_money .");
        d.run("click product_detail_daikuan_month");
        d.run("item choose_list 1");
        assertEquals("24个月", text(R.id.product_detail_daikuan_month));
        d.run("text product_detail_money 200");
        // 200 is above the product's 100万 maximum and is shown as 100.0.
        assertEquals("100.0", text(R.id.product_detail_money)); // clamped to the product's maximum
        d.run("click product_detail_daikuan_month");
        d.run("item choose_list 2");
        assertEquals("36个月", text(R.id.product_detail_daikuan_month));
        // 100万 at 0.4% a month over 36 months, equal instalments: 2.9923万 a month, 107.57万 in all
        assertEquals("7.6", text(R.id.product_detail_lixi));
        d.run("text product_detail_money 5");
        opens("click product_detail_shenqing", "loan.big.LoanStep1Activity");
        // The amount 5 is below the 10万 minimum, so applying stores 10.0, along with the 36-month
        // term.
        assertEquals("10.0", CreditApplication.get("loan_money")); // raised to the minimum
        assertEquals("36", CreditApplication.get("loan_limit"));
        // The key, trailing space included, is read as it stands; this product's templet is 3.
        assertEquals("3", CreditApplication.get("templet "));
        d.run("back");
        d.run("back");
        d.run("click company_chuangye");
        tap(lv, "个体经营贷", "loan.big.ProductDetailActivity");
        // 个体经营贷 has templet 5, so applying opens TemplateFiveActivity.
        opens("click product_detail_shenqing", "loan.TemplateFiveActivity"); // templet 5
        d.run("back");
        d.run("back");
        // A product with no templet opens the small-loan detail instead of ProductDetailActivity.
        tap(lv, "商户流水贷", "loan.speed.LittleLoanDetailActivity"); // no templet
    }

    @Test
    public void bigResultsPageInWanAndOpenTheDetail() {
        int lv = R.id.my_base_listview;
        // Opened with an empty product page; the list fills only after the scroll below.
        opens("open LoanSearchResultBigActivity product={pageNumber:0,pageSize:10,total:1,rows:[]}",
                "loan.LoanSearchResultBigActivity");
        assertEquals("2万", text(R.id.company_money));
        // The scroll loads the first page for 2万 and 12 months; it holds all three products, so no
        // footer remains.
        d.run("scroll " + d.current().getResources().getResourceEntryName(lv)); // the first page: 2万, 12 months
        assertEquals(Arrays.asList("个体经营贷", "保单贷", "商户流水贷"), names(lv));
        assertEquals(0, list(lv).getFooterViewsCount()); // the last page
        d.run("click company_money");
        d.run("item choose_list 4"); // 10万
        // At 10万, 6 products fit.
        assertEquals(6, names(lv).size());
        tap(lv, "保单贷", "loan.big.ProductDetailActivity");
        assertEquals("10", text(R.id.product_detail_money));
        // the orphan twin of the suggestion results opens with its amount and term pickers
        opens("open loan.LoanSearchResultActivity product={rows:[]}", "loan.LoanSearchResultActivity");
        assertEquals("3000元", text(R.id.company_money));
        // Four copies of product 1 bring the products at 3000元 for 12 months to 11, one more than
        // a page.
        JsonObject quick = StubServer.state().find("products", "id", "1");
        for (int i = 0; i < 4; i++) { // 11 products of 3000元 for 12 months: two pages
            JsonObject c = quick.deepCopy();
            c.remove("id");
            StubServer.state().add("products", c);
        }
        d.run("click company_money");
        d.run("item choose_list 3"); // 3000元
        // The first page holds 10, and the scroll adds the eleventh.
        assertEquals(10, names(lv).size());
        d.run("scroll " + d.current().getResources().getResourceEntryName(lv));
        assertEquals(11, names(lv).size());
        // The last row, index 10, is 闪电借.
        assertEquals("闪电借", names(lv).get(10));
    }

    @Test
    public void companyLoanTestListsTheBigLoans() {
        opens("open CompanyLoanTestActivity", "CompanyLoanTestActivity");
        // The test screen lists the big-loan products without any filter being chosen.
        assertEquals(Arrays.asList("个体经营贷", "保单贷", "商户流水贷"), names(R.id.my_base_listview));
        String screen = d.run("screen");
        assertTrue(screen, screen.contains("\"1560.00元\"")); // 个体经营贷's interest on 2万 for 12 months
    }
}
