/*
 * Rebuilds, for Robolectric tests, the global state that the application start would set up. init
 * clears StepPrefs' static instance by reflection, then initialises ContextHolder, StepPrefs and
 * GoalCalculator on the given Application. App replaces StepApplication.onCreate with just two
 * steps: it stores itself in StepApplication's static instance field, then calls init.
 */
package com.pelvivel.step.app;

import android.app.Application;

import java.lang.reflect.Field;

import app.config.ContextHolder;
import app.config.GoalCalculator;
import app.config.StepPrefs;

/**
 * StepApplication.onCreate stops at blank hidden values (README). These screens' tests give them
 * what that start would have set up, fresh for each test: ContextHolder, StepPrefs (its instance
 * outlives a test otherwise) and GoalCalculator.
 */
public final class SkippedStart {
  private SkippedStart() {
  }

  public static void init(Application app) {
    try {
      // Nulling the field before StepPrefs.init gives each test preferences bound to its own
      // Application.
      Field prefs = StepPrefs.class.getDeclaredField("instance");
      prefs.setAccessible(true);
      prefs.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
    ContextHolder.init(app);
    StepPrefs.init(app);
    GoalCalculator.INSTANCE.init(app);
  }

  /** A StepApplication that skips its start, for code that reads StepApplication.getInstance(). */
  public static class App extends StepApplication {
    @Override
    public void onCreate() {
      try {
        Field instance = StepApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, this);
      } catch (ReflectiveOperationException e) {
        throw new AssertionError(e);
      }
      init(this);
    }
  }
}
