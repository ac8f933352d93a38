/*
 * Draws count dots with a fixed radius and gap. onMeasure sizes the view to fit them exactly plus
 * padding, and onDraw centres them in the given width. setCount and setSeletion store state and
 * trigger a redraw. The selection stays in range: setCount resets it to 0 when it falls outside,
 * and setSeletion ignores bad indices.
 */
package com.iot.glb.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calvovo.jielema.R;

/**
 * A row of page dots under the home banner; the selected page's dot is drawn in the accent
 * colour.
 */
public class FlowIndicator extends View {

    private int count;
    private int selection;
    private final float radius;
    private final float space;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlowIndicator(Context context) {
        this(context, null);
    }

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        space = 6 * density;
        normalPaint.setColor(getResources().getColor(R.color.widget_dot_normal));
        selectedPaint.setColor(getResources().getColor(R.color.widget_accent));
    }

    public void setCount(int count) {
        this.count = count;
        // The reset keeps the accent dot visible after the page count shrinks; with count 0 the
        // selection becomes 0 and nothing is drawn.
        if (selection >= count) {
            selection = 0;
        }
        // requestLayout is needed because the measured width depends on count.
        requestLayout();
        invalidate();
    }

    /**
     * 设置选中的点; an index outside 0..count-1 is ignored.
     */
    public void setSeletion(int index) {
        if (index < 0 || index >= count) {
            return;
        }
        selection = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: radius is 6 and space is 12, so 3 dots take 3*12 + 2*12 = 60px
        // plus padding; with 0 dots, max(0, -1) keeps the gap term at 0.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * space) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = count * 2 * radius + Math.max(0, count - 1) * space;
        // The dots are centred in whatever width the layout gives.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == selection ? selectedPaint : normalPaint);
            x += 2 * radius + space;
        }
    }
}
