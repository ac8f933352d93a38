/*
 * Builds and sends one server request for each user action, whether that is login, products,
 * orders, credit cards, coins, authorization or bills. Each static method turns its arguments into
 * a data string through HttpDataMsgUtil. getBasicRequestData then wraps that string with a
 * SerCodeAndNo service number and, for paged lists, a page size and page number. The resulting map
 * goes to a new RequestController, together with a Gson TypeToken for the expected reply, the
 * caller's Handler, a msgType and a tag; every method returns void. Paged loaders first check the
 * previous ResultList and may stop with a toast instead of sending anything. Bill requests go
 * through loadBillData and user identification through loadDataAuthorization, while the rest use
 * loadData.
 */
package com.iot.glb.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.ActivityList;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.BaseResultListNoPage;
import com.iot.glb.bean.BillDetail;
import com.iot.glb.bean.BillHistory;
import com.iot.glb.bean.BillListModel;
import com.iot.glb.bean.BillProduct;
import com.iot.glb.bean.CoinsDetail;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.bean.FilterBean;
import com.iot.glb.bean.FilterLabel;
import com.iot.glb.bean.GoldInfo;
import com.iot.glb.bean.HandBill;
import com.iot.glb.bean.HomeImage;
import com.iot.glb.bean.HomeLianjie;
import com.iot.glb.bean.HomeLoanText;
import com.iot.glb.bean.LoanDetail;
import com.iot.glb.bean.LoanList;
import com.iot.glb.bean.MoneyResult;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.bean.RepayBillBean;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.bean.YuangongProduct;
import com.iot.glb.pref.UserInfoPref;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields, so calls share no state here and can be made in any order. Each call builds its
 * own RequestController, and the caller's Handler, msgType and tag are passed to it unchanged.
 */
public class HttpRequestUtils {

