/*
 * Tests that PushUtility.getpushconfig registers push with the stub server according to
 * Build.BRAND. BRAND is overwritten through reflection, and the logged-in user's pushBindings map
 * is read back. Each test starts a fresh session with a fixed ANDROID_ID, so ids derived from the
 * device stay stable.
 */
package com.ralbezo.core.booklib.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.hms.aaid.HmsInstanceId;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.UUID;

import stubserver.content.ContentServer;
import testsupport.Session;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class PushUtilityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer.User user;

    @Before
    public void login() {
        Session.newProcess();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "pushphone01");
        user = Session.login(app);
    }

    /**
     * The returned map is the live stub map, so tests can poll it for keys added later.
     */
    private Map<String, String> pushOn(String brand) {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        PushUtility.getpushconfig(app);
        return user.pushBindings;
    }

    @Test
    public void huaweiPhoneBindsTheTokenForTheConfiguredAppId() throws Exception {
        Map<String, String> bindings = pushOn("HUAWEI");
        Waits.until(() -> bindings.containsKey("huaweiv2"));
        // The bound huaweiv2 value equals the HMS token for app id 10086001 and scope HCM. Getui
        // also ends up with a client id.
        assertEquals(HmsInstanceId.getInstance(app).getToken("10086001", "HCM"), bindings.get("huaweiv2"));
        assertNotNull(PushManager.getInstance().getClientid(app));
    }

    @Test
    public void oppoPhoneBindsTheRegisterIdMadeFromTheAppKey() {
        Map<String, String> bindings = pushOn("OPPO");
        Waits.until(() -> bindings.containsKey("oppov2"));
        // The OPPO register id is a name-based UUID made from "oppoqxkey" followed by the package
        // name.
        assertEquals(UUID.nameUUIDFromBytes(("oppoqxkey" + app.getPackageName()).getBytes()).toString(), bindings.get("oppov2"));
    }

    @Test
    public void unknownBrandOnlyStartsGetui() throws Exception {
        // Null before the call, so the later non-null value shows getpushconfig started Getui.
        assertNull(PushManager.getInstance().getClientid(app));
        Map<String, String> bindings = pushOn("samsung");
        // Runs pending main-looper tasks and then sleeps, because there is no binding to wait on
        // for an unknown brand.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertNotNull(PushManager.getInstance().getClientid(app));
        // No vendor binding is made for an unrecognised brand.
        assertTrue(bindings.isEmpty());
    }
}
