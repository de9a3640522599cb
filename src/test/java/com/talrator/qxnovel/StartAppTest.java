/*
 * A single end-to-end test walks a fresh install from a launcher intent through the agreement
 * popup, the permission request, the splash countdown and the sex choice. It then starts the app a
 * second time, which goes straight to HomeActivity. At each screen, print writes the visible texts
 * to standard output and saves a 480 by 800 PNG. Native graphics mode makes View.draw render real
 * pixels into the bitmap.
 */
package com.talrator.qxnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralbezo.core.booklib.activity.ChooseSexActivity;
import com.ralbezo.core.booklib.popup.AgreementPopUp;
import com.ralbezo.core.booklib.service.BackGroundDataService;
import com.talrator.qxnovel.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.Session;
import testsupport.Waits;

/**
 * The start, as a phone's launcher starts the app: also the README's start command, which prints
 * each screen the start flow reaches (target/screens/*.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    /**
     * Passed both to the shadow grant and to the result callback, so the two stay in step.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void freshInstallAcceptsAgreementThenFirstRunThenHome() throws Exception {
        Session.newProcess();
        SplashActivity splash = launch();
        // AgreementPopUp.current is a static reference to the popup being shown.
        assertTrue(AgreementPopUp.current.isShowing());
        print("agreement", splash, AgreementPopUp.current.getContentView());

        AgreementPopUp.current.getContentView().findViewById(com.ralbezo.core.R.id.popup_confirm).performClick();
        Waits.until(() -> shadowOf(splash).getLastRequestedPermission() != null);
        // Request code 0 must match the code passed to onRequestPermissionsResult below.
        assertEquals(0, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(splash.getApplication()).grantPermissions(PERMISSIONS);
        // Robolectric does not answer permission requests on its own, so both permissions are
        // granted on the shadow and the callback is invoked by hand.
        splash.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        TextView skip = splash.findViewById(R.id.splash_skip);
        // The countdown label's prefix shows that the splash has started counting.
        Waits.until(() -> skip.getText().toString().startsWith("跳过: "));
        print("splash", splash, null);
        Waits.until(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooseSexActivity.class.getName(), next.getComponent().getClassName());
        ChooseSexActivity choose = Robolectric.buildActivity(ChooseSexActivity.class, next).setup().get();
        print("choosesex", choose, null);
        choose.findViewById(com.ralbezo.core.R.id.choose_girl).performClick();
        // Choosing the girl option stores read sex "2" and moves on to HomeActivity.
        assertEquals("2", ((App) choose.getApplication()).getReadSex(choose));
        assertEquals(HomeActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());

        // Clearing the static reference first means the assertNull below proves the second start
        // showed no popup.
        AgreementPopUp.current = null;
        SplashActivity again = launch();
        assertNull(AgreementPopUp.current);
        Waits.until(again::isFinishing);
        Intent home = shadowOf(again).getNextStartedActivity();
        // The second start runs BackGroundDataService and goes straight to HomeActivity, without
        // ChooseSexActivity.
        assertEquals(BackGroundDataService.class.getName(), shadowOf(again.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup();
        homeScreen.windowFocusChanged(true);
        Waits.until(() -> homeScreen.get().findViewById(R.id.tab_layout_0).isSelected());
        print("home", homeScreen.get(), null);
    }

    private static SplashActivity launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a launcher sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        controller.windowFocusChanged(true);
        Waits.until(() -> true);
        return controller.get();
    }

    /** Prints the screen's class and visible texts and saves it as a PNG under target/screens. */
    private static void print(String name, Activity activity, View popup) throws Exception {
        // Texts are collected before measuring and drawing, so they reflect the screen as the app
        // laid it out.
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        if (popup != null) {
            texts.append(" | popup:");
            collect(popup, texts);
        }
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ":" + texts);
        // When a popup is given, only the popup is drawn; otherwise the whole window's decor view
        // is drawn.
        View root = popup != null ? popup : activity.getWindow().getDecorView();
        // Exact 480 by 800 specs and a layout at the origin give the view the same size as the
        // bitmap, even when it has no window of its own.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first call. The PNG format ignores the quality value of
        // 100.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first in child order. isShown is false when the view or any ancestor is
     * not visible, so hidden subtrees add nothing. A shown TextView reading "OK" adds " [OK]", and
     * empty TextViews add nothing.
     */
    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
