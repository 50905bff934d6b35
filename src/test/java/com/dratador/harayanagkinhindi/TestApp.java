package com.dratador.harayanagkinhindi;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * The tests' application. AppCompat keeps every screen that was never destroyed in a static list
 * and recreates them all when the night mode changes (home applies the saved theme, by the hour on
 * a fresh install); after each test the screens of that test are forgotten and the mode is unset,
 * as in a new process.
 */
public class TestApp extends Application implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {}

    @Override
    public void prepareTest(Object test) {}

    @Override
    public void afterTest(Method method) {
        try {
            // Private static field of AppCompatDelegate. If it is renamed, every test fails here
            // with an AssertionError.
            Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((Collection<?>) delegates.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Unset again, so the next test starts without the night mode this one applied.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }
}
