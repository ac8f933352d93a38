package com.iot.glb.suggest;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.calvovo.jielema.R;
import com.google.gson.JsonElement;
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

/** 贷款推荐 (the form, saved filter, SMS login, matching products) and the suggestion category screens. */
@RunWith(RobolectricTestRunner.class)
public class SuggestTest {

    AppDriver d;

    @Before
    public void start() throws Exception {
        StubServer.start(URI.create(Start.ensureServer()).getPort()); // a fresh stand-in where the driver looks
        CreditApplication.clearData();
        UserInfoPref.getInstance().clear();
        UserInfoPref.getInstance().setIsFirstIn(false);
        LocationClient.setMockLocation("上海", 31.2, 121.5);
        d = AppDriver.start();
        d.run("wait 2500"); // splash, then the main screen
    }

    String text(int id) {
        return ((TextView) d.current().findViewById(id)).getText().toString();
    }

    /** Picks the option at that position in the form's choice dialog opened by the view. */
    void pick(String view, int position) {
        d.run("click " + view);
        d.run("item choose_list " + position);
    }

    /** The product names the list shows (header and footer rows left out). */
    List<String> names() {
        ListView lv = (ListView) d.current().findViewById(R.id.my_base_listview);
        List<String> n = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            n.add(((Product) lv.getItemAtPosition(i)).getName());
        }
        return n;
    }

    /** Runs the command and checks that it starts that activity (package under com.iot.glb.ui). */
    void opens(String command, String activity) {
        String out = d.run(command);
        assertTrue(out, out.contains("started: com.iot.glb.ui." + activity));
    }

    static JsonObject last(String list) {
        List<JsonElement> rows = new ArrayList<>();
        StubServer.state().list(list).forEach(rows::add);
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    @Test
    public void recommendationFormLogsInSavesTheFilterAndPrefillsItNextTime() {
        opens("click 贷款推荐", "loan.LoanHomeSuggestActivity");
        assertEquals("3000", text(R.id.loan_money)); // the options' defaults
        assertEquals("12个月", text(R.id.loan_time));
        assertEquals("上海", text(R.id.loan_city)); // from the location
        opens("click loan_city", "loan.big.CountryChooseActivity"); // or chosen
        String city = d.current().getResources().getStringArray(R.array.country_cities)[2];
        d.run("item country_lvcountry 2");
        assertEquals(city, text(R.id.loan_city));
        d.run("text loan_realname 张三");
        d.run("text loan_idcard 11010519491231002X");
        pick("loan_zhiye", 0); // 上班族
        pick("loan_creditcard", 0); // 有
        pick("loan_phoneTime", 2); // 1-2年: logged out, so the phone rows show
        assertEquals(View.VISIBLE, d.current().findViewById(R.id.phone_linear).getVisibility());
        d.run("text loan_phone 13900139000");
        d.run("click loan_getMessage");
        String code = StubServer.state().smsCode("13900139000");
        d.run("text loan_code " + (code.equals("0000") ? "1111" : "0000"));
        assertTrue(d.run("click loan_next").contains("toast: 验证码错误"));
        d.run("text loan_code " + code);
        opens("click loan_next", "loan.suggest.LoanSearchResultActivity");
        // the 7 fitting products, best pass rate first: 3 in the header, the rest in the list
        assertEquals("贷款推荐", text(R.id.title_text));
        assertEquals(Arrays.asList("闪电借", "薪享贷", "安心分期"), Arrays.asList(text(R.id.tv_recmmend1),
                text(R.id.tv_recmmend2), text(R.id.tv_recmmend3)));
        assertEquals(Arrays.asList("小微快贷", "信用钱包", "工资贷", "平台直贷"), names());
        JsonObject filter = StubServer.state().find("users", "mobile", "13900139000").getAsJsonObject("filter");
        assertEquals("0", filter.get("usertype").getAsString());
        assertEquals("2", filter.get("mobilelong").getAsString());
        opens("click tv_recmmend1", "loan.speed.LittleLoanDetailActivity");
        assertEquals("1", last("clicks").get("productid").getAsString());
        d.run("back");
        d.run("back");
        d.run("back");
        // logged in now: the form comes back filled from the saved filter, no phone rows
        opens("click 贷款推荐", "loan.LoanHomeSuggestActivity");
        assertEquals("张三", text(R.id.loan_realname));
        assertEquals("上班族", text(R.id.loan_zhiye));
        assertEquals("有", text(R.id.loan_creditcard));
        assertEquals("1-2年", text(R.id.loan_phoneTime));
        assertEquals(View.GONE, d.current().findViewById(R.id.phone_linear).getVisibility());
        pick("loan_money", 6); // 20000
        opens("click loan_next", "loan.suggest.LoanSearchResultActivity");
        assertEquals(Arrays.asList("工薪快贷", "薪享贷", "安心分期", "工资贷", "保单贷"), names()); // 6 or fewer: no header
    }

    @Test
    public void categoryEntriesListTheirProductsTitledByCategory() {
        opens("click 极速贷款", "loan.suggest.LoanSuggestNewActivity");
        opens("click 快速微额贷", "loan.suggest.LoanSearchResultActivity");
        assertEquals("快速微额贷", text(R.id.title_text));
        assertEquals(Arrays.asList("月光救急", "随心借", "闪电借"), names());
        assertEquals(CreditApplication.get("module"), last("events").get("module").getAsString());
        opens("item my_base_listview 0", "loan.speed.LittleLoanDetailActivity");
        assertEquals(CreditApplication.get("module"), last("clicks").get("module").getAsString());
        d.run("back");
        d.run("back");
        d.run("click 大学生贷款");
        assertEquals("大学生贷款", text(R.id.title_text));
        assertEquals(Arrays.asList("学生白条"), names());
        d.run("back");
        d.run("back");
        opens("click 小额极速贷", "loan.suggest.LoanSuggestXJActivity");
        d.run("click 热门极速贷");
        assertEquals("热门极速贷", text(R.id.title_text));
        assertEquals(Arrays.asList("闪电借", "速贷通", "信用钱包"), names());
        // 极速贷款 (the fallback of "apply for another product"): its entries, e.g. 新品专区
        d.run("open LoanSuggestActivity");
        d.run("click suggest_image7");
        assertEquals("新品专区", text(R.id.title_text));
        opens("item my_base_listview 0", "html.LittleLoanJumpActivity");
        // the lender page's suggestions (category 99) go back to 小额极速贷
        d.run("open suggest.LoanSearchResultActivity category=99 product={rows:[{id:5,name:极速现金}]}");
        opens("back", "loan.suggest.LoanSuggestNewActivity");
    }
}
