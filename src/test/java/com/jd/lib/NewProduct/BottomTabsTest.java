/*
 * Robolectric tests launching NewProductActivity against the Api rule's server, which serves files
 * from stubs/api unless a test points it elsewhere. Each launch waits until the tab container
 * turns visible, the sign that the style has loaded. The helpers read the container's first child
 * as the row of tabs; in a tab, child 0 carries the icon URL as its tag and child 1 is the red
 * point, and each tab's fragment is tagged fragmentB plus its slot.
 */
package com.jd.lib.NewProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.jd.lib.NewProduct.jdNewProduct.util.ReportUtil;
import com.jd.lib.NewProduct.jdNewProduct.view.activity.NewProductActivity;
import com.jd.lib.NewProduct.jdNewProduct.view.fragment.MainFragment;
import com.jd.lib.NewProduct.jdNewProduct.view.view.BottomTabs;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.SharedPreferencesUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the bottom tabs on the start screen, from the stand-in server's tab style (stubs/api/bottomTabStyle.json). */
@RunWith(RobolectricTestRunner.class)
public class BottomTabsTest {
    /**
     * The rule starts a fresh server before each test, points the API property at it, and stops it
     * afterwards.
     */
    @Rule
    public final Api api = new Api();
    private NewProductActivity activity;
    private BottomTabs tabs;

    @Test
    public void startScreenBuildsTheTabsAndAClickSwitchesThePage() throws Exception {
        launch(null);
        // The bar's background is expected as a plain ColorDrawable of this opaque colour, taken
        // from the style's theme.
        assertEquals(0xFFF2F2F2, ((ColorDrawable) tabs.getBackground()).getColor());
        assertEquals(5, row().getChildCount());
        assertTrue(iconUrl(0).contains("tab_selected.png?tab=101"));
        assertTrue(iconUrl(1).contains("tab_normal.png?tab=102"));
        // The first slot starts selected and holds the MainFragment the activity handed to the
        // tabs.
        assertTrue(shownFragmentIs("fragmentB0") && fragments().findFragmentByTag("fragmentB0") instanceof MainFragment);

        row().getChildAt(1).performClick();
        assertEquals(1, tabs.getSelectedIndex());
        assertTrue(shownFragmentIs("fragmentB1"));
        assertTrue(iconUrl(1).contains("tab_selected.png?tab=102"));
        assertTrue(iconUrl(0).contains("tab_normal.png?tab=101"));
        JDMtaUtils.Event event = Api.lastEvent();
        assertEquals("NewProductNative_NavigationDebut " + ReportUtil.PAGE_ID, event.eventId + " " + event.pageId);
        // The lookaheads accept the four keys in any order within the JSON object.
        assertTrue(event.ext, event.ext.matches("\\{(?=.*\"position\":2)(?=.*\"barName\":\"News\")(?=.*\"barNumber\":5)(?=.*\"redPoint\":1).*"));
    }

    @Test
    public void redPointsFollowTheStoredStampPerTab() throws Exception {
        SharedPreferencesUtil.putLong("BOTTOMTAB_STAMP102", 1); // older than tab 102's redPointTime
        SharedPreferencesUtil.putLong("BOTTOMTAB_STAMP103", 1); // tab 103 has redPointTime 0
        launch(null);
        assertTrue(hasRedPoint(1));
        assertFalse(hasRedPoint(3));
        assertFalse(hasRedPoint(4)); // no stamp, but redPointFlag 0

        row().getChildAt(1).performClick(); // selecting stores the tab's time...
        assertFalse(hasRedPoint(1));
        row().getChildAt(0).performClick(); // ...so the point stays away once it is left
        assertFalse(hasRedPoint(1));
        assertEquals(1765500000000L, SharedPreferencesUtil.getLong("BOTTOMTAB_STAMP102", 0));
    }