    /**
     * 加载登录数据
     *
     * @param userName
     * @param password
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadLogin(String userName, String password, Context context, Handler handler, String tag, int
            msgType) {
        // The username and password are combined into the data message first, because
        // getBasicRequestData only takes the finished string.
        String dataMasg = HttpDataMsgUtil.getLoginDataMasg(userName, password);
        // The two trailing nulls fill the page size and page number slots, which only the paged
        // loaders further down set, using epage and startpage.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.VerifyMessage.getNo(),
                dataMasg, null, null);
        // The anonymous TypeToken subclass is needed because Java erases generic arguments at
        // runtime. It keeps the full BaseResult<HashMap<String, String>> type so Gson can build a
        // BaseResult holding a string-to-string map.
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        // The handler and msgType pass straight to the controller. This method never reads them
        // itself, so their meaning is decided by the caller and the controller.
        RequestController<HashMap<String, String>> controller = new RequestController<>(context, resultType, handler,
                msgType);
        // The request is started here and the method returns at once. No result comes back through
        // the return value.
        controller.loadData(paramMap, tag);
    }

    /**
     * 加载筛选框显示参数
     *
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadFilterShowParamsData(Context context, Handler handler, String tag, int msgType) {
        // No data message is built. The ShowFilter service number alone selects the reply, so the
        // method needs no input beyond the routing arguments.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ShowFilter.getNo(),
                null, null, null);
        // The reply is a single FilterBean. That is the same type loadFilterProductParamsData
        // later serializes to ask for filtered products.
        Type resultType = new TypeToken<BaseResult<FilterBean>>() {
        }.getType();
        RequestController<FilterBean> controller = new RequestController<>(context, resultType, handler, msgType);
        controller.loadData(paramMap, tag);
    }


    /**
     * 获取征信數據
     *
     * @param dataMsg data數據
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadZhengxinData(String dataMsg, Context context, Handler handler, String tag, int msgType) {
        // dataMsg is not sent as given. It is first passed through getZhengxinDataMsg, so callers
        // supply the raw content and the wrapping happens here.
        String messageData = HttpDataMsgUtil.getZhengxinDataMsg(dataMsg);
        // Sent under the Zhengxin service number with both paging slots null.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Zhengxin.getNo(), messageData,
                null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>( context, resultType, handler,
                msgType);
        controller.loadData(paramMap, tag);
    }


    /**
     * 获取动态信息
     *
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadDynamicParamsData(Context context, Handler handler, String tag, int msgType) {
        // Needs no input: only the Dynamic service number is sent, with null data and no paging.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Dynamic.getNo(),
                null, null, null);
        // The reply is parsed as one Dynamic object, not as a list.
        Type resultType = new TypeToken<BaseResult<Dynamic>>() {
        }.getType();
        RequestController<Dynamic> controller = new RequestController<>(context,
                resultType, handler, msgType);
        controller.loadData(paramMap, tag);
    }


    /**
     * 获取手机号验证码
     *
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadGetMessage(String username, String codetype, String oldcode, Context context, Handler handler,
                                      String tag) {
        // username, codetype and oldcode are combined, in that order, into one data message for
        // the ValidateCode service.
        String loopDataMsg = HttpDataMsgUtil.getPhoneMassageDataMasg(username, codetype, oldcode);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ValidateCode.getNo(),
                loopDataMsg, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        // msgType is fixed at 0 because the signature takes none. Callers therefore get the same
        // msgType as the other fixed-0 loaders, such as loadModifyPersonMessage and
        // loadLoanDetailData.
        RequestController<HashMap<String, String>> controller = new RequestController<>(context, resultType, handler,
                 0);
        controller.loadData(paramMap, tag);
    }

    /**
     * 设置私信已读
     *
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadNewsReadData(String id, Context context, Handler handler, String tag) {
        // The id is wrapped by getReadDataMasg and sent under UpdatePromptToRead, with no paging.
        String loopDataMsg = HttpDataMsgUtil.getReadDataMasg(id);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.UpdatePromptToRead.getNo(),
                loopDataMsg, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        // msgType is fixed at 1, the same constant that loadDeleteOrder, loadSpeedData and
        // loadHomeProductData use.
        RequestController<HashMap<String, String>> controller = new RequestController<>(context, resultType, handler,
                1);
        controller.loadData(paramMap, tag);
    }


    /**
     * 点击图片
     *
     * @param ProductId
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadClickPictrue(String ProductId, Context context, Handler handler,
                                        String tag, int msgType) {
        // ProductId is wrapped by the home-picture click builder and sent under the ClickPic
        // service number.
        String clickData = HttpDataMsgUtil.getHomePicClickDataMasg(ProductId);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ClickPic.getNo(),
                clickData, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>( context, resultType,
                handler, msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 上传跳转机构计时信息
     *
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadJumpJigou(String loanId, String applyId, String repayId, String repayAmount,
                                     String allowReserve,
                                     String periodStatus, Context context, Handler handler, String tag,
                                     int msgType) {
        // All six values go into one data message in a fixed order: loanId, applyId, repayId,
        // repayAmount, allowReserve, periodStatus. They are all Strings, so a call with two of
        // them swapped still compiles but sends mismatched fields.
        String clickData = HttpDataMsgUtil.getHomePicTimeDataMasg(loanId, applyId, repayId, repayAmount, allowReserve,
                periodStatus);
        // Sent under ProductTime, and like the other one-shot uploads it has no page values.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ProductTime.getNo(),
                clickData, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>( context, resultType,
                handler, msgType);
        controller.loadData(paramMap, tag);
    }


    /**
     * 上传统计数据
     *
     * @param dataMsg data数据
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadStaticsParamsData(String dataMsg, Context context, Handler handler, String tag, int msgType) {
        // dataMsg is wrapped by getStaticsDataMsg before it becomes the data message for the
        // Statics service.
        String messageData = HttpDataMsgUtil.getStaticsDataMsg(dataMsg);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Statics.getNo(), messageData,
                null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>(  context, resultType, handler, msgType);
        controller.loadData(paramMap, tag);
    }



    /**
     * 修改个人信息
     *
     * @param person
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadModifyPersonMessage(UserBorrower person, Context context, Handler handler, String tag) {
        // The whole UserBorrower object is flattened into the data message by
        // getUserMessageModifyDataMasg. That object is the same type loadPersonData receives in
        // its reply.
        String personData = HttpDataMsgUtil.getUserMessageModifyDataMasg(person);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ModifyUserMessage.getNo(), personData,
                null, null);
        // The reply is read as GoldInfo rather than a plain map, the same reply type
        // loadAuthorizationParamsData expects.
        Type resultType = new TypeToken<BaseResult<GoldInfo>>() {
        }.getType();
        // msgType is fixed at 0 because the signature has no msgType parameter.
        RequestController<GoldInfo> controller = new RequestController<>( context, resultType, handler, 0);
        controller.loadData(paramMap, tag);
    }

    /**
     * 获取订单详情
     *
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadLoanDetailData(String Id, Context context, Handler handler, String tag) {
        // Id is wrapped by getLoanDetailDataMasg. loadDeleteOrder reuses this same builder, so
        // both requests carry the order id in the same shape.
        String orderData = HttpDataMsgUtil.getLoanDetailDataMasg(Id);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchLoanDetail.getNo(), orderData,
                null, null);
        // The reply is parsed as a single LoanDetail object.
        Type resultType = new TypeToken<BaseResult<LoanDetail>>() {
        }.getType();
        RequestController<LoanDetail> controller = new RequestController<>( context, resultType, handler, 0);
        controller.loadData(paramMap, tag);
    }


    /**
     * 催单
     *
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadLoanChuiData(String Id, Context context, Handler handler, String tag, int msgType) {
        // Id is wrapped by getLoanChuiDataMasg and sent under ChuiOrder. The reply is a plain
        // string map, and msgType comes from the caller.
        String chuiid = HttpDataMsgUtil.getLoanChuiDataMasg(Id);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ChuiOrder.getNo(), chuiid,
                null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>(context, resultType, handler,
                msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 查询借款金额和期限
     */
    public static void loadLoanMoneyAndTimeData(String data, Context context, Handler handler, String tag, int msgType) {
        // data passes through getLoanMoneyDataMasg, and the request uses the SearchMoneyAndTime
        // service number.
        String moneyData = HttpDataMsgUtil.getLoanMoneyDataMasg(data);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchMoneyAndTime.getNo(), moneyData,
                null, null);
        // Unlike nearly every other loader here, the TypeToken is MoneyResult itself, not
        // BaseResult of something. The whole response is therefore parsed as MoneyResult.
        Type resultType = new TypeToken<MoneyResult>() {
        }.getType();
        RequestController<MoneyResult> controller = new RequestController<>(  context, resultType, handler,
                msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 加载首页信用卡
     */
    public static void loadHomeCreditCardData(String num, Context context, Handler handler, String tag, int msgType) {
        // num fills the first argument and an empty string the second. loadHomeProductData puts a
        // product id in that second slot, and loadSpeedData puts a fixed literal in the first.
        String parmas = HttpDataMsgUtil.getHomeDataDataMasg(num, "");
        HashMap<String, String> headers = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchHomeCredit.getNo(),
                parmas, null, null);
        // The first type argument of BaseResultList is String here but HashMap<String, String> in
        // loadCreditCardData. Both send under SearchHomeCredit, yet their replies are parsed into
        // different shapes.
        Type dataType = new TypeToken<BaseResultList<String, CreditCard>>() {
        }.getType();
        // The controller is typed by the list item, CreditCard, not by the whole BaseResultList.
        RequestController<CreditCard> controller = new RequestController<>( context, dataType, handler,
                msgType);
        controller.loadData(headers, tag);
    }

    /**
     * 加载信用卡跳转链接
     *
     * @param cardid
     * @param cardno
     */
    public static void loadJumpCreditCarddData(String cardid, String cardno, Context context, Handler handler, String
            tag, int msgType) {
        // cardid and cardno are combined into one data message for the JumpCreditCard service.
        String creditdatas = HttpDataMsgUtil.getJumpCreditCardDataMsg(cardid, cardno);
        HashMap<String, String> params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.JumpCreditCard.getNo(),
                creditdatas, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>( context, resultType,
                handler, msgType);
        controller.loadData(params, tag);
    }

