/*
 * Shows the user's own song lists in a pull-to-refresh list. Each list can be opened, picked,
 * deleted, renamed, shared, downloaded or given a new cover. The list is fetched again on every
 * resume and after a successful create, delete or cover upload. songList holds the last parsed
 * result, and item clicks index into it. The intent extra "type" sets the mode: with 1, a tap
 * sends the list's id to update_mysong_lists and closes the screen on success; any other value
 * opens the detail screen. A cover change runs as a chain: permission request, photo picker,
 * system crop into a fixed file, re-encode to a file under /sdcard, then upload for the list
 * stored in selected.
 */
package com.torvevo.nmg.ui.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.Song;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.base.CallbackInterfaceMore;
import com.torvevo.nmg.ui.base.CallbackInterfaceSong;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.user.adapter.MyMusicListAdapter;
import com.torvevo.nmg.ui.user.dialog.LocalDeleteNoticeDialog;
import com.torvevo.nmg.ui.user.dialog.SongEditHanlder;
import com.torvevo.nmg.utils.JSONArray;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.permission.PermissionCallBack;
import com.torvevo.nmg.utils.permission.PermissionManager;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mymusic_list)
public class MySongListActivity extends BaseActivity {
    /**
     * Request code for the photo picker; onActivityResult tells it apart from CUT_PHOTO (4).
     */
    public static final int REQUEST_CODE = 1;
    /**
     * The song list whose more-menu was opened last, taken from the clicked view's tag. The menu
     * actions and uploadUserPhoto read it later, so a cover upload targets the list chosen before
     * the picker and crop screens opened.
     */
    private Song selected;
    @ViewInject(R.id.base_loadrecycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipe_refresh_layout;
    private MyMusicListAdapter adapter;
    @ViewInject(R.id.center_title)
    private TextView center_title;

    /**
     * Replaced as a whole by each successful fetch and handed to the adapter as the same object,
     * so a click position indexes the rows the adapter shows.
     */
    private List<Song> songList;
    /**
     * Read from the launching intent; used only in pick mode, as the second argument of
     * update_mysong_lists.
     */
    private String ids;
    /**
     * Read from the intent, and 0 when the extra is missing; only 1 turns on pick mode.
     */
    private int type;

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            get_mysong_lists();
        }
    };
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Song song = songList.get(position);
            if (song != null) {
                if (type == 1) {
                    update_mysong_lists(song.getId());
                } else {
                    Intent intent = new Intent(MySongListActivity.this,
                            MySongDetailActivity.class);
                    // The Song goes into the intent as an extra, so the Song bean has to be
                    // Serializable or Parcelable for this call to compile.
                    intent.putExtra("song", song);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        ids = getIntent().getStringExtra("ids");

        center_title.setText("我的歌单");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipe_refresh_layout.setOnRefreshListener(onRefreshListener);

        // Auto-load and load-more are both off, because the whole list arrives in one request and
        // no paging takes place.
        recyclerView.setAutoLoadMore(false);
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setOnItemClickListener(onItemClickListener);
        adapter = new MyMusicListAdapter();
        // MoreClickListener reads the row's Song from the clicked view's tag, not from a position.
        adapter.setMoreClickListener(new MoreClickListener());

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here instead of in obtainData reloads the list on the first show and on every
        // return to this screen, including the return from the picker and crop screens.
        get_mysong_lists();

        // The page name must match the one passed to onPageEnd in onPause so the analytics start
        // and end pair up.
        MobclickAgent.onPageStart("我的歌单");
        MobclickAgent.onResume(this);
    }


    /**
     * Requests the user's song lists. The "songLists" array is turned back into text, mapped by
     * Gson into Song objects, stored in songList and redrawn. An empty response returns early and
     * leaves the old rows shown, and so does a parse error, which is only printed. onFinished
     * stops the refresh spinner whatever the outcome.
     */
    private void get_mysong_lists() {

        Api.get_mysong_lists(new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    if (TextUtils.isEmpty(s))
                        return;
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsArr = jsonObject.getJSONArray("songLists");
                    Gson gson = new Gson();
                    songList = gson.fromJson(jsArr.toString(), new TypeToken<List<Song>>() {
                    }.getType());
                    adapter.setSongList(songList);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                swipe_refresh_layout.setRefreshing(false);
            }
        });

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }

    /**
     * One handler serves the back icon and the new-list button, told apart by view id.
     */
    @Event({R.id.iv_base_back, R.id.add_music})
    private void onBackIconClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_base_back:// 返回
                finish();
                break;
            case R.id.add_music:// 新建歌单

                // Mode 1 with no Song opens the create dialog; on success the lists are fetched
                // again so the new entry appears.
                SongEditHanlder.showCreateMusicDailog(context, 1, null, new CallbackInterfaceSong() {
                    @Override
                    public void onComplete(boolean success, int mode, Song song) {
                        if (success) {
                            get_mysong_lists();
                        }
                    }
                });
                break;

        }
    }

    /**
     * Sends the tapped list's id, the ids extra and the fixed value 1. The server's message is
     * always shown as a toast, but only a successful response closes the screen.
     */
    private void update_mysong_lists(final int songid) {

        Api.update_mysong_lists(songid, ids, 1, new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                showToast(JsonParser.getMessageState(s).getMessage());
                if (JsonParser.isSuccess(s)) {
                    finish();
                }
            }
        });

    }

    boolean isModefyUserPhoto;
    /**
     * Both stay empty until createFiles runs; uploadUserPhoto builds its File from the path
     * string.
     */
    private File userAvatarFileUrl = null;
    private String userAvatarPath = "";
    /**
     * Opens the picker limited to one photo, with a camera option; its result comes back under
     * REQUEST_CODE.
     */
    private void chooseImg(){
        PhotoPickerIntent intent = new PhotoPickerIntent(MySongListActivity.this);
        intent.setPhotoCount(1);
        intent.setShowCamera(true);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop gives no RESULT_OK, so nothing happens and the chain stops.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    List<String> photos = null;
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (photos != null) {
                        for (String photo : photos) {
                            System.out.println(".....photo:" + photo);
                        }
                        // Only the first path is used; with setPhotoCount(1) the picker allows
                        // just one.
                        String pho = photos.get(0);
                        startPhotoZoom(Uri.fromFile(new File(pho)));
                    }

                    break;
                // The cropped image is read from uritempFile, not from data, so data only has to
                // be non-null here.
                case CUT_PHOTO:
                    if (data != null) {

                        setAvatarToView(data);
                    }
                    break;
            }
        }
    }

    private Uri uritempFile;

    /**
     * Request code for the crop screen; it must stay distinct from REQUEST_CODE (1) so the two
     * results go to different cases.
     */
    private static final int CUT_PHOTO = 4;

    /**
     * Asks the system crop activity for a square crop, scaled to 300 by 300 and saved as JPEG to
     * small.jpg in external storage instead of being returned in the intent.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // Kept in a field because the crop result is read back in the later onActivityResult call,
        // which gets no path of its own.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CUT_PHOTO);
    }


    /**
     * Decodes the cropped file, re-encodes it as JPEG at quality 100, writes it out with
     * createFiles and then starts the upload. Any exception, including the RuntimeException that
     * createFiles throws on a write error, is printed and stops the chain before the upload.
     */
    private void setAvatarToView(Intent data) {
        if (data != null) {
            try {

                InputStream in = getContentResolver().openInputStream(uritempFile);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    // The input stream is closed even when decoding throws.
                    in.close();
                }
                ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bOut);

                createFiles(bOut.toByteArray());
                uploadUserPhoto();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the written file as the cover of selected, passing 2 as the first argument of
     * upload_photo. A progress dialog covers the request and onFinished dismisses it. The server
     * message is shown as a toast, and on success the lists are fetched again to show the new
     * cover. A request error shows a fixed "cover change failed" toast.
     */
    private void uploadUserPhoto() {
        showProgressDialog("正在修改,请稍候...");
        isModefyUserPhoto = true;
        File file = new File(userAvatarPath);
        Api.upload_photo(2, selected.getId(), file, new CallBack<String>() {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    showToast(JsonParser.getMessageState(response).getMessage());
                    if (JsonParser.isSuccess(response)) {
                        JSONObject json = new JSONObject(response);
                        json.getString("user_photo");
                        get_mysong_lists();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinished() {
                super.onFinished();
                dismissDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                showToast("封面修改失败");
            }

        });

    }

    /**
     * 创建存放文件的目录
     */
    private void createDirGx() {

        File dir = new File("/sdcard//" + "NeiMengGu" + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Writes the bytes to userphoto.jpg in the NeiMengGu folder, replacing any earlier file, and
     * records the path for uploadUserPhoto. Open and write errors are rethrown as unchecked
     * exceptions, which setAvatarToView catches. The finally block closes the stream on both
     * paths.
     */
    private void createFiles(byte[] bytes) {
        createDirGx();
        userAvatarFileUrl = new File("/sdcard//" + "NeiMengGu" + "//" + "userphoto.jpg");
        userAvatarPath = "/sdcard//" + "NeiMengGu" + "//" + "userphoto.jpg";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(userAvatarFileUrl);
            fos.write(bytes);
            fos.flush();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ends the analytics page opened in onResume under the same name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的歌单");
        MobclickAgent.onPause(this);
    }

    /**
     * Handles a row's more button: it stores the row's Song in selected and opens the more dialog
     * with these callbacks. Stream select, timed close, related removal and add-music do nothing
     * here. Delete, rename and cover change reject the default list with a toast before doing
     * anything.
     */
    public class MoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selected = (Song) v.getTag();
            OpenDialog.openMyMusicMoreDialog(MySongListActivity.this, selected, new CallbackInterfaceMore() {
                @Override
                public void streamSelsect() {
                }

                @Override
                public void timeClose() {
                }

                @Override
                public void down() {
                    SongEditHanlder.songDown(context, selected.getId());
                }

                @Override
                public void relativeRem() {
                }

                @Override
                public void share() {
                    // The share content is built from the list's title, image and share URL.
                    Content content = new Content();
                    content.setTitle(selected.getTitle());
                    content.setImgUrl(selected.getImage());
                    content.setShareUrl(selected.getSongShare());
                    OpenHandler.openShareDialog(context, content);
                }

                @Override
                public void addMusic() {

                }

                @Override
                public void detelte() {
                    if(selected.isIfdefault()){
                        showToast("默认歌单不能删除");
                        return;
                    }
                    // Deletion waits for the notice dialog's confirmation. It then calls
                    // change_mysong_lists with mode 2, the list id, an empty string and null, and
                    // on success the lists are fetched again.
                    OpenDialog.openNoticeDialog(MySongListActivity.this.context,new LocalDeleteNoticeDialog.OnClickPositiveListener() {
                        @Override
                        public void onClickPositive() {

                            SongEditHanlder.change_mysong_lists(2, selected.getId(), "", null, new CallbackInterfaceSong() {
                                @Override
                                public void onComplete(boolean success, int mode, Song song) {
                                    if(success){
                                        get_mysong_lists();
                                    }
                                }
                            });
                        }
                    });
                }

                @Override
                public void refactor() {
                    if(selected.isIfdefault()){
                        showToast("默认歌单不能修改名称");
                        return;
                    }
                    // Mode 3 with the selected list opens the edit dialog. On success only the
                    // local Song's title and image are updated and the adapter redrawn, with no
                    // refetch.
                    SongEditHanlder.showCreateMusicDailog(context, 3, selected, new CallbackInterfaceSong() {
                        @Override
                        public void onComplete(boolean success, int mode, Song song) {
                            if(success && song != null){
                                selected.setTitle(song.getTitle());
                                selected.setImage(song.getImage());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void cover_modify() {
                    if(selected.isIfdefault()){
                        showToast("默认歌单不能修改封面");
                        return;
                    }
                    // Storage read, storage write and camera permissions are requested together.
                    // onGranted opens the picker, and a denial names the permission in a toast.
                    // When the user chose never to be asked again, the toast points to the phone's
                    // settings.
                    PermissionManager.getInstance().requestEachCombined(MySongListActivity.this, new PermissionCallBack() {
                        @Override
                        public void onGranted(String s) {
                            chooseImg();
                        }

                        @Override
                        public void onDenied(String permission) {
                            Toast.makeText(context, "请授权该应用 " + permission + " 权限!", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onDeniedWithNeverAsk(String permission) {
                            Toast.makeText(context, "请去手机设置授权该应用 " + permission + " 权限!", Toast.LENGTH_SHORT).show();

                        }
                    },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
                }
            });
        }
    }
}
