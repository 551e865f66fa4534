/*
 * Runs the app under Robolectric with native graphics from launch to its last screen, creating
 * each activity from the intents the app starts. After the server session starts, a push token may
 * be fed to the messaging service, and the launch intent's activity is built. The sign-in form is
 * filled only when its e-mail field exists and is shown. A loop then builds each next started
 * activity until none arrives within the wait. Finally the last activity's window is drawn into a
 * bitmap, written as a PNG, and its visible text printed.
 */
package com.obmebex.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obmebex.mobile.service.MessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.contentstream.StreamSession;

/**
 * Starts the app as Android does, for the README's start command (it is no test of the suite: its
 * name does not end in "Test", so only `-Dtest=StartApp` runs it). It starts the back-end stand-in,
 * lets Robolectric create the manifest's Application, hands the app's messaging service a push
 * token as Firebase does after install (-Dstartapp.pushToken, empty for none), then opens the
 * launcher activity, signs in through the form with -Dstartapp.email / -Dstartapp.password (the
 * seeded user by default; an empty e-mail stops at the form), follows the screens the app opens,
 * then saves a PNG of the last screen (-Dstartapp.png, default target/start-screen.png) and prints
 * its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StreamSession session = new StreamSession(false);
        try {
            // An empty property skips the token; when the property is unset, a fixed default token
            // is used.
            String pushToken = System.getProperty("startapp.pushToken", "startapp-push-token");
            if (!pushToken.isEmpty()) {
                // The service is created through Robolectric, so onNewToken runs on a created
                // service.
                Robolectric.buildService(MessagingService.class).create().get().onNewToken(pushToken);
            }
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // open builds and sets up the activity named by the launch intent's component.
            Activity screen = open(launch);

            String email = System.getProperty("startapp.email", "ana@acme.example");
            String password = System.getProperty("startapp.password", "monitor-2026");
            EditText emailField = screen.findViewById(R.id.login_email);
            // The form is filled only if this screen shows it, so a screen that skipped sign-in is
            // left alone.
            if (!email.isEmpty() && emailField != null && emailField.isShown()) {
                emailField.setText(email);
                ((EditText) screen.findViewById(R.id.login_password)).setText(password);
                screen.findViewById(R.id.login_button).performClick();
            }
            // The first wait is longer, 20000, to cover sign-in; later ones use 3000. The loop
            // ends at the first wait that returns null. Each opened activity replaces the screen
            // kept for the picture.
            for (Intent next = StreamSession.nextStarted(20000); next != null; next = StreamSession.nextStarted(3000)) {
                screen = open(next);
            }
            // A condition that never holds turns this into a plain wait with a limit of 3000
            // before drawing.
            StreamSession.await(() -> false, 3000);

            File png = new File(System.getProperty("startapp.png", "target/start-screen.png"));
            save(screen.getWindow().getDecorView(), png);
            System.out.println("== screen: " + screen.getClass().getName() + " (" + png.getAbsolutePath() + ")");
            printText(screen.getWindow().getDecorView());
        } finally {
            // Stops the server session even when a step above throws.
            session.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component. For an implicit intent getComponent returns null and this
        // throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(View view, File png) throws Exception {
        // A window never laid out has zero size, which createBitmap rejects, so it gets a 1080 by
        // 1920 layout first.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Using the absolute file gives a relative path, like the default, a parent directory to
        // create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The text of the views on screen (not those of pager pages off screen). */
    private static void printText(View view) {
        // Returning here also stops the recursion, so no children of a hidden group are visited.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) {
                // Empty text falls back to the hint, so empty input fields still print their
                // prompt.
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the printed lines follow the view tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
