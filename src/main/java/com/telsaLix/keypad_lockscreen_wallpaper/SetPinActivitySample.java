/*
 * Collects a new four-digit PIN on a custom keypad and asks for it twice before saving it. Each
 * digit button goes through kick, which appends the digit to userEntered and fills the matching
 * dot in pinBoxArray. The first complete entry is held in pin, and the next complete entry is
 * compared against it. While keyPadLockedFlag is set, LockKeyPadOperation waits about 200 ms off
 * the UI thread, then clears the dots and the entry. A match saves the PIN to default shared
 * preferences and leaves through finishWithAnimation, whose exit path depends on the fromTheme
 * flag set in onCreate.
 */
package com.telsaLix.keypad_lockscreen_wallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telsaLix.keypad_lockscreen_wallpaper.utill.CircleRippleLayout;

public class SetPinActivitySample extends AppCompatActivity{
	private String userEntered;			// Stores user input PIN
	private ImageView[] pinBoxArray;
	private CircleRippleLayout buttonDelete;
	private FrameLayout button0,button1,button2,button3,button4,button5,button6,button7,button8,button9;
	private TextView statusView;
	private TextView titleBox;
	private Animation shake, scale;
	private Vibrator vib;
	/**
	 * Set while a completed entry is being cleared; digit and delete presses do nothing until
	 * LockKeyPadOperation resets it.
	 */
	private boolean keyPadLockedFlag = false;
	private LinearLayout pinshake;
 	/**
 	 * Stays empty until the first four digits are entered, and its length of 4 is what switches
 	 * kick from capture to confirmation. A mismatch keeps it, so the user must repeat the same
 	 * first PIN.
 	 */
 	private String pin = "";
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	/**
	 * True only when the launching intent carries the extra "pin" with the value "pin"; it decides
	 * where finishWithAnimation goes.
	 */
	Boolean  fromTheme;

	// Briefly locks the keypad, then clears the entered digits
	public class LockKeyPadOperation extends AsyncTask<String, Void, String> {

		private LockKeyPadOperation() {
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		public String doInBackground(String... params) {
			// Two 100 ms sleeps keep the filled fourth dot on screen briefly before onPostExecute
			// clears it; an interrupt only ends a sleep early.
			for (int i = 0; i < 2; i++) {

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return "Executed";
		}

		@Override
		public void onPostExecute(String result) {
			// Runs on the UI thread, so it may touch views. It also wipes any mismatch message, so
			// that text shows only during the pause.
			statusView.setText("");
			pinBoxArray[0].setImageResource(R.drawable.empty_dot);
			pinBoxArray[1].setImageResource(R.drawable.empty_dot);
			pinBoxArray[2].setImageResource(R.drawable.empty_dot);
			pinBoxArray[3].setImageResource(R.drawable.empty_dot);
			userEntered="";
			keyPadLockedFlag = false;
		}

		@Override
		public void onProgressUpdate(Void... values) {


		}

	}

	void finishWithAnimation(){
		int in;
		int out;
		// Coming from the theme screen, it opens PinthemeActivity instead of just returning, and
		// each path uses its own transition pair.
		if(fromTheme) {
			in = R.anim.right_in;
			out = R.anim.left_out;
			startActivity(new Intent(SetPinActivitySample.this,PinthemeActivity.class));
			finish();
		}
		else {
			in = R.anim.aright_in;
			out = R.anim.aleft_out;
			finish();
		}
		// Called after finish so the chosen animations replace the default transition.
		overridePendingTransition(in, out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insertpin);

		Bundle b = getIntent().getExtras();
		if(b!=null && b.getString("pin").equals("pin")) {
			fromTheme = true;
		}else {
			fromTheme = false;
		}
		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = pref.edit();

		scale = AnimationUtils.loadAnimation(this, R.anim.anim_larger);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		
		userEntered="";
		pinBoxArray = new ImageView[4];

		vib = (Vibrator)getSystemService(VIBRATOR_SERVICE); 

		buttonDelete = findViewById(R.id.buttonDeleteBack);

		titleBox = findViewById(R.id.titleBox);
		titleBox.setText(R.string.enter_new_pin);
		pinshake = findViewById(R.id.ltt);
		buttonDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored while locked or with nothing entered. Example: "123" becomes "12" and
				// box index 2, the third dot, is emptied, because the new length equals the index
				// of the removed digit.
				if(!keyPadLockedFlag && userEntered.length()>0){
					buttonDelete.setAnimation(scale);
					userEntered = userEntered.substring(0, userEntered.length()-1);
					pinBoxArray[userEntered.length()].setImageResource(R.drawable.empty_dot);

					if (pref.getBoolean("vib", true)) vib.vibrate(20);

				}			
			}
		});

