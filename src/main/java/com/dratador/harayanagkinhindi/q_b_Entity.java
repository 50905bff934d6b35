/*
 * Room entity for the bookmarks table. Each row holds one saved question with its four options,
 * correct answer and description, plus the screen and subject it came from.
 */
package com.dratador.harayanagkinhindi;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One bookmarked question of the table q_b_Dao_Impl reads and writes; id 0 means "not stored yet".
 */
@Entity(tableName = "bookmarks")
public class q_b_Entity {

    /**
     * autoGenerate makes Room assign the key on insert whenever id is 0, and the constructor
     * leaves it at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String question;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String correctAnswer;
    private String description;
    private String sourceActivity;
    private String subjectName;

    public q_b_Entity(String question, String optionA, String optionB, String optionC, String optionD,
                      String correctAnswer, String description, String sourceActivity, String subjectName) {
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.correctAnswer = correctAnswer;
        this.description = description;
        this.sourceActivity = sourceActivity;
        this.subjectName = subjectName;
    }

    /**
     * Room reads the private fields through these getters. setId lets Room write a generated key
     * back; the other fields are set only through the constructor.
     */
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getQuestion() { return question; }
    public String getOptionA() { return optionA; }
    public String getOptionB() { return optionB; }
    public String getOptionC() { return optionC; }
    public String getOptionD() { return optionD; }
    public String getCorrectAnswer() { return correctAnswer; }
    public String getDescription() { return description; }
    public String getSourceActivity() { return sourceActivity; }
    public String getSubjectName() { return subjectName; }
}
