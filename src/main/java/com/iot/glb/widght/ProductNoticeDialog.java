/*
 * Fills one dialog with a title, a message and a product grid, using views looked up once in
 * onCreate. Every setter writes into those views, so content can only be set after the dialog has
 * been created, for example after show. The close button only dismisses. product_all dismisses and
 * then forwards its click to one stored listener, which four setters share, so the last one set
 * wins. refresh resets the texts, the grid and that listener, but leaves the grid's item listener
 * in place.
 */
package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calvovo.jielema.R;

/**
 * Lists alternative products when a lender turns an application down. A tap on a product goes
 * to the caller's item listener; the "more products" button (product_all) closes the dialog
 * and then calls the caller's button listener, if any.
 */
public class ProductNoticeDialog extends Dialog {

    private TextView titleText;
    private TextView messageText;
    private GridView productGrid;
    /**
     * Null means product_all only closes the dialog.
     */
    private View.OnClickListener buttonListener;

    public ProductNoticeDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_notice);
        titleText = (TextView) findViewById(R.id.dialog_title);
        messageText = (TextView) findViewById(R.id.dialog_notice);
        productGrid = (GridView) findViewById(R.id.product_gridview);
        findViewById(R.id.product_cloose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.product_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is already closed when the listener runs.
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                }
            }
        });
    }

    /**
     * Puts the reused dialog back to its first state: default texts, no products, no button
     * listener.
     */
    public void refresh() {
        titleText.setText(R.string.widget_notice_title);
        messageText.setText(R.string.widget_product_notice);
        // A null adapter empties the grid until setAdapter gives it new products.
        productGrid.setAdapter(null);
        buttonListener = null;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setAdapter(ListAdapter adapter) {
        productGrid.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Item taps go straight to the grid's own listener, which refresh does not clear.
        productGrid.setOnItemClickListener(listener);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.buttonListener = listener;
    }

    /**
     * setOnClickListener, setOnConfirmListener and setOnMoreClickListener all route to
     * setOnButtonClickListener, so each replaces the listener the others set.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        setOnButtonClickListener(listener);
    }
}
