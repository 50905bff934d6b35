/*
 * Implements q_b_Dao on a RoomDatabase by turning each method into SQL on the bookmarks table.
 * Writes run synchronously on the caller's thread inside a transaction, using objects built once
 * in the constructor: one binds all ten entity fields for INSERT OR REPLACE, one binds only the id
 * for DELETE, and a pooled shared statement deletes by question. Reads bind their arguments once
 * into a pooled query and return LiveData from the invalidation tracker; its Callable maps each
 * cursor row back to a q_b_Entity and runs again whenever the bookmarks table is written. The
 * pooled read query is handed back only when that Callable is finalized.
 */
package com.dratador.harayanagkinhindi;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class q_b_Dao_Impl implements q_b_Dao {
  /**
   * The database that every statement and transaction here runs against; it also supplies the
   * invalidation tracker that the LiveData reads observe.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the bind step that fills its ten placeholders from
   * an entity.
   */
  private final EntityInsertionAdapter<q_b_Entity> __insertionAdapterOfQ_b_Entity;

  /**
   * Deletes by primary key: only the entity's id is bound, and its other fields are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<q_b_Entity> __deletionAdapterOfQ_b_Entity;

  /**
   * A reusable DELETE by question; each use must pair acquire with release so that the same
   * compiled statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByQuestion;

  public q_b_Dao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQ_b_Entity = new EntityInsertionAdapter<q_b_Entity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final q_b_Entity entity) {
        // Placeholders are numbered from 1 in the column order of the INSERT below; each nullable
        // string is bound with bindNull because bindString requires a non-null value.
        if (entity.getQuestion() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getQuestion());
        }
        if (entity.getOptionA() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOptionA());
        }
        if (entity.getOptionB() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOptionB());
        }
        if (entity.getOptionC() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOptionC());
        }
        if (entity.getOptionD() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOptionD());
        }
        if (entity.getCorrectAnswer() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCorrectAnswer());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDescription());
        }
        if (entity.getSourceActivity() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSourceActivity());
        }
        if (entity.getSubjectName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSubjectName());
        }
        // The id goes last, into the tenth slot, because it is the one column wrapped in nullif in
        // the query.
        statement.bindLong(10, entity.getId());
      }

      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which SQLite fills with a new row id for an
        // INTEGER PRIMARY KEY column, while any other id is written as given and OR REPLACE
        // overwrites a row already holding it; for example, id 0 adds a new row and id 5 replaces
        // row 5.
        return "INSERT OR REPLACE INTO `bookmarks` (`question`,`optionA`,`optionB`,`optionC`,`optionD`,`correctAnswer`,`description`,`sourceActivity`,`subjectName`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }
    };
    this.__deletionAdapterOfQ_b_Entity = new EntityDeletionOrUpdateAdapter<q_b_Entity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final q_b_Entity entity) {
        // Only the id is bound, so the entity must carry the id that was read back from the table;
        // its question and the other fields play no part in the match.
        statement.bindLong(1, entity.getId());
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `bookmarks` WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteByQuestion = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Unlike deleteBookmark, this matches on the question text, so it removes every row with
        // that text, even rows that have different ids.
        final String _query = "DELETE FROM bookmarks WHERE question = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final q_b_Entity bookmark) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQ_b_Entity.insert(bookmark);
      // Reached only if the insert did not throw; endTransaction in the finally block commits when
      // this flag is set and rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBookmark(final q_b_Entity bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is ignored here; deleting an id that is
      // not in the table is not an error.
      __deletionAdapterOfQ_b_Entity.handle(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByQuestion(final String question) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the try, and the outer finally releases it whether or not the
    // delete throws, so the shared statement is free for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByQuestion.acquire();
    int _argIndex = 1;
    // A null question is bound as NULL; since question = NULL is never true in SQL, such a call
    // deletes nothing.
    if (question == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, question);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByQuestion.release(_stmt);
    }
  }

  @Override
  public LiveData<List<q_b_Entity>> getAllBookmarks() {
    final String _sql = "SELECT * FROM bookmarks";
    // Declared with zero argument slots, matching the query, which has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData runs the Callable when it is first observed and again whenever a write
    // invalidates the bookmarks table while it is observed; false means the read is not wrapped in
    // a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"bookmarks"}, false, new Callable<List<q_b_Entity>>() {
      @Override
      @Nullable
      public List<q_b_Entity> call() throws Exception {
        // Each run reuses the same pooled statement; false leaves the cursor uncopied, and null
        // passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, not once per row, and a missing
          // column throws instead of reading the wrong field.
          final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfOptionA = CursorUtil.getColumnIndexOrThrow(_cursor, "optionA");
          final int _cursorIndexOfOptionB = CursorUtil.getColumnIndexOrThrow(_cursor, "optionB");
          final int _cursorIndexOfOptionC = CursorUtil.getColumnIndexOrThrow(_cursor, "optionC");
          final int _cursorIndexOfOptionD = CursorUtil.getColumnIndexOrThrow(_cursor, "optionD");
          final int _cursorIndexOfCorrectAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "correctAnswer");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSourceActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceActivity");
          final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectName");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized to the row count up front; an empty table yields an empty list, never null.
          final List<q_b_Entity> _result = new ArrayList<q_b_Entity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpQuestion;
            // Each string column maps a NULL cell to a Java null instead of calling getString on
            // it.
            if (_cursor.isNull(_cursorIndexOfQuestion)) {
              _tmpQuestion = null;
            } else {
              _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
            }
            final String _tmpOptionA;
            if (_cursor.isNull(_cursorIndexOfOptionA)) {
              _tmpOptionA = null;
            } else {
              _tmpOptionA = _cursor.getString(_cursorIndexOfOptionA);
            }
            final String _tmpOptionB;
            if (_cursor.isNull(_cursorIndexOfOptionB)) {
              _tmpOptionB = null;
            } else {
              _tmpOptionB = _cursor.getString(_cursorIndexOfOptionB);
            }
            final String _tmpOptionC;
            if (_cursor.isNull(_cursorIndexOfOptionC)) {
              _tmpOptionC = null;
            } else {
              _tmpOptionC = _cursor.getString(_cursorIndexOfOptionC);
            }
            final String _tmpOptionD;
            if (_cursor.isNull(_cursorIndexOfOptionD)) {
              _tmpOptionD = null;
            } else {
              _tmpOptionD = _cursor.getString(_cursorIndexOfOptionD);
            }
            final String _tmpCorrectAnswer;
            if (_cursor.isNull(_cursorIndexOfCorrectAnswer)) {
              _tmpCorrectAnswer = null;
            } else {
              _tmpCorrectAnswer = _cursor.getString(_cursorIndexOfCorrectAnswer);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpSourceActivity;
            if (_cursor.isNull(_cursorIndexOfSourceActivity)) {
              _tmpSourceActivity = null;
            } else {
              _tmpSourceActivity = _cursor.getString(_cursorIndexOfSourceActivity);
            }
            final String _tmpSubjectName;
            if (_cursor.isNull(_cursorIndexOfSubjectName)) {
              _tmpSubjectName = null;
            } else {
              _tmpSubjectName = _cursor.getString(_cursorIndexOfSubjectName);
            }
            // The entity constructor takes only the nine content fields, so the id is copied in
            // afterwards with setId.
            final q_b_Entity _item = new q_b_Entity(_tmpQuestion,_tmpOptionA,_tmpOptionB,_tmpOptionC,_tmpOptionD,_tmpCorrectAnswer,_tmpDescription,_tmpSourceActivity,_tmpSubjectName);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          // Rows come in whatever order SQLite returns them, because this query has no ORDER BY.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this Callable is garbage collected, because every
        // run of the LiveData reuses it without binding anything new.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<q_b_Entity> getBookmarkByQuestion(final String question) {
    final String _sql = "SELECT * FROM bookmarks WHERE question = ? LIMIT 1";
    // One argument slot, for the question placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here, so every run of this LiveData looks up the same question; a null question
    // matches no row and the LiveData delivers null.
    if (question == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, question);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"bookmarks"}, false, new Callable<q_b_Entity>() {
      @Override
      @Nullable
      public q_b_Entity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfOptionA = CursorUtil.getColumnIndexOrThrow(_cursor, "optionA");
          final int _cursorIndexOfOptionB = CursorUtil.getColumnIndexOrThrow(_cursor, "optionB");
          final int _cursorIndexOfOptionC = CursorUtil.getColumnIndexOrThrow(_cursor, "optionC");
          final int _cursorIndexOfOptionD = CursorUtil.getColumnIndexOrThrow(_cursor, "optionD");
          final int _cursorIndexOfCorrectAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "correctAnswer");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSourceActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceActivity");
          final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectName");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final q_b_Entity _result;
          // Only the first row is read; when nothing matches, the else branch sets null, so
          // observers must handle a null bookmark.
          if (_cursor.moveToFirst()) {
            final String _tmpQuestion;
            if (_cursor.isNull(_cursorIndexOfQuestion)) {
              _tmpQuestion = null;
            } else {
              _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
            }
            final String _tmpOptionA;
            if (_cursor.isNull(_cursorIndexOfOptionA)) {
              _tmpOptionA = null;
            } else {
              _tmpOptionA = _cursor.getString(_cursorIndexOfOptionA);
            }
            final String _tmpOptionB;
            if (_cursor.isNull(_cursorIndexOfOptionB)) {
              _tmpOptionB = null;
            } else {
              _tmpOptionB = _cursor.getString(_cursorIndexOfOptionB);
            }
            final String _tmpOptionC;
            if (_cursor.isNull(_cursorIndexOfOptionC)) {
              _tmpOptionC = null;
            } else {
              _tmpOptionC = _cursor.getString(_cursorIndexOfOptionC);
            }
            final String _tmpOptionD;
            if (_cursor.isNull(_cursorIndexOfOptionD)) {
              _tmpOptionD = null;
            } else {
              _tmpOptionD = _cursor.getString(_cursorIndexOfOptionD);
            }
            final String _tmpCorrectAnswer;
            if (_cursor.isNull(_cursorIndexOfCorrectAnswer)) {
              _tmpCorrectAnswer = null;
            } else {
              _tmpCorrectAnswer = _cursor.getString(_cursorIndexOfCorrectAnswer);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpSourceActivity;
            if (_cursor.isNull(_cursorIndexOfSourceActivity)) {
              _tmpSourceActivity = null;
            } else {
              _tmpSourceActivity = _cursor.getString(_cursorIndexOfSourceActivity);
            }
            final String _tmpSubjectName;
            if (_cursor.isNull(_cursorIndexOfSubjectName)) {
              _tmpSubjectName = null;
            } else {
              _tmpSubjectName = _cursor.getString(_cursorIndexOfSubjectName);
            }
            _result = new q_b_Entity(_tmpQuestion,_tmpOptionA,_tmpOptionB,_tmpOptionC,_tmpOptionD,_tmpCorrectAnswer,_tmpDescription,_tmpSourceActivity,_tmpSubjectName);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same release-on-finalize rule as in getAllBookmarks, keeping the bound question
        // alive across runs.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<q_b_Entity>> getBookmarksBySubject(final String subjectName) {
    // ORDER BY id ASC gives a fixed order, unlike getAllBookmarks.
    final String _sql = "SELECT * FROM bookmarks WHERE subjectName = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null subject binds NULL, which equals no row, so the list comes back empty.
    if (subjectName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subjectName);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"bookmarks"}, false, new Callable<List<q_b_Entity>>() {
      @Override
      @Nullable
      public List<q_b_Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfOptionA = CursorUtil.getColumnIndexOrThrow(_cursor, "optionA");
          final int _cursorIndexOfOptionB = CursorUtil.getColumnIndexOrThrow(_cursor, "optionB");
          final int _cursorIndexOfOptionC = CursorUtil.getColumnIndexOrThrow(_cursor, "optionC");
          final int _cursorIndexOfOptionD = CursorUtil.getColumnIndexOrThrow(_cursor, "optionD");
          final int _cursorIndexOfCorrectAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "correctAnswer");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSourceActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceActivity");
          final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectName");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<q_b_Entity> _result = new ArrayList<q_b_Entity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpQuestion;
            if (_cursor.isNull(_cursorIndexOfQuestion)) {
              _tmpQuestion = null;
            } else {
              _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
            }
            final String _tmpOptionA;
            if (_cursor.isNull(_cursorIndexOfOptionA)) {
              _tmpOptionA = null;
            } else {
              _tmpOptionA = _cursor.getString(_cursorIndexOfOptionA);
            }
            final String _tmpOptionB;
            if (_cursor.isNull(_cursorIndexOfOptionB)) {
              _tmpOptionB = null;
            } else {
              _tmpOptionB = _cursor.getString(_cursorIndexOfOptionB);
            }
            final String _tmpOptionC;
            if (_cursor.isNull(_cursorIndexOfOptionC)) {
              _tmpOptionC = null;
            } else {
              _tmpOptionC = _cursor.getString(_cursorIndexOfOptionC);
            }
            final String _tmpOptionD;
            if (_cursor.isNull(_cursorIndexOfOptionD)) {
              _tmpOptionD = null;
            } else {
              _tmpOptionD = _cursor.getString(_cursorIndexOfOptionD);
            }
            final String _tmpCorrectAnswer;
            if (_cursor.isNull(_cursorIndexOfCorrectAnswer)) {
              _tmpCorrectAnswer = null;
            } else {
              _tmpCorrectAnswer = _cursor.getString(_cursorIndexOfCorrectAnswer);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpSourceActivity;
            if (_cursor.isNull(_cursorIndexOfSourceActivity)) {
              _tmpSourceActivity = null;
            } else {
              _tmpSourceActivity = _cursor.getString(_cursorIndexOfSourceActivity);
            }
            final String _tmpSubjectName;
            if (_cursor.isNull(_cursorIndexOfSubjectName)) {
              _tmpSubjectName = null;
            } else {
              _tmpSubjectName = _cursor.getString(_cursorIndexOfSubjectName);
            }
            // As in getAllBookmarks, the id is set separately because the constructor does not
            // take it.
            final q_b_Entity _item = new q_b_Entity(_tmpQuestion,_tmpOptionA,_tmpOptionB,_tmpOptionC,_tmpOptionD,_tmpCorrectAnswer,_tmpDescription,_tmpSourceActivity,_tmpSubjectName);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          // Rows are in ascending id order, as the query requests.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every mapped column is a plain string or int and needs no type converter.
    return Collections.emptyList();
  }
}
