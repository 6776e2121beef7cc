/*
 * Shows a grid of images supplied by ImageAdapter under a custom action-bar title. It also places
 * a banner ad in the adView frame and loads an interstitial ad on create, start and resume.
 */
package com.telsaLix.keypad_lockscreen_wallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telsaLix.keypad_lockscreen_wallpaper.utill.ImageAdapter;

public class Wall extends AppCompatActivity {
    private int KITKAT_VALUE =  1002;
    private ImageAdapter imageAdapter;

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_layout);
        MyAd_Class.LoadinterstitalAd(Wall.this);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        FrameLayout layout = findViewById(R.id.adView);
        // MyAdView puts its banner into the adView frame of this layout.
        MyAdView myadview=new MyAdView(this);
        myadview.setad(layout);
        LayoutInflater mInflater= LayoutInflater.from(this);
        // The inflated title view replaces the default action-bar title, which is hidden just
        // above.
        View mCustomView = mInflater.inflate(R.layout.texttittle,null);
        TextView tl = mCustomView.findViewById(R.id.tl);
        tl.setText(getString(R.string.wall));
        getSupportActionBar().setCustomView(mCustomView);
        imageAdapter = new ImageAdapter(getApplicationContext());
        final GridView grid_view = findViewById(R.id.grid_view);
        grid_view.setAdapter(imageAdapter);

    }

    @Override
    protected void onStart() {
        super.onStart();
        MyAd_Class.LoadinterstitalAd(Wall.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Redraws the grid from the adapter's current data each time the activity comes back to
        // the foreground.
        imageAdapter.notifyDataSetChanged();
        MyAd_Class.LoadinterstitalAd(Wall.this);
        super.onResume();
    }

}
