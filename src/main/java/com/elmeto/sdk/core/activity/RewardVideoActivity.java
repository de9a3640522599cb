/*
 * Shows the title of the ad passed in the "addata" intent extra as centred text filling the
 * screen; without that extra the text view stays empty.
 */
package com.elmeto.sdk.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.elmeto.sdk.core.bean.AdDataInfo;

/*
 * 激励视频广告页
 */
public class RewardVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the starting intent has no "addata" extra.
        AdDataInfo adData = (AdDataInfo) getIntent().getSerializableExtra("addata");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        if (adData != null) textView.setText(adData.getTitle());
        setContentView(textView);
    }
}
