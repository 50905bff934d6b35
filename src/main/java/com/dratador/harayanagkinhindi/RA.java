package com.dratador.harayanagkinhindi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Results of a finished quiz block, read from the extras haryana_quiz.getIntent() puts
 * (QUESTIONSn, OPTION_An..OPTION_Dn, CORRECT_ANSWERSn, USER_ANSWERSn, n = 1..10): the right, wrong
 * and unanswered counts on the pie chart, then each question with the chosen and the right option.
 */
public class RA extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ra);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.ra_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        LinearLayout list = findViewById(R.id.ra_list);
        // These counts feed the chart. For example, 6 right, 3 wrong and 1 unanswered out of 10
        // give the values {6, 3, 1}.
        int right = 0, wrong = 0, unanswered = 0;
        // The quiz may send fewer than ten questions; the rows stop at the first missing one.
        for (int n = 1; n <= 10 && intent.hasExtra("QUESTIONS" + n); n++) {
            String userAnswer = intent.getStringExtra("USER_ANSWERS" + n);
            String correctAnswer = intent.getStringExtra("CORRECT_ANSWERS" + n);
            String chosen;
            // An empty or absent answer is a question left unanswered or skipped.
            if (userAnswer == null || userAnswer.isEmpty()) {
                unanswered++;
                chosen = getString(R.string.ra_not_answered);
            } else {
                // The match is exact, so an answer that differs only in case counts as wrong.
                if (userAnswer.equals(correctAnswer)) right++; else wrong++;
                chosen = optionText(intent, userAnswer, n);
            }
            View row = getLayoutInflater().inflate(R.layout.ra_row, list, false);
            ((TextView) row.findViewById(R.id.ra_question)).setText(n + ". " + intent.getStringExtra("QUESTIONS" + n));
            ((TextView) row.findViewById(R.id.ra_chosen)).setText(getString(R.string.ra_your_answer, chosen));
            ((TextView) row.findViewById(R.id.ra_correct)).setText(getString(R.string.ra_correct_answer, optionText(intent, correctAnswer, n)));
            list.addView(row);
        }

        PC chart = findViewById(R.id.ra_chart);
        // Values, labels and colours are parallel: index 0 is right, 1 is wrong and 2 is
        // unanswered.
        chart.setDataPoints(new float[]{right, wrong, unanswered},
                new String[]{getString(R.string.ra_right), getString(R.string.ra_wrong), getString(R.string.ra_unanswered)},
                new int[]{0xFF2E7D32, 0xFFC62828, 0xFF757575});
    }

    /**
     * The text of option a to d of question n; any other letter gives an empty text.
     */
    private static String optionText(Intent intent, String letter, int n) {
        // letter must not be null, because a switch on a null String throws NullPointerException.
        switch (letter) {
            case "a": return intent.getStringExtra("OPTION_A" + n);
            case "b": return intent.getStringExtra("OPTION_B" + n);
            case "c": return intent.getStringExtra("OPTION_C" + n);
            case "d": return intent.getStringExtra("OPTION_D" + n);
            default: return "";
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
