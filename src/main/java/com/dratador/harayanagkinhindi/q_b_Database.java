package com.dratador.harayanagkinhindi;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The bookmarks database. It has no abstract DAO method on purpose: the committed q_b_Dao_Impl is
 * its DAO, so Room generates only this class's _Impl and no second DAO implementation.
 */
@Database(entities = {q_b_Entity.class}, version = 1, exportSchema = false)
public abstract class q_b_Database extends RoomDatabase {

    // Package-private so a test can close the database and open the file again, as after a restart.
    static volatile q_b_Database instance;
    private q_b_Dao dao;

    public static q_b_Database getInstance(Context context) {
        // Double-checked: volatile makes a fully built instance visible, and the lock keeps two
        // threads from opening the file twice.
        if (instance == null) {
            synchronized (q_b_Database.class) {
                if (instance == null) {
                    // The application context keeps the database from holding on to an activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            q_b_Database.class, "bookmarks.db").build();
                }
            }
        }
        return instance;
    }

    // synchronized so that concurrent callers share one DAO.
    public synchronized q_b_Dao bookmarkDao() {
        if (dao == null) {
            dao = new q_b_Dao_Impl(this);
        }
        return dao;
    }
}
