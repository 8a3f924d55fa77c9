/*
 * Shows a cigarette that burns down while the microphone hears sound above a threshold, next to a
 * looping smoke animation and banner and interstitial ads. onResume sets the threshold and calls
 * start(), which starts the sound meter, takes a wake lock and begins mPollTask. Every 450 ms the
 * poll checks the amplitude; when it is loud enough, the poll raises counter and calls
 * cigrateMinimize() to move the upper image down. onPause and onStop call stop() to undo this,
 * while smoke() keeps reposting itself on mHandler to cycle 50 remote frames until onDestroy
 * clears the handler.
 */
package quaronia.smokingapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import quaronia.smokingapp.lazyloading.ImageLoader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class CigaretteView extends AppCompatActivity{
    private InterstitialAd mInterstitialAd;
    ImageView imageViewSmoke, imageViewFilter, imageViewUpper, imageViewTip, imageViewGlow;

    // How often, in milliseconds, to poll the microphone amplitude
    private static final int POLL_INTERVAL = 450;
    ImageLoader loader;
    // Wake lock that we'll hold when active, so the device won't sleep
    private PowerManager.WakeLock mWakeLock;
    /**
     * True between start() in onResume and stop() in onPause, so a repeated onResume does not post
     * a second poll chain.
     */
    private boolean mRunning = false;
    private Handler mHandler = new Handler();
    private int mThreshold;
    // Source of the microphone amplitude readings
    private SoundMeter mSensor;
    private AdView adView;

    /**
     * Calls start() when posted; stop() removes any pending copy along with the poll task.
     */
    private final Runnable mSleepTask = new Runnable() {
        public void run() {
            start();
        }
    };
    // Burns the cigarette down whenever the amplitude exceeds the threshold, then reschedules itself
    private final Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            // Strictly greater: with mThreshold 8, a reading of exactly 8 is ignored and 8.1 burns
            // one step.
            if (amp > mThreshold) {
                counter++;
                cigrateMinimize();
            }
            // Reposted on every run, loud or not, so the chain keeps going until stop() removes
            // mPollTask from mHandler.
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };
    /**
     * marginBottom holds the running offset of the upper image; filterHeight is recomputed on each
     * step as a twentieth of that image's height.
     */
    int filterHeight, marginBottom;
    /**
     * Number of loud polls since the cigarette was last reset; cigrateMinimize() resets it once it
     * passes 20.
     */
    int counter = 0;
    String baseUrl = "http://media.example/wallpaper_app/wallpapers/Smoking/frame_0";
    /**
     * Fifty frame URLs, suffixes 00 to 49, played in order by smoke().
     */
    String smoke[] = {baseUrl + "00.jpg", baseUrl + "01.jpg", baseUrl + "02.jpg", baseUrl + "03.jpg", baseUrl + "04.jpg",
            baseUrl + "05.jpg", baseUrl + "06.jpg", baseUrl + "07.jpg", baseUrl + "08.jpg", baseUrl + "09.jpg",
            baseUrl + "10.jpg", baseUrl + "11.jpg", baseUrl + "12.jpg", baseUrl + "13.jpg", baseUrl + "14.jpg",
            baseUrl + "15.jpg", baseUrl + "16.jpg", baseUrl + "17.jpg", baseUrl + "18.jpg", baseUrl + "19.jpg",
            baseUrl + "20.jpg", baseUrl + "21.jpg", baseUrl + "22.jpg", baseUrl + "23.jpg", baseUrl + "24.jpg",
            baseUrl + "25.jpg", baseUrl + "26.jpg", baseUrl + "27.jpg", baseUrl + "28.jpg", baseUrl + "29.jpg",
            baseUrl + "30.jpg", baseUrl + "31.jpg", baseUrl + "32.jpg", baseUrl + "33.jpg", baseUrl + "34.jpg",
            baseUrl + "35.jpg", baseUrl + "36.jpg", baseUrl + "37.jpg", baseUrl + "38.jpg", baseUrl + "39.jpg",
            baseUrl + "40.jpg", baseUrl + "41.jpg", baseUrl + "42.jpg", baseUrl + "43.jpg", baseUrl + "44.jpg",
            baseUrl + "45.jpg", baseUrl + "46.jpg", baseUrl + "47.jpg", baseUrl + "48.jpg", baseUrl + "49.jpg"};
    /**
     * Next frame to show; wraps from 50 back to 0.
     */
    int smokeIndex = 0;
    SharedPreferences preferences;
    /**
     * Read from the default preferences, with true when the key is unset.
     */
    boolean sound;
    StartAppAd startAppAd;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
        setContentView(R.layout.activity_ciggarate_view);
        startAppAd = new StartAppAd(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        sound = preferences.getBoolean("sound", true);
        imageViewUpper = findViewById(R.id.imageViewUpper);
        imageViewFilter = findViewById(R.id.imageViewBase);
        imageViewTip = findViewById(R.id.imageViewTip);
        imageViewGlow = findViewById(R.id.imageViewGlow);
        imageViewSmoke = findViewById(R.id.imageViewSmoke);
        mSensor = new SoundMeter();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // Screen-dim lock, held from start() to stop() so the screen stays on while listening.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NoiseAlert");

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(CigaretteView.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest interstitialRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(interstitialRequest);

        // Shows the interstitial as soon as it finishes loading.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded() && mInterstitialAd!=null) {
                    mInterstitialAd.show();
                }
                super.onAdLoaded();
            }

        });


        loader = new ImageLoader(CigaretteView.this);
        smoke();
        ImageView imageView = findViewById(R.id.imageView);
        // Hands every frame URL to the loader with the same view, so all 50 frames are requested
        // up front and smoke() can later look them up through getBitmap.
        for (int q = 0; q < smoke.length; q++) {
            loader.DisplayImage(smoke[q], imageView);
        }
    }

    private void smoke() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // A cached bitmap is set directly; otherwise DisplayImage is asked to fill
                // imageViewSmoke for this frame.
                if (loader.getBitmap(smoke[smokeIndex]) != null) {
                    imageViewSmoke.setImageBitmap(loader.getBitmap(smoke[smokeIndex]));
                } else {
                    loader.DisplayImage(smoke[smokeIndex], imageViewSmoke);
                }
                smokeIndex++;
                if (smokeIndex == smoke.length) {
                    smokeIndex = 0;
                }
                // Reposts itself every 35 ms, about 28 frames a second, with no stop condition of
                // its own; only removeCallbacksAndMessages in onDestroy ends it.
                smoke();
            }
        }, 35);
    }

    protected void cigrateMinimize() {
        // Glow replaces the tip at once, and the delayed step below swaps them back 250 ms later,
        // giving a short flash per loud reading.
        imageViewGlow.setVisibility(View.VISIBLE);
        imageViewTip.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The poll has already raised counter, so readings 1 to 20 each lower the image
                // and the 21st resets it; for example, a 410 px image gives filterHeight 20 by
                // integer division, and after 20 steps marginBottom is -400.
                if (counter > 20) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageViewUpper.getLayoutParams();
                    marginBottom = 0;
                    params.bottomMargin = marginBottom;
                    imageViewUpper.setLayoutParams(params);
                    // Raised after each layout change so the filter stays drawn over the upper
                    // image.
                    imageViewFilter.bringToFront();
                    imageViewTip.setVisibility(View.VISIBLE);
                    imageViewGlow.setVisibility(View.INVISIBLE);

                    counter = 0;
                } else {
                    // Taken from the current height on each step, so a change in layout height
                    // alters the step size partway through a burn.
                    filterHeight = imageViewUpper.getHeight() / 20;
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageViewUpper.getLayoutParams();
                    marginBottom += -filterHeight;
                    params.bottomMargin = marginBottom;
                    imageViewUpper.setLayoutParams(params);
                    imageViewFilter.bringToFront();
                    imageViewTip.setVisibility(View.VISIBLE);
                    imageViewGlow.setVisibility(View.INVISIBLE);
                }
            }
        }, 250);
    }

    /**
     * Called from onResume and from mSleepTask; the isHeld check avoids acquiring the lock a
     * second time.
     */
    private void start() {
        mSensor.start();
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        //Noise monitoring start
        // Runnable(mPollTask) will execute after POLL_INTERVAL
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    private void stop() {
        // Guarded by isHeld, since onPause and onStop can both reach this method one after the
        // other.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();
        mRunning = false;
    }

    /**
     * mThreshold is compared against the raw amplitude from SoundMeter and is set again on every
     * onResume.
     */
    private void initializeApplicationConstants() {
        // Set Noise Threshold
        mThreshold = 8;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initializeApplicationConstants();
        // Start noise monitoring
        if (!mRunning) {
            mRunning = true;
            start();
        }
    }

    @Override
    protected void onPause() {
        if (mRunning) {
            mRunning = false;
            stop();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.e("", "onStop");
        super.onStop();
        // Runs stop() even when onPause already has; the isHeld guard keeps the wake lock from
        // being released twice.
        stop();
    }

    @Override
    protected void onDestroy() {
        // Ends smoke(), whose frames run on mHandler.
        mHandler.removeCallbacksAndMessages(null);
        // Banner is released only after the handler callbacks are cleared, so no smoke frame runs
        // against a closing activity.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The ad object gets the back press first, then the default handling finishes the
        // activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
