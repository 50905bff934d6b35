/*
 * Builds and shows a settings dialog from a layout, fills its controls with current values through
 * Settings, and wires their listeners. The three theme switches are kept exclusive: turning one on
 * clears the other two, while turning one off changes nothing, so all three may end up off.
 * Text-to-speech, sound and font size are written as soon as they change, through one shared
 * editor. The theme switches and font size are written again when Save is pressed, which then
 * applies the theme, recreates an Activity context and closes the dialog. Cancel only closes the
 * dialog and leaves the earlier writes in place.
 */
package com.dratador.harayanagkinhindi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

public class SettingsDialog {

    /**
     * When checked, this clears the other two switches. Their own listeners then fire with false
     * and return without acting, so the chain stops after one step.
     */
    private static void onFollowSystemChanged(@NonNull SwitchCompat autoThemeSwitch, @NonNull SwitchCompat nightModeSwitch, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            autoThemeSwitch.setChecked(false);
            nightModeSwitch.setChecked(false);
        }
    }

    private static void onAutoThemeChanged(@NonNull SwitchCompat followSystemSwitch, @NonNull SwitchCompat nightModeSwitch, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            followSystemSwitch.setChecked(false);
            nightModeSwitch.setChecked(false);
        }
    }

    private static void onNightModeChanged(@NonNull SwitchCompat followSystemSwitch, @NonNull SwitchCompat autoThemeSwitch, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            followSystemSwitch.setChecked(false);
            autoThemeSwitch.setChecked(false);
        }
    }

    /**
     * Writes on every toggle, independent of Save or Cancel.
     */
    private static void saveTtsSetting(@NonNull SharedPreferences.Editor editor, CompoundButton buttonView, boolean isChecked) {
        editor.putBoolean("ttsSetting", isChecked);
        editor.apply();
    }

    private static void saveSoundSetting(@NonNull SharedPreferences.Editor editor, CompoundButton buttonView, boolean isChecked) {
        editor.putBoolean("soundSetting", isChecked);
        editor.apply();
    }

    /**
     * Closes the dialog without writing the theme switches. Values already written by the
     * immediate listeners stay saved.
     */
    private static void dismissDialog(@NonNull Dialog dialog, View v) {
        dialog.dismiss();
    }

    private static void saveAndApplySettings(
            @NonNull SharedPreferences.Editor editor,
            @NonNull SwitchCompat followSystemSwitch,
            @NonNull SwitchCompat autoThemeSwitch,
            @NonNull SwitchCompat nightModeSwitch,
            @NonNull SeekBar fontSizeBar,
            @NonNull Context context,
            @NonNull Dialog dialog,
            View v) {

        // The theme flags come from the switches as they stand now. The exclusivity listeners
        // switch the others off whenever one is switched on.
        editor.putBoolean("followSystemTheme", followSystemSwitch.isChecked());
        editor.putBoolean("autoThemeSetting", autoThemeSwitch.isChecked());
        editor.putBoolean("themeSetting", nightModeSwitch.isChecked());
        // Progress is an int and is stored as a float to match the key type Settings reads, for
        // example progress 20 becomes 20.0f.
        editor.putFloat("fontSizeSetting", fontSizeBar.getProgress());
        editor.apply();

        // This runs after the writes because applyTheme reads the prefs, and apply() makes new
        // values visible in memory immediately.
        Settings.applyTheme(context);

        // Recreating rebuilds the activity with the saved values; a Context that is not an
        // Activity skips this step.
        if (context instanceof Activity) {
            ((Activity) context).recreate();
        }

        dialog.dismiss();
    }

    @SuppressLint("SetTextI18n")
    public static void showSettingsDialog(@NonNull Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with a null parent because the builder supplies the dialog's container.
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(context).inflate(R.layout.settings_dialog, null);
        builder.setView(dialogView);

        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // One editor is shared by all the listeners below, and each apply() commits whatever has
        // been put on it so far.
        SharedPreferences.Editor editor = prefs.edit();

        SwitchCompat followSystemSwitch = dialogView.findViewById(R.id.followSystemTheme);
        // Initial states are set before any listener is attached, so loading them triggers no
        // exclusivity or save logic.
        followSystemSwitch.setChecked(Settings.isFollowSystemTheme(context));

        SwitchCompat autoThemeSwitch = dialogView.findViewById(R.id.autoTheme);
        autoThemeSwitch.setChecked(Settings.isAutoThemeEnabled(context));

        SwitchCompat nightModeSwitch = dialogView.findViewById(R.id.nightMode);
        nightModeSwitch.setChecked(Settings.isNightMode(context));

        SwitchCompat ttsSwitch = dialogView.findViewById(R.id.enable_tts);
        ttsSwitch.setChecked(Settings.isTTSOn(context));

        SwitchCompat soundSwitch = dialogView.findViewById(R.id.enable_sound);
        soundSwitch.setChecked(Settings.isSoundOn(context));

        SeekBar fontSizeBar = dialogView.findViewById(R.id.fontSizeSeekBar);
        TextView fontSizeText = dialogView.findViewById(R.id.fontSizeText);
        // The stored float is truncated for the seek bar, for example 16.0f becomes 16.
        int fontSize = (int) prefs.getFloat("fontSizeSetting", 16f);
        fontSizeText.setText("Font Size: " + fontSize);
        fontSizeBar.setProgress(fontSize);
        // The label follows the drag live, while the value is saved only when the touch ends.
        fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fontSizeText.setText("Font Size: " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(@NonNull SeekBar seekBar) {
                // Saved on release, so pressing Cancel afterwards does not undo a font-size
                // change.
                editor.putFloat("fontSizeSetting", seekBar.getProgress());
                editor.apply();
            }
        });

        followSystemSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                SettingsDialog.onFollowSystemChanged(autoThemeSwitch, nightModeSwitch, buttonView, isChecked));

        autoThemeSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                SettingsDialog.onAutoThemeChanged(followSystemSwitch, nightModeSwitch, buttonView, isChecked));

        nightModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                SettingsDialog.onNightModeChanged(followSystemSwitch, autoThemeSwitch, buttonView, isChecked));

        ttsSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                SettingsDialog.saveTtsSetting(editor, buttonView, isChecked));

        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                SettingsDialog.saveSoundSetting(editor, buttonView, isChecked));

        AlertDialog dialog = builder.create();

        Button cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        Button saveBtn = dialogView.findViewById(R.id.saveBtn);

        // A transparent window background removes the default dialog backdrop, so only the
        // inflated layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelBtn.setOnClickListener(v -> SettingsDialog.dismissDialog(dialog, v));

        saveBtn.setOnClickListener(v ->
                SettingsDialog.saveAndApplySettings(
                        editor,
                        followSystemSwitch,
                        autoThemeSwitch,
                        nightModeSwitch,
                        fontSizeBar,
                        context,
                        dialog,
                        v
                )
        );

        dialog.show();
    }
}
