/*
 * Checks ViewAspectRatioMeasurer at a width-to-height ratio of 2.0 against pairs of measure specs,
 * and checks that its size cannot be read before measure.
 */
package com.tornevex.HouseOfFun;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewAspectRatioMeasurerTest {
    private static void assertMeasured(int width, int height, int widthSpec, int heightSpec) {
        ViewAspectRatioMeasurer measurer = new ViewAspectRatioMeasurer(2.0);
        measurer.measure(widthSpec, heightSpec);
        assertEquals(width + "x" + height, measurer.getMeasuredWidth() + "x" + measurer.getMeasuredHeight());
    }

    @Test
    public void sizeKeepsTheAspectRatioWhereTheSpecsAllow() {
        // With both specs exact, the specs win at 333x100, even though that is not 2:1.
        assertMeasured(333, 100, makeMeasureSpec(333, EXACTLY), makeMeasureSpec(100, EXACTLY));
        // Height 300 would need width 600, above the 500 limit, so width takes 500 and height
        // becomes 250, under the exact 300.
        assertMeasured(500, 250, makeMeasureSpec(500, AT_MOST), makeMeasureSpec(300, EXACTLY));
        // Width 400 would need height 200, over the 100 limit, so height is 100 and width 200,
        // under the exact 400.
        assertMeasured(200, 100, makeMeasureSpec(400, EXACTLY), makeMeasureSpec(100, AT_MOST));
        assertMeasured(400, 200, makeMeasureSpec(400, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertMeasured(200, 100, makeMeasureSpec(500, AT_MOST), makeMeasureSpec(100, AT_MOST));
        // 301 / 2 is 150.5, which comes out as 150.
        assertMeasured(301, 150, makeMeasureSpec(301, AT_MOST), makeMeasureSpec(0, UNSPECIFIED));
    }

    @Test
    public void sizeIsUnknownBeforeMeasure() {
        ViewAspectRatioMeasurer measurer = new ViewAspectRatioMeasurer(2.0);
        assertThrows(IllegalStateException.class, measurer::getMeasuredWidth);
        assertThrows(IllegalStateException.class, measurer::getMeasuredHeight);
    }
}
