/*
 * Shows up to three recommended products in a styled dialog, each slot with an image, a formatted
 * name and a clickable row, plus a confirm button. The product list is given to the constructor
 * and read only in onCreate, which binds the first three entries to the three slots in order.
 * Tapping a slot or the confirm button always dismisses the dialog first, then notifies the
 * matching listener if one is set. Both listener setters return the dialog, so a caller can create
 * it, chain the setters and call show().
 */
package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.Product;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendDialog extends Dialog {

    private Button btnConfirm;
    private View.OnClickListener clickListener;
    /**
     * These three lists are parallel: index i holds the image, name text and clickable row of slot
     * i, filled in that order in onCreate.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    private ArrayList<TextView> textViews = new ArrayList<>();
    private ArrayList<LinearLayout> layouts = new ArrayList<>();
    private OnProductListener productListener;
    private Context context;
    /**
     * Must be non-null when the dialog is created, since onCreate calls size() on it; entries past
     * the third are never shown.
     */
    List<Product> products;

    public RecommendDialog(Context context, List<Product> products) {
        super(context, R.style.loadDialog);
        this.context = context;
        this.products = products;
    }

    public interface OnProductListener {
        void onProductSelected(Product product);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        imageViews.add((ImageView) findViewById(R.id.iv_recommend1));
        imageViews.add((ImageView) findViewById(R.id.iv_recommend2));
        imageViews.add((ImageView) findViewById(R.id.iv_recommend3));
        textViews.add((TextView) findViewById(R.id.tv_recmmend1));
        textViews.add((TextView) findViewById(R.id.tv_recmmend2));
        textViews.add((TextView) findViewById(R.id.tv_recmmend3));
        layouts.add((LinearLayout) findViewById(R.id.ll_recommend1));
        layouts.add((LinearLayout) findViewById(R.id.ll_recommend2));
        layouts.add((LinearLayout) findViewById(R.id.ll_recommend3));
        // Caps the slot count at three. With five products only the first three are bound; with
        // two products the third slot keeps its layout defaults and gets no click listener.
        int count = products.size();
        count = count > 3 ? 3 : count;
        for (int i = 0; i < count; i++) {
            // Captured as final so each row's click handler reports its own product, not the last
            // one bound.
            final Product product = products.get(i);
            GlideImageUtil.loadImage(context, product.getImagepath(), imageViews.get(i));
            textViews.get(i).setText(StringUtil.formatText(product.getName()));
            layouts.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before notifying, so a listener that opens another screen does not
                    // leave this dialog showing on top.
                    RecommendDialog.this.dismiss();
                    if (productListener != null) {
                        productListener.onProductSelected(product);
                    }
                }
            });
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendDialog.this.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

    }


    /**
     * The field is read only when the button is tapped, so the listener can be set before or after
     * show().
     */
    public RecommendDialog setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public RecommendDialog setProductListener(OnProductListener productListener) {
        this.productListener = productListener;
        return this;
    }
}
