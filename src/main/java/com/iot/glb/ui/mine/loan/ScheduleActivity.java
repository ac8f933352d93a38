/*
 * Shows a loan from the LoanList extra alone, with no network request, reusing the detail2 layout.
 * The bottom button, the view the other screen uses for urging review, is relabelled to open
 * ScheduleJumpActivity. It passes a Product whose name is the loan purpose and whose company field
 * carries the loan's jump URL, which ScheduleJumpActivity loads as the page address.
 */
package com.iot.glb.ui.mine.loan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.LoanList;
import com.iot.glb.bean.Product;
import com.iot.glb.utils.GlideImageUtil;

/**
 * @className ScheduleActivity
 * @Description 贷款详情
 */
public class ScheduleActivity extends BaseTitleActivity {

	private TextView nameText,noticeText;
	private TextView timeText,statusText;//申请时间
	private TextView moneyText,money2Text,limitTimeText,limitTime2Text;//额度
	private TextView detailMoneyText;//到账金额
	private TextView totalMoneyText;//总价
	private TextView actionButton;//进度查询
	private ImageView detailImage;
	private LoanList loan;

	public final int CODE_LOAD = 1;
	public final int CODE_CHUI = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditloan_detail2);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("贷款详情");
		actionButton.setSelected(true);
		actionButton.setText("查看申请进度详情");
		Bundle bundle = getIntent().getExtras();
		// With no extras at all, loan stays null; fillLoan then does nothing and the button does
		// nothing.
		if (bundle != null) {
			loan = (LoanList) bundle.getSerializable("loan_list");
			if (loan == null) {
				throw new IllegalArgumentException("贷款list不能为空");
			}
		}
		fillLoan(loan);
	}

	@Override
	protected void setListenner() {
		actionButton.setOnClickListener(new View.OnClickListener() {//查看进度详情，调回贷款官网
			@Override
			public void onClick(View v) {
				if (loan != null) {
					Bundle bundle =new Bundle();
					Product product = new Product();
					product.setName(loan.getLoanpurpose());
					// ScheduleJumpActivity reads the company field as the URL to load.
					product.setCompany(loan.getJumpurl());
					bundle.putParcelable("product",product);
					startActivity(ScheduleJumpActivity.class, bundle);

				}
			}
		});
	}

	/**
	 * @param loan
	 * @Title: fillLoan
	 * @Description: 添充数据
	 */
	private void fillLoan(LoanList loan) {
		if (loan != null) {
			nameText.setText(loan.getLoanpurpose());
			timeText.setText(loan.getCreatetime());
			limitTimeText.setText(loan.getLoanlong());
			moneyText.setText(loan.getLoanamount());

			if (loan.getRatetype() != null && loan.getRatetype().equals("2")) {
				limitTime2Text.setText("天");
			} else {
				limitTime2Text.setText("个月");
			}
			// Here a source of "0" selects 元; any other value, or null, selects 万.
			if (loan.getSource() != null && loan.getSource().equals("0")) {
				money2Text.setText("元");
			} else {
				money2Text.setText("万");
			}
			noticeText.setText("贷款机构审核中,请保持手机畅通,\n会有专员与您联系,沟通相关事宜");
			// The raw userbstate code is shown as it is, without mapping to a label.
			statusText.setText(loan.getUserbstate());

			GlideImageUtil.loadImage(context, loan.getImagepath(), detailImage);
		}
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		detailImage = (ImageView) findViewById(R.id.creditloan_detail_image);
		nameText = (TextView) findViewById(R.id.item_credit_name);
		noticeText = (TextView) findViewById(R.id.notice);
		timeText = (TextView) findViewById(R.id.item_credit_time);
		moneyText = (TextView) findViewById(R.id.item_credit_money);
		money2Text = (TextView) findViewById(R.id.item_credit_money2);
		limitTimeText = (TextView) findViewById(R.id.item_credit_limitTime);
		limitTime2Text = (TextView) findViewById(R.id.item_credit_limitTime2);
		statusText = (TextView) findViewById(R.id.item_credit_status);
		detailMoneyText = (TextView) findViewById(R.id.creditloan_detail_money);
		totalMoneyText = (TextView) findViewById(R.id.creditloan_detail_totalmoney);
		actionButton = (TextView) findViewById(R.id.creditloan_detail_chui);
	}
}
