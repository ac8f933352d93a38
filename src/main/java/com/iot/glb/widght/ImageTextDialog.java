package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calvovo.jielema.R;
import com.iot.glb.utils.GlideImageUtil;

/**
 * Official account dialog: the account's picture (e.g. its QR code) over a tip, with a close
 * button on the left and the caller's copy button (btn_right) on the right.
 */
public class ImageTextDialog extends Dialog {

    private ImageView imageView;
    private View rightButton;

    public ImageTextDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_text);
        imageView = (ImageView) findViewById(R.id.dialog_image);
        rightButton = findViewById(R.id.btn_right);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setImageUrl(String url) {
        GlideImageUtil.loadImage(getContext(), url, imageView);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
