/*
 * Stores and reads the app's preferences for sound, text-to-speech, theme choices and font size in
 * the private "prefs" SharedPreferences file, and applies the chosen night mode. The getters run
 * on the caller's thread and first seed defaults through ensureDefaults. The setters and the
 * font-size read go to one shared single-thread executor, so queued work runs in the order it was
 * submitted. The font size is read in the background and handed to the callback on the main
 * looper. applyTheme reads the three theme flags directly and relies on the same fallback values
 * that the seeding step writes.
 */
package com.dratador.harayanagkinhindi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Settings {

    // Centralized executor for managing background tasks
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // Writes the default values the first time the preferences are read
    private static void ensureDefaults(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // A missing "firstTime" counts as true, so seeding happens once. It is written as false in
        // the same batch, so later calls skip it. The seeded values equal the getters' fallback
        // values, so reads give the same answers before and after seeding.
        if (prefs.getBoolean("firstTime", true)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("soundSetting", false);
            editor.putBoolean("ttsSetting", false);
            editor.putBoolean("themeSetting", false);
            editor.putBoolean("firstTime", false);
            editor.putBoolean("autoThemeSetting", true);
            editor.putBoolean("followSystemTheme", false);
            editor.putFloat("fontSizeSetting", 16f);
            // apply() updates the in-memory values at once and writes to disk asynchronously, so
            // the getter that called this sees the defaults on its next line.
            editor.apply();
        }
    }

    /**
     * Receives the stored font size on the main thread; see postFontSize.
     */
    public interface FontSizeCallback {
        void onFontSizeRetrieved(float fontSize);
    }

    public static void getFontSizeAsync(Context context, @NonNull FontSizeCallback callback) {
        // The preference read runs on the worker thread, and the result comes back through
        // postFontSize's main-looper post.
        executor.execute(() -> postFontSize(context, callback));
    }

    public static boolean isSoundOn(Context context) {
        ensureDefaults(context);
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("soundSetting", false);
    }

    public static boolean isTTSOn(Context context) {
        ensureDefaults(context);
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("ttsSetting", false);
    }

    public static boolean isNightMode(Context context) {
        ensureDefaults(context);
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("themeSetting", false);
    }

    public static boolean isAutoThemeEnabled(Context context) {
        ensureDefaults(context);
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The fallback of true matches the seeded autoThemeSetting, so the clock-based theme is on
        // for a fresh install.
        return prefs.getBoolean("autoThemeSetting", true);
    }

    public static boolean isFollowSystemTheme(Context context) {
        ensureDefaults(context);
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("followSystemTheme", false);
    }

    // Save functions
    private static void saveTts(Context context, boolean isChecked) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ttsSetting", isChecked);
        editor.apply();
    }

    private static void saveSound(Context context, boolean isChecked) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("soundSetting", isChecked);
        editor.apply();
    }

    private static void postFontSize(Context context, @NonNull FontSizeCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The 16f fallback matches the seeded default, so an unseeded file still yields 16.
        float currentFontSize = prefs.getFloat("fontSizeSetting", 16f);

        // Posting to the main looper lets the callback update views; the value was read on the
        // worker thread and captured by the lambda.
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onFontSizeRetrieved(currentFontSize);
        });
    }


    public static void setTTSSetting(Context context, boolean isChecked) {
        // Queued behind any earlier write, so rapid toggles are saved in order.
        executor.execute(() -> saveTts(context, isChecked));
    }

    public static void setSoundSetting(Context context, boolean isChecked) {
        executor.execute(() -> saveSound(context, isChecked));
    }

    private static void saveFontSize(Context context, float fontSize) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("fontSizeSetting", fontSize);
        editor.apply();
    }

    public static void setFontSizeAsync(Context context, float fontSize) {
        executor.execute(() -> saveFontSize(context, fontSize));
    }

    /**
     * Precedence is as follows: following the system wins; otherwise the auto theme replaces the
     * stored night flag with a clock check; otherwise the stored flag decides. This method does
     * not seed defaults, but its fallbacks equal the seeded values.
     */
    public static void applyTheme(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        boolean isDarkTheme = prefs.getBoolean("themeSetting", false);
        boolean isAutoTheme = prefs.getBoolean("autoThemeSetting", true);
        boolean followSystem = prefs.getBoolean("followSystemTheme", false);

        if (followSystem) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            if (isAutoTheme) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // The hour is local time from 0 to 23. Hours 18 through 23 and 0 through 5 give
                // dark, for example 17 gives light, 18 dark, 5 dark and 6 light.
                isDarkTheme = (hour >= 18 || hour < 6); // 6 PM to 6 AM
            }
            if (isDarkTheme) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }

}
