/*
 * Runs a permission check as a separate screen and reports the outcome through the activity
 * result. A caller uses startForResult with the permission names, and the screen reads them back
 * from the intent extra. On each resume it either requests the missing permissions or finishes at
 * once with PERMISSIONS_GRANTED. A denial shows a prompt that either finishes with
 * PERMISSIONS_DENIED or opens the app's settings page. The isRequireCheck flag is shared between
 * the result callback and onResume, and it stops the resume that follows a denial from asking
 * again straight away.
 */
package com.sy4399.hl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

public class PermissionsActivity extends Activity {
	
    /**
     * Passed to requestPermissions and checked again in onRequestPermissionsResult; a result with
     * any other code is treated like a denial.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String TAG = "FNSDKUnity";

    /**
     * Key for the String array of permission names; onCreate refuses to start without it.
     */
    private static final String EXTRA_PERMISSIONS = "com.sy4399.hl.extra_permission";

    private static final String PACKAGE_URL_SCHEME = "package:";

    // Not 0: a screen left with back finishes with RESULT_CANCELED (0), which is no grant.
    public static final int PERMISSIONS_GRANTED = Activity.RESULT_OK;
    public static final int PERMISSIONS_DENIED = 1;
    
    
    /**
     * The caller's onActivityResult receives requestCode with PERMISSIONS_GRANTED or
     * PERMISSIONS_DENIED, or with RESULT_CANCELED if the user backs out.
     */
    public static void startForResult(Activity activity, int requestCode,
            String... permissions) {
    	Log.i(TAG, "PermissionsActivity startForResult 1");
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
        Log.i(TAG, "PermissionsActivity startForResult 2");
    }
    
    
    /**
     * Returns true as soon as one permission is not granted. An empty array returns false, so the
     * screen finishes as granted.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String per : permissions) {
            if (checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra there is nothing to request, so the screen fails here instead of later
        // in onResume.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity no Intent or no EXTRA_PERMISSIONS");
        }
       
        isRequireCheck = true;
        Log.i(TAG, "PermissionsActivity onCreate 1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "PermissionsActivity onResume 1");
        // onRequestPermissionsResult runs before the resume that follows the system dialog. After
        // a denial the flag is false, so that resume only resets it and the missing-permission
        // prompt stays up instead of a new request. A later resume, such as returning from the
        // settings page, checks again.
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            Log.i(TAG, "PermissionsActivity onResume 2");
            if (lacksPermissions(permissions)) {
                Log.i(TAG, "PermissionsActivity onResume 3");
                requestPermissions(permissions);
            } else {
                Log.i(TAG, "PermissionsActivity onResume 4");
                allPermissionsGranted();
                Log.i(TAG, "PermissionsActivity onResume 5");
            }
        } else {
            isRequireCheck = true;
            Log.i(TAG, "PermissionsActivity onResume 6");
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void requestPermissions(String... permissions) {
        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }

    private void allPermissionsGranted() {
    	Log.i(TAG, "PermissionsActivity allPermissionsGranted 1");
        // Set before finish so the caller sees the grant in onActivityResult.
        setResult(PERMISSIONS_GRANTED);
        Log.i(TAG, "PermissionsActivity allPermissionsGranted 2");
        finish();
        Log.i(TAG, "PermissionsActivity allPermissionsGranted 3");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A matching code with every result granted finishes the screen; anything else goes to the
        // prompt.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty grantResults array passes this loop and counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private boolean isRequireCheck = false; 

    private void showMissingPermissionDialog() {
    	Log.i(TAG, "PermissionsActivity allPermissionsGranted 1");
        AlertDialog.Builder builder = new AlertDialog.Builder(PermissionsActivity.this);
        builder.setTitle("Hint");
        builder.setMessage("Detected not enough authority to the game, please reset the corresponding authority, or the game can not proceed properly.");

        builder.setNegativeButton("Leave", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                setResult(PERMISSIONS_DENIED);
                finish();
            }
        });

        // Opens settings without finishing; the check repeats in onResume when the user comes
        // back.
        builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            		
                startAppSettings();

            }
        });

        builder.show();
    }

    private void startAppSettings() {
    	Log.i(TAG, "PermissionsActivity startAppSettings 1");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI built from this app's own package name points the details screen at
        // this app.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }
    
}
