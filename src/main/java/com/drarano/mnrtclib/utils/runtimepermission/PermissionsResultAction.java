/*
 * Callbacks that PermissionsManager fires once for each pending request when it settles.
 */
package com.drarano.mnrtclib.utils.runtimepermission;

/**
 * 权限申请结果：全部授予时 onGranted，任一被拒时 onDenied（只回调一次）
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
