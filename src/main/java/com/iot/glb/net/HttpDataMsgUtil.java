package com.iot.glb.net;

import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.FilterBean;
import com.iot.glb.bean.HandBill;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.GsonUtils;

import java.util.HashMap;

/**
 * 请求数据: the request map every service sends, and the "data" part of each service as a JSON object
 * whose field names are the parameter names below (beans go as their Gson form).
 */
public class HttpDataMsgUtil {

    /**
     * The map posted to the server: serviceNo, data (JSON or ""), pageSize, pageNo ("" when not paged)
     * and the member token ("" when logged out).
     */
    public static HashMap<String, String> getBasicRequestData(String serviceNo, String data, String pageSize,
                                                              String pageNo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("serviceNo", serviceNo);
        map.put("data", data == null ? "" : data);
        map.put("pageSize", pageSize == null ? "" : pageSize);
        map.put("pageNo", pageNo == null ? "" : pageNo);
        String token = UserInfoPref.getInstance().getMemberToken();
        map.put("token", token == null ? "" : token);
        return map;
    }

    /** Builds {"name": value, ...} from name/value pairs; null values are left out. */
    private static String json(String... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) o.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return o.toString();
    }

    // ---- login and account

    /** 登录: phone number and SMS code. */
    public static String getLoginDataMasg(String username, String code) {
        return json("username", username, "code", code);
    }

    /** 短信验证码: codetype 1 login, 3 product application, 4 precise recommendation; productid may be "". */
    public static String getPhoneMassageDataMasg(String username, String codetype, String productid) {
        return json("username", username, "codetype", codetype, "productid", productid);
    }

    public static String getUserMessageModifyDataMasg(UserBorrower borrower) {
        return GsonUtils.getInstance().getGson().toJson(borrower);
    }

    public static String getFeedbackDataMsg(String content) {
        return json("content", content);
    }

    /** 消息列表: type 1 notices, 2 activities. */
    public static String getMessagelDataMasg(String status, String type) {
        return json("status", status, "type", type);
    }

    public static String getReadDataMasg(String id) {
        return json("id", id);
    }

    /** 授权: processtype of the item to authorise. */
    public static String getAuthorizationDataMsg(String processtype) {
        return json("processtype", processtype);
    }

    public static String getAuthorizationDataMsg() {
        return json();
    }

    public static String getShareDataMsg(String sharetype, String productid, String productchannel) {
        return json("sharetype", sharetype, "productid", productid, "productchannel", productchannel);
    }

    // ---- statistics and clicks

    /** 统计: module is a StatisticsCode number. */
    public static String getStaticsDataMsg(String module) {
        return json("module", module);
    }

    public static String getHomePicClickDataMasg(String productid) {
        return json("productid", productid);
    }

    /**
     * 产品点击/停留: a click record (type 1 product, 2 banner; no clickid) gets an id back; the dwell
     * upload sends that clickid with time (seconds) and count (pages seen).
     */
    public static String getHomePicTimeDataMasg(String time, String type, String productid, String clickid,
                                                String count, String module) {
        return json("time", time, "type", type, "productid", productid, "clickid", clickid, "count", count,
                "module", module);
    }

    public static String getPushDataMsg(String loanid, String content, String type, String origid) {
        return json("loanid", loanid, "content", content, "type", type, "origid", origid);
    }

    // ---- home, products and search

    /** 首页: num of the list (credit cards) and loanamount for "换一批" of the hot products. */
    public static String getHomeDataDataMasg(String num, String loanamount) {
        return json("num", num, "loanamount", loanamount);
    }

    public static String getHomePicDataMasg(String type) {
        return json("type", type);
    }

    /** 金额与期限: type 1 terms, 2 amounts (small loans), 3 amounts of a template. */
    public static String getLoanMoneyDataMasg(String type) {
        return json("type", type);
    }

    /** Category of credit cards or tag of suggested products, and the user's city (bank list "0"). */
    public static String getCreditCardDataMsg(String category) {
        return json("category", category, "city", city());
    }

    /** The city chosen on the card screen ("city"), else the located one, else null. */
    private static String city() {
        Object city = CreditApplication.get("city");
        if (city instanceof String && !((String) city).isEmpty()) return (String) city;
        Object location = CreditApplication.get("BAI_DU_LOCATION");
        return location instanceof BDLocation ? ((BDLocation) location).getCity() : null;
    }

    public static String getDialogRecommondDataMsg(String productid) {
        return json("productid", productid);
    }

    public static String getSearchProductDetailDataMasg(String id, String loanamount, String loanlong) {
        return json("id", id, "loanamount", loanamount, "loanlong", loanlong);
    }

    /** 产品搜索: producttypeid (one or comma separated), keyword, usertype, amount, term. */
    public static String getSearchProductDataMasg(String producttypeid, String keyword, String usertype,
                                                  String loanamount, String loanlong) {
        return getSearchProductDataMasg(producttypeid, keyword, usertype, loanamount, loanlong, null);
    }

    public static String getSearchProductDataMasg(String producttypeid, String keyword, String usertype,
                                                  String loanamount, String loanlong, String sort) {
        return json("producttypeid", producttypeid, "keyword", keyword, "usertype", usertype,
                "loanamount", loanamount, "loanlong", loanlong, "sort", sort);
    }

    public static String getSearchProductDataMsg(String title) {
        return json("title", title);
    }

    public static String getFilterProductDataMsg(FilterBean bean) {
        return GsonUtils.getInstance().getGson().toJson(bean);
    }

    public static String getLabelDataMsg(String type, String keyword) {
        return json("type", type, "keyword", keyword);
    }

    public static String getZhengxinDataMsg(String content) {
        return json("content", content);
    }

    // ---- applications and my loans

    public static String getApplyDataMasg(Apply apply) {
        return GsonUtils.getInstance().getGson().toJson(apply);
    }

    /** 退出/留言: content is the chosen reason or the text, category 1 loan, 2 credit card. */
    public static String getUserExitDataMsg(String productid, String content, String category, String id) {
        return json("productid", productid, "content", content, "category", category, "id", id);
    }

    public static String getLoanListDataMasg(String type) {
        return json("type", type);
    }

    /** Order id (detail and delete). */
    public static String getLoanDetailDataMasg(String id) {
        return json("id", id);
    }

    public static String getLoanChuiDataMasg(String id) {
        return json("id", id);
    }

    /** 贷款结果反馈: status 1 received, 0 not approved. */
    public static String getLoanFeedBackDataMsg(String productid, String id, String status) {
        return json("productid", productid, "id", id, "status", status);
    }

    public static String getRepayShowDataMsg(String productid, String id) {
        return json("productid", productid, "id", id);
    }

    /** 还款设置: the fields RepayShow returns, under the same names. */
    public static String getRepaySetDataMsg(String id, String loanid, String loanamount, String loanlong,
                                            String remark, String monthlyrepayamount, String monthlyrepayday,
                                            String isprompt, String promptday) {
        return json("id", id, "loanid", loanid, "loanamount", loanamount, "loanlong", loanlong, "remark", remark,
                "monthlyrepayamount", monthlyrepayamount, "monthlyrepayday", monthlyrepayday,
                "isprompt", isprompt, "promptday", promptday);
    }

    // ---- credit cards

    public static String getJumpCreditCardDataMsg(String cardid, String module) {
        return json("cardid", cardid, "module", module);
    }

    /** Leaving a card page: clickid from JumpCreditCard, time in seconds, count of pages seen. */
    public static String getJumpCreditCardTimeDataMsg(String clickid, String time, String count) {
        return json("clickid", clickid, "time", time, "count", count);
    }

    // ---- bills

    public static String getBillLoginDataMsg(String username, String password, String phone) {
        return json("username", username, "password", password, "phone", phone);
    }

    public static String getBillDetailMsg(String endnum) {
        return json("endnum", endnum);
    }

    public static String getBillListMsg(String username) {
        return json("username", username);
    }

    public static String getBillRepayMsg(String endnum) {
        return json("endnum", endnum);
    }

    public static String getBillRemindDataMsg(String loanid, String remindtype) {
        return json("loanid", loanid, "remindtype", remindtype);
    }

    public static String getBillHistoryDataMsg(String loanid) {
        return json("loanid", loanid);
    }

    public static String getBillStatusDataMsg(String loanid, String type, String typevalue) {
        return json("loanid", loanid, "type", type, "typevalue", typevalue);
    }

    public static String getHandBillDataMsg(HandBill bill) {
        return GsonUtils.getInstance().getGson().toJson(bill);
    }
}
