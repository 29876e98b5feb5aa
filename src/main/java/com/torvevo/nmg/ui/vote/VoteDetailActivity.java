/*
 * Hosts one VoteFragment for a single ballot. On creation it shows the title and back button, then
 * reads the vote id, raffle id and origin flag from the launching Intent. It passes them to a new
 * fragment through its setters and places that fragment in the vote container. The BaseActivity
 * hooks are empty, so all setup runs from onCreate through init.
 */
package com.torvevo.nmg.ui.vote;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <br/>
 * 功能: 投票详情Activity<br/>
 */
@ContentView(R.layout.activity_vote_detail)
public class VoteDetailActivity extends BaseActivity {

	/**
	 * Intent extra keys: callers put the vote id under EXTRA_ID, the raffle id under RAFFLE_ID and
	 * a boolean origin flag under FROM_HD.
	 */
	public static final String FROM_HD = "isFromHD";
	
	public static final String EXTRA_ID = "id";
	public static final String RAFFLE_ID = "raffleId";
	
	@ViewInject(R.id.detail_center_title)
	private TextView title;
	
	@ViewInject(R.id.iv_base_back)
	private ImageView iv_base_back;	
	
	private int raffleId;
	private int id = 0;
	
	@Override
	protected void setContentLayout() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void obtainData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Event(R.id.iv_base_back)
	private void onClickBack(View target){
		finish();
	}
	
	private void init(){
		title.setText("投票");
		title.setVisibility(View.VISIBLE);
		iv_base_back.setVisibility(View.VISIBLE);
		// Missing extras fall back to 0, and VoteFragment loads nothing for a vote id of 0 or
		// below.
		id = getIntent().getIntExtra(EXTRA_ID, 0);
		raffleId = getIntent().getIntExtra(RAFFLE_ID, 0);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		VoteFragment voteFragment = new VoteFragment();
		// The setters must run before the transaction commits, because the fragment reads these
		// fields when its view is created.
		voteFragment.setVoteId(id);
		voteFragment.setRaffleId(raffleId);
		voteFragment.setIsFromHD(getIntent().getBooleanExtra(FROM_HD, false));
		transaction.replace(R.id.vote_container, voteFragment);
		// This lets the replace go through even after state has been saved, at the cost of the
		// fragment possibly not being restored.
		transaction.commitAllowingStateLoss();
	}
	
}
