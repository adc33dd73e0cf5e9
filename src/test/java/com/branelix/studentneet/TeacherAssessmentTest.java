/*
 * Drives a teacher-set assessment from the menu's list to its score screen, checking the sent
 * records, the Assignment_* tables and the score, answer-sheet and category tabs. The helpers open
 * the list, wait for its adapter, read the names from the adapter's row views, and start an
 * assessment by the name shown there. Starting waits for the download dialog that names the
 * question count, so the count passed in must match the assessment. A finished assessment is
 * flagged in Assignment_Master and drops off the list, while one quit with nothing answered stays
 * listed.
 */
package com.branelix.studentneet;

import static com.branelix.studentneet.ExamScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.TeacherAssessmentScoreActivity;
import com.branelix.studentneet.Fragment.AssessmentTestAllAnswerFragment;
import com.branelix.studentneet.Fragment.AssessmentTestCorrectAnswerFragment;
import com.branelix.studentneet.Fragment.AssessmentTestIncorrectAnswerFragment;
import com.branelix.studentneet.Fragment.AssessmentTestUnattemptedFragment;
import com.branelix.studentneet.Fragment.TeacherAssessmentScoreCardFragment;
import com.branelix.studentneet.Fragment.TeacherAssessmentSolutionsFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ExamStore;

/** An assessment that the student's teacher set, from the menu tile to its results. */
public class TeacherAssessmentTest extends AppHarness {

