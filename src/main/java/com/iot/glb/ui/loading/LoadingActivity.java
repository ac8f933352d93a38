/*
 * Splash screen that starts a two-second timer and, alongside it, registers a push tag and
 * requests dynamic parameters. The parameter reply is copied into the CreditApplication store
 * under "showmall", "dynamic" and "student" and can put a remark on the clipboard. The timer does
 * not wait for that reply. When it runs out it opens GuideActivity on the first launch or
 * MainActivity after that, then finishes this screen.
 */
package com.iot.glb.ui.loading;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.main.MainActivity;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.BaiduUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 *         过度动画界面
 */
public class LoadingActivity extends BaseActivity {
    /**
     * The what codes that handleUiMessage compares against for successful and failed requests.
     */
    public final int msgSuccess = 1;
    public final int msgFailure = 2;
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInStanceState) {
        super.onCreate(savedInStanceState);
        setContentView(R.layout.activity_loading);
        // setListenner starts the countdown here, before the push and network calls, so the two
        // seconds run regardless of how long those take.
        setUpDatas();
        setListenner();
        BaiduUtil baiduUtil = new BaiduUtil();
        baiduUtil.init();

        Set<String> set = new LinkedHashSet<String>();
        set.add(AppUtil.getPushTag(context));
        // Registers only a tag set holding the value from AppUtil.getPushTag. The alias is null,
        // and mTagsCallback receives the outcome.
        JPushInterface.setAliasAndTags(getApplicationContext(), null, set, mTagsCallback);
        HttpRequestUtils.loadDynamicParamsData(context, mUiHandler, tag, 0);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // A dynamic-params reply is read under what msgSuccess with arg1 0. What msgFailure only
        // opens MainActivity and does not finish this screen.
        switch (msg.what) {
            case msgSuccess: {
                switch (msg.arg1) {
                    case 0: {
                        BaseResult result = (BaseResult) msg.obj;
                        if (isSuccess(result) && result != null) {
                            Dynamic dynamic = (Dynamic) result.getResult();
                            if(dynamic != null){
                                // Both values are stored under fixed keys in the application-wide
                                // store whenever the server returns a non-null Dynamic.
                                CreditApplication.getInstance().put("showmall", dynamic.isShowmall());
                                CreditApplication.getInstance().put("dynamic", dynamic);
                                // A null student value writes nothing under "student". "0" stores
                                // true, and any other string, e.g. "1", stores false.
                                if(dynamic.getStudent() != null){
                                    if("0".equals(dynamic.getStudent())){
                                        CreditApplication.getInstance().put("student", true);
                                    }else{
                                        CreditApplication.getInstance().put("student", false);
                                    }
                                }
                                // A non-empty remark replaces the clipboard text. A null or empty
                                // remark leaves the clipboard untouched.
                                if(!TextUtils.isEmpty(dynamic.getRemark())){
                                    //获取剪贴板管理器：
                                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setText(dynamic.getRemark());
                                }
                            }
                        }
                        break;
                    }

                }
                break;
            }
            case msgFailure: {
                startActivitywithnoBundle(MainActivity.class);
                break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from launching the next screen after this one is destroyed,
        // e.g. when the user leaves within the two seconds.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void setUpViews() {

    }

    @Override
    protected void setUpDatas() {

    }

    @Override
    protected void setListenner() {
        // Runs 2000 ms with 100 ms ticks. onTick does nothing, so only onFinish has an effect.
        mTimer = new CountDownTimer(2000, 100) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // The first-in flag is cleared before leaving, so the guide appears once and every
                // later start goes straight to MainActivity.
                if (UserInfoPref.getInstance().getIsFirstIn()) {
                    UserInfoPref.getInstance().setIsFirstIn(false);
                    startActivitywithnoBundle(GuideActivity.class);
                    context.finish();
                } else {
                    startActivitywithnoBundle(MainActivity.class);
                    context.finish();
                }
            }
        }.start();
    }
}
