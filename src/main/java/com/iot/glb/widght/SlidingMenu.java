/*
 * Turns a HorizontalScrollView into a left slide-out menu that scales and fades its two panels as
 * it scrolls. It expects a single LinearLayout child whose first child is the menu and second is
 * the content. Measuring sizes the menu to the screen width minus a margin attribute and the
 * content to the full screen width. The first changed layout then scrolls to the right edge so the
 * menu starts hidden. Scroll position 0 means fully open. Releasing a drag snaps to open or
 * closed, and openMenu, closeMenu and toggleMenu do the same in code, all reporting the state to
 * an optional listener.
 */
package com.iot.glb.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calvovo.jielema.R;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.AppUtil;
import com.nineoldandroids.view.ViewHelper;

public class SlidingMenu extends HorizontalScrollView {

    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 菜单距屏幕右侧的边距
     */
    private int menuOffset;
    /**
     * 菜单最大滚动
     */
    private int maxScroll;
    /**
     * Half the menu width; touch release compares the drag against half of this, a quarter of the
     * menu width.
     */
    private int halfMaxScroll;
    /**
     * Set after the first changed layout, so onMeasure resizes the menu and content only before
     * then.
     */
    private boolean laidOut;

    /**
     * 菜单是否打开
     */
    private boolean menuOpen;
    private ViewGroup leftMenu;
    private ViewGroup contentView;
    /**
     * Scroll position as a fraction of maxScroll, updated by onScrollChanged: 0 when the menu is
     * open, 1 when it is hidden.
     */
    private float scrollFraction;
    private OnMenuOpenLitener openListener;

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取屏幕宽度
        screenWidth = AppUtil.getScreenSize(context)[0];
        //获取自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlidingMenu,
                defStyleAttr, 0);
        // Only attributes actually set in XML are visited, so if the margin attribute is absent
        // menuOffset stays 0 and the 50dp default is never applied.
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                // 菜单边距属性
                case 0:
                    menuOffset = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension
                            (TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
                    break;
            }
        }
        typedArray.recycle();
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context) {
        this(context, null, 0);
    }

    /**
     * 设置内部子控件的宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!laidOut) {
            // Assumes the child layout described above; a different structure fails this cast or
            // leaves the panel fields null.
            LinearLayout container = (LinearLayout) getChildAt(0);
            leftMenu = (ViewGroup) container.getChildAt(0);
            contentView = (ViewGroup) container.getChildAt(1);

            //设置菜单项的宽度
            maxScroll = screenWidth - menuOffset;
            halfMaxScroll = maxScroll / 2;
            Log.i("info","mHalfMenuWidth= "+halfMaxScroll);
            ViewGroup.LayoutParams leftParams = leftMenu.getLayoutParams();
            leftParams.width = maxScroll;

            //设置contentview的宽
            ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
            contentParams.width = screenWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            //隐藏左侧
            this.scrollTo(maxScroll, 0);
            laidOut = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b = false;
        // While the menu is closed, drags are handled only when a member token is stored;
        // otherwise every event returns false and the menu cannot be swiped open.
        if(menuOpen || !TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    //判断是否打开或关闭菜单
                    int scrollX = Math.abs(getScrollX());
                    if (menuOpen) {
                        Log.i("info","scrollX= "+ scrollX);
                        // With the 930 px example, the threshold is 465 / 2 = 232, so an open menu
                        // closes once it has been dragged more than 232 px back.
                        if (scrollX > halfMaxScroll/2) {
                            smoothScrollTo(maxScroll, 0);
                            menuOpen = false;
                            if (openListener != null) {
                                openListener.onMenuOpenChanged(menuOpen);

                            }
                        } else {
                            smoothScrollTo(0, 0);
                            menuOpen = true;
                            if (openListener != null) {
                                openListener.onMenuOpenChanged(menuOpen);
                            }
                        }
                    } else {
                        // Because scrollFraction equals scrollX / maxScroll, this is about 0.3 ×
                        // scrollX. Example: at scrollX 700 the offset is 210, at most 232, so the
                        // menu opens; at scrollX 800 it is 240 and the menu snaps shut. The menu
                        // therefore opens after being pulled out about 157 px.
                        int offset=(int)(scrollX-maxScroll*scrollFraction*0.7f);
                        if (offset >  halfMaxScroll/2) {
                            smoothScrollTo(maxScroll, 0);
                            menuOpen = false;
                            if (openListener != null) {
                                openListener.onMenuOpenChanged(menuOpen);
                            }
                        } else {
                            smoothScrollTo(0, 0);
                            menuOpen = true;
                            if (openListener != null) {
                                openListener.onMenuOpenChanged(menuOpen);
                            }
                        }
                    }
                    b = true;
                    break;
                // Moves and other non-release actions go to HorizontalScrollView so the drag still
                // scrolls normally.
                default:
                    b = super.onTouchEvent(ev);
                    break;
            }
        }
        return b;
    }

    /**
     * 打开菜单
     */
    public void openMenu() {
        // Does nothing if already open, so the listener here fires only on a real change, unlike a
        // touch release, which notifies every time.
        if (!menuOpen) {
            smoothScrollTo(0, 0);
            menuOpen = true;
            if (openListener != null) {
                openListener.onMenuOpenChanged(menuOpen);
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        if (menuOpen) {
            smoothScrollTo(maxScroll, 0);
            menuOpen = false;
            if (openListener != null) {
                openListener.onMenuOpenChanged(menuOpen);

            }
        }
    }

    /**
     * 切换菜单状态
     */
    public void toggleMenu() {
        if (menuOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    /**
     * 判断侧滑菜单是否展开
     */
    public boolean isMenuOpen() {
        return menuOpen;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //0-1
        scrollFraction = 1.0f * l / maxScroll;
        float scale = 1.0f - scrollFraction * 0.3f;
        float contentScale = 0.7f + scrollFraction * 0.3f;
        ViewHelper.setScaleX(leftMenu, scale);
        ViewHelper.setScaleY(leftMenu, scale);
        // Alpha runs from 1 when open down to 0.6 when hidden.
        ViewHelper.setAlpha(leftMenu, 0.6f + 0.4f * (1 - scrollFraction));
        //菜单相对内容的偏移量
        ViewHelper.setTranslationX(leftMenu, maxScroll * scrollFraction * 0.7f);

        ViewHelper.setPivotX(contentView, 0);
        // Pivoting on the left edge and vertical centre makes the content shrink toward its left
        // side.
        ViewHelper.setPivotY(contentView, contentView.getHeight() / 2);
        ViewHelper.setScaleX(contentView, contentScale);
        ViewHelper.setScaleY(contentView, contentScale);
    }

    public OnMenuOpenLitener getOpenListenner() {
        return openListener;
    }

    /**
     * 设置菜单开关状态变化监听
     *
     * @param openListenner 监听器
     */
    public void setOpenListenner(OnMenuOpenLitener openListenner) {
        this.openListener = openListenner;
    }

    public interface OnMenuOpenLitener {
        /**
         * 菜单开关变化
         *
         * @param isMenuOpen 是否打开
         */
        void onMenuOpenChanged(boolean isMenuOpen);
    }
}
