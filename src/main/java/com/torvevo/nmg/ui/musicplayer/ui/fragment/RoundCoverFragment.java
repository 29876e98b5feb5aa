/*
 * Shows one cover page for a Music passed in through the fragment arguments: a circular disc image
 * and a centre-cropped cover, or a bundled icon when getLocalNetRadio() is 1. In onStart it builds
 * an endless rotation animator for the disc and stores it in the disc view's tag under
 * R.id.tag_animator, so code holding the view can start and stop the spin. onDestroy cancels that
 * animator.
 */
package com.torvevo.nmg.ui.musicplayer.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.utils.transform.GlideCircleTransform;

import java.lang.ref.WeakReference;

public class RoundCoverFragment extends Fragment {

    private RelativeLayout rlBlackPlate;
    private ImageView ivPlateCover;
    private ImageView ivSongCover;
    private Music roundMusic;
    private String albumPath;
    private ObjectAnimator animator;
    private ObjectAnimator translationLeft;
    private ObjectAnimator translationRight;
    private WeakReference<ObjectAnimator> animatorWeakReference;
    private WeakReference<ObjectAnimator> translationLeftWeakReference;
    private WeakReference<ObjectAnimator> translationRightWeakReference;

    /**
     * The Music travels as a Serializable argument, so it is restored with the fragment and read
     * back in onCreateView.
     */
    public static RoundCoverFragment newInstance(Music roundMusic) {
        RoundCoverFragment fragment = new RoundCoverFragment();
        Log.e("MusicPlayer ", "newInstance()");
        Bundle args = new Bundle();
        args.putSerializable("roundMusic", roundMusic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("MusicPlayer", "onCreate()");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_song_cover,null);
        if (getArguments()!=null){
            roundMusic = (Music) getArguments().getSerializable("roundMusic");
        }
        rlBlackPlate = (RelativeLayout) view.findViewById(R.id.rl_black_plate);
        ivPlateCover = (ImageView) view.findViewById(R.id.iv_plate_cover);
        ivSongCover = (ImageView) view.findViewById(R.id.iv_song_cover);
        Log.e("onCreate", "onCreateView()");
        if (roundMusic != null) {
            if (roundMusic.getLocalNetRadio() == 1){
                Glide.with(getActivity()).load(R.mipmap.icon_local_cover).transform(new GlideCircleTransform(getActivity())).into(ivPlateCover);
                Glide.with(getActivity()).load(R.mipmap.icon_local_cover).into(ivSongCover);
            }else {
                // Remote covers use the bundled icon as both placeholder and error image. The disc
                // copy is cropped to a circle; the background copy is centre-cropped with Glide's
                // fade disabled.
                Glide.with(getActivity()).load(roundMusic.getCoverPath()).error(R.mipmap.icon_local_cover).placeholder(R.mipmap.icon_local_cover).transform(new GlideCircleTransform(getActivity())).into(ivPlateCover);
                Glide.with(getActivity()).load(roundMusic.getCoverPath()).error(R.mipmap.icon_local_cover).placeholder(R.mipmap.icon_local_cover).centerCrop().dontAnimate().into(ivSongCover);
            }
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("MusicPlayer", "onStart()");
        // onStart can run again on the same instance, so the old animator's running state is
        // saved, and the old animator is cancelled before it is replaced.
        boolean wasRunning = animator != null && animator.isRunning();
        if (animator != null) {
            animator.cancel();
        }
        //初始化小圆盘属性动画
        animatorWeakReference = new WeakReference<ObjectAnimator>(ObjectAnimator.ofFloat(rlBlackPlate, "rotation", 0f, 360f));
        animator = animatorWeakReference.get();
        // Repeats forever, one full 0–360° turn every 25 000 ms at constant speed.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(25000);
        animator.setInterpolator(new LinearInterpolator());
        if (rlBlackPlate != null) {
            // Stored on the disc view so that outside code can fetch this exact animator from the
            // view.
            rlBlackPlate.setTag(R.id.tag_animator, animator);
        }
        // A new animator is started only if the one it replaces was spinning; otherwise it waits
        // for outside code to start it.
        if (wasRunning) {
            animator.start();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