    /**
     * 退出信用卡页面时上传计时
     *
     * @param cardid 卡片id
     * @param cardno
     * @param time   计时
     */
    public static void loadJumpCreditCardTimeData(String cardid, String cardno, String time, Context context, Handler
            handler, String tag, int msgType) {
        // time is sent as a String alongside cardid and cardno under ExitCreditCard, so the caller
        // decides how the duration is written.
        String exitdatas = HttpDataMsgUtil.getJumpCreditCardTimeDataMsg(cardid, cardno, time);
        HashMap<String, String> params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ExitCreditCard.getNo(),
                exitdatas, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>( context, resultType,
                handler, msgType);
        controller.loadData(params, tag);
    }

    /**
     * 获取信用卡
     *
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadCreditCardData(String PageNo, Context context, Handler handler, String tag, int msgType) {
        // PageNo travels inside the data message via getCreditCardDataMsg. The page-number slot of
        // getBasicRequestData stays null, unlike in the paged list loaders.
        String cardDataMsg = HttpDataMsgUtil.getCreditCardDataMsg(PageNo);
        HashMap<String, String> creditCardDataMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo
                .SearchHomeCredit.getNo(), cardDataMsg, null, null);
        // Shares SearchHomeCredit with loadHomeCreditCardData but builds a different payload. It
        // also parses with HashMap<String, String> as BaseResultList's first type argument.
        Type dataType = new TypeToken<BaseResultList<HashMap<String, String>, CreditCard>>() {
        }.getType();
        RequestController<CreditCard> controller = new RequestController<>( context, dataType, handler,
                msgType);
        controller.loadData(creditCardDataMap, tag);
    }

    /**
     * 加载首页文字
     */
    public static void loadHomeTextData(Context context, Handler handler, String tag, int msgType) {
        // No data message and no paging: HomeUpdate alone selects the reply.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.HomeUpdate.getNo(), null, null,
                null);
        // The reply is a BaseResultList whose items are HomeLoanText entries.
        Type dataType = new TypeToken<BaseResultList<HashMap<String, String>, HomeLoanText>>() {
        }.getType();
        RequestController<HomeLoanText> controller = new RequestController<>( context, dataType, handler, msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 加载个人信息
     */
    public static void loadPersonData(Context context, Handler handler, String tag, int msgType) {
        // Nothing identifying the user is put in the data message. Only the SearchUserMessage
        // service number and the basic request fields are sent.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchUserMessage.getNo(), null,
                null, null);
        // The reply is parsed as one UserBorrower, the same type loadModifyPersonMessage sends up.
        Type dataType = new TypeToken<BaseResult<UserBorrower>>() {
        }.getType();
        RequestController<UserBorrower> controller = new RequestController<>( context, dataType, handler, msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 提交申请
     *
     * @param apply
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadApply(Apply apply, Context context, Handler handler, String tag, int msgType) {
        // The Apply object is serialized into the data message by getApplyDataMasg.
        String loopDataMsg = HttpDataMsgUtil.getApplyDataMasg(apply);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Apply.getNo(), loopDataMsg, null,
                null);
        // The reply is expected as a list of ProductDialogBean items. loadApply2 sends the
        // identical request but parses a plain string map.
        Type dataType = new TypeToken<BaseResultList<HashMap<String, String>, ProductDialogBean>>() {
        }.getType();
        RequestController<ProductDialogBean> controller = new RequestController<>( context, dataType, handler,
                msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * Sends exactly the same request as loadApply, with the same builder and the Apply service
     * number. The only difference is that the reply is parsed as BaseResult<HashMap<String,
     * String>> rather than a ProductDialogBean list, so pick the method whose reply shape the
     * handler reads.
     */
    public static void loadApply2(Apply apply, Context context, Handler handler, String tag, int msgType) {
        String loopDataMsg = HttpDataMsgUtil.getApplyDataMasg(apply);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Apply.getNo(), loopDataMsg, null,
                null);
        Type dataType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>( context, dataType, handler,
                msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 提交反馈
     *
     * @param datas   传值
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadSuggest(String datas, Context context, Handler handler, String tag, int msgType) {
        // datas is wrapped by getFeedbackDataMsg and sent under FeedBack, with no paging.
        String suggestData = HttpDataMsgUtil.getFeedbackDataMsg(datas);
        HashMap<String, String> suggestDataMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.FeedBack.getNo(), suggestData,
                null, null);
        Type dataType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>( context, dataType, handler, msgType);
        controller.loadData(suggestDataMap, tag);
    }

    /**
     * 加载退出信息
     *
     * @param id
     * @param phone
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadUserExit(String id, String phone, String exitType, String reserveStr, Context
            context, Handler handler, String tag, int msgType) {
        // id, phone, exitType and reserveStr are combined in that order. Being all Strings,
        // misordered arguments compile without complaint.
        String exitData = HttpDataMsgUtil.getUserExitDataMsg(id, phone, exitType, reserveStr);
        HashMap<String, String> exitDataMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ExitUser.getNo(), exitData,
                null, null);
        // The reply is parsed as a ProductDialogBean list, the same shape loadApply expects.
        Type dataType = new TypeToken<BaseResultList<HashMap<String, String>, ProductDialogBean>>() {
        }.getType();
        RequestController<ProductDialogBean> controller = new RequestController<>(  context, dataType, handler, msgType);
        controller.loadData(exitDataMap, tag);
    }

    /**
     * 删除订单
     *
     * @param Id
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadDeleteOrder(String Id, Context context, Handler handler, String tag) {
        // The payload is built with getLoanDetailDataMasg, the loan-detail builder. The
        // DeleteOrder service number is the only thing that separates this request from
        // loadLoanDetailData.
        String delectedData = HttpDataMsgUtil.getLoanDetailDataMasg(Id);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.DeleteOrder.getNo(), delectedData,
                null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        // msgType is fixed at 1 because the signature has no msgType parameter.
        RequestController<HashMap<String, String>> controller = new RequestController<>(  context, resultType, handler, 1);
        controller.loadData(paramMap, tag);
    }

    /**
     * 获取极速下款列表
     *
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadSpeedData(Context context, Handler handler, String tag) {
        // Fixed literal arguments go to getHomeDataDataMasg, the builder that
        // loadHomeCreditCardData and loadHomeProductData also use. Callers cannot change them.
        String loopDataMsg = HttpDataMsgUtil.getHomeDataDataMasg("1", "");
        // Uses SearchProduct, the same service number loadProduct uses for its paged search. Here,
        // though, both paging slots are null.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchProduct.getNo(), loopDataMsg,
                null, null);
        Type resultType = new TypeToken<BaseResultList<String, Product>>() {
        }.getType();
        // msgType is fixed at 1, matching loadHomeProductData.
        RequestController<Product> controller = new RequestController<>( context, resultType, handler, 1);
        controller.loadData(paramMap, tag);
    }

    /**
     * 获取首页产品信息
     *
     * @param productid
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadHomeProductData(String productid, Context context, Handler handler, String tag) {
        // productid fills the second argument, which loadSpeedData leaves as an empty string. The
        // first argument stays the same fixed literal.
        String productData = HttpDataMsgUtil.getHomeDataDataMasg("1", productid);
        HashMap<String, String> loopDataMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.HomeProduct.getNo(),
                productData, null, null);
        Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
        }.getType();
        // msgType is fixed at 1 because the signature takes none.
        RequestController<Product> controller = new RequestController<>( context, resultType, handler, 1);
        controller.loadData(loopDataMap, tag);
    }

    /**
     * 获取筛选后的产品
     *
     * @param bean
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadFilterProductParamsData(FilterBean bean,Context context, Handler handler, String tag, int msgType) {
        // A FilterBean, the same type that loadFilterShowParamsData returns, is serialized into
        // the data message.
        String messageData = HttpDataMsgUtil.getFilterProductDataMsg(bean);
        // SerCodeAndNo.loanfilter is a different constant from the LoanFilter used by
        // loadProductSearchNew, because Java names are case-sensitive.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.loanfilter.getNo(),
                messageData, null, null);
        // The reply is a paged-style BaseResultList of Product items, but no page values are sent
        // with this request.
        Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
        }.getType();
        RequestController<Product> controller = new RequestController<>( context, resultType, handler, msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 加载首页图片
     */
    public static void loadImageData(Context context, Handler handler, String tag) {
        // A fixed literal is passed to the home-picture builder, so callers cannot choose what it
        // selects.
        String homePicData = HttpDataMsgUtil.getHomePicDataMasg("1");
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchHomePic.getNo(), homePicData,
                null, null);
        Type resultType = new TypeToken<BaseResultList<String, HomeImage>>() {
        }.getType();
        // msgType is fixed at 2. This is the only loader here that uses 2.
        RequestController<HomeImage> controller = new RequestController<>( context, resultType, handler, 2);
        controller.loadData(paramMap, tag);
    }

    /**
     * 获取礼包参数
     *
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadGiftBagParamsData(Context context, Handler handler, String tag, int msgType) {
        // No data message: GiftBag alone selects the reply, which is read as a string map.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.GiftBag.getNo(),
                null, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>( context, resultType,
                handler, msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 获取推荐产品
     *
     * @param dataMsg
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadSuggestProductData(String dataMsg, Context context, Handler handler, String tag, int msgType) {
        // dataMsg is wrapped with getCreditCardDataMsg, the builder loadCreditCardData uses for
        // its page number, and sent under SugguesProduct.
        String messageData = HttpDataMsgUtil.getCreditCardDataMsg(dataMsg);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SugguesProduct.getNo(), messageData,
                null, null);
        // The reply is a BaseResultList of Product items with String as the first type argument,
        // the same shape loadDialogSuggestProductData uses.
        Type resultType = new TypeToken<BaseResultList<String, Product>>() {
        }.getType();
        RequestController<Product> controller = new RequestController<>( context, resultType, handler,
                msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 获取弹出框推荐产品
     *
     * @param dataMsg
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadDialogSuggestProductData(String dataMsg, Context context, Handler handler, String tag, int
            msgType) {
        // getDialogRecommondDataMsg wraps dataMsg for the DialogSugguesProduct service. The reply
        // shape matches loadSuggestProductData.
        String messageData = HttpDataMsgUtil.getDialogRecommondDataMsg(dataMsg);
        HashMap<String, String> loopDataMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.DialogSugguesProduct.getNo(),
                messageData, null, null);
        Type resultType = new TypeToken<BaseResultList<String, Product>>() {
        }.getType();
        RequestController<Product> controller = new RequestController<>( context, resultType, handler, msgType);
        controller.loadData(loopDataMap, tag);
    }

    /**
     * 读取搜索界面记录
     *
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadSearchProduct(Context context, Handler handler, String tag, int msgType) {
        // No data message and no paging: SearchOrder alone selects the reply.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchOrder.getNo(),
                null, null, null);
        // The reply is read as a string map, not as a list of products.
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>( context, resultType, handler, msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 上传推送记录
     *
     * @param context
     * @param loanid
     * @param cont
     * @param type
     */
    public static void loadPushClick(Context context, String loanid, String cont, String type, String origid) {
        // loanid, cont, type and origid are combined in that order into one data message for
        // PUSHCLICK.
        String pushData = HttpDataMsgUtil.getPushDataMsg(loanid, cont, type, origid);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.PUSHCLICK.getNo(),
                pushData, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        // This method takes no Handler, so it passes null as the handler and 0 as msgType. A null
        // tag is passed to loadData as well.
        RequestController<HashMap<String, String>> controller = new RequestController<>( context, resultType,
                null, 0);
        controller.loadData(paramMap, null);
    }

    /**
     * 获取产品详情
     *
     * @param id
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadProductDetail(String id, String applied, String applystatus, Context context, Handler handler, String
            tag, int msgType) {
        // id, applied and applystatus go into the data message in that order.
        String loopDataMsg = HttpDataMsgUtil.getSearchProductDetailDataMasg(id, applied, applystatus);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchProductDetail.getNo(), loopDataMsg,
                null, null);
        // The reply is a single Product, whereas the list loaders parse Product items inside a
        // BaseResultList.
        Type resultType = new TypeToken<BaseResult<Product>>() {
        }.getType();
        RequestController<Product> controller = new RequestController<>(  context, resultType, handler, msgType);
        controller.loadData(paramMap, tag);
    }


    /**
     * 获取还款展示信息
     *
     * @param cardId
     * @param cardno
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadRepayShowData(String cardId, String cardno, Context context, Handler handler, String tag,
                                         int msgType) {
        // cardId and cardno are wrapped for the RepayShow service.
        String repayData = HttpDataMsgUtil.getRepayShowDataMsg(cardId, cardno);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.RepayShow.getNo(),
                repayData, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        // The reply is read as a string map, and msgType comes from the caller.
        RequestController<HashMap<String, String>> controller = new RequestController<>(context, resultType, handler, msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 加载产品信息
     *
     * @param city       城市
     * @param dynamic    筛选条件
     * @param sort       排序条件
     * @param gender     性别
     * @param product
     * @param resultList 结果
     * @param listView
     * @param epage      每页数量
     * @param footer
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadProduct(String city, String dynamic, String sort, String gender, String product,
                                   ResultList resultList, final ListView listView, int epage, View footer,
                                   Context context, Handler handler, String tag) {

        // With no previous ResultList the first page is requested.
        int startpage = 1;
        if (resultList != null) {
            // The page only advances when the previous result says more exist. For example, after
            // page 3 with a next page, this requests page 4.
            if (resultList.hasNaxt()) {
                startpage = resultList.getPageNumber() + 1;
            } else {
                // Otherwise the user sees a short toast and the method returns before sending
                // anything, so repeated calls at the end of the list make no requests.
                Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                // The footer is removed only when the list has at least one footer. listView and
                // footer are used only on this branch, so they must be non-null whenever
                // resultList is non-null and has no next page.
                if (listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(footer);
                }
                return;
            }
        }

        // 传递数据内容
        String loanSearch = HttpDataMsgUtil.getSearchProductDataMasg(city, dynamic, sort, gender, product);
        // Unlike the one-shot loaders, epage and startpage fill the last two slots as decimal
        // strings. For example, epage 10 and startpage 4 become "10" and "4".
        HashMap<String, String> loanSearchMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchProduct.getNo(),
                loanSearch, epage + "", startpage + "");

        // The paged reply is a BaseResultList with String as the first type argument and Product
        // items.
        Type dataType = new TypeToken<BaseResultList<String, Product>>() {
        }.getType();
        // msgType is fixed at 0 for this paged search because the signature takes none.
        RequestController<Product> loanSearchListRequestController = new RequestController<>(context,
                dataType, handler, 0);
        loanSearchListRequestController.loadData(loanSearchMap, tag);
    }

    /**
     * 搜索筛选产品
     *
     * @param city
     * @param dynamic
     * @param sort
     * @param gender
     * @param product
     * @param resultList
     * @param listView
     * @param epage
     * @param footer
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadProductSearchNew(String city, String dynamic, String sort, String gender, String product,
                                            ResultList resultList, final ListView listView, int epage, View footer,
                                            Context context, Handler handler, String tag) {
        // Same paging rule as loadProduct: page 1 with no previous result, the next page when
        // hasNaxt is true, and otherwise a toast, footer removal and an early return.
        int startpage = 1;
        if (resultList != null) {
            if (resultList.hasNaxt()) {
                startpage = resultList.getPageNumber() + 1;
            } else {
                Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                if (listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(footer);
                }
                return;
            }
        }
        // 传递数据内容
        String loanSearchNew = HttpDataMsgUtil.getSearchProductDataMasg(city, dynamic, sort, gender, product);
        // Sends the same five filter fields as loadProduct, but under LoanFilter instead of
        // SearchProduct.
        HashMap<String, String> loanSearchNewMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.LoanFilter.getNo(),
                loanSearchNew, epage + "", startpage + "");
        Type dataType = new TypeToken<BaseResultList<String, Product>>() {
        }.getType();
        // msgType is fixed at 0, as in loadProduct.
        RequestController<Product> requestController = new RequestController<>( context, dataType, handler, 0);
        requestController.loadData(loanSearchNewMap, tag);
    }

    /**
     * This overload adds type, which is forwarded as a sixth field to getSearchProductDataMasg.
     * Paging, service number, reply type and the fixed msgType 0 are the same as in the five-field
     * version.
     */
    public static void loadProductSearchNew(String city, String dynamic, String sort, String gender, String product,
                                            String type, ResultList resultList, final ListView listView, int epage,
                                            View footer, Context context, Handler handler, String tag) {
        int startpage = 1;
        if (resultList != null) {
            if (resultList.hasNaxt()) {
                startpage = resultList.getPageNumber() + 1;
            } else {
                Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                if (listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(footer);
                }
                return;
            }
        }
        // 传递数据内容
        String loanSearchNew = HttpDataMsgUtil.getSearchProductDataMasg(city, dynamic, sort, gender, product, type);
        // The extra type value is the only difference in the payload. The request is still sent
        // under LoanFilter with epage and startpage.
        HashMap<String, String> loanSearchNewMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.LoanFilter.getNo(),
                loanSearchNew, epage + "", startpage + "");
        Type dataType = new TypeToken<BaseResultList<String, Product>>() {
        }.getType();
        RequestController<Product> requestController = new RequestController<>( context, dataType, handler, 0);
        requestController.loadData(loanSearchNewMap, tag);
    }


    /**
     * 加载我的订单数据信息
     *
     * @param resultList 结果
     * @param listView
     * @param epage      一页最大数量
     * @param footer
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadMineLoanData(ResultList resultList, final ListView listView, int epage, View footer,
                                        Context context, Handler handler, String tag) {
        // Same paging guard as the other list loaders: page 1 first, then the previous page number
        // plus one while hasNaxt holds.
        int startpage = 1;
        if (resultList != null) {
            if (resultList.hasNaxt()) {
                startpage = resultList.getPageNumber() + 1;
            } else {
                Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                if (listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(footer);
                }
                return;
            }
        }
        // 结果未被使用，请求数据传 null
        HttpDataMsgUtil.getLoanListDataMasg("1");
        // Only the SearchLoanList service number and the page values set this request apart. For
        // example, a first load with epage 20 sends page "1" with size "20".
        HashMap<String, String> loanListMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchLoanList.getNo(),
                null, epage + "", startpage + "");
        // Reply items are LoanList entries, and msgType is fixed at 0 below.
        Type dataType = new TypeToken<BaseResultList<String, LoanList>>() {
        }.getType();
        RequestController<LoanList> loanSelectListRequestController = new RequestController<>(context,
                dataType, handler, 0);
        loanSelectListRequestController.loadData(loanListMap, tag);
    }

    /**
     * 订单反馈调用
     *
     * @param orderId
     * @param feedbackContent 反馈内容
     * @param clickTime       继续追评时间
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadLoanFeedBackParamsData(String orderId, String feedbackContent, String clickTime,
                                                  Context context, Handler handler, String tag, int msgType) {
        // orderId, feedbackContent and clickTime are combined in that order for the LoanFeedBack
        // service.
        String loanFeedBack = HttpDataMsgUtil.getLoanFeedBackDataMsg(orderId, feedbackContent, clickTime);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.LoanFeedBack.getNo(),
                loanFeedBack, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>(context, resultType,
                handler, msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 设置还款参数
     *
     * @param cardId
     * @param cardno
     * @param idle
     * @param repayid 还款id
     * @param reserve
     * @param status  状态
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadRepaySetData(String cardId, String cardno, String idle, String repayid, String reserve,
                                        String status, String starttime, String endtime, String change, Context context,
                                        Handler handler, String tag, int msgType) {
        // Nine String fields go into one data message in a fixed order, ending with starttime,
        // endtime and change. A misordered call still compiles.
        String setData = HttpDataMsgUtil.getRepaySetDataMsg(cardId, cardno, idle, repayid, reserve, status, starttime,
                endtime, change);
        // The map carries the RepaySet service number with the settings as its data message and no
        // paging.
        HashMap<String, String> decodeGoldMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.RepaySet.getNo(), setData,
                null, null);
        Type dataType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> requestController = new RequestController<>(   context, dataType,
                handler, msgType);
        requestController.loadData(decodeGoldMap, tag);
    }

    /**
     * 浏览历史
     *
     * @param epage   每页数量
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadBrowseData(ResultList resultList, final ListView listView, int epage, View footer,
                                      Context context,
                                      Handler handler, String tag, int msgType) {
        // 加载下一页内容
        int startpage = 1;
        // Same paging guard as loadProduct. A null resultList starts at page 1, and an exhausted
        // one stops with a toast.
        if (resultList != null) {
            if (resultList.hasNaxt()) {
                startpage = resultList.getPageNumber() + 1;
            } else {
                Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                if (listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(footer);
                }
                return;
            }
        }
        // No data message: besides the Browse service number, only the page size and page number
        // are sent.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Browse.getNo(),
                null, epage + "", startpage + "");
        // The reply items are Product entries, and msgType comes from the caller.
        Type dataType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
        }.getType();
        RequestController<Product> controller = new RequestController<>( context, dataType, handler, msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 获取活动列表
     *
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadActivityListData(Context context, Handler handler, String tag, int msgType) {
        // No data message. The reply is a BaseResultList of ActivityList items.
        HashMap<String, String> loopDataMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ActivityList.getNo(),
                null, null, null);
        Type resultType = new TypeToken<BaseResultList<HashMap<String, String>, ActivityList>>() {
        }.getType();
        RequestController<ActivityList> requestController = new RequestController<>( context, resultType, handler, msgType);
        requestController.loadData(loopDataMap, tag);
    }

    /**
     * 获取签到信息
     *
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadSignData(Context context, Handler handler, String tag, int msgType) {
        // No data message: Sign alone selects the reply, read as a string map.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Sign.getNo(),
                null, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>(context, resultType, handler, msgType);
        controller.loadData(paramMap, tag);
    }


    /**
     * 获取兑吧信息
     *
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadDuibaData(Context context, Handler handler, String tag, int msgType) {
        // No data message: only the DuiBo service number is sent.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.DuiBo.getNo(),
                null, null, null);
        // The payload is typed as a plain String. This is the only loader here using
        // BaseResult<String>.
        Type resultType = new TypeToken<BaseResult<String>>() {
        }.getType();
        RequestController<String> controller = new RequestController<>(context, resultType, handler, msgType);
        controller.loadData(paramMap, tag);
    }


    /**
     * 授权参数
     * @param context
     * @param authorType 授权类型
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadAuthorizationParamsData(Context context, String authorType, Handler handler, String tag,
                                                   int msgType) {
        // authorType goes through the one-argument getAuthorizationDataMsg.
        // loadUserIdentifyParamsData uses the no-argument overload.
        String authorization = HttpDataMsgUtil.getAuthorizationDataMsg(authorType);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Authorization.getNo(),
                authorization, null, null);
        // The reply is parsed as GoldInfo, like loadModifyPersonMessage.
        Type resultType = new TypeToken<BaseResult<GoldInfo>>() {
        }.getType();
        RequestController<GoldInfo> controller = new RequestController<>( context, resultType, handler, msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 获取分享接口
     *
     * @param sharetype
     * @param context
     * @param handler
     * @param tag
     */
    public static void loadShareData(String sharetype, String productid, String productchannel, Context context, Handler handler, String tag, int msgType) {
        // sharetype, productid and productchannel are combined in that order for the Share
        // service.
        String clickData = HttpDataMsgUtil.getShareDataMsg(sharetype, productid, productchannel);
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.Share.getNo(), clickData,
                null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>( context, resultType, handler, msgType);
        controller.loadData(paramMap, tag);
    }


    /**
     * 获取授权信息
     *
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadIfAuthorizationParamsData(Context context, Handler handler, String tag, int msgType) {
        // No data message: IfAuthorization alone selects the reply.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.IfAuthorization.getNo()
                , null, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>( context, resultType,
                handler, msgType);
        controller.loadData(paramMap, tag);
    }


    /**
     * 金币明细
     *
     * @param epage      每页数量
     */
    public static void loadCoinsDetailData(ResultList resultList, final ListView listView, int epage, View footer,
                                           Context context,
                                           Handler handler, String tag, int msgType) {
        // Same paging guard as the other list loaders, so listView and footer are needed only when
        // resultList reports no next page.
        int startpage = 1;
        if (resultList != null) {
            if (resultList.hasNaxt()) {
                startpage = resultList.getPageNumber() + 1;
            } else {
                Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                if (listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(footer);
                }
                return;
            }
        }
        // The CoinsDetail service number is sent with page values only and no data message.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.CoinsDetail.getNo(),
                null, epage + "", startpage + "");
        // The reply items are CoinsDetail entries.
        Type dataType = new TypeToken<BaseResultList<HashMap<String, String>, CoinsDetail>>() {
        }.getType();
        RequestController<CoinsDetail> controller = new RequestController<>( context, dataType, handler, msgType);
        controller.loadData(paramMap, tag);
    }


