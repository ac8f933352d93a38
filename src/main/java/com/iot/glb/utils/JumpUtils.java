/*
 * Routes a loan product to one of four screens by checking its jump type, product type id and
 * template in turn. The product data travels either in a Bundle or through CreditApplication's
 * shared store. Any non-null product whose jump type is "99" opens LittleLoanJumpActivity with
 * only the product, whichever branch it falls into. Other products open LittleLoanDetailActivity,
 * SpeedLoanDetailActivity or the LoanStep1Activity application flow, and a null product only shows
 * a short toast.
 */
package com.iot.glb.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.iot.glb.base.BaseActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Product;
import com.iot.glb.ui.html.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;

/**
 * @描述 进入产品详情或贷款申请界面, 分为大额度产品和小额度产品.
 */
public class JumpUtils {
    /**
     * 根据产品类型、跳转方式和模板进入对应的产品界面
     * 跳转方式为99时进入H5界面LittleLoanJumpActivity
     *
     * @param product
     * @param loan_money
     * @param loan_limit
     */
    public static void jumpToProduct(BaseActivity context, Product product,
                                     String loan_money, String loan_limit) {
        // Products with type id "0" are split by template. With no template they open
        // LittleLoanDetailActivity with the caller's amount and term; with any template they open
        // SpeedLoanDetailActivity with fixed values. A null product fails this test and ends at
        // the toast in the else branch.
        if (product != null && "0".equals(product.getProducttypeid())) {
            //判断是否为第三方跳转的产品--99跳转到H5
            if ("99".equals(product.getJumptype())) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("product", product);
                context.startActivity(LittleLoanJumpActivity.class, bundle);
            } else if (product != null && TextUtils.isEmpty(product.getTemplet())) {
                //没有模板
                if (product != null) {
                    Bundle bnd = new Bundle();
                    bnd.putParcelable("product", product);
                    // Empty or null amounts and terms are stored as "", so these keys always hold
                    // a non-null string.
                    bnd.putString("loan_money", TextUtils.isEmpty(loan_money) ? "" : loan_money);
                    bnd.putString("loan_limit", TextUtils.isEmpty(loan_limit) ? "" : loan_limit);
                    //产品为小利类型,存一个标识(用于判断产品)
                    bnd.putString("product_id", "0");
                    context.startActivity(LittleLoanDetailActivity.class, bnd);
                } else {
                    context.showToastShort("产品为空");
                }
            } else if (product != null) {
                //判断是否为第三方跳转的产品--99跳转到H5
                if ("99".equals(product.getJumptype())) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    context.startActivity(LittleLoanJumpActivity.class, bundle);
                } else {
                    // A templated type-0 product ignores the caller's arguments: the amount is
                    // left empty and the term is fixed at "12".
                    Bundle bnd = new Bundle();
                    bnd.putParcelable("product", product);
                    bnd.putString("loan_money", "");
                    bnd.putString("loan_limit", "12");
                    //产品为小利类型,存一个标识(用于判断产品)
                    bnd.putString("product_id", "0");
                    context.startActivity(SpeedLoanDetailActivity.class, bnd);
                }
            } else {
                context.showToastShort("产品为空");
            }
        } else {
            //判断产品是否有模板
            if (product != null && !TextUtils.isEmpty(product.getTemplet())) {
                if (product != null) {
                    //判断是否为第三方跳转的产品--99跳转到H5
                    if ("99".equals(product.getJumptype())) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("product", product);
                        context.startActivity(LittleLoanJumpActivity.class, bundle);
                    } else if ("5".equals(product.getTemplet())) {
                        //5:小利模板
                        Bundle bnd = new Bundle();
                        bnd.putParcelable("product", product);
                        bnd.putString("loan_money", "");
                        bnd.putString("loan_limit", "12");
                        //产品为小利类型,存一个标识(用于判断产品)
                        bnd.putString("product_id", "0");
                        context.startActivity(SpeedLoanDetailActivity.class, bnd);
                    } else {
                        // The shared store is cleared first so values left by an earlier
                        // application don't carry over into this one. Amount "2", term "6",
                        // product id "1", the template and the product are then written.
                        CreditApplication.resetData();
                        //保存贷款金额
                        CreditApplication.putData("loan_money", "2");
                        //保存借款期限
                        CreditApplication.putData("loan_limit", "6");
                        //保存产品标识
                        CreditApplication.putData("product_id", "" + 1);
                        //保存模板号
                        CreditApplication.putData("templet ", product.getTemplet());
                        //保存产品数据
                        CreditApplication.putData("product", product);
                        //大利类型---进入贷款申请界面
                        Bundle bundle = new Bundle();
                        // The Bundle is empty, so LoanStep1Activity has to read its data from
                        // CreditApplication, which is why the puts above must run before this
                        // call.
                        context.startActivity(LoanStep1Activity.class, bundle);
                    }
                } else {
                    context.showToastShort("产品为空");
                }
            } else if (product != null) {
                //判断是否为第三方跳转的产品--99跳转到H5
                if ("99".equals(product.getJumptype())) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    context.startActivity(LittleLoanJumpActivity.class, bundle);
                } else {
                    // An untemplated product that is not type "0" is handled like the untemplated
                    // type-0 case: the caller's amount and term, and product_id "0".
                    Bundle bnd = new Bundle();
                    bnd.putParcelable("product", product);
                    bnd.putString("loan_money", TextUtils.isEmpty(loan_money) ? "" : loan_money);
                    bnd.putString("loan_limit", TextUtils.isEmpty(loan_limit) ? "" : loan_limit);
                    //产品为小利类型,存一个标识(用于判断产品)
                    bnd.putString("product_id", "0");
                    context.startActivity(LittleLoanDetailActivity.class, bnd);
                }
            } else {
                // Reached only for a null product: for example, jumpToProduct(ctx, null, "1000",
                // "6") fails both checks above and shows the toast.
                context.showToastShort("产品为空");
            }
        }
    }
}
