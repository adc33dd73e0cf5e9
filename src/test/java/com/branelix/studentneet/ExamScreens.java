/*
 * Test helpers that drive the exam screens by tapping their views, then read back what the
 * screens, the local database, shared preferences and the in-process server hold. Question lookups
 * go from the question text on screen to the question table picked by the screen's class. So
 * shownId, right and wrong all depend on questions and shownQuestion choosing the right table and
 * view. Dialog and popup helpers act on the latest dialog or popup Robolectric recorded, so each
 * must follow the tap that opened it. Upload checks keep only the server records carrying the
 * student id found in the local registration table.
 */
package com.branelix.studentneet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.ExamRoutes;
import backend.ExamStore;

/** What a student does on the exam screens (NEET self-test, subject test, chapter test, teacher assessment) and reads on their score screens, for the exam tests. */
final class ExamScreens {
    private ExamScreens() {
    }

    /** Whether the dialog on screen shows the message. */
    static boolean dialogSays(String message) {
        // Null when no alert dialog has been shown; String.valueOf turns a null message into
        // "null" instead of throwing.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
    }

    /** The question table of an exam screen. */
    static String questions(Activity exam) {
        // Any screen class not listed falls back to the self-test table, so a new exam screen must
        // be added here or its lookups read the wrong table.
        return exam instanceof SubjectwiseAssessmentExamView ? "SUBJECTWISEEXAMQUESTIONMASTER"
                : exam instanceof TeachersAssessmentExamView ? "Assignment_Question_Master"
                : exam instanceof ChapterWiseSelfTestExamViewActivity ? "CHAPTERWISEEXAMQUESTIONMASTER"
                : "HIFIEDULIVEQUESTIONMASTER";
    }

    static String shownQuestion(Activity exam) {
        // Screens use one of two ids for the question text; txtQuestion is tried first, otherwise
        // TXT_NEET_QUESTION.
        View shown = exam.findViewById(R.id.LL_ONLINE);
        return text(shown, shown.findViewById(R.id.txtQuestion) != null ? R.id.txtQuestion : R.id.TXT_NEET_QUESTION);
    }

    /** The row id of the question on screen in the question table. */
    static int shownId(Activity exam) {
        // count reads the first column as an int, which serves for the ID; it gives -1 when no row
        // has this text, and the first row returned when several do.
        return count(db(exam), "select ID from " + questions(exam) + " where Question=?", shownQuestion(exam));
    }

    /** The letter of the right option of the question on screen, as the question table holds it. */
    static String right(Activity exam) {
        return string(db(exam), "select CorrectAnswer from " + questions(exam) + " where Question=?", shownQuestion(exam));
    }

    static String wrong(Activity exam) {
        // Any letter other than the right one counts as wrong: B when the right letter is A,
        // otherwise A.
        return right(exam).equals("A") ? "B" : "A";
    }

    static void answer(Activity exam, String letter) {
        // Any letter other than A, B or C taps option D.
        int id = letter.equals("A") ? R.id.RBOPTION_A : letter.equals("B") ? R.id.RBOPTION_B
                : letter.equals("C") ? R.id.RBOPTION_C : R.id.RBOPTION_D;
        exam.findViewById(id).performClick();
    }

    static void next(Activity exam) {
        exam.findViewById(R.id.BTN_NEXT_QUESTION).performClick();
    }

    /** Taps the question counter and the number in the grid. */
    static void jump(Activity exam, int number) {
        // The counter opens a dialog with a grid of question numbers; grid positions start at 0,
        // so question 5 is position 4, and the counter must then read "5/45" for a 45-item grid.
        exam.findViewById(R.id.TXT_NO_QUES).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        grid.performItemClick(null, number - 1, number - 1);
        assertEquals(number + "/" + grid.getCount(), text(exam, R.id.TXT_NO_QUES));
    }

