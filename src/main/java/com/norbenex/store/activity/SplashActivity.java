package com.norbenex.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.norbenex.store.R;

/**
 * Launcher: shows the splash layout briefly, then opens HomeActivity and finishes. HomeActivity
 * also comes back here when the server rejects the session.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // After 1500 ms the splash opens HomeActivity, and finish() ends the splash itself so that
        // Back from home does not come back to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            }
        }, 1500);
    }
}
