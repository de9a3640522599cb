/*
 * Supplies the per-app configuration that the shared BaseApplication base asks for: display
 * strings taken from string resources, two values read from the manifest meta-data, fixed feature
 * flags, layout ids, and the activity classes used for home and login. Most methods keep no state
 * and just look up a resource or return a constant. The reading preference is the only value kept
 * in a field between calls.
 */
package com.talrator.qxnovel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.ralbezo.core.base.BaseApplication;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.db.LocalData;
import com.ralbezo.quicklogin.QuickLoginActivity;

public class App extends BaseApplication {
    /**
     * Last known reading preference. It starts as "0" and is replaced only when local storage
     * returns a non-null value, so the previous value is reused whenever storage later has
     * nothing.
     */
    private String readSex = "0";

    @Override
    public String getAppTitle(Context context) {
        return context.getResources().getString(R.string.app_title);
    }

    @Override
    public String getAppDesc(Context context) {
        return context.getResources().getString(R.string.app_desc);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so that the base context exists; MultiDex then makes classes in
        // secondary dex files loadable on runtimes without native multidex support.
        MultiDex.install(this);
    }

    @Override
    public String getUserAgreementText(Context context) {
        return context.getResources().getString(R.string.user_agreement);
    }

    @Override
    public String getPrivacyPolicyText(Context context) {
        return context.getResources().getString(R.string.privacy_policy);
    }

    @Override
    public String getAboutText(Context context) {
        return context.getResources().getString(R.string.about);
    }

    @Override
    public String getBookId(Context context){
        String value = "0";
        try {
            // Reads the BOOKID entry from the application's manifest meta-data; if metaData is
            // null or the lookup throws, the exception is printed and the default "0" is returned.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Because of the string concatenation, a missing BOOKID key gives the text "null"
            // rather than "0".
            value = ""+appInfo.metaData.getString("BOOKID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public String getHelpText(Context context) {
        return context.getResources().getString(R.string.help);
    }

    @Override
    public Class<?> getMainActivityClass(Context context) {
        return HomeActivity.class;
    }

    @Override
    public String getMediaCode(Context context) {
        // There is no concatenation here, so a missing mediacode key returns null, while a thrown
        // exception leaves the empty string.
        String code = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            code = appInfo.metaData.getString("mediacode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public String getSearchHint(Context context) {
        return context.getResources().getString(R.string.search_hint);
    }

    @Override
    public String getSignInText(Context context) {
        return context.getResources().getString(R.string.sign_in);
    }

    @Override
    public String getShelfTitle(Context context) {
        return context.getResources().getString(R.string.shelf);
    }

    @Override
    public String getStoreTitle(Context context) {
        return context.getResources().getString(R.string.store);
    }

    @Override
    public String getRankTitle(Context context) {
        return context.getResources().getString(R.string.rank);
    }

    @Override
    public String getReadSex(Context context) {
        // Storage is read again on each call; a non-null value both updates the cached field and
        // is returned.
        String sex = LocalData.getInstance(context).getReadSex();
        if(StringUtility.isNotNull(sex))
            readSex = sex;
        return readSex;
    }

    @Override
    public Class<?> getLoginActivityClass(Context context) {
        return QuickLoginActivity.class;
    }

    @Override
    public String getNoticeText(Context context) {
        return context.getResources().getString(R.string.notice);
    }

    @Override
    public String getRecommendText(Context context) {
        return context.getResources().getString(R.string.recommend);
    }

    @Override
    public String getFeedbackText(Context context) {
        return context.getResources().getString(R.string.feedback);
    }

    @Override
    public String getVersionText(Context context) {
        return context.getResources().getString(R.string.version);
    }

    @Override
    public boolean isAdEnabled(Context context) {
        // HomeActivity reads this flag to decide whether tab 2 is visible; false hides it.
        return false;
    }

    @Override
    public boolean isLogEnabled(Context context) {
        // HomeActivity reads this flag to decide whether tab 3 is visible; false hides it.
        return false;
    }

    @Override
    public boolean isCrashReportEnabled(Context context) {return false;}

    @Override
    public boolean isUpdateEnabled(Context context) {return true;}

    @Override
    public boolean isPushEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isShareEnabled(Context context) {
        return false;
    }

    @Override
    public boolean isNightModeEnabled(Context context) {return true;}

    @Override
    public boolean isSplashEnabled(Context context) {return true;}

    @Override
    public int getSplashLayoutId(Context context) {
        return R.layout.activity_splash;
    }

    @Override
    public String getExtraText(Context context){
        return null;
    }

    @Override
    public int getMainLayoutId(Context context) {
        return R.layout.activity_home;
    }

    @Override
    public int getMaxCount(Context context) {
        return 5;
    }

    @Override
    public int getPageCount(Context context){
        return 5;
    }
}
