/*
 * Checks the carousel and floating icon of ExampleActivity under Robolectric by moving the main
 * looper's clock forward. The carousel test steps through one autoplay interval at a time and
 * records the page and the target's visibility each time. The icon test feeds scroll states
 * straight to the icon's listener.
 */
package com.jd.lib.NewProduct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7 and the scroll part of job 8, in the README's example. */
@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {
    /**
     * JUnit makes a new instance for each test, so each test starts from a freshly set-up activity
     * on page 0.
     */
    private final ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

    @Test
    public void carouselShowsTheTargetPastPageZeroAndPausesWhileTouchedOrHidden() {
        // Robolectric shows the window without telling its views, as a device does: tell them here.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // One interval turns page 0 to page 1, which shows the target.
        assertEquals("1 visible", afterInterval());
        // While a finger is down, autoplay holds, so the page stays at 1.
        touch(MotionEvent.ACTION_DOWN);
        assertEquals("1 visible", afterInterval());
        touch(MotionEvent.ACTION_UP);
        // After the touch is released, the next interval reaches page 2, and the one after wraps
        // to page 0 of 3, which hides the target.
        assertEquals("2 visible", afterInterval());
        assertEquals("0 gone", afterInterval());
        // While the window is hidden the carousel stays on page 0, and showing it again resumes
        // autoplay to page 1.
        activity.carousel.dispatchWindowVisibilityChanged(View.INVISIBLE);
        assertEquals("0 gone", afterInterval());
        activity.carousel.dispatchWindowVisibilityChanged(View.VISIBLE);
        assertEquals("1 visible", afterInterval());
    }

    @Test
    public void draggingSlidesTheIconHalfAsideOnceAndIdleSlidesItBack() {
        RecyclerView.OnScrollListener listener = activity.icon.getScrollListener();
        // The width is divided as an int before it becomes a float, so an odd width of 101 gives
        // 50.
        float half = activity.icon.getWidth() / 2;
        listener.onScrollStateChanged(activity.list, RecyclerView.SCROLL_STATE_DRAGGING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(half, activity.icon.getTranslationX(), 0);
        // A second drag and a settle must not move the icon any further than half its width.
        listener.onScrollStateChanged(activity.list, RecyclerView.SCROLL_STATE_DRAGGING);
        listener.onScrollStateChanged(activity.list, RecyclerView.SCROLL_STATE_SETTLING);
        assertEquals(half, activity.icon.getTranslationX(), 0);
        listener.onScrollStateChanged(activity.list, RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.icon.getTranslationX(), 0);
    }

    /** The page and the target view's visibility after one autoplay interval. */
    private String afterInterval() {
        // Three seconds matches the carousel's INTERVAL_MS of 3000, so each call moves autoplay
        // forward by exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity.carousel.getCurrentItem() + (activity.target.getVisibility() == View.VISIBLE ? " visible" : " gone");
    }

    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        // The event lands at (10, 10) with no meta state; the caller's action alone tells a press
        // from a release.
        activity.carousel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }
}
