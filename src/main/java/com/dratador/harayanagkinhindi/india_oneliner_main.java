package com.dratador.harayanagkinhindi;

/**
 * home's भारतीय सामान्य ज्ञान card: oneliner_mix_main's list with the Indian general-knowledge sets.
 */
public class india_oneliner_main extends oneliner_mix_main {
    public india_oneliner_main() {
        // Only the three array resources differ. Its open counts go to a preferences file named
        // after this class.
        super(R.array.india_oneliner_titles, R.array.india_oneliner_questions, R.array.india_oneliner_answers);
    }
}
