/*
 * Shows one ballot and lets the user vote on it. When the view is created, the fragment builds a
 * RecyclerView whose header is bound through VoteTopViewHolder, then fetches the ballot by voteId.
 * A parsed Vote fills the header and goes to VoteItemAdapter, which renders each item with a radio
 * button or a check box depending on the vote type. Submitting collects the selected item ids from
 * the adapter as a comma-separated string and sends them. On success or a repeat vote, the Vote is
 * marked closed so each row switches to its result view.
 */
package com.torvevo.nmg.ui.vote;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.Vote;
import com.torvevo.nmg.ambean.VoteItem;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.handle.ShakeChanceHandler;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_vote_detail)
public class VoteFragment extends BaseFragment {

	@ViewInject(R.id.vote_recyvler_view_root_layout)
	private ViewGroup recyclerViewRootLayout;
	
	/**
	 * Used only after a successful vote with a positive raffleId, where it picks 1 or 4 as the
	 * last-but-one argument of the draw chance request.
	 */
	private boolean isFromHD;
	
	@ViewInject(R.id.vote_item_recyvler_view)
	private LoadMoreRecyclerView recyclerView;
	
	@ViewInject(R.id.vote_submit)
	private TextView voteSubmitBtn;
	
	private VoteItemAdapter adapter;
	/**
	 * Null until a detail response parses; onFinished, onClickCommit and submitVote all branch on
	 * it, and submitVote clears its allow-vote flag.
	 */
	private Vote vote;
	private int voteId;
	private VoteTopViewHolder holder;
	/**
	 * When positive, this takes precedence over the ballot's own draw raffle id after a successful
	 * vote.
	 */
	private int raffleId;
	
	public void setVoteId(int voteId) {
		this.voteId = voteId;
	}

	public void setRaffleId(int raffleId) {
		this.raffleId = raffleId;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
		loadData();
	}
	
	public void setIsFromHD(boolean isFromHD){
		this.isFromHD = isFromHD;
	}

	private void init() {
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// Inflated without a parent because the RecyclerView receives it as a header instead of it
		// being attached here.
		View headerView = LayoutInflater.from(context).inflate(R.layout.vote_top_layout, null);
		holder = new VoteTopViewHolder(headerView);
		recyclerView.setHeaderView(headerView);
		// Load-more is off; loadData fetches the ballot once and nothing here requests further
		// pages.
		recyclerView.setLoadMoreEnable(false);
		adapter = new VoteItemAdapter();
		recyclerView.setAdapter(adapter);
	}
	
