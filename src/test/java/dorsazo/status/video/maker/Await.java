/*
 * Polls a condition on the test thread. Each round advances the paused main looper's clock by 20
 * ms and then sleeps 20 real ms, which gives background threads time to post.
 */
package dorsazo.status.video.maker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Waits (up to 10 s) for work that other threads hand to the main looper, letting the looper's clock
 * run with the wait so that delayed messages come too; fails if the work does not come.
 */
public final class Await {
    private Await() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, which is the 10 s bound, and the loop stops as soon as the
        // condition holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked once more, so a condition met during the last round still passes.
        assertTrue(done.getAsBoolean());
    }
}
