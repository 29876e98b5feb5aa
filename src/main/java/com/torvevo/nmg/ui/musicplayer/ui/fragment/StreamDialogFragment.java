/*
 * A bottom-anchored, full-width dialog that lists the audio streams of one Content and lets the
 * user either download a stream or switch playback to it. showDialog reuses a fragment already
 * added under TAG, or builds one with newInstance. newInstance stores the title on the instance
 * and in its arguments, and puts the Content in a static field. When the view is created, initView
 * builds the list rows from that static Content and the title, and the adapter's callbacks dismiss
 * the dialog before acting on the chosen Stream.
 */
package com.torvevo.nmg.ui.musicplayer.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.torvevo.nmg.R;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.ui.adapter.StreamDialogAdapter;
import com.torvevo.nmg.ui.video.itemtype.PopWindowMultipleItem;

import java.util.ArrayList;
import java.util.List;

public class StreamDialogFragment extends DialogFragment {
    /**
     * The tag under which showDialog adds and looks up the dialog, so a second call finds and
     * reuses the first one.
     */
    private static final String TAG = "BottomDialogFragment";
    private RecyclerView rvBottomMusic;
    /**
     * Row list handed to the adapter; initView appends the stream row and the title row to it.
     */
    private List<MultiItemEntity> arrList = new ArrayList<>();
    private StreamDialogAdapter dialogAdapter;
    private String title;
    /**
     * Static, so it is shared by every instance, and each newInstance call overwrites it. It is
     * not kept in the arguments Bundle.
     */
    private static Content content;
    private static final String ARG_TITLE = "title";

    public StreamDialogFragment() {
    }

    public static StreamDialogFragment newInstance(Content content,String title) {
        Bundle args = new Bundle();
        StreamDialogFragment fragment = new StreamDialogFragment();
        // The empty arguments Bundle must be set before setTitle, because setTitle only copies the
        // title into arguments that already exist. That copy lets onCreate recover the title when
        // the fragment is rebuilt from its arguments.
        fragment.setArguments(args);
        fragment.setTitle(title);
        setContent(content);
        return fragment;
    }

    public static void setContent(Content content) {
        StreamDialogFragment.content = content;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field takes precedence when it is set; the arguments are read only when the field is
        // empty, as in a recreated instance.
        if (title == null && getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
        }
        // setStyle has to run before the dialog is built, which the DialogFragment does after
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PlayerMiniListStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Anchors the window to the bottom edge; onStart then sets its width to fill the screen.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(lp);
        View view = View.inflate(getActivity(), R.layout.popwindow_video_more_selector, null);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置宽度为屏宽
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A tap outside the dialog dismisses it.
        getDialog().setCanceledOnTouchOutside(true);
    }

    private void initView(View view) {
        rvBottomMusic = (RecyclerView) view.findViewById(R.id.rv_pop_video_more);
        // Without a Content, no stream row is added and only the title row (type 3) is shown. With
        // a Content, the type 1 row carries the stream list from its audio play URL.
        if(content!=null){
            arrList.add(new PopWindowMultipleItem(1, content.getAudioPlayUrl().getStreamList(),""));
        }
        arrList.add(new PopWindowMultipleItem(3, title));
        // The boolean passed to the adapter is true only when the title contains 下载. It is the
        // only input besides the rows and the activity, so the title text alone sets the adapter's
        // mode.
        dialogAdapter = new StreamDialogAdapter(arrList, getActivity(),title.contains("下载")?true:false);
        dialogAdapter.setOnCompleteListener(new StreamDialogAdapter.OnCompleteListener() {
            @Override
            public void onCompleteDown(Stream stream) {
                // Downloads only while the static Content is still set, passing its id and the
                // chosen stream's display name.
                if(null!=content){
                    dismiss();
                    OpenHandler.openDown(getActivity(), content.getId(), stream.getDisplayName());
                }

            }

            @Override
            public void onCompleteChange(Stream stream) {
                dismiss();
                // Builds a Music from the static Content, with the chosen stream's URL as its
                // path. localNetRadio 2 makes the mini player load the Content's image URL as the
                // cover. After play is called, the stream's display name is saved through
                // ConfigKeep.
                Music music = new Music();
                music.setTitle(content.getTitle());
                music.setSongId(content.getId());
                music.setArtist(content.getSinger());
                music.setCoverPath(content.getImgUrl());
                music.setLocalNetRadio(2);
                music.setType(content.getType());
                music.setPath(stream.getStreamUrl());
                AppService.getInstance().getmPlayService().play(true,music,false);
                ConfigKeep.setKeyStreamName(stream.getDisplayName());
            }
        });
        rvBottomMusic.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvBottomMusic.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        rvBottomMusic.setHasFixedSize(false);
        rvBottomMusic.setAdapter(dialogAdapter);
    }

    /**
     * Dismisses the dialog on click, but only while a Content is set.
     */
    public class ChangeStreamClickListener implements  android.view.View.OnClickListener{

        @Override
        public void onClick(View view) {
            if(null!=content){
                dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static StreamDialogFragment showDialog(AppCompatActivity activity, Content content,String title) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // When a dialog is already registered under TAG, it is returned as found, and the content
        // and title passed here are not applied to it.
        StreamDialogFragment dialog = (StreamDialogFragment)
                fragmentManager.findFragmentByTag(TAG);
        if (dialog == null) {
            dialog = newInstance(content,title);
        }
        // Skips the add when the activity is finishing or the dialog is already added.
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        if (!activity.isFinishing() && dialog != null && !dialog.isAdded()) {
            fragmentManager.beginTransaction()
                    .add(dialog, TAG)
                    .commitAllowingStateLoss();
        }
        return dialog;
    }
    /**
     * Also called before any arguments exist; in that case only the field is set.
     */
    public void setTitle(String title) {
        this.title = title;
        if (getArguments() != null) {
            getArguments().putString(ARG_TITLE, title);
        }
    }
}
