/*
 * Paged list of the user's card application orders, using the SearchCreditCardOrder service.
 * loadNextPage works out the next page from resultList, the last page received, and sends a
 * request with arg1 0. handleUiMessage adds the returned rows to cards and updates the footer or
 * the empty view. When the list is scrolled to the bottom while the footer is still attached,
 * loadNextPage is called again. A tapped order with a jump url opens CreditCardSearchActivity from
 * the mine.loan package.
 */
package com.iot.glb.ui.creditcard;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.google.gson.reflect.TypeToken;
import com.iot.glb.adapter.MyCreditCardAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.MineCreditCard;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.ui.mine.loan.CreditCardSearchActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Title: CreditCardSearchActyivity.java
 * @Package com.iot.glb.ui.creditcard
 * @Description: 办卡进度
 */
public class CreditCardSearchActyivity extends BaseTitleActivity {
    /**
     * 成功
     */
    public final int successWhat = 1;
    /**
     * 失败
     */
    public final int failWhat = 2;

    /**
     * 列表
     */
    private ListView listView;
    /**
     * 空view
     */
    private LinearLayout emptyView;
    /**
     * footerView
     */
    private View footerView;

    /**
     * 适配器
     */
    private MyCreditCardAdapter adapter;
    /**
     * 搜索列表实体
     */
    private ResultList<MineCreditCard> resultList;
    /**
     * 一页数量
     */
    protected int pageSize = 15;
    /**
     * Page size sent with every request, as a string; 15 rows per page.
     */
    private TextView titleText;
    /**
     * Every page is appended to this list. The same instance goes to the adapter constructor and
     * to each replaceData call.
     */
    private List<MineCreditCard> cards = new ArrayList<MineCreditCard>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_creditcard);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * 处理UI handler信息
     *
     * @param msg
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void handleUiMessage(Message msg) {
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case successWhat:
                switch (msg.arg1) {
                    case 0:
                        // The footer is reset to its load-more state first; the code below may
                        // then remove it or switch it to the error state.
                        showLoadingMoreProgressBar(footerView);
                        BaseResultList<Object, MineCreditCard> baseResultList = (BaseResultList<Object, MineCreditCard>) msg.obj;
                        if (isSuccessList(baseResultList)) {
                            resultList = baseResultList.getResultList();
                            if (resultList.getRows() != null && resultList.getRows().size() > 0) {
                                cards.addAll(resultList.getRows());
                                adapter.replaceData(cards);
                                // Once the last page has arrived, the footer is removed. The
                                // scroll listener only acts while a footer is attached, so
                                // automatic loading stops.
                                if (resultList != null && resultList.hasNaxt() == false && listView.getFooterViewsCount() != 0) { //没有更多数据了，移除底部加载更多
                                    listView.removeFooterView(getFooterView());
                                }
                            } else {
                                // An empty first page hides the list and shows the empty view. An
                                // empty later page only removes the footer.
                                if (cards.size() == 0) {    //第一次加载无内容
                                    adapter.replaceData(cards);
                                    listView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                }
                            }
                        } else {
                            showLoadingErrorProgressBar(footerView);
                        }
                        break;
                }
                break;
            case failWhat:
                // A failed page after some data has loaded keeps the footer in load-more state, so
                // scrolling to the bottom tries again; with no data yet, the footer is removed.
                if (msg.arg1 == 0 && cards.size() != 0) {
                    showLoadingMoreProgressBar(footerView);
                } else {
                    listView.removeFooterView(getFooterView());
                }
                showToastShort("加载失败");
                break;
        }
    }

    /**
     * 设置数据源
     */
    @Override
    protected void setUpDatas() {
        mTitle.setText("办卡进度");
        /***
         * 初始化列表footer
         */
        listView.addFooterView(getFooterView());
        adapter = new MyCreditCardAdapter(cards, context, R.layout.item_mine_creditcard);
        listView.setAdapter(adapter);
        showLoadingDialog();
        // resultList is still null here, so this requests page 1.
        loadNextPage();
    }

    /**
     * 初始化view
     */
    @Override
    protected void setUpViews() {
        super.setUpViews();
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (LinearLayout) findViewById(R.id.news_empty);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListenner() {
        //滚动监听,滚动到最后一条时自动加载下一页
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                         @Override
                                         public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                                             // With the footer removed, because the last page
                                             // arrived or the first load failed, scrolling never
                                             // triggers a request.
                                             if (listView.getFooterViewsCount() != 0) {
                                                 TextView loading_tips = (TextView) footerView.findViewById(R.id.loading_tips);
                                                 // When the tip text equals R.string.load, the method
                                                 // returns without sending a request.
                                                 if (loading_tips.getText().toString().equals(getString(R.string.load))) {//状态栏不是加载中时开启自动加载下一页
                                                     return;
                                                 }
                                                 if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {// 滚动停止或惯性滑动
                                                     // getCount includes the footer. With 15 cards the
                                                     // count is 16, so the bottom is reached when the
                                                     // last visible position is 15.
                                                     if (absListView.getLastVisiblePosition() >= absListView.getCount() - 1) { // 判断滚动到底部
                                                         loadNextPage();
                                                         // loadNextPage may instead show a no-more-data toast
                                                         // and remove the footer if the last page already
                                                         // arrived.
                                                         showLoadingProgressBar(footerView);
                                                     }
                                                 }
                                             }
                                         }

                                         @Override
                                         public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                                         }
                                     }

        );
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // There is no header, so position indexes cards directly. The footer sits at
                // position cards.size(), and this check leaves it out; with 15 cards, a tap at 15
                // fails 15 > 15.
                if(cards != null && cards.size() > position) {
                    MineCreditCard selectedCard = cards.get(position);
                    if(selectedCard !=null && !TextUtils.isEmpty(selectedCard.getJumpurl())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("creditcard", selectedCard);
                        startActivity(CreditCardSearchActivity.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // The server flag hasNaxt being false means no further page exists.
        if (resultList != null && resultList.hasNaxt() == false) {      //没有更多数据了
            showToastShort("没有更多数据");
            if (listView.getFooterViewsCount() != 0) {
                listView.removeFooterView(getFooterView());
            }
        } else {
            int pageIndex;
            if (resultList == null) {
                pageIndex = 1;
            } else {
                // The next page follows the last page the server returned; after page 2, page 3 is
                // requested.
                pageIndex = resultList.getPageNumber() + 1;
            }
            HashMap<String, String> params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchCreditCardOrder.getNo(), null, pageSize + "", pageIndex + "");
            Type type = new TypeToken<BaseResultList<String, MineCreditCard>>() {
            }.getType();
            // arg1 0 routes the reply to case 0 of handleUiMessage.
            RequestController<MineCreditCard> controller = new RequestController<MineCreditCard>(context, type, mUiHandler, 0);
            controller.loadData(params, tag);
        }
    }

    /**
     * 获取加载更多view
     *
     * @return
     */
    @Override
    public View getFooterView() {
        // Returns the same instance every time, so removeFooterView gets the view that
        // addFooterView attached.
        if (footerView != null) {
            return footerView;
        } else {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = layoutInflater.inflate(R.layout.layout_footer_loading, null);
            return footerView;
        }
    }
}
