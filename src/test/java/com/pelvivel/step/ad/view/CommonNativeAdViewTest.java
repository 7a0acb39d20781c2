/*
 * Checks that CommonNativeAdView sizes its media area to a 16:9 ratio of its laid-out width, on a
 * 360×640 dp screen.
 */
package com.pelvivel.step.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.pelvivel.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A plain Application: the ad view needs nothing that the app's own start sets up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class CommonNativeAdViewTest {

    @Test
    public void laidOutViewKeepsItsMediaAreaAt16To9() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonNativeAdView adView = new CommonNativeAdView(activity);
        activity.setContentView(adView);
        // Idling the main looper runs the pending layout pass, so the media view has a width when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        View media = adView.findViewById(R.id.ad_media_layout);
        assertTrue(media.getWidth() > 0);
        // Integer division rounds down. For example, a width of 640 px expects a height of
        // 640*9/16 = 360. The check reads the height from the layout params, where the view sets
        // it.
        assertEquals(media.getWidth() * 9 / 16, media.getLayoutParams().height);
    }
}
