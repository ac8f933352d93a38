/*
 * Presents a bottom share board with four platforms and shares a title, text, link and the
 * launcher icon through the Umeng ShareAction. Intent extras may replace the default title, detail
 * and url before the grid is filled. Tapping a grid cell maps its position to a platform and runs
 * the share, and shareListener reports the result as a toast. The grid slides up on entry; tapping
 * the blank area slides it back down and finishes once the animation ends. Activity results are
 * passed to UMShareAPI so the SDK can complete a share after returning from the platform app.
 */
package com.iot.glb.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseActivity;
import com.iot.glb.bean.ShareItem;
import com.iot.glb.utils.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

public class ShareActivity extends BaseActivity {
    public final int typeOne = 1;
    public final int typeTwo = 2;
    private ShareItem[] shareItems;
    private GridView gridView;
    private View blankArea;
    private SHARE_MEDIA selectedMedia;
    /**
     * Created once in setUpDatas and reused for every share. Each share sets the platform, content
     * and callback again before calling share().
     */
    private 	ShareAction shareAction ;
    /**
     * These defaults are used when the starting intent carries no title, detail or url extra.
     */
    private String shareTitle = "借钱吧";
    private String shareDetail = "轻松借款,贷款无忧,总有一款适合你";
    private String shareUrl = "http://share.example:10080/iotglb-openapi/html/app_share/appshare.html?apptype=xjd";
    private UMImage shareImage;

    {
		// This instance initializer runs at construction, before onCreate. The array order sets
		// grid positions 0 to 3, and both the adapter and the click listener index it directly.
		shareItems = new ShareItem[] {
                new ShareItem("微信", R.drawable.umeng_socialize_wechat, SHARE_MEDIA.WEIXIN),
                new ShareItem("朋友圈", R.drawable.umeng_socialize_wxcircle, SHARE_MEDIA.WEIXIN_CIRCLE),
                new ShareItem("QQ空间", R.drawable.umeng_socialize_qzone_on, SHARE_MEDIA.QZONE),
                new ShareItem("QQ", R.drawable.umeng_socialize_qq_on, SHARE_MEDIA.QQ) };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Fades in instead of using the default window animation. finish() applies the same fade
        // on the way out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setUpViews();
        setUpDatas();
        setListenner();
        playEnterAnimation();
        Log.b = true;
    }

    /**
     * Each of the four supported platforms is set on the shared action. Any other value shows an
     * unsupported-type toast and returns before any content is attached. The grid holds only these
     * four, so a tap never reaches the toast branch.
     */
    private void shareToPlatform(Activity context, SHARE_MEDIA platForm) {
        if (platForm == SHARE_MEDIA.WEIXIN) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        } else if (platForm == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (platForm == SHARE_MEDIA.QQ) {
            shareAction.setPlatform(SHARE_MEDIA.QQ);
        }else  if (platForm == SHARE_MEDIA.QZONE) {
            shareAction.setPlatform(SHARE_MEDIA.QZONE);
        } else {
            Toast.makeText(context, "不支持的分享类型", Toast.LENGTH_SHORT).show();
            return;
        }
        	shareAction.withTargetUrl(shareUrl);
            shareAction.withText(shareDetail); 
            shareAction.withTitle(shareTitle);
            shareAction.setCallback(shareListener);
            // The launcher icon is decoded and wrapped in a new UMImage on every share.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            shareImage = new UMImage(this, bitmap);
            shareAction.withMedia(shareImage);
            shareAction.share();

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the SDK process what the platform app returned and report it
        // through shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the fade replaces the default exit transition. This also
        // applies to the finish triggered by the exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void setUpViews() {
        blankArea = findViewById(R.id.blank_area);
        gridView = (GridView) findViewById(R.id.activity_share_gridview);
    }

    @Override
    protected void setUpDatas() {
        shareAction = new ShareAction(context);
        // getString with a default keeps the field's current value when the key is absent, so any
        // subset of title, detail and url can be supplied.
        shareTitle = getIntent().getExtras().getString("title", shareTitle);
        shareDetail = getIntent().getExtras().getString("detail", shareDetail);
        shareUrl = getIntent().getExtras().getString("url", shareUrl);

        gridView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A cell is inflated only when the grid has no recycled view to give. A recycled
                // view is refilled from shareItems for the new position.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.umeng_socialize_shareboard_item, null);
                }
                ImageView imageView = ViewHolder.get(convertView, R.id.umeng_socialize_shareboard_image);
                TextView textView = ViewHolder.get(convertView, R.id.umeng_socialize_shareboard_pltform_name);
                ShareItem shareItem = shareItems[position];
                imageView.setImageResource(shareItem.getIcon());
                textView.setText(shareItem.getTitle());
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                // The count comes from shareItems, so every position passed to getView and to the
                // click listener indexes within the array.
                return shareItems.length;
            }
        });
    }

    @Override
    protected void setListenner() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedMedia = shareItems[position].getPlatform();
                shareToPlatform(ShareActivity.this, selectedMedia);
            }
        });
        blankArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the exit animation starts, this listener is swapped for a no-op. Further
                // taps during the 250 ms slide therefore cannot restart it or call finish twice.
                playExitAnimation();
                blankArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });

    }

    private void playEnterAnimation() {
        // Moves from one parent height below (y factor 1) up to its place (0) over 250 ms, so the
        // grid slides up from the bottom.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(250);
        gridView.startAnimation(translateAnimation);
    }

    private void playExitAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);
        translateAnimation.setDuration(250);
        // fillAfter keeps the grid at the lowered position after the slide, so it does not jump
        // back before finish() runs in onAnimationEnd.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }
        });
        gridView.startAnimation(translateAnimation);
    }

    /**
     * A field initializer, so the listener exists before any share. shareToPlatform attaches it to
     * every share, and each outcome only shows a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
