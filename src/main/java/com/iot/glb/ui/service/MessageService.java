package com.iot.glb.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.main.MainActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 消息服务: bound by MainActivity. While bound and logged in it asks the server for the unread
 * counts (at once, then every minute), keeps them in UserInfoPref (notices, activities) and sends
 * MESSAGE_ACTION, on which MainActivity and the mine tab show the badge.
 */
public class MessageService extends Service {

    private static final long PERIOD = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseResult<HashMap<String, String>> result = (BaseResult<HashMap<String, String>>) msg.obj;
            if (msg.what == 1 && "0000".equals(result.getResponseCode()) && result.getResult() != null) {
                UserInfoPref.getInstance().setUserMessage(count(result.getResult().get("message")))
                        .setActivityMessage(count(result.getResult().get("activity")));
                sendBroadcast(new Intent(MainActivity.MESSAGE_ACTION));
            }
        }
    };

    /** Asks the counts (QueryUnReadCount) and comes again after PERIOD. */
    private final Runnable query = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())) {
                Type type = new TypeToken<BaseResult<HashMap<String, String>>>() {
                }.getType();
                new RequestController<HashMap<String, String>>(MessageService.this, type, handler, 0).loadData(
                        HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.QueryUnReadCount.getNo(), null, null, null),
                        "MessageService");
            }
            handler.postDelayed(this, PERIOD);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        handler.removeCallbacks(query);
        query.run();
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        handler.removeCallbacks(query);
        return false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static int count(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
