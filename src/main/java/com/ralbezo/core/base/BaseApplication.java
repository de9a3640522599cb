/*
 * Each product subclasses this abstract Application to supply its texts, layouts, activity classes
 * and feature switches. It also holds in memory the state its screens share while the process
 * lives. The defaults here cover the vendor push switches, which all follow isPushEnabled; push
 * keys read from manifest meta-data; agreement and privacy URLs built by LeDuUtility; and fixed
 * numbers. Nothing is persisted, so every field starts over when the process restarts.
 */
package com.ralbezo.core.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.bean.RightFloatDataBean;
import com.ralbezo.core.booklib.bean.UserInfo;
import com.ralbezo.core.booklib.bean.ad.AdInfo;
import com.ralbezo.core.booklib.utility.LeDuUtility;

import java.util.List;

/**
 * The app's texts and switches (supplied by the product's Application) and the state its screens
 * share while it runs: the signed-in user, the ad configuration, the floating ad list and a
 * recommendation waiting for the home screen.
 */
public abstract class BaseApplication extends Application {
    /** Simplified to traditional Chinese converter; none is set in this product. */
    public ZhConverter zhConverter;

    /**
     * Starts as an empty UserInfo, and saveUserInfo turns null into a new one, so through these
     * methods it is never null.
     */
    private UserInfo currentUser = new UserInfo();
    private long expireTime;
    private String changduUrl;
    /**
     * Null until saveAdInfo runs; getAdConfig returns it as it is, while getDefaultAdInfo builds a
     * fresh empty AdInfo on each call.
     */
    private AdInfo adInfo;
    private List<RightFloatDataBean> rightFloatDataList;
    private BookShelfTopRecom pendingRecom;
    /**
     * pendingOp and pendingOpPara hold "" instead of null, because their setters turn null into
     * "".
     */
    private String pendingOp = "";
    private Object pendingOpPara = "";
    private long lastCollectTime;
    private boolean needRefresh;
    /**
     * An empty rectangle until setScreenRect, which stores whatever object it gets, null included.
     */
    private Rect screenRect = new Rect();

    public interface ZhConverter {
        String convert(String text);
    }

    public abstract String getAppTitle(Context context);

    public abstract String getAppDesc(Context context);

    public abstract String getUserAgreementText(Context context);

    public abstract String getPrivacyPolicyText(Context context);

    public abstract String getAboutText(Context context);

    public abstract String getBookId(Context context);

    public abstract String getHelpText(Context context);

    public abstract Class<?> getMainActivityClass(Context context);

    public abstract String getMediaCode(Context context);

    public abstract String getSearchHint(Context context);

    public abstract String getSignInText(Context context);

    public abstract String getShelfTitle(Context context);

    public abstract String getStoreTitle(Context context);

    public abstract String getRankTitle(Context context);

    public abstract String getReadSex(Context context);

    public abstract Class<?> getLoginActivityClass(Context context);

    public abstract String getNoticeText(Context context);

    public abstract String getRecommendText(Context context);

    public abstract String getFeedbackText(Context context);

    public abstract String getVersionText(Context context);

    public abstract boolean isAdEnabled(Context context);

    public abstract boolean isLogEnabled(Context context);

    public abstract boolean isCrashReportEnabled(Context context);

    public abstract boolean isUpdateEnabled(Context context);

    public abstract boolean isPushEnabled(Context context);

    public abstract boolean isShareEnabled(Context context);

    public abstract boolean isNightModeEnabled(Context context);

    public abstract boolean isSplashEnabled(Context context);

    public abstract int getSplashLayoutId(Context context);

    public abstract String getExtraText(Context context);

    public abstract int getMainLayoutId(Context context);

    public abstract int getMaxCount(Context context);

    public abstract int getPageCount(Context context);

    /**
     * These defaults may be overridden; unlike the abstract methods above, a subclass need not
     * implement them.
     */
    public boolean isCountdownEnabled(Context context) {
        return true;
    }

    public boolean shouldShowAgreement(Context context) {
        return true;
    }

