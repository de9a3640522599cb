/*
 * Shows a confirm/cancel exit dialog and reports the choice only as a broadcast, so whatever
 * receives it decides what exiting means.
 */
package com.ralbezo.core.booklib.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbezo.core.R;

/**
 * Exit prompt shown when there is no exit ad: exit sends android.intent.action.exitapp, cancel
 * android.intent.action.unexitapp.
 */
public class ExitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        // Outside touches are ignored, so the dialog only closes through close(), and every way
        // out sends one of the two broadcasts.
        setFinishOnTouchOutside(false);
        findViewById(R.id.exit_confirm).setOnClickListener(v -> close("android.intent.action.exitapp"));
        findViewById(R.id.exit_cancel).setOnClickListener(v -> close("android.intent.action.unexitapp"));
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel and sends the unexitapp broadcast instead of closing without a
        // word.
        close("android.intent.action.unexitapp");
    }

    private void close(String action) {
        sendBroadcast(new Intent(action));
        finish();
    }
}
