package com.dratador.harayanagkinhindi;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.AdView;

public class haryana_quiz extends AppCompatActivity {

    public static int answerBookmark;
    private AdView adView;
    TextView questionText;
    TextView explanationText;
    MediaPlayer correctSoundPlayer;
    MediaPlayer effectSoundPlayer;
    private RelativeLayout adContainer;
    private TextToSpeech textToSpeech;
    private boolean answerSubmitted = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.three_dot_menu, menu);

        // Either item may be absent from the inflated menu; its icon is only refreshed when it
        // exists.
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

    @Override
    protected void onDestroy() {
        // Players are nulled after release so the isPlaying checks in onPause and onStop are
        // skipped for released players.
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

        if (effectSoundPlayer != null) {
            effectSoundPlayer.release();
            effectSoundPlayer = null;
        }

        // Stop and shutdown TextToSpeech
        if (textToSpeech != null) {
            textToSpeech.stop();
            // stop comes before shutdown so any utterance in progress is cut before the engine is
            // released.
            textToSpeech.shutdown();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.rate_us) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.app_share_url)));
            startActivity(intent);
            return true;

        } else if (itemId == R.id.tts_toggle) {
            // The toggle state is read before it is flipped, so isOn is the old value: turning TTS
            // off stops speech, turning it on reads the current question aloud.
            boolean isOn = Settings.isTTSOn(this);
            Settings.setTTSSetting(this, !isOn);

            if (isOn) {
                stopTts();
            } else {
                speakQuestion();
            }

            updateTtsMenuIcon(item);
            return true;

        } else if (itemId == R.id.sound_toggle) {
            // Unlike the TTS branch, this holds the new value after the flip, so the branches test
            // the opposite sense.
            boolean isNowOn = !Settings.isSoundOn(this);
            Settings.setSoundSetting(this, isNowOn);

            if (isNowOn) {
                restoreVolume();
            } else {
                muteSounds();
            }

            updateSoundMenuIcon(item);
            return true;

        } else if (itemId == R.id.settings) {
            // Show settings dialog
            SettingsDialog.showSettingsDialog(this);
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }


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

        // Pause effectSoundPlayer if it's playing
        if (effectSoundPlayer != null && effectSoundPlayer.isPlaying()) {
            effectSoundPlayer.pause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Resume AdMob ads
        if (adView != null) {
            adView.resume();
        }

        // If TTS is on, speak the explanation after submitting, otherwise the question
        if (Settings.isTTSOn(this) && textToSpeech != null) {
            // After an answer is submitted the explanation is spoken instead of the question, so
            // returning to the screen repeats what the user last saw.
            String text = answerSubmitted
                    ? explanationText.getText().toString()
                    : buildSpeechText();
            // QUEUE_FLUSH drops any queued utterance, so repeated resumes never stack speech.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pause correctSoundPlayer if it's playing
        if (correctSoundPlayer != null && correctSoundPlayer.isPlaying()) {
            correctSoundPlayer.pause();
        }

        // Pause effectSoundPlayer if it's playing
        if (effectSoundPlayer != null && effectSoundPlayer.isPlaying()) {
            effectSoundPlayer.pause();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
