package com.dratador.harayanagkinhindi;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bookmark access for the screens. Writes run one after another on a single background thread,
 * shared by every instance, so an add and a later delete keep their order; reads are Room LiveData.
 */
public class q_b_View_Model extends AndroidViewModel {

    /**
     * Static and never shut down, so writes queued before a screen closes still run after its
     * ViewModel is cleared.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final q_b_Dao dao;

    public q_b_View_Model(@NonNull Application application) {
        super(application);
        dao = q_b_Database.getInstance(application).bookmarkDao();
    }

    public void addBookmark(q_b_Entity bookmark) {
        // Returns before the row is written; LiveData readers see it once Room commits.
        writer.execute(() -> dao.insert(bookmark));
    }

    public void deleteBookmarkByQuestion(String question) {
        writer.execute(() -> dao.deleteByQuestion(question));
    }

    public LiveData<q_b_Entity> getBookmarkByQuestion(String question) {
        // Room runs LiveData queries off the main thread and delivers results on it.
        return dao.getBookmarkByQuestion(question);
    }

    public LiveData<List<q_b_Entity>> getAllBookmarks() {
        return dao.getAllBookmarks();
    }

    public LiveData<List<q_b_Entity>> getBookmarksBySubject(String subject) {
        return dao.getBookmarksBySubject(subject);
    }
}
