/*
 * Hosts SelectorDialogAdapter in a full-screen, right-aligned, transparent dialog that shows
 * either the numbered selector grid or the rate list. Callers set data through the static setters,
 * then call showDialog. showDialog stores the callback statically, reuses a fragment found by tag
 * or creates one with the type in its arguments, and adds it if not already added. onCreateView
 * reads the type back, and initView builds the matching adapter, seeding its highlight from
 * SpUtils. Data and callback are static, shared by every instance, and must be set before the view
 * is created; onDestroy clears the callback.
 */
package com.torvevo.nmg.ui.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.SpUtils;

import java.util.List;

public class SelectorDialogFragment extends DialogFragment {

    private static final String TAG = "SelectorDialogFragment";

    private RecyclerView rvSelector;
    private RecyclerView rvRate;

    /**
     * Static so showDialog can hand it over before an instance exists; when null, initView
     * attaches no adapter.
     */
    private static RateSelectInterface rateSelectInterface;

    /**
     * Passed to addAll in initView, so it must be set before a selector dialog's view is created;
     * the same holds for rateData.
     */
    private static List<TorvevoVideoModel> selectorData;

    private static List<Stream> rateData;
    /**
     * The type travels in the arguments Bundle under "video_type", which onCreateView reads back.
     */
    public static SelectorDialogFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("video_type",type);
        SelectorDialogFragment fragment = new SelectorDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.VideoPlayerStyle);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These window settings run each time the view is created: no title, the full-screen flag,
        // a transparent background, and content pinned to the right edge.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.RIGHT;
        getDialog().getWindow().setAttributes(params);

        int type = getArguments().getInt("video_type");

        // Both recognised types inflate the same layout; any other type returns null, so the
        // dialog has no content view.
        if (type == VideoConstant.TYPE_SELECTOR) {
            View view = View.inflate(getActivity(), R.layout.dialog_selector_layout, null);
            initView(view, VideoConstant.TYPE_SELECTOR);
            return view;
        } else if (type == VideoConstant.TYPE_RATE) {
            View view = View.inflate(getActivity(), R.layout.dialog_selector_layout, null);
            initView(view, VideoConstant.TYPE_RATE);
            return view;
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to fill the screen, and lets a touch outside cancel the dialog.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static callback drops the reference shared across instances; the next
        // showDialog sets it again.
        rateSelectInterface = null;
    }

    private void initView(View view,int type){
        rvSelector = (RecyclerView) view.findViewById(R.id.rv_selector);
        // A click on the root view that no row consumes dismisses the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimissDialog();
            }
        });

        if(type == VideoConstant.TYPE_SELECTOR && rateSelectInterface != null){
            SelectorDialogAdapter selectroAdapter = new SelectorDialogAdapter(getActivity(),type,rateSelectInterface);
            // Six cells per row for the selector grid.
            rvSelector.setLayoutManager(new GridLayoutManager(getActivity(), 6));
            rvSelector.setHasFixedSize(true);
            rvSelector.setAdapter(selectroAdapter);
            selectroAdapter.upDataSelectorList(selectorData);
            // The highlight is set after the data is loaded, so the stored index refers to rows
            // that exist.
            selectroAdapter.setSelectItem(SpUtils.getVideoSelectorItem());

        }else if(type == VideoConstant.TYPE_RATE && rateSelectInterface != null){
            SelectorDialogAdapter rateAdapter = new SelectorDialogAdapter(getActivity(),type,rateSelectInterface);
            // Rate rows stack vertically in a single column.
            rvSelector.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvSelector.setHasFixedSize(true);
            rvSelector.setAdapter(rateAdapter);
            rateAdapter.upDataRateList(rateData);
            rateAdapter.setRateItem(SpUtils.getVideoRateItem());
        }

    }
    public static void setRateData(List<Stream> rateList){
        rateData = rateList;
    }

    public static void setSelectorData(List<TorvevoVideoModel> selectorList){
        selectorData = selectorList;
    }

    public static SelectorDialogFragment showDialog(Context context, int type,RateSelectInterface rateSelectInterface) {
        SelectorDialogFragment.rateSelectInterface = rateSelectInterface;
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        // A fragment found under TAG is reused and keeps its own arguments, so the type passed
        // here then has no effect.
        SelectorDialogFragment myDialog = (SelectorDialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (myDialog == null) {
            myDialog = SelectorDialogFragment.newInstance(type);
        }
        // The isAdded check avoids adding the same fragment twice; commitAllowingStateLoss lets
        // the add go through even after the activity has saved its state.
        if (myDialog != null && !myDialog.isAdded()) {
            fragmentManager.beginTransaction().add(myDialog, TAG).commitAllowingStateLoss();
        }
        return myDialog;
    }

    public void dimissDialog() {
        // Requires the fragment's Dialog to exist, because getDialog() is dereferenced directly.
        getDialog().dismiss();
    }

}
