/*
 * Shared base for the main-screen tests. launchMain signs in user 10001 and builds MainActivity
 * through Robolectric, keeping the controller so tests can send new intents. dialogWith locates a
 * showing dialog by text on it.
 */
package com.valdania.pedometer.main;

import android.app.Dialog;
import android.content.Intent;

import com.valdania.pedometer.AppTestBase;
import com.valdania.pedometer.start.AppStart;
import com.valdania.pedometer.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity as the signed-in app opens it, and the dialogs it shows. */
abstract class MainTestBase extends AppTestBase {
    ActivityController<MainActivity> controller;

    MainActivity launchMain() {
        signIn("10001", "union_walker_001");
        // setup runs the activity through create, start and resume, leaving it visible for the
        // tests.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        return controller.get();
    }

    /** The showing dialog that has the text on it, or null. */
    static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, so isShowing filters them out; when two
            // showing dialogs carry the text, the first in the list wins.
            if (dialog.isShowing() && AppStart.visibleTexts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }
}
