package com.branelix.studentneet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.TeacherAssessmentScoreActivity;
import com.branelix.studentneet.Fragment.AssessmentTestAllAnswerFragment;
import com.branelix.studentneet.Fragment.AssessmentTestCorrectAnswerFragment;
import com.branelix.studentneet.Fragment.AssessmentTestIncorrectAnswerFragment;
import com.branelix.studentneet.Fragment.AssessmentTestUnattemptedFragment;
import com.branelix.studentneet.Fragment.TeacherAssessmentScoreCardFragment;
import com.branelix.studentneet.Fragment.TeacherAssessmentSolutionsFragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.ExamRoutes;
import backend.ExamStore;

/** J13: an assessment that the student's teacher set, from the menu tile to its results. */
public class TeacherAssessmentTest extends AppHarness {

    @Test
    public void studentTakesTheTeachersAssessmentAndSeesItsResults() throws Exception {
        MenuActivity menu = registerNewStudent("Kavya Menon", newMobile());
        TeachersAvailableAssessmentList list = openList(menu);
        assertEquals(Arrays.asList("Current Electricity Weekly Test", "Reproduction and Inheritance Revision"), names(list));

        TeachersAssessmentExamView exam = startAssessment(list, "Current Electricity Weekly Test", 10);
        assertEquals("Current Electricity Weekly Test", text(exam, R.id.TXT_MAIN_TITLE));
        assertEquals("1/10", text(exam, R.id.TXT_NO_QUES));
        assertTrue(text(exam, R.id.TXT_TIMER), text(exam, R.id.TXT_TIMER).matches("Time Left: 00:(10:00|09:\\d\\d)"));
        // questions 1, 4, 7, 10 right; 2, 5, 8 wrong; 3, 6, 9 skipped
        for (int q = 1; q <= 10; q++) {
            if (q % 3 == 1) choose(exam, right(exam));
            if (q % 3 == 2) choose(exam, wrong(exam));
            if (q < 10) next(exam);
        }
        assertEquals("DONE", text(exam, R.id.BTN_NEXT_QUESTION));
        next(exam);
        View summary = popup().getContentView();
        assertEquals("10 7 3", texts(summary, R.id.txtTotalQuestions, R.id.txtTotalAnswered, R.id.txtTotalUnAnswered));
        summary.findViewById(R.id.btnQuit).performClick();
        TeacherAssessmentScoreActivity score = follow(TeacherAssessmentScoreActivity.class);

        SQLiteDatabase db = db(score);
        String studentId = string(db, "select Student_Id from Registration_Details");
        List<ExamStore.Record> sent = new ArrayList<>();
        for (ExamStore.Record r : ExamRoutes.store(BackendServer.startDefault()).records("AssessentbyTeacherStudentResult")) {
            if (studentId.equals(r.get("StudentId"))) sent.add(r);
        }
        assertEquals(10, sent.size());
        int answered = 0, marks = 0;
        for (ExamStore.Record r : sent) {
            assertEquals("601 601 0 4", r.get("Exams_Id") + " " + r.get("Exam_Mobile_Id") + " " + r.get("Result_Type") + " " + r.get("Question_Marks"));
            if (!r.get("Student_Ans").isEmpty()) answered++;
            marks += Integer.parseInt(r.get("Marks"));
        }
        assertEquals(7, answered);
        assertEquals(16, marks);
        assertEquals("10 4 3 3", string(db, "select sum(NoOfQuestion)||' '||sum(NoOfCorrectQuestion)||' '||sum(NoOfWrongQuestion)||' '"
                + "||sum(NoOfSkipQuestion) from Assignment_Result_History where Assignment_Id=601 and Assignment_Name=?",
                "Current Electricity Weekly Test"));
        assertEquals("1", string(db, "select Flag from Assignment_Master where Assign_Id=601"));

        assertEquals(Arrays.asList("SCORECARD", "ANSWER SHEET", "CATEGORY REPORT"), tabs(score.findViewById(R.id.tabLayout)));
        View card = fragment(score, TeacherAssessmentScoreCardFragment.class).getView();
        assertEquals("Current Electricity Weekly Test", text(card, R.id.TXT_MARK_HEAD));
        assertEquals("Correct 4 Incorrect 3 Skipped 3", slices(card));
        TeacherAssessmentSolutionsFragment sheet = fragment(score, TeacherAssessmentSolutionsFragment.class);
        assertEquals(Arrays.asList("All", "Correct", "Incorrect", "Unattended"), tabs(sheet.getView().findViewById(R.id.tabLayout)));
        assertEquals(10, rows(sheet, 0).getChildCount());
        assertEquals(4, rows(sheet, 1).getChildCount());
        assertEquals(3, rows(sheet, 2).getChildCount());
        assertEquals(3, rows(sheet, 3).getChildCount());
        ((TabLayout) score.findViewById(R.id.tabLayout)).getTabAt(2).select();
        waitUntil("the category report", () -> score.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TeacherAssessmentFragment));
        ListView categories = fragment(score, TeacherAssessmentFragment.class).getView().findViewById(R.id.list);
        View category = categories.getAdapter().getView(0, null, categories);
        assertEquals(1, categories.getAdapter().getCount());
        assertEquals("CURRENT ELECTRICITY", ((Button) category.findViewById(R.id.expandableButton1)).getText().toString());
        int[] sums = new int[4];
        TableLayout table = category.findViewById(R.id.tableLayout1);
        for (int i = 0; i < table.getChildCount(); i++) {
            for (int k = 0; k < 4; k++) sums[k] += Integer.parseInt(cell((TableRow) table.getChildAt(i), k + 1));
        }
        assertEquals("10 4 3 3", sums[0] + " " + sums[1] + " " + sums[2] + " " + sums[3]);

