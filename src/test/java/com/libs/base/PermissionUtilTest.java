/*
 * Asks the permission helper for two permissions together on one Robolectric activity, then hands
 * it an answer in which only the second is denied. The test checks that the request reached the
 * activity with code 5 and that a single denial among the results runs onDenied rather than
 * onGranted.
 */
package com.libs.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The permission helper's requests (as the photo page asks camera and storage together): the answer the user gives
 * decides which of the request's callbacks runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    @Test
    public void aTwoPermissionRequestWithTheSecondDeniedRunsOnDenied() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array, because the anonymous callback can only write to an effectively final
        // local; it stays null if neither callback runs.
        final String[] answer = new String[1];
        PermissionUtil util = new PermissionUtil();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        util.requestPermission(page, asked[0], asked[1], 5, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                answer[0] = "granted";
            }

            @Override
            public void onDenied() {
                answer[0] = "denied";
            }
        });
        assertEquals(5, shadowOf(page).getLastRequestedPermission().requestCode);

        util.onRequestPermissionsResult(5, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("denied", answer[0]);
    }
}
