/*
 * Walks the app's start-up chain one activity at a time and ends when an activity starts nothing
 * more, or starts an intent with no explicit component. Each activity is built through the full
 * Robolectric lifecycle, the main looper runs 3.1 s of its clock so timed hand-offs fire, and only
 * then is the screen drawn and the next intent read.
 */
package com.pelnemex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the program: the manifest's launcher activity, then each activity it hands over to, and
 * saves what each shows as target/screens/&lt;Activity&gt;.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(SdkTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException, ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null && intent.getComponent() != null) {
            // Loaded through the application's class loader so the class comes from the
            // Robolectric sandbox; asSubclass throws ClassCastException if the named component is
            // not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName(), true,
                    context.getClassLoader()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            save(activity);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Draws the decor view at its laid-out size into an ARGB bitmap; the relative path resolves
     * against the JVM's working directory, and mkdirs creates target/screens on first use.
     */
    private static void save(Activity activity) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
