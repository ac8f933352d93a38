/*
 * Logs a user in with a phone number and a four-digit SMS code. The code button checks the phone,
 * starts its countdown and requests a code. The login button checks phone and code and sends a
 * login request with request code 1. handleUiMessage stops the countdown on failure. On a
 * successful login that returns a token, it registers a user alias with analytics and push, saves
 * the token and phone number, then closes the screen. How it closes depends on the "login_from"
 * extra read in setUpDatas.
 */
package com.iot.glb.ui.login;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.mine.xiaoxi.MyNoticeActivityNew;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.widght.GetMessageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 登录与注册
 * */
public class LoginActivity extends BaseTitleActivity {
    /**
     * Matched against msg.what; 2 is a failure of either request and always stops the countdown.
     */
    public final int msgSuccess = 1;
    public final int msgFailure = 2;
    private LinearLayout parentLayout;
    private LinearLayout loginLayout;
    private EditText phoneInput;
    private EditText codeInput;
    private GetMessageButton messageButton;
    private Button loginButton;
    /**
     * Defaults to "-1" when no extra is given. "1" returns RESULT_OK to the caller, "2" opens the
     * notice screen first, and any other value just flags the mine page for refresh.
     */
    private String loginFrom = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Closes the dialog opened before a login request; a code request opens none, so this is
        // harmless there.
        hideLoadingDialog();
        switch (msg.what) {
            case msgSuccess:
                switch (msg.arg1) {
                    case 0: // 获取验证码的
                        BaseResult recode = (BaseResult) msg.obj;
                        if (!isSuccess(recode)) {
                            // A rejected code request stops the countdown that the click started
                            // before sending.
                            messageButton.stopCountdown();
                        } else {
                            showToastShort("验证码已经发送到" + phoneInput.getText().toString() + ",请注意查收!");
                        }
                        break;

                    case 1: // 登录
                        BaseResult result = (BaseResult) msg.obj;
                        if (!isSuccess(result)) {
                            return;
                        }
                        showToastShort("登录成功");
                        // If the reply lacks a "token" key, the success toast still shows, but
                        // nothing is stored and the screen stays open.
                        if (result.getResult() != null && ((HashMap) result.getResult()).containsKey("token")) {
                            String token = null;
                            if (((HashMap) result.getResult()).containsKey("token")) {
                                token = (String) ((HashMap) result.getResult()).get("token");
                            }
                            // 用户登录成功后添加别名
                            MobclickAgent.c(AppUtil.getUserAlias(context));
                            // The alias comes from AppUtil and is set with null tags.
                            // mTagsCallback is supplied by the base class.
                            JPushInterface.setAliasAndTags(this.getApplicationContext(), AppUtil.getUserAlias(context), null, mTagsCallback);
                            // Chained setters store the token and use the typed phone text as the
                            // user name.
                            UserInfoPref.getInstance().setMemberToken(token).setUserName(phoneInput.getText().toString());
                            if (loginFrom.equals("1")) {
                                // Used when the caller started this screen for a result and waits
                                // for RESULT_OK.
                                this.setResult(RESULT_OK);
                                context.finish();
                            } else if (loginFrom.equals("2")) {
                                // Sets the refresh flag before opening the notice screen, so the
                                // mine page reloads when it is shown again.
                                CreditApplication.getInstance().putValue("mine_need_update", true);
                                startActivitywithnoBundle(MyNoticeActivityNew.class);
                                context.finish();
                            } else {
                                CreditApplication.getInstance().putValue("mine_need_update", true);
                                context.finish();
                            }
                        }
                        break;
                }
                break;

            case msgFailure:
                messageButton.stopCountdown();
                showToastShort("加载失败");
                break;
        }
    }

    @Override
    protected void setListenner() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure toasts. For example, "1380013800"
                // (10 digits) gives the 11-digit message before the code is even looked at. The
                // phone is not trimmed here, unlike in the code button, so spaces count toward the
                // 11.
                Pattern pattern = Pattern.compile("^[1](3|4|5|7|8)[0-9]{9}$");
                String phone = phoneInput.getText().toString();
                String code = codeInput.getText().toString();
                pattern.matcher(phone);
                if (TextUtils.isEmpty(phone)) {
                    showToastShort("手机号不能为空");
                } else if (phone.length() != 11) {
                    showToastShort("手机号应为11位");
                } else if (TextUtils.isEmpty(code)) {
                    showToastShort("验证码不能为空");
                } else if (code.length() != 4) {
                    showToastShort("短信验证码为4位");
                } else {
                    showLoadingDialog();
                    // Request code 1 routes the reply to case 1 of handleUiMessage.
                    HttpRequestUtils.loadLogin(phone, code, context, mUiHandler, tag, 1);
                }
            }
        });
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToastShort("手机号不能为空");
                } else if (phone.length() != 11) {
                    showToastShort("手机号应为11位");
                } else {
                    // The countdown starts before the reply arrives; both the failure path and a
                    // rejected reply stop it.
                    messageButton.startCountdown();
                    HttpRequestUtils.loadGetMessage(phone, "1", "", context, mUiHandler, tag);
                }
            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        loginLayout = (LinearLayout) findViewById(R.id.login_loginlayout);
        phoneInput = (EditText) findViewById(R.id.login_name);
        codeInput = (EditText) findViewById(R.id.login_pass);
        messageButton = (GetMessageButton) findViewById(R.id.login_getMessage);
        loginButton = (Button) findViewById(R.id.login);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("登录");
        // Extras are optional; a missing "login_from" key keeps the current value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            loginFrom = bundle.getString("login_from", loginFrom);
        }
    }
}
