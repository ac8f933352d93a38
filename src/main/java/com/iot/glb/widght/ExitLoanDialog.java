/*
 * Dialog that asks why the user is leaving a loan flow. It offers five reason rows, the fifth
 * paired with a free-text field, plus a confirm button, a continue button and a panel of up to
 * three recommended products. onCreate binds the views, wires each row to selectSuggestion and
 * selectedIndex, and requests suggested products for productId, keeping the reply in resultList.
 * The panel is filled only while reason index 0 or 3 is selected and is hidden otherwise, whether
 * the reply arrives before or after the choice. The caller reads the outcome through
 * getSelectedIndex and getInputText.
 */
package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.EventLoanDetail;
import com.iot.glb.bean.Product;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.JumpUtils;
import com.iot.glb.utils.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ExitLoanDialog extends Dialog {

    private LinearLayout suggestionLayout1;
    private RadioButton suggestionRadio1;
    private LinearLayout suggestionLayout2;
    private RadioButton suggestionRadio2;
    private LinearLayout suggestionLayout3;
    private RadioButton suggestionRadio3;
    private LinearLayout suggestionLayout4;
    private RadioButton suggestionRadio4;
    private LinearLayout suggestionLayout5;
    private RadioButton suggestionRadio5;
    private EditText suggestionEditText;

    private Button confirmButton;
    private Button continueButton;

    private TextView oneNotice;
    private TextView twoNotice;

    /**
     * Used for image loading and, in the recommendation click, cast to BaseActivity, so those
     * clicks need the dialog to be built with a BaseActivity context.
     */
    private Context context;
    private String productId;
    private LinearLayout productLayout;
    
    private View.OnClickListener confirmListener;

    public String tag = ExitLoanDialog.class.getSimpleName();
    /**
     * Parallel lists of the three recommendation slots; index i of each list belongs to the same
     * slot, which is why they are filled in the same order in onCreate.
     */
    private ArrayList<ImageView> recommendImages = new ArrayList<>();
    private ArrayList<TextView> recommendTexts = new ArrayList<>();
    private ArrayList<LinearLayout> recommendLayouts = new ArrayList<>();

    public ExitLoanDialog(Context context, String productId) {
        super(context, R.style.loadDialog);
        this.context = context;
        this.productId = productId;
    }

    /**
     * -1 until the user taps a reason row or the text field, then 0 to 4.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_loan);
        suggestionLayout1 = (LinearLayout) findViewById(R.id.suggestion_linear1);
        suggestionRadio1 = (RadioButton) findViewById(R.id.suggestion_radio1);
        suggestionLayout2 = (LinearLayout) findViewById(R.id.suggestion_linear2);
        suggestionRadio2 = (RadioButton) findViewById(R.id.suggestion_radio2);
        suggestionLayout3 = (LinearLayout) findViewById(R.id.suggestion_linear3);
        suggestionRadio3 = (RadioButton) findViewById(R.id.suggestion_radio3);
        suggestionLayout4 = (LinearLayout) findViewById(R.id.suggestion_linear4);
        suggestionRadio4 = (RadioButton) findViewById(R.id.suggestion_radio4);
        suggestionLayout5 = (LinearLayout) findViewById(R.id.suggestion_linear5);
        suggestionRadio5 = (RadioButton) findViewById(R.id.suggestion_radio5);
        suggestionEditText = (EditText) findViewById(R.id.suggestion_editText);

        confirmButton = (Button) findViewById(R.id.dialog_loan_confirm_btn);
        oneNotice = (TextView) findViewById(R.id.one_notice);
        twoNotice = (TextView) findViewById(R.id.two_notice);
        continueButton = (Button) findViewById(R.id.dialog_continue_btn);
        productLayout = (LinearLayout) findViewById(R.id.ll_product);

        recommendImages.add((ImageView) findViewById(R.id.iv_recommend1));
        recommendImages.add((ImageView) findViewById(R.id.iv_recommend2));
        recommendImages.add((ImageView) findViewById(R.id.iv_recommend3));

        recommendTexts.add((TextView) findViewById(R.id.tv_recmmend1));
        recommendTexts.add((TextView) findViewById(R.id.tv_recmmend2));
        recommendTexts.add((TextView) findViewById(R.id.tv_recmmend3));

        recommendLayouts.add((LinearLayout) findViewById(R.id.ll_recommend1));
        recommendLayouts.add((LinearLayout) findViewById(R.id.ll_recommend2));
        recommendLayouts.add((LinearLayout) findViewById(R.id.ll_recommend3));

        bindSuggestionClicks();

        // The handler is created on the UI thread here, so the reply is handled there. If a reason
        // with recommendations is already selected when the reply lands, the panel is filled at
        // once; otherwise selectSuggestion fills it later.
        HttpRequestUtils.loadDialogSuggestProductData(productId, context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The message object is expected to be a BaseResultList; any other type fails this
                // cast.
                resultList = (BaseResultList) msg.obj;
                if (suggestionRadio1.isSelected() || suggestionRadio4.isSelected()) {
                    refreshRecommend();
                }
            }
        }, tag, 0);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a confirm listener the button does nothing and no event is posted; with
                // one, the event is posted after the listener has run.
                if(confirmListener != null){
                    confirmListener.onClick(v);
                    EventBus.getDefault().post(new EventLoanDetail());
                }
            }
        });
    }

    /**
     * Null until the request handler stores a reply, and refreshRecommend treats that the same as
     * an empty list.
     */
    private BaseResultList<String, Product> resultList;

    public void refreshRecommend() {
        // A missing level anywhere in the reply, or an empty row list, hides the panel.
        if (resultList == null || resultList.getResultList() == null ||
            resultList.getResultList().getRows() == null ||
            resultList.getResultList().getRows().size() == 0) {
            hideRecommend();
        } else {
            productLayout.setVisibility(View.VISIBLE);

            int products = resultList.getResultList().getRows().size();
            // At most three products are shown: 5 rows fill all three slots, while 2 rows fill
            // slots 0 and 1 and leave the third slot untouched.
            final int length = products > 3 ? 3 : products;

            for (int i = 0; i < length; i++) {
                final Product product = resultList.getResultList().getRows().get(i);
                GlideImageUtil.loadImage(context, product.getImagepath(), recommendImages.get(i));
                recommendTexts.get(i).setText(StringUtil.toDisplayText(product.getName()));
                recommendLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The product is captured per slot, so each slot opens its own product;
                        // the cast requires a BaseActivity context.
                        JumpUtils.jumpToProduct((BaseActivity) context, product, "", "");
                    }
                });
            }

        }
    }

    private void hideRecommend() {
        productLayout.setVisibility(View.GONE);
    }

    public void setApplySuccessNotice() {
        oneNotice.setText("申请成功,坐等收卡");
    }

    /**
     * The tag is stored on the confirm button, which is the view handed to the confirm listener,
     * so the listener can read it back with getTag.
     */
    public void setConfirmTag(Object tag) {
        confirmButton.setTag(tag);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setQuitNotice() {
        twoNotice.setText("没有提交,我要离开");
    }

    public void setContinueListener(View.OnClickListener continueListener) {
        continueButton.setOnClickListener(continueListener);
    }

    /**
     * Returns the typed text without surrounding whitespace, or an empty string when nothing was
     * typed.
     */
    public String getInputText() {
        return suggestionEditText.getText().toString().trim();
    }

    /**
     * Rows one to four also take focus away from the text field. Row five and the text field
     * itself select index 4 and leave focus alone, so tapping into the field to type a reason also
     * marks the fifth choice.
     */
    private void bindSuggestionClicks() {
        suggestionLayout1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSuggestion(0);
                selectedIndex = 0;
                suggestionEditText.clearFocus();
            }
        });
        suggestionLayout2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSuggestion(1);
                selectedIndex = 1;
                suggestionEditText.clearFocus();
            }
        });
        suggestionLayout3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSuggestion(2);
                selectedIndex = 2;
                suggestionEditText.clearFocus();
            }
        });
        suggestionLayout4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSuggestion(3);
                selectedIndex = 3;
                suggestionEditText.clearFocus();
            }
        });
        suggestionLayout5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSuggestion(4);
                selectedIndex = 4;
            }
        });
        suggestionEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSuggestion(4);
                selectedIndex = 4;
            }
        });
    }

    public void clearInput() {
        suggestionEditText.setText("");
    }

    /**
     * Exactly one radio ends up selected; recommendations are refreshed for indexes 0 and 3 and
     * hidden for the others. An index
     * outside 0 to 4 changes nothing. This sets the selected state, not the checked state.
     */
    private void selectSuggestion(int index) {
        switch (index) {
            case 0:
                suggestionRadio1.setSelected(true);
                suggestionRadio2.setSelected(false);
                suggestionRadio3.setSelected(false);
                suggestionRadio4.setSelected(false);
                suggestionRadio5.setSelected(false);

                // refreshRecommend may still hide the panel here if the reply has not arrived yet
                // or holds no rows.
                refreshRecommend();
                break;
            case 1:
                suggestionRadio1.setSelected(false);
                suggestionRadio2.setSelected(true);
                suggestionRadio3.setSelected(false);
                suggestionRadio4.setSelected(false);
                suggestionRadio5.setSelected(false);

                hideRecommend();
                break;
            case 2:
                suggestionRadio1.setSelected(false);
                suggestionRadio2.setSelected(false);
                suggestionRadio3.setSelected(true);
                suggestionRadio4.setSelected(false);
                suggestionRadio5.setSelected(false);

                hideRecommend();
                break;
            case 3:
                suggestionRadio1.setSelected(false);
                suggestionRadio2.setSelected(false);
                suggestionRadio3.setSelected(false);
                suggestionRadio4.setSelected(true);
                suggestionRadio5.setSelected(false);

                refreshRecommend();

                break;
            case 4:
                suggestionRadio1.setSelected(false);
                suggestionRadio2.setSelected(false);
                suggestionRadio3.setSelected(false);
                suggestionRadio4.setSelected(false);
                suggestionRadio5.setSelected(true);

                hideRecommend();
                break;
            default:
                break;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only changes the stored number; the radio buttons and the recommendation panel are not
     * updated.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
