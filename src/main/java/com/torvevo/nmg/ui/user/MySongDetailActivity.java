/*
 * Shows the tracks of one song list, passed in the launching Intent under "song", in a paged list,
 * and lets the user play tracks, open the download dialog, share, rename the list or replace its
 * cover. initView binds the Song and wires the listeners, and obtainData makes the first request.
 * Pull-to-refresh and load-more move the shared pageOne cursor and then call
 * get_mysong_contentlists, whose response clears the adapter only while pageOne is on its first
 * page. Changing the cover runs as a chain: the permission grant, chooseImg, onActivityResult with
 * REQUEST_CODE, startPhotoZoom, onActivityResult with CUT_PHOTO, setAvatarToView, createFiles and
 * uploadUserPhoto. uritempFile carries the crop output path across the two activity results.
 */
package com.torvevo.nmg.ui.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.Song;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.base.CallbackInterfaceSong;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musician.adapter.DetailSingerAdapter;
import com.torvevo.nmg.ui.user.dialog.SongEditHanlder;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.permission.PermissionCallBack;
import com.torvevo.nmg.utils.permission.PermissionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is bound by the ContentView annotation and the views by ViewInject, which is why
 * setContentLayout below has no body.
 */
@ContentView(R.layout.activity_my_song_content_detail)
public class MySongDetailActivity extends BaseActivity {
    public static final String EXTRA_ID = "itemid";
    @ViewInject(R.id.detail_center_title)
    private TextView tvTitleDetail;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.rv_bg_song)
    private ImageView rv_bg_song;
    @ViewInject(R.id.num_all)
    private TextView TvTotalNum;// 总数目
    /**
     * mList holds only the page parsed last; the adapter holds the rows shown.
     */
    private List<Content> mList;
    /**
     * song is null when the Intent has no "song" extra; the list request and the click branches
     * that use it return early in that case.
     */
    private Song song;
    /**
     * REQUEST_CODE and CUT_PHOTO let onActivityResult tell a picker result from a crop result.
     */
    public static final int REQUEST_CODE = 1;
    private static final int CUT_PHOTO = 4;
    /**
     * Set by startPhotoZoom as the crop output target and read back by setAvatarToView; it stays
     * null until a crop has been started.
     */
    private Uri uritempFile;
    /**
     * Shared by refresh, load-more and the response handler, which calls isFirstPage to decide
     * whether to clear the adapter before adding rows.
     */
    private PageOne pageOne = new PageOne();// 歌单内容分页参数
    private DetailSingerAdapter detailSingerAdapter; // 歌手adapter
    private File userAvatarFileUrl = null;// 要传入网络请求本地头像的的路径
    private String userAvatarPath = "";// 要传入字符串形式的路径
    boolean isModefyUserPhoto;

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // If the extra is missing, the title and cover keep their layout defaults and
        // get_mysong_contentlists never sends a request.
        song = (Song) getIntent().getSerializableExtra("song");
        if (song != null) {
            tvTitleDetail.setText(song.getTitle());
            GlideUtils.loaderImage(context, song.getImage(), rv_bg_song);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        // Both load-more switches start off, so onLoadMoreListener runs only if the view turns
        // them on later.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setAutoLoadMore(false);
        detailSingerAdapter = new DetailSingerAdapter(context);
        detailSingerAdapter.setTypeShowContent(1);
        recyclerView.setAdapter(detailSingerAdapter);
    }

    @Override
    protected void obtainData() {
        // The result arrives asynchronously in the callback of get_mysong_contentlists.
        get_mysong_contentlists();
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 下拉刷新
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to the first page before requesting makes the response handler clear the
            // adapter, so a refresh replaces the rows instead of adding to them.
            pageOne.setFirstPage();
            get_mysong_contentlists();
        }
    };
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView
            .OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Playback receives the whole loaded list and the tapped index, not only the tapped
            // Content.
            Content content = (Content) detailSingerAdapter.getItem(position);
            if (content != null)
                OpenHandler.playMulityMusic(context, detailSingerAdapter.getContentList(), position);
        }
    };
    /**
     * 加载更多
     */
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // Moves pageOne forward so that the same request fetches the next page; the adapter is
            // cleared only if pageOne still reports the first page.
            pageOne.nextPage();
            get_mysong_contentlists();
        }
    };

    /**
     * 获取歌曲内容列表
     */
    private void get_mysong_contentlists() {
        if (song == null) {
            return;
        }
        Api.get_mysong_contentlists(song.getId(), pageOne, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // The count comes from the response itself, not from the adapter size, so it
                    // covers the whole list even when only some pages are loaded.
                    TvTotalNum.setText("(共" + JsonParser.get_content_total(result) + "首)");
                    mList = JsonParser.get_mysong_contentlists(result, song.getId());
                    // Clearing happens after parsing, so if parsing throws, the old rows stay
                    // visible and the exception is only printed.
                    if (pageOne.isFirstPage()) {
                        detailSingerAdapter.clear();
                    }
                    detailSingerAdapter.setContentList(mList);
                    detailSingerAdapter.notifyDataSetChanged();
                    // The view receives only this page's rows, not everything the adapter now
                    // holds.
                    recyclerView.notifyMoreFinish(mList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The refresh indicator is cleared here and not in onSuccess, so resetting it does
                // not depend on the response parsing.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        // The base setup runs first, then setMiniFragment attaches this screen's mini fragment.
        setMiniFragment();
    }

    /**
     * 按钮点击事件处理
     */
    @Event(value = {R.id.iv_base_back, R.id.iv_down, R.id.iv_share, R.id.iv_refator, R.id.tv_choose, R.id.iv_pic})
    private void onbtnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_base_back:
                finish();
                break;
            case R.id.iv_down://批量下载
                // This check looks at all rows loaded into the adapter.
                if (detailSingerAdapter.getContentList() == null || detailSingerAdapter.getContentList().size() == 0) {
                    showToast("暂无歌曲下载！");
                    return;
                }
                if (detailSingerAdapter != null) {
                    OpenDialog.openSongListDialog(context, detailSingerAdapter.getContentList());
                }
                break;
            case R.id.iv_share:
                // The share dialog takes a Content, so the list's title, image and share URL are
                // copied into a new one.
                if (song == null) {
                    return;
                }
                Content shareContent = new Content();
                shareContent.setTitle(song.getTitle());
                shareContent.setImgUrl(song.getImage());
                shareContent.setShareUrl(song.getSongShare());
                OpenHandler.openShareDialog(context, shareContent);
                break;
            case R.id.iv_refator://修改歌单
                if (song == null) {
                    return;
                }
                // Default lists cannot be renamed; the cover branch below applies the same
                // isIfdefault rule.
                if (song.isIfdefault()) {
                    showToast("默认歌单不能修改名称");
                    return;
                }
                // The callback's song parameter shadows the field, so only the header title and
                // image are updated from it and the field keeps its previous object.
                SongEditHanlder.showCreateMusicDailog(context, 3, song, new CallbackInterfaceSong() {
                    @Override
                    public void onComplete(boolean success, int type, Song song) {
                        if (success && song != null) {
                            tvTitleDetail.setText(song.getTitle());
                            GlideUtils.loaderImage(context, song.getImage(), rv_bg_song);
                        }
                    }
                });
                break;
            case R.id.tv_choose:
                // Unlike the iv_down branch, this one runs no empty-list check before opening the
                // dialog.
                OpenDialog.openSongListDialog(context, detailSingerAdapter.getContentList());
                break;
            case R.id.iv_pic:
                if (song == null) {
                    return;
                }
                if (song.isIfdefault()) {
                    showToast("默认歌单不能修改封面");
                    return;
                }
                // A grant starts the picker. A denial shows the permission name in a toast, long
                // for a plain denial and short when the user chose never to be asked again.
                PermissionManager.getInstance().requestEachCombined(this,
                        new PermissionCallBack() {
                            @Override
                            public void onGranted(String permission) {
                                //打开图库选择图片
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
                        }, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA);
                break;
            default:
                break;
        }
    }

    /**
     * 打开图库选择图片
     */
    private void chooseImg() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // One photo at most, with the camera offered; the result comes back under REQUEST_CODE.
        intent.setPhotoCount(1);
        intent.setShowCamera(true);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored at either step of the cover chain.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    ArrayList<String> photos = null;
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (photos != null) {
                        for (String photo : photos) {
                            System.out.println(".....photo:" + photo);
                        }
                        // Only the first selected path is used, matching setPhotoCount(1); the
                        // loop above only prints the paths.
                        String path = photos.get(0);
                        // The picker returns plain file paths, so each one is wrapped in a file
                        // Uri for the crop intent.
                        Uri uri = Uri.fromFile(new File(path));
                        startPhotoZoom(uri);
                    }
                    break;
                case CUT_PHOTO:
                    // setAvatarToView reads the image from uritempFile, not from data; data is
                    // only checked for null.
                    if (data != null) {
                        setAvatarToView(data);
                    }
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     */

    private void startPhotoZoom(Uri uri) {

        // Asks a crop activity for a square crop with a 1:1 ratio and a 300 by 300 output, written
        // to uritempFile as JPEG and not returned inside the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例

        intent.putExtra("aspectX", 1);

        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高

        intent.putExtra("outputX", 300);

        intent.putExtra("outputY", 300);

        // The same small.jpg in the external storage root is the target of every crop, so each
        // crop overwrites the previous one.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");

        intent.putExtra("output", uritempFile);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, CUT_PHOTO);

    }

    /**
     * 保存裁剪之后的图片数据
     */

    private void setAvatarToView(Intent picdata) {

        if (picdata != null) {
            try {
                //读取裁剪后的图片
                InputStream in = getContentResolver().openInputStream(uritempFile);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // If decoding returns null, this call throws, the outer catch prints the exception
                // and no upload starts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                createFiles(baos.toByteArray());
                // Runs only after createFiles returns normally, because createFiles rethrows its
                // write failures as a RuntimeException that the catch below takes.
                uploadUserPhoto(); //上传网络
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadUserPhoto() {
        // The progress dialog is closed in onFinished.
        showProgressDialog("正在修改,请稍候...");
        isModefyUserPhoto = true;
        File file = new File(userAvatarPath);
        // Sends the file that createFiles wrote, together with the song list id.
        Api.upload_photo(2,song.getId(), file, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // The server message is shown for both outcomes; only a success response has
                    // its "user_photo" URL loaded into the header image.
                    showToast(JsonParser.getMessageState(result).getMessage());
                    if (JsonParser.isSuccess(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String url = jsonObject.getString("user_photo");
                        GlideUtils.loaderImage(context, url, rv_bg_song);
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
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure gets a fixed toast in addition to whatever the base class
                // does.
                showToast("封面修改失败");
            }
        });

    }

    private void createDirGx() {
        // mkdirs creates any missing parent folders; its return value is not checked, so a failure
        // shows up only when the file is opened.
        File dir = new File("/sdcard//NeiMengGu/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private void createFiles(byte[] imgBys) {
        createDirGx();
        // The File field and the path string name the same fixed file, so each new cover
        // overwrites the last one on disk.
        userAvatarFileUrl = new File("/sdcard//NeiMengGu//" + "userphoto.jpg");
        userAvatarPath = "/sdcard//NeiMengGu//" + "userphoto.jpg";
        try {
            FileOutputStream out = new FileOutputStream(userAvatarFileUrl);
            try {
                out.write(imgBys);
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
}
