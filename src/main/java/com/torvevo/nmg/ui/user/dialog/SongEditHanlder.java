/*
 * Static helpers for song-list dialogs and downloads. showCreateMusicDailog opens a bottom-aligned
 * dialog with one title field; type 1 shows the create title and any other type the rename title.
 * Its OK button passes the type, the song id and the text to change_mysong_lists. That method
 * calls Api.change_mysong_lists, reads "songLists" with Gson, reports the first entry through the
 * callback and closes the dialog in onFinished. Both songDown overloads hand a non-empty content
 * list to DownPathLoadDataHandler; one fetches the list by id first.
 */
package com.torvevo.nmg.ui.user.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.Song;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.CallbackInterfaceSong;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.utils.JSONArray;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.List;

public class SongEditHanlder {

    public static void showCreateMusicDailog(Context context, final int type, final Song song, final CallbackInterfaceSong callbackInterface) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AppTheme).create();
        final View view = View.inflate(context, R.layout.dialog_create_mymusic, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its content is set, so the AlertDialog's own layout installed
        // on show does not replace it. dialogBase then adjusts the live window.
        dialog.show();
        window.setContentView(view);
        dialogBase(window);
        TextView top_title = (TextView) view.findViewById(R.id.top_title);
        if (type == 1) {
            top_title.setText("新建歌单");
        } else {
            top_title.setText("歌单重命名");
        }
        final EditText edit_title = (EditText) view.findViewById(R.id.edit_title);
        // The existing title is only a hint and the field starts empty, so a rename needs the full
        // new name typed.
        if (song == null) {
            edit_title.setHint("限15字");
        } else {
            edit_title.setHint(song.getTitle());
        }
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made of spaces passes and is sent as
                // typed.
                if (TextUtils.isEmpty(edit_title.getText().toString())) {
                    ToastUtils.showToast("歌单名不能为空");
                    return;
                }
                // Without a song the id sent is 0, as when creating a new list.
                change_mysong_lists(type, song != null ? song.getId() : 0, edit_title.getText().toString(), dialog, callbackInterface);
            }
        });
    }

    public static void change_mysong_lists(final int type, int songId, String name, final AlertDialog dialog, final CallbackInterfaceSong callbackInterface) {
        Api.change_mysong_lists(type, songId, name, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // On success the first element of "songLists" is passed with true. If the
                    // array is missing, getJSONArray's exception leads to the catch below.
                    if (JsonParser.isSuccess(result)) {
                        JSONArray song_lists = new JSONObject(result).getJSONArray("songLists");
                        Gson gson = new Gson();
                        List<Song> songList = gson.fromJson(song_lists.toString(), new TypeToken<List<Song>>() {
                        }.getType());
                        if (songList != null && songList.size() > 0) {
                            if (callbackInterface != null) {
                                callbackInterface.onComplete(true, type, songList.get(0));
                            }
                        } else {
                            // An empty or null list still reports success, just with no song.
                            callbackInterface.onComplete(true, type, null);
                        }
                    } else {
                        // When the server reports failure, only its message is shown as a toast
                        // and the callback is not called.
                        ToastUtils.showToast(JsonParser.getMessageState(result).getMessage());
                    }
                } catch (Exception e) {
                    // A parse error is printed. The callback still learns whether the server made
                    // the change, with no list, as when the list comes back empty.
                    e.printStackTrace();
                    if (callbackInterface != null) {
                        callbackInterface.onComplete(JsonParser.isSuccess(result), type, null);
                    }
                }
            }

            @Override
            public void onFinished() {
                // The dialog is closed here rather than in onSuccess, so neither the toast branch
                // nor the exception branch needs a dismiss of its own.
                super.onFinished();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    public static void dialogBase(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The keyboard is shown when the window gains focus, so the user can type into the title
        // field at once.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    public static void songDown(final Context mContext, int id) {
        // Fetches the content list for the given id, then takes the same steps as the list
        // overload below.
        Api.get_all_easy_content_lists(id, 2, 0, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    List<Content> contents = JsonParser.get_all_easy_content_lists(result);
                    if (contents != null && contents.size() > 0) {
                        // The toast states the count, for example "开始下载3文件" for three items.
                        ToastUtils.showToast("开始下载" + contents.size() + "文件");
                        DownPathLoadDataHandler downPathLoadDataHandler = new DownPathLoadDataHandler(mContext);
                        if (downPathLoadDataHandler != null) {
                            downPathLoadDataHandler.getDownloadDataDetail(contents);
                        }
                    } else {
                        ToastUtils.showToast("没有歌曲可下载");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Works on a list already in hand. A null or empty list shows the nothing-to-download toast.
     */
    public static void songDown(Context mContext, List<Content> contents) {
        try {
            if (contents != null && contents.size() > 0) {
                ToastUtils.showToast("开始下载" + contents.size() + "文件");
                DownPathLoadDataHandler downPathLoadDataHandler = new DownPathLoadDataHandler(mContext);
                if (downPathLoadDataHandler != null) {
                    downPathLoadDataHandler.getDownloadDataDetail(contents);
                }
            } else {
                ToastUtils.showToast("没有歌曲可下载");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
