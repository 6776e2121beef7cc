/*
 * Resolves the launcher activities through the package manager, so their set and order follow the
 * manifest, and drives each one through setup before walking its view tree. Robolectric records
 * every dialog ever shown, so only those still showing are printed. Each is then dismissed so that
 * later activities do not list it again.
 */
package com.telsaLix.keypad_lockscreen_wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, not a test: it asserts nothing. Run by `mvn -q test -Dtest=Start`,
 * it starts each MAIN/LAUNCHER activity that the manifest declares, found as a launcher finds it,
 * and prints its class and the texts that its screen and its open dialogs show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            String name = info.activityInfo.name;
            Intent intent = new Intent(launcher).setClassName(context, name);
            // The unchecked cast holds because only activities answer a launcher intent; setup
            // runs through resume, so dialogs opened at start are already showing.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent)
                    .setup().get();
            System.out.println(name);
            print(activity.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    print(dialog.getWindow().getDecorView());
                    dialog.dismiss();
                }
            }
        }
    }

    private static void print(View view) {
        // Only visible TextViews with text are printed, and buttons count because they are
        // TextViews; the walk is depth first, in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
