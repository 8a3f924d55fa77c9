/*
 * Polls a condition up to 400 times, 25 ms apart (about ten seconds), and idles the Robolectric
 * main looper after each sleep so that what the loader posts there runs. If the condition is still
 * false at the end, the test fails. cached waits until every URL is in the loader's cache.
 */
package quaronia.smokingapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import quaronia.smokingapp.lazyloading.ImageLoader;

/** Waits for the image loader's downloads, running what they post to the main thread. */
final class Await {
    static void cached(ImageLoader loader, String... urls) throws InterruptedException {
        until(() -> Arrays.stream(urls).allMatch(url -> loader.getBitmap(url) != null));
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
