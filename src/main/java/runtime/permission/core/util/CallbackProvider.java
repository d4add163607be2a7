package runtime.permission.core.util;

import runtime.permission.core.callback.PermissionCallback;

/**
 * Holds the callback a caller registers before starting InvisibleActivity.
 */
public class CallbackProvider {
    private static PermissionCallback callback;

    public static PermissionCallback getCallback() {
        return callback;
    }

    public static void setCallback(PermissionCallback permissionCallback) {
        callback = permissionCallback;
    }
}
