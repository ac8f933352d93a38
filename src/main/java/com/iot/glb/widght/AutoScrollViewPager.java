/*
 * Banner pager that shows a row of images, from either HomeImage records or drawable resource ids.
 * It advances one page every four seconds after a two-second delay, and wraps from the last page
 * back to the first. Each image setter builds one ImageView per entry, installs an adapter over
 * them and starts the timer when scrolling is enabled. The java.util.Timer fires on its own thread
 * and only posts a message; the Handler then changes the page on the thread that built the view.
 * Taps on a page go to the registered ImageOnCllick listener with that page's data and position.
 */
package com.iot.glb.widght;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvovo.jielema.R;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.HomeImage;
import com.iot.glb.utils.GlideImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollViewPager extends CustomViewPager {
    private Context context;
    private ImageOnCllick clickListener;
    /**
     * Null whenever auto scroll is not scheduled; startAutoScroll and stopAutoScroll test and
     * reset it so at most one timer exists at a time.
     */
    private Timer timer;
    private static final int SCROLL_MSG_WHAT = 1;
    private Handler handler;

    /**
     * Read by the setImages adapter on every getCount and instantiateItem call, so replacing it in
     * updateImages changes what the pages show.
     */
    private List<HomeImage> images;
    private PagerAdapter adapter;

    private int[] imageResIds;
    private boolean running = true;

    private boolean unusedFlag = false;
    // 是否可滚动
    private boolean scrollEnabled = true;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler(context);
    }

    public AutoScrollViewPager(Context context) {
        super(context);
        initHandler(context);
    }

    private void initHandler(Context context) {
        this.context = context;
        // Created without a Looper argument, so it binds to the looper of the thread that
        // constructs the view, and page changes requested by the timer run there instead of on the
        // timer thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                
                super.handleMessage(msg);
                int curIndex = getCurrentItem();
                int nextIndex = curIndex + 1;
                // Relies on an adapter being set; both image setters install one before starting
                // the timer. Example: with 3 pages and page 2 showing, nextIndex is 3, which
                // equals the count and wraps to 0.
                if (nextIndex == getAdapter().getCount()) {
                    nextIndex = 0;
                }
                setCurrentItem(nextIndex);
            }
        };
    }

    public void setImages(final List<HomeImage> images, final int type) {
        this.images = images;
        final List<ImageView> views = new ArrayList<>();
        // Views are made up front, one per image, with FIT_XY stretching when type is 1 and
        // FIT_CENTER for any other value; the pictures themselves are loaded later in
        // instantiateItem.
        for (int i = 0; i < images.size(); i++) {
            final ImageView imageView = new ImageView(CreditApplication.getInstance().getApplicationContext());
            if (type == 1) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else{
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            views.add(imageView);
        }
        //设置ViewPager适配器
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return AutoScrollViewPager.this.images.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all
                // pages, which is how updateImages reloads the pictures.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {

                return view == object;
            }

            //滑动过程中，实际存在两张图片，一张是划入的，另一张是去除的，当去除的不需要时，需要移除
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            //预加载下一张图片
            @Override
            public Object instantiateItem(View container, final int position) {
                // Grows the view list when updateImages has supplied more images than were first
                // built; for example, with 3 views and a new list of 5, instantiating position 4
                // adds two views.
                while (views.size() <= position) {
                    ImageView extra = new ImageView(CreditApplication.getInstance().getApplicationContext());
                    extra.setScaleType(type == 1 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
                    views.add(extra);
                }
                ((ViewPager) container).addView(views.get(position)); //添加预加载的图像
                final HomeImage image = AutoScrollViewPager.this.images.get(position);
                // An empty or null path falls back to a bundled banner drawable instead of a
                // network load.
                if(TextUtils.isEmpty(image.getImagepath())){
                    views.get(position).setImageResource(R.drawable.home_pic_banner01);
                }
                else {
                    GlideImageUtil.loadBannerImage(context, image.getImagepath(), views.get(position));
                }
                ImageView imageView = views.get(position);
                // The listener captures the image and position current when the page is
                // instantiated; a rebuild after updateImages attaches a new listener.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onImageClick(imageView, image, position);
                        }
                    }
                });
                return views.get(position);
            }
        };
        // Scrolling starts only if setScroll(false) was not called before this setter.
        setAdapter(adapter);
        if (scrollEnabled) {
            startAutoScroll();
        }
    }
    
    
    /**
     * Works only after setImages, since that is the one method that stores the adapter field;
     * setImageResources leaves it unset.
     */
    public void updateImages(final List<HomeImage> images){
        this.images = images;
        adapter.notifyDataSetChanged();
    }

    /**
     * Same flow as setImages, except that the pictures are fixed drawables set while the views are
     * built, and clicks report a null HomeImage.
     */
    public void setImageResources(int[] imageResIds,  final int type) {
        this.imageResIds = imageResIds;
        //这里根据图片的id初始化ImageView并填充到集合中
        final List<ImageView> views = new ArrayList<ImageView>();
        for (int i = 0; i < imageResIds.length; i++) {
            final ImageView imageView = new ImageView(CreditApplication.getInstance().getApplicationContext());
            if (type == 1) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else{
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            imageView.setImageResource(imageResIds[i]);
            views.add(imageView);
        }
        //设置ViewPager适配器
        this.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return AutoScrollViewPager.this.imageResIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {

                return view == object;
            }

            //滑动过程中，实际存在两张图片，一张是划入的，另一张是去除的，当去除的不需要时，需要移除
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            //预加载下一张图片
            @Override
            public Object instantiateItem(View container, final int position) {
                ((ViewPager) container).addView(views.get(position)); //添加预加载的图像
                ImageView imageView = views.get(position);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onImageClick(imageView, null,position);
                        }
                    }
                });
                return views.get(position);
            }
        });
        if (scrollEnabled) {
            startAutoScroll();
        }
    }

    public void setOnClick(ImageOnCllick listener) {
        this.clickListener = listener;
    }

    public interface ImageOnCllick {
        void onImageClick(ImageView view, HomeImage image, int position);
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /**
     * Only affects later calls to the image setters; it neither starts nor stops a timer that is
     * already running.
     */
    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    private void release() {
        running = false;
        handler = null;
        System.gc(); //通知系统回收
    }

    public void startAutoScroll() {
        // A second call while a timer exists does nothing, so repeated calls cannot stack timers.
        if (timer == null) {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, so it only posts a message and leaves the page
                    // change to the handler.
                    handler.sendEmptyMessage(SCROLL_MSG_WHAT);
                }
            };
            // First tick after 2000 ms, then one every 4000 ms.
            timer.schedule(task, 2000, 4000);
        }
    }

    public void stopAutoScroll() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and the next
            // startAutoScroll builds a new one.
            timer.cancel();
            timer = null;
        }
    }

}
