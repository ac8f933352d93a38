/*
 * Screen listing large-amount loan products under a fixed header, fetched page by page through
 * HttpRequestUtils.loadProduct with fixed filter arguments. Each response arrives on the UI
 * handler. The handler appends rows to products, refreshes the adapter and decides whether the
 * list footer stays for more loading.
 */
package com.iot.glb.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.CompanyLoanAdapter;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyLoanTestActivity extends BaseListActivity{
	public final int startPage = 1;
	public final int nextPage = 2;
	/**
	 * Last page received, null before the first reply; it is passed back into each load call.
	 */
	private ResultList<Product> resultList;
	private int pageSize = 10;
	/**
	 * All rows loaded so far; the adapter is built on this list and refreshed with it after each
	 * page.
	 */
	private List<Product> products = new ArrayList<Product>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_listview);
		super.setUpViews();
		// setUpDatas uses mTitle and mListView, so the views are set up before it runs.
		setUpDatas();
		setListenner();
		showLoadingDialog();
		HttpRequestUtils.loadProduct("1,3","","","20000","12",
				resultList, mListView, pageSize, mLoadingFooter, context,
				mUiHandler, tag);
	}
	@Override
	protected void handleUiMessage(Message msg) {
		// Every reply closes the loading dialog, whether it succeeded or failed.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
			case 1:
				switch (msg.arg1) {
					case 0:
					showLoadingMoreProgressBar(mLoadingFooter);
					@SuppressWarnings("unchecked")
					BaseResultList<String, Product> baseResultList=(BaseResultList<String, Product>)msg.obj;
					if (isSuccessList(baseResultList)) {
						resultList=baseResultList.getResultList();
						if (resultList!=null&&resultList.getRows()!=null&&resultList.getRows().size()>0) {
							products.addAll(resultList.getRows());
							mAdapter.updateData(products);
							// When there is no next page, the footer is removed, and only if it is
							// still attached.
							if (resultList!=null&&!resultList.hasNaxt()) {
								if (mListView.getFooterViewsCount()!=0) {
									mListView.removeFooterView(getFooterView());
								}
							}
						}else {
							// An empty page with nothing loaded yet removes the footer and shows
							// the empty list. An empty page after earlier rows leaves the footer
							// as it is.
							if (products.size()==0) {
								if (mListView.getFooterViewsCount()!=0) {
									mListView.removeFooterView(getFooterView());
								}
								mAdapter.updateData(products);
							}
							
						}
						
					} else {
						showLoadingErrorProgressBar(mLoadingFooter);
						
					}
					break;
				}
				
				break;
				case 2:
					showToastShort("加载失败");
					// On failure with rows already shown, the load-more footer stays; with none
					// shown, the footer is removed.
					if (products.size()!=0) {
						showLoadingMoreProgressBar(mLoadingFooter);
					} else {
						mListView.removeFooterView(getFooterView());
					}
					
					break;
		default:
			break;
		}

	}
	@Override
	protected void setListenner() {
		
	}
	@Override
	protected void loadMore() {
		super.loadMore();
		HttpRequestUtils.loadProduct("1,3","","","20000","12",
				resultList, mListView, pageSize, mLoadingFooter, context,
				mUiHandler, tag);
		showLoadingProgressBar(mLoadingFooter);
	}
	
	@Override
	protected void setUpDatas() {
		mTitle.setText("大额贷款");
		
		mAdapter=new CompanyLoanAdapter(products, context, R.layout.item_company_loan);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void setUpListView(ListView listView) {
		super.setUpListView(listView);
		listView.addHeaderView(LayoutInflater.from(context).inflate(R.layout.headerview_company_loan, null));
	}

}
