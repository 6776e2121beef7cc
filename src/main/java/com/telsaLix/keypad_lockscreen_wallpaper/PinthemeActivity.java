package com.telsaLix.keypad_lockscreen_wallpaper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that the PIN screen opens when it was started with the extra pin=pin.
 */
public class PinthemeActivity extends AppCompatActivity {
}
