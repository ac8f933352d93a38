/*
 * Lists the products the user has browsed, one page at a time, and sends a tapped product through
 * a chain of network requests that decides which screen or URL opens. Every request reports to
 * mUiHandler, and handleUiMessage reads msg.what (1 carries a response object, 2 shows a
 * load-failure toast) and then msg.arg1. The call sites pass 0 for a browse page, 1 for the jump
 * request and 2 for the apply request, matching the arg1 cases. products collects the rows of
 * every page and is handed to the adapter after each one. selectedProduct, set by the item click,
 * is the state that the later responses read.
 */
package com.iot.glb.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.BrowseAdapter;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.ProductNoticeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrowseActivity extends BaseListActivity {
	
	public final int TYPE_FIRST_PAGE = 1;
	public final int TYPE_APPLY = 2;
	
	/**
	 * Rows asked for per page, passed to every loadBrowseData call.
	 */
	protected int pageSize = 10;
	
	private LinearLayout emptyLayout;
	private TextView emptyText;
	
	/**
	 * Last page returned, or null before the first reply; it is passed back into each
	 * loadBrowseData call, and its hasNaxt decides whether the footer stays.
	 */
	private ResultList<Product> resultList;
	private List<Product> products = new ArrayList<>();
	/**
	 * Stops loadMore from starting a second page request while one is pending; the arg1 0 reply
	 * clears it, and so does a failure message with arg1 0.
	 */
	private boolean loadingMore=false;
	/**
	 * Product of the last tapped row. The jump and apply replies read it, so a second tap before
	 * they arrive replaces the product they act on.
	 */
	private Product selectedProduct;
	
	private ProductNoticeDialog noticeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_browse);
		setUpViews();

		setUpDatas();

		setListenner();
		// The first page goes through the same call that loadMore uses, so its reply is handled by
		// the arg1 0 case.
		showLoadingDialog();
		HttpRequestUtils.loadBrowseData(resultList, listView, pageSize, getFooterView(), context, mUiHandler, tag, 0);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Every message closes the loading dialog, whether it is a result or a failure; the apply
		// step opens it again before sending its request.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
			case 1:
				switch (msg.arg1) {
					case 0:
						// Clearing the flag here lets the next scroll trigger loadMore again.
						loadingMore = false;
						showLoadingMoreProgressBar(footerHolder);
						BaseResultList baseResultList=(BaseResultList)msg.obj;
						if (isSuccessList(baseResultList)) {
							resultList=baseResultList.getResultList();
							if (resultList.getRows() != null
									&& resultList.getRows().size()>0) {	
								// Rows accumulate across pages, and replaceData always receives
								// the whole list; after two full pages of 10 it holds 20 rows.
								products.addAll(resultList.getRows());
								adapter.replaceData(products);
								// The footer is removed only while one is attached, once the
								// server reports no further page.
								if (resultList!=null && !resultList.hasNaxt()) {
									if(listView.getFooterViewsCount()!=0){
										listView.removeFooterView(getFooterView());
									}
								}
							} else {
								// An empty page with nothing loaded swaps the list for the empty
								// view. An empty later page only drops the footer.
								if (products.size()==0) {
									listView.setVisibility(View.GONE);
									emptyLayout.setVisibility(View.VISIBLE);
								} else {
									if(listView.getFooterViewsCount()!=0){
										listView.removeFooterView(getFooterView());
									}
								}
							}
						} else {
							showLoadingErrorProgressBar(footerHolder);
						}
						break;
					// Reply to the jump request made in the item click. The returned "id" is
					// stored on the product as its image click id before routing.
					case 1:
						BaseResult baseResult = (BaseResult) msg.obj;
						if (isSuccess(baseResult) && baseResult != null && baseResult.getResult() != null) {
							HashMap<String,String> clickMap = (HashMap<String, String>) baseResult.getResult();
							String imageClickId = clickMap.get("id");
							if (selectedProduct != null) {
								selectedProduct.setImageclickid(imageClickId);
							}
							// Routing: jumptype "99" opens LittleLoanJumpActivity at once.
							// Otherwise, a producttypeid other than "0" opens LoanStep1Activity
							// when a templet is set, and LittleLoanDetailActivity when it is not.
							// A producttypeid of "0" falls through to the apply request.
							if ("99".equals(selectedProduct.getJumptype())) {
								Bundle bundles = new Bundle();
								bundles.putParcelable("product", selectedProduct);
								startActivity(LittleLoanJumpActivity.class, bundles);
							} else {
								if (!"0".equals(selectedProduct.getProducttypeid())) {
									if (selectedProduct == null || !TextUtils.isEmpty(selectedProduct.getTemplet())) {
										Bundle bundles = new Bundle();
										bundles.putParcelable("product", selectedProduct);
										// Fixed values "2" and "12" go out as loan money and
										// limit. The product and its templet are also put in
										// CreditApplication for later screens to read.
										bundles.putString("loan_money", "2");
										bundles.putString("loan_limit", "12");
										bundles.putString("product_id", selectedProduct.getProducttypeid());
										CreditApplication.putValue("product_id", "1");
										CreditApplication.putValue("product", selectedProduct);
										CreditApplication.putValue("templet ", selectedProduct.getTemplet());
										startActivity(LoanStep1Activity.class, bundles);
										// This break leaves the arg1 switch, so the apply request
										// below is skipped.
										break;
									}
									if (selectedProduct != null) {
										Bundle bundles = new Bundle();
										bundles.putParcelable("product", selectedProduct);
										bundles.putString("loan_money", "");
										bundles.putString("loan_limit", "");
										bundles.putString("product_id", "0");
										startActivity(LittleLoanDetailActivity.class, bundles);
										break;
									}
									showToastShort("产品为空");
								}
								// Builds the apply body from the stored mobile number and a form
								// with fixed amount "3000", term "12", this product's ids and the
								// Browse statistics code; the call passes 2, matching the arg1 2
								// case.
								UserBorrower userBorrower = new UserBorrower();
								userBorrower.setMobile(UserInfoPref.getInstance().getMobile());
								LoanForm loanForm = new LoanForm();
								loanForm.setLoanamount("3000");
								loanForm.setLoanlong("12");
								loanForm.setProducttypeId(selectedProduct.getProducttypeid());
								loanForm.setProductId(selectedProduct.getId());
								loanForm.setModule(StatisticsCode.Browse.getNo());
								Apply apply = new Apply();
								apply.setLoanForm(loanForm);
								apply.setUserBorrower(userBorrower);
								showLoadingDialog();
								HttpRequestUtils.loadApply(apply, context, mUiHandler, tag, 2);
							}
						}
						break;
					// Reply to the apply request. On success the returned "id" is bundled, and
					// then androidtarget "1" opens the product's company value as a URL in a
					// browser; any other value opens LittleLoanJumpActivity.
					case 2:
						BaseResultList baseResultList_apply=(BaseResultList)msg.obj;
						if (isSuccessList(baseResultList_apply)) {
							Bundle  bundles = new Bundle();
							bundles.putParcelable("product", selectedProduct);
							HashMap<String,String> map = (HashMap<String, String>) baseResultList_apply.getResult();
							if (map != null && map.containsKey("id")) {
								bundles.putString("id", map.get("id"));
							}
							if("1".equals(selectedProduct.getAndroidtarget())){//跳转浏览器
								Uri uri = Uri.parse(selectedProduct.getCompany());
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								// startActivity throws when no app handles the URI; the exception
								// is only logged, so nothing opens.
								try{
									startActivity(intent);
								} catch (Exception e){
									e.printStackTrace();
								}
							} else {
								Intent intent = new Intent(context, LittleLoanJumpActivity.class);
								intent.putExtras(bundles);
								startActivity(intent);
							}
						} else {
							// Response code "0004" still opens the product, but first replaces its
							// company with the returned "url". Without a url nothing opens.
							if (baseResultList_apply != null && baseResultList_apply.getResponseCode() != null && baseResultList_apply.getResponseCode().equals("0004")) {
								HashMap<String,String> map = (HashMap<String, String>) baseResultList_apply.getResult();
								if (map != null && map.containsKey("url") && map.get("url") != null) {
									Bundle bundles = new Bundle();
									if (map != null && map.containsKey("id")) {
										bundles.putString("id", map.get("id"));
									}
									selectedProduct.setCompany(map.get("url"));
									bundles.putParcelable("product", selectedProduct);
									if("1".equals(selectedProduct.getAndroidtarget())){//跳转浏览器
										Uri uri = Uri.parse(selectedProduct.getCompany());
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										try{
											startActivity(intent);
										} catch (Exception e){
											e.printStackTrace();
										}
									} else {
										Intent intent = new Intent(context, LittleLoanJumpActivity.class);
										intent.putExtras(bundles);
										startActivity(intent);
									}
									
								}
							} else if (baseResultList_apply != null && baseResultList_apply.getResponseCode() != null && baseResultList_apply.getResponseCode().equals("0005") && baseResultList_apply.getResultList() != null && baseResultList_apply.getResultList().getRows() != null) {
								
								// Response code "0005" with rows shows a dialog of other products.
								// The dialog is created once and reused, but its listeners and
								// adapter are set again on each such reply.
								final List<ProductDialogBean> data = baseResultList_apply.getResultList().getRows();
								if (noticeDialog == null) {
									noticeDialog = new ProductNoticeDialog(context);
								}
								noticeDialog.show();
								noticeDialog.setOnButtonClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context, LittleLoanActivity.class);
										startActivity(intent);
									}
								});
								final ProductDialogAdapter dialogAdapter = new ProductDialogAdapter(data, context, R.layout.item_product_dialog);
								noticeDialog.setAdapter(dialogAdapter);
								noticeDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										if (noticeDialog != null) {
											noticeDialog.dismiss();
										}
										final ProductDialogBean dialogBean = (ProductDialogBean) dialogAdapter.getItem(position);
										// A dialog row becomes a bare Product holding only name,
										// company, id and phone, and that is all
										// LittleLoanJumpActivity receives.
										Product product = new Product();
										product.setName(dialogBean.getName());
										product.setCompany(dialogBean.getCompany());
										product.setId(dialogBean.getId());
										product.setPhone(dialogBean.getPhone());
										Bundle  bundles = new Bundle();
										bundles.putParcelable("product", product);
										Intent intent = new Intent(context, LittleLoanJumpActivity.class);
										intent.putExtras(bundles);
										startActivity(intent);
									}
								});
							}
							
						}
						break;
				}
				break;
			// On failure the footer returns to its load-more state if rows are loaded, or is
			// removed if there are none. loadingMore is cleared only for arg1 0, so a failed jump
			// or apply request leaves paging alone.
			case 2:
				showToastShort("加载失败");
				if (products.size()!=0) {
					showLoadingMoreProgressBar(footerHolder);
				} else {
					listView.removeFooterView(getFooterView());
				}
				if (msg.arg1 == 0) {
					loadingMore=false;
				}
				break;
		}
	}
	
	@Override
	protected void setUpDatas() {
		mTitle.setText("浏览记录");
		super.setUpDatas();
		// The adapter is built over products, the same list that handleUiMessage fills and passes
		// to replaceData.
		adapter = new BrowseAdapter(products, context, R.layout.item_browse);
		listView.setAdapter(adapter);
		
	}

	@Override
	protected void setListenner() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past the loaded rows are ignored. The Browse module code is stored
				// before the request, and the call passes 1, matching the arg1 1 case.
				if (products != null && products.size() > position) {
					selectedProduct = (Product) adapter.getItem(position);
					CreditApplication.putValue("module", StatisticsCode.Browse.getNo());
					showLoadingDialog();
					HttpRequestUtils.loadJumpJigou("", "1", selectedProduct.getId(), "", "", StatisticsCode.Browse.getNo(), context, mUiHandler, tag, 1);
				}
			}
		});
	}
	@Override
	protected void loadMore() {
		// The flag is set before the call and cleared by the arg1 0 reply or failure, so scrolling
		// again meanwhile sends nothing.
		if (!loadingMore) {
			loadingMore=true;
			HttpRequestUtils.loadBrowseData(resultList, listView, pageSize, getFooterView(), context, mUiHandler, tag, 0);
			showLoadingProgressBar(footerHolder);
		}	
	}
	
	@Override
	protected void setUpViews() {
		super.setUpViews();
		listView = (ListView) findViewById(R.id.my_news_listView);
		emptyLayout = (LinearLayout) findViewById(R.id.news_empty);
		emptyText = (TextView) findViewById(R.id.news_empty_text);
		// The empty-state text is set in code, replacing whatever the layout holds.
		emptyText.setText("浏览记录为空");
	}
	
}
