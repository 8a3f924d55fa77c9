/*
 * Robolectric tests of CigarettePack, each with a new ImageServer proxying the app's image URLs
 * and a new activity taken through setup. They press the pack's cap with single ACTION_DOWN events
 * and step the main looper's clock past its animation of at least 700 ms. Then they check the
 * cap's state, the intent that starts CigaretteView, the back-button dialog and the preload of the
 * 50 smoke frames. tearDown waits for that preload before stopping the server, which also clears
 * the proxy settings.
 */
package quaronia.smokingapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.Animation;

import imageserver.ImageServer;
import java.time.Duration;
import java.util.HashSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CigarettePackTest {
    private ImageServer server;
    private ActivityController<CigarettePack> controller;
    private CigarettePack activity;

    @Before
    public void setUp() throws Exception {
        server = new ImageServer();
        controller = Robolectric.buildActivity(CigarettePack.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // Lets the preload end here, so that it does not run on into the next test.
        Await.cached(activity.loader, activity.smoke);
        server.stop();
    }

    private CigarettePack.FragmentSix page() {
        return (CigarettePack.FragmentSix) activity.mSectionsPagerAdapter.getItem(0);
    }

    private void touchCap(float y) {
        long now = SystemClock.uptimeMillis();
        // Only a down event at x 10 is sent, with no up; the tests expect the cap to react to the
        // down alone.
        page().imageViewTop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
    }

    private void openCap() {
        touchCap(40);
        // 750 ms covers the cap's animation, which touchOpensTheCapOnceTheAnimationEnds shows
        // lasts at least 700 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(750));
    }

    @Test
    public void startShowsOnePackWithItsCap() {
        assertEquals(1, activity.mViewPager.getAdapter().getCount());
        assertEquals(1, activity.mViewPager.getChildCount());
        assertSame(page().getView(), activity.mViewPager.getChildAt(0));
        assertTrue(page().imageViewTop.isShown());
        assertEquals(80, page().imageViewTop.getHeight());
    }

    @Test
    public void touchOpensTheCapOnceTheAnimationEnds() {
        long touched = SystemClock.uptimeMillis();
        touchCap(40);
        Animation opening = page().imageViewTop.getAnimation();
        assertNotNull(opening);
        // A touch while the cap is moving starts no new animation, and the cap still counts as
        // closed until the animation ends.
        touchCap(40);
        assertSame(opening, page().imageViewTop.getAnimation());
        assertTrue(page().isCapCloseFragmentSix);
        // The main looper runs the animation's frames until it ends.
        shadowOf(getMainLooper()).idle();
        assertTrue(SystemClock.uptimeMillis() - touched >= 700);
        assertFalse(page().isCapCloseFragmentSix);
    }

    @Test
    public void touchLowOnTheOpenCapTakesACigaretteAndClosesIt() {
        openCap();
        touchCap(40);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CigaretteView.class.getName(), started.getComponent().getClassName());
        // The pack is expected to pass index 1 for this touch.
        assertEquals(1, started.getIntExtra("index", -1));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(750));
        assertTrue(page().isCapCloseFragmentSix);
    }

    @Test
    public void touchHighOnTheOpenCapOnlyClosesItAndATouchAtTheEdgeDoesNothing() {
        openCap();
        // The cap is 80 px high. A touch at y 0 leaves the open cap as it is, a touch at y 8
        // closes it, and a touch at y 40 (the test above) also starts CigaretteView.
        touchCap(0);
        Animation open = page().imageViewTop.getAnimation();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(750));
        assertSame(open, page().imageViewTop.getAnimation());
        assertFalse(page().isCapCloseFragmentSix);

        touchCap(8);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(750));
        assertTrue(page().isCapCloseFragmentSix);
        // Null means no touch in this test started an activity, the opening touch included.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recreationShowsThePackAgain() {
        activity = controller.recreate().get();
        // The restored fragment is looked up in the pager's container. A single child whose view
        // is that fragment's view shows the fragment was kept rather than added again.
        CigarettePack.FragmentSix shown = (CigarettePack.FragmentSix) activity.getFragmentManager().findFragmentById(R.id.pager);
        assertEquals(1, activity.mViewPager.getChildCount());
        assertSame(shown.getView(), activity.mViewPager.getChildAt(0));
        assertTrue(shown.imageViewTop.isShown());
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Exit Application", shadowOf(dialog).getTitle().toString());
        // Not cancelable, so the dialog closes only through its buttons.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startPreloadsTheSmokeFramesForCigaretteView() throws Exception {
        Await.cached(activity.loader, activity.smoke);
        // The set counts distinct paths, so 50 different frame files were fetched.
        assertEquals(50, new HashSet<>(server.served).size());

        // A second activity with its own loader finds every frame through the cache files that the
        // first one wrote.
        CigaretteView view = Robolectric.buildActivity(CigaretteView.class).setup().get();
        for (String frame : view.smoke) {
            assertNotNull(view.loader.getBitmap(frame));
        }
        Thread.sleep(200);
        // The list counts every request, so 50 after the wait means no frame was fetched twice, by
        // the preload or by CigaretteView.
        assertEquals(50, server.served.size());
    }
}
