/*
 * Shows the rationale dialog and the forward-to-settings dialog together on a bare
 * FragmentActivity, then recreates the activity. After draining the main looper, the rebuilt
 * fragment manager must hold no fragments, so both restored dialogs have removed themselves
 * without a crash.
 */
package com.pelvivel.step.common.core.ext;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

// The permission dialogs (PermissionUtils) on a plain activity; no part of StepApplication is needed.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomRationaleDialogFragmentTest {

    // 旋转屏幕时两种权限弹窗都能被系统重建（重建后由 PermissionX 关掉），不崩溃
    @Test
    public void permissionDialogsSurviveRecreation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // showNow commits synchronously, so both dialogs are already in the fragment manager when
        // recreate saves its state.
        new CustomRationaleDialogFragment(Collections.singletonList("p"), "why")
            .showNow(activity.getSupportFragmentManager(), "rationale");
        new ForwardToSettingDialogFragment(Collections.singletonList("p"), "settings")
            .showNow(activity.getSupportFragmentManager(), "forward");
        controller.recreate();
        // Runs the work queued on the main looper, so any removal posted by the rebuilt dialogs
        // has happened before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
    }
}