    @Test
    public void studentTakesTheTeachersAssessmentAndSeesItsResults() throws Exception {
        MenuActivity menu = registerNewStudent("Kavya Menon", newMobile());
        TeachersAvailableAssessmentList list = openList(menu);
        assertEquals(Arrays.asList("Current Electricity Weekly Test", "Reproduction and Inheritance Revision"), names(list));
        // one quit with nothing answered stays assigned
        quit(startAssessment(list, "Reproduction and Inheritance Revision", 20));
        list = listed(follow(TeachersAvailableAssessmentList.class));
        assertEquals(Arrays.asList("Current Electricity Weekly Test", "Reproduction and Inheritance Revision"), names(list));

        TeachersAssessmentExamView exam = startAssessment(list, "Current Electricity Weekly Test", 10);
        assertEquals("Current Electricity Weekly Test", text(exam, R.id.TXT_MAIN_TITLE));
        assertEquals("1/10", text(exam, R.id.TXT_NO_QUES));
        // The timer starts at ten minutes; 09:xx is accepted because a second may pass before the
        // check. The first argument shows the actual text on failure.
        assertTrue(text(exam, R.id.TXT_TIMER), text(exam, R.id.TXT_TIMER).matches("Time Left: 00:(10:00|09:\\d\\d)"));
        // questions 1, 4, 7, 10 right; 2, 5, 8 wrong; 3, 6, 9 skipped
        for (int q = 1; q <= 10; q++) {
            if (q % 3 == 1) answer(exam, right(exam));
            if (q % 3 == 2) answer(exam, wrong(exam));
            // Next is not pressed on question 10, so the button can be seen turned into DONE
            // before it is pressed.
            if (q < 10) next(exam);
        }
        assertEquals("DONE", text(exam, R.id.BTN_NEXT_QUESTION));
        next(exam);
        View summary = popup().getContentView();
        // 7 answered out of 10 leaves 3 unanswered.
        assertEquals("10 7 3", texts(summary, R.id.txtTotalQuestions, R.id.txtTotalAnswered, R.id.txtTotalUnAnswered));
        summary.findViewById(R.id.btnQuit).performClick();
        TeacherAssessmentScoreActivity score = follow(TeacherAssessmentScoreActivity.class);

        SQLiteDatabase db = db(score);
        List<ExamStore.Record> sent = sent("AssessentbyTeacherStudentResult", db);
        // Records of other assessments are dropped so the count covers this one only.
        sent.removeIf(r -> !"601".equals(r.get("Exams_Id")));
        assertEquals(10, sent.size());
        // Every record carries four marks, and 4 correct × 4 = 16, so the three wrong answers cost
        // nothing.
        assertEquals("7 16", answeredAndMarks(sent, "0", "601"));
        for (ExamStore.Record r : sent) assertEquals("4", r.get("Question_Marks"));
        assertEquals("10 4 3 3", string(db, "select sum(NoOfQuestion)||' '||sum(NoOfCorrectQuestion)||' '||sum(NoOfWrongQuestion)||' '"
                + "||sum(NoOfSkipQuestion) from Assignment_Result_History where Assignment_Id=601 and Assignment_Name=?",
                "Current Electricity Weekly Test"));
        // Flag 1 marks the assignment done, which is why the list at the end no longer shows it.
        assertEquals("1", string(db, "select Flag from Assignment_Master where Assign_Id=601"));

        // This assessment gets a CATEGORY REPORT tab; the second test, on the other assessment,
        // expects only two tabs.
        assertEquals(Arrays.asList("SCORECARD", "ANSWER SHEET", "CATEGORY REPORT"), tabs(score.findViewById(R.id.tabLayout)));
        View card = fragment(score, TeacherAssessmentScoreCardFragment.class).getView();
        assertEquals("Current Electricity Weekly Test", text(card, R.id.TXT_MARK_HEAD));
        assertEquals("Correct 4 Incorrect 3 Skipped 3", slices(card));
        TeacherAssessmentSolutionsFragment sheet = fragment(score, TeacherAssessmentSolutionsFragment.class);
        assertEquals(Arrays.asList("All", "Correct", "Incorrect", "Unattended"), tabs(sheet.getView().findViewById(R.id.tabLayout)));
        assertEquals(10, rows(sheet, 0, AssessmentTestAllAnswerFragment.class).size());
        assertEquals(4, rows(sheet, 1, AssessmentTestCorrectAnswerFragment.class).size());
        assertEquals(3, rows(sheet, 2, AssessmentTestIncorrectAnswerFragment.class).size());
        assertEquals(3, rows(sheet, 3, AssessmentTestUnattemptedFragment.class).size());
        ((TabLayout) score.findViewById(R.id.tabLayout)).getTabAt(2).select();
        waitUntil("the category report", () -> score.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TeacherAssessmentFragment));
        ListView categories = fragment(score, TeacherAssessmentFragment.class).getView().findViewById(R.id.list);
        // The row view is built straight from the adapter, so it can be read without the ListView
        // being laid out.
        View category = categories.getAdapter().getView(0, null, categories);
        assertEquals(1, categories.getAdapter().getCount());
        assertEquals("CURRENT ELECTRICITY", ((Button) category.findViewById(R.id.expandableButton1)).getText().toString());
        int[] sums = categorySums(categories);
        // The category totals match the history sums: 10 questions, 4 correct, 3 wrong, 3 skipped.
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
            // From question 4 on, q % 3 == 1 gives 4, 7, 10, 13, 16 and 19 right, and q % 3 == 2
            // below 10 gives 5 and 8 wrong. The other twelve are recorded by id, looked up through
            // the shown question text.
            if (q > 3 && q % 3 == 1) answer(exam, right(exam));
            else if (q > 3 && q % 3 == 2 && q < 10) answer(exam, wrong(exam));
            else skipped.add(string(db, "select id from Assignment_Question_Master where Assignment_Id=602 and Question=?", shownQuestion(exam)));
            // Next is pressed after question 20 too, which ends the exam and shows the summary
            // popup.
            next(exam);
        }
        popup().getContentView().findViewById(R.id.btnQuit).performClick();
        TeacherAssessmentScoreActivity score = follow(TeacherAssessmentScoreActivity.class);
        assertEquals(Arrays.asList("SCORECARD", "ANSWER SHEET"), tabs(score.findViewById(R.id.tabLayout)));

        TableLayout table = table(fragment(score, TeacherAssessmentSolutionsFragment.class), 3,
                AssessmentTestUnattemptedFragment.class);
        assertEquals(12, skipped.size());
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            // Each row's view id is the question id, and its first cell repeats it.
            String id = String.valueOf(row.getId());
            listed.add(id);
            assertEquals(id, cell(row, 0));
            assertEquals(string(db, "select CorrectAnswer from Assignment_Question_Master where id=?", id), cell(row, 1));
            assertEquals("-", cell(row, 2));
        }
        // The Unattempted rows keep the order in which the questions were shown.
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
        return listed(follow(TeachersAvailableAssessmentList.class));
    }

    static TeachersAvailableAssessmentList listed(TeachersAvailableAssessmentList list) {
        // The list's adapter is set only once the assessments are loaded, so a null adapter means
        // the list is not ready yet.
        waitUntil("the assessments", () -> ((ListView) list.findViewById(R.id.lv_languages)).getAdapter() != null);
        return list;
    }

    static List<String> names(TeachersAvailableAssessmentList list) {
        ListView view = list.findViewById(R.id.lv_languages);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each row is built through the adapter rather than read from the screen, so rows off
            // screen are named too.
            names.add(text(view.getAdapter().getView(i, null, view), R.id.txtExamName));
        }
        return names;
    }

    /** Taps the assessment, lets its questions download and opens the exam. */
    static TeachersAssessmentExamView startAssessment(TeachersAvailableAssessmentList list, String name, int questions) {
        ListView view = list.findViewById(R.id.lv_languages);
        ListAdapter adapter = view.getAdapter();
        // indexOf gives -1 for a name that is not listed, so the name must match an entry exactly.
        int position = names(list).indexOf(name);
        // performItemClick runs the list's item listener with the same view, position and id a
        // real tap would pass.
        view.performItemClick(adapter.getView(position, null, view), position, adapter.getItemId(position));
        // The question count is part of the awaited message, so a wrong count leaves this waiting.
        waitUntil("the questions", () -> dialogSays("Set of " + questions + " questions downloaded successfully"));
        confirm();
        return follow(TeachersAssessmentExamView.class);
    }

    static List<String> tabs(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a tab without text into "null" instead of throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }
}
