// Stand-in for the android-spinnerwheel library (antistatic.spinnerwheel.AbstractWheel): shows
// VISIBLE_ITEMS rows of the adapter centred on the current item (the others dimmed). Dragging moves
// the current item one row per row height dragged; tapping a row makes it current.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

public abstract class AbstractWheel extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;
    private WheelViewAdapter adapter;
    private int currentItem;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private int rowHeight;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = count > 0 ? count - 1 : 0;
        }
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index, kept within the items. */
    private void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) {
            return;
        }
        currentItem = index;
        rebuild();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Lays out the rows from VISIBLE_ITEMS / 2 above the current item to as many below. */
    private void rebuild() {
        removeAllViews();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2;
        for (int index = currentItem - half; index < currentItem - half + VISIBLE_ITEMS; index++) {
            View row;
            if (index < 0 || index >= count) {
                // An invisible copy of the first row keeps the current item in the middle.
                row = adapter.getItem(0, null, this);
                row.setVisibility(INVISIBLE);
            } else {
                row = adapter.getItem(index, null, this);
                row.setAlpha(index == currentItem ? 1f : 0.4f);
                final int target = index;
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(target);
                    }
                });
            }
            addView(row);
        }
    }

    /** Kept from the last layout, since rows rebuilt during a drag are not laid out yet. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
            rowHeight = getChildAt(0).getHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getY();
            return false;
        }
        // Rows take taps; a vertical drag beyond the slop belongs to the wheel.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rowHeight <= 0) {
                    return true;
                }
                // Dragging up brings the following items into the middle.
                int steps = (int) ((lastY - ev.getY()) / rowHeight);
                if (steps != 0) {
                    lastY -= steps * rowHeight;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            default:
                return true;
        }
    }
}