    static PopupWindow popup() {
        // The most recent popup window shown in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the positive button of the dialog on screen. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the button's effects are done before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the exam from the home icon: confirm, then Quit in the summary. */
    static void quit(Activity exam) {
        // Order matters: home raises the confirmation, confirming raises the summary popup, and
        // Quit is tapped inside that popup.
        exam.findViewById(R.id.btnHome).performClick();
        confirm();
        popup().getContentView().findViewById(R.id.btnQuit).performClick();
    }

    /** The question ids that one answer-sheet tab lists. */
    static List<Integer> rows(Fragment sheet, int tab, Class<? extends Fragment> page) {
        TableLayout table = table(sheet, tab, page);
        List<Integer> ids = new ArrayList<>();
        // Each row's view id is a question id, kept in table order.
        for (int i = 0; i < table.getChildCount(); i++) ids.add(table.getChildAt(i).getId());
        return ids;
    }

    /** The table of one answer-sheet tab, after tapping the tab. */
    static TableLayout table(Fragment sheet, int tab, Class<? extends Fragment> page) {
        ((TabLayout) sheet.getView().findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Selecting a tab swaps child fragments through posted work; idling lets them attach
        // before the search.
        shadowOf(Looper.getMainLooper()).idle();
        TableLayout table = null;
        // The last attached fragment of the given class that has a view wins; the result is null
        // when none matches.
        for (Fragment f : sheet.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) table = f.getView().findViewById(R.id.tableLayout1);
        }
        return table;
    }

    /** Questions, correct, wrong and skipped summed over the sub-category rows of every category of a category report. */
    static int[] categorySums(ListView list) {
        // Cells 1 to 4 of each row add into sums 0 to 3, and cell 0 is skipped; a non-numeric cell
        // throws NumberFormatException.
        int[] sums = new int[4];
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds every row afresh, so rows not on screen are
            // counted too.
            TableLayout rows = list.getAdapter().getView(i, null, list).findViewById(R.id.tableLayout1);
            for (int r = 0; r < rows.getChildCount(); r++) {
                for (int k = 0; k < 4; k++) sums[k] += Integer.parseInt(cell((ViewGroup) rows.getChildAt(r), k + 1));
            }
        }
        return sums;
    }

    /** The slices of the pie chart of a score screen: label and value of each. */
    static String slices(View card) {
        PieChart chart = card.findViewById(R.id.piechart);
        StringBuilder sb = new StringBuilder();
        for (PieEntry e : chart.getData().getDataSet().getEntries()) {
            // Values are rounded to whole numbers, so a slice labelled L with value 12.4 gives "L
            // 12"; slices are separated by single spaces.
            sb.append(sb.length() == 0 ? "" : " ").append(e.getLabel()).append(' ').append(Math.round(e.getValue()));
        }
        return sb.toString();
    }

    // ---- reading what is left ----

    static SQLiteDatabase db(Activity a) {
        return a.openOrCreateDatabase("BraneLixStudentNeet", 0, null);
    }

    static int count(SQLiteDatabase db, String query, String... args) {
        Cursor c = db.rawQuery(query, args);
        // The first column of the first row as an int, or -1 when the query returns no row.
        int n = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return n;
    }

    static String string(SQLiteDatabase db, String query, String... args) {
        Cursor c = db.rawQuery(query, args);
        // Null when the query returns no row.
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return s;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String texts(Activity a, int... ids) {
        // Looks the ids up in the whole window and joins their texts with single spaces.
        return texts(a.getWindow().getDecorView(), ids);
    }

    static String texts(View v, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() == 0 ? "" : " ").append(text(v, id));
        return sb.toString();
    }

    static String cell(ViewGroup row, int i) {
        // Child i must be a TextView, otherwise this throws ClassCastException.
        return ((TextView) row.getChildAt(i)).getText().toString();
    }

    /** The first three cells of an answer-sheet row: question, correct answer, student's answer. */
    static String cells(ViewGroup row) {
        return cell(row, 0) + " " + cell(row, 1) + " " + cell(row, 2);
    }

    /** The value that a screen keeps in the shared preferences file of that name (eflag, flag, cflag, aid). */
    static String pref(Context c, String file) {
        // Each of these files holds its value under a key equal to the file name; "" when it is
        // absent.
        return c.getSharedPreferences(file, Context.MODE_PRIVATE).getString(file, "");
    }

    /** What the server kept of one upload endpoint for the student of this device. */
    static List<ExamStore.Record> sent(String endpoint, SQLiteDatabase db) {
        // The id is read as an int through count and turned back into a string, so only records
        // whose StudentId holds that exact number text are kept.
        String studentId = String.valueOf(count(db, "select Student_Id from Registration_Details"));
        List<ExamStore.Record> out = new ArrayList<>();
        // ExamRoutes.store reaches the exam records of the shared server; records are kept in the
        // order the server gives them.
        for (ExamStore.Record r : ExamRoutes.store(BackendServer.startDefault()).records(endpoint)) {
            if (studentId.equals(r.get("StudentId"))) out.add(r);
        }
        return out;
    }

    /** Checks that each kept answer carries the result type and exam name; gives "<answered> <marks>" over them. */
    static String answeredAndMarks(List<ExamStore.Record> sent, String resultType, String examName) {
        // Answered counts records with a non-empty student answer, and marks sums their Marks, so
        // answers "A", "" and "C" with marks 4, 0 and 4 give "2 8".
        int answered = 0, marks = 0;
        for (ExamStore.Record r : sent) {
            assertEquals(resultType, r.get("Result_Type"));
            assertEquals(examName, r.get("Exam_Mobile_Id"));
            if (!r.get("Student_Ans").isEmpty()) answered++;
            marks += Integer.parseInt(r.get("Marks"));
        }
        return answered + " " + marks;
    }
}
