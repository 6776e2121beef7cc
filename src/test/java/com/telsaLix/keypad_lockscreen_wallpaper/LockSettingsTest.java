/*
 * Checks LockSettings from outside under Robolectric, where every test starts with empty
 * preferences. Each test builds the activity from the package's launch intent and taps its views.
 * It then reads back the default preferences, the "MyPrefs" file, the intents that were started
 * and the dialogs that were shown. The areas covered are permissions, the overlay settings round
 * trip, the five switches, the slide text, the lock type picker and the consent message.
 */
package com.telsaLix.keypad_lockscreen_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private LockSettings open() {
        // The launch intent resolves to LockSettings, the first launcher entry, so the activity
        // gets the same intent that a home screen sends.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LockSettings.class, launch).setup().get();
    }

    private String startedClass(LockSettings activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls read the
        // screens in the order they were started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void openingAsksForOverlayAndMissingPermissions() {
        LockSettings activity = open();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Nothing is granted by default, so both runtime permissions are asked for in one request
        // with code 1.
        assertEquals(1, asked.requestCode);
        assertEquals(2, asked.requestedPermissions.length);

        // The dialog shown on opening offers the overlay permission; its cbutton opens the system
        // overlay screen for this package with request code 22.
        ShadowDialog.getLatestDialog().findViewById(R.id.cbutton).performClick();
        ShadowActivity.IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(22, overlay.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.intent.getDataString());
    }

    @Test
    public void grantedOverlayAndPermissionsAskNothing() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LockSettings activity = open();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void overlayReturnOpensMiuiEditorOnlyOnXiaomiWithBackgroundStartBlocked() {
        LockSettings activity = open();
        // Taking the overlay request off the queue first leaves it empty, so any later entry can
        // only come from onActivityResult.
        shadowOf(activity).getNextStartedActivityForResult(); // the permission request
        activity.onActivityResult(22, 0, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A return with code 22 starts nothing on the default manufacturer, and nothing on Xiaomi
        // while op 10021 is left unset.
        ShadowBuild.setManufacturer("Xiaomi");
        activity.onActivityResult(22, 0, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Once op 10021 is MODE_IGNORED for this app on Xiaomi, the return opens the MIUI
        // permission editor for the package.
        shadowOf(appOps).setMode(10021, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        activity.onActivityResult(22, 0, null);
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.intent.getAction());
        assertEquals(app.getPackageName(), editor.intent.getStringExtra("extra_pkgname"));
    }

    @Test
    public void switchesShowAndStoreTheirSettings() {
        // "sound" is stored false beforehand, so its switch must start off; the other switches
        // show their defaults, with lock, visbilty and vib on and format off.
        prefs.edit().putBoolean("sound", false).commit();
        LockSettings activity = open();
        int[] ids = {R.id.LockEnableButton, R.id.format, R.id.visb, R.id.sound, R.id.vib};
        String[] keys = {"lock", "format", "visbilty", "sound", "vib"};
        boolean[] shown = {true, false, true, false, true};
        for (int i = 0; i < ids.length; i++) {
            CompoundButton button = activity.findViewById(ids[i]);
            assertEquals(keys[i], shown[i], button.isChecked());
            // The stored value is read with the shown state as its default, so a click that writes
            // nothing fails the check.
            button.performClick();
            assertEquals(keys[i], !shown[i], prefs.getBoolean(keys[i], shown[i]));
        }
    }

    @Test
    public void slideTextDialogStoresOnOkOnly() {
        LockSettings activity = open();
        // The slide text is kept under "data" in the separate "MyPrefs" file.
        SharedPreferences slide = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String[] typed = {"Swipe", "", "ignored"};
        int[] buttons = {R.id.btnok, R.id.btnok, R.id.btncancel};
        // OK stores whatever was typed, even empty text; cancel leaves the earlier empty text in
        // place, so "ignored" is never stored.
        String[] stored = {"Swipe", "", ""};
        for (int i = 0; i < typed.length; i++) {
            activity.findViewById(R.id.SlidBtn).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.EditText)).setText(typed[i]);
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(stored[i], slide.getString("data", null));
        }

        ((EditText) activity.findViewById(R.id.EditText)).setText("Screen");
        // The screen's own EditText and save button write the same key without any dialog.
        activity.findViewById(R.id.save).performClick();
        assertEquals("Screen", slide.getString("data", null));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        LockSettings activity = open();
        activity.findViewById(R.id.systemlock).performClick();
        // systemlock opens the platform's new password screen; setpin and setpattern open the
        // app's own setup screens.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.setpin).performClick();
        assertEquals(SetPinActivitySample.class.getName(), startedClass(activity));
        activity.findViewById(R.id.setpattern).performClick();
        assertEquals(InsertPatternActivity.class.getName(), startedClass(activity));

        activity.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // The privacy intent is fed to a real PrivacyWebview, whose WebView is the only child of
        // the content frame.
        PrivacyWebview page = Robolectric.buildActivity(PrivacyWebview.class, privacy).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://privacy.example/policy", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * A row of -1 only opens the picker; any other row clicks that item in the dialog's list.
     */
    private AlertDialog pickLockType(LockSettings activity, int row) {
        activity.findViewById(R.id.sequ).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (row >= 0) {
            ListView list = dialog.getListView();
            list.performItemClick(null, row, row);
        }
        return dialog;
    }

    @Test
    public void lockTypeStoresOnlyWhatIsSetAndElseOpensItsScreen() {
        prefs.edit().putInt("2", 1).commit();
        LockSettings activity = open();
        AlertDialog dialog = pickLockType(activity, -1);
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The button's dismiss is delivered through the main looper, so the looper is idled before
        // the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        assertFalse(pickLockType(activity, 0).isShowing());
        assertEquals(0, prefs.getInt("2", -1));
        // With no PIN or pattern saved, rows 1 and 2 open the matching setup screen and leave the
        // stored type at 0.
        pickLockType(activity, 1);
        assertEquals(SetPinActivitySample.class.getName(), startedClass(activity));
        pickLockType(activity, 2);
        assertEquals(InsertPatternActivity.class.getName(), startedClass(activity));
        assertEquals(0, prefs.getInt("2", -1));

        // Once "p" and "pass" hold values, rows 1 and 2 store their type directly.
        prefs.edit().putString("p", "1234").putString("pass", "1235").commit();
        pickLockType(activity, 1);
        assertEquals(1, prefs.getInt("2", -1));
        pickLockType(activity, 2);
        assertEquals(2, prefs.getInt("2", -1));
    }

    @Test
    public void consentOutsideTheEeaRemovesTheButton() {
        // ConsentSDK's EEA flag defaults to false, so the outside-EEA message is shown and the
        // consent button is removed from the layout, which makes findViewById return null.
        LockSettings activity = open();
        assertEquals(app.getString(R.string.user_not_within_eea_msg), ((TextView) activity.findViewById(R.id.message)).getText().toString());
        assertNull(activity.findViewById(R.id.consent_setting_btn));
    }

    @Test
    public void consentWithinTheEeaShowsAndAsksAgain() {
        // The flag is set in ConsentSDK's own preference file before opening, so the message
        // carries the non-personalized suffix.
        app.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE).edit().putBoolean("within_eea", true).commit();
        LockSettings activity = open();
        TextView message = activity.findViewById(R.id.message);
        assertEquals(app.getString(R.string.user_within_eea_msg) + "Non-Personalize", message.getText().toString());

        activity.findViewById(R.id.consent_setting_btn).performClick();
        // Item 0 of the consent dialog chooses personalized ads, and both the message and the
        // stored choice follow it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(app.getString(R.string.user_within_eea_msg) + "Personalized", message.getText().toString());
        assertTrue(ConsentSDK.isConsentPersonalized(activity));
    }
}
