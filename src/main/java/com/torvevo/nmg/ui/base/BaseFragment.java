/*
 * Gives every screen fragment the same lifecycle. onAttach caches the context and host activity,
 * onCreateView builds the view through xUtils injection, and onActivityCreated then calls the
 * three abstract hooks in a fixed order. Subclasses share one progress dialog through showDialog
 * and dismissDialog, and onDestroyView closes it. The toast and resource helpers read the cached
 * context.
 */
package com.torvevo.nmg.ui.base;

import com.torvevo.nmg.utils.ImageLoaderInterface;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.xutils.x;

/**
 * Base of the app's fragments: the view comes from @ContentView (or an overriding onCreateView),
 * then initView, obtainData and initEvent run once the host activity is created.
 */
public abstract class BaseFragment extends Fragment implements IBaseFragment, ImageLoaderInterface {

    protected Context context;
    protected AppCompatActivity mActivity;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        this.mActivity = (AppCompatActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils reads the subclass's @ContentView layout, inflates it into the container and
        // fills its @ViewInject fields, so those fields are ready by the time initView runs.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are set up before data is requested, and listeners come last, so data callbacks
        // and events can rely on initialised views.
        initView();
        obtainData();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void obtainData();

    protected abstract void initEvent();

    /**
     * Shows a progress dialog with the message, or updates the one already showing.
     */
    public void showDialog(String msg) {
        // A dialog that is already showing only has its text changed, so repeated calls never
        // stack dialogs; with a null context nothing is shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
        } else if (context != null) {
            progressDialog = ProgressDialog.show(context, "", msg);
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Closing the dialog before the view goes keeps it from outliving the screen that opened
        // it.
        dismissDialog();
        super.onDestroyView();
    }

    public void showToast(String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows text in place of the list while it has no rows (the older screens' empty state).
     */
    protected void setEmptyView(ListView listView, String text) {
        // A second call finds the TextView that the first call installed and only changes its
        // text.
        if (listView.getEmptyView() instanceof TextView) {
            ((TextView) listView.getEmptyView()).setText(text);
            return;
        }
        // The new view is added to the list's parent, which must be a ViewGroup, and fills it so
        // the centred text shows where the rows would be.
        TextView empty = new TextView(listView.getContext());
        empty.setText(text);
        empty.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(empty, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(empty);
    }

    protected void p(String msg) {
        // The tag is the runtime subclass's simple name, so each screen's messages can be filtered
        // separately.
        Log.d(getClass().getSimpleName(), msg);
    }

    @Override
    public String getResourceString(int strId) {
        return getResources().getString(strId);
    }

    @Override
    public Drawable getResourceDrawable(int id) {
        // This and getResourceColor resolve through the cached context, so they need the fragment
        // attached; getResourceString goes through getResources instead.
        return ContextCompat.getDrawable(context, id);
    }

    @Override
    public int getResourceColor(int id) {
        return ContextCompat.getColor(context, id);
    }
}
