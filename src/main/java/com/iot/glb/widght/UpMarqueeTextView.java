package com.iot.glb.widght;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * One-line news text: every new text scrolls in from below, so the caller's timer turns the
 * lines upwards like a ticker.
 */
public class UpMarqueeTextView extends TextView {

    public UpMarqueeTextView(Context context) {
        this(context, null);
    }

    public UpMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // No animation before the first layout (height 0), e.g. for text set from XML.
        if (getHeight() > 0) {
            AnimationSet in = new AnimationSet(true);
            in.addAnimation(new TranslateAnimation(0, 0, getHeight(), 0));
            in.addAnimation(new AlphaAnimation(0f, 1f));
            in.setDuration(500);
            startAnimation(in);
        }
    }
}