		pinBoxArray[0] = findViewById(R.id.pinBox0);
		pinBoxArray[1] = findViewById(R.id.pinBox1);
		pinBoxArray[2] = findViewById(R.id.pinBox2);
		pinBoxArray[3] = findViewById(R.id.pinBox3);

		statusView = findViewById(R.id.statusMessage);
 
		button0 = findViewById(R.id.button0);
		button0.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				kick(v, button0);
			}
		});


		button1 = findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kick(v, button1);
			}
		});

		button2 = findViewById(R.id.button2);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kick(v, button2);
			}
		});

		button3 = findViewById(R.id.button3);
		button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kick(v, button3);
			}
		});

		button4 = findViewById(R.id.button4);
		button4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kick(v, button4);
			}
		});

		button5 = findViewById(R.id.button5);
		button5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kick(v, button5);
			}
		});

		button6 = findViewById(R.id.button6);
		button6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kick(v, button6);
			}
		});

		button7 = findViewById(R.id.button7);
		button7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kick(v, button7);
			}
		});

		button8 = findViewById(R.id.button8);
		button8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kick(v, button8);
			}
		});

		button9 = findViewById(R.id.button9);
		button9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kick(v, button9);
			}
		});
		
	}

	public void kick(View view, FrameLayout frame){
		
		// Vibration comes before the lock check, so presses during the pause still buzz when the
		// "vib" preference is on (default true).
		if (pref.getBoolean("vib", true)) vib.vibrate(20);
		if(!keyPadLockedFlag){
			frame.startAnimation(scale);
			String val = null;
			if(frame.getId() == R.id.button0){
				val = "0";
			}else if(frame.getId() == R.id.button1){
				val = "1";
			}else if(frame.getId() == R.id.button2){
				val = "2";
			}else if(frame.getId() == R.id.button3){
				val = "3";
			}else if(frame.getId() == R.id.button4){
				val = "4";
			}else if(frame.getId() == R.id.button5){
				val = "5";
			}else if(frame.getId() == R.id.button6){
				val = "6";
			}else if(frame.getId() == R.id.button7){
				val = "7";
			}else if(frame.getId() == R.id.button8){
				val = "8";
			}else if(frame.getId() == R.id.button9){
				val = "9";
			}

			if(userEntered.length()<4){
				userEntered +=val;			

				// The new length minus one is the box for this digit, so the second digit fills
				// index 1.
				pinBoxArray[userEntered.length()-1].setImageResource(R.drawable.filled_dot);
				pinBoxArray[userEntered.length()-1].startAnimation(scale);

				if(userEntered.length() == 4){//compare pin
					// No stored PIN yet: this entry becomes the first copy, the title asks for it
					// again, and the lock clears the dots for the second pass.
					if(pin.length() != 4){//create new pin
						keyPadLockedFlag = true;
						new LockKeyPadOperation().execute("");
						titleBox.setText(R.string.re_enter_pin);											
						pin = userEntered;
					}else if(userEntered.equals(pin)){//check for already created pin
						// Saves the confirmed PIN under key "p" and sets int key "2" to 1, using
						// commit so the write finishes before the activity closes.
						editor.putInt("2", 1);
						editor.putString("p", pin);
						editor.commit();
						finishWithAnimation();
					}
					else{
						// Mismatch: shakes the dot row, shows a red message and clears the entry,
						// but keeps the first PIN for the next try.
						pinshake.startAnimation(shake);
						statusView.setTextColor(Color.RED);
						statusView.setText(R.string.pin_not_match);
						keyPadLockedFlag = true;
						new LockKeyPadOperation().execute("");
						titleBox.setText(R.string.re_enter_pin);
					}
				}

			}else{
				// With four digits already held, the new press starts a fresh entry: all dots are
				// emptied and this digit fills the first box.
				pinBoxArray[0].setImageResource(R.drawable.empty_dot);
				pinBoxArray[1].setImageResource(R.drawable.empty_dot);
				pinBoxArray[2].setImageResource(R.drawable.empty_dot);
				pinBoxArray[3].setImageResource(R.drawable.empty_dot);	
				userEntered = "";
				statusView.setText("");

				userEntered +=val;
				Log.v("PinView","User entered="+userEntered);
				pinBoxArray[userEntered.length()-1].setImageResource(R.drawable.filled_dot);
			}
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);
		super.onBackPressed();
	}


}
