/*
 * Builds an MxParam for one Moxie data-import type and launches the client MainActivity for a
 * result. Shared settings are applied first: the stored user name as user id, the API key from
 * manifest meta-data, banner and theme colours from string resources, and a default agreement link
 * and entry text. The switch then sets the function name and adds extra parameters for "carrier"
 * and "bank". The finished parameter travels in a Bundle under "param".
 */
package com.iot.glb.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvovo.jielema.R;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.pref.UserInfoPref;
import com.ralvetec.client.MainActivity;
import com.ralvetec.client.model.MxParam;

import java.util.HashMap;

/**
 * 描述: 魔蝎科技的跳转工具
 */

public class MoxieJumpUtil {
    /**
     *
     * @param activity
     * @param infoType 认证类型, 如 carrier、bank、email
     */
    public static void startMoxieAuth(Activity activity,String infoType){
        Bundle bundle = new Bundle();
        MxParam mxParam = new MxParam();
        // The same stored user name serves as the Moxie user id here and as the preset carrier
        // phone number below.
        mxParam.setUserId(UserInfoPref.getInstance().getUserName());
        mxParam.setApiKey(AppUtil.getMetaData("moxie_mApiKey"));
        mxParam.setBannerBgColor(activity.getResources().getString(R.string.moxie_mBannerColor));
        mxParam.setBannerTxtColor(activity.getResources().getString(R.string.moxie_mTextColor));
        mxParam.setThemeColor(activity.getResources().getString(R.string.moxie_mThemeColor));

        mxParam.setAgreementUrl("https://api.51datakey.com/h5/agreement.html"); //设置协议链接
        mxParam.setAgreementEntryText("同意数据获取协议"); //设置协议入口的提示文字

        // Switching on a String throws NullPointerException for a null infoType. A value that
        // matches no case sets no function, but the screen is still launched.
        switch (infoType) {
            case "carrier":
                //运营商
                mxParam.setFunction("carrier");
                //预置用户的手机号
                String personMessage = UserInfoPref.getInstance().getPersonMessage();
                // The carrier phone preset is added only when saved personal details exist;
                // otherwise no extra parameters are sent.
                if (!TextUtils.isEmpty(personMessage)) {
                    UserBorrower user= GsonUtils.getInstance().getGson().fromJson(personMessage, UserBorrower.class);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("carrier_phone",UserInfoPref.getInstance().getUserName());//手机号
                    mxParam.setExtendParams(params);
                }
                // Replaces the default agreement link set before the switch, so carrier
                // authorisation shows its own agreement.
                mxParam.setAgreementUrl("http://h5.loanapp.example/openapi/html/xieyi/yunyingshang.html"); //设置运营商协议链接
                break;
            case "bank":
                //网银, 设置网银界面的顶部文字
                mxParam.setFunction("bank");
                // Extra parameter that sets the header text of the online-bank selection page.
                HashMap<String, String> params = new HashMap<>();
                params.put("onlinebank_header_title", "请选择常用银行进行导入!");
                mxParam.setExtendParams(params);
                break;
            case "email":
                //邮箱
                mxParam.setFunction("email");
                break;
            case "taobao":
                //淘宝
                mxParam.setFunction("taobao");
                break;
            case "insurance":
                //保险
                mxParam.setFunction("insurance");
                break;
            case "fund":
                //公积金
                mxParam.setFunction("fund");
                break;
            case "alipay":
                //支付宝
                mxParam.setFunction("alipay");
                break;
            case "jingdong":
                //京东
                mxParam.setFunction("jingdong");
                break;
            case "qq":
                //QQ
                mxParam.setFunction("qq");
                break;
            case "maimai":
                //脉脉
                mxParam.setFunction("maimai");
                break;
            case "shixincourt":
                //失信黑名单
                mxParam.setFunction("shixincourt");
                break;
            case "zhixingcourt":
                //被执行人
                mxParam.setFunction("zhixingcourt");
                break;
            case "zhengxin":
                //个人征信
                mxParam.setFunction("zhengxin");
                break;
            case "chsi":
                //学信网
                mxParam.setFunction("chsi");
                break;
        }
        bundle.putParcelable("param", mxParam);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtras(bundle);
        // The calling activity's onActivityResult must match request code 20 to pick up the
        // result.
        activity.startActivityForResult(intent, 20);
    }
}
