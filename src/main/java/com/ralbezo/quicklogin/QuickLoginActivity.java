package com.ralbezo.quicklogin;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the carrier one-tap sign-in screen (a sign-in service, not rebuilt here): it only
 * shows that sign-in is asked for; a tap closes it.
 */
public class QuickLoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("请先登录");
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }
}
