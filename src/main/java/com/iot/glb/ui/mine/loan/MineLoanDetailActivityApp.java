/*
 * Loads one loan application's detail from the server and switches the screen between states such
 * as under review, review failed and paid out. It also lets the user urge the review, leave a
 * message, confirm whether the money arrived, set a repayment reminder or reach customer service.
 * The loan list item from the intent is used to request the detail. Each response returns through
 * handleUiMessage, keyed by a request code, and is rendered by bindDetail or by the feedback
 * branches. The current label text of several buttons doubles as shared state: the click listeners
 * compare it to decide which action a button performs. The urge button may run a countdown timer,
 * which is cancelled when the screen turns into the paid-out state and in onDestroy.
 */
package com.iot.glb.ui.mine.loan;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanDetail;
import com.iot.glb.bean.LoanList;
import com.iot.glb.bean.Product;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.creditcard.CreditGuideActivity;
import com.iot.glb.ui.html.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.TemplateSixActivity;
import com.iot.glb.ui.loan.suggest.LoanSuggestActivity;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.MyCountDownTimer;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.utils.TimeUtils;
import com.iot.glb.widght.HotPhoneDialog;
import com.iot.glb.widght.ReceivedLoanDialog;
import com.iot.glb.widght.WeixinDialog;

import java.text.ParseException;

/**
 * Implements OnClickListener so the activity itself receives the confirm clicks of the WeChat,
 * hotline and received-loan dialogs, told apart by view id in onClick.
 */
public class MineLoanDetailActivityApp extends BaseTitleActivity implements OnClickListener {
	private HotPhoneDialog hotPhoneDialog;
	private WeixinDialog weixinDialog;
	/**
	 * Created lazily and shared by both the "not received" and "received" buttons; the confirm
	 * tag, "0" or "1", tells onClick which answer was chosen.
	 */
	private ReceivedLoanDialog receivedLoanDialog;
	/**
	 * Set only when the intent carries the "loan_list" extra; otherwise it stays null, which is
	 * why most click handlers check it first.
	 */
	private LoanList loanList;
	/**
	 * Only assigned when the 24-hour urge window is still open at bind time.
	 */
	private MyCountDownTimer countDownTimer;
	/**
	 * Stays null until a successful detail response arrives, so handlers that read it check for
	 * null.
	 */
	private LoanDetail loanDetail;// 详情数据
	private ImageView loanImage;// 贷款图片
	private TextView loanNameText, timeText;// 贷款名称和时间
	private TextView introduceText;
	private TextView titleText;// 贷款状态标题
	private LinearLayout jingduLayout;
	private TextView jingduText;// 进度查询
	private LinearLayout phoneLayout;
	private TextView phoneText;// 电话
	private LinearLayout shenqinLayout;
	private TextView shenqinText;
	private LinearLayout jiajiLayout;
	private TextView jiajiText;// 催审
	private LinearLayout qingsuLayout;
	private EditText qingsuInput;
	private TextView qingsuText;// 确定
	private LinearLayout huankuanNoticeLayout;
	private TextView noticeText;
	private LinearLayout huankuanUpLayout;
	private TextView huankuanText;
	private TextView helpText;// 攻略
	private LinearLayout bottomLayout;// 确认收到款父布局
	private TextView weiTongguoText;// 本次未收到款
	private TextView yiTongguoText;// 已经收到款

	public final int valueOne = 1;
	public final int valueTwo =2;

