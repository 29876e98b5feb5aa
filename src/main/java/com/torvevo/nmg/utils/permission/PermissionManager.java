/*
 * Requests runtime permissions for a FragmentActivity and reports one combined result. If every
 * permission is already granted, the callback fires at once. Otherwise a shared, headless
 * RequestFragment, found by tag or added on the spot, stores the callback under a rotating request
 * code, asks only for the missing permissions, and on the result picks granted, denied or
 * denied-with-never-ask.
 */
package com.torvevo.nmg.utils.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：通过挂在 Activity 上的无界面 Fragment 接收结果，多个权限合并为一次回调
 */
public class PermissionManager {

    /**
     * The same string is the fragment tag, so one RequestFragment per activity is found and
     * reused.
     */
    private static final String TAG = "PermissionManager";
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void requestEachCombined(FragmentActivity activity, PermissionCallBack callBack, String... permissions) {
        // The callback name lists every requested permission, including those already granted.
        String name = TextUtils.join(", ", permissions);
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onGranted(name);
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment before request() calls requestPermissions on it.
            // Allowing state loss avoids an exception when the commit comes after the activity's
            // state has been saved.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.request(missing.toArray(new String[0]), name, callBack);
    }

    public static class RequestFragment extends Fragment {

        /**
         * Pending callbacks and names are kept by request code until their result arrives.
         */
        private final SparseArray<PermissionCallBack> callBacks = new SparseArray<>();
        private final SparseArray<String> names = new SparseArray<>();
        private int nextCode = 1;

        void request(String[] permissions, String name, PermissionCallBack callBack) {
            int code = nextCode;
            // Codes run from 1 to 255 and wrap: 255 % 255 + 1 = 1.
            nextCode = nextCode % 255 + 1;
            callBacks.put(code, callBack);
            names.put(code, name);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            PermissionCallBack callBack = callBacks.get(requestCode);
            String name = names.get(requestCode);
            callBacks.remove(requestCode);
            names.remove(requestCode);
            // A code with no stored callback is dropped after clean-up.
            if (callBack == null) return;
            // An empty result array counts as not granted.
            boolean granted = grantResults.length > 0, rationale = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // If any denied permission may still be explained and asked again, the result
                    // is onDenied. Only when none of them can is it onDeniedWithNeverAsk.
                    rationale |= ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]);
                }
            }
            if (granted) {
                callBack.onGranted(name);
            } else if (rationale) {
                callBack.onDenied(name);
            } else {
                callBack.onDeniedWithNeverAsk(name);
            }
        }
    }
}
