/*
 * Shows a musician's description in one TextView, falling back to a fixed placeholder when no text
 * was supplied, and reports page start and end to Umeng analytics on resume and pause.
 */
package com.torvevo.nmg.ui.musician.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_singer_info)
public class SingerInfoFragment extends BaseFragment{

	private String content_info;
	@ViewInject(R.id.singer_detail_info)
	private TextView detail_info;

	@Override
	protected void initView() {}

	@Override
	protected void initEvent() {}
	@Override
	protected void obtainData() {}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	private void init(){
		if (TextUtils.isEmpty(content_info)){
			detail_info.setText("暂无歌手简介");
		}else {
			detail_info.setText(content_info);
		}
	}

	/**
	 * The text is read only in onViewCreated, so this must be called before the view is created;
	 * later calls change nothing on screen.
	 */
	public void setContent_info(String info){
		this.content_info = info;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("音乐人简介");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("音乐人简介");
	}
}
