/*
 * Runtime permission helper shared through one eagerly created instance.
 * requestPermissionsIfNecessaryForResult finds the permissions not yet granted and answers at once
 * when there are none. Otherwise it records the callback with that missing list in mPending and
 * asks the fragment to request only those permissions. The host must forward the system result to
 * notifyPermissionsChange, which strikes granted permissions from each pending entry and, once an
 * entry is settled, removes it and fires its callback. Both methods are synchronized on the
 * instance, so mPending is changed only under that lock.
 */
package com.drarano.mnrtclib.utils.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 运行时权限申请：缺少的权限向系统申请，结果由 onRequestPermissionsResult 转给 notifyPermissionsChange，
 * 再回调给等待中的 PermissionsResultAction
 */
public class PermissionsManager {

    /**
     * Request code handed to requestPermissions; the system returns it with the result, so the
     * forwarding code can tell these results apart.
     */
    public static final int REQUEST_CODE = 0x4d4e;

    private static final PermissionsManager instance = new PermissionsManager();

    //等待结果的申请：回调与它仍缺少的权限
    private final List<Pending> mPending = new ArrayList<>();

    private static class Pending {
        PermissionsResultAction action;
        List<String> missing;

        Pending(PermissionsResultAction action, List<String> missing) {
            this.action = action;
            this.missing = missing;
        }
    }

    public static PermissionsManager getInstance() {
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is not granted; an empty array returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已全部授予时立即 onGranted；否则只申请缺少的权限
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(fragment.getActivity(), permission)) {
                missing.add(permission);
            }
        }
        // When nothing is missing, including for an empty array, onGranted runs now and nothing is
        // recorded. A null action is accepted and then nothing is called.
        if (missing.isEmpty()) {
            if (action != null) action.onGranted();
            return;
        }
        // Example: asked for CAMERA and RECORD_AUDIO with CAMERA already granted, the entry waits
        // on [RECORD_AUDIO] and only that permission is requested.
        mPending.add(new Pending(action, missing));
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 系统返回的授权结果：被拒的权限回调 onDenied，某个申请缺少的权限都已授予时回调 onGranted
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        Iterator<Pending> iterator = mPending.iterator();
        while (iterator.hasNext()) {
            Pending pending = iterator.next();
            String denied = null;
            // Reads only as far as the shorter of the two arrays and skips permissions this entry
            // is not waiting on, so one result can settle several entries that share a permission.
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                if (!pending.missing.contains(permissions[i])) continue;
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    pending.missing.remove(permissions[i]);
                } else if (denied == null) {
                    denied = permissions[i];
                }
            }
            // A denial outweighs grants in the same result: with missing [A, B], A granted and B
            // denied, A is struck but onDenied(B) fires. An entry with permissions still
            // outstanding and none denied stays in mPending.
            if (denied != null) {
                iterator.remove();
                if (pending.action != null) pending.action.onDenied(denied);
            } else if (pending.missing.isEmpty()) {
                iterator.remove();
                if (pending.action != null) pending.action.onGranted();
            }
        }
    }
}
