// Stand-in for anthonycr Grant's PermissionsResultAction: told when permissions are granted or one is denied.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