	private void loadData(){
		// A non-positive id skips the request entirely, so the list and submit button keep their
		// layout visibility.
		if(voteId <= 0){
			return;
		}
		AmApi.ballotDetailed(voteId, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				// The field is assigned even when parsing returns null, so onFinished then hides
				// the list and submit button.
				vote = AmJsonParser.ballotDetailed(result);
				if(vote != null){
					setVoteInfo(vote);
					adapter.setVote(vote);
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFinished() {
				// Runs after success or error; after an error vote stays null, so both views are
				// hidden.
				if(vote != null){
					recyclerViewRootLayout.setVisibility(View.VISIBLE);
					voteSubmitBtn.setVisibility(View.VISIBLE);
				}
				else{
					recyclerViewRootLayout.setVisibility(View.GONE);
					voteSubmitBtn.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
		});
	}

	private void setVoteInfo(Vote vote) {
		if(vote == null){
			return;
		}
		holder.titleText.setText(vote.getTitle());
		if(!TextUtils.isEmpty(vote.getDesc())){
			holder.descText.setText(vote.getDesc());
			holder.descText.setVisibility(View.VISIBLE);
		}
		else{
			holder.descText.setVisibility(View.GONE);
		}
		// Requires the parsed Vote to carry a non-null type, since it is dereferenced directly.
		holder.typeText.setText(vote.getType().getLabel());
		holder.totalText.setText("已有" + String.valueOf(vote.getTotal()) + "投票");
		holder.questionText.setText(vote.getQuestion());
		GlideUtils.loaderImage(context, vote.getImage(), holder.imageView);
		recyclerViewRootLayout.setVisibility(View.VISIBLE);
		voteSubmitBtn.setVisibility(View.VISIBLE);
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
	
	@Event(R.id.vote_submit)
	private void onClickCommit(View target){
		if(vote == null){
			return;
		}
		// Checked before the login test, so a closed ballot is reported even to a user who is not
		// logged in.
		if(!vote.isAllowVote()){
			ToastUtils.showToast("投票已结束");
			return;
		}
		if(User.isAlreadyLogined()){//用户已登录
			if(adapter == null){
				return;
			}
			// An empty string means nothing is selected: in single mode a selectedItemPosition of
			// -1 yields no item, so nothing is appended.
			String ids = adapter.getSelectedVoteItemIds();
			if(TextUtils.isEmpty(ids)){
				ToastUtils.showToast("请选择投票项");
				return;
			}
			submitVote(ids);
			ToastUtils.showToast("投票已提交");
		}
		else{//用户未登录
			// The adapter keeps its selection, so it is still there if the user returns after
			// logging in.
			OpenHandler.openUserLoginActivity(getActivity());
		}
	}
	
	private void submitVote(String ids){
		// onWaiting shows a progress dialog and onFinished dismisses it, so the dialog spans the
		// request whatever its outcome.
		AmApi.addBallotData(String.valueOf(vote.getId()), ids, new CallBack<String>() {
			
			@Override
			public void onWaiting() {
				super.onWaiting();
				showDialog("正在投票...");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// The parser reduces the response to a code: 0 or onError shows a failure toast, 1
				// closes voting and may request a draw chance, 2 closes voting without one, and
				// any other value changes nothing.
				int res = AmJsonParser.addBallotData(result);
				if(res == 0){
					ToastUtils.showToast("投票失败");
				}
				else if(res == 1){
					ToastUtils.showToast("投票成功");
					// Clearing the flag and rebinding makes each row swap its choose layout for
					// its result layout, and onClickCommit then rejects a second submit.
					vote.setIsAllowVote(false);
					adapter.notifyDataSetChanged();
					// The host's raffleId wins over the ballot's draw raffle id; the last-but-one
					// argument is 1 or 4 by origin flag, and 3 for the ballot's raffle.
					if(raffleId > 0){
						if(isFromHD){
							ShakeChanceHandler.getDrawRaffleChance(context, raffleId, voteId, 1, null);
						}else{
							ShakeChanceHandler.getDrawRaffleChance(context, raffleId, voteId, 4, null);
						}
					}
					else if(vote.getDrawRaffleId() > 0){
						ShakeChanceHandler.getDrawRaffleChance(context, vote.getDrawRaffleId(), voteId, 3, null);
					}
				}
				else if(res == 2){
					ToastUtils.showToast("已经投过票");
					vote.setIsAllowVote(false);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showToast("投票失败");
			}
			
			@Override
			public void onFinished() {
				super.onFinished();
				dismissDialog();
			}
		});
	}
	
	/**
	 * Plain holder for the header, not a RecyclerView holder; xUtils injects the annotated views
	 * once in the constructor.
	 */
	class VoteTopViewHolder{
		
		@ViewInject(R.id.vote_title)
		public TextView titleText;
		
		@ViewInject(R.id.vote_desc)
		public TextView descText;
		
		@ViewInject(R.id.vote_type)
		public TextView typeText;
		
		@ViewInject(R.id.vote_total)
		public TextView totalText;
		
		@ViewInject(R.id.vote_question)
		public TextView questionText;
		
		@ViewInject(R.id.vote_image)
		public ImageView imageView;
		
		public VoteTopViewHolder(View itemView) {
			x.view().inject(this, itemView);
		}
	}
	
	class VoteItemViewHolder extends RecyclerView.ViewHolder{
		
		@ViewInject(R.id.vote_item_result_layout)
		public ViewGroup resultLayout;
		
		@ViewInject(R.id.vote_radiobtn)
		public RadioButton radioButton;

		@ViewInject(R.id.vote_checkbox)
		public CheckBox checkBox;
		
		@ViewInject(R.id.vote_item_text)
		public TextView text;
		
		@ViewInject(R.id.vote_item_progress_bar)
		public ProgressBar progressBar;
		
		@ViewInject(R.id.vote_item_percent)
		public TextView percent;
		
		@ViewInject(R.id.vote_choose_layout)
		public ViewGroup chooseLayout;
		
				
		@ViewInject(R.id.vote_item_image)
		public ImageView image;
		
		public VoteItemViewHolder(View itemView) {
			super(itemView);
			x.view().inject(this, itemView);
		}
	}
	
	class VoteItemAdapter extends RecyclerView.Adapter<VoteItemViewHolder>{

		private List<VoteItem> items;
		/**
		 * Selection lives in the adapter by position, not in the views, because recycled rows are
		 * rebound from these fields; -1 means no single choice.
		 */
		private int selectedItemPosition = -1;//当类型为单选的时候
		private HashSet<Integer> selectedItemPositionsSet = new HashSet<>();//当类型为多选的时候
		private Vote vote;
		
		public void setVote(Vote vote){
			this.vote = vote;
			// A null vote keeps whatever items were set before.
			if(vote != null){
				items = vote.getVoteItems();
			}
		}
		
		@Override
		public VoteItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.vote_item, parent, false);
			return new VoteItemViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(VoteItemViewHolder holder, int position) {
			// items is set only by setVote and getItemCount returns 0 while it is null, so binding
			// does not start before data arrives.
			VoteItem voteItem = items.get(position);
			holder.text.setText(voteItem.getTitle());
			holder.progressBar.setProgress(voteItem.getPercent());
			holder.percent.setText(voteItem.getPercent() + "%");
			// Listeners read their row from these tags at event time.
			holder.radioButton.setTag(position);
			holder.checkBox.setTag(position);
			if(!TextUtils.isEmpty(voteItem.getImage())){
				GlideUtils.loaderImage(context, voteItem.getImage(), holder.image);
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setTag(R.id.vote_item_image, voteItem.getImage());
				holder.image.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String image = (String) v.getTag(R.id.vote_item_image);
						ArrayList<String> imgs = vote.getAllVoteItemImgs();
						if(imgs != null && imgs.size() > 0){
							int index = imgs.indexOf(image);
						}
					}
				});
			}
			else{
				holder.image.setVisibility(View.GONE);
			}
			// Rows 0 to 3 each get their own progress drawable; row 4 and later reuse the first.
			if(position == 0){
				Drawable drawable = getResources().getDrawable(R.drawable.vote_progressbar1);
				holder.progressBar.setProgressDrawable(drawable);
			}
			else if(position == 1){
				Drawable drawable = getResources().getDrawable(R.drawable.vote_progressbar2);
				holder.progressBar.setProgressDrawable(drawable);
			}
			else if(position == 2){
				Drawable drawable = getResources().getDrawable(R.drawable.vote_progressbar3);
				holder.progressBar.setProgressDrawable(drawable);
			}
			else if(position == 3){
				Drawable drawable = getResources().getDrawable(R.drawable.vote_progressbar4);
				holder.progressBar.setProgressDrawable(drawable);
			}
			else{
				Drawable drawable = getResources().getDrawable(R.drawable.vote_progressbar1);
				holder.progressBar.setProgressDrawable(drawable);
			}
			if(vote.getType() == Vote.Type.multiple){
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.radioButton.setVisibility(View.GONE);
				// The old listener is removed first; otherwise setChecked on a recycled row would
				// fire the previous binding's listener and change the set.
				holder.checkBox.setOnCheckedChangeListener(null);
				holder.checkBox.setChecked(selectedItemPositionsSet.contains(position));
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Example: ticking rows 0 and 2 gives the set {0, 2}; unticking row 0
						// leaves {2}; each change rebinds all rows.
						int position = (int) buttonView.getTag();
						if(isChecked){
							selectedItemPositionsSet.add(position);
						}
						else{
							selectedItemPositionsSet.remove(position);
						}
						notifyDataSetChanged();
					}
				});
				if(selectedItemPositionsSet != null && selectedItemPositionsSet.contains(position)){
					holder.checkBox.setChecked(true);
				}
			}
			else{
				holder.checkBox.setVisibility(View.GONE);
				holder.radioButton.setVisibility(View.VISIBLE);
				holder.radioButton.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The new position replaces the previous one, and the full rebind unchecks
						// the old row through the else branch below.
						selectedItemPosition = (int) v.getTag();
						notifyDataSetChanged();
					}
				});
				if(position == selectedItemPosition){
					holder.radioButton.setChecked(true);
				}
				else{
					holder.radioButton.setChecked(false);
				}
			}
			// Only the allow flag decides between choice controls and results, so clearing it in
			// submitVote switches every row on the next rebind.
			if(vote.isAllowVote()){
				holder.resultLayout.setVisibility(View.GONE);
				holder.chooseLayout.setVisibility(View.VISIBLE);
			}
			else{
				holder.resultLayout.setVisibility(View.VISIBLE);
				holder.chooseLayout.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Returns null without a vote, and an empty string when no valid item is selected.
		 */
		public String getSelectedVoteItemIds(){
			if(vote == null){
				return null;
			}
			StringBuilder builder = new StringBuilder();
			// Single mode sends one id taken from selectedItemPosition; any other type joins ids
			// from the set in HashSet iteration order.
			if(vote.getType() == Vote.Type.single){
				VoteItem voteItem = getItem(selectedItemPosition);
				if(voteItem != null){
					builder.append(String.valueOf(voteItem.getItemId()));
				}
			}
			else{
				if(selectedItemPositionsSet != null){
					for(Integer position : selectedItemPositionsSet){
						VoteItem voteItem = getItem(position);
						if(voteItem != null){
							builder.append(String.valueOf(voteItem.getItemId()));
							builder.append(",");
						}
					}
					// Drops the trailing comma: item ids 5 and 9 build "5,9," and become "5,9".
					if(builder.length() > 1){
						builder.deleteCharAt(builder.length() - 1);
					}
				}
			}
			return builder.toString();
		}

		@Override
		public int getItemCount() {
			return items != null ? items.size() : 0;
		}
		
		/**
		 * Returns null for -1 or any out-of-range position, and both callers in
		 * getSelectedVoteItemIds skip a null.
		 */
		public VoteItem getItem(int position){
			if(items != null && position >= 0 && position < items.size()){
				return items.get(position);
			}
			return null;
		}
	}
}
