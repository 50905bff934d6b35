/*
 * Runs one ten-question level of a multiple-choice quiz: seven parallel string arrays picked by
 * quizArrays are loaded, and currentIndex starts at the first index of the level's block. Next,
 * skip and previous move currentIndex through the block, while per-index arrays record each answer
 * and skip, and shared static counters keep the score. Choosing an option paints it green or red
 * and marks the correct one, then shows the explanation and can play a sound and speak through
 * text-to-speech. At the block's last index, the overridden getIntent packs the ten questions and
 * the user's answers into an intent for the RA screen. A banner ad, bookmarking, sharing and error
 * reports by email sit alongside the quiz flow.
 */
package com.dratador.harayanagkinhindi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Arrays;
import java.util.Locale;

public class haryana_quiz extends AppCompatActivity {

    public static int answerBookmark;

    private AdView adView;
    private RelativeLayout explanationLayout,optionALayout,optionBLayout,optionCLayout,optionDLayout;
    /**
     * Set to 1 by the first option chosen on the question now shown, and cleared when next moves
     * on; it stops a second tap from being scored twice. Like the other statics, it is shared by
     * every instance of this class and outlives the activity.
     */
    public static int answered = 0;
    /**
     * Last absolute index of the level's block, for example 29 for level 2; reaching it turns next
     * and skip into opening the results.
     */
    public static int questionCount = 0;
    public static int correctCount = 0;
    public  static int wrongCount = 0;
    /**
     * Absolute index into the loaded arrays, not a position from 0 to 9 within the level.
     */
    public static int currentIndex = 0;
    /**
     * Position within the level, from 1 to 10, shown in the action bar title as "n/10".
     */
    public static int questionNumber = 1;
    public static int skipCount = 0;
    /**
     * Holds the letter the user picked at each index, or "" if nothing was picked;
     * showCurrentQuestion and RA read "" as unanswered.
     */
    private String[] userAnswers;
    String[]questions,optionA, optionB, optionC, optionD, correctAnswers, descriptions;
    /**
     * skippedFlags marks indexes left by skip; answeredFlags marks indexes that were answered or
     * skipped, and next uses it to let the user move past a question they return to.
     */
    public boolean[] skippedFlags ,answeredFlags;
    MediaPlayer correctSoundPlayer,wrongSoundPlayer;
    private  TextToSpeech textToSpeech ;
    TextView questionTextView, optionATextView, optionBTextView, optionCTextView, optionDTextView, headerTextView, explanationText,counterTextView;
    Button nextButton,previousButton,bookmarkButton,skipButton;
    Animation questionAnimation,explanationAnimation;
    private FrameLayout adContainer;
    /**
     * Set by submitAnswer; onResume reads it to decide whether to speak the explanation or the
     * question.
     */
    private boolean answerSubmitted = false;

    /**
     * The seven parallel arrays of each category (questions, options a to d, answer letters,
     * explanations), indexed by haryana_quiz_main.selectedIndex.
     */
    private static final int[][] CATEGORY_ARRAYS = {
            {R.array.hq_c0_questions, R.array.hq_c0_a, R.array.hq_c0_b, R.array.hq_c0_c, R.array.hq_c0_d, R.array.hq_c0_answers, R.array.hq_c0_explanations},
            {R.array.hq_c1_questions, R.array.hq_c1_a, R.array.hq_c1_b, R.array.hq_c1_c, R.array.hq_c1_d, R.array.hq_c1_answers, R.array.hq_c1_explanations},
            {R.array.hq_c2_questions, R.array.hq_c2_a, R.array.hq_c2_b, R.array.hq_c2_c, R.array.hq_c2_d, R.array.hq_c2_answers, R.array.hq_c2_explanations},
            {R.array.hq_c3_questions, R.array.hq_c3_a, R.array.hq_c3_b, R.array.hq_c3_c, R.array.hq_c3_d, R.array.hq_c3_answers, R.array.hq_c3_explanations}
    };

    // Which questions and level this screen plays, the title a report names and the screen back
    // opens; prev_quiz and mixed_quiz name their own.
    protected int[] quizArrays() {
        return CATEGORY_ARRAYS[haryana_quiz_main.selectedIndex];
    }

    protected int quizLevel() {
        return haryana_quiz_level.selectedPosition;
    }

    protected String quizTitle() {
        return haryana_quiz_level.levelTitles[haryana_quiz_level.selectedPosition];
    }

    protected Class<?> backScreen() {
        return haryana_quiz_level.class;
    }

