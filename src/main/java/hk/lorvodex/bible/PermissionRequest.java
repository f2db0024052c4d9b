/*
 * Checks whether the app holds every permission in PERMISSIONS, which here is only external
 * storage writing. checkPermissions also asks for any missing ones using request code 1. The
 * answer arrives later in the activity's permission result callback, so a false return means
 * "asked", not "denied". hasAllPermissions only checks and never prompts.
 */
package hk.lorvodex.bible;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
	/**
	 * The code the activity's permission result callback receives for this request.
	 */
	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
	
	private static final String[] PERMISSIONS = {
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	
	public static boolean checkPermissions(Activity context) {
	    int result;
	    List<String> listPermissionsNeeded = new ArrayList<>();
	    for (String p:PERMISSIONS) {
	        result = ContextCompat.checkSelfPermission(context, p);
	        if (result != PackageManager.PERMISSION_GRANTED) {
	            listPermissionsNeeded.add(p);
	        }
	    }
	    // True only when every listed permission is already granted; otherwise the missing ones
	    // are requested in one dialog.
	    if (!listPermissionsNeeded.isEmpty()) {
	        ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
	        return false;
	    }
	    return true;
	}
	
	public static boolean hasAllPermissions(Activity context) {
	    int result;
	    boolean res = true;
	    for (String p:PERMISSIONS) {
	        result = ContextCompat.checkSelfPermission(context, p);
	        if (result != PackageManager.PERMISSION_GRANTED) {
	            res = false;
	        }
	    }
	    return res;
	}
}
