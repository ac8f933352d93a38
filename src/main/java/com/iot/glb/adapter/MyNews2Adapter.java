/*
 * Reuses MyNewsAdapter's row binding but writes the time into item_my_news_time2 instead.
 */
package com.iot.glb.adapter;

import android.content.Context;

import com.calvovo.jielema.R;
import com.iot.glb.bean.News;

import java.util.List;

/**
 * 我的-消息: 同活动列表, 时间在item_my_news2里的另一位置
 */
public class MyNews2Adapter extends MyNewsAdapter {

	public MyNews2Adapter(List<News> data, Context context, int layoutId) {
		super(data, context, layoutId);
		// Set after super so it replaces the parent's default id before any row is bound.
		timeId = R.id.item_my_news_time2;
	}
}
