/*
 * Exercises InvisibleActivity's permission flow, in which a callback set through CallbackProvider
 * receives one Boolean per request. askAndAnswer starts the activity with a semicolon-joined
 * permission list, reads the request the activity made and answers every permission the same way.
 * The results list is shared across the calls in a test, so the order of the calls sets the
 * expected list. A denial reported as permanent starts the app's settings page instead of
 * reporting. A return from that page reports the new state.
 */
package com.zenriro.runtimepermissions.activity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import runtime.permission.core.util.CallbackProvider;
import runtime.permission.core.util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class InvisibleActivityTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    /**
     * Two permissions joined by ';', the form the permission extra takes.
     */
    private static final String BOTH = Manifest.permission.READ_CONTACTS + ";" + AUDIO;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Boolean> results = new ArrayList<>();

    /** Registers a callback and starts the activity as a caller does, then answers as the system. */
    private ActivityController<InvisibleActivity> askAndAnswer(String permissions, int answer) {
        // results::add records each reported Boolean in call order.
        CallbackProvider.setCallback(results::add);
        ActivityController<InvisibleActivity> controller = Robolectric.buildActivity(InvisibleActivity.class,
                new Intent(app, InvisibleActivity.class).putExtra("permission", permissions)).setup();
        // This is the request the activity sent during setup; its request code and permission
        // array are echoed back unchanged.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        int[] answers = new int[request.requestedPermissions.length];
        Arrays.fill(answers, answer);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        return controller;
    }

    @Test
    public void grantsAndDenialsReportOneResultEach() {
        // CAMERA is granted beforehand, so a granted answer reports true.
        shadowOf(app).grantPermissions(CAMERA);
        assertTrue(askAndAnswer(CAMERA, PERMISSION_GRANTED).get().isFinishing());
        // The two denials differ only in whether a rationale can be shown for RECORD_AUDIO; each
        // reports false and finishes.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(AUDIO, true);
        assertTrue(askAndAnswer(BOTH, PERMISSION_DENIED).get().isFinishing());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(AUDIO, false);
        assertTrue(askAndAnswer(BOTH, PERMISSION_DENIED).get().isFinishing());
        assertEquals(6, PrefsStore.getInt(app, "version_code", 0));
        assertEquals(Arrays.asList(true, false, false), results);

        // A later permanent denial sends the user to this app's settings page and waits.
        ActivityController<InvisibleActivity> controller = askAndAnswer(BOTH, PERMISSION_DENIED);
        // This fourth denial starts the app's details settings instead of reporting, so results
        // stays at three and the activity stays open.
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.unlock.clock", settings.getDataString());
        assertFalse(controller.get().isFinishing());
        assertEquals(3, results.size());

        // Back from settings with one of the two permissions now granted.
        shadowOf(app).grantPermissions(AUDIO);
        // Going through pause, stop and restart makes the activity check again; with one of the
        // two now granted it reports true and finishes.
        controller.pause().stop().restart();
        assertTrue(controller.get().isFinishing());
        assertEquals(Arrays.asList(true, false, false, true), results);
    }
}
