/*
 * Binds news items to rows showing title, time and content, plus an unread marker. The time view's
 * id is kept in a field, so a subclass can point it at another view before any row is bound.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.News;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 我的-活动: 标题、时间、内容, 未读("0")显示小红点
 */
public class MyNewsAdapter extends CommonBaseAdapter<News> {
	protected int timeId = R.id.item_my_news_time; // 时间控件, 消息列表的布局放在别处

	public MyNewsAdapter(List<News> data, Context context, int layoutId) {
		super(data, context, layoutId);
	}

	/**
	 * 列表页改完数据(已读、下一页)后调用, 同时刷新界面
	 */
	@Override
	public void setData(List<News> data) {
		super.setData(data);
		// Without this call, the list keeps drawing the rows of the old data.
		notifyDataSetChanged();
	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		TextView title = ViewHolder.get(convertView, R.id.item_my_news_title);
		TextView time = ViewHolder.get(convertView, timeId);
		TextView detail = ViewHolder.get(convertView, R.id.item_my_news_detail);
		ImageView unread = ViewHolder.get(convertView, R.id.item_my_news_pic);
		News news = data.get(position);
		title.setText(news.getTitle());
		time.setText(news.getCreatetime());
		detail.setText(news.getContent());
		// Only an isread of exactly "0" shows the marker. Null or any other value hides it, and
		// GONE frees its space.
		unread.setVisibility("0".equals(news.getIsread()) ? View.VISIBLE : View.GONE);
	}
}
