/*
 * Checks DisplayImage against the ImageServer. A path with a file under stubs/images is shown as
 * the very Bitmap the loader cached. A path without one gets a 404, so its view stays empty and
 * nothing is cached.
 */
package quaronia.smokingapp;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import imageserver.ImageServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import quaronia.smokingapp.lazyloading.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * These URLs go through the ImageServer proxy, which answers them by path.
     */
    private static final String SMOKING = "http://media.example/wallpaper_app/wallpapers/Smoking/";

    @Test
    public void displayImageShowsAServedImageAndLeavesAMissingOneOut() throws Exception {
        ImageServer server = new ImageServer();
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        ImageView missing = new ImageView(RuntimeEnvironment.getApplication());
        ImageView served = new ImageView(RuntimeEnvironment.getApplication());
        // The loader fetches in turn, so the missing image is done with once the served one shows.
        loader.DisplayImage(SMOKING + "pack_sab_cap.png", missing);
        loader.DisplayImage(SMOKING + "frame_007.jpg", served);
        Await.until(() -> served.getDrawable() != null);
        server.stop();

        assertSame(loader.getBitmap(SMOKING + "frame_007.jpg"), ((BitmapDrawable) served.getDrawable()).getBitmap());
        assertNull(missing.getDrawable());
        // No cached Bitmap means the failed download left no decodable file under the cache name
        // either.
        assertNull(loader.getBitmap(SMOKING + "pack_sab_cap.png"));
    }
}
