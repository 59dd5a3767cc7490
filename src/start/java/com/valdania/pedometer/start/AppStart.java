/*
 * Drives one launch of the app under Robolectric and reports what ends up on screen. main passes
 * the screenshot path into the JUnit run through a system property, and reruns the test as the
 * Legacy subclass if the native-graphics run fails. The start test grants permissions and launches
 * the launcher activity. settle then runs the looper and follows each activity the app starts, and
 * visibleTexts walks the view tree for the printout. The helpers are static so the tests in
 * AppTestBase reuse them.
 */
package com.valdania.pedometer.start;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdania.pedometer.stub.StubServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start in its host, Robolectric: the stub servers up, the manifest's permissions
 * granted as a user grants them, the launcher activity launched and the main looper run until the
 * screen settles (activities it starts are started in turn). Prints the activity that shows, its
 * visible texts and any toast or dialog, and writes a PNG screenshot.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    public static void main(String[] args) {
        // A system property reaches the test, which runs in Robolectric's own class loader.
        System.setProperty("start.screenshot", args.length > 0 ? args[0] : "start-screen.png");
        // JUnitCore honours the RunWith annotation, so start runs inside Robolectric's emulated
        // Android environment, not in the JVM that called main.
        Result result = new JUnitCore().run(AppStart.class);
        if (!result.wasSuccessful()) {
            // Where Robolectric's native graphics finds no library for the machine, the screen is
            // drawn by its legacy graphics instead, and the screenshot comes out blank.
            result = new JUnitCore().run(Legacy.class);
        }
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exit code 0 only when the last run, native or legacy, passed; the failures printed are
        // those of that last run, since result is reassigned.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Started before the launch so that requests made during the activity's setup and during
        // settle have somewhere to go.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions(app);
        // The intent for the manifest's launcher activity; launch loads the class from the
        // component this intent names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // 5000 ms of looper clock, run as 50 steps of 100 ms each.
        Activity activity = settle(launch(launch), 5000);
        System.out.println("Activity: " + activity.getClass().getName());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  text: " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one recorded, so only one still showing is
        // printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + visibleTexts(dialog.getWindow().getDecorView()));
        }
        View root = activity.getWindow().getDecorView();
        // The qualifiers give a 360dp by 640dp screen at xhdpi, a scale of 2, so a full-screen
        // decor view yields a 720 by 1280 pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Same default as main, for a run that starts this test without going through main.
        String screenshot = System.getProperty("start.screenshot", "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + screenshot);
    }

    /** The start with Robolectric's legacy graphics. */
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public static class Legacy extends AppStart {
    }

    /** Grants every permission the manifest asks for, as a user does at the prompt. */
    public static void grantPermissions(Application app) throws Exception {
        // GET_PERMISSIONS is required for requestedPermissions to be filled from the manifest's
        // uses-permission entries.
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(requested);
    }

    /** Creates, starts, resumes and shows the activity the intent names. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component: without one this line throws NullPointerException, and
        // asSubclass throws ClassCastException for a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible in order, the full sequence to
        // an activity on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper for the given time of its clock, in 100 ms steps with a short real
     * pause each so that network answers arrive; each activity started meanwhile is launched and
     * becomes the current one. Returns the activity in front at the end.
     */
    public static Activity settle(Activity current, long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The step is always 100, so a length that is not a multiple rounds up: 250 gives three
        // steps, at 0, 100 and 200.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // The 20 ms real pause lets network threads, which the looper clock does not drive,
            // post their answers for the next step to run.
            Thread.sleep(20);
            // getNextStartedActivity consumes one recorded start per step. Only an intent for the
            // app's own package is launched; one for another app is dropped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                // The previous activity is not finished here; it just stops being the one
                // returned.
                current = launch(next);
            }
        }
        return current;
    }

    /** The texts of the shown TextViews under the view, in drawing order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are skipped, and isShown requires the view and every ancestor to be visible.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first by child index, so a subtree's texts are all listed before the next
            // sibling's.
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