        // the assignment is done: the list no longer offers it
        assertEquals(Arrays.asList("Reproduction and Inheritance Revision"), names(openList(menu)));
    }

    @Test
    public void unattemptedTabListsTheSkippedQuestionsWithTheirOwnAnswers() throws Exception {
        MenuActivity menu = registerNewStudent("Rohan Das", newMobile());
        TeachersAssessmentExamView exam = startAssessment(openList(menu), "Reproduction and Inheritance Revision", 20);
        SQLiteDatabase db = db(exam);
        // 4, 7, 10, 13, 16, 19 right; 5 and 8 wrong; the other twelve skipped
        List<String> skipped = new ArrayList<>();
        for (int q = 1; q <= 20; q++) {
            if (q > 3 && q % 3 == 1) choose(exam, right(exam));
            else if (q > 3 && q % 3 == 2 && q < 10) choose(exam, wrong(exam));
            else skipped.add(string(db, "select id from Assignment_Question_Master where Assignment_Id=602 and Question=?", shown(exam)));
            next(exam);
        }
        popup().getContentView().findViewById(R.id.btnQuit).performClick();
        TeacherAssessmentScoreActivity score = follow(TeacherAssessmentScoreActivity.class);
        assertEquals(Arrays.asList("SCORECARD", "ANSWER SHEET"), tabs(score.findViewById(R.id.tabLayout)));

        TableLayout table = rows(fragment(score, TeacherAssessmentSolutionsFragment.class), 3);
        assertEquals(12, skipped.size());
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            String id = String.valueOf(row.getId());
            listed.add(id);
            assertEquals(id, cell(row, 0));
            assertEquals(string(db, "select CorrectAnswer from Assignment_Question_Master where id=?", id), cell(row, 1));
            assertEquals("-", cell(row, 2));
        }
        assertEquals(skipped, listed);

        // its View opens the solution of that question
        TableRow row = (TableRow) table.getChildAt(4);
        row.performClick();
        View solution = popup().getContentView().findViewById(R.id.LL_ONLINE);
        assertEquals(string(db, "select Question from Assignment_Question_Master where id=?", String.valueOf(row.getId())),
                text(solution, R.id.txtQuestion));
    }

    // ---- as the student does it ----

    /** Menu tile dash_competition: the list of the teachers' assessments, once synchronised. */
    static TeachersAvailableAssessmentList openList(MenuActivity menu) {
        menu.findViewById(R.id.dash_competition).performClick();
        TeachersAvailableAssessmentList list = follow(TeachersAvailableAssessmentList.class);
        waitUntil("the assessments", () -> ((ListView) list.findViewById(R.id.lv_languages)).getAdapter() != null);
        return list;
    }

    static List<String> names(TeachersAvailableAssessmentList list) {
        ListView view = list.findViewById(R.id.lv_languages);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(text(view.getAdapter().getView(i, null, view), R.id.txtExamName));
        }
        return names;
    }

    /** Taps the assessment, lets its questions download and opens the exam. */
    static TeachersAssessmentExamView startAssessment(TeachersAvailableAssessmentList list, String name, int questions) {
        ListView view = list.findViewById(R.id.lv_languages);
        ListAdapter adapter = view.getAdapter();
        int position = names(list).indexOf(name);
        view.performItemClick(adapter.getView(position, null, view), position, adapter.getItemId(position));
        waitUntil("the questions", () -> dialogSays("Set of " + questions + " questions downloaded successfully"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return follow(TeachersAssessmentExamView.class);
    }

    static boolean dialogSays(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
    }

    /** The question on screen (the first one is shown in another view than the later ones). */
    static String shown(Activity exam) {
        View question = exam.findViewById(R.id.LL_ONLINE);
        View later = question.findViewById(R.id.txtQuestion);
        return later != null ? ((TextView) later).getText().toString() : text(question, R.id.TXT_NEET_QUESTION);
    }

    /** The letter of the right option of the question on screen, as the downloaded questions hold it. */
    static String right(Activity exam) {
        return string(db(exam), "select CorrectAnswer from Assignment_Question_Master where Question=?", shown(exam));
    }

    static String wrong(Activity exam) {
        return right(exam).equals("A") ? "B" : "A";
    }

    static void choose(Activity exam, String letter) {
        int id = letter.equals("A") ? R.id.RBOPTION_A : letter.equals("B") ? R.id.RBOPTION_B
                : letter.equals("C") ? R.id.RBOPTION_C : R.id.RBOPTION_D;
        exam.findViewById(id).performClick();
    }

    static void next(Activity exam) {
        exam.findViewById(R.id.BTN_NEXT_QUESTION).performClick();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static List<String> tabs(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /** The table of one answer-sheet tab (0 all, 1 correct, 2 incorrect, 3 unattempted). */
    static TableLayout rows(TeacherAssessmentSolutionsFragment sheet, int tab) {
        ((TabLayout) sheet.getView().findViewById(R.id.tabLayout)).getTabAt(tab).select();
        Class<?> page = Arrays.asList(AssessmentTestAllAnswerFragment.class, AssessmentTestCorrectAnswerFragment.class,
                AssessmentTestIncorrectAnswerFragment.class, AssessmentTestUnattemptedFragment.class).get(tab);
        waitUntil("the answer-sheet tab", () -> sheet.getChildFragmentManager().getFragments().stream().anyMatch(page::isInstance));
        for (Fragment f : sheet.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView().findViewById(R.id.tableLayout1);
        }
        throw new AssertionError();
    }

    static String slices(View card) {
        PieChart chart = card.findViewById(R.id.piechart);
        StringBuilder sb = new StringBuilder();
        for (PieEntry e : chart.getData().getDataSet().getEntries()) {
            sb.append(sb.length() == 0 ? "" : " ").append(e.getLabel()).append(' ').append(Math.round(e.getValue()));
        }
        return sb.toString();
    }

    // ---- reading what is left ----

    static SQLiteDatabase db(Activity a) {
        return a.openOrCreateDatabase("BraneLixStudentNeet", 0, null);
    }

    static String string(SQLiteDatabase db, String query, String... args) {
        Cursor c = db.rawQuery(query, args);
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

    static String cell(ViewGroup row, int i) {
        return ((TextView) row.getChildAt(i)).getText().toString();
    }

    static String texts(View v, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() == 0 ? "" : " ").append(text(v, id));
        return sb.toString();
    }
}