    @Test
    public void toExtraSelectsTheTabWithThatJumpKeyOnce() throws Exception {
        // The to extra names a jump_key; the tab whose key is brand, at slot 3, should be
        // selected.
        launch(new Intent().putExtra("to", "brand"));
        assertEquals(3, tabs.getSelectedIndex());
        assertTrue(shownFragmentIs("fragmentB3"));
        // The extra is cleared after use, so it takes effect only once.
        assertNull(activity.getIntent().getStringExtra("to"));
    }

    @Test
    public void externalTabOpensItsUrlAndKeepsTheSelection() throws Exception {
        launch(null);
        ((ViewGroup) row().getChildAt(2)).getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + api.server.base() + "shop.html", opened.getAction() + " " + opened.getDataString());
        // The external tab only opens its URL: selection and shown page stay on the first tab.
        assertEquals(0, tabs.getSelectedIndex());
        assertTrue(shownFragmentIs("fragmentB0"));
        assertTrue(Api.lastEvent().ext, Api.lastEvent().ext.matches("\\{(?=.*\"position\":1)(?=.*\"barName\":\"Shop\").*"));
    }

    @Test
    public void failedLoadShowsTheFailViewWhichLoadsAgainOnClick() throws Exception {
        // With the server stopped the style request fails, which must show the fail view and hide
        // the tabs.
        api.server.stop();
        activity = Robolectric.buildActivity(NewProductActivity.class).setup().get();
        View fail = activity.findViewById(R.id.fail);
        Api.await(() -> fail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tab_container).getVisibility());

        // before() starts a new server and resets the API property to it, so the retry triggered
        // by the click can succeed.
        api.before();
        fail.performClick();
        tabs = activity.findViewById(R.id.tab_container);
        Api.await(() -> tabs.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fail.getVisibility());
        assertEquals(5, row().getChildCount());
    }

    @Test
    public void aNullTabKeepsItsSlotWithoutAPage() throws Exception {
        Path dir = Files.createDirectories(Paths.get("target/api-null-tab"));
        String style = new String(Files.readAllBytes(Paths.get("stubs/api/bottomTabStyle.json")), StandardCharsets.UTF_8);
        // Putting null ahead of the entry with id 102 yields a six-entry list whose slot 1 is
        // null.
        Files.write(dir.resolve("bottomTabStyle.json"), style.replace("{\"id\": 102", "null, {\"id\": 102").getBytes(StandardCharsets.UTF_8));
        api.server.stop();
        // root must change before before() so the new server serves the edited copy.
        api.root = dir;
        api.before();
        launch(null);
        assertEquals(6, row().getChildCount());
        // The null entry keeps its slot but gets no fragment, so later slots and their tags stay
        // aligned.
        assertNull(fragments().findFragmentByTag("fragmentB1"));
        row().getChildAt(2).performClick();
        assertTrue(shownFragmentIs("fragmentB2"));
    }

    private void launch(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(NewProductActivity.class, intent).setup().get();
        tabs = activity.findViewById(R.id.tab_container);
        // Api.await idles the main looper, where the background request posts its result.
        Api.await(() -> tabs.getVisibility() == View.VISIBLE);
    }

    private ViewGroup row() {
        return (ViewGroup) tabs.getChildAt(0);
    }

    private String iconUrl(int tab) {
        // String.valueOf gives the text null for a missing tag instead of throwing.
        return String.valueOf(((ViewGroup) row().getChildAt(tab)).getChildAt(0).getTag());
    }

    private boolean hasRedPoint(int tab) {
        return ((ImageView) ((ViewGroup) row().getChildAt(tab)).getChildAt(1)).getDrawable() != null;
    }

    private FragmentManager fragments() {
        return activity.getSupportFragmentManager();
    }

    /** The fragment with this tag is the only one of the tabs' fragments shown. */
    private boolean shownFragmentIs(String tag) {
        // Each fragment must be hidden exactly when its tag differs; allMatch is also true when
        // there are no fragments.
        return fragments().getFragments().stream().allMatch(f -> f.isHidden() != tag.equals(f.getTag()));
    }
}
