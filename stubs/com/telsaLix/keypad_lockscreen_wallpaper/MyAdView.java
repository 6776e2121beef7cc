// Stand-in for the ad service's banner, which can't be had here: it puts no ad in the frame.
package com.telsaLix.keypad_lockscreen_wallpaper;

import android.content.Context;
import android.widget.FrameLayout;

public class MyAdView {

    public MyAdView(Context context) {
    }

    public void setad(FrameLayout layout) {
    }
}
