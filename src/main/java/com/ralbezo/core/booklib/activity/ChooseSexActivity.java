/*
 * Shows two buttons on a first-run screen; either one stores its code in LocalData and then
 * replaces this screen with the main activity.
 */
package com.ralbezo.core.booklib.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseApplication;
import com.ralbezo.core.booklib.utility.db.LocalData;

/**
 * First run: the user picks a reading preference ("1" boys, "2" girls), then the main screen opens.
 */
public class ChooseSexActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosesex);
        findViewById(R.id.choose_boy).setOnClickListener(v -> choose("1"));
        findViewById(R.id.choose_girl).setOnClickListener(v -> choose("2"));
    }

    private void choose(String sex) {
        LocalData.getInstance(this).setReadSex(sex);
        // The main activity class comes from the application, so this screen does not depend on it
        // directly; finish() keeps Back from returning here.
        startActivity(new Intent(this, ((BaseApplication) getApplication()).getMainActivityClass(this)));
        finish();
    }
}