    /**
     * Load order matters here: resetQuizState zeroes the statics, and then the level offset is set
     * over them, so calling reset afterwards would move the quiz back to index 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_haryana_quiz);
        setupInsets();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adContainer = findViewById(R.id.adContainer);
        // Kept hidden until the listener below sees an ad load, so a failed or slow ad leaves no
        // empty strip.
        adContainer.setVisibility(View.GONE);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // The adaptive size needs the screen width in dp, so the AdView is built in code and not
        // in the layout.
        adView.setAdSize(buildAdSize());
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@Nullable LoadAdError loadAdError) {
                adContainer.setVisibility(View.GONE);
            }
        });
        loadBannerAd();

        questionTextView = findViewById(R.id.questionText);
        optionATextView = findViewById(R.id.optionAText);
        optionBTextView = findViewById(R.id.optionBText);
        optionCTextView = findViewById(R.id.optionCText);
        optionDTextView = findViewById(R.id.optionDText);
        explanationText = findViewById(R.id.explanationText);
        optionALayout = findViewById(R.id.optionALayout);
        optionBLayout = findViewById(R.id.optionBLayout);
        optionCLayout = findViewById(R.id.optionCLayout);
        optionDLayout = findViewById(R.id.optionDLayout);
        explanationLayout = findViewById(R.id.explanationLayout);
        nextButton = findViewById(R.id.nextButton);
        previousButton = findViewById(R.id.previousButton);
        skipButton = findViewById(R.id.skipButton);
        bookmarkButton = findViewById(R.id.bookmarkButton);

        // Ten questions per level: the level's block runs from level*10 to level*10+9, and
        // questionCount is the last index of it, where next and skip open the results.
        int[] arrays = quizArrays();
        questions = getResources().getStringArray(arrays[0]);
        optionA = getResources().getStringArray(arrays[1]);
        optionB = getResources().getStringArray(arrays[2]);
        optionC = getResources().getStringArray(arrays[3]);
        optionD = getResources().getStringArray(arrays[4]);
        correctAnswers = getResources().getStringArray(arrays[5]);
        descriptions = getResources().getStringArray(arrays[6]);
        resetQuizState();
        // Example: level 2 gives currentIndex 20 and questionCount 29.
        currentIndex = quizLevel() * 10;
        questionCount = currentIndex + 9;
        // Sized to cover the whole level, so a level whose questions are not written yet shows an
        // empty question instead of failing on next or skip.
        int slots = Math.max(questions.length, questionCount + 1);
        userAnswers = new String[slots];
        // Filled with "" and not left null, so the isEmpty test in showCurrentQuestion and the
        // letter switches do not fail on unanswered entries.
        Arrays.fill(userAnswers, "");
        answeredFlags = new boolean[slots];
        skippedFlags = new boolean[slots];

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // questionNumber is 1 here because resetQuizState has just run.
            actionBar.setTitle(questionNumber + "/10");
        }

        loadSounds();
        // The engine starts up in the background; onTtsInit sets the language and speaks the first
        // question once it is ready.
        textToSpeech = new TextToSpeech(this, this::onTtsInit);
        questionAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        explanationAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        // The font size arrives through a callback, so the texts may first show at their layout
        // size and change size when setTextSizes runs.
        Settings.getFontSizeAsync(this, this::setTextSizes);

        setOptionClickListeners();
        nextButton.setOnClickListener(v -> goToNextQuestion(getSupportActionBar(), v));
        // The level is passed in so that previous can stop at the first index of this level's
        // block.
        previousButton.setOnClickListener(v -> goToPreviousQuestion(quizLevel(), getSupportActionBar(), v));
        skipButton.setOnClickListener(v -> skipQuestion(getSupportActionBar(), v));
        bookmarkButton.setOnClickListener(this::onBookmarkClick);
        findViewById(R.id.shareButton).setOnClickListener(this::shareQuestion);
        findViewById(R.id.reportButton).setOnClickListener(this::sendEmailReport);

        // The quiz opens on the block's first question, where there is nothing to go back to.
        previousButton.setEnabled(false);
        showCurrentQuestion();
        questionTextView.startAnimation(questionAnimation);
    }
    /**
     * Speaks the texts as shown on screen, and QUEUE_FLUSH cuts off anything already being spoken;
     * invalidateOptionsMenu makes onCreateOptionsMenu run again so the toggle icons match the
     * settings.
     */
    private void speakQuestion() {
        if (textToSpeech != null) {
            String toSpeak = buildSpeechText();
            textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, null);
            invalidateOptionsMenu();
        }
    }
    /**
     * A description of "_" is the marker for a missing explanation, the same marker
     * showExplanation tests.
     */
    private void speakExplanation(boolean isCorrect, String description) {
        if (Settings.isTTSOn(this)) {
            String prefix = isCorrect ? "Correct answer. " : "Wrong answer. ";
            String explanationText;

            if (description.equals("_")) {
                explanationText = prefix + "Explanation Not Available";
            } else {
                explanationText = prefix + "Explanation: " + description;
            }

            // Replace Roman numerals with spoken equivalents
            explanationText = explanationText
                    .replace("-III", "Three")
                    .replace("-II", "Two")
                    .replace("-I", "One");

            textToSpeech.speak(explanationText, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }
    /**
     * Unlike onBackPressed, this also clears skipCount.
     */
    private void resetQuizState() {
        answered = 0;
        questionCount = 0;
        correctCount = 0;
        wrongCount = 0;
        currentIndex = 0;
        questionNumber = 1;
        skipCount = 0;
    }
    /**
     * Saves the full text of the correct option and not its letter, and tags the entry with the
     * runtime class name, so screens that extend this one record their own name. The button stays
     * disabled until next, previous or skip turns it back on.
     */
    private void bookmarkQuestion() {
        q_b_View_Model viewModel = new ViewModelProvider(this).get(q_b_View_Model.class);
        viewModel.addBookmark(new q_b_Entity(
                questions[currentIndex],
                optionA[currentIndex],
                optionB[currentIndex],
                optionC[currentIndex],
                optionD[currentIndex],
                getCorrectAnswerText(currentIndex),
                descriptions[currentIndex],
                getClass().getSimpleName(),
                getString(R.string.for_eng)
        ));
        Toast.makeText(this, "Bookmarked!", Toast.LENGTH_SHORT).show();
        bookmarkButton.setEnabled(false);
        bookmarkButton.setText(getString(R.string.bookmarked_));
    }
    /**
     * Disabled options ignore taps, which is how an answered or skipped question is locked.
     */
    private void setOptionsEnabled(boolean enabled) {
        if (optionALayout != null) optionALayout.setEnabled(enabled);
        if (optionBLayout != null) optionBLayout.setEnabled(enabled);
        if (optionCLayout != null) optionCLayout.setEnabled(enabled);
        if (optionDLayout != null) optionDLayout.setEnabled(enabled);
    }
    private void setOptionClickListeners() {
        optionALayout.setOnClickListener(this::onOptionAClick);
        optionBLayout.setOnClickListener(this::onOptionBClick);
        optionCLayout.setOnClickListener(this::onOptionCClick);
        optionDLayout.setOnClickListener(this::onOptionDClick);
    }
    private void stopSpeech() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            invalidateOptionsMenu();
        }
    }
    private void restoreVolume() {
        if (correctSoundPlayer != null) {
            correctSoundPlayer.setVolume(1.0f, 1.0f);
        }
        if (wrongSoundPlayer != null) {
            wrongSoundPlayer.setVolume(1.0f, 1.0f);
        }
    }
    private void updateTtsMenuIcon(MenuItem item) {
        item.setIcon(Settings.isTTSOn(this)
                ? R.drawable.ic_tts_on
                : R.drawable.ic_tts_off_n);
    }
    /**
     * Chooses one of three displays, in this order: a skipped question shows only the correct
     * answer, an answered question shows both highlights and the explanation, and any other
     * question is open for input. Out-of-range indexes return early, leaving the views as they
     * were.
     */
    private void showCurrentQuestion() {
        // Bounds check
        if (questions == null || questions.length == 0 || currentIndex < 0 || currentIndex >= questions.length) {
            return;
        }

        // Ensure skippedFlags is initialized
        if (skippedFlags == null || skippedFlags.length < questions.length) {
            skippedFlags = new boolean[questions.length];
        }


        // With the "" fallback, no option matches a letter, so nothing is painted green and
        // getCorrectAnswerText returns "".
        if (correctAnswers == null || correctAnswers.length < questions.length) {
            correctAnswers = new String[questions.length];
            Arrays.fill(correctAnswers, ""); // Fallback to avoid null
        }

        // Set texts
        questionTextView.setText(questions[currentIndex]);
        optionATextView.setText(optionA[currentIndex]);
        optionBTextView.setText(optionB[currentIndex]);
        optionCTextView.setText(optionC[currentIndex]);
        optionDTextView.setText(optionD[currentIndex]);

        // Reset option backgrounds
        optionALayout.setBackgroundResource(R.drawable.option_semi_transparent_background);
        optionBLayout.setBackgroundResource(R.drawable.option_semi_transparent_background);
        optionCLayout.setBackgroundResource(R.drawable.option_semi_transparent_background);
        optionDLayout.setBackgroundResource(R.drawable.option_semi_transparent_background);

        // Handle skipped state
        if (skippedFlags[currentIndex]) {
            setOptionsEnabled(false);
            String correct = correctAnswers[currentIndex];
            View correctLayout = null;
            // For a one-letter string, hashCode is that letter's char code, so "a" gives 97; the
            // equals check inside each case guards against other strings whose hash happens to
            // match.
            switch (correct.hashCode()) {
                case 97: // "a"
                    if (correct.equals("a")) correctLayout = optionALayout;
                    break;
                case 98: // "b"
                    if (correct.equals("b")) correctLayout = optionBLayout;
                    break;
                case 99: // "c"
                    if (correct.equals("c")) correctLayout = optionCLayout;
                    break;
                case 100: // "d"
                    if (correct.equals("d")) correctLayout = optionDLayout;
                    break;
            }
            if (correctLayout != null) {
                correctLayout.setBackgroundResource(R.drawable.option_green_background);
            }
            return;
        }
        // Handle answered vs unanswered
        if (userAnswers != null && currentIndex < userAnswers.length && !userAnswers[currentIndex].isEmpty()) {
            highlightAnswers(userAnswers[currentIndex]);
            setOptionsEnabled(false);
            showExplanation(currentIndex);
        } else {
            setOptionsEnabled(true);
            explanationLayout.setVisibility(View.INVISIBLE);
            explanationText.setText("");
        }
    }
    private void updateSoundMenuIcon(MenuItem item) {
        item.setIcon(Settings.isSoundOn(this)
                ? R.drawable.ic_sound_on
                : R.drawable.ic_sound_off_n);
    }
    /**
     * Converts the screen width from pixels to dp, for example 1080 px at density 2.75 gives 392
     * dp, and asks for an anchored banner of that width in the current orientation.
     */
    private AdSize buildAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int adWidthPixels = displayMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Pads the view with this resource id by the system bar and cutout insets, so content drawn
     * edge to edge stays clear of them.
     */
    private void setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(2131296340),
                (v, insets) -> applyInsets(v, insets)
        );
    }
    /**
     * When there is no explanation ("_" or null), the box shows the correct option's text instead;
     * the slide animation plays only for a real explanation.
     */
    private void showExplanation(int questionIndex) {
        if (questionIndex < 0 || questionIndex >= descriptions.length) {
            return;
        }

        String explanation = descriptions[questionIndex];
        // A null entry is treated like the "_" marker.
        if (explanation == null) explanation = "_";

        if (explanationLayout == null || explanationText == null) return;

        if (explanation.equals("_")) {
            String correctText = getCorrectAnswerText(questionIndex);
            explanationText.setText("Correct Answer:-\n" + correctText);
        } else {
            explanationText.setText("Explanation:-\n" + explanation);
            if (explanationAnimation != null) {
                explanationLayout.startAnimation(explanationAnimation);
            }
        }

        explanationLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Builds the spoken text from what the TextViews show. replaceAll treats the two resource
     * strings as regular expressions, not literal text.
     */
    private String buildSpeechText() {
        String question = questionTextView.getText().toString()
                .replaceAll(getString(R.string.for_ques), "")
                .replaceAll(getString(R.string.spaces_), "")
                .trim();

        String optionAText = optionATextView.getText().toString();
        String optionBText = optionBTextView.getText().toString();
        String optionCText = optionCTextView.getText().toString();
        String optionDText = optionDTextView.getText().toString();

        String fullText = question + ". "
                + "Option A: " + optionAText + ". "
                + "Option B: " + optionBText + ". "
                + "Option C: " + optionCText + ". "
                + "Option D: " + optionDText;

        // Periods, including the ". " separators added above, become spaces, and underscores
        // become spaces too; "II" is replaced before "-I", so "-II" becomes "-Two".
        return fullText.replace(".", " ")
                .replace("_", " ")
                .replace("II", "Two")
                .replace("-I", "One");
    }

    /**
     * Maps an answer letter to that option's text at the given index; any other value gives "".
     */
    private String getCorrectAnswerText(int questionIndex) {
        String correctAnswer = correctAnswers[questionIndex];
        switch (correctAnswer) {
            case "a": return optionA[questionIndex];
            case "b": return optionB[questionIndex];
            case "c": return optionC[questionIndex];
            case "d": return optionD[questionIndex];
            default: return "";
        }
    }
    /**
     * Indexes outside any of the arrays are ignored. Only the first call per question changes the
     * score, the stored answer and the flags; the stored letter then drives the highlights, the
     * return view and RA.
     */
    private void submitAnswer(String selectedOption) {
        if (currentIndex < 0 || currentIndex >= descriptions.length || currentIndex >= userAnswers.length || currentIndex >= correctAnswers.length) {
            return;
        }

        // The question may still be being read, so it is stopped before the result is shown and
        // the explanation spoken.
        stopSpeech();
        showExplanation(currentIndex);

        if (answered == 0) {
            answered = 1;
            userAnswers[currentIndex] = selectedOption;

            boolean isCorrect = correctAnswers[currentIndex].equals(selectedOption);
            if (isCorrect) {
                correctCount++;
                playResultSound(true);
            } else {
                wrongCount++;
                playResultSound(false);
            }
            answeredFlags[currentIndex] = true;
            highlightAnswers(selectedOption);
            setOptionsEnabled(false);
            answerSubmitted = true;
            // Skip stays off once answered, so an answered question cannot also be counted as
            // skipped; next turns it back on.
            skipButton.setEnabled(false);

            speakExplanation(isCorrect, descriptions[currentIndex]);
        }
    }
    /**
     * Clears all four options, paints the chosen one green if right or red if wrong, and then
     * paints the correct one green if it differs. Example: chosen "b" and correct "d" leave B red
     * and D green.
     */
    private void highlightAnswers(String selectedOption) {
        // Reset all options to default background
        optionALayout.setBackgroundResource(R.drawable.option_semi_transparent_background);
        optionBLayout.setBackgroundResource(R.drawable.option_semi_transparent_background);
        optionCLayout.setBackgroundResource(R.drawable.option_semi_transparent_background);
        optionDLayout.setBackgroundResource(R.drawable.option_semi_transparent_background);

        // Highlight selected option (green if correct, red if wrong)
        switch (selectedOption) {
            case "a":
                if (correctAnswers[currentIndex].equals("a")) {
                    optionALayout.setBackgroundResource(R.drawable.option_green_background);
                } else {
                    optionALayout.setBackgroundResource(R.drawable.option_red_background);
                }
                break;
            case "b":
                if (correctAnswers[currentIndex].equals("b")) {
                    optionBLayout.setBackgroundResource(R.drawable.option_green_background);
                } else {
                    optionBLayout.setBackgroundResource(R.drawable.option_red_background);
                }
                break;
            case "c":
                if (correctAnswers[currentIndex].equals("c")) {
                    optionCLayout.setBackgroundResource(R.drawable.option_green_background);
                } else {
                    optionCLayout.setBackgroundResource(R.drawable.option_red_background);
                }
                break;
            case "d":
                if (correctAnswers[currentIndex].equals("d")) {
                    optionDLayout.setBackgroundResource(R.drawable.option_green_background);
                } else {
                    optionDLayout.setBackgroundResource(R.drawable.option_red_background);
                }
                break;
        }

        // Always highlight the correct answer in green
        if (!selectedOption.equals(correctAnswers[currentIndex])) {
            switch (correctAnswers[currentIndex]) {
                case "a":
                    optionALayout.setBackgroundResource(R.drawable.option_green_background);
                    break;
                case "b":
                    optionBLayout.setBackgroundResource(R.drawable.option_green_background);
                    break;
                case "c":
                    optionCLayout.setBackgroundResource(R.drawable.option_green_background);
                    break;
                case "d":
                    optionDLayout.setBackgroundResource(R.drawable.option_green_background);
                    break;
            }
        }
    }
    /**
     * Paints the stored answer red and then the correct answer green over it, so a right answer
     * ends up green. An entry of "" matches no case and leaves all four plain.
     */
    private void restoreAnsweredState() {
        // Reset all backgrounds to default
        optionALayout.setBackgroundResource(R.drawable.option_semi_transparent_background);
        optionBLayout.setBackgroundResource(R.drawable.option_semi_transparent_background);
        optionCLayout.setBackgroundResource(R.drawable.option_semi_transparent_background);
        optionDLayout.setBackgroundResource(R.drawable.option_semi_transparent_background);

        // 1. Red for selected answer
        switch (userAnswers[currentIndex]) {
            case "a":
                optionALayout.setBackgroundResource(R.drawable.option_red_background);
                break;
            case "b":
                optionBLayout.setBackgroundResource(R.drawable.option_red_background);
                break;
            case "c":
                optionCLayout.setBackgroundResource(R.drawable.option_red_background);
                break;
            case "d":
                optionDLayout.setBackgroundResource(R.drawable.option_red_background);
                break;
        }

        // 2. Green for correct answer (highlight always)
        switch (correctAnswers[currentIndex]) {
            case "a":
                optionALayout.setBackgroundResource(R.drawable.option_green_background);
                break;
            case "b":
                optionBLayout.setBackgroundResource(R.drawable.option_green_background);
                break;
            case "c":
                optionCLayout.setBackgroundResource(R.drawable.option_green_background);
                break;
            case "d":
                optionDLayout.setBackgroundResource(R.drawable.option_green_background);
                break;
        }

        // reapply question and options text
        questionTextView.setText(questions[currentIndex]);
        optionATextView.setText(optionA[currentIndex]);
        optionBTextView.setText(optionB[currentIndex]);
        optionCTextView.setText(optionC[currentIndex]);
        optionDTextView.setText(optionD[currentIndex]);
        showExplanation(currentIndex);
    }
    /**
     * Returning CONSUMED stops the insets from being passed on to child views, which would pad
     * them a second time.
     */
    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }
    private void setTextSizes(float sizeInSp) {
        questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp);
        optionATextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp);
        optionBTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp);
        optionCTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp);
        optionDTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp);
        explanationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp);
    }
    /**
     * MediaPlayer.create returns null when it fails, and the next call would then throw; any
     * exception is swallowed, and the players that are null are skipped by the null checks in
     * playFeedbackSound and the lifecycle methods.
     */
    private void loadSounds() {
        try {
            if (correctSoundPlayer == null) {
                correctSoundPlayer = MediaPlayer.create(getApplicationContext(), R.raw.correct_sound);
                correctSoundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            if (wrongSoundPlayer == null) {
                wrongSoundPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wrong_sound);
                wrongSoundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e) {
            // Fail silently for sound initialization
        }
    }
    private void onBookmarkClick(View view) {
        bookmarkQuestion();
    }
    /**
     * At the block's last index, next opens the results if the question was answered or skipped;
     * before that, it moves on only under the same condition.
     */
    private void goToNextQuestion(@Nullable ActionBar actionBar, View view) {
        if (currentIndex >= questionCount) {
            // Do NOT allow finishing if the last question is not answered or skipped
            if (answered != 0 || answeredFlags[currentIndex]) {
                if (currentIndex <= questionCount + 9) {
                    // getIntent is overridden below to build the RA results intent, so this opens
                    // the results, and finish removes the quiz from the back stack.
                    startActivity(getIntent());
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Choose Your Answer", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // If current question was not answered
        if (answered == 0 && !answeredFlags[currentIndex]) {
            Toast.makeText(getApplicationContext(), "Choose Your Answer", Toast.LENGTH_SHORT).show();
            return;
        }

        // Proceed to next question
        currentIndex++;
        questionNumber++;

        if (actionBar != null) {
            actionBar.setTitle(questionNumber + "/10");
        }

        explanationLayout.setVisibility(View.INVISIBLE);
        explanationText.setText("");

        previousButton.setEnabled(true);
        bookmarkButton.setEnabled(true);
        skipButton.setEnabled(true);
        bookmarkButton.setText(getString(R.string.bookmark));

        showCurrentQuestion();
        // Cleared only after the new question is drawn; answeredFlags keeps the record for each
        // index.
        answered = 0;
        questionTextView.startAnimation(questionAnimation);

        if (Settings.isTTSOn(this)) {
            speakQuestion();
        } else {
            stopTts();
        }
    }
    /**
     * Moves back one question within the block. Example: at level 1 it moves back while
     * currentIndex is above 10 and turns previous off on arriving at 10.
     */
    private void goToPreviousQuestion(int level,@Nullable ActionBar actionBar, View view) {
        // If we're not on the first question of the current set, move back
        if (currentIndex > level * 10) {  // Ensure we don't go back past the starting index
            currentIndex--;
            questionNumber--;

            if (actionBar != null) {
                    actionBar.setTitle(questionNumber + "/" + 10);  // Update the action bar with the question number
            }

            // Reset UI and restore previous answer state
            explanationLayout.setVisibility(View.INVISIBLE);
            explanationText.setText("");
            bookmarkButton.setEnabled(true);
            bookmarkButton.setText(getString(R.string.bookmark));

            // restoreAnsweredState paints the old answer, and showCurrentQuestion below then
            // redraws the question from its flags, which also handles skipped and unanswered
            // questions.
            restoreAnsweredState();
            questionTextView.startAnimation(questionAnimation);

            if (Settings.isTTSOn(this)) {
                speakQuestion();
            } else {
                stopTts();
            }
            showCurrentQuestion();

            // Disable previous button if we're at the first question of the current set
            if (currentIndex <= level * 10) {
                previousButton.setEnabled(false);
            }
        }
    }
    /**
     * Marks the question as both skipped and answered, so next will later let the user move past
     * it. At the block's last index, skip opens the results right away, with that question's
     * answer left as "".
     */
    private void skipQuestion(@Nullable ActionBar actionBar, View view) {
        if (currentIndex < questionCount) {
            skippedFlags[currentIndex] = true; // Mark this question as skipped
            answeredFlags[currentIndex] = true;
            // skipCount counts skips and is not reset by onBackPressed, only by resetQuizState.
            skipCount++;
            currentIndex++;
            questionNumber++;

            if (actionBar != null) {
                actionBar.setTitle(questionNumber + "/" + 10);
            }

            explanationLayout.setVisibility(View.INVISIBLE);
            explanationText.setText("");
            showCurrentQuestion();

            // Keep user able to go back
            previousButton.setEnabled(true);
            bookmarkButton.setEnabled(true);
            bookmarkButton.setText(getString(R.string.bookmark));

            questionTextView.startAnimation(questionAnimation);
            if (Settings.isTTSOn(this)) {
                speakQuestion();
            }
        } else if (currentIndex <= questionCount + 9) {
            startActivity(getIntent());
            finish();
        }
    }
    /**
     * Tries Hindi (India) first and falls back to US English when voice data is missing or the
     * language is not supported; the first question is spoken only if text-to-speech is switched
     * on.
     */
    private void onTtsInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(new Locale("hi", "IN"));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                textToSpeech.setLanguage(Locale.US); // fallback
            }
            if (Settings.isTTSOn(this)) {
                speakQuestion();
            }
        }
    }
    /**
     * Mails the question and options as they appear on screen, the answer as its stored letter,
     * and the level title from quizTitle on the first line; the chooser lets the user pick an
     * email app.
     */
    private  void sendEmailReport(View view){
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_id)});
        String combinedText = questionTextView.getText() + "\n" +"[A] " + optionATextView.getText()+ "\n"
                +"[B] " + optionBTextView.getText()+ "\n"+"[C] "+
                optionCTextView.getText() + "\n"+"[D] " +optionDTextView.getText()+"\n"+"Ans:- "
                +correctAnswers[currentIndex];
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.err_rep));
        emailIntent.putExtra(
                Intent.EXTRA_TEXT,
                quizTitle() + "\n" +
                        combinedText + "\n\nExplain About Error:\n"
        );
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }
    /**
     * Shares the question and its four options, without the answer, followed by the app's share
     * text.
     */
    private void shareQuestion(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.err_rep));
        String body = getString(R.string.custom_share_text);
        String fullMessage = questionTextView.getText() + "\n" + "[A] " + optionATextView.getText()
                + "\n" + "[B] " + optionBTextView.getText() + "\n" + "[C] " + optionCTextView.getText()
                + "\n" + "[D] " + optionDTextView.getText();
        shareIntent.putExtra(Intent.EXTRA_TEXT, fullMessage + "\n\n" + body);
        startActivity(Intent.createChooser(shareIntent, "Share It :--"));
    }
    private void playFeedbackSound(boolean isCorrect) {
        if (isCorrect) {
            if (correctSoundPlayer != null) correctSoundPlayer.start();
        } else {
            if (wrongSoundPlayer != null) wrongSoundPlayer.start();
        }
    }
    private void onOptionBClick(View v) {
        submitAnswer("b");
    }
    private void onOptionCClick(View v) {
        submitAnswer("c");
    }
    private void onOptionDClick(View v) {
        submitAnswer("d");
    }
    private void onOptionAClick(View v) {
        submitAnswer("a");
    }
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView != null ) {
            adView.loadAd(adRequest);
        }
    }
    private void muteSounds() {
        if (correctSoundPlayer != null) correctSoundPlayer.setVolume(0f, 0f);
        if (wrongSoundPlayer != null) wrongSoundPlayer.setVolume(0f, 0f);
    }
    private void stopTts() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            invalidateOptionsMenu();
        }
    }
    /**
     * Returns without sound when the sound setting is off; runOnUiThread runs the playback at once
     * if called on the UI thread and posts it otherwise.
     */
    private void playResultSound(boolean isCorrect) {
        if (!Settings.isSoundOn(this)) return;
        runOnUiThread(() -> playFeedbackSound(isCorrect));
    }
    /**
     * Returns the RA results intent in place of the intent that started this activity, so every
     * call to getIntent in this class, including startActivity(getIntent()), gets the results
     * screen.
     */
    @Override
    public Intent getIntent() {
        Intent resultIntent = new Intent(this, RA.class);

        // Called when currentIndex is the level's last index, so this rounds down to the first
        // index of the block. Example: 29 gives 28 / 10 * 10 = 20.
        int startIndex = (currentIndex - 1) / 10 * 10;

        // Avoid doing null checks repeatedly inside the loop (pre-check)
        if (questions != null && optionA != null && optionB != null && optionC != null &&
                optionD != null && correctAnswers != null && descriptions != null && userAnswers != null) {

            // Extras are numbered n = 1 to 10 while i walks the source arrays from startIndex. The
            // loop stops early at the shortest array, so RA can get fewer than ten entries.
            for (int n = 1, i = startIndex; n <= 10 && i < questions.length && i < optionA.length && i < optionB.length &&
                    i < optionC.length && i < optionD.length && i < correctAnswers.length &&
                    i < descriptions.length && i < userAnswers.length; n++, i++) {

                resultIntent.putExtra("QUESTIONS" + n, questions[i]);
                resultIntent.putExtra("OPTION_A" + n, optionA[i]);
                resultIntent.putExtra("OPTION_B" + n, optionB[i]);
                resultIntent.putExtra("OPTION_C" + n, optionC[i]);
                resultIntent.putExtra("OPTION_D" + n, optionD[i]);
                resultIntent.putExtra("CORRECT_ANSWERS" + n, correctAnswers[i]);
                resultIntent.putExtra("DESCRIPTIONS" + n, descriptions[i]);
                resultIntent.putExtra("USER_ANSWERS" + n, userAnswers[i]);
            }
        }

        return resultIntent;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // The shared static counters are cleared before the level screen opens, so the next quiz
        // starts at question 1. skipCount is left as it is.
        answered = 0;
        questionCount = 0;
        correctCount = 0;
        wrongCount = 0;
        currentIndex = 0;
        questionNumber = 1;
        stopSpeech();
        // CLEAR_TOP removes any activities above the back screen if it is already in the task,
        // rather than adding a second copy of it.
        startActivity(new Intent(getApplicationContext(), backScreen()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        super.onBackPressed();
    }

    /**
     * Runs again after each invalidateOptionsMenu, so the two toggle icons are refreshed from the
     * current settings.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.three_dot_menu, menu);

        MenuItem ttsToggle = menu.findItem(R.id.tts_toggle);
        if (ttsToggle != null) {
            updateTtsMenuIcon(ttsToggle);
        }

        MenuItem soundToggle = menu.findItem(R.id.sound_toggle);
        if (soundToggle != null) {
            updateSoundMenuIcon(soundToggle);
        }

        return true;
    }

    /**
     * Releases the ad, both players and the speech engine; the players are set to null so later
     * checks skip them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroy AdMob ad
        if (adView != null) {
            adView.destroy();
        }

        // Release MediaPlayers
        if (correctSoundPlayer != null) {
            correctSoundPlayer.release();
            correctSoundPlayer = null;
        }

        if (wrongSoundPlayer != null) {
            wrongSoundPlayer.release();
            wrongSoundPlayer = null;
        }

        // Stop and shutdown TextToSpeech
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }

    }

    /**
     * The text-to-speech toggle reads the old value first, so it can stop speech or start reading
     * the question to match the new state.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.rate_us) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.app_share_url)));
            startActivity(intent);
            return true;

        } else if (itemId == R.id.tts_toggle) {
            boolean isOn = Settings.isTTSOn(this);
            Settings.setTTSSetting(this, !isOn);

            if (isOn) {
                stopTts();
            } else {
                speakQuestion();
            }

            // Settings saves on a background thread, so the icon follows the new value instead of
            // reading it back.
            item.setIcon(isOn ? R.drawable.ic_tts_off_n : R.drawable.ic_tts_on);
            return true;

        } else if (itemId == R.id.sound_toggle) {
            boolean isNowOn = !Settings.isSoundOn(this);
            Settings.setSoundSetting(this, isNowOn);

            if (isNowOn) {
                restoreVolume();
            } else {
                // Sound is muted by setting the volume to zero, not by releasing the players, so
                // turning it back on only needs restoreVolume.
                muteSounds();
            }

            item.setIcon(isNowOn ? R.drawable.ic_sound_on : R.drawable.ic_sound_off_n);
            return true;

        } else if (itemId == R.id.settings) {
            // Show settings dialog
            SettingsDialog.showSettingsDialog(this);
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Stops speech and pauses the sound players while the screen is not in the foreground;
     * onResume speaks again but does not restart the sounds.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Pause AdMob ads
        if (adView != null) {
            adView.pause();
        }

        // Stop Text-to-Speech if it's speaking
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }

        // Pause correctSoundPlayer if it's playing
        if (correctSoundPlayer != null && correctSoundPlayer.isPlaying()) {
            correctSoundPlayer.pause();
        }

        // Pause wrongSoundPlayer if it's playing
        if (wrongSoundPlayer != null && wrongSoundPlayer.isPlaying()) {
            wrongSoundPlayer.pause();
        }
    }


    /**
     * Speaks again after a pause: the explanation text once an answer has been submitted,
     * otherwise the question built from the views.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resume AdMob ads
        if (adView != null) {
            adView.resume();
        }

        // If TTS is on, speak the explanation after submitting, otherwise the question
        if (Settings.isTTSOn(this) && textToSpeech != null) {
            String text = answerSubmitted
                    ? explanationText.getText().toString()
                    : buildSpeechText();
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Pauses any sound still playing when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Pause correctSoundPlayer if it's playing
        if (correctSoundPlayer != null && correctSoundPlayer.isPlaying()) {
            correctSoundPlayer.pause();
        }

        // Pause wrongSoundPlayer if it's playing
        if (wrongSoundPlayer != null && wrongSoundPlayer.isPlaying()) {
            wrongSoundPlayer.pause();
        }
    }

    /**
     * The up arrow in the toolbar does the same as back, including the counter reset and the
     * return to backScreen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
