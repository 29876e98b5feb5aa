/*
 * A "more" menu dialog for one song, listing delete, cover_modify, down, refactor and share. init
 * finds the five views, hides delete and refactor when the song's isIfdefault is true, and makes
 * this dialog the click listener for all five. onClick forwards the tapped item to the matching
 * CallbackInterfaceMore method and then dismisses the dialog. Only the first two constructors call
 * init.
 */
package com.torvevo.nmg.ui.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.Song;
import com.torvevo.nmg.ui.base.CallbackInterfaceMore;

public class MyMusicMoreDiaolg extends Dialog implements View.OnClickListener {
    /**
     * onClick calls this without a null check, so it must be set before any item is tapped. The
     * (Context, Song, CallbackInterfaceMore) constructor sets it; otherwise a caller has to assign
     * the public field.
     */
    public CallbackInterfaceMore callBack;
    private TextView tv_delete;
    private TextView tv_cover_modify;
    private TextView tv_down;
    private TextView tv_refactor;
    private TextView tv_share;
    private Song song;

    public MyMusicMoreDiaolg(Context context, Content content) {
        super(context, R.style.MyDialogStyle);
        init();
    }

    public MyMusicMoreDiaolg(Context context, Song song, CallbackInterfaceMore callBack) {
        super(context, R.style.MyDialogStyle);
        this.callBack = callBack;
        // song is assigned before init runs, so the visibility check in init sees it.
        this.song = song;
        init();
    }

    /**
     * These constructors skip init, so no layout is set and the view fields and listeners stay
     * null.
     */
    public MyMusicMoreDiaolg(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MyMusicMoreDiaolg(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mymusic_right_more);
        tv_delete = (TextView) findViewById(R.id.delete);
        tv_cover_modify = (TextView) findViewById(R.id.cover_modify);
        tv_down = (TextView) findViewById(R.id.down);
        tv_refactor = (TextView) findViewById(R.id.refactor);
        tv_share = (TextView) findViewById(R.id.share);
        setCanceledOnTouchOutside(true);
        // With a null song, delete and refactor keep whatever visibility the layout declares.
        if (song != null) {
            if (song.isIfdefault()) {
                tv_refactor.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
            } else {
                tv_refactor.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
            }
        }

        tv_delete.setOnClickListener(this);
        tv_cover_modify.setOnClickListener(this);
        tv_down.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_refactor.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields set in init. dismiss then runs after
        // whichever callback fired.
        if (view == tv_down) {
            callBack.down();
        } else if (view == tv_delete) {
            callBack.detelte();
        } else if (view == tv_share) {
            callBack.share();
        } else if (view == tv_cover_modify) {
            callBack.cover_modify();
        } else if (view == tv_refactor) {
            callBack.refactor();
        }
        dismiss();
    }
}
