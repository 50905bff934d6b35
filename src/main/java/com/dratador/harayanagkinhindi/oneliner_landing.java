package com.dratador.harayanagkinhindi;

import android.os.Bundle;

/**
 * The questions and answers of topic oneliner_main.selectedIndex, shown by oneliner_mix_landing.
 * A topic without data shows an empty list.
 */
public class oneliner_landing extends oneliner_mix_landing {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A topic outside the arrays or without data gives empty arrays instead of an exception.
        int topic = oneliner_main.selectedIndex;
        // oneliner_mix_landing reads the pairs from its intent in onCreate.
        getIntent().putExtra("CustomQuestion", oneliner_mix_main.pickArray(getResources(), R.array.oneliner_topic_questions, topic));
        getIntent().putExtra("NewAnswer", oneliner_mix_main.pickArray(getResources(), R.array.oneliner_topic_answers, topic));
        super.onCreate(savedInstanceState);
    }
}
