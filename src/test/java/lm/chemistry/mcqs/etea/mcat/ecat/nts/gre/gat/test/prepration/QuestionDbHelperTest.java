/*
 * Exercises the question bank. QuestionDbHelper copies a database named questionsDb1 into the
 * app's database path, opens it and draws questions for a subject up to a limit. draw repeats the
 * create, open, query and close order on each call. subjectsByQuestion reads the copied file
 * directly with SQLite, so drawn questions can be checked against their stored subject. The tests
 * cover copying only once, filtering by subject, distinct answerable questions and a mixed set.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuestionDbHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the bank as TestStartDialog does and draws one set. */
    private List<Question> draw(int subject, int limit) throws IOException {
        QuestionDbHelper dbHelper = new QuestionDbHelper(app);
        dbHelper.createDatabase();
        dbHelper.openDatabase();
        List<Question> questions = dbHelper.getQuestions(subject, limit);
        dbHelper.close();
        return questions;
    }

    /**
     * Keys the map by question text. If two rows share a text, they collapse into one entry
     * holding the last subject read.
     */
    private Map<String, Integer> subjectsByQuestion() {
        Map<String, Integer> subjects = new HashMap<>();
        // Opened read-only, so this only works after a draw has created the copy.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("questionsDb1").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.query("QUESTIONS", new String[] {"QUESTION", "SUBJECT"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            subjects.put(cursor.getString(0), cursor.getInt(1));
        }
        cursor.close();
        db.close();
        return subjects;
    }

    @Test
    public void bankIsCopiedOnFirstUseOnly() throws IOException {
        File copy = app.getDatabasePath("questionsDb1");
        // No copy may exist before the first draw; the first draw itself must create it.
        assertFalse(copy.exists());
        assertEquals(40, draw(2, 40).size());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Deletes every subject-2 row from the copy. If the second draw copied the bank again, the
        // 40 questions would come back, so an empty result shows the existing file was kept.
        db.delete("QUESTIONS", "SUBJECT = ?", new String[] {"2"});
        db.close();

        assertTrue(draw(2, 40).isEmpty());
    }

    @Test
    public void subjectDrawIsFilteredLimitedAndAnswerable() throws IOException {
        List<Question> questions = draw(2, 40);
        Map<String, Integer> subjects = subjectsByQuestion();
        Set<String> seen = new HashSet<>();

        assertEquals(40, questions.size());
        for (Question question : questions) {
            assertEquals(Integer.valueOf(2), subjects.get(question.getQuestion()));
            // Set.add returns false for a text already seen, so the test fails if one set draws
            // the same question twice.
            assertTrue(seen.add(question.getQuestion()));
            List<String> options = question.getOptions();
            // Four distinct strings means the answer and the three options all differ. getOptions
            // always includes the answer, so the next check must hold for every drawn question.
            assertEquals(4, new HashSet<>(options).size());
            assertTrue(options.contains(question.getAnswer()));
        }
        // The limit is honoured at least up to 200, so the bank holds 200 or more subject-2 rows.
        assertEquals(200, draw(2, 200).size());
    }

    @Test
    public void mixedSetDrawsFromItsSubjects() throws IOException {
        // Subject 10 is not counted as its own subject here. The 20 drawn questions must come from
        // stored subjects 4, 2, 1 and 5 in fixed counts of 6, 6, 6 and 2, which add up to the
        // limit.
        List<Question> questions = draw(10, 20);
        Map<String, Integer> subjects = subjectsByQuestion();
        Map<Integer, Integer> counts = new HashMap<>();
        for (Question question : questions) {
            counts.merge(subjects.get(question.getQuestion()), 1, Integer::sum);
        }

        assertEquals(20, questions.size());
        // Map equality ignores order, so only the subject-to-count pairs matter.
        assertEquals(Map.of(4, 6, 2, 6, 1, 6, 5, 2), counts);
    }
}
