package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbezo.core.booklib.utility.FastClickUtility;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: requests finish on real threads. */
public final class Waits {
    private Waits() {
    }

    /** Robolectric keeps static fields from test to test, where a new process would start clean. */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(FastClickUtility.class, "lastClickTime", 0L);
    }

    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
