/*
 * Robolectric tests of CigaretteView with its microphone replaced by a source that reads the level
 * field, so a test makes the room loud by setting it. poll steps the main clock 450 ms, which the
 * tests count as one reading. A loud reading is expected to light the glow and hide the tip, and
 * 250 ms later to move the upper image down a twentieth of its height; this happens twenty times
 * before it resets. The tests also check the 35 ms smoke cycle, that pause and stop let go of the
 * microphone and the wake lock, and that back finishes the screen.
 */
package quaronia.smokingapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.media.AudioRecord;
import android.view.View;
import android.view.ViewGroup;

import imageserver.ImageServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class CigaretteViewTest {
    private ImageServer server;
    private ActivityController<CigaretteView> controller;
    private CigaretteView activity;
    /** What the microphone hears; every AudioRecord the app opens reads it. */
    private short level = 100;
    private final List<AudioRecord> microphones = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ImageServer();
        // Robolectric asks this provider for each AudioRecord. Each new one is recorded once, in
        // order, so a test can compare the first with the latest.
        ShadowAudioRecord.setSourceProvider(record -> {
            if (!microphones.contains(record)) {
                microphones.add(record);
            }
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                    // Every read fills the whole request with level and reports all of it read, so
                    // the loudest sample is level itself: 100 is quiet and 30000 is a puff.
                    Arrays.fill(data, offset, offset + size, level);
                    return size;
                }
            };
        });
        controller = Robolectric.buildActivity(CigaretteView.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // Lets the frames' downloads end here, so that they do not run on into the next test.
        Await.cached(activity.loader, activity.smoke);
        server.stop();
    }

    private void poll() {
        // Twenty-one calls end at 21 × 450 = 9450 ms, as pastTwentyPuffsTheCigaretteIsWhole counts
        // them.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(450));
    }

    private int bottomMargin() {
        return ((ViewGroup.MarginLayoutParams) activity.imageViewUpper.getLayoutParams()).bottomMargin;
    }

    @Test
    public void smokeShowsTheFramesInTurn35MsApart() throws Exception {
        Await.cached(activity.loader, activity.smoke);
        int first = activity.smokeIndex;
        // Fifty-one steps go once round the 50 frames and back to the first; with first at 48, the
        // expected frames run 48, 49, 0 and on to 48.
        for (int i = 0; i <= 50; i++) {
            int frame = (first + i) % 50;
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(35));
            assertSame(activity.loader.getBitmap(activity.smoke[frame]),
                    ((BitmapDrawable) activity.imageViewSmoke.getDrawable()).getBitmap());
        }
    }

    @Test
    public void aLoudPuffBurnsTheCigaretteDownAStep() {
        poll();
        assertEquals(View.INVISIBLE, activity.imageViewGlow.getVisibility());
        assertEquals(0, bottomMargin());

        level = 30000;
        poll();
        assertEquals(View.VISIBLE, activity.imageViewGlow.getVisibility());
        assertEquals(View.GONE, activity.imageViewTip.getVisibility());
        int top = activity.imageViewUpper.getTop();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(View.INVISIBLE, activity.imageViewGlow.getVisibility());
        assertEquals(View.VISIBLE, activity.imageViewTip.getVisibility());
        assertEquals(top + activity.imageViewUpper.getHeight() / 20, activity.imageViewUpper.getTop());
    }

    @Test
    public void pastTwentyPuffsTheCigaretteIsWhole() {
        level = 30000;
        for (int puff = 1; puff <= 20; puff++) {
            poll();
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        // Integer division makes every step the same size; with a height of 210, each step is 10
        // and twenty steps make -200.
        assertEquals(-20 * (activity.imageViewUpper.getHeight() / 20), bottomMargin());

        // The 21st puff at 9450 ms, its burn at 9700 ms.
        poll();
        assertEquals(0, bottomMargin());
        assertEquals(0, activity.counter);
    }

    @Test
    public void pauseStopsListeningAndResumeListensAgain() {
        poll();
        level = 30000;
        controller.pause().stop();
        // Both the wake lock and the first AudioRecord, now uninitialized, are let go once the
        // screen stops.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(AudioRecord.STATE_UNINITIALIZED, microphones.get(0).getState());
        poll();
        // The room is loud, but nothing is listening, so the glow stays off.
        assertEquals(View.INVISIBLE, activity.imageViewGlow.getVisibility());

        controller.restart().resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        poll();
        assertEquals(View.VISIBLE, activity.imageViewGlow.getVisibility());
        // Resuming opens a new AudioRecord rather than reusing the released one.
        assertNotSame(microphones.get(0), microphones.get(microphones.size() - 1));
    }

    @Test
    public void backFinishesTheSmokingScreen() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Once the screen is gone, its smoke frames stop.
        controller.pause().stop().destroy();
        int frame = activity.smokeIndex;
        // 350 ms is ten 35 ms frames, so an unchanged index shows the smoke has stopped.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(350));
        assertEquals(frame, activity.smokeIndex);
    }
}
