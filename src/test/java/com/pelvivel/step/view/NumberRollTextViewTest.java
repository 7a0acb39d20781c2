/*
 * Inflates the home layout's binding and checks its two top-bar NumberRollTextView counters. A
 * roll started by setContent leaves the text untouched at first. After the main looper's clock is
 * advanced past the animation, the text is exactly the target string.
 */
package com.pelvivel.step.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.pelvivel.step.R;
import com.pelvivel.step.databinding.FragmentHomeBinding;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: the view needs only a Context, not the app's own start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberRollTextViewTest {

  // Home's top bar as HomeFragment.setTopBarRedPackets/setTopBarCash animate it: the count rolls
  // from the shown value and ends exactly on the new one, keeping its decimals.
  @Test
  public void homeTopBarRollsToTheNewValues() {
    Application app = RuntimeEnvironment.getApplication();
    // The ContextThemeWrapper gives the inflater the app theme, so the theme attributes the layout
    // refers to can resolve.
    FragmentHomeBinding binding = FragmentHomeBinding.inflate(
        LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme)));
    NumberRollTextView packets = binding.include.tvRedPackets;
    NumberRollTextView cash = binding.include.tvCash;
    packets.setText("100");
    cash.setText("0.50");

    // The first argument is the value currently shown, read back from the view: 100 rolls to 1300,
    // and 0.50 rolls to 12.35.
    packets.setContent(packets.getText().toString(), "1300");
    cash.setContent(cash.getText().toString(), "12.35");
    // the roll runs on animation frames: nothing has jumped to the end yet
    assertEquals("100", packets.getText().toString());

    // Advances the paused main looper's clock by twice DURATION, so all frames up to the end of
    // the roll run, with room to spare for any start delay.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NumberRollTextView.DURATION * 2));
    assertEquals("1300", packets.getText().toString());
    assertEquals("12.35", cash.getText().toString());
  }
}