    /**
     * 用户身份识别
     *
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadUserIdentifyParamsData(Context context, Handler handler, String tag, int msgType) {
        // The no-argument getAuthorizationDataMsg overload supplies the whole data message, so the
        // caller passes no input.
        String authorization = HttpDataMsgUtil.getAuthorizationDataMsg();
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.UserIdentify.getNo(),
                authorization, null, null);
        // The reply is a single YuangongProduct.
        Type resultType = new TypeToken<BaseResult<YuangongProduct>>() {
        }.getType();
        RequestController<YuangongProduct> controller = new RequestController<>( context,
                resultType, handler, msgType);
        // Sent with loadDataAuthorization instead of loadData. This is the only method here that
        // uses that entry point.
        controller.loadDataAuthorization(paramMap, tag);
    }


    /**
     * 接口信息
     * 做反馈，抽奖
     *
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadLotteryData(Context context, Handler handler, String tag, int msgType) {
        // No data message: SuggestAndLottery alone selects the reply.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SuggestAndLottery.getNo()
                , null, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>(  context, resultType,
                handler, msgType);
        controller.loadData(paramMap, tag);
    }


    /**
     * 流水登录
     *
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadBillLoginData(String name, String pwd, String phone, Context context, Handler
            handler, String tag, int msgType) {
        // name, pwd and phone are combined in that order into the BillLogin data message.
        String loginData = HttpDataMsgUtil.getBillLoginDataMsg(name, pwd, phone);
        HashMap<String, String> loginDataMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.BillLogin.getNo(), loginData,
                null, null);
        Type registerType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> requestController = new RequestController<>( context, registerType,
                handler, msgType);
        // Sent with loadBillData rather than loadData, like the other bill loaders here: detail,
        // list, repay, manager, remind, question, history, status and hand bill.
        requestController.loadBillData(loginDataMap, tag);
    }


    /**
     * 流水账单信息
     *
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadBillDetailData(String endnum, Context context, Handler handler, String tag, int msgType) {
        // endnum is wrapped by getBillDetailMsg for the BillDetail service.
        String billData = HttpDataMsgUtil.getBillDetailMsg(endnum);
        HashMap<String, String> paramsMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.BillDetail.getNo(),
                billData, null, null);
        // The reply is a single BillDetail object.
        Type registerType = new TypeToken<BaseResult<BillDetail>>() {
        }.getType();
        RequestController<BillDetail> requestController = new RequestController<>( context, registerType, handler,
                msgType);
        requestController.loadBillData(paramsMap, tag);
    }

    /**
     * 获取流水账单
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadBillListData(Context context, Handler handler, String tag, int msgType) {
        // The user name is read from the UserInfoPref singleton at call time, not passed in, so
        // the request uses whatever name is stored when this runs.
        String billListData = HttpDataMsgUtil.getBillListMsg(UserInfoPref.getInstance().getUserName());
        HashMap<String, String> paramsMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.BillList.getNo(),
                billListData, null, null);
        // A no-page list type whose first type argument maps String keys to List<BillProduct>,
        // with BillProduct items. The other no-page loaders use HashMap<String, String> in that
        // position.
        Type registerType = new TypeToken<BaseResultListNoPage<HashMap<String, List<BillProduct>>, BillProduct>>() {
        }.getType();
        RequestController<BillProduct> requestController = new RequestController<>(context, registerType, handler,
                msgType);
        requestController.loadBillData(paramsMap, tag);
    }

    /**
     * 还款账单
     *
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadBillRepayData(String endnum, Context context, Handler handler, String tag, int msgType) {
        // endnum is wrapped by getBillRepayMsg and sent under BillRepay.
        String reapydata = HttpDataMsgUtil.getBillRepayMsg(endnum);
        HashMap<String, String> billDataMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.BillRepay.getNo(), reapydata,
                null, null);
        // The reply is a no-page list of RepayBillBean items.
        Type registerType = new TypeToken<BaseResultListNoPage<HashMap<String, String>, RepayBillBean>>() {
        }.getType();
        RequestController<RepayBillBean> requestController = new RequestController<>(context, registerType, handler,
                msgType);
        requestController.loadBillData(billDataMap, tag);
    }


    /**
     * 搜索产品
     * @param searchtitle
     * @param resultList
     * @param listView
     * @param epage
     * @param footer
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadSearchProduct(String searchtitle, ResultList resultList, final ListView listView, int epage,
                                         View footer,
                                         Context context, Handler handler, String
                                                 tag, int msgType) {
        // Same paging guard as loadProduct: page 1 with no previous result, otherwise the next
        // page or an early stop.
        int startpage = 1;
        if (resultList != null) {
            if (resultList.hasNaxt()) {
                startpage = resultList.getPageNumber() + 1;
            } else {
                Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                if (listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(footer);
                }
                return;
            }
        }
        // 传递数据内容
        String productTitle = HttpDataMsgUtil.getSearchProductDataMsg(searchtitle);
        // searchtitle travels in the data message, while epage and startpage fill the paging
        // slots, under SearchProductNew.
        HashMap<String, String> loanSearchNewMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchProductNew
                .getNo(), productTitle, epage + "", startpage + "");
        // The reply items are Product entries with HashMap<String, String> as the first type
        // argument.
        Type dataType = new TypeToken<BaseResultList<HashMap<String, String>, Product>>() {
        }.getType();
        // Unlike loadProduct, msgType comes from the caller here.
        RequestController<Product> requestController = new RequestController<>( context, dataType, handler, msgType);
        requestController.loadData(loanSearchNewMap, tag);
    }

    /**
     * 获取制定的过滤项
     *
     * @param type1   类型
     * @param type2   关键字
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadFilterLabel(String type1, String type2, Context context, Handler handler, String tag, int
            msgType) {
        // type1 and type2 go into one data message for the SearchLabel service.
        String searchMsg = HttpDataMsgUtil.getLabelDataMsg(type1, type2);
        HashMap<String, String> paramsMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchLabel.getNo(),
                searchMsg, null, null);
        // A no-page list of FilterLabel items. Unlike the no-page bill loaders, this one is sent
        // through loadData.
        Type registerType = new TypeToken<BaseResultListNoPage<HashMap<String, String>, FilterLabel>>() {
        }.getType();
        RequestController<FilterLabel> requestController = new RequestController<>( context, registerType,
                handler, msgType);
        requestController.loadData(paramsMap, tag);
    }

    /**
     * 关注微信
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadFollowWechat(Context context, Handler handler, String tag, int msgType) {
        // No data message: FollowWechat alone selects the reply.
        HashMap<String, String> paramMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.FollowWechat.getNo()
                , null, null, null);
        Type resultType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> controller = new RequestController<>( context, resultType,
                handler, msgType);
        controller.loadData(paramMap, tag);
    }

    /**
     * 获取账单管家页面
     *
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadMineBill(Context context, Handler handler, String tag, int msgType) {
        // No data message: BillManager alone selects the reply, sent through loadBillData.
        HashMap<String, String> paramsMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.BillManager.getNo(),
                null, null, null);
        // The reply is a single BillListModel.
        Type registerType = new TypeToken<BaseResult<BillListModel>>() {
        }.getType();
        RequestController<BillListModel> requestController = new RequestController<>( context, registerType,
                handler, msgType);
        requestController.loadBillData(paramsMap, tag);
    }

    /**
     * 设置还款提醒
     * @param loanId  还款实例Id，为空时不传请求数据
     * @param remindType  还款提醒类型
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadBillRemind(String loanId, String remindType, Context context, Handler handler, String tag
            , int msgType) {
        // remindData stays null unless loanId has text. TextUtils.isEmpty is true for both null
        // and an empty string, so either case sends BillRemind with no data message and remindType
        // is not sent.
        String remindData = null;
        if (!TextUtils.isEmpty(loanId)) { remindData = HttpDataMsgUtil.getBillRemindDataMsg(loanId,remindType);}
        HashMap<String, String> billRemindMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.BillRemind.getNo(),
                remindData, null, null);
        Type registerType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> requestController = new RequestController<>( context, registerType,
                handler, msgType);
        requestController.loadBillData(billRemindMap, tag);
    }

    /**
     * 提交错误信息
     * @param loanId  还款实例Id
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadBillQuestion(String loanId, Context context, Handler handler, String tag
            , int msgType) {
        // Built with getBillHistoryDataMsg, the same builder loadBillHistory uses, so both send
        // only loanId. The BILLQuestion service number is what differs.
        String remindData = HttpDataMsgUtil.getBillHistoryDataMsg(loanId);
        HashMap<String, String> billRemindMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.BILLQuestion.getNo(),
                remindData, null, null);
        Type registerType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> requestController = new RequestController<>( context, registerType,
                handler, msgType);
        requestController.loadBillData(billRemindMap, tag);
    }

    /**
     * 流水账单
     * @param loanId
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadBillHistory(String loanId, Context context, Handler handler, String tag
            , int msgType) {
        // Same payload as loadBillQuestion but sent under BillHistory, with the reply parsed as a
        // single BillHistory.
        String remindData = HttpDataMsgUtil.getBillHistoryDataMsg(loanId);
        HashMap<String, String> billRemindMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.BillHistory.getNo(),
                remindData, null, null);
        Type registerType = new TypeToken<BaseResult<BillHistory>>() {
        }.getType();
        RequestController<BillHistory> requestController = new RequestController<>( context, registerType,
                handler, msgType);
        requestController.loadBillData(billRemindMap, tag);
    }

    /**
     * 设置已还款
     * @param loanId
     * @param type
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadSettingBillStatus(String loanId, String type,String typevalue,Context context, Handler handler, String tag
            , int msgType) {
        // loanId, type and typevalue are combined in that order for SetBillStatus.
        String remindData = HttpDataMsgUtil.getBillStatusDataMsg(loanId,type,typevalue);
        HashMap<String, String> billRemindMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SetBillStatus.getNo(),
                remindData, null, null);
        // The TypeToken names the raw BaseResult with no type argument. This is the only loader
        // here that does so, and the controller is typed to match.
        Type registerType = new TypeToken<BaseResult>() {
        }.getType();
        RequestController<BaseResult> requestController = new RequestController<>( context, registerType,
                handler, msgType);
        requestController.loadBillData(billRemindMap, tag);
    }


    /**
     * 手动签账单
     * @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadHandBill(HandBill data, Context context, Handler handler, String tag
            , int msgType) {
        // The HandBill object is serialized into the data message and sent under HandSignBill.
        String remindData = HttpDataMsgUtil.getHandBillDataMsg(data);
        HashMap<String, String> billRemindMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.HandSignBill.getNo(),
                remindData, null, null);
        Type registerType = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        RequestController<HashMap<String, String>> requestController = new RequestController<>( context, registerType,
                handler, msgType);
        requestController.loadBillData(billRemindMap, tag);
    }

    /**
     * 获取链接
     *
     *  @param context
     * @param handler
     * @param tag
     * @param msgType
     */
    public static void loadHomeLianjieData(Context context, Handler handler, String tag, int msgType) {
        // No data message: HomeLianjie alone selects the reply.
        HashMap<String, String> mMapDataParams = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.HomeLianjie.getNo(),
                null, null, null);
        // The reply is a BaseResultList of HomeLianjie items, sent through loadData.
        Type mType = new TypeToken<BaseResultList<HashMap<String, String>, HomeLianjie>>() {
        }.getType();
        RequestController<HomeLianjie> mRequestController = new RequestController<>( context, mType, handler, msgType);
        mRequestController.loadData(mMapDataParams, tag);
    }
}
