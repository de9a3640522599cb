package com.talrator.qxnovel.ui.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talrator.qxnovel.ui.brandselect.BrandSelectActivityTest.toastText;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrator.qxnovel.R;

import internal.app.main.ui.remote.fragment.RemoteType1Fragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.remote.RemoteServer;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigActivityTest {
    private static ActivityController<RemoteConfigActivity> build(int rcType, int bid) {
        RemoteServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteConfigActivity.class)
                .putExtra("rc_type", rcType).putExtra("bid", bid).putExtra("title", "小米");
        return Robolectric.buildActivity(RemoteConfigActivity.class, intent);
    }

    /**
     * The fragment in the frameLayout container, or null while none has been added.
     */
    private static Fragment shown(RemoteConfigActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    @Test
    public void knownTypeShowsItsFragmentOnceTheConfigurationLoaded() {
        ActivityController<RemoteConfigActivity> controller = build(1, 107).create();
        RemoteConfigActivity activity = controller.get();
        assertEquals("小米", activity.getSupportActionBar().getTitle());
        assertEquals("请尝试按键观察设备是否有反应", toastText());
        assertTrue(activity.loadingDialog.isShowing());
        // Right after create, no fragment has been added, so the one found later comes from the
        // loaded configuration.
        assertNull(shown(activity));
        controller.start().resume().visible();
        Waits.until(() -> shown(activity) != null);
        assertTrue(shown(activity) instanceof RemoteType1Fragment);
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void configurationArrivingAfterLeavingTheScreenIsStillShown() {
        // the request waits until the test lets it run
        TestScheduler request = new TestScheduler();
        // Both io and computation work go to the TestScheduler, so whichever one the request uses,
        // nothing runs before triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(s -> request);
        RxJavaPlugins.setComputationSchedulerHandler(s -> request);
        try {
            // The request may finish only after the screen was paused, had its state saved and
            // stopped, so the fragment transaction comes after the state was saved.
            ActivityController<RemoteConfigActivity> left = build(1, 107).setup().pause().saveInstanceState(new Bundle()).stop();
            request.triggerActions();
            Waits.until(() -> shown(left.get()) != null);
            assertTrue(shown(left.get()) instanceof RemoteType1Fragment);
        } finally {
            // Restores the default schedulers even when an assertion fails, so later tests do not
            // wait on a scheduler nobody triggers.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void unknownTypeOnlyToasts() {
        RemoteConfigActivity activity = build(4, 107).setup().get();
        assertEquals("该设备类型遥控器页面开发中", toastText());
        // For an unknown type no dialog is created at all, so the field stays null rather than
        // hidden.
        assertNull(activity.loadingDialog);
        assertNull(shown(activity));
    }
}
