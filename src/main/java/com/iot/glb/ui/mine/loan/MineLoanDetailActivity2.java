/*
 * Shows one loan's detail, fetched by the id of the LoanList passed in as "loan_list", and offers
 * an urge-review button. onCreate binds the views, then setUpDatas starts loadLoanDetailData, then
 * setListenner wires the button. Replies reach handleUiMessage: arg1 0 fills the screen and the
 * image, and arg1 1 marks the button as already urged. The button starts disabled, and fillDetail
 * either enables it once more than 24 hours have passed since createtime or starts a
 * MyCountDownTimer for the time left. onDestroy cancels that timer.
 */
package com.iot.glb.ui.mine.loan;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.LoanDetail;
import com.iot.glb.bean.LoanList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.MyCountDownTimer;
import com.iot.glb.utils.TimeUtils;

import java.text.ParseException;

/**
 *
 * @className MineLoanDetailActivity2
 * @Description 贷款详情
 */
public class MineLoanDetailActivity2 extends BaseTitleActivity {

	private TextView nameText;
	private TextView timeText;
	private TextView moneyText;
	private TextView money2Text;
	private TextView limitTimeText;
	private TextView limitTime2Text;
	private TextView statusText;
	private TextView detailMoneyText;//到账金额
	private TextView totalMoneyText;//总价
	private TextView chuiButton;
	private ImageView detailImage;
	private LoanList loan;

	/**
	 * Only set when the 24-hour wait has not yet elapsed; onDestroy cancels it.
	 */
	private MyCountDownTimer countDownTimer;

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
	protected void handleUiMessage(Message msg) {
		hideLoadingDialog();
		super.handleUiMessage(msg);

		switch (msg.what) {
			case CODE_LOAD:
				switch (msg.arg1) {
					case 0:
						BaseResult result = (BaseResult) msg.obj;
						if (isSuccess(result) && result.getResult() != null) {
							LoanDetail detail = (LoanDetail) result.getResult();
							fillDetail(detail);
							GlideImageUtil.loadImage(context, ((LoanDetail)result.getResult()).getImagepath(), detailImage);
						}
						break;
					case 1:
						BaseResult base = (BaseResult) msg.obj;
						if (isSuccess(base)) {
							showToastShort("催审成功");
							chuiButton.setSelected(false);
							chuiButton.setEnabled(false);
							chuiButton.setText("已催审");
						}
						break;
				}
				break;

			case 2:
				showToastShort("加载失败");
				break;
		}
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("贷款详情");
		// Disabled until fillDetail decides from the server's userpress and createtime, so the
		// button cannot be pressed before the detail arrives.
		chuiButton.setSelected(false);
		chuiButton.setEnabled(false);
		Bundle bundle = getIntent().getExtras();
		// The "loan_list" extra is required: without it loan stays null and loan.getId() below
		// throws.
		if (bundle != null && bundle.containsKey("loan_list")) {
			loan = (LoanList) bundle.getSerializable("loan_list");
			if (loan == null) {
				throw new IllegalArgumentException("贷款list不能为空");
			}
		}
		showLoadingDialog();
		HttpRequestUtils.loadLoanDetailData(loan.getId(), context, mUiHandler, tag);
	}

