/*
 * Checks that the generated view bindings for the main, widget and three notification layouts
 * inflate their layouts and expose each view under the expected ID, and that binding a layout with
 * one required view removed fails. Both tests share one inflater built from an activity that
 * Robolectric sets up. assertMissing inflates a layout, strips one view and expects the binding's
 * bind method to throw a NullPointerException that names that view.
 */
package com.tornevex.HouseOfFun.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornevex.HouseOfFun.HOFActivity;
import com.tornevex.HouseOfFun.R;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * Built from a running HOFActivity, so the layouts inflate with an activity context.
     */
    private final LayoutInflater inflater = LayoutInflater.from(Robolectric.setupActivity(HOFActivity.class));

    @Test
    public void eachBindingInflatesItsLayoutAndBindsEveryView() {
        MainPcBinding main = MainPcBinding.inflate(inflater);
        // The main layout's root is the bound mainLayout itself, and the GL view is that root's
        // first child.
        assertSame(main.getRoot(), main.mainLayout);
        assertSame(main.getRoot().getChildAt(0), main.OpenGLView);

        HhWidgetLayoutBinding widget = HhWidgetLayoutBinding.inflate(inflater);
        assertEquals(R.id.happyHour, widget.happyHour.getId());
        assertEquals(R.id.widgetButton, widget.widgetButton.getId());

        NotificationBinding small = NotificationBinding.inflate(inflater);
        NotificationAbove12Binding above12 = NotificationAbove12Binding.inflate(inflater);
        NotificationBigBinding big = NotificationBigBinding.inflate(inflater);
        // views and ids are parallel arrays, so views[i] must carry ids[i]; the small and above-12
        // notifications share every ID, while the big one has its own root ID and bicon in place
        // of sicon.
        View[] views = {
            small.notificationLayout, small.backgroundImage, small.hofText, small.messageTextBottom, small.sicon,
            above12.notificationLayout, above12.backgroundImage, above12.hofText, above12.messageTextBottom, above12.sicon,
            big.notificationLayoutBig, big.backgroundImage, big.bicon, big.hofText, big.messageTextBottom };
        int[] ids = {
            R.id.notificationLayout, R.id.backgroundImage, R.id.hofText, R.id.messageTextBottom, R.id.sicon,
            R.id.notificationLayout, R.id.backgroundImage, R.id.hofText, R.id.messageTextBottom, R.id.sicon,
            R.id.notificationLayoutBig, R.id.backgroundImage, R.id.bicon, R.id.hofText, R.id.messageTextBottom };
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], views[i].getId());
        }
        assertSame(small.getRoot(), small.notificationLayout);
        assertSame(big.getRoot(), big.notificationLayoutBig);
    }

    @Test
    public void bindNamesTheViewThatIsMissing() {
        assertMissing(R.layout.main_pc, R.id.OpenGL_View, MainPcBinding::bind);
        assertMissing(R.layout.hh_widget_layout, R.id.widgetButton, HhWidgetLayoutBinding::bind);
        assertMissing(R.layout.notification, R.id.sicon, NotificationBinding::bind);
        assertMissing(R.layout.notification_above_12, R.id.messageTextBottom, NotificationAbove12Binding::bind);
        assertMissing(R.layout.notification_big, R.id.bicon, NotificationBigBinding::bind);
    }

    /**
     * Inflating with a null parent makes root the layout's own top view. fail throws an
     * AssertionError, which the NullPointerException catch lets through, so a bind that succeeds
     * fails the test. For R.id.sicon the expected message is the prefix followed by the full
     * resource name, such as com.tornevex.HouseOfFun:id/sicon.
     */
    private void assertMissing(int layout, int id, Function<View, ?> bind) {
        ViewGroup root = (ViewGroup) inflater.inflate(layout, null);
        root.removeView(root.findViewById(id));
        try {
            bind.apply(root);
            fail("bound without " + id);
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: " + root.getResources().getResourceName(id), e.getMessage());
        }
    }
}
