package runtime.permission.core.callback;

/**
 * Implemented by the caller of InvisibleActivity, which reports here whether the permissions were
 * granted.
 */
public interface PermissionCallback {
    void onResult(boolean granted);
}
