/*
 * Supplies quiz questions from a prebuilt SQLite file shipped in the app's assets. createDatabase
 * copies that asset into the app's databases folder when no openable copy exists. openDatabase
 * opens the file read-only into the shared field, and getQuestions runs random-order queries on
 * the QUESTIONS table and maps each row to a Question. Calls must come in that order: the
 * constructor sets the static path, and getQuestions uses the field that openDatabase sets. No
 * schema is created or migrated in code.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class QuestionDbHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    /**
     * Static, yet set again by every constructor call from the context's files directory;
     * databaseExists, copyDatabase and openDatabase all build the file path from it.
     */
    private static String databasePath = "";
    private static String databaseName = "questionsDb1";
    private final Context context;

    public QuestionDbHelper(Context context) {
        super(context, databaseName, null, 1);
        this.context = context;
        // The parent of the files directory plus "/databases/", the folder where SQLiteOpenHelper
        // keeps databases by name.
        databasePath = this.context.getFilesDir().getParent() + "/databases/";
    }

    /**
     * Reports whether the file opens read-only. A missing or unreadable file makes openDatabase
     * throw SQLiteException, which is swallowed so the result is false. A successful probe is
     * closed at once.
     */
    private boolean databaseExists() {
        SQLiteDatabase checkingDb = null;
        try {
            String databaseFullPath = databasePath + databaseName;
            checkingDb = SQLiteDatabase.openDatabase(databaseFullPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {}
        if (checkingDb != null) {
            checkingDb.close();
        }
        return checkingDb != null;
    }

    /**
     * Copies the same-named asset over the target path in 1024-byte chunks until read returns 0 or
     * -1 at end of stream; any file already there is overwritten.
     */
    private void copyDatabase() throws IOException {
        InputStream myInput = context.getAssets().open(databaseName);
        String outFileName = databasePath + databaseName;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Empty because the tables arrive with the copied asset rather than being built here; the same
     * holds for onUpgrade at the fixed version 1.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
    }

    public void createDatabase() throws IOException {
        boolean dbExist = databaseExists();
        if (!dbExist) {
            // Opening through the helper creates an empty database file, and with it the databases
            // folder, so the FileOutputStream in copyDatabase has a directory to write into; the
            // copy then replaces that file.
            this.getReadableDatabase();
            try {
                this.copyDatabase();
            } catch (IOException e) {
                // The IOException is turned into an Error, so callers get an unchecked failure
                // rather than the declared IOException.
                throw new Error("Error copying database");

            }
        }
    }

    public void openDatabase() {
        String path = databasePath + databaseName;
        // Must run before getQuestions, which queries this field.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        // The database opened by openDatabase is a separate connection from the helper's own, so
        // both are closed.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Returns questions in random order for one subject code. Codes 10, 20 and 30 build a mixed
     * set: first stored subject 4, 3 or 6, then subject 4 (for 30) or 2 (for the others), then
     * subject 1, each capped at 30 percent of limit, and finally subject 5 capped at limit / 10.
     * For limit 50 and code 10, the caps are about 15, 15, 15 and 5. Every Question is given the
     * requested code as its subject, not the row's stored one.
     */
    public List<Question> getQuestions(int subject, int limit) {
        List<Question> questionList = new ArrayList<>();
        Cursor cursor;
        if (subject == 10) {
            cursor = database.rawQuery("SELECT * FROM QUESTIONS WHERE SUBJECT='4' ORDER BY RANDOM() LIMIT " + (limit * 0.3), null);
        } else if (subject == 20) {
            cursor = database.rawQuery("SELECT * FROM QUESTIONS WHERE SUBJECT='3' ORDER BY RANDOM() LIMIT " + (limit * 0.3), null);
        } else if (subject == 30) {
            cursor = database.rawQuery("SELECT * FROM QUESTIONS WHERE SUBJECT='6' ORDER BY RANDOM() LIMIT " + (limit * 0.3), null);
        } else {
            // Any other code goes into the SQL text unquoted and uses the whole limit;
            // MainActivity passes 2, which lands here.
            cursor = database.rawQuery("SELECT * FROM QUESTIONS WHERE SUBJECT=" + subject + " ORDER BY RANDOM() LIMIT " + limit, null);
        }
        // Column 0 is skipped, and columns 1 to 5 are read as question, answer and three options,
        // so the table must keep that column order.
        while (cursor.moveToNext()) {
            Question question = new Question();
            question.setQuestion(cursor.getString(1));
            question.setAnswer(cursor.getString(2));
            question.setOption1(cursor.getString(3));
            question.setOption2(cursor.getString(4));
            question.setOption3(cursor.getString(5));
            question.setSubject(subject);
            questionList.add(question);
        }
        cursor.close();

        // Only codes of 10 and above add these extra blocks; their first query has already run
        // above.
        if (subject >= 10) {
            Cursor ccursor;
            if (subject == 30) {
                ccursor = database.rawQuery("SELECT * FROM QUESTIONS WHERE SUBJECT='4' ORDER BY RANDOM() LIMIT " + (limit * 0.3), null);
            } else {
                ccursor = database.rawQuery("SELECT * FROM QUESTIONS WHERE SUBJECT='2' ORDER BY RANDOM() LIMIT " + (limit * 0.3), null);
            }

            while (ccursor.moveToNext()) {
                Question question = new Question();
                question.setQuestion(ccursor.getString(1));
                question.setAnswer(ccursor.getString(2));
                question.setOption1(ccursor.getString(3));
                question.setOption2(ccursor.getString(4));
                question.setOption3(ccursor.getString(5));
                question.setSubject(subject);
                questionList.add(question);
            }
            ccursor.close();

            ccursor = database.rawQuery("SELECT * FROM QUESTIONS WHERE SUBJECT='1' ORDER BY RANDOM() LIMIT " + (limit * 0.3), null);
            while (ccursor.moveToNext()) {
                Question question = new Question();
                question.setQuestion(ccursor.getString(1));
                question.setAnswer(ccursor.getString(2));
                question.setOption1(ccursor.getString(3));
                question.setOption2(ccursor.getString(4));
                question.setOption3(ccursor.getString(5));
                question.setSubject(subject);
                questionList.add(question);
            }
            ccursor.close();

            // This is integer division, so limit 50 gives 5 and any limit under 10 gives LIMIT 0,
            // which returns no subject 5 rows.
            Cursor cccursor = database.rawQuery("SELECT * FROM QUESTIONS WHERE SUBJECT='5' ORDER BY RANDOM() LIMIT " + (limit / 10), null);
            while (cccursor.moveToNext()) {
                Question question = new Question();
                question.setQuestion(cccursor.getString(1));
                question.setAnswer(cccursor.getString(2));
                question.setOption1(cccursor.getString(3));
                question.setOption2(cccursor.getString(4));
                question.setOption3(cccursor.getString(5));
                question.setSubject(subject);
                questionList.add(question);
            }
            cccursor.close();

        }

        return questionList;
    }
}
