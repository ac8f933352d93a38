/*
 * Binds rows of an activity and task list and routes their taps by the item's tag string. The
 * adapter is bound to its host: it casts the context to ActivityASActivity and reads that
 * activity's userBorrower, shareActivity and shareListener fields, and it writes shareFlag.
 * "fxpyq" and "fxqqkj" items share to WeChat Moments and QZone. "wszl" opens the authorization
 * screen. Any other tag opens a web page through ActvityJumpActivity. The row and its button both
 * go through handleItemClick, so one tap path serves both.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.ActivityList;
import com.iot.glb.bean.HomeLianjie;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.activity.ActivityASActivity;
import com.iot.glb.ui.activity.ActvityJumpActivity;
import com.iot.glb.ui.mine.personmessage.AuthorizationActivity;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ShareUtils;
import com.iot.glb.utils.ViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * Package com.iot.glb.adapter
 * 活动
 */

public class ActivityAdapter extends CommonBaseAdapter<ActivityList> {
    /**
     * These three values are fallbacks for when the host's shareActivity is null or one of its
     * fields is empty.
     */
    private final String BORROW_SLOGAN = "借钱不求人，还有200元现金红包来袭";
    private String URGENT_SLOGAN = "急用钱就上现金贷，海量优惠券，利息免免免，还能赢iphne 7plus！";
    private String SHARE_URL = "http://app.example:10080/iotglb-openapi/html/app_share/appshare.html?apptype=xjd";

    public ActivityAdapter(List<ActivityList> data, Context context, int resId) {
        super(data, context, resId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        final ImageView iconIV = ViewHolder.get(convertView, R.id.iv_icon);//图标
        final TextView titleTV = ViewHolder.get(convertView, R.id.tv_title);//标题
        final TextView tipTV = ViewHolder.get(convertView, R.id.tv_tip);//提示（积分、百分比、剩余时间）
        final TextView coinsTV = ViewHolder.get(convertView, R.id.tv_coins);//金币数
        final TextView detailTV = ViewHolder.get(convertView, R.id.tv_detail);//描述
        final Button button = ViewHolder.get(convertView, R.id.btn_go);//按钮
        LinearLayout parent_ll = ViewHolder.get(convertView,R.id.ll_parent);
        // The cast throws ClassCastException unless the adapter was built with an
        // ActivityASActivity as its context.
        final ActivityASActivity activity = (ActivityASActivity) context;
        final ActivityList item = data.get(position);
        titleTV.setText(item.getTitle());
        detailTV.setText(item.getDetail());
        coinsTV.setText("+" + item.getGold());

        // The whole row and the button set the same handler, so tapping either does the same
        // thing.
        parent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleItemClick(item);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleItemClick(item);
            }
        });
        // The icon is loaded only for a non-empty image path.
        if (!TextUtils.isEmpty(item.getImagepath())) {
            GlideImageUtil.loadImage(context, item.getImagepath(), iconIV);
        }
        // 根据状态设置不同提示数据
        button.setText(item.getMenu());
        // Only the authorization item shows a tip. It is the borrower's completion percentage in
        // brackets, for example "(60%)" if getPercentage returns "60%".
        if ("fxpyq".equals(item.getTag())) {// 微信分享
            tipTV.setText("");
        } else if ("wszl".equals(item.getTag())) {// 授权资料
            // userBorrower is filled in by the host activity. Until it is set, this branch leaves
            // the tip text untouched.
            if (activity.userBorrower != null) {
                tipTV.setText("(" + activity.userBorrower.getPercentage() + ")");
            }
        } else if ("fxqqkj".equals(item.getTag())) {// QQ分享
            tipTV.setText("");
        } else {
            tipTV.setText("");
        }
    }

    /**
     * Picks the action from the tapped item's tag. Share content comes from the host's
     * shareActivity, not from the tapped item.
     */
    private void handleItemClick(ActivityList item) {
        ActivityASActivity activity = (ActivityASActivity) context;
        ActivityList aItem = activity.shareActivity;
        if ("fxpyq".equals(item.getTag())) {// 微信分享
            // Each field falls back on its own. For example, a shareActivity with a url but an
            // empty detail shares its own url with URGENT_SLOGAN as the content. With no image
            // path, an empty string is passed.
            String targetUrl = aItem != null && !TextUtils.isEmpty(aItem.getUrl()) ? aItem.getUrl() : SHARE_URL;
            String content = aItem != null && !TextUtils.isEmpty(aItem.getDetail()) ? aItem.getDetail() : URGENT_SLOGAN;
            String title = aItem != null && !TextUtils.isEmpty(aItem.getTitle()) ? aItem.getTitle() : BORROW_SLOGAN;
            String imgUrl = aItem != null && !TextUtils.isEmpty(aItem.getImagepath()) ? aItem.getImagepath() : "";
            ShareUtils.shareToPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE, targetUrl, content, title, imgUrl, activity
                    .shareListener);
            // shareFlag records which platform was used: "2" for WeChat Moments here and "4" for
            // QZone below. It is set right after the share call.
            activity.shareFlag = "2";
        } else if ("wszl".equals(item.getTag())) {// 授权资料
            // Request code 1 marks the return from the authorization screen in the host's
            // onActivityResult.
            Intent intent = new Intent(context, AuthorizationActivity.class);
            ((ActivityASActivity) context).startActivityForResult(intent, 1);
        } else if ("fxqqkj".equals(item.getTag())) {// QQ分享
            String targetUrl = aItem != null && !TextUtils.isEmpty(aItem.getUrl()) ? aItem.getUrl() : SHARE_URL;
            String content = aItem != null && !TextUtils.isEmpty(aItem.getDetail()) ? aItem.getDetail() : URGENT_SLOGAN;
            String title = aItem != null && !TextUtils.isEmpty(aItem.getTitle()) ? aItem.getTitle() : BORROW_SLOGAN;
            String imgUrl = aItem != null && !TextUtils.isEmpty(aItem.getImagepath()) ? aItem.getImagepath() : "";
            ShareUtils.shareToPlatform(activity, SHARE_MEDIA.QZONE, targetUrl, content, title, imgUrl, activity
                    .shareListener);
            activity.shareFlag = "4";
        } else {
            Bundle bundle = new Bundle();
            // The member token is joined to the item url with no separator added. For example, a
            // url ending in "token=" followed by token "abc" gives "...token=abc".
            String url = item.getUrl() + UserInfoPref.getInstance().getMemberToken();
            HomeLianjie lianjie = new HomeLianjie();
            lianjie.setTitle(item.getTitle());
            lianjie.setUrl(url);
            bundle.putSerializable("home_lianjie", lianjie);
            // Request code 2 lets the host tell a return from the web page apart from the
            // authorization screen's code 1.
            activity.startActivityNeedResult(ActvityJumpActivity.class, bundle, 2);
        }
    }
}
