/*
 * Shows the user's bookmarked quiz questions one at a time, lets them answer each, reads questions
 * and explanations aloud, and lets them delete bookmarks. onCreate takes a list of question keys
 * and a start index from the launching intent. showBookmarkAt looks up the entity for the current
 * key through the view model, and showEntity fills the views and attaches the option click
 * handlers. A click runs onOptionSelected, which colours the options, reveals the explanation,
 * plays a sound and speaks feedback. The next, previous and delete buttons move currentIndex
 * within bookmarkKeys, and onResume replays whatever lastSpokenText last held.
 */
package com.dratador.harayanagkinhindi;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class q_b_detail extends AppCompatActivity {

    // Views
    private TextView questionText, optionAText, optionBText, optionCText, optionDText, descriptionText;
    private RelativeLayout optionALayout, optionBLayout, optionCLayout, optionDLayout, explanationLayout;
    public Button nextButton, prevButton, deleteButton;
    private FrameLayout adContainer;
    private AdView adView;

    // Data
    private q_b_View_Model viewModel;
    private q_b_Entity currentEntity;
    /**
     * Position of the shown question within bookmarkKeys; the navigation buttons, deletion and
     * showBookmarkAt all read and change it.
     */
    private int currentIndex;
    /**
     * Keys supplied by the caller, each passed to the view model to look up one bookmarked
     * question; entries are removed here as bookmarks are deleted.
     */
    private ArrayList<String> bookmarkKeys;

    // Audio & TTS
    private TextToSpeech tts;
    // Written by the loading thread and read on the main thread.
    volatile MediaPlayer correctSound, wrongSound;
    /**
     * Holds the last question or explanation text prepared for speech, so onResume can replay it
     * after the activity returns to the foreground.
     */
    private String lastSpokenText = "";
    /**
     * Tells onResume which utterance id to use when replaying lastSpokenText: "description" when
     * true, "question" when false.
     */
    private boolean speakingDescription = false;

    // Animations
    Animation questionAnimation, answerAnimation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // With edge-to-edge drawing enabled, this stops the system from adding its own scrim
            // behind the navigation bar on API 29 and later.
            getWindow().setNavigationBarContrastEnforced(false);
        }
        setContentView(R.layout.a_activity_q_b_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // DISPLAY_SHOW_CUSTOM replaces the default title with the custom header layout set on
            // the next line.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.settings_header_layout);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        adContainer = findViewById(R.id.topadContainer);
        // Hide container until ad loads to prevent a ghost/empty space on screen
        adContainer.setVisibility(View.GONE);

        // Init AdView and size it to the device screen
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ad_unit_id));
        // The banner size is computed from the current screen width, so the AdView must receive it
        // before it is added and loaded.
        adView.setAdSize(getAdSize());
        adContainer.addView(adView);

        // Only show the banner when a real ad loads successfully
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@Nullable LoadAdError error) {
                adContainer.setVisibility(View.GONE);
            }
        });

        // Loading starts here, but the container stays hidden until the listener above reports
        // success.
        loadAd();
        applyEdgeInsets();
        //mute & sound
        new Thread(this::loadSoundEffects).start();
        // Views
        questionText = findViewById(R.id.Question);
        optionAText = findViewById(R.id.OptionA);
        optionBText = findViewById(R.id.OptionB);
        optionCText = findViewById(R.id.OptionC);
        optionDText = findViewById(R.id.OptionD);
        descriptionText = findViewById(R.id.Description);

        optionALayout = findViewById(R.id.OptionALayout);
        optionBLayout = findViewById(R.id.OptionBLayout);
        optionCLayout = findViewById(R.id.OptionCLayout);
        optionDLayout = findViewById(R.id.OptionDLayout);
        explanationLayout = findViewById(R.id.DescriptionLayout);
        // The explanation starts hidden and is revealed only after an option is chosen.
        explanationLayout.setVisibility(View.GONE);
        //Animation
        questionAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        answerAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        questionText.startAnimation(questionAnimation);
        // Buttons
        nextButton = findViewById(R.id.nextButton);
        prevButton = findViewById(R.id.prevButton);
        deleteButton = findViewById(R.id.deleteButton);

        // ViewModel
        viewModel = new q_b_View_Model(getApplication());

        // Get intent values
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to index 0 when the caller passes no index.
            currentIndex = intent.getIntExtra("bookmarkIndex", 0);
            bookmarkKeys = intent.getStringArrayListExtra("bookmarkKeys");
        }

        // With no keys there is nothing to display, so the activity closes. The early return also
        // skips creating TTS and attaching the button listeners.
        if (bookmarkKeys == null || bookmarkKeys.isEmpty()) {
            Toast.makeText(this, "No bookmarks available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        showBookmarkAt(currentIndex);
        // Initialize TTS
        try {
            // The TTS engine initialises asynchronously and reports back through onTtsInit, which
            // picks the language and reads the first question.
            tts = new TextToSpeech(this, status -> onTtsInit(status));
        } catch (Exception ignored) {}

        // Listeners
        nextButton.setOnClickListener(this::onNextClicked);
        prevButton.setOnClickListener(this::onPreviousClicked);
        deleteButton.setOnClickListener(view -> onDeleteClicked(view));
    }
    // ================= AD HELPERS =================
    private AdSize getAdSize() {
        int widthPx = getResources().getDisplayMetrics().widthPixels;
        // Converts pixels to density-independent pixels, which the adaptive banner API expects.
        // For example, 1080 px at density 2.75 gives 392 dp.
        int widthDp = (int) (widthPx / getResources().getDisplayMetrics().density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthDp);
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }
    private void applyEdgeInsets() {
        View root = findViewById(R.id.main);
        // Pads the root by the system bar and display cutout insets so content is not drawn under
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets sysBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() |
                            WindowInsetsCompat.Type.displayCutout()
            );
            v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
            // Returning CONSUMED stops child views from also applying these insets.
            return WindowInsetsCompat.CONSUMED;
        });
    }
    //=========    Question Functions =========
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.test_start_menu, menu);
        refreshTtsIcon(menu.findItem(R.id.tts));
        refreshSoundIcon(menu.findItem(R.id.sound));
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.rate_us) {
            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
            playStoreIntent.setData(Uri.parse(getString(R.string.play_store_link)));
            startActivity(playStoreIntent);
            return true;
        } else if (id == R.id.tts) {
            // The TTS and sound toggles flip the value stored in Settings, act on it at once, then
            // redraw only the tapped item's icon.
            boolean newTTSState = !Settings.isTTSOn(this);
            Settings.setTTSSetting(this, newTTSState);
            if (newTTSState) {
                speakCurrentText();
            } else {
                stopSpeech();
            }
            refreshTtsIcon(item);
            return true;
        } else if (id == R.id.sound) {
            boolean newSoundState = !Settings.isSoundOn(this);
            Settings.setSoundSetting(this, newSoundState);
            if (newSoundState) {
                unmuteSounds();
            } else {
                muteSounds();
            }
            refreshSoundIcon(item);
            return true;
        } else if (id == R.id.setting) {
            SettingsDialog.showSettingsDialog(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        }
    // ---------- LIFECYCLE ----------
    @Override
    protected void onPause() {
        super.onPause();
        // Speech and sound effects are stopped when the activity leaves the foreground; onResume
        // may replay the speech.
        if (tts != null && tts.isSpeaking()) tts.stop();

        if (correctSound != null && correctSound.isPlaying()) correctSound.pause();
        if (wrongSound != null && wrongSound.isPlaying()) wrongSound.pause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Replays lastSpokenText from the start with QUEUE_FLUSH. Before anything has been
        // prepared for speech this is the empty initial string.
        if (Settings.isTTSOn(this) && tts != null) {
            if (speakingDescription) {
                tts.speak(lastSpokenText, TextToSpeech.QUEUE_FLUSH, null, "description");
            } else {
                tts.speak(lastSpokenText, TextToSpeech.QUEUE_FLUSH, null, "question");
            }
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each player is released and its field set to null, so the null checks elsewhere skip it
        // afterwards.
        if (correctSound != null) { correctSound.release(); correctSound = null; }
        if (wrongSound != null) { wrongSound.release(); wrongSound = null; }
        if (adView != null) {
            adView.destroy();
        }

        if (tts != null) {
            // Stopping and then shutting down releases the TTS engine's connection when the
            // activity is destroyed.
            tts.stop(); tts.shutdown();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pause sounds when activity goes to background (safety net)
        if (correctSound != null && correctSound.isPlaying()) correctSound.pause();
        if (wrongSound != null && wrongSound.isPlaying()) wrongSound.pause();
    }



    private void updateNavigationButtons() {
        // Previous is enabled only above the first index and Next only below the last. With 5 keys
        // at index 4, Next is disabled and Previous is enabled.
        prevButton.setEnabled(currentIndex > 0);
        nextButton.setEnabled(currentIndex < bookmarkKeys.size() - 1);
    }


    private void resetOptionBackgrounds() {
        // Restores the neutral outline on all four options, hides the explanation and makes the
        // options clickable again, undoing what onOptionSelected changed.
        int defaultBackground = R.drawable.outline_stroke;
        optionALayout.setBackgroundResource(defaultBackground);
        optionBLayout.setBackgroundResource(defaultBackground);
        optionCLayout.setBackgroundResource(defaultBackground);
        optionDLayout.setBackgroundResource(defaultBackground);
        explanationLayout.setVisibility(View.GONE);
        optionALayout.setClickable(true);
        optionBLayout.setClickable(true);
        optionCLayout.setClickable(true);
        optionDLayout.setClickable(true);
    }
    private void showDeleteDialog() {
        // The dialog acts on currentEntity, so it is not shown until showEntity has received an
        // entity.
        if (currentEntity == null) {
            Toast.makeText(this, "No bookmark selected", Toast.LENGTH_SHORT).show();
            return;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.a_delete_custom_dialog, null);
        TextView titleView = dialogView.findViewById(R.id.dialogTitle);
        TextView messageView = dialogView.findViewById(R.id.dialogMessage);
        Button btnYes = dialogView.findViewById(R.id.btnYes);
        Button btnNo = dialogView.findViewById(R.id.btnNo);
        String dialogTitle = getString(R.string.dialog_title_delete);
        String dialogMessage = getString(R.string.dialog_message_delete);
        titleView.setText(dialogTitle);
        messageView.setText(dialogMessage);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the custom layout's own shape and background
            // show without the default dialog frame behind it.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT)
            );
        }
        dialog.show();
        // The button listeners capture this dialog instance so that each button can dismiss it.
        btnYes.setOnClickListener(view -> onDeleteConfirmed(dialog, view));
        btnNo.setOnClickListener(view -> onDeleteCancelled(dialog, view));
    }
    private void showBookmarkAt(int index) {
        // Rejects an index outside the list, so callers may pass an adjusted index without
        // checking it themselves.
        if (bookmarkKeys == null || bookmarkKeys.isEmpty() || index < 0 || index >= bookmarkKeys.size()) {
            Toast.makeText(this, "Invalid bookmark index", Toast.LENGTH_SHORT).show();
            return;
        }

        updateNavigationButtons();
        questionText.startAnimation(questionAnimation);
        final String questionKey = bookmarkKeys.get(index);
        // The view model returns an observable query for this key, and showEntity runs whenever
        // the result arrives, tied to this activity's lifecycle.
        viewModel.getBookmarkByQuestion(questionKey).observe(this, entity -> showEntity(questionKey, entity));
    }

    private void showEntity(String questionKey, q_b_Entity entity) {
        // A null result leaves the previous question and currentEntity on screen.
        if (entity != null) {
            currentEntity = entity;

            // Set texts
            questionText.setText(entity.getQuestion());
            optionAText.setText(entity.getOptionA());
            optionBText.setText(entity.getOptionB());
            optionCText.setText(entity.getOptionC());
            optionDText.setText(entity.getOptionD());
            descriptionText.setText(entity.getDescription());
            // The correct answer is captured here, and each option handler compares its option's
            // displayed text with it.
            String correctAnswer = entity.getCorrectAnswer();
            // Assign click listeners
            optionALayout.setOnClickListener(view -> onOptionAClicked(correctAnswer, view));
            optionBLayout.setOnClickListener(view -> onOptionBClicked(correctAnswer, view));
            optionCLayout.setOnClickListener(view -> onOptionCClicked(correctAnswer, view));
            optionDLayout.setOnClickListener(view -> onOptionDClicked(correctAnswer, view));

            // Speak automatically if TTS is ON
            if (Settings.isTTSOn(this)) {
                // Speech text starts from the cleaned question plus all four options, then has
                // hyphenated numeral suffixes and Hindi abbreviations spelled out.
                lastSpokenText = getSpeakableQuestion(); // store last spoken content
                // A numeral suffix is replaced only where it ends a word, so "-I" leaves "-III"
                // and "-India" alone.
                lastSpokenText = lastSpokenText.replaceAll("-III\\b", "three");
                lastSpokenText = lastSpokenText.replaceAll("-II\\b", "two");
                lastSpokenText = lastSpokenText.replaceAll("-I\\b", "one");
                lastSpokenText = lastSpokenText.replace("ई.", "ईसवी");
                lastSpokenText = lastSpokenText.replace("पू.", "पूर्व");
                speakingDescription = false; // marking it as question speech
                // QUEUE_FLUSH drops any speech still playing from the previous question.
                tts.speak(lastSpokenText, TextToSpeech.QUEUE_FLUSH, null, "question");
            }
        }
    }
    private void onOptionAClicked(String correctAnswer, View view) {
        onOptionSelected(optionAText.getText().toString(), correctAnswer, optionALayout);
    }
    private void onOptionBClicked(String correctAnswer, View view) {
        onOptionSelected(optionBText.getText().toString(), correctAnswer, optionBLayout);
    }
    private void onOptionCClicked(String correctAnswer, View view) {
        onOptionSelected(optionCText.getText().toString(), correctAnswer, optionCLayout);
    }
    private void onOptionDClicked(String correctAnswer, View view) {
        onOptionSelected(optionDText.getText().toString(), correctAnswer, optionDLayout);
    }
    private void onOptionSelected(String selectedAnswer, String correctAnswer, RelativeLayout selectedLayout) {
        // Correctness is an exact text comparison between the chosen option's displayed text and
        // the stored answer, not a letter comparison.
        boolean isCorrect = selectedAnswer.equals(correctAnswer);
        // Disable all options after one click
        optionALayout.setClickable(false);
        optionBLayout.setClickable(false);
        optionCLayout.setClickable(false);
        optionDLayout.setClickable(false);
        // Every option is styled first, so the correct one is outlined green whichever option was
        // picked.
        styleOptionLayout(optionALayout, optionAText.getText().toString(), correctAnswer);
        styleOptionLayout(optionBLayout, optionBText.getText().toString(), correctAnswer);
        styleOptionLayout(optionCLayout, optionCText.getText().toString(), correctAnswer);
        styleOptionLayout(optionDLayout, optionDText.getText().toString(), correctAnswer);
        // ✅ Selected Layout Color
        selectedLayout.setBackgroundResource(isCorrect ? R.drawable.outline_1 : R.drawable.wrong_outline);
        if(explanationLayout.getVisibility()==View.GONE){
            explanationLayout.setVisibility(View.VISIBLE);
            explanationLayout.startAnimation(answerAnimation);
        }
        // TTS Feedback
        String feedbackText;
        if (isCorrect) {
            feedbackText = "Correct Answer";
            selectedLayout.setBackgroundResource(R.drawable.outline_1); // Green only for selected correct

            // A sound plays only if sound is enabled and the background loader has finished
            // creating that player.
            if (Settings.isSoundOn(this) && correctSound != null) correctSound.start();

        } else {
            feedbackText = "Wrong Answer";
            selectedLayout.setBackgroundResource(R.drawable.wrong_outline);
            if (Settings.isSoundOn(this) && wrongSound != null) wrongSound.start();

        }
        explanationLayout.setVisibility(View.VISIBLE);
        explanationLayout.startAnimation(answerAnimation);
        if (Settings.isTTSOn(this)) {
            // Feedback flushes the queue, and the explanation below is added with QUEUE_ADD so
            // that it is spoken after the feedback.
            tts.speak(feedbackText, TextToSpeech.QUEUE_FLUSH, null, "answerFeedback");
        }
        // Speak description text
        String description = descriptionText.getText().toString();
        if (Settings.isTTSOn(this) && !description.isEmpty()) {
            // lastSpokenText switches to the explanation so that onResume replays the explanation
            // rather than the question.
            lastSpokenText = "Explanation :- " + description;
            lastSpokenText = lastSpokenText.replaceAll("-III\\b", "three");
            lastSpokenText = lastSpokenText.replaceAll("-II\\b", "two");
            lastSpokenText = lastSpokenText.replaceAll("-I\\b", "One");
            lastSpokenText = lastSpokenText.replace("ई.", "ईसवी");
            lastSpokenText = lastSpokenText.replace("पू.", "पूर्व");
            speakingDescription = true; // marking it as description speech
            tts.speak(lastSpokenText, TextToSpeech.QUEUE_ADD, null, "description");
        }
    }
    private void styleOptionLayout(RelativeLayout layout, String optionText, String correctAnswer) {
        // The option whose text equals the answer gets the green outline.
        if (optionText.equals(correctAnswer)) {
            layout.setBackgroundResource(R.drawable.outline_1); // correct answer outline
        } else {
            // agar correct nahi hai toग्रे karo
            layout.setBackgroundResource(Objects.equals(layout.getBackground().getConstantState(), getResources().getDrawable(R.drawable.outline_1).getConstantState()) ? R.drawable.wrong_outline : R.drawable.outline_stroke);
        }
        explanationLayout.startAnimation(answerAnimation);
        explanationLayout.setVisibility(View.VISIBLE);
    }
    private String getSpeakableQuestion() {
        String text = questionText.getText().toString();

        // Remove prefixes like Q_14.
        text = text.replaceAll("^Q_\\d+\\.\\s*", "");

        // Remove content inside square brackets [ ... ]
        text = text.replaceAll("\\[.*?]", "");

        // Trim whitespace
        text = text.trim();

        // Produces one utterance, such as "Capital of India. Option A: Delhi. Option B: ...",
        // ending with a full stop after option D.
        String speakable = text + ". Option A: " + optionAText.getText().toString() +
                ". Option B: " + optionBText.getText().toString() +
                ". Option C: " + optionCText.getText().toString() +
                ". Option D: " + optionDText.getText().toString() + ".";

        // Spell out roman numerals standing as words, and Hindi abbreviations, for speech
        return speakable.replaceAll("\\bIII\\b", "Three")
                .replaceAll("\\bII\\b", "Two")
                .replaceAll("\\bI\\b", "One")
                .replace("ई.", "ईसवी")
                .replace("पू.", "पूर्व");
    }

    private void speakCurrentText() {
        if (tts != null) {
            String text = getSpeakableQuestion();
            // Speaks the question and options with no utterance id, then invalidateOptionsMenu
            // makes the menu rebuild so that onCreateOptionsMenu refreshes the icons.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            invalidateOptionsMenu();
        }
    }
    /**
     * Reads the question and each non-empty option as separate utterances. The first one flushes
     * the queue and the rest are queued after it.
     */
    private void speakOptions() {
        // Read question
        String questionTextValue = questionText.getText().toString();

        // Remove prefix like "Q_14. "
        questionTextValue = questionTextValue.replaceAll("^Q_\\d+\\.\\s*", "");

        questionTextValue = questionTextValue.replaceAll("\\[.*?]", "");

        questionTextValue = questionTextValue.trim(); // Clean spaces

        String optionA = optionAText.getText().toString();
        String optionB = optionBText.getText().toString();
        String optionC = optionCText.getText().toString();
        String optionD = optionDText.getText().toString();
        // Nothing is spoken when TTS is turned off in Settings, even though the text has already
        // been read.
        if (!Settings.isTTSOn(this)) return;
        if (!questionTextValue.isEmpty()) {
            tts.speak(questionTextValue, TextToSpeech.QUEUE_FLUSH, null, "question");
        }
        if (!optionA.isEmpty()) {
            tts.speak("Option A: " + optionA, TextToSpeech.QUEUE_ADD, null, "optionA");
        }
        if (!optionB.isEmpty()) {
            tts.speak("Option B: " + optionB, TextToSpeech.QUEUE_ADD, null, "optionB");
        }
        if (!optionC.isEmpty()) {
            tts.speak("Option C: " + optionC, TextToSpeech.QUEUE_ADD, null, "optionC");
        }
        if (!optionD.isEmpty()) {
            tts.speak("Option D: " + optionD, TextToSpeech.QUEUE_ADD, null, "optionD");
        }
    }

    private void silenceSpeech() {
        if (tts != null) {
            tts.stop(); // turant silence
            invalidateOptionsMenu();
        }
    }
    private void stopSpeech() {
        if (tts != null) {
            tts.stop();
            invalidateOptionsMenu();
        }
    }
    private void refreshTtsIcon(MenuItem item) {
        // The icon reflects the stored setting, not whether the engine is currently speaking.
        int icon = Settings.isTTSOn(this) ? R.drawable.baseline_record_voice_over_24 : R.drawable.baseline_voice_over_off_24;
        item.setIcon(icon);
    }
    private void refreshSoundIcon(MenuItem item) {
        item.setIcon(Settings.isSoundOn(this) ? R.drawable.baseline_volume_up_24 : R.drawable.baseline_volume_off_24);
    }
    // ---------- AUDIO INITIALIZATION ----------
    private void loadSoundEffects() {
        // Runs on the thread started in onCreate, which is why the players are volatile. Any
        // exception is swallowed, and the players stay null when creation fails, so callers skip
        // playback.
        try {
            // The null checks mean a repeat call does not replace players that already exist.
            if (correctSound == null) {
                correctSound = MediaPlayer.create(getApplicationContext(), R.raw.correct_sound);
                correctSound.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            if (wrongSound == null) {
                wrongSound = MediaPlayer.create(getApplicationContext(), R.raw.wrong_sound);
                wrongSound.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception ignored) {}
    }

    private void muteSounds() {
        // Muting sets the volume to zero rather than releasing the players, so unmuting can
        // restore full volume on the same instances.
        if (correctSound != null) correctSound.setVolume(0f, 0f);
        if (wrongSound != null) wrongSound.setVolume(0f, 0f);
    }

    private void unmuteSounds() {
        if (correctSound != null) correctSound.setVolume(1f, 1f);
        if (wrongSound != null) wrongSound.setVolume(1f, 1f);
    }
    private void onTtsInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Tries Hindi (India) first and falls back to US English. If neither is usable it
            // returns without speaking.
            int languageAvailability = tts.setLanguage(new Locale("hi" ,"IN"));
            if (languageAvailability == TextToSpeech.LANG_MISSING_DATA || languageAvailability == TextToSpeech.LANG_NOT_SUPPORTED) {
                languageAvailability = tts.setLanguage(Locale.US);
                if (languageAvailability == TextToSpeech.LANG_MISSING_DATA || languageAvailability == TextToSpeech.LANG_NOT_SUPPORTED) return;
            }
            // Reads the current question aloud once the engine is ready.
            speakOptions();
        }
    }
    //=========    Button Function Sections =========
    private void onNextClicked(View v) {
        // The index is changed before showBookmarkAt receives it, and the backgrounds and
        // explanation are reset for the new question.
        if (currentIndex < bookmarkKeys.size() - 1) {
            showBookmarkAt(++currentIndex);
            resetOptionBackgrounds();
        }
        updateNavigationButtons();
    }
    private void onPreviousClicked(View v) {
        if (currentIndex > 0) {
            showBookmarkAt(--currentIndex);
            resetOptionBackgrounds();
        }
        updateNavigationButtons();
    }
    /**
     * The option backgrounds are reset as soon as the dialog opens, whichever button the user then
     * presses.
     */
    private void onDeleteClicked(View view) { showDeleteDialog(); resetOptionBackgrounds(); }
    private void onDeleteConfirmed(AlertDialog dialog, View view) {
        // Deletes by the shown entity's question text through the view model before the local key
        // is dropped.
        viewModel.deleteBookmarkByQuestion(currentEntity.getQuestion());
        // currentIndex is an int, so this is remove(int) and drops the key at that position, not
        // an object equal to the index. The entity's question text is passed to the
        // view model separately.
        bookmarkKeys.remove(currentIndex);
        Toast.makeText(this, "Bookmark Deleted", Toast.LENGTH_SHORT).show();
        // After deleting the last bookmark the activity closes; otherwise the index is clamped to
        // the new end. For example, with 3 keys at index 2, removal leaves 2 keys, so the index
        // becomes 1.
        if (bookmarkKeys.isEmpty()) finish();
        else {
            if (currentIndex >= bookmarkKeys.size()) currentIndex--;
            showBookmarkAt(currentIndex);
        }
        dialog.dismiss();
    }
    private static void onDeleteCancelled(AlertDialog dialog, View view) { dialog.dismiss(); }
    @Override
    public boolean onSupportNavigateUp() {
        // Runs the back action, stops any speech, then finishes the activity.
        onBackPressed();
        silenceSpeech();
        finish();
        return true;
    }}
