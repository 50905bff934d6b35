package com.dratador.harayanagkinhindi;

/**
 * One of the mixed quizzes: haryana_quiz with mixed_quiz_main's quiz, its questions and
 * mixed_quiz_main as the back screen.
 */
public class mixed_quiz extends haryana_quiz {

    @Override
    protected int[] quizArrays() {
        // Seven arrays in a fixed order: questions, options a to d, answers, explanations.
        // prev_quiz uses the same order.
        return new int[]{R.array.hq_mixed_questions, R.array.hq_mixed_a, R.array.hq_mixed_b, R.array.hq_mixed_c, R.array.hq_mixed_d, R.array.hq_mixed_answers, R.array.hq_mixed_explanations};
    }

    @Override
    protected int quizLevel() {
        // The same index picks the title below, so the level and the title stay in step.
        return mixed_quiz_main.selectedPosition;
    }

    @Override
    protected String quizTitle() {
        return mixed_quiz_main.quizTitles[mixed_quiz_main.selectedPosition];
    }

    @Override
    protected Class<?> backScreen() {
        return mixed_quiz_main.class;
    }
}
