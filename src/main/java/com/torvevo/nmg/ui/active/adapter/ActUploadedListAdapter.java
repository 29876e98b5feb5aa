/*
 * Lists the user's uploaded activity entries in a RecyclerView, each with a title, an image and a
 * review label coloured by status code (0 pending, 1 approved, 2 rejected). Items build up through
 * setContentList until removeAllList clears them. Neither method notifies the view, so the caller
 * refreshes it. The Context from the constructor is kept only to resolve colour resources.
 */
package com.torvevo.nmg.ui.active.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.active.bean.ActiveVoteContent;
import com.torvevo.nmg.ui.adapter.UViewHolder;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActUploadedListAdapter extends RecyclerView.Adapter<ActUploadedListAdapter.MyActiveViewHolder>
		implements ImageLoaderInterface {

	private List<ActiveVoteContent> contentList = new ArrayList<>();

	/**
	 * Kept because setTextStatus needs a Context to turn colour resource ids into colour values.
	 */
	private Context mcontext;
	private LayoutInflater inflater;

	public ActUploadedListAdapter(Context context) {
		this.mcontext = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	public void removeAllList(){
		contentList.clear();
	}

	public void setContentList(List<ActiveVoteContent> contentList) {
	 	// ArrayList.addAll throws NullPointerException on a null list, so callers must pass a
	 	// list, even an empty one.
	 	this.contentList.addAll(contentList);
	}

	@Override
	public MyActiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false gives the row the parent's layout params
		// while leaving the RecyclerView to attach it.
		View view = inflater.inflate(R.layout.myactive_apply_list_item, parent, false);
		return new MyActiveViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyActiveViewHolder holder, int position) {
		ActiveVoteContent content = (ActiveVoteContent) getItem(position);
		if (content != null) {
			holder.titleText.setText(content.getTitle());
			// Any status other than 0, 1 or 2 leaves the label's text and colour as they were from
			// the holder's last binding.
			if(content.getStatus() == 0){
				holder.typeView.setText("待审核");
				setTextStatus(holder.typeView ,R.color.mbl_audit_not);
            }else if(content.getStatus() == 1){
				holder.typeView.setText("审核已通过");
				setTextStatus(holder.typeView ,R.color.icon_type_blue);
            }else if(content.getStatus() == 2){
				holder.typeView.setText("审核未通过");
				setTextStatus(holder.typeView ,R.color.product_detail_red_btn);
            }

			// Set on every bind so a recycled holder always shows the image.
			holder.imageView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(content.getImgUrl(), holder.imageView, options);

		}
	}

	/**
	 * ContextCompat.getColor resolves the resource id to a colour int, which setTextColor requires
	 * in place of the raw id.
	 */
	private void setTextStatus(TextView textview,int res){
		textview.setTextColor(ContextCompat.getColor(mcontext,res));
	}
	@Override
	public int getItemCount() {
		return contentList == null ? 0 : contentList.size();
	}

	public Object getItem(int position) {
		return contentList.get(position);
	}

	public class MyActiveViewHolder extends UViewHolder {

		@ViewInject(R.id.myactive_title)
		public TextView titleText;

		@ViewInject(R.id.myactive_img)
		public ImageView imageView;

		@ViewInject(R.id.myactive_type)
        public TextView typeView;

		public MyActiveViewHolder(View itemView) {
			super(itemView);
			x.view().inject(this, itemView);
		}
	}
}
