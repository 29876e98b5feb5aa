/*
 * Lists audio found on device storage, plays a tapped track and lets the user delete a track's
 * file. The adapter is built and wired in initView but attached to the RecyclerView only after
 * obtainData gets storage permission and MusicUtils returns at least one song. Without permission
 * or music, the list stays empty. Tapping a row hands songList and the position to OpenHandler for
 * playback. The row's more button opens a bottom sheet whose delete action asks for confirmation
 * before removing the file and its list entry.
 */
package com.torvevo.nmg.ui.user;

import android.Manifest;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.user.adapter.LocalMusicAdapter2;
import com.torvevo.nmg.ui.user.dialog.LocalDeleteNoticeDialog;
import com.torvevo.nmg.ui.user.listener.OnLocalMusicListener;
import com.torvevo.nmg.utils.MusicUtils;
import com.torvevo.nmg.utils.permission.PermissionCallBack;
import com.torvevo.nmg.utils.permission.PermissionManager;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_local_music)
public class UserLocalMusicActivity extends BaseActivity implements OnLocalMusicListener {
	@ViewInject(R.id.center_title)
	private TextView center_title;
	@ViewInject(R.id.music_listview)
	private RecyclerView music_listview;
	private LocalMusicAdapter2 adapter;
	/**
	 * Filled only when permission is granted; playback and deletion both act on this same list.
	 */
	private List<Music> songList;

	@Override
	protected void initView() {
		center_title.setText("本地音乐");
		adapter = new LocalMusicAdapter2(this);
		final LinearLayoutManager manager = new LinearLayoutManager(this);
		music_listview.setLayoutManager(manager);
		adapter.setOnMoreClickListener(new OnMoreClickListener());
		adapter.setOnLocalMusicClickListener(this);
	}


	@Override
	protected void obtainData() {
		PermissionCallBack callBack = new PermissionCallBack() {
			@Override
			public void onGranted(String permission) {
				songList = MusicUtils.getMusicData(UserLocalMusicActivity.this);
				// A null or empty result leaves the adapter unattached, so no rows appear at all.
				if (songList != null && songList.size() > 0) {
					adapter.setList(songList);
					music_listview.setAdapter(adapter);

				}
			}

			@Override
			public void onDenied(String permission) {
				Toast.makeText(context, "请授权该应用 " + permission + " 权限!",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onDeniedWithNeverAsk(String permission) {
				Toast.makeText(context, "请去手机设置授权该应用 " + permission + " 权限!",
						Toast.LENGTH_SHORT).show();
			}
		};
		// Read and write storage are requested together, and the callback reports the outcome
		// through exactly one of its three methods per permission result.
		PermissionManager.getInstance().requestEachCombined(this, callBack,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Override
	protected void initMiniFragment() {
		super.initMiniFragment();
		setMiniFragment();
	}

	@Override
	public void onLocalMusicClickListener(int position) {
		// The index comes from the adapter, so it only makes sense while the adapter shows this
		// same songList.
		OpenHandler.playLocalMusic(this, songList, position);
	}

	@Event(R.id.iv_base_back)
	private void onBackIconClicked(View view) {
		finish();
	}

	public class OnMoreClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The more button's tag holds the row's Music, which becomes the delete target.
			Music song = (Music) view.getTag();
			showCommentDailog(song);
		}
	}

	private void showCommentDailog(final Music song) {
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme).create();
		View v = View.inflate(this, R.layout.dialog_localmusic_delete, null);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before its window content is set, so the custom layout replaces the
		// default AlertDialog content.
		dialog.show();
		window.setContentView(v);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Assigning flags outright keeps only the dim flag, and a dimAmount of 0.5 darkens the
		// screen behind the sheet to half.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		window.setAttributes(params);
		TextView tv_delete = (TextView) v.findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet closes first, and a separate confirmation dialog then gates the actual
				// deletion.
				dialog.dismiss();
				OpenDialog.openNoticeDialog(context,new LocalDeleteNoticeDialog.OnClickPositiveListener(){
					@Override
					public void onClickPositive() {
						String path = song.getPath();
						File file = new File(path);
						// The entry is removed from the list only when the file existed and was
						// deleted. A stale path or a failed delete just shows a toast.
						if (file.exists()) {
							if (file.delete()) {
								// Removes the same Music object taken from the tag, then redraws
								// every row.
								songList.remove(song);
								adapter.notifyDataSetChanged();
							} else {
								showToast("删除失败");
							}
						} else {
							showToast("该文件不存在");
						}
					}
				});

			}
		});
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void setContentLayout() {

	}

}
