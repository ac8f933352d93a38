package com.iot.glb.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.calvovo.jielema.R;

/**
 * Bottom tab button that draws a red badge with the unread count while the count is above 0.
 */
public class CustomRadioButton extends RadioButton {

    private int count;
    protected final float density;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomRadioButton(Context context) {
        this(context, null);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        badgePaint.setColor(getResources().getColor(R.color.widget_badge));
        numberPaint.setColor(0xffffffff);
        numberPaint.setTextSize(9 * density);
        numberPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置未读数目: 0 or less hides the badge, more than 99 shows "99+".
     */
    public void setNeedUpdateCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        String number = count > 99 ? "99+" : String.valueOf(count);
        float radius = Math.max(6 * density, numberPaint.measureText(number) / 2 + 3 * density);
        float cx = badgeCenterX(radius);
        float cy = badgeCenterY(radius);
        canvas.drawCircle(cx, cy, radius, badgePaint);
        Paint.FontMetrics fm = numberPaint.getFontMetrics();
        canvas.drawText(number, cx, cy - (fm.ascent + fm.descent) / 2, numberPaint);
    }

    /**
     * The tab icon sits centred on top, so the badge goes on the icon's upper right corner.
     */
    protected float badgeCenterX(float radius) {
        return getWidth() / 2f + 12 * density;
    }

    protected float badgeCenterY(float radius) {
        return getPaddingTop() + radius + density;
    }
}
