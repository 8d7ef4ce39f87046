package cc.sylerel.framework.permissions;

/** Told the outcome of PermissionFragmentActivity.request. */
public interface PermissionCallback {
    void permissionGranted();

    void permissionDenied();

    void permissionNeverAskAgain();
}
