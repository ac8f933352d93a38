// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview.SwipeMenuListView): a
// ListView whose rows open a menu made by the SwipeMenuCreator when swiped left or long-pressed.
// The menu shows over the right end of the row (a PopupWindow); its buttons carry the ids
// android:id/button1, button2, button3 in order. A tap on one closes the menu and calls the
// OnMenuItemClickListener with the adapter position, the menu and the button's index.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int[] ITEM_IDS = {android.R.id.button1, android.R.id.button2, android.R.id.button3};

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private PopupWindow menuWindow;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiped;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Opening the menu by long press belongs to this stub; the library's list opens a row's
        // menu only when the row is swiped.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return openMenu(position, view);
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                swiped = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                if (!swiped && dx > touchSlop * 2 && dx > 2 * Math.abs(ev.getY() - downY)
                        && downPosition != INVALID_POSITION
                        && openMenu(downPosition, getChildAt(downPosition - getFirstVisiblePosition()))) {
                    // The swipe is the menu's: the list forgets the gesture, so no row click follows.
                    swiped = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
        }
        return swiped || super.dispatchTouchEvent(ev);
    }

    /** Shows the menu of the row at a list position; false for header and footer rows. */
    private boolean openMenu(int listPosition, View row) {
        final int position = listPosition - getHeaderViewsCount();
        int count = getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (menuCreator == null || row == null || position < 0 || position >= count) {
            return false;
        }
        final SwipeMenu menu = new SwipeMenu(getContext());
        // Here the creator runs again on every opening, while the library runs it once when it
        // builds a row's view.
        menuCreator.create(menu);
        if (menu.getMenuItems().isEmpty()) {
            return false;
        }
        closeMenu();
        LinearLayout layout = new LinearLayout(getContext());
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            ImageView button = new ImageView(getContext());
            if (i < ITEM_IDS.length) {
                button.setId(ITEM_IDS[i]);
            }
            button.setBackground(item.getBackground());
            if (item.getIcon() != 0) {
                button.setImageResource(item.getIcon());
            }
            button.setScaleType(ImageView.ScaleType.CENTER);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            int itemWidth = item.getWidth() > 0 ? item.getWidth() : row.getHeight();
            layout.addView(button, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            width += itemWidth;
        }
        // The menu is a focusable PopupWindow laid over the row, whereas the library slides the
        // row's content aside to show a menu built into the row view.
        menuWindow = new PopupWindow(layout, width, row.getHeight() > 0 ? row.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setBackgroundDrawable(new ColorDrawable(0));
        menuWindow.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
        return true;
    }

    private void closeMenu() {
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
        }
        menuWindow = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        closeMenu();
        super.onDetachedFromWindow();
    }
}
