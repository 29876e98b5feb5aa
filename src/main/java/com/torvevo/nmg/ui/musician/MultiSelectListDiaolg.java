/*
 * A dialog that lists the given contents with checkboxes and acts on the checked ones: it can
 * queue them to play next, open MySongListActivity with their ids joined by commas, or download
 * them. The constructor runs init, which binds the views and click listeners. MultiSelectAdapter
 * holds the selection, and each action reads it back through getSelectedItem. A download needs
 * four things: no selected item forbids downloading, the stored user is logged in, the user is a
 * member, and storage permissions are granted. DownPathLoadDataHandler then fetches the details of
 * the selection.
 */
package com.torvevo.nmg.ui.musician;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musician.adapter.MultiSelectAdapter;
import com.torvevo.nmg.ui.user.MySongListActivity;
import com.torvevo.nmg.utils.StringUtil;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.permission.PermissionCallBack;
import com.torvevo.nmg.utils.permission.PermissionManager;

import java.util.List;

/**
 * Description:音乐列表Dialog
 */
public class MultiSelectListDiaolg extends Dialog implements View.OnClickListener {

	private Context mContext;
	private RelativeLayout relNextSong, relAddSong, relDownSong;
	private RecyclerView recyclerView;
	private CheckBox cbAllCoose;
	private TextView tvComplete;
	private MultiSelectAdapter adapter;
	private List<Content> mList;

	/**
	 * The list is given to the adapter only when it is non-empty, so a null or empty list leaves
	 * the dialog with no rows.
	 */
	public MultiSelectListDiaolg(Context context, List<Content> list) {
		super(context, R.style.MyDialogStyle);
		mList = list;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Created once per dialog and reused by each download request.
		downPathLoadDataHandler = new DownPathLoadDataHandler(context);
		setContentView(R.layout.play_list_music_layout);
		adapter = new MultiSelectAdapter(context);
		relNextSong = (RelativeLayout) findViewById(R.id.rel_next_song);
		relAddSong = (RelativeLayout) findViewById(R.id.rel_add_song);
		relDownSong = (RelativeLayout) findViewById(R.id.rel_down_song);
		relNextSong.setOnClickListener(this);
		relAddSong.setOnClickListener(this);
		relDownSong.setOnClickListener(this);

		// The layout view with this id must be a CheckBox for the cast to succeed.
		cbAllCoose = (CheckBox) findViewById(R.id.tv_all_choose);
		tvComplete = (TextView) findViewById(R.id.tv_complete);
		cbAllCoose.setOnClickListener(this);
		tvComplete.setOnClickListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(adapter);

		if (mList != null && mList.size() > 0) {
			adapter.setContentList(mList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tvComplete) {
			dismiss();

		} else if (v == cbAllCoose) {
			// The click has already toggled the box, so isChecked gives the new state: checked
			// sets the cancel-all label and selects every row, and unchecked restores the label
			// and clears every row.
			if (cbAllCoose.isChecked()) {
				cbAllCoose.setText("取消全选");
			} else {
				cbAllCoose.setText("全选");
			}
			adapter.updateAllDataSet(cbAllCoose.isChecked());
			adapter.notifyDataSetChanged();

		} else if (v == relNextSong) {
			// An empty selection skips queuing but still closes the dialog.
			List<Content> currentList = adapter.getSelectedItem();
			if (currentList != null && currentList.size() > 0) {
				OpenHandler.playQueueOnNextMusic(mContext, currentList);
			}
			dismiss();

		} else if (v == relAddSong) {
			// An empty id string means nothing is selected; the extra "type" is set to 1 for
			// MySongListActivity.
			if (!TextUtils.isEmpty(getSelectIds())) {
				Intent intent = new Intent(mContext, MySongListActivity.class);
				intent.putExtra("ids", getSelectIds());
				intent.putExtra("type", 1);
				mContext.startActivity(intent);
			} else {
				ToastUtils.showToast("未有选中项");
			}
			dismiss();

		} else if (v == relDownSong) {
			// The stored user is read anew on each download tap.
			sharedUser = new SharedUser(mContext);
			List<Content> selectContent = adapter.getSelectedItem();
			if (null != selectContent && selectContent.size() > 0) {
				for (int i = 0; i < selectContent.size(); i++) {
					Content content = selectContent.get(i);
					// A single item whose download flag is exactly "0" blocks the whole batch,
					// while an empty or any other flag passes. Returning skips dismiss, which
					// leaves the dialog open for re-selection.
					if (!StringUtil.isEmpty(content.getIfMusicDownload())
							&& "0".equals(content.getIfMusicDownload())) {
						ToastUtils.showToast("该下载列表中有不允许下载的歌曲，请重新勾选！");
						return;
					}
				}
				user = sharedUser.readUserInfo();
				if (user.isLogined()) {
					if (user.isIfmember()) {//判断是否会员
						// The cast requires the dialog's context to be a FragmentActivity, and
						// onGranted reads the adapter's selection at callback time rather than
						// reusing the list checked above.
						PermissionManager.getInstance().requestEachCombined((FragmentActivity) mContext, new PermissionCallBack() {
									@Override
									public void onGranted(String permission) {
										if(adapter != null){
											List<Content> selectList = adapter.getSelectedItem();
											if(downPathLoadDataHandler != null){
												downPathLoadDataHandler.getDownloadDataDetail(selectList);
											}
										}
									}

									@Override
									public void onDenied(String permission) {
										Toast.makeText(mContext, "请授权该应用 " + permission +" 权限!",Toast.LENGTH_LONG).show();
									}

									@Override
									public void onDeniedWithNeverAsk(String permission) {
										Toast.makeText(mContext, "请去手机设置授权该应用 " + permission +" 权限!",Toast.LENGTH_SHORT).show();
									}
								},
								Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
					} else {
						// Non-members get the membership dialog instead of a download.
						OpenDialog.openUerVipDialog(mContext, "应版权方要求下载或收听此节目需收费,\n开通会员即可畅享", false);
					}
				} else {
					// Logged-out users are sent to login, and the dialog still closes afterwards.
					OpenHandler.openUserLogin(mContext);
				}
			}
			// An empty selection comes straight here and only closes the dialog.
			dismiss();
		}
	}

	/**
	 * Joins the selected ids with commas and drops the trailing one, so ids 4 and 9 give "4,9" and
	 * a single id 4 gives "4"; no selection returns an empty string.
	 */
	private String getSelectIds() {
		String ids = "";
		StringBuilder builder = new StringBuilder();
		List<Content> selectContent = adapter.getSelectedItem();
		if (selectContent != null && selectContent.size() > 0) {
			for (Content content : selectContent) {
				builder.append(String.valueOf(content.getId()));
				builder.append(",");
			}
			if (builder.length() > 1) {
				builder.deleteCharAt(builder.length() - 1);
			}
			ids = builder.toString();
		}
		return ids;
	}

	/**
	 * downPathLoadDataHandler is set in init, while user and sharedUser are set only by the
	 * download branch.
	 */
	private DownPathLoadDataHandler downPathLoadDataHandler;
	private User user;
	private SharedUser sharedUser;

}
