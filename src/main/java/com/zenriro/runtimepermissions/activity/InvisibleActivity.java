/*
 * Requests the ';'-separated permissions named in the "permission" extra and reports one boolean
 * through the callback from CallbackProvider. A single grant counts as success. A denial that can
 * still show a rationale, or an empty result, reports false. After the first permanent denial, the
 * stored "version_code" value is raised to 6. From then on a permanent denial opens the app's
 * settings instead, and onRestart reports whether any permission is now granted.
 */
package com.zenriro.runtimepermissions.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import runtime.permission.core.callback.PermissionCallback;
import runtime.permission.core.util.CallbackProvider;
import runtime.permission.core.util.PrefsStore;

public class InvisibleActivity extends AppCompatActivity {

    //备份权限名称
    private String permissionNames;
    /**
     * Fetched again in every callback, so the result goes to whatever callback the provider holds
     * at that moment.
     */
    private PermissionCallback callback;

    /**
     * True as soon as one of the ';'-separated permissions is granted; false only if none is.
     */
    private boolean hasAnyPermission(Context context, String permissions) {
        // Each ';'-separated name is checked separately. For example, "A;B" returns true if only B
        // is granted.
        String[] distinctPermissions = permissions.split(";");

        for (String permission : distinctPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }

    /**
     * 跳转到应用系统设置界面
     */
    private void openAppSettings() {
        // Opens the system details screen for this package; the activity stays alive so onRestart
        // can run when the user comes back.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        this.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //备份权限名称
        permissionNames = this.getIntent().getStringExtra("permission");
        // The request code 1998 links this request to the check in onRequestPermissionsResult.
        callback = CallbackProvider.getCallback();

        //动态申请授权
        ActivityCompat.requestPermissions(this, permissionNames.split(";"), 1998);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        callback = CallbackProvider.getCallback();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are ignored, and the activity stays open.
        if (requestCode == 1998) {

            // One granted permission counts as success. An empty result array, as from a cancelled
            // request, is reported as false below, as when a rationale may still be shown.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    if (callback != null) {
                        callback.onResult(true);
                    }

                    this.finish();
                    return;
                }
            }

            // A true value means at least one permission was denied but the system may still ask
            // again.
            boolean isShouldShow = false;

            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    isShouldShow = true;
                    break;
                }
            }

            if (isShouldShow || grantResults.length == 0) {
                if (callback != null) {
                    callback.onResult(false);
                }

                this.finish();

            } else {
                // Report the first permanent denial to the caller; open the settings screen afterwards
                final int deniedCount = PrefsStore.getInt(this, "version_code", 0);
                // Below 6 means this is the first permanent denial on record. Once 6 is stored,
                // later permanent denials skip this branch.
                if (deniedCount < 6) {
                    PrefsStore.putInt(this, "version_code", 6);
                    if (callback != null) {
                        callback.onResult(false);
                    }

                    this.finish();
                    return;
                }

                // This branch doesn't finish; onRestart reports the outcome after the user returns
                // from settings.
                this.openAppSettings();
            }

        }
    }

    @Override
    protected void onRestart() {
        // Reached after returning from the settings screen. It reports whether any of the saved
        // permissions is granted now, then finishes.
        super.onRestart();

        //检查权限是否已经允许
        callback = CallbackProvider.getCallback();
        callback.onResult(hasAnyPermission(this, permissionNames));
        this.finish();
    }

}
