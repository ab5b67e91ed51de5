/*
 * Launches the app's launcher activity under Robolectric on a 360×640 dp xhdpi screen, prints the
 * visible text of its view tree and renders it to a PNG. The start method resolves the launch
 * intent, drives the activity through setup and drains the main looper. It then draws the decor
 * view into a bitmap. If a dialog is showing, its window is printed and painted centred over a
 * dimmed screen before the file is written. The print helper walks the views depth first.
 */
package com.selvario.quranqibla;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test: `mvn -q test -Dtest=StartApp` starts the launcher activity as a
 * phone does, prints what the screen shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher component's class name is loaded by reflection and narrowed to Activity, so
        // a launcher that is not an Activity fails here with ClassCastException.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // Work posted during setup, such as dialogs shown after create, only runs once the paused
        // main looper is drained, so printing before this step would miss it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Application: " + context.getClass().getName());
        System.out.println("Screen: " + type.getSimpleName() + " (title: " + activity.getTitle() + ")");
        View screen = activity.getWindow().getDecorView();
        print(screen, "  ");
        // At xhdpi, two pixels per dp, the 360×640 dp screen gives a bitmap of about 720×1280; the
        // decor view's laid-out size sets the exact pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            View window = dialog.getWindow().getDecorView();
            print(window, "  ");
            // Alpha 128 of 255 lays a half-transparent black over the screen before the dialog is
            // painted on top.
            canvas.drawARGB(128, 0, 0, 0);
            // Centres the dialog: a 720 px screen and a 600 px dialog give a left offset of (720 −
            // 600) / 2 = 60.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children, and every printed line
        // shares the one indent, so the output is flat.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
