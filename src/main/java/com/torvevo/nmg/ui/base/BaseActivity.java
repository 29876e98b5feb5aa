package com.torvevo.nmg.ui.base;

import com.torvevo.nmg.utils.ImageLoaderInterface;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver.Actions;
import com.torvevo.nmg.ui.musicplayer.ui.fragment.SongPlayMiniFragment;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: lays out the content (setContentLayout or @ContentView), injects the
 * xutils fields and events, then runs initView, obtainData and initEvent, and finally
 * initMiniFragment, where screens with the mini player bar call setMiniFragment.
 */
public abstract class BaseActivity extends AbstractActivity implements IBaseActivity, LifeCycleInterface, ImageLoaderInterface {

    /**
     * The screen created or resumed last.
     */
    public static Activity activity;
    protected Context context;
    protected OnClickBackKeyListener onClickBackKeyListener;
    private OnLifeCycleChangeListener onLifeCycleChangeListener;
    private OnActivityResultListener onActivityResultListener;
    private ProgressDialog progressDialog;
    private Unbinder unbinder;
    private static final ActivityStackManager STACK = new ActivityStackManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        STACK.activities.add(this);
        setStatusBar();
        setContentLayout();
        // Sets the @ContentView layout if the class has one, then binds @ViewInject/@Event.
        x.view().inject(this);
        if (useButterKnife()) {
            unbinder = ButterKnife.bind(this);
        }
        initView();
        obtainData();
        initEvent();
        initMiniFragment();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleCreate();
        }
    }

    /**
     * Hook run before the content is set, for screens that change the status bar.
     */
    protected void setStatusBar() {
    }

    /**
     * Screens with ButterKnife @BindView fields return true to have them bound after the layout.
     */
    protected boolean useButterKnife() {
        return false;
    }

    /**
     * Hook for screens with the mini player; they override it and call setMiniFragment().
     */
    protected void initMiniFragment() {
    }

    /**
     * Puts the mini player bar into R.id.ll_music_player_mini. A layout without that container
     * gets one below its content.
     */
    protected void setMiniFragment() {
        View mini = findViewById(R.id.ll_music_player_mini);
        if (mini == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            View root = content.getChildAt(0);
            LinearLayout wrap = new LinearLayout(this);
            wrap.setOrientation(LinearLayout.VERTICAL);
            if (root != null) {
                content.removeView(root);
                wrap.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            mini = new LinearLayout(this);
            mini.setId(R.id.ll_music_player_mini);
            wrap.addView(mini, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            content.addView(wrap, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mini.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        // After a restore the fragment manager already holds the bar for this container.
        if (fm.findFragmentById(R.id.ll_music_player_mini) == null) {
            fm.beginTransaction().add(R.id.ll_music_player_mini, SongPlayMiniFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Draws the window under a transparent status bar and pads the given top view by the status
     * bar height (a view of fixed height grows by the same amount).
     */
    protected void setStatusBarForView(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || view == null) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int statusHeight = 0;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resId);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Shows a progress dialog with the message, or updates the one already showing.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
        } else if (!isFinishing()) {
            progressDialog = ProgressDialog.show(this, "", msg);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showDialog(String msg) {
        showProgressDialog(msg);
    }

    public void dismissDialog() {
        dismissProgressDialog();
    }

    public ActivityStackManager getActivityStackManager() {
        return STACK;
    }

    /**
     * The screens that are open; exitApplication finishes them all.
     */
    public static class ActivityStackManager {
        private final List<Activity> activities = new ArrayList<>();

        public void exitApplication() {
            for (Activity activity : new ArrayList<>(activities)) {
                activity.finish();
            }
            activities.clear();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void p(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    public void setOnClickBackKeyListener(OnClickBackKeyListener listener) {
        this.onClickBackKeyListener = listener;
    }

    public void setOnActivityResultListener(OnActivityResultListener listener) {
        this.onActivityResultListener = listener;
    }

    @Override
    public void setOnLifeCycleChangeListener(OnLifeCycleChangeListener listener) {
        this.onLifeCycleChangeListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (onClickBackKeyListener != null && onClickBackKeyListener.onClickBackKey()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleStart();
        }
    }

    /** When an accompaniment's audition ends unbought, the screen in front offers the purchase. */
    private final BroadcastReceiver accompanyBuyNotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Content content = (Content) intent.getSerializableExtra("accompany_content");
            if (content != null) {
                OpenDialog.openAccompanyPayDialog(BaseActivity.this, content, false);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
        registerReceiver(accompanyBuyNotReceiver, new IntentFilter(Actions.ACCOMPANY_BUY_NOT));
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(accompanyBuyNotReceiver);
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCyclePause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleStop();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        STACK.activities.remove(this);
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleDestroy();
        }
    }

    @Override
    public String getResourceString(int strId) {
        return getResources().getString(strId);
    }

    @Override
    public String getResourceString(int strId, Object... arge) {
        return getResources().getString(strId, arge);
    }

    @Override
    public Drawable getResourceDrawable(int id) {
        return ContextCompat.getDrawable(this, id);
    }

    @Override
    public int getResourceColor(int id) {
        return ContextCompat.getColor(this, id);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
