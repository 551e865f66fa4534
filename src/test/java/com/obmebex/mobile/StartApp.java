package com.obmebex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Starts the app as Android does, for the README's start command (it is no test of the suite: its
 * name does not end in "Test", so only `-Dtest=StartApp` runs it). It starts the back-end stand-in,
 * lets Robolectric create the manifest's Application and then the launcher activity, signs in
 * through the form with -Dstartapp.email / -Dstartapp.password (the seeded user by default; an
 * empty e-mail stops at the form), follows the screens the app opens, then saves a PNG of the last
 * screen (-Dstartapp.png, default target/start-screen.png) and prints its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        JvmAndroidKeyStore.install();
        StubServer server = StandIn.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The manifest's permissions are normal ones, which Android grants at install.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = open(launch);

            String email = System.getProperty("startapp.email", "ana@acme.example");
            String password = System.getProperty("startapp.password", "monitor-2026");
            EditText emailField = screen.findViewById(R.id.login_email);
            if (!email.isEmpty() && emailField != null && emailField.isShown()) {
                emailField.setText(email);
                ((EditText) screen.findViewById(R.id.login_password)).setText(password);
                screen.findViewById(R.id.login_button).performClick();
            }
            for (Intent next = nextStarted(20000); next != null; next = nextStarted(3000)) {
                screen = open(next);
            }
            settle(3000);

            File png = new File(System.getProperty("startapp.png", "target/start-screen.png"));
            save(screen.getWindow().getDecorView(), png);
            System.out.println("== screen: " + screen.getClass().getName() + " (" + png.getAbsolutePath() + ")");
            printText(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app starts, or null after the timeout (the back-end calls run meanwhile). */
    private static Intent nextStarted(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void save(View view, File png) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The text of the views on screen (not those of pager pages off screen). */
    private static void printText(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
