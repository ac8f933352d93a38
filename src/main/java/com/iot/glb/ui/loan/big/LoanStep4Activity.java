package com.iot.glb.ui.loan.big;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Product;
import com.iot.glb.ui.main.MainActivity;

/**
 * 申请已提交: shown after an accepted application (the forms start it without extras; the product
 * and the loan kind "product_id" are in CreditApplication). Back and the button return to the app.
 */
public class LoanStep4Activity extends BaseTitleActivity implements View.OnClickListener {

    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_step4);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        resultText = (TextView) findViewById(R.id.loan_result);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("0".equals(CreditApplication.getValue("product_id")) ? "极速贷款" : "大额贷款");
        Object product = CreditApplication.getValue("product");
        String name = product instanceof Product && ((Product) product).getName() != null
                ? "「" + ((Product) product).getName() + "」" : "";
        resultText.setText("您的" + name + "贷款申请已提交成功，请保持手机畅通，等待审核。\n审核进度可在“我的申请”中查看。");
    }

    @Override
    protected void setListenner() {
        back.setOnClickListener(this);
        findViewById(R.id.loan_back_home).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        onClick(back);
    }

    /** Back to the app's main screen, closing the form screens above it. */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
