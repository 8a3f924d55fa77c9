/*
 * Puts remote images on ImageViews through two caches: a synchronized map from URL to Bitmap, and
 * files in the cache folder named by the URL's hash code. DisplayImage answers from getBitmap when
 * it can, and otherwise queues download on the one shared worker. download looks in both caches
 * again, fetches into a .part file, decodes it, renames it to the cache name and fills the map.
 * DisplayImage then posts the bitmap to the main thread.
 */
package quaronia.smokingapp.lazyloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the main thread into files in the app's cache folder, keeps them in memory
 * and shows them on ImageViews. The files outlive the loader, so another loader finds them too.
 */
public class ImageLoader {
    // One worker for all loaders, so the same file is never fetched twice at once.
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = context.getCacheDir();
    }

    /**
     * Shows the image at url on imageView: at once when it is cached, else once it is downloaded. A
     * URL that fails leaves the view as it was.
     */
    public void DisplayImage(final String url, final ImageView imageView) {
        Bitmap bitmap = getBitmap(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executor.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap != null) {
                    // Posted to the main looper because views may only be changed on the main
                    // thread.
                    handler.post(new Runnable() {
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    /**
     * The cached image for url, from memory or else from its file, or null. It never downloads.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null && cacheFile(url).exists()) {
            // A file that does not decode gives null and is not put in the map, so it is read
            // again on the next call.
            bitmap = BitmapFactory.decodeFile(cacheFile(url).getPath());
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    private Bitmap download(String url) {
        // Checked again on the worker because a task queued earlier for the same URL may have
        // cached it since DisplayImage looked, so the second task fetches nothing.
        Bitmap bitmap = getBitmap(url);
        if (bitmap != null) {
            return bitmap;
        }
        // Written under another name first, so getBitmap never reads half a file.
        File part = new File(cacheDir, cacheFile(url).getName() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // getInputStream throws for an error status such as 404, so a missing image ends in
            // the catch, like a network failure or a 30-second timeout.
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(part);
            Utils.CopyStream(is, os);
            os.close();
            is.close();
            conn.disconnect();
        } catch (Exception ex) {
            part.delete();
            return null;
        }
        bitmap = BitmapFactory.decodeFile(part.getPath());
        // Decoding the .part before renaming means only a decodable image ever takes the name that
        // getBitmap reads.
        if (bitmap == null || !part.renameTo(cacheFile(url))) {
            part.delete();
            return null;
        }
        memoryCache.put(url, bitmap);
        return bitmap;
    }

    private File cacheFile(String url) {
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }
}
