/*
 * Launcher screen. The user click stores 0 and the factory click stores 1 in the shared static
 * MyApp.MODEL, then MainActivity starts and this screen finishes itself, so the main screen reads
 * the choice once it is created.
 */
package com.renvarex.ch34demo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Start screen: chooses the user or the factory version of MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    public void userOnClick(View v) {
        openMain(0);
    }

    public void factoryOnClick(View v) {
        openMain(1);
    }

    private void openMain(int model) {
        MyApp.MODEL = model;
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }
}
