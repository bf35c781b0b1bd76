/*
 * Checks, under Robolectric, the main page's web popup, the card that replaces it, and the
 * floating icon, plus CusXView and FloatIcon on their own. The api rule serves the data each test
 * loads. Tracked events are checked through Api.lastEvent and JDMtaUtils.events. Each test builds
 * popups with ids that no other test uses.
 */
package com.jd.lib.NewProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.NewProduct.jdNewProduct.entity.JDNewProductMainEntity;
import com.jd.lib.NewProduct.jdNewProduct.manager.ProductState;
import com.jd.lib.NewProduct.jdNewProduct.manager.XViewManager;
import com.jd.lib.NewProduct.jdNewProduct.view.activity.NewProductActivity;
import com.jd.lib.NewProduct.jdNewProduct.view.view.CusXView;
import com.jd.lib.NewProduct.jdNewProduct.view.view.CusXviewAndImg;
import com.jd.lib.NewProduct.jdNewProduct.view.view.FloatIcon;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.jump.JumpEntity;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 5, 6 and 8: the web popup, the popup with its card and the floating icon, on the main page. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    @Rule
    public final Api api = new Api();
    private Activity activity;

    @Test
    public void popupShowsAndItsCardTakesItsPlaceAfterClose() throws Exception {
        launchMainPage();
        CusXviewAndImg xviewAndImg = activity.findViewById(R.id.xviewAndImg);
        // The popup is the first child of xviewAndImg and counts as shown once it is visible.
        Api.await(() -> xviewAndImg.getChildCount() > 0 && xviewAndImg.getChildAt(0).getVisibility() == View.VISIBLE);
        assertTrue(ProductState.getInstance().xViewShown);
        assertEquals("NewProdNative_XviewExpo", Api.lastEvent().eventId);
        Uri card = Uri.parse(api.server.base() + "img/card.png");
        // The card image must be in the disk cache before the close, so it can take the popup's
        // place.
        Api.await(() -> Fresco.getImagePipeline().isInDiskCacheSync(card));

        CusXView popup = (CusXView) xviewAndImg.getChildAt(0);
        closeButton(popup).performClick();
        assertEquals("NewProdNative_XviewClose", Api.lastEvent().eventId);
        assertEquals(View.GONE, popup.getVisibility());
        // The card is the second child, and its controller's text names the URI it loads.
        assertTrue(((SimpleDraweeView) xviewAndImg.getChildAt(1)).getController().toString().contains("uri=" + card));
    }

    @Test
    public void floatIconShowsAndItsSkinClickTogglesTheSkin() throws Exception {
        launchMainPage();
        FloatIcon icon = activity.findViewById(R.id.float_icon_view);
        Api.await(() -> icon.getVisibility() == View.VISIBLE);
        // Two events are read because the icon's exposure event need not be the newest one.
        assertTrue(lastEvents(2).contains("NewProdNative_IconExpo {\"iconam\":\"0\""));

        icon.performClick();
        // Each click flips the skin status, from 0 to 1 and back, and no activity is started for
        // this icon.
        assertEquals(1, FloatIcon.getSkinStatus());
        assertTrue(lastEvents(1).startsWith("NewProdNative_Icon {\"iconam\":\"0\""));
        icon.performClick();
        assertEquals(0, FloatIcon.getSkinStatus());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void iconOfAnotherTypeJumps() {
        // This uses a bare activity, so the icon is tested outside the main page.
        FloatIcon icon = new FloatIcon(Robolectric.buildActivity(BaseActivity.class).setup().get(), null);
        JDNewProductMainEntity.IconInfo info = new JDNewProductMainEntity.IconInfo();
        info.id = 5;
        // With type 1 the click follows the jump URL instead of flipping the skin, and the event's
        // iconam becomes "A" plus the id, here "A5".
        info.type = 1;
        info.jump = new JumpEntity();
        info.jump.url = api.server.base() + "shop.html";
        icon.showIcon(info);
        icon.performClick();
        assertEquals(info.jump.url, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(0, FloatIcon.getSkinStatus());
        assertTrue(lastEvents(1).contains("\"iconam\":\"A5\""));
    }

    @Test
    public void showCountsPerTypeAndId() {
        // Type 1 with a count of 2 shows id 1 twice and then hides it; id 2 has its own count, so
        // it shows.
        assertEquals("shown shown hidden shown", shows(info(1, 1, 2), info(1, 1, 2), info(1, 1, 2), info(2, 1, 2)));
        JDNewProductMainEntity.NewXViewInfoVo noUrl = info(4, 1, 1);
        noUrl.url = "";
        // Type 2 with a count of 0 shows id 3 only once; a null info and an empty URL are both
        // hidden.
        assertEquals("shown hidden hidden hidden", shows(info(3, 2, 0), info(3, 2, 0), null, noUrl));
    }

    @Test
    public void popupHidesAfterStopTimeFiveSecondsByDefault() {
        CusXView popup = popup();
        popup.show(info(6, 1, 1));
        // At 4900 ms the popup is still visible; by 5000 ms it has hidden itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.VISIBLE, popup.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void closeGoesToTheManagerWhenItInterceptsElseToTheCloseAction() {
        // The counter is an array so the lambdas can increment it.
        int[] closeActions = {0};
        CusXView popup = popup();
        popup.setCloseAction(() -> closeActions[0]++);
        popup.show(info(8, 2, 0));
        // The manager's interception is switched on only after the popup shows, so it applies to
        // this close alone.
        XViewManager.getInstance().interceptClose = true;
        closeButton(popup).performClick();
        assertEquals(0, closeActions[0]);
        // After an intercepted close, the manager has cleared its flag and reports no popup
        // showing.
        assertFalse(XViewManager.getInstance().interceptClose || XViewManager.getInstance().isXViewShowing());

        CusXView other = popup();
        other.setCloseAction(() -> closeActions[0]++);
        other.show(info(9, 2, 0));
        closeButton(other).performClick();
        // Without interception, the close reaches the popup's own close action once.
        assertEquals(1, closeActions[0]);
    }

    /** The start screen, once the bottom tabs have added the main page. */
    private void launchMainPage() throws Exception {
        activity = Robolectric.buildActivity(NewProductActivity.class).setup().get();
        // The main page's views appear only after the bottom tabs add that page, so the test waits
        // for xviewAndImg.
        Api.await(() -> activity.findViewById(R.id.xviewAndImg) != null);
    }

    private CusXView popup() {
        // A launched main page is reused; otherwise a bare activity hosts the popups.
        if (activity == null) {
            activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        }
        CusXView popup = new CusXView(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(popup, new FrameLayout.LayoutParams(100, 100));
        return popup;
    }

    /** Shows each info in a new popup, as each page load does, and tells whether it became visible. */
    private String shows(JDNewProductMainEntity.NewXViewInfoVo... infos) {
        StringBuilder s = new StringBuilder();
        for (JDNewProductMainEntity.NewXViewInfoVo info : infos) {
            CusXView popup = popup();
            popup.show(info);
            // The results are joined with single spaces, in the same order as the infos.
            s.append(s.length() > 0 ? " " : "").append(popup.getVisibility() == View.VISIBLE ? "shown" : "hidden");
        }
        return s.toString();
    }

    private JDNewProductMainEntity.NewXViewInfoVo info(int id, int type, int num) {
        JDNewProductMainEntity.NewXViewInfoVo info = new JDNewProductMainEntity.NewXViewInfoVo();
        info.id = id;
        info.xviewType = type;
        info.xviewNum = num;
        info.url = api.server.base() + "popup.html";
        return info;
    }

    private static View closeButton(CusXView popup) {
        // The close button is taken to be the popup's second child.
        return popup.getChildAt(1);
    }

    /** The last n events as "eventId ext", newest last. */
    private static String lastEvents(int n) {
        List<JDMtaUtils.Event> events = JDMtaUtils.events();
        StringBuilder s = new StringBuilder();
        // subList needs at least n recorded events, or it throws IndexOutOfBoundsException.
        for (JDMtaUtils.Event e : events.subList(events.size() - n, events.size())) {
            s.append(e.eventId).append(' ').append(e.ext).append('\n');
        }
        return s.toString();
    }
}
