/*
 * Shows the user's gold-coin records as a paged list. onCreate builds the views and the adapter,
 * then calls loadMore, which asks HttpRequestUtils for a page. handleUiMessage adds the returned
 * rows to coins, refreshes the adapter and removes the footer once resultList reports no next
 * page. The loadingMore flag is set in loadMore and cleared on every reply, so loadMore sends no
 * new request while one is pending.
 */
package com.iot.glb.ui.activity;

import android.os.Bundle;
import android.os.Message;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.CoinsAdapter;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.CoinsDetail;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币明细: the user's gold records a page at a time, from the activity centre's "明细".
 */
public class CoinsDetailActivity extends BaseListActivity {

    protected int pageSize = 15;
    private ResultList<CoinsDetail> resultList;
    private List<CoinsDetail> coins = new ArrayList<>();
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_listview);
        setUpViews();
        setUpDatas();
        setListenner();
        showLoadingDialog();
        // This is the first page request, made while resultList is still null; the loading dialog
        // stays up until the first reply hides it.
        loadMore();
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("金币明细");
        super.setUpDatas();
        adapter = new CoinsAdapter(coins, context, R.layout.item_coins);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListenner() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleUiMessage(Message msg) {
        hideLoadingDialog();
        super.handleUiMessage(msg);
        // Cleared on success and failure alike, so the next loadMore call can send a request
        // again.
        loadingMore = false;
        if (msg.what == 1) {
            BaseResultList<Object, CoinsDetail> result = (BaseResultList<Object, CoinsDetail>) msg.obj;
            if (isSuccessList(result)) {
                showLoadingMoreProgressBar(footerHolder);
                resultList = result.getResultList();
                if (resultList.getRows() != null) {
                    // Rows build up in coins across pages, and the adapter is handed the whole
                    // list each time.
                    coins.addAll(resultList.getRows());
                    adapter.replaceData(coins);
                }
                // 没有下一页: 去掉加载更多
                if (!resultList.hasNaxt() && listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(getFooterView());
                }
                // Fires only when no page so far has returned any rows.
                if (coins.size() == 0) {
                    showToastShort("暂无金币明细");
                }
            } else {
                showLoadingErrorProgressBar(footerHolder);
            }
        } else {
            showLoadingErrorProgressBar(footerHolder);
            showToastShort("加载失败");
        }
    }

    @Override
    protected void loadMore() {
        if (!loadingMore) {
            loadingMore = true;
            showLoadingProgressBar(footerHolder);
            HttpRequestUtils.loadCoinsDetailData(resultList, listView, pageSize, getFooterView(), context, mUiHandler,
                    tag, 0);
        }
    }
}
