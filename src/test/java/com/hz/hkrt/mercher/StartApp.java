/*
 * Walks the app's start screens in order: each screen is built from the intent the previous one
 * started, recorded by show(), has its consent dialog accepted if one is showing, and is then
 * polled until it starts another screen or finishes. show() prints the texts gathered by
 * collectTexts() and draws the same view tree into the PNG.
 */
package com.hz.hkrt.mercher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README), not a test of the suite: runs the app from the manifest's launcher
 * entry against the replacement server, accepts the consent dialog as a user would, and follows
 * the screens the app opens. For each it prints the activity's name and visible texts and writes
 * target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void server() {
        // Runs once before the test, so the server is up before any screen makes its first
        // request; the printed value is the server's address.
        System.out.println("server: " + TestSupport.startServer());
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        int n = 0;
        // n counts recorded screens, and the cap of six stops an app that keeps starting screens.
        while (intent != null && n < 6) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // An always-true condition makes waitFor idle the main looper exactly once, so work
            // the screen posted, such as showing a dialog, runs before the snapshot.
            TestSupport.waitFor(() -> true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            show(++n, activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            // The latest dialog may belong to an earlier screen; isShowing() filters out one that
            // was already dismissed.
            if (dialog != null && dialog.isShowing()) {
                show(n, activity.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
                View agree = dialog.findViewById(R.id.tv_yes_agree);
                if (agree != null) {
                    agree.performClick();
                }
            }
            Intent next = null;
            long end = System.currentTimeMillis() + 10_000;
            // The loop ends on a started intent, a finishing screen or ten seconds of real time;
            // the short sleep gives background HTTP threads time to post their answers.
            while (next == null && !activity.isFinishing() && System.currentTimeMillis() < end) {
                TestSupport.waitFor(() -> true);
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(50);
            }
            // A screen that finished may already have queued its successor during the last idle,
            // so the queue is read once more.
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            intent = next;
        }
    }

    private static void show(int n, String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + n + ": " + name + " " + texts);
        // createBitmap rejects a zero size, so a view that was never laid out gives a 1x1 image
        // instead of an exception.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The first screen, for example, is written as 01-SplashActivity.png, and its dialog as
        // 01-SplashActivity-dialog.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", n, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown() is false when the view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
