/*
 * Tests MainActivity under SkippedStart.App, building it only as far as create. One test clicks
 * the bottom radio buttons and checks the pager's current page, and that swiping is off. The other
 * checks that the first back press shows a toast and keeps the activity, while the second finishes
 * it.
 */
package com.pelvivel.step.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.pelvivel.step.R;
import com.pelvivel.step.app.SkippedStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


// The back press toasts through StepApplication.getInstance(), and StepApplication's own start stops
// at blank hidden values (README): SkippedStart.App skips it. The activity is only created: laying
// out the pager makes HomeFragment, whose getPermission() stops at getSystemService("")
// (HomeFragment.kt:354, a blank hidden value).
@RunWith(RobolectricTestRunner.class)
@Config(application = SkippedStart.App.class)
public class MainActivityTest {

    private static MainActivity create() {
        return Robolectric.buildActivity(MainActivity.class).create().get();
    }

    // 底部单选按钮按各自的 tag 切页；页面不能手势滑动
    @Test
    public void radioButtonsSwitchTheTabs() {
        MainActivity activity = create();
        RadioGroup group = activity.findViewById(R.id.radio_group);
        ViewPager2 pager = activity.findViewById(R.id.main_view_pager);
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        assertFalse(pager.isUserInputEnabled());
        // Clicking index 2 and then 1 shows that the page follows each button's own tag, not a
        // step from the current page.
        group.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        group.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    // 两秒内第二次返回才退出；第一次只提示
    @Test
    public void secondBackPressWithinTwoSecondsEndsTheActivity() {
        MainActivity activity = create();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.toast_back_pressed), ShadowToast.getTextOfLatestToast());
        // Called right after the first press, so it falls well inside the two-second window.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
