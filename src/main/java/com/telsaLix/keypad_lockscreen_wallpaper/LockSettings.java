/*
 * Runs the lock settings screen. It keeps lock on/off, lock type, clock format, visibility, sound
 * and vibration in the default shared preferences, and the slide text in a separate private
 * "MyPrefs" file. onCreate first asks for the overlay permission when it is missing, then wires
 * each button and switch so that a change is committed through one shared editor as soon as it
 * happens. The lock-type chooser records PIN or pattern only once one has been stored; otherwise
 * it opens the matching setup screen. Ads are shown from some handlers, and a consent section at
 * the end adapts to whether the user is located in the EEA.
 */
package com.telsaLix.keypad_lockscreen_wallpaper;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LockSettings extends AppCompatActivity {

    /**
     * Default shared preferences for the lock settings. The editor below is shared by every
     * handler in onCreate, so each handler must commit after its put for the change to reach disk.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Separate private "MyPrefs" file that holds only the slide text, under key "data". It is
     * assigned in onCreate before the slide button can open the edit dialog.
     */
    private SharedPreferences preferencesSlideText;
    /**
     * Request code that lets onActivityResult recognise the return from the overlay permission
     * screen.
     */
    private final int RESULT_ACTION_RUN_OVERLAY = 22;
    /**
     * Replaced with a new Dialog on every ShowEditTextDialog call; the instance made in onCreate
     * is never shown.
     */
    Dialog editTextDialog;

    /**
     * Set by initConsentSDK. The consent settings button in onCreate uses the local instance built
     * there, not this field.
     */
    private ConsentSDK consentSDK = null;
    private TextView messageTxt;



    /**
     * Builds a fresh dialog on each call. OK saves the typed text to "data" in MyPrefs and closes
     * the dialog; Cancel closes it without saving. Empty input is stored as an empty string, not
     * skipped.
     */
    private void ShowEditTextDialog() {

        editTextDialog = new Dialog(this);

        editTextDialog.setContentView(R.layout.dialog_edit_slide_text);

        Button OkBtn = editTextDialog.findViewById(R.id.btnok);

        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up inside the dialog's own view tree, because the field lives in the
                // dialog layout rather than the activity layout.
                final EditText text = editTextDialog.findViewById(R.id.EditText);
                SharedPreferences.Editor editor = preferencesSlideText.edit();
                editor.putString("data", text.getText().toString());  // Saving string
                // commit writes synchronously before the dialog closes; its boolean result is
                // ignored.
                editor.commit();  // commit changes
                editTextDialog.dismiss();
            }
        });

        Button CancelBtn = editTextDialog.findViewById(R.id.btncancel);
        CancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextDialog.dismiss();
            }
        });

        // A transparent window background means only the layout's own background is drawn around
        // the content.
        editTextDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editTextDialog.show();

    }

    /**
     * Same write to "data" as the dialog's OK button, but it reads the EditText from the
     * activity's view hierarchy instead of the dialog.
     */
    public void SaveButton(View view) {
        final EditText text = findViewById(R.id.EditText);
        SharedPreferences.Editor editor = preferencesSlideText.edit();
        editor.putString("data", text.getText().toString());  // Saving string
        editor.commit();  // commit changes
    }



    /**
     * Touching outside does not close this dialog, so the user must go through its button. The
     * button opens the system overlay permission page for this package, and the return comes back
     * to onActivityResult under request code 22.
     */
    void showOverlayPermissionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dailogfullscreen);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Button btn = dialog.findViewById(R.id.cbutton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, RESULT_ACTION_RUN_OVERLAY);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the overlay screen is handled; the request code 21 used below is
        // not checked anywhere here.
        if (requestCode == RESULT_ACTION_RUN_OVERLAY) {
            // For the one manufacturer matched, if background starts are not allowed, this opens
            // that vendor's permission editor for this package.
            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                if (!canBackgroundStart(this)) {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", getPackageName());
                    startActivityForResult(intent, 21);
                }
            }
        }
    }

    // Checks the MIUI "start in background" app op (10021) via reflection; assumes allowed when the check fails.
    public static boolean canBackgroundStart(Context context) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = appOpsManager.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Integer result = (Integer) method.invoke(appOpsManager, 10021, android.os.Process.myUid(), context.getPackageName());
            // The Integer is unboxed here, so a null result throws and is caught, which ends in
            // true. Any mode other than MODE_ALLOWED returns false.
            return result == AppOpsManager.MODE_ALLOWED;

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached only when the reflective lookup or call throws.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locksettings);
        // Settings.canDrawOverlays exists only from API 23, so older versions skip the permission
        // check entirely.
        if (Build.VERSION.SDK_INT > 22) {
            if (!Settings.canDrawOverlays(LockSettings.this)) {
                showOverlayPermissionDialog();
            }
        }

        // Loaded before any handler below can call MyAd_Class.AdShow.
        MyAd_Class.LoadinterstitalAd(this);

        editTextDialog = new Dialog(this);

        preferencesSlideText = getSharedPreferences("MyPrefs", MODE_PRIVATE);




        Toolbar appToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(appToolbar);
        // getSupportActionBar is not null here, because the toolbar was installed as the action
        // bar on the previous line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);



        // Custom font applied to buttons btn2 to btn5, the system lock button and the four
        // switches; the other buttons keep their layout font.
        Typeface Ctype = ResourcesCompat.getFont(getApplicationContext(), R.font.a);


        preferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        editor = preferences.edit();

        // Asks only for the permissions not yet granted, using request code 1.
        checkAndRequestPermissions();
        Button Button2 = findViewById(R.id.btn2);
        Button2.setTypeface(Ctype);

        Button Button3 = findViewById(R.id.btn3);
        Button3.setTypeface(Ctype);

        Button Button4 = findViewById(R.id.btn4);
        Button4.setTypeface(Ctype);

        Button Button5 = findViewById(R.id.btn5);
        Button5.setTypeface(Ctype);

        Button privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(LockSettings.this,
                        PrivacyWebview.class);
                startActivity(myIntent);
            }
        });


        final SwitchCompat enable = findViewById(R.id.LockEnableButton);
        // Defaults to true when the key was never stored, so a fresh install shows the lock as
        // enabled.
        enable.setChecked(preferences.getBoolean("lock", true));


        // The listener is attached after setChecked, so restoring the stored state neither writes
        // a value nor shows an ad.
        enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // An ad is shown on every toggle, before the new value is stored.
                MyAd_Class.AdShow(LockSettings.this);
                if (isChecked) {
                    editor.putBoolean("lock", true);
                    editor.commit();
                    Log.e("offff","True");
                } else {
                    editor.putBoolean("lock", false);
                    editor.commit();
                    Log.e("offff","false");
                }
            }
        });

        Button SlidBtn = findViewById(R.id.SlidBtn);
        SlidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEditTextDialog();

            }
        });







        final Button SystemLock=findViewById(R.id.systemlock);
        SystemLock.setTypeface(Ctype);
        SystemLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system screen for setting the device's own screen lock, not this app's
                // lock.
                startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        Button SetPin = findViewById(R.id.setpin);
        SetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad is shown before the PIN setup screen opens.
                MyAd_Class.AdShow(LockSettings.this);
                startActivity(new Intent(LockSettings.this, SetPinActivitySample.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        Button SetPattern = findViewById(R.id.setpattern);
        SetPattern.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                MyAd_Class.AdShow(LockSettings.this);
                startActivity(new Intent(LockSettings.this, InsertPatternActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });


        Button sequ = findViewById(R.id.sequ);
        sequ.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Single-choice dialog for key "2", where 0 means none, 1 means PIN and 2 means
                // pattern; the rows are added in that same order.
                AlertDialog.Builder builder = new AlertDialog.Builder(LockSettings.this);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(LockSettings.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add(getApplicationContext().getString(R.string.none));
                arrayAdapter.add(getApplicationContext().getString(R.string.pin));
                arrayAdapter.add(getApplicationContext().getString(R.string.patter));
                // The stored value of "2" (default 0) becomes the preselected row, which relies on
                // the row order matching the stored numbers.
                builder.setSingleChoiceItems(arrayAdapter, preferences.getInt("2", 0), null);
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

                // setAdapter is called after setSingleChoiceItems, so taps go to this listener,
                // while the single-choice call supplies the radio rows and the checked item.
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = arrayAdapter.getItem(which);

                        // The choice is matched by its displayed label, so the three strings must
                        // differ from each other.
                        if (strName.equals(getApplicationContext().getString(R.string.none))) {
                            editor.putInt("2", 0);
                            editor.commit();
                        } else if (strName.equals(getApplicationContext().getString(R.string.pin))) {
                            // "p" falling back to "0" is treated as no PIN stored. For example,
                            // with "p" unset, picking PIN opens the PIN setup screen and leaves
                            // "2" at its old value, so the type is not switched yet.
                            if (!preferences.getString("p", "0").equals("0")){
                                editor.putInt("2", 1);
                                editor.commit();
                            }
                            else {
                                startActivity(new Intent(LockSettings.this, SetPinActivitySample.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }

                        } else if (strName.equals(getApplicationContext().getString(R.string.patter))) {
                            // Same rule for the pattern: a "pass" value of "1", or no stored
                            // value, means no pattern is stored, so the pattern screen opens
                            // instead of saving 2.
                            if (!preferences.getString("pass", "1").equals("1")){
                                editor.putInt("2", 2);
                                editor.commit();
                            }
                            else {
                                startActivity(new Intent(getApplicationContext(), InsertPatternActivity.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }

                        }
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });



        final SwitchCompat format = findViewById(R.id.format);
        format.setTypeface(Ctype);
        // The clock format defaults to false, while visibility, sound and vibration below default
        // to true.
        format.setChecked(preferences.getBoolean("format", false));


        format.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    editor.putBoolean("format", true);
                    editor.commit();
                } else {
                    editor.putBoolean("format", false);
                    editor.commit();
                }
            }
        });

        final SwitchCompat visibility = findViewById(R.id.visb);
        visibility.setTypeface(Ctype);
        // The key is spelled "visbilty" in both the read and the writes, and the two must stay
        // identical.
        visibility.setChecked(preferences.getBoolean("visbilty", true));


        visibility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    editor.putBoolean("visbilty", true);
                    editor.commit();

                } else {
                    editor.putBoolean("visbilty", false);
                    editor.commit();

                }
            }
        });



        final SwitchCompat sound = findViewById(R.id.sound);
        sound.setTypeface(Ctype);
        sound.setChecked(preferences.getBoolean("sound", true));


        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    editor.putBoolean("sound", true);
                    editor.commit();
                } else {
                    editor.putBoolean("sound", false);
                    editor.commit();
                }
            }
        });


        final SwitchCompat vib = findViewById(R.id.vib);
        vib.setTypeface(Ctype);
        // As with the other switches, the state is restored before the listener is attached, so no
        // write happens at startup.
        vib.setChecked(preferences.getBoolean("vib", true));


        vib.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    editor.putBoolean("vib", true);
                    editor.commit();
                } else {
                    editor.putBoolean("vib", false);
                    editor.commit();
                }
            }
        });



        // Consent

        ConsentSDK consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("ID_LOG")
                .addPrivacyPolicy("https://privacy.example/policy")
                .addPublisherId("YOUR_PUBLISHER_ID") //Add your admob publisher id
                .build();
        // This local instance shadows the field; its checkConsent callback ignores the result it
        // receives.
        consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown) {
            }
        });
        messageTxt = findViewById(R.id.message);
        // Builds the field instance with the same settings as the local one above.
        initConsentSDK (this);
        // Inside the EEA, the message shows the stored consent type and the consent button stays
        // active; outside, the button is removed.
        if (ConsentSDK.isUserLocationWithinEea(this)) {
            String consentState = "";
            if (ConsentSDK.isConsentPersonalized(this)) consentState = "Personalize";
            else consentState = "Non-Personalize";
            messageTxt.setText(getString(R.string.user_within_eea_msg) + consentState);
            findViewById(R.id.consent_setting_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    consentSDK.requestConsent(new ConsentSDK.ConsentStatusCallback() {
                        @Override
                        public void onResult(boolean isRequestLocationInEeaOrUnknown, int consentStatus) {
                            String consentState = "";
                            // Maps the returned status to a label: 1 gives personalized, 0
                            // non-personalized, and -1 the error text. Any other value gives an
                            // empty label, so only the message prefix is shown.
                            switch (consentStatus) {
                                case 1 : consentState = "Personalized"; break;
                                case 0 : consentState = "Non-Personalize"; break;
                                case -1 : consentState = "Error accrued"; break;
                                default : consentState = ""; break;
                            }
                            messageTxt.setText(getString(R.string.user_within_eea_msg) + consentState);
                        }
                    });
                }
            });
        } else {
            messageTxt.setText(getString(R.string.user_not_within_eea_msg));
            LinearLayout container = findViewById(R.id.message_container);
            // Removing the button from its container means a user outside the EEA cannot reach the
            // consent form. This works only while the button is a direct child of
            // message_container.
            container.removeView(findViewById(R.id.consent_setting_btn));
        }

    }
    private void initConsentSDK(Context mContext) {
        consentSDK = new ConsentSDK.Builder(mContext)
                .addCustomLogTag("ID_LOG")
                .addPrivacyPolicy("https://privacy.example/policy")
                .addPublisherId("YOUR_PUBLISHER_ID") //Add your admob publisher id
                .build();
    }

    /**
     * Collects the phone-state and storage permissions that are not yet granted. When both are
     * already granted, nothing is requested.
     */
    private void checkAndRequestPermissions() {

        String[] Permissions = { Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE };

        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String str : Permissions) {
            if (ContextCompat.checkSelfPermission(LockSettings.this, str) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(str);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The list is copied into a correctly sized array, and request code 1 identifies this
            // request in the permission result callback.
            ActivityCompat.requestPermissions(LockSettings.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
        }

    }

    /**
     * Only forwards to the superclass; the API annotation marks this override as needing API 24 or
     * higher.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

}
