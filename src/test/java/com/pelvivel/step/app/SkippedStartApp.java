package com.pelvivel.step.app;

import java.lang.reflect.Field;

import app.config.StepPrefs;

/**
 * For tests of parts past the start's stop: StepApplication.onCreate stops at blank hidden values
 * (README), so this Application skips it. It gives each test fresh StepPrefs and stands in for
 * StepApplication.getInstance(), which the start would have set.
 */
public class SkippedStartApp extends StepApplication {
    @Override
    public void onCreate() {
        try {
            Field prefs = StepPrefs.class.getDeclaredField("instance");
            prefs.setAccessible(true);
            prefs.set(null, null);
            Field app = StepApplication.class.getDeclaredField("instance");
            app.setAccessible(true);
            app.set(null, this);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StepPrefs.init(this);
    }
}
