/*
 * Runs its own tests through JUnitCore when started from main, so the module's screen and the
 * example can be watched outside a build's test run. One test launches NewProductActivity and
 * waits for the tabs, the icon and the images. It then prints the tabs and fragments and draws the
 * window into a PNG. The other test drives ExampleActivity and prints the carousel's pages and how
 * far the icon moves.
 */
package com.jd.lib.NewProduct;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jd.lib.NewProduct.jdNewProduct.view.activity.NewProductActivity;
import com.jd.lib.NewProduct.jdNewProduct.view.view.BottomTabs;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: Robolectric hosts the module outside the test run. It starts the stand-in API server on
 * loopback, launches the module's screen, prints what it holds and saves target/newproduct.png; then it runs the
 * README's example.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        // JUnitCore runs this class's tests with its own runner, which is Robolectric.
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit status is 0 only when every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Rule
    public final Api api = new Api();

    @Test
    public void screen() throws Exception {
        NewProductActivity activity = Robolectric.buildActivity(NewProductActivity.class).setup().get();
        BottomTabs tabs = activity.findViewById(R.id.tab_container);
        // Both waits must succeed before the images are given time to load.
        Api.await(() -> tabs.getVisibility() == View.VISIBLE);
        Api.await(() -> activity.findViewById(R.id.float_icon_view).getVisibility() == View.VISIBLE);
        // Each round sleeps for 100 ms of real time, so the server's replies can arrive, then runs
        // 100 ms of the looper's clock to deliver them; 20 rounds give 2 seconds of each.
        for (int i = 0; i < 20; i++) { // the images arrive from the server
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println(describe(activity, tabs));
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, with 4 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap)); // starts the images' fade-in, which runs on the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second draw captures the images after their fade-in has run for one second on the
        // clock.
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/newproduct.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/newproduct.png");
    }

    /** The README's example: the carousel turns its pages, then the list is dragged and left idle. */
    @Test
    public void example() {
        System.out.println("example (ExampleActivity):");
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE); // as a device's window shows
        // Four prints, 3 seconds apart, show pages 0, 1, 2 and then 0 again, with the target gone
        // on page 0.
        for (int i = 0; i < 4; i++) {
            System.out.println("carousel page " + activity.carousel.getCurrentItem() + ", target view "
                    + (activity.target.getVisibility() == View.VISIBLE ? "visible" : "gone"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        long down = SystemClock.uptimeMillis();
        // The finger goes down at y 300 and moves up 20 pixels every 16 ms until it reaches y 100,
        // which drags the list.
        activity.list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 280; y >= 100; y -= 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The finger is still down here, so the printed offset is the one the icon holds during
        // the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("list dragged: icon moved " + activity.icon.getTranslationX() + " of its width " + activity.icon.getWidth());
        // Releasing the finger lets the list go idle, and 3 seconds is time for the icon to slide
        // back.
        activity.list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("list idle: icon moved " + activity.icon.getTranslationX());
    }

    /** The tabs (icon, selection, red point) and the page fragments, with the shown one marked. */
    static String describe(NewProductActivity activity, BottomTabs tabs) {
        StringBuilder s = new StringBuilder("bottom tabs (selected: " + tabs.getSelectedIndex() + "):\n");
        // The tabs are taken to be the first child's children, one ViewGroup per tab.
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) row.getChildAt(i);
            // A tab has a red point when it has a second child whose ImageView holds a drawable.
            Drawable badge = tab.getChildCount() > 1 ? ((ImageView) tab.getChildAt(1)).getDrawable() : null;
            s.append("  ").append(i).append(": icon ").append(tab.getChildAt(0).getTag())
                    .append(badge != null ? ", red point" : "").append('\n');
        }
        // Each fragment is listed by tag and class, and the one that is not hidden is marked as
        // shown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            s.append("  fragment ").append(f.getTag()).append(' ').append(f.getClass().getSimpleName())
                    .append(f.isHidden() ? "" : " (shown)").append('\n');
        }
        return s.toString();
    }
}
