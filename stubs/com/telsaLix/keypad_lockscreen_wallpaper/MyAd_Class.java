// Stand-in for the ad service, which can't be had here: it loads and shows no ad.
package com.telsaLix.keypad_lockscreen_wallpaper;

import android.app.Activity;

/**
 * Both methods return immediately, ignoring the activity.
 */
public class MyAd_Class {

    public static void LoadinterstitalAd(Activity activity) {
    }

    public static void AdShow(Activity activity) {
    }
}
