package com.pelnotor.sunshine.weather.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.pelnotor.sunshine.weather.activity.MainActivity;
import com.pelnotor.sunshine.weather.constants.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for the runtime permissions of PERMISSIONS that are not granted yet, then stores in
 * Constant.PERMISSION_GAIN how many of them are granted (6 = all) and opens MainActivity.
 */
public class CheckPermissionsUitl {

    /**
     * The manifest declares the same six. READ_MEDIA_IMAGES lets the screenshot share read the
     * newest image from MediaStore on Android 13 and later.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES
    };

    private CheckPermissionsUitl() {

    }

    /**
     * The answer comes back through the activity's ActivityResultRegistry; with nothing left to
     * ask, it comes at once (posted to the main thread).
     */
    public static void checkAllPermissions(final Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "checkAllPermissions", new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher[0].unregister();
                        SharePreUtil.putInt(Constant.PERMISSION_GAIN, PERMISSIONS.length - denied.size()
                                + countGranted(result));
                        activity.startActivity(new Intent(activity, MainActivity.class));
                    }
                });
        launcher[0].launch(denied.toArray(new String[0]));
    }

    private static int countGranted(Map<String, Boolean> result) {
        int count = 0;
        for (Boolean granted : result.values()) {
            if (granted) {
                count++;
            }
        }
        return count;
    }
}
