package com.dratador.harayanagkinhindi;

/**
 * The quiz of the previous-exam levels: haryana_quiz with prev_main's level, its questions and
 * prev_main as the back screen.
 */
public class prev_quiz extends haryana_quiz {

    @Override
    protected int[] quizArrays() {
        // Seven arrays in the same order as mixed_quiz: questions, options a to d, answers,
        // explanations.
        return new int[]{R.array.hq_prev_questions, R.array.hq_prev_a, R.array.hq_prev_b, R.array.hq_prev_c, R.array.hq_prev_d, R.array.hq_prev_answers, R.array.hq_prev_explanations};
    }

    @Override
    protected int quizLevel() {
        return prev_main.selectedLevelIndex;
    }

    @Override
    protected String quizTitle() {
        // selectedLevelIndex picks both the level and its name, so the two must stay aligned.
        return prev_main.levelNames[prev_main.selectedLevelIndex];
    }

    @Override
    protected Class<?> backScreen() {
        return prev_main.class;
    }
}
