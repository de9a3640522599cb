/*
 * Each getInstance call wraps the application-wide localdata preferences, so every instance reads
 * and writes the same keys. Getters return fixed defaults for keys never written. Setters save
 * through apply, which updates memory at once and writes to disk in the background.
 */
package com.ralbezo.core.booklib.utility.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ralbezo.core.booklib.bean.SplashInfo;

/**
 * The app's persistent flags and values: first open and first run, the cached splash, the reading
 * preference and today's three reading-progress rings (seconds).
 */
public class LocalData {
    private final SharedPreferences preferences;

    private LocalData(Context context) {
        // Going through the application context means the context passed in is not retained.
        preferences = context.getApplicationContext().getSharedPreferences("localdata", Context.MODE_PRIVATE);
    }

    /**
     * A view on the application's preferences; the platform keeps one preferences object per name.
     */
    public static LocalData getInstance(Context context) {
        return new LocalData(context);
    }

    public boolean getIsFirstOpen() {
        // Returns true until false is stored; the first-run flag works the same way.
        return preferences.getBoolean("isfirstopen", true);
    }

    public void setIsFirstOpen(boolean value) {
        preferences.edit().putBoolean("isfirstopen", value).apply();
    }

    public boolean getAppisFirstRun() {
        return preferences.getBoolean("appisfirstrun", true);
    }

    public void setAppisFirstRun(boolean value) {
        preferences.edit().putBoolean("appisfirstrun", value).apply();
    }

    public SplashInfo GetSplashInfo() {
        String json = preferences.getString("splashinfo", null);
        // Returns null when nothing was stored; otherwise the JSON written by SetSplashInfo is
        // parsed back into a SplashInfo.
        return json == null ? null : JSON.parseObject(json, SplashInfo.class);
    }

    public void SetSplashInfo(SplashInfo info) {
        preferences.edit().putString("splashinfo", JSON.toJSONString(info)).apply();
    }

    public int getOpenIndex() {
        return preferences.getInt("openindex", 0);
    }

    public String getReadSex() {
        // An empty string means no reading preference has been saved yet.
        return preferences.getString("readsex", "");
    }

    public void setReadSex(String sex) {
        preferences.edit().putString("readsex", sex).apply();
    }

    public int getProgress1() {
        // Each ring value is a count of seconds and reads 0 until first set; the three keys are
        // independent of each other.
        return preferences.getInt("progress1", 0);
    }

    public void setProgress1(int seconds) {
        preferences.edit().putInt("progress1", seconds).apply();
    }

    public int getProgress2() {
        return preferences.getInt("progress2", 0);
    }

    public void setProgress2(int seconds) {
        preferences.edit().putInt("progress2", seconds).apply();
    }

    public int getProgress3() {
        return preferences.getInt("progress3", 0);
    }

    public void setProgress3(int seconds) {
        preferences.edit().putInt("progress3", seconds).apply();
    }
}