	/**
	 * Filled by bindDetail and expected as "title|content"; the default empty string splits into
	 * one element, so the dialog falls back to its built-in texts.
	 */
	private String failInfo = "";
	private String successInfo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditloan_detail_app);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Hidden for every message, including the statistics replies sent with request code 9,
		// which the switch below otherwise ignores.
		hideLoadingDialog();
		super.handleUiMessage(msg);

		BaseResult result = null;
		// what 1 carries a server reply whose arg1 is the request code; what 2 means the request
		// failed.
		switch (msg.what) {
		case 1:
			switch (msg.arg1) {
			// Casts the result to LoanDetail, so this branch handles the detail load started in
			// setUpDatas.
			case 0:
				result = (BaseResult) msg.obj;
				if (isSuccess(result) && result.getResult() != null) {
					// The field must be assigned before bindDetail runs, because bindDetail reads
					// this.loanDetail as well as its parameter.
					loanDetail = (LoanDetail) result.getResult();
					bindDetail(loanDetail);
					GlideImageUtil.loadImage(context,
							((LoanDetail) result.getResult()).getImagepath(), loanImage);
				}
				break;
			case 1:
				result = (BaseResult) msg.obj;
				if (isSuccess(result)) {
					showToastShort("催审成功");
					// After a successful urge the button is locked and relabelled, matching what
					// bindDetail shows when userpress is not "0".
					jiajiText.setSelected(true);
					jiajiText.setEnabled(false);
					jiajiText.setText("已催审");
				}
				break;
			case 2:
				// The message reply arrives as a BaseResultList, unlike the other codes.
				BaseResultList resultlist = (BaseResultList) msg.obj;
				if (isSuccessList(resultlist)) {
					showToastShort("倾诉成功");
					qingsuInput.setText("");
				}
				break;
			case 3:
				// Reply to the "not received" confirmation (tag "0"). It switches to the same
				// failed layout that bindDetail uses for userbstate "4", and also hides the
				// confirm row.
				result = (BaseResult) msg.obj;
				if (isSuccess(result)) {

					if (receivedLoanDialog != null) {
						receivedLoanDialog.dismiss();
					}
					bottomLayout.setVisibility(View.GONE);
					jiajiLayout.setVisibility(View.GONE);
					phoneText.setText("请申请其他极速贷款产品");
					shenqinText.setText("客服咨询热线");
					// Only the part before the first dash is shown; for example "Alpha-Beta" gives
					// "快速进入Alpha". split never returns null, and a name without a dash yields the
					// whole name.
					String[] strings = loanDetail.getLoanpurpose().split("-");
					if (strings != null && strings.length >= 1) {
						jingduText.setText("快速进入" + strings[0]);
					}
					titleText.setText("审核\n失败");
					introduceText.setText("本次申请审核失败，请换个产品申请");
				}
				break;
			case 4:
				// Reply to the "received" confirmation (tag "1"). It rebuilds the paid-out layout
				// of userbstate "6" and re-enables the urge button, because that button now serves
				// as the hotline.
				result = (BaseResult) msg.obj;
				if (isSuccess(result)) {
					if (receivedLoanDialog != null) {
						receivedLoanDialog.dismiss();
					}
					// 上面布局不显示， 下面布局显示
					bottomLayout.setVisibility(View.GONE);
					jiajiLayout.setVisibility(View.VISIBLE);
					qingsuLayout.setVisibility(View.GONE);
					phoneText.setText("设置还款提醒");
					jiajiText.setText("客服咨询热线");
					jiajiText.setEnabled(true);
					jiajiText.setSelected(false);
					// The timer was handed jiajiText, so it is stopped before that view is reused
					// as the hotline button.
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					String[] strings = loanDetail.getLoanpurpose().split("-");
					if (strings != null && strings.length >= 1) {
						shenqinText.setText("快速进入" + strings[0]);
					}
					jingduText.setText("申请其他产品,获取更高额度");
					// Unlike bindDetail, this always appends a set or not-set suffix; the label
					// still starts with "设置还款提醒", so the phone listener's prefix check still
					// matches.
					if ("1".equals(loanDetail.getIsprompt())) {
						phoneText.setText("设置还款提醒(已设置)");
					} else {
						phoneText.setText("设置还款提醒(未设置)");
					}
					titleText.setText("放款\n成功");
					introduceText.setText("恭喜您贷款成功，要记得按时还款哦");
				}
				break;
			default:
				break;
			}
			break;
		case 2:
			showToastShort("加载失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("贷款详情");
		// Without the "loan_list" extra nothing is requested and the screen keeps its layout
		// defaults. If the key is present but holds null, the activity fails with an
		// IllegalArgumentException.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("loan_list")) {
			loanList = (LoanList) getIntent().getExtras().getSerializable("loan_list");
			if (loanList == null) {
				throw new IllegalArgumentException("贷款list不能为空");
			}
			showLoadingDialog();
			HttpRequestUtils.loadLoanDetailData(loanList.getId(), context, mUiHandler,
					tag);
		}
		jiajiLayout.setSelected(false);
	}

	@Override
	protected void setListenner() {
		jingduText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This label only appears in the paid-out state. Otherwise the button opens the
				// progress lookup: jumptype "3" opens the in-app schedule page, and any other type
				// with a jump URL opens the web jump page with the URL carried in the Product's
				// company field.
				if ("申请其他产品,获取更高额度".equals(jingduText.getText().toString())) {
					applyLoan();
				} else {
					
					// Statistics hits use request code 9, which handleUiMessage lets fall to its
					// default branch.
					HttpRequestUtils.loadStaticsParamsData(StatisticsCode.JinduSearch.getNo(), context, mUiHandler, tag, 9);
					
					if (loanList != null && "3".equals(loanList.getJumptype())) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("loan_list", loanList);
						startActivity(ScheduleActivity.class, bundle);
					} else if (loanList != null && loanList.getJumpurl() != null) {
						Bundle bundle = new Bundle();
						Product product = new Product();
						product.setName(loanList.getLoanpurpose());
						product.setCompany(loanList.getJumpurl());
						bundle.putParcelable("product", product);
						startActivity(ScheduleJumpActivity.class, bundle);
					}
				}
				// Clearing focus makes the focus listener put the message hint back.
				qingsuInput.clearFocus();
			}
		});
		phoneText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				qingsuInput.clearFocus();
				// The phone button has three roles set by its label: applying elsewhere in the
				// failed state, the repayment reminder in the paid-out state (prefix match covers
				// both suffixes), and customer service otherwise.
				if ("请申请其他极速贷款产品".equals(phoneText.getText().toString())) {
					applyLoan();
				} else if (phoneText.getText().toString().startsWith("设置还款提醒")) {
					
					HttpRequestUtils.loadStaticsParamsData(StatisticsCode.Repay.getNo(), context, mUiHandler, tag, 9);
					
					if (loanList != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("loan_list", loanList);
						startActivity(SetRepaymentActivity.class, bundle);
					} else {
						showToastShort("加载失败");
					}
				} else {
					contactService();
				}
			}
		});
		shenqinText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				qingsuInput.clearFocus();
				// The label starts as the detail's othercomment. A "快速进入" prefix means progress
				// lookup, as in the jingdu button. The hotline label contacts service, and any
				// other text applies for another loan.
				if (shenqinText.getText().toString().startsWith("快速进入")) {
					
					HttpRequestUtils.loadStaticsParamsData(StatisticsCode.JinduSearch.getNo(), context, mUiHandler, tag, 9);
					
					if (loanList != null && "3".equals(loanList.getJumptype())) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("loan_list", loanList);
						startActivity(ScheduleActivity.class, bundle);
					} else if (loanList != null && loanList.getJumpurl() != null) {
						Bundle bundle = new Bundle();
						Product product = new Product();
						product.setName(loanList.getLoanpurpose());
						product.setCompany(loanList.getJumpurl());
						bundle.putParcelable("product", product);
						startActivity(ScheduleJumpActivity.class, bundle);
					}
				} else if ("客服咨询热线".equals(shenqinText.getText().toString())) {
					contactService();
				} else {
					applyLoan();
				}
			}
		});
		jiajiText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The urge request uses code 1, answered in handleUiMessage. While the button is
				// disabled after an urge or during the countdown, no click reaches here.
				if ("客服咨询热线".equals(jiajiText.getText().toString())) {
					contactService();
				} else {
					
					HttpRequestUtils.loadStaticsParamsData(StatisticsCode.Jiaji.getNo(), context, mUiHandler, tag, 9);
					
					if (loanList != null) {
						showLoadingDialog();
						HttpRequestUtils.loadLoanChuiData(loanList.getId(), context, mUiHandler, tag, 1);
					}
				}
				qingsuInput.clearFocus();
			}
		});
		qingsuText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				HttpRequestUtils.loadStaticsParamsData(StatisticsCode.Liuyan.getNo(), context, mUiHandler, tag, 9);
				
				String content = qingsuInput.getText().toString();
				// The statistics hit is sent even when the message is empty; only non-empty text
				// is posted, with request code 2.
				if (TextUtils.isEmpty(content)) {
					showToastShort("请输入倾诉内容");
				} else if (loanList != null) {
					HttpRequestUtils.loadUserExit(loanList.getProductid(), content, "1", "", context, mUiHandler, tag, 2);
				}
				qingsuInput.clearFocus();
			}
		});
		noticeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				HttpRequestUtils.loadStaticsParamsData(StatisticsCode.Repay.getNo(), context, mUiHandler, tag, 9);
				
				if (loanList != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("loan_list", loanList);
					startActivity(SetRepaymentActivity.class, bundle);
				} else {
					showToastShort("加载失败");
				}
				qingsuInput.clearFocus();
			}
		});
		huankuanText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				HttpRequestUtils.loadStaticsParamsData(StatisticsCode.GoRepay.getNo(), context, mUiHandler, tag, 9);
				
				qingsuInput.clearFocus();
				if (loanDetail != null && !TextUtils.isEmpty(loanDetail
						.getAndroidpaymenturl())) {
					Product product = new Product();
					product.setName("去还款");
					product.setCompany(loanDetail
							.getAndroidpaymenturl());
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					startActivity(ScheduleJumpActivity.class, bundle);
				}
			}
		});
		qingsuInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					qingsuInput.setHint("");
				} else {
					qingsuInput.setHint("我要留言,我要倾诉");
				}
			}
		});
		// Tag "0" marks "not received", and onClick turns it into a feedback request with code 3.
		weiTongguoText.setOnClickListener(new OnClickListener() {// 本次未收到款
					@Override
					public void onClick(View v) {
						if (receivedLoanDialog == null) {
							receivedLoanDialog = new ReceivedLoanDialog(
									context);
						}
						receivedLoanDialog.show();
						// The pipe is escaped because split takes a regex; for example
						// "Sure?|Cannot undo" gives the title "Sure?" and the content "Cannot
						// undo".
						String[] split = failInfo.split("\\|");
						if (split.length == 2) {
							receivedLoanDialog.setTitleText(split[0]);
							receivedLoanDialog.setContentText(split[1]);
						} else {
							receivedLoanDialog.setTitleText("请确认您的贷款是否未通过审核");
							receivedLoanDialog
									.setContentText("根据您的选择改变当前申请状态且无法再次更改");
						}
						receivedLoanDialog.setConfirmListener(MineLoanDetailActivityApp.this);
						receivedLoanDialog.setConfirmTag("0");
					}
				});
		// Tag "1" marks "received", and onClick turns it into a feedback request with code 4.
		yiTongguoText.setOnClickListener(new OnClickListener() {// 已经收到款
					@Override
					public void onClick(View v) {
						if (receivedLoanDialog == null) {
							receivedLoanDialog = new ReceivedLoanDialog(
									context);
						}
						receivedLoanDialog.show();
						String[] split = successInfo.split("\\|");
						if (split.length == 2) {
							receivedLoanDialog.setTitleText(split[0]);
							receivedLoanDialog.setContentText(split[1]);
						} else {
							receivedLoanDialog.setTitleText("请确认您是否成功收到贷款");
							receivedLoanDialog
									.setContentText("根据您的选择改变当前申请状态且无法再次更改");
						}
						receivedLoanDialog.setConfirmListener(MineLoanDetailActivityApp.this);
						receivedLoanDialog.setConfirmTag("1");
					}
				});
		helpText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				qingsuInput.clearFocus();
				
				HttpRequestUtils.loadStaticsParamsData(StatisticsCode.HelpCenter.getNo(), context, mUiHandler, tag, 9);
				
				// Nothing opens until the detail has loaded with a strategy URL; category "4" is
				// passed to the guide page.
				if (loanDetail != null
						&& !TextUtils.isEmpty(loanDetail
								.getStrategyurl())) {
					Bundle bundle = new Bundle();
					bundle.putString("category", "4");
					bundle.putString("url", loanDetail.getStrategyurl());
					startActivity(CreditGuideActivity.class,
							bundle);
				}
			}
		});
	}

	/**
	 * Renders a loaded detail. Only product types "1" and "2" get the state-specific layout, keyed
	 * by userbstate: "2" under review, "4" failed, "6" paid out. Afterwards the urge button is
	 * configured from userpress and the creation time.
	 */
	private void bindDetail(LoanDetail loanDetail) {
		failInfo = loanDetail.getFailinfo();
		successInfo = loanDetail.getSuccessinfo();
		GlideImageUtil.loadImage(context, loanDetail.getImagepath(), loanImage);
		timeText.setText(loanDetail.getCreatetime());
		loanNameText.setText(loanDetail.getLoanpurpose());
		// Reads the field rather than the parameter; both are the same object only because
		// handleUiMessage assigns the field first.
		shenqinText.setText(this.loanDetail.getOthercomment());
		String type = loanDetail.getProducttype();
		// 只有贷款类型一或者贷款类型二时才能填写用户状态
		if ("1".equals(type) || "2".equals(type)) {
			introduceText.setText(loanDetail.getInstruction());
			if (loanDetail.getUserbstate() != null) {
				// 审核中显示确认收款布局
				if ("2".equals(loanDetail.getUserbstate())) {
					titleText.setText("审核中");
					bottomLayout.setVisibility(View.VISIBLE);
					// Here the full product name is used, not the part before the dash.
					jingduText.setText("快速进入" + loanDetail.getLoanpurpose());
					jiajiText.setEnabled(false);
					jiajiText.setSelected(true);
				} else if ("4".equals(loanDetail.getUserbstate())) {
					titleText.setText("审核\n失败");
					jiajiLayout.setVisibility(View.GONE);
					phoneText.setText("请申请其他极速贷款产品");
					shenqinText.setText("客服咨询热线");
					String[] strings = loanDetail.getLoanpurpose().split("-");
					if (strings != null && strings.length >= 1) {
						jingduText.setText("快速进入" + strings[0]);
					}
				} else if ("6".equals(loanDetail.getUserbstate())) {// 放款成功页面
					titleText.setText("放款\n成功");
					bottomLayout.setVisibility(View.GONE);
					// 上面布局不显示， 下面布局显示
					jiajiLayout.setVisibility(View.VISIBLE);
					qingsuLayout.setVisibility(View.GONE);
					phoneText.setText("设置还款提醒");
					jiajiText.setText("客服咨询热线");
					String[] strings = loanDetail.getLoanpurpose().split("-");
					if (strings != null && strings.length >= 1) {
						shenqinText.setText("快速进入" + strings[0]);
					}
					jingduText.setText("申请其他产品,获取更高额度");
					if ("1".equals(loanDetail.getIsprompt())) {
						phoneText.setText("设置还款提醒(已设置)");
					}
				}
			}
		}
		// 催审处理
		if (jiajiLayout.getVisibility() != View.GONE) {
			if (!"客服咨询热线".equals(jiajiText.getText().toString())) {
				if (!"0".equals(loanDetail.getUserpress())) {
					jiajiText.setSelected(true);
					jiajiText.setEnabled(false);
					jiajiText.setText("已催审");
				} else {
					if ("0".equals(loanDetail.getUserpress())) {
						try {
							// The year is derived separately so that createtime, which lacks a
							// year, can be turned into a full date string.
							int year = TimeUtils.yearOf(loanDetail.getCreatetime());
							// The string passed in is the current year (the one before when the
							// month is later than the current month), a dash, createtime and
							// ":00", so createtime is expected to hold neither year nor seconds. A
							// result above 24 leaves the urge button enabled at once.
							if (TimeUtils.getHoursSince(year + "-"
									+ loanDetail.getCreatetime() + ":00") > 24) {
								jiajiText.setSelected(false);
								jiajiText.setEnabled(true);
							} else {
								try {
									long startTime = TimeUtils
											.parseDate(year
													+ "-"
													+ loanDetail
															.getCreatetime()
													+ ":00").getTime();
									long currentTimeMillis = System
											.currentTimeMillis();
									// Remaining part of the 24-hour window. For example, created
									// 10 hours ago gives 14 × 3,600,000 = 50,400,000 ms, counted
									// down in 1000 ms ticks.
									long interval = startTime
											+ 24
											* 60
											* 60
											* 1000
											- currentTimeMillis;
									countDownTimer = new MyCountDownTimer(
											interval, 1000, jiajiText, tag,
											false);
									countDownTimer.start();
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	protected void setUpViews() {
		// The superclass call comes first so the title view is ready before setUpDatas sets its
		// text.
		super.setUpViews();
		loanImage = (ImageView) findViewById(R.id.creditloan_image);
		loanNameText = (TextView) findViewById(R.id.credit_name);
		timeText = (TextView) findViewById(R.id.credit_time);
		introduceText = (TextView) findViewById(R.id.credit_introduce1);
		titleText = (TextView) findViewById(R.id.credit_title1);
		jingduLayout = (LinearLayout) findViewById(R.id.jingdu_linear);
		jingduText = (TextView) findViewById(R.id.credit_jingdu);
		phoneLayout = (LinearLayout) findViewById(R.id.phone_linear);
		phoneText = (TextView) findViewById(R.id.credit_phone);
		shenqinLayout = (LinearLayout) findViewById(R.id.shenqin_linear);
		shenqinText = (TextView) findViewById(R.id.credit_shenqin);
		jiajiLayout = (LinearLayout) findViewById(R.id.jiaji_linear);
		jiajiText = (TextView) findViewById(R.id.credit_jiaji);
		qingsuLayout = (LinearLayout) findViewById(R.id.qingsu_linear);
		qingsuInput = (EditText) findViewById(R.id.credit_qingsutext);
		qingsuText = (TextView) findViewById(R.id.credit_qingsu);
		huankuanNoticeLayout = (LinearLayout) findViewById(R.id.huankuannotice_linear);
		noticeText = (TextView) findViewById(R.id.credit_notice2);
		huankuanUpLayout = (LinearLayout) findViewById(R.id.huankuanup_linear);
		huankuanText = (TextView) findViewById(R.id.credit_huankuan2);
		helpText = (TextView) findViewById(R.id.credit_help);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
		weiTongguoText = (TextView) findViewById(R.id.wei_tongguo);
		yiTongguoText = (TextView) findViewById(R.id.yi_tongguo);

	}

	@Override
	public void onClick(View v) {
		// The local variable named tag shadows the activity's request tag field, which is why the
		// feedback calls below write this.tag.
		switch (v.getId()) {
		case R.id.dialog_confirm_weixin:
			if (weixinDialog != null) {
				weixinDialog.dismiss();
			}
			LoanList tag = (LoanList) v.getTag();
			if (tag != null) {
				String weixinno = tag.getWeixinno();
				if (!TextUtils.isEmpty(weixinno)) {
					// The clipboard receives the loan's WeChat public account id; an empty id only
					// shows a toast.
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(weixinno);
					showToastShort("复制到剪切板成功");
				} else {
					showToastShort("公众号为空");
				}
			}
			break;
		case R.id.dialog_confirm_btn:
			if (hotPhoneDialog != null) {
				hotPhoneDialog.dismiss();
			}
			LoanList listbean = (LoanList) v.getTag();
			if (listbean != null) {
				String phone = listbean.getCreditorphone();
				if (!TextUtils.isEmpty(phone)) {
					// ACTION_DIAL opens the dialer with the number filled in but places no call,
					// so no call permission is needed.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					startActivity(intent);
				}
			}
			break;
		case R.id.dialog_loan_confirm:
			// "1" sends feedback with request code 4; any other tag, in practice "0", uses code 3.
			// loanList must be set by the time this dialog can be confirmed.
			String tag1 = (String) v.getTag();
			if ("1".equals(tag1)) {
				showLoadingDialog();
				HttpRequestUtils.loadLoanFeedBackParamsData(loanList.getProductid(),loanList.getId(), tag1, context, mUiHandler, this.tag, 4);
			} else {
				showLoadingDialog();
				HttpRequestUtils.loadLoanFeedBackParamsData(loanList.getProductid(),loanList.getId(), tag1, context, mUiHandler, this.tag, 3);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it no longer updates jiajiText after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	// 申请其他贷款次数统计
	private void applyLoan() {
		HttpRequestUtils.loadStaticsParamsData(StatisticsCode.ApplyOther.getNo(), context, mUiHandler, tag, 9);
		qingsuInput.clearFocus();
		if (loanDetail != null && "1".equals(loanDetail.getLargeloan())) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("detail", loanDetail);
			startActivity(TemplateSixActivity.class, bundle);
		} else if (loanDetail != null && "2".equals(loanDetail.getLargeloan())) {
			Bundle bundle = new Bundle();
			Product product = new Product();
			product.setId(loanDetail.getRefproductid());
			product.setDefaultmoney("5000");
			bundle.putParcelable("product", product);
			bundle.putString("loan_money", "5000");
			bundle.putString("loan_limit", "12");
			bundle.putString("product_id", "0");
			bundle.putString("templet ", "1");
			startActivity(LittleLoanDetailActivity.class, bundle);
		} else if (loanDetail != null && "3".equals(loanDetail.getLargeloan())) {// 外链
			Product product = new Product();
			product.setId(loanDetail.getRefproductid());
			product.setCompany(loanDetail.getOtherurl());
			Bundle bundle = new Bundle();
			bundle.putParcelable("product", product);
			startActivity(LittleLoanJumpActivity.class, bundle);
		} else {
			startActivitywithnoBundle(LoanSuggestActivity.class);
		}
	}

	// 联系客服
	private void contactService() {
		HttpRequestUtils.loadStaticsParamsData(StatisticsCode.ApplyPhone.getNo(), context, mUiHandler, tag, 9);
		if (loanList != null && !TextUtils.isEmpty(loanList.getWeixinno())) {// 优先显示微信弹窗
			if (weixinDialog == null) {
				weixinDialog = new WeixinDialog(context);
			}
			weixinDialog.show();
			weixinDialog.setConfirmListener(this);
			weixinDialog.setLoan(loanList);
			weixinDialog.setFirstTip("方法1:" + "打开" + loanList.getLoanpurpose() + "APP直接查询");
			weixinDialog.setSecondTip("方法2:" + "复制" + loanList.getLoanpurpose() + "微信公众号," + "关注后向客服咨询");
		} else if (loanList != null && !TextUtils.isEmpty(loanList.getCreditorphone())) {// 然后显示热线电话。
			if (hotPhoneDialog == null) {
				hotPhoneDialog = new HotPhoneDialog(context);
			}
			hotPhoneDialog.show();
			hotPhoneDialog.setPhone("咨询热线:" + loanList.getCreditorphone());
			hotPhoneDialog.setConfirmListener(this);
			hotPhoneDialog.setLoan(loanList);
			qingsuInput.clearFocus();
		}
	}
}
