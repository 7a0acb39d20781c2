/*
 * Runs each startup stage through step. On failure, step prints the stage name, the innermost
 * cause and only the app's own stack frames, then rethrows so the run still fails. show and texts
 * walk the activity's view tree and any showing dialog fragments and print their visible,
 * non-empty text. dialogView finds the consent button by id inside the dialog fragments.
 */
package com.pelvivel.step;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): {@code mvn -B test -Dtest=LaunchApp}. Not a test (surefire
 * picks it only when named): it starts the app under Robolectric from its own manifest and
 * Application, launches the launcher activity, prints what it shows, taps "agree" on a consent
 * dialog, and prints where that leads. Where the start stops it prints why and fails.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchApp {

    @Test
    public void launch() throws Throwable {
        // With lazy loading on, the manifest's Application is created here, inside step, so a
        // failure in its start is reported as this stage.
        Application app = step("create the manifest's Application", RuntimeEnvironment::getApplication);
        say("Application " + app.getClass().getName() + " started");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving MAIN with the LAUNCHER category inside the app's own package finds the
        // launcher activity declared in the manifest.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        String name = launcher.activityInfo.name;
        // setup runs create, start and resume, so the first screen and any dialog it adds exist
        // before show prints them.
        Activity activity = step("launch " + name, () -> Robolectric.buildActivity(
            Class.forName(name).asSubclass(Activity.class), main).setup().get());
        show(activity);
        // The consent button lives in a dialog fragment, not in the activity layout, so it is
        // looked up through the fragments. null means no dialog fragment holds it, and the tap is
        // skipped.
        View agree = dialogView(activity, R.id.welcome_btn_approve);
        if (agree != null) {
            say("tap: " + ((TextView) agree).getText());
            // Idling the main looper runs what the click posted, so the second show sees the
            // resulting screen or the started activity.
            step("agree to the privacy policy", () -> { agree.performClick(); ShadowLooper.idleMainLooper(); return null; });
            show(activity);
        }
    }

    private static void show(Activity activity) {
        say(activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + " shows:");
        // Only a FragmentActivity has support fragments. Other activities print just their own
        // window.
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    say("  dialog " + f.getClass().getSimpleName() + ":");
                    texts(((DialogFragment) f).getDialog().getWindow().getDecorView(), "    ");
                }
            }
        }
        texts(activity.getWindow().getDecorView(), "  ");
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // printed once even though show runs twice.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            say("  started " + next.getComponent().getClassName());
        }
    }

    private static View dialogView(Activity activity, int id) {
        // The cast is unchecked, so this assumes the launcher activity is a FragmentActivity.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View v = ((DialogFragment) f).getDialog().findViewById(id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static void texts(View v, String indent) {
        // Hidden and empty TextViews are skipped. Nested groups are walked depth-first with the
        // same indent.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            say(indent + "\"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }

    /**
     * Works like a Callable but may throw any Throwable, so a step can pass on errors as well as
     * checked exceptions.
     */
    interface Step<T> {
        T run() throws Throwable;
    }

    private static <T> T step(String what, Step<T> step) throws Throwable {
        try {
            return step.run();
        } catch (Throwable stop) {
            Throwable cause = stop;
            // Walks down to the root cause and stops at a cause that refers to itself.
            while (cause.getCause() != null && cause.getCause() != cause) {
                cause = cause.getCause();
            }
            say("STOPS at: " + what);
            say("  " + cause);
            for (StackTraceElement e : cause.getStackTrace()) {
                // Only frames from the app's own packages are printed, which keeps framework and
                // Robolectric frames out.
                if (e.getClassName().startsWith("com.pelvivel.") || e.getClassName().startsWith("app.")) {
                    say("    at " + e);
                }
            }
            // The original throwable, not its root cause, is rethrown so JUnit reports the whole
            // chain.
            throw stop;
        }
    }

    private static void say(String line) {
        // The [start] prefix marks these lines among the rest of the test output.
        System.out.println("[start] " + line);
    }
}
