/*
 * Shows the album image passed to newInstance as a round cover, loaded by Glide with
 * GlideCircleTransform. onStart builds an endless, linear 0 to 360 degree rotation of the root
 * view and stores it in a field and as a view tag under R.id.tag_animator; the animator is never
 * started here.
 */
package com.torvevo.nmg.ui.musicplayer.ui.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvevo.nmg.R;
import com.torvevo.nmg.utils.transform.GlideCircleTransform;

import java.lang.ref.WeakReference;

public class FolkRoundCoverFragment extends Fragment {
    /**
     * The weak reference is used only to hand the new animator to the animator field, which holds
     * the strong reference.
     */
    private WeakReference<ObjectAnimator> animatorWeakReference;
    private ObjectAnimator animator;
    private ImageView ivFolkCover;
    private String albumPath;

    /**
     * The album string is stored in the arguments under "album" and read back in onCreateView,
     * where it is passed to Glide.load.
     */
    public static FolkRoundCoverFragment newInstance(String album) {
        FolkRoundCoverFragment playFragment = new FolkRoundCoverFragment();
        Bundle bundle = new Bundle();
        bundle.putString("album", album);
        playFragment.setArguments(bundle);
        return playFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_folk_round_cover, null);
        // Without arguments albumPath stays null, and that null is what Glide receives.
        if (getArguments() != null) {
            albumPath = getArguments().getString("album");
        }

        ivFolkCover = (ImageView) view.findViewById(R.id.iv_folk_cover);
        Glide.with(getActivity()).load(albumPath)
                .transform(new GlideCircleTransform(getActivity())).into(ivFolkCover);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Builds a new animator on every onStart; one full turn takes 25 * 1000 = 25000 ms,
        // repeating without end at constant speed.
        animatorWeakReference = new WeakReference<ObjectAnimator>(ObjectAnimator.ofFloat(getView(), "rotation", 0, 360));
        animator = animatorWeakReference.get();
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(25 * 1000);
        animator.setInterpolator(new LinearInterpolator());
        // The animator is stored on the root view's tag, so code holding the view can fetch it
        // with getTag(R.id.tag_animator).
        if (getView() != null) {
            getView().setTag(R.id.tag_animator, animator);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the fragment's reference to the animator, though the copy stored in the view tag
        // is untouched.
        if (animator != null) {
            animator = null;
        }
    }
}