    public String getOpenSite(Context context) {
        return "device";
    }

    public String getUserAgreementUrl(Context context) {
        // Both URLs use the "h5" endpoint with a single action parameter, useragreement or
        // privacypolicy.
        return LeDuUtility.getcommonRequestUrl(context, "h5", false, "action=useragreement");
    }

    public String getPrivacyPolicyUrl(Context context) {
        return LeDuUtility.getcommonRequestUrl(context, "h5", false, "action=privacypolicy");
    }

    public int getPlaceholderRes(Context context) {
        return R.drawable.ic_placeholder;
    }

    public int getReadMinuteUnit(Context context) {
        return 30;
    }

    /** Days the floating ad stays away after the user closed it. */
    public int getCollectInterval(Context context) {
        return 1;
    }

    public boolean isHuaweiPushEnabled(Context context) {
        // All four vendor switches follow isPushEnabled unless a subclass overrides one, so
        // turning push off turns each vendor off too.
        return isPushEnabled(context);
    }

    public boolean isXiaomiPushEnabled(Context context) {
        return isPushEnabled(context);
    }

    public boolean isVivoPushEnabled(Context context) {
        return isPushEnabled(context);
    }

    public boolean isOppoPushEnabled(Context context) {
        return isPushEnabled(context);
    }

    public String getMiPushAppId(Context context) {
        // The push keys come from manifest meta-data, and a missing key gives "".
        return getMetaData(context, "MIPUSH_APPID");
    }

    public String getMiPushAppKey(Context context) {
        return getMetaData(context, "MIPUSH_APPKEY");
    }

    public String getOppoPushAppKey(Context context) {
        return getMetaData(context, "OPPO_APPKEY");
    }

    public String getOppoPushAppSecret(Context context) {
        return getMetaData(context, "OPPO_APPSECRET");
    }

    /** A string meta-data value of the app's manifest, "" when absent. */
    public String getMetaData(Context context, String key) {
        try {
            // getString(key, "") covers a missing key. A missing meta-data bundle throws
            // NullPointerException, which the catch turns into "". A value the manifest stores as
            // a number isn't a String, so Bundle returns the "" default for it as well.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public UserInfo getCurrentUser(Context context) {
        // context is ignored; the in-memory user is returned.
        return currentUser;
    }

    public void saveUserInfo(UserInfo user) {
        currentUser = user == null ? new UserInfo() : user;
    }

    public void saveExpireTime(long time) {
        expireTime = time;
    }

    public void saveChangduUrl(String url) {
        changduUrl = url;
    }

    public void saveAdInfo(AdInfo info) {
        adInfo = info;
    }

    public AdInfo getAdConfig(Context context) {
        // Null until saveAdInfo has run.
        return adInfo;
    }

    public AdInfo getDefaultAdInfo(Context context) {
        return new AdInfo();
    }

    public List<RightFloatDataBean> getRightFloatDataList() {
        // Returns the stored reference itself, so a change made through it is seen by every later
        // reader.
        return rightFloatDataList;
    }

    public void setRightFloatDataList(List<RightFloatDataBean> list) {
        rightFloatDataList = list;
    }

    public BookShelfTopRecom getPendingRecom() {
        return pendingRecom;
    }

    public void setPendingRecom(BookShelfTopRecom recom) {
        pendingRecom = recom;
    }

    public String getPendingOp() {
        return pendingOp;
    }

    public void setPendingOp(String op) {
        pendingOp = op == null ? "" : op;
    }

    public Object getPendingOpPara() {
        return pendingOpPara;
    }

    public void setPendingOpPara(Object para) {
        pendingOpPara = para == null ? "" : para;
    }

    public long getLastCollectTime() {
        return lastCollectTime;
    }

    public void setLastCollectTime(long time) {
        lastCollectTime = time;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean value) {
        needRefresh = value;
    }

    public Rect getScreenRect() {
        return screenRect;
    }

    public void setScreenRect(Rect rect) {
        screenRect = rect;
    }
}