	@Override
	protected void setListenner() {
		chuiButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loan != null) {
					// Another tap is possible until a successful reply disables the button.
					showLoadingDialog();
					HttpRequestUtils.loadLoanChuiData(loan.getId(),context, mUiHandler, tag, 1);
				}
			}
		});
	}

	/**
	 * @param detail
	 * @Title: fillDetail
	 * @Description: 添充数据
	 */
	private void fillDetail(LoanDetail detail) {
		if (detail != null) {
			nameText.setText(detail.getLoanpurpose());
			timeText.setText(detail.getCreatetime());
			limitTimeText.setText(detail.getLoanlong());
			moneyText.setText(detail.getLoanamount());
			// ratetype "2" gives a term in days; anything else, including null, gives months.
			if (detail.getRatetype() != null && "2".equals(detail.getRatetype())) {
				limitTime2Text.setText("天");
			} else {
				limitTime2Text.setText("个月");
			}
			// The amount unit is 元 only when the detail's source is non-null and the list item's
			// target is "1"; otherwise it is 万.
			if (detail.getSource()!=null&&"1".equals(loan.getTarget())){
				money2Text.setText("元");
			}else {
				money2Text.setText("万");
			}
			// Any userpress other than "0", null included, counts as already urged and keeps the
			// button disabled.
			if (!"0".equals(detail.getUserpress())) {//userpress是否催尙 0表示未催尙 1表示催尙
				chuiButton.setSelected(false);
				chuiButton.setEnabled(false);
				chuiButton.setText("已催审");
			}else if ("0".equals(detail.getUserpress())) {//未催尙还需判断日期是否大于24小时
				try {
					int year=TimeUtils.yearOf(detail.getCreatetime());
					// The year (the one before when the month is later than the current month) is
					// prefixed and ":00" appended to createtime before it is parsed.
					String creatTime=year+"-"+detail.getCreatetime()+":00";
					long minis=TimeUtils.getHoursSince(creatTime);//返回时间差
					// Exactly 24 hours still takes the countdown branch. Example: created 10 hours
					// ago gives 86,400,000 − 36,000,000 = 50,400,000 ms (14 hours) left, ticking
					// every 1000 ms.
					if (minis>24){//超过24小时，可以催尙
						chuiButton.setSelected(true);
						chuiButton.setEnabled(true);
					}else {//未超过24小时，以创建时间起24小时为倒计时
						try {
							long l = TimeUtils.parseDate(creatTime).getTime();//创建时间转为毫秒
							long shi=24 * 60 * 60 * 1000-(System.currentTimeMillis()-l);//86400000L-时间差得到剩余的时间毫秒
							countDownTimer=new MyCountDownTimer(shi,1000L,chuiButton,tag,true);
							countDownTimer.start();
						}catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			// The status comes from the list item passed in, not from the fetched detail. Codes
			// "0" to "9" map to labels, an unknown code shows the "submitted" label, and null
			// leaves the text unchanged.
			if (loan.getUserbstate() != null) {
				switch (loan.getUserbstate()) {
					case "0":
						statusText.setText("已提交");
						break;
					case "1":
						statusText.setText("申请中");
						break;
					case "2":
						statusText.setText("审核中");
						break;
					case "3":
						statusText.setText("审核通过");
						break;
					case "4":
						statusText.setText("审核失败");
						break;
					case "5":
						statusText.setText("放款失败");
						break;
					case "6":
						statusText.setText("放款成功");
						break;
					case "7":
						statusText.setText("还款中");
						break;
					case "8":
						statusText.setText("已还清");
						break;
					case "9":
						statusText.setText("放弃贷款");
						break;
					default:
						statusText.setText("已提交");
						break;
				}
			}
		}
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		detailImage = (ImageView) findViewById(R.id.creditloan_detail_image);
		nameText = (TextView) findViewById(R.id.item_credit_name);
		timeText = (TextView) findViewById(R.id.item_credit_time);
		moneyText = (TextView) findViewById(R.id.item_credit_money);
		money2Text = (TextView) findViewById(R.id.item_credit_money2);
		limitTimeText = (TextView) findViewById(R.id.item_credit_limitTime);
		limitTime2Text = (TextView) findViewById(R.id.item_credit_limitTime2);
		statusText = (TextView) findViewById(R.id.item_credit_status);
		detailMoneyText = (TextView) findViewById(R.id.creditloan_detail_money);
		totalMoneyText = (TextView) findViewById(R.id.creditloan_detail_totalmoney);
		chuiButton = (TextView) findViewById(R.id.creditloan_detail_chui);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer from ticking after the activity is gone.
		if (null != countDownTimer){
			countDownTimer.cancel();
		}
	}
}
