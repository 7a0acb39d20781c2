/*
 * Checks that each of UserCenterFragment's four rows starts its own activity. The fragment is
 * attached to a bare AppCompatActivity, each row is clicked in turn, and the intent it started is
 * read back from the activity's shadow.
 */
package com.pelvivel.step.ui.main.fragment;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvivel.step.R;
import com.pelvivel.step.app.SkippedStart;
import com.pelvivel.step.ui.AboutUsActivity;
import com.pelvivel.step.ui.ContactUsActivity;
import com.pelvivel.step.ui.withdraw.UserAccountBalanceActivity;
import com.pelvivel.step.ui.withdraw.WithdrawDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

// SkippedStart.App: StepApplication's own start stops at blank hidden values (README).
@RunWith(RobolectricTestRunner.class)
@Config(application = SkippedStart.App.class)
public class UserCenterFragmentTest {

    // “我的”的四行各打开自己的页面
    @Test
    public void eachRowOpensItsScreen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserCenterFragment fragment = UserCenterFragment.Companion.getInstance();
        // commitNow runs the transaction synchronously, so the fragment's view exists before
        // requireView is called below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // rows and screens are parallel arrays: entry i of one must match entry i of the other, so
        // adding or reordering a row means changing both.
        int[] rows = {R.id.tv_account_balance, R.id.tv_withdraw_detail, R.id.tv_about_us, R.id.tv_contact_us};
        Class<?>[] screens = {UserAccountBalanceActivity.class, WithdrawDetailActivity.class,
            AboutUsActivity.class, ContactUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            fragment.requireView().findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only what
            // its own click started. A row that starts nothing gives null, and getComponent then
            // throws.
            assertEquals(screens[i].getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
