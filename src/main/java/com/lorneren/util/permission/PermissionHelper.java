/*
 * Answers runtime permission requests through a callback. Each PermissionOps is checked against
 * the app's own pid and uid. If nothing is missing, or no Activity is at hand, the answer comes at
 * once. Otherwise a RequestFragment is added, which asks the system and reports back. Results are
 * always rebuilt from fresh permission checks, one per requested op, in request order.
 */
package com.lorneren.util.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks for runtime permissions: granted ones answer at once, the rest are asked through a headless
 * fragment on the activity, which answers when the user has chosen.
 */
public class PermissionHelper {
    /**
     * A shared instance that holds no state; all request state lives in each RequestFragment.
     */
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    public void requestPermission(Context context, PermissionOps ops, final IPermissionRequestCallback callback) {
        requestPermissions(context, Collections.singletonList(ops), new IMultiplePermissionsRequestCallback() {
            @Override
            public void onFinished(List<PermissionResult> results) {
                // The list always has exactly one entry here, built from the single op.
                callback.onFinished(results.get(0).getPermission(), results.get(0).isGranted());
            }
        });
    }

    public void requestPermissions(Context context, List<PermissionOps> opsList, IMultiplePermissionsRequestCallback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionOps ops : opsList) {
            if (!isGranted(context, ops.getPermission())) {
                missing.add(ops.getPermission());
            }
        }
        // A non-Activity context cannot host the fragment, so missing permissions are reported as
        // denied without asking.
        if (missing.isEmpty() || !(context instanceof Activity)) {
            List<PermissionResult> results = new ArrayList<>();
            for (PermissionOps ops : opsList) {
                results.add(new PermissionResult(ops.getPermission(), !missing.contains(ops.getPermission())));
            }
            callback.onFinished(results);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.opsList = opsList;
        // Only the missing permissions are asked for, but opsList is kept so the answer covers
        // every requested op.
        fragment.missing = missing.toArray(new String[0]);
        fragment.callback = callback;
        ((Activity) context).getFragmentManager().beginTransaction().add(fragment, "super_permission").commitAllowingStateLoss();
    }

    private static boolean isGranted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static class RequestFragment extends Fragment {
        List<PermissionOps> opsList;
        String[] missing;
        IMultiplePermissionsRequestCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment rebuilt by the system after recreation has none of these fields set, so
            // it asks nothing.
            if (missing == null) {
                return;
            }
            // Request code 1 is the only one used, and the result handler does not check it.
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself first, so each request leaves no fragment behind on the
            // activity.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<PermissionResult> results = new ArrayList<>();
            for (PermissionOps ops : opsList) {
                // Every op is checked again instead of reading grantResults, so ops that were
                // granted before the request also read true.
                results.add(new PermissionResult(ops.getPermission(),
                        isGranted(getActivity(), ops.getPermission())));
            }
            callback.onFinished(results);
        }
    }
}
