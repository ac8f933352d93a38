package com.iot.glb.ui.mine.xiaoxi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvovo.jielema.R;
import com.google.gson.reflect.TypeToken;
import com.iot.glb.adapter.MyNewsAdapter;
import com.iot.glb.base.BaseListFragment;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.News;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.MyNoticeJumpActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的-活动
 */
public class MyActivityFragment extends BaseListFragment{
    private boolean hasLoaded;
    private int selectedPosition;
    private LinearLayout emptyView;

    private News selectedNews;
    private ArrayList<News> newsBuffer;
    private ResultList<News> resultList;

    public final int successWhat = 1;
    public final int failWhat = 2;

    protected int pageSize = 10;

    private List<News> newsList=new ArrayList<News>();
    private boolean loading = false;

    private boolean adapterReady = false;


    @Override
    public View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_my_news,null);
        listView = (ListView) rootView.findViewById(R.id.my_news_listView);
        emptyView = (LinearLayout)rootView.findViewById(R.id.news_empty);
        super.createView(inflater);
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState){
        adapter= new MyNewsAdapter(newsList, context, R.layout.item_my_news);
        listView.setAdapter(adapter);
        adapterReady = true;
        lazyLoad();
    }

    @Override
    protected void handleMessage(Message msg) {
        dismissLoadingDialog();
        super.handleMessage(msg);
        switch (msg.what) {
            case successWhat:
                switch (msg.arg1) {
                    case 0: // 表示加载已读未读消息
                        loading = false;
                        hasLoaded = true;
                        setFooterNormal(loadMoreView);
                        BaseResultList<String, News> data = (BaseResultList) msg.obj;
                        if (isResultOk(data)) {
                            resultList = data.getResultList();
                            if (resultList.getRows() != null && resultList.getRows().size() > 0) {
                                // 设置ListView数据
                                newsList.addAll(resultList.getRows());
                                adapter.setData(newsList);
                                if(resultList!=null&&!resultList.hasNaxt()) {
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                }
                            } else {
                                if (newsList.size() == 0) {
                                    listView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }else{
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                }
                            }
                        } else {
                            setFooterError(loadMoreView);
                        }
                        break;
                    case 1:
                        BaseResult mData = (BaseResult) msg.obj;
                        if (mData != null && mData.getResponseCode().equals("0000")) {
                            // 刷新本地界面数据，首先设置已读，然后重新设置
                            if (newsList != null && newsList.size() > selectedPosition) {
                                newsList.get(selectedPosition).setIsread("1");
                                adapter.setData(newsList);
                            }
                            // 未读数目减一操作
                            int unreadNum = UserInfoPref.getInstance().getActivityCount() - 1;
                            Intent intent = new Intent();
                            intent.setAction("com.iot.glb.message");
                            UserInfoPref.getInstance().setActivityCount(unreadNum);
                            getActivity().sendBroadcast(intent);
                            Intent intent_ = new Intent();
                            intent_.setAction(MyNoticeActivityNew.MY_MESSAGE_ACTION);
                            UserInfoPref.getInstance().setActivityCount(unreadNum);
                            getActivity().sendBroadcast(intent_);
                        } else if (mData != null && mData.getResponseDesc() != null) {
                            showMessage(mData.getResponseDesc());
                        } else {
                            showToast("请求失败，原因未知");
                        }
                        break;
                }
                break;
            case failWhat:
                if (msg.arg1 == 0 && newsList.size() != 0) {
                    setFooterNormal(loadMoreView);
                } else if (msg.arg1 == 0) {
                    listView.removeFooterView(getFooterView());
                }
                if (msg.arg1 == 0) {
                    loading = false;
                }
                showToast("加载失败");
                break;
        }
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(newsList!=null&&newsList.size()>position){
                    selectedPosition = position;
                    selectedNews = (News) adapter.getItem(position);
                    // 未读消息先通知服务端设为已读
                    if("0".equals(selectedNews.getIsread())) {
                        HttpRequestUtils.loadNewsReadData(selectedNews.getId(), context, handler, requestTag);
                    }

                    if (!TextUtils.isEmpty(selectedNews.getProductid())) {
                        Bundle bundle = new Bundle();
                        Product product = new Product();
                        product.setId(selectedNews.getProductid());
                        product.setDefaultmoney("2000");
                        bundle.putParcelable("product", product);
                        bundle.putString("loan_money", "2000");
                        bundle.putString("loan_limit", "12");
                        bundle.putString("product_id", "0");
                        Intent intent = new Intent(context, LittleLoanDetailActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else{
                        if(selectedNews!=null&&!TextUtils.isEmpty(selectedNews.getUrl())){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("news", selectedNews);
                            openActivity(MyNoticeJumpActivity.class, bundle);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (!loading) {
            loading = true;
            loadUnreadMessages();
            setFooterLoading(loadMoreView);
        }
    }

    /**
     * 加载下一页消息，没有更多时移除底部视图
     */
    private void loadUnreadMessages() {

        int pageNumber = 1;
        if (resultList != null && !resultList.hasNaxt()) {
            showToast("没有更多数据");
            if(listView.getFooterViewsCount()!=0) {
                listView.removeFooterView(getFooterView());
            }
            return;
        }
        if (resultList != null) {
            pageNumber = resultList.getPageNumber() + 1;
        }

        String product = HttpDataMsgUtil.getMessagelDataMasg("1", "2");
        final HashMap<String, String> taskParameter = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.QueryUnReadMessage.getNo(), product, pageSize + "",
                pageNumber + "");
        Type mPsgReult = new TypeToken<BaseResultList<String, News>>() {
        }.getType();
        RequestController requestController = new RequestController(context, mPsgReult, handler, 0);
        requestController.loadData(taskParameter, requestTag);
    }

    @Override
    protected void lazyLoad() {
        if (visibleToUser && adapterReady) {
            if (hasLoaded == false && !loading) {
                loading = true;
                showLoadingDialog();
                loadUnreadMessages();
            }
        }
    }
}
