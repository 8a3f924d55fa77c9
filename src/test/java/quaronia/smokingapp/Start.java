/*
 * Resolves the launcher through the package manager and builds it with its launch intent. It waits
 * for the preload while the server is up, then renders the decor view into a PNG.
 */
package quaronia.smokingapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import imageserver.ImageServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, on Robolectric as its host: the manifest's launcher activity
 * opens while the image server stand-in serves the frames, and a picture of the screen is saved
 * under target/. Not part of the test run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        ImageServer server = new ImageServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity, and
        // the cast below requires it to be CigarettePack.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        CigarettePack activity = (CigarettePack) Robolectric.buildActivity(launcher, launch).setup().get();
        Await.cached(activity.loader, activity.smoke);
        // The server is stopped only after every frame is cached, so the printed count covers the
        // whole preload.
        server.stop();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode above is what
        // makes draw put real pixels in it.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path is resolved against the working directory, and FileOutputStream throws
        // if target/ does not exist there.
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // served counts requests, so it equals the number of frames only while each frame is
        // fetched once.
        System.out.println("Started " + launcher.getSimpleName() + "; " + server.served.size()
                + " smoke frames preloaded; screen saved to " + file);
    }
}
