/*
 * Declares the bookmark reads and writes on the bookmarks table: an insert replaces a row it
 * conflicts with, reads return LiveData that refreshes when the table changes, and deletes match
 * either the whole entity or the question text.
 */
package com.dratador.harayanagkinhindi;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface q_b_Dao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(q_b_Entity bookmark);

    @Delete
    void deleteBookmark(q_b_Entity bookmark);

    /**
     * LIMIT 1 with no ORDER BY: if several rows share a question, which of them is returned is not
     * fixed.
     */
    @Query("SELECT * FROM bookmarks WHERE question = :question LIMIT 1")
    LiveData<q_b_Entity> getBookmarkByQuestion(String question);

    @Query("SELECT * FROM bookmarks")
    LiveData<List<q_b_Entity>> getAllBookmarks();

    @Query("SELECT * FROM bookmarks WHERE subjectName = :subjectName ORDER BY id ASC")
    LiveData<List<q_b_Entity>> getBookmarksBySubject(String subjectName);

    @Query("DELETE FROM bookmarks WHERE question = :question")
    void deleteByQuestion(String question);
}
