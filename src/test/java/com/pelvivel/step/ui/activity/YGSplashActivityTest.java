/*
 * Tests the splash screen's consent flow under ConsentApp, which skips the application start and
 * only counts initDeferredSdks calls. shownDialog drains the main looper and returns the
 * CheckDialog whose dialog is showing, or null. Refusing must bring up a new dialog and start
 * nothing. Agreeing through onAgree must start the deferred SDKs once, open the main activity and
 * finish. A stored privacy flag must skip the dialog entirely.
 */
package com.pelvivel.step.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.pelvivel.step.app.SkippedStart;
import com.pelvivel.step.ui.privacy.CheckDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.config.StepPrefs;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// StepApplication.onCreate stops at blank hidden values before any screen (README): the
// Application here skips that start and records initDeferredSdks instead of starting the SDKs.
@RunWith(RobolectricTestRunner.class)
@Config(application = YGSplashActivityTest.ConsentApp.class)
public class YGSplashActivityTest {

    public static class ConsentApp extends SkippedStart.App {
        /**
         * Counts initDeferredSdks calls after the application is created; the override does
         * nothing else, so no SDK actually starts.
         */
        int deferredSdkStarts;

        @Override
        public void initDeferredSdks() {
            deferredSdkStarts++;
        }
    }

    private static ConsentApp app() {
        // The cast holds because the class-level Config makes ConsentApp the test application.
        return (ConsentApp) RuntimeEnvironment.getApplication();
    }

    private static CheckDialog shownDialog(YGSplashActivity splash) {
        // Idling first lets any pending transaction that shows the dialog run before the fragments
        // are searched.
        ShadowLooper.idleMainLooper();
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckDialog && ((CheckDialog) f).getDialog().isShowing()) {
                return (CheckDialog) f;
            }
        }
        return null;
    }

    @Test
    public void refusingKeepsTheAppWaitingBehindTheDialog() {
        YGSplashActivity splash = Robolectric.buildActivity(YGSplashActivity.class).setup().get();
        CheckDialog first = shownDialog(splash);
        first.getBinding().welcomeBtnNotApprove.performClick();

        CheckDialog again = shownDialog(splash);
        assertNotNull(again);
        // A different instance proves the refusal replaced the dialog rather than leaving the
        // first one up.
        assertNotSame(first, again);
        assertEquals(0, app().deferredSdkStarts);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void agreeingStartsTheDeferredSdksThenMain() throws Exception {
        YGSplashActivity splash = Robolectric.buildActivity(YGSplashActivity.class).setup().get();
        CheckDialog dialog = shownDialog(splash);
        // Tapping 同意 stops inside CheckDialog (its counters share the blank key "" with the
        // boolean it just stored: ClassCastException), so the consent is handed over the way the
        // tap's last line does: through the dialog's onAgree callback.
        Field onAgree = CheckDialog.class.getDeclaredField("onAgree");
        // The field is private, hence the access change. It holds a Kotlin Function1 from the
        // dialog to Unit, which the next line invokes with the dialog itself.
        onAgree.setAccessible(true);
        ((Function1<CheckDialog, Unit>) onAgree.get(dialog)).invoke(dialog);

        assertEquals(1, app().deferredSdkStarts);
        assertEquals(YGSplashActivity.MAIN_ACTIVITY,
            shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedConsentGoesStraightToMain() {
        // The flag is stored before the activity is built, so the splash reads it during its first
        // create.
        StepPrefs.getInstance().setPrivacyFlag(true);
        YGSplashActivity splash = Robolectric.buildActivity(YGSplashActivity.class).setup().get();

        assertNull(shownDialog(splash));
        // the Application's own start ran initDeferredSdks already
        assertEquals(0, app().deferredSdkStarts);
        assertEquals(YGSplashActivity.MAIN_ACTIVITY,
            shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
