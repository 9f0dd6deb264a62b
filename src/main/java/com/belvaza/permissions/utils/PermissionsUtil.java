/*
 * Checks runtime permissions and requests them through a Fragment that has no view.
 * requestPermissions attaches the fragment, its onStart sends the system request, and its result
 * handler reports all-or-nothing to the listener and then removes the fragment.
 */
package com.belvaza.permissions.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：检查，以及申请后把结果交给PermissionListener
 */
public class PermissionsUtil {

    /**
     * Sent with the request; the result handler does not compare it.
     */
    private static final int REQUEST_CODE = 0x70;

    public interface PermissionListener {
        void permissionGranted(String[] permissions);

        void permissionDenied(String[] permissions);
    }

    /**
     * Returns true for an empty array; stops at the first permission that is not granted.
     */
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 由一个不显示的Fragment申请，它收到结果后回调listener
     */
    public static void requestPermissions(Activity activity, PermissionListener listener, String[] permissions) {
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
                // Cleared after the first request so a later onStart, such as after the system
                // dialog closes, does not ask again.
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty grantResults counts as denied; a single denial among several also denies
            // all.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (listener != null) {
                if (granted) {
                    listener.permissionGranted(permissions);
                } else {
                    listener.permissionDenied(permissions);
                }
            }
            // Removes itself once the answer is delivered.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
