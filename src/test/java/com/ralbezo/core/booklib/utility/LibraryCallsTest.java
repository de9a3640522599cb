/*
 * Robolectric tests of Glide loading online and offline, NetUtility GET results, MyImageSpan line
 * metrics, the TTAdManagerHolder init guard, and App's metadata and reading-preference getters.
 * ContentServer answers the HTTP requests.
 */
package com.ralbezo.core.booklib.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.ralbezo.core.booklib.ad.TTAdManagerHolder;
import com.ralbezo.core.booklib.bean.ad.AdInfo;
import com.ralbezo.core.booklib.utility.db.LocalData;
import com.talrator.qxnovel.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.content.ContentServer;
import testsupport.Waits;

/** The core library's public calls and App's getters that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    private static final String IMAGE = "http://127.0.0.1:18080/img/cover.png";
    private App app;

    @Before
    public void setUp() {
        // Started before every test, because the image and app-setting requests need it.
        ContentServer.start();
        app = (App) RuntimeEnvironment.getApplication();
    }

    private ImageView imageView() {
        ImageView view = new ImageView(app);
        // Fixed 60x60 layout params give Glide a target size without a layout pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(60, 60));
        return view;
    }

    @Test
    public void glideShowsThePlaceholderOfflineAndTheImageOnline() {
        ImageView online = imageView();
        GlideUtils.load(IMAGE, online);
        // A bitmap 60 pixels wide shows Glide sized the image to the view.
        Waits.until(() -> online.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) online.getDrawable()).getBitmap().getWidth() == 60);
        ImageView rounded = imageView();
        GlideUtils.loadradius(IMAGE, rounded, 8);
        Waits.until(() -> rounded.getDrawable() instanceof BitmapDrawable);
        ImageView blurred = imageView();
        GlideUtils.loadBlurry(blurred, IMAGE);
        Waits.until(() -> blurred.getDrawable() instanceof BitmapDrawable);

        // A null active network makes isNetworkAvailable false, which sends GlideUtils down its
        // offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetUtility.isNetworkAvailable(app));
        ImageView offline = imageView();
        GlideUtils.load(IMAGE, offline);
        // What Glide was asked to load: read before the load ends, as the loaded copy forgets its resource
        Drawable model = ReflectionHelpers.getField(new DrawableImageViewTarget(offline).getRequest(), "model");
        // Offline, the request model is App's placeholder drawable instead of the URL. The two are
        // compared by the resource id each was created from.
        assertEquals(shadowOf(app.getResources().getDrawable(app.getPlaceholderRes(app))).getCreatedFromResId(),
                shadowOf(model).getCreatedFromResId());
        // A null target view must not throw.
        GlideUtils.load(IMAGE, null);
    }

    @Test
    public void requestGetAnswersTheBodyOrNothing() {
        assertTrue(NetUtility.isNetworkAvailable(app));
        // Builds the URL from signed getappsetting parameters and reads the stub's isaudit field
        // from data.
        String body = NetUtility.request_get(LeDuUtility.getcommonRequestUrl(app, "app", false, SignUtility.GetRequestParams(app, false, "getappsetting", null)));
        assertEquals("0", JSON.parseObject(body).getJSONObject("data").getString("isaudit"));
        // A null URL and a refused connection both return an empty string rather than null or an
        // exception.
        assertEquals("", NetUtility.request_get(null));
        assertEquals("", NetUtility.request_get("http://127.0.0.1:9/refused"));
    }

    @Test
    public void imageSpanCentresItsDrawableOnTheLine() {
        ColorDrawable drawable = new ColorDrawable();
        drawable.setBounds(0, 0, 30, 40);
        Paint paint = new Paint();
        paint.setTextSize(20);
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        Paint.FontMetricsInt line = new Paint.FontMetricsInt();
        // getSize returns the drawable's width, 30, as the span's width.
        assertEquals(30, new MyImageSpan(drawable).getSize(paint, "x", 0, 1, line));
        // Worked case: with text size 20, top is -(20+quarter) and bottom is 20-quarter, so the
        // box spans exactly the drawable's 40-pixel height.
        int quarter = (font.bottom - font.top) / 4;
        assertEquals(-(20 + quarter), line.top);
        assertEquals(20 - quarter, line.bottom);
        // ascent equals top, so nothing extends above the span's box.
        assertEquals(line.top, line.ascent);
    }

    @Test
    public void adSdkIsSetUpOnlyWithAnAppId() {
        // Resets the static init flag, so init runs again whatever earlier tests did.
        ReflectionHelpers.setStaticField(TTAdManagerHolder.class, "sInit", false);
        // An empty AdInfo has no CSJ appid, so init must leave the SDK uninitialised and get()
        // must throw.
        app.saveAdInfo(new AdInfo());
        TTAdManagerHolder.init(app);
        try {
            TTAdManagerHolder.get();
            throw new AssertionError("get() before a successful init");
        } catch (RuntimeException expected) {
            assertEquals("TTAdSdk is not init, please check.", expected.getMessage());
        }
        // With showad "1" and an appid under adcode.csj, init succeeds and get() returns an
        // instance.
        app.saveAdInfo(JSON.parseObject("{\"showad\":\"1\",\"adcode\":{\"csj\":{\"appid\":\"5001121\"}}}", AdInfo.class));
        TTAdManagerHolder.init(app);
        assertNotNull(TTAdManagerHolder.get());
    }

    @Test
    public void appReadsItsMetaDataAndReadingPreference() {
        // Book id and media code come from the app's metadata.
        assertEquals("qx1001", app.getBookId(app));
        assertEquals("qxmedia", app.getMediaCode(app));
        // The reading preference reads "0" until LocalData stores a value, then returns that
        // value.
        assertEquals("0", app.getReadSex(app));
        LocalData.getInstance(app).setReadSex("2");
        assertEquals("2", app.getReadSex(app));
    }
}
