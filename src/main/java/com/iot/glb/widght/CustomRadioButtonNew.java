package com.iot.glb.widght;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text-only tab (my notices: activities / messages); the unread badge follows the text on its
 * right instead of sitting over an icon.
 */
public class CustomRadioButtonNew extends CustomRadioButton {

    public CustomRadioButtonNew(Context context) {
        super(context);
    }

    public CustomRadioButtonNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float badgeCenterX(float radius) {
        float textWidth = getPaint().measureText(getText().toString());
        return Math.min(getWidth() / 2f + textWidth / 2 + radius + 2 * density, getWidth() - radius);
    }

    @Override
    protected float badgeCenterY(float radius) {
        return Math.max(radius, getHeight() / 2f - getTextSize() / 2);
    }
}
