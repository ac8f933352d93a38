/*
 * Collects four choices (house, car, marriage, education) from string-array options through one
 * shared ChooseDialog, prefilling them from the cached personal profile. It then submits the Apply
 * taken from the intent, with those choices sent as index strings. pickViews, options, picked and
 * the names in the next-button handler all use the same row order, so a row index means the same
 * field in each. The reply, sorted by arg1, opens the next step, offers small loans, opens a jump
 * page while refreshing the cached profile, or shows the server's message. A personCode reply only
 * rewrites that cache.
 */
package com.iot.glb.ui.loan.big;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.PhoneNoticeDialog;

import java.util.HashMap;

/**
 * 贷款申请最后一步 for products whose templet picks no asset form (LoanStep2Activity): house, car,
 * marriage and education, then the application {apply} is submitted as the asset forms do.
 */
public class LoanStep3Activity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These are passed as msgType and come back in msg.arg1, which tells the apply reply apart
     * from the profile reply.
     */
    private final int applyCode = 1, personCode = 2;
    private Apply apply;
    private TextView[] pickViews;
    private String[][] options;
    /** Picked position per row, -1 until picked; the picked index (0, 1, ...) is what goes to the server. */
    private int[] picked = {-1, -1, -1, -1};
    /**
     * The row whose dialog is open; onItemClick writes the chosen position into this row.
     */
    private int pickRow;
    private ChooseDialog chooseDialog;
    private PhoneNoticeDialog noticeDialog;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_step3);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        pickViews = new TextView[]{(TextView) findViewById(R.id.loan_hasHouse), (TextView) findViewById(R.id.loan_hasCar),
                (TextView) findViewById(R.id.loan_maried), (TextView) findViewById(R.id.loan_wenhua)};
        nextButton = (Button) findViewById(R.id.loan_next);
    }

    @Override
    protected void setUpDatas() {
        // A product_id of "0" titles the screen as the fast loan; any other value titles it as the
        // big loan.
        mTitle.setText("0".equals(CreditApplication.getValue("product_id")) ? "极速贷款" : "大额贷款");
        // The intent must carry extras holding the Apply under "apply".
        apply = (Apply) getIntent().getExtras().getSerializable("apply");
        options = new String[][]{getResources().getStringArray(R.array.house), getResources().getStringArray(R.array.car),
                getResources().getStringArray(R.array.married_status), getResources().getStringArray(R.array.wenhua_status)};
        // 上次保存的资料 (texts) 预填
        String person = UserInfoPref.getInstance().getPersonMessage();
        if (!TextUtils.isEmpty(person)) {
            UserBorrower saved = GsonUtils.getInstance().getGson().fromJson(person, UserBorrower.class);
            // The profile stores display texts rather than indices, so each text is turned back
            // into its position in the matching array. For example, a saved house text equal to
            // options[0][1] gives picked[0] = 1, while a result of -1 leaves the row unpicked and
            // blank.
            String[] values = {saved.getHavahouse(), saved.getHavacar(), saved.getIsmarry(), saved.getEducation()};
            for (int i = 0; i < values.length; i++) {
                picked[i] = FileUtil.indexOf(options[i], values[i]);
                if (picked[i] != -1)
                    pickViews[i].setText(values[i]);
            }
        }
    }

    @Override
    protected void setListenner() {
        for (int i = 0; i < pickViews.length; i++) {
            final int row = i;
            pickViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One dialog is created on first use and reused; each click points pickRow at
                    // the tapped row and resets the dialog's adapter to that row's options.
                    if (chooseDialog == null)
                        chooseDialog = new ChooseDialog(context);
                    pickRow = row;
                    chooseDialog.show();
                    chooseDialog.setAdapter(new ArrayAdapter<String>(context, R.layout.simple_spinner_item, options[row]));
                    chooseDialog.setOnItemClickListener(LoanStep3Activity.this);
                }
            });
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] names = {"名下房产", "车产", "婚姻状况", "文化程度"};
                // Validation stops at the first unpicked row in display order; with house and car
                // both unpicked, only the house message shows.
                for (int i = 0; i < picked.length; i++) {
                    if (picked[i] == -1) {
                        showToastShort(names[i] + "不能为空");
                        return;
                    }
                }
                UserBorrower borrower = apply.getUserBorrower();
                // Indices are sent as strings, so the third marriage option becomes "2";
                // reordering an array resource changes what the server receives.
                borrower.setHavahouse(picked[0] + "");
                borrower.setHavacar(picked[1] + "");
                borrower.setIsmarry(picked[2] + "");
                borrower.setEducation(picked[3] + "");
                String module = CreditApplication.containsKey("module") ? (String) CreditApplication.getValue("module") : "";
                if (apply.getLoanForm() != null)
                    apply.getLoanForm().setModule(module);
                showLoadingDialog();
                HttpRequestUtils.loadApply2(apply, context, mUiHandler, tag, applyCode);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chooseDialog.dismiss();
        // Only the index is stored; the visible text is read from the same row of options.
        picked[pickRow] = position;
        pickViews[pickRow].setText(options[pickRow][position]);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        hideLoadingDialog();
        // A network or parse failure leaves no result to inspect, so this one toast covers both
        // the apply request and the profile request.
        if (msg.what == 2) {
            showToastShort("加载失败");
            return;
        }
        BaseResult result = (BaseResult) msg.obj;
        // personCode replies come from the profile reload that a "0004" reply starts; they never
        // navigate, only refresh the prefill cache that setUpDatas reads.
        if (msg.arg1 == personCode) {
            // 缓存资料, 下次预填
            if (isSuccess(result) && result.getResult() != null)
                UserInfoPref.getInstance().setPersonMessage(GsonUtils.getInstance().getGson().toJson(result.getResult()));
        } else if (isSuccess(result)) {
            showToastShort("申请成功");
            startActivitywithnoBundle(LoanStep4Activity.class);
        } else if (result != null && "0002".equals(result.getResponseCode())) {
            noticeDialog = new PhoneNoticeDialog(context);
            noticeDialog.show();
            noticeDialog.setCancelable(false);
            noticeDialog.setMessage("您所填写的信息不适合当前产品，建议使用小额贷款");
            noticeDialog.setOnClickListener(this);
        } else if (result != null && "0004".equals(result.getResponseCode())) {
            // "0004": the profile is reloaded, and if the reply carries a url, a Product holding
            // that url (set as company) and the name opens the jump page.
            HttpRequestUtils.loadPersonData(context, mUiHandler, tag, personCode);
            HashMap<String, String> map = (HashMap<String, String>) result.getResult();
            if (map != null && map.get("url") != null) {
                Product product = new Product();
                product.setCompany(map.get("url"));
                product.setName(map.get("name"));
                Bundle bundle = new Bundle();
                bundle.putParcelable("product", product);
                startActivity(LittleLoanJumpActivity.class, bundle);
            }
        } else if (result != null && !TextUtils.isEmpty(result.getResponseDesc())) {
            // Any other failure shows the server's description when there is one; otherwise
            // nothing is shown.
            showToastShort(result.getResponseDesc());
        }
    }

    /** The "not suitable" dialog's button: on to the small loans. */
    @Override
    public void onClick(View v) {
        // noticeDialog exists only after a "0002" reply.
        if (noticeDialog != null)
            noticeDialog.dismiss();
        startActivitywithnoBundle(LittleLoanActivity.class);
    }
}
