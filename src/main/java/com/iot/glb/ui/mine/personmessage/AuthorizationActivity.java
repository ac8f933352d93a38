/*
 * Shows the authorization items the user can complete, with a header showing the share already
 * done, and reports that result back when leaving. onCreate requests the list with request code 0,
 * and the reply refreshes both adapter and header. Tapping an unfinished item starts an
 * authorization flow through MoxieJumpUtil, chosen by the item's tag. A successful result for
 * request 0x14 marks the last tapped item as "1" and notifies the server with request code 1,
 * whose reply may report coins earned. Back, system back and onDestroy all report through
 * isAllAuthorized.
 */
package com.iot.glb.ui.mine.personmessage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.AuthorizationAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.GoldInfo;
import com.iot.glb.bean.UesrEvent;
import com.iot.glb.bean.UserIdentify;
import com.iot.glb.bean.YuangongProduct;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.MoxieJumpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 授权页面
 */

public class AuthorizationActivity extends BaseTitleActivity {
    public final int msgSuccess = 1;
    public final int msgFailure = 2;
    private ListView listView;
    private TextView percentView;
    /**
     * Starts as the empty list given to the adapter. Later it is replaced wholesale by the
     * server's list.
     */
    private List<UserIdentify> identifies = new ArrayList<>();
    private AuthorizationAdapter adapter;
    /**
     * List position including the header, so the item index is clickedPosition - 1.
     * onActivityResult relies on the last tap.
     */
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        setUpViews();
        setUpDatas();
        setListenner();
        // Hidden again in handleUiMessage when any reply arrives.
        showLoadingDialog();
        HttpRequestUtils.loadUserIdentifyParamsData(context, mUiHandler, tag, 0);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        hideLoadingDialog();
        switch (msg.what) {
            case msgSuccess:
                switch (msg.arg1) {
                    case 0:
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (isSuccess(baseResult) && baseResult != null && baseResult.getResult() != null) {
                            YuangongProduct product = (YuangongProduct) baseResult.getResult();
                            identifies = product.getApplyinfo();
                            // An empty list still replaces identifies, but the adapter and header
                            // keep what they already show.
                            if (identifies.size() > 0) {
                                adapter.replaceData(identifies);
                                percentView.setText(buildPercentText(identifies));
                            }
                        }
                        break;
                    case 1:
                        BaseResult baseResult1 = (BaseResult) msg.obj;
                        if (isSuccess(baseResult1) && baseResult1 != null && baseResult1.getResult() != null) {

                            GoldInfo info = (GoldInfo) baseResult1.getResult();
                            // The coins toast appears only for a positive amount.
                            if (info.getAddgold() > 0) {
                                showToastShort("获得金币" + info.getAddgold() + "个");
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListenner() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view added in setUpViews, so items are offset by one.
                if (position >= 1) {
                    UserIdentify identify = (UserIdentify) adapter.getItem(position - 1);
                    clickedPosition = position;
                    // States "1" and "0" count as done here, in buildPercentText and in
                    // isAllAuthorized. Any other state can be tapped, and tags outside this switch
                    // do nothing.
                    if (!"1".equals(identify.getState()) && !"0".equals(identify.getState())) {// 未授权或者授权失败
                        switch (identify.getTag()) {
                            case "sjyys_mx":// 电信运营商
                                MoxieJumpUtil.startMoxieAuth(context, "carrier");
                                break;
                            case "gjj_mx":// 公积金认证
                                MoxieJumpUtil.startMoxieAuth(context, "fund");
                                break;
                            case "wy_mx":// 网银认证
                                MoxieJumpUtil.startMoxieAuth(context, "bank");
                                break;
                            case "jd_mx":// 京东认证
                                MoxieJumpUtil.startMoxieAuth(context, "jingdong");
                                break;
                            case "tb_mx": // 淘宝认证
                                MoxieJumpUtil.startMoxieAuth(context, "taobao");
                                break;
                            case "zfb_mx":// 支付宝认证
                                MoxieJumpUtil.startMoxieAuth(context, "alipay");
                                break;
                            case "zxbg_mx":// 征信报告认证
                                MoxieJumpUtil.startMoxieAuth(context, "zhengxin");
                                break;
                            case "yxzd_mx":// 邮箱账单认证
                                MoxieJumpUtil.startMoxieAuth(context, "email");
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
        // Both exits return the header text as "rate" and the all-done flag with RESULT_OK. This
        // matches onBackPressed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("rate", percentView.getText().toString());
                intent.putExtra("if_authorization", isAllAuthorized());
                setResult(RESULT_OK, intent);
                context.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("rate", percentView.getText().toString());
        intent.putExtra("if_authorization", isAllAuthorized());
        setResult(RESULT_OK, intent);
        context.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x14:// 魔蝎数据
                    // With RESULT_OK, data and its extras are expected to be present.
                    String result = data.getExtras().getString("result");
                    if (TextUtils.isEmpty(result)) {
                        Toast.makeText(context, "用户没有进行导入操作!", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing or non-numeric code throws and is caught below, leaving
                            // everything unchanged. Only code 1 acts.
                            int code = jsonObject.getInt("code");
                            switch (code) {
                                case 1: //导入成功
                                    Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
                                    // The item is marked locally right away, so the list and
                                    // percentage update without waiting for the server reply.
                                    identifies.get(clickedPosition - 1).setState("1");
                                    showLoadingDialog();
                                    // Sends the processtype of the same item. The reply comes back
                                    // with arg1 1.
                                    HttpRequestUtils.loadAuthorizationParamsData(context, identifies.get(clickedPosition - 1).getProcesstype(), mUiHandler, tag, 1);
                                    adapter.replaceData(identifies);
                                    percentView.setText(buildPercentText(identifies));
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("我的资料");
        adapter = new AuthorizationAdapter(identifies, context, R.layout.item_authorization);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        listView = (ListView) findViewById(R.id.mine_list);
        // Adding this header is what shifts item positions by one in the click handler.
        LinearLayout pView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.headerview_authorization, null);
        percentView = (TextView) pView.findViewById(R.id.item_percent);
        listView.addHeaderView(pView);
    }

    /**
     * 生成已授权比例文本
     */
    private String buildPercentText(List<UserIdentify> identifies) {
        String text;
        // A null or empty list shows "0%".
        if (identifies == null || identifies.size() == 0) {
            text = "0%";
        } else {
            int percent = 0;
            for (UserIdentify identify : identifies) {
                if ("1".equals(identify.getState()) || "0".equals(identify.getState())) {
                    percent++;
                }
            }
            // Integer division truncates. For example, 2 done of 3 gives 200 / 3 = 66, shown as
            // "66%".
            int whole = percent * 100 / identifies.size();
            text = whole + "%";
        }
        return text;
    }

    private boolean isAllAuthorized() {
        // An empty list counts as not all authorized, rather than as true.
        if (identifies == null || identifies.size() == 0) {
            return false;
        } else {
            for (UserIdentify identify : identifies) {
                if ("1".equals(identify.getState()) || "0".equals(identify.getState()))
                    continue;
                else {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the final all-done flag on the default EventBus for subscribers outside this
        // screen.
        EventBus.getDefault().post(new UesrEvent(isAllAuthorized()));

    }
}
