/*
 * Holds one question and its note as read-only strings; either may be null.
 */
package com.dratador.harayanagkinhindi;

public class Q_A_Item {
    private final String question;
    private final String note;

    public Q_A_Item(String question, String note) {
        this.question = question;
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public String getQuestion() {
        return question;
    }
}
