/*
 * Drives one previous-year paper through the app under Robolectric, from the menu tile through the
 * year list, intro, question download and the 180-question pager to the end screen and score menu.
 * It then checks what Quit wrote to Previous_Year_Result_History, the score card, the uploaded
 * result record and the answer sheet. The static steps startPaper, answer, page and endExam are
 * reused by ResultsDashboardTest and must run in that order: startPaper returns the open paper,
 * answer works on it, and endExam leaves it for the end screen. Each step idles the main looper so
 * the next lookup finds laid-out views.
 */
package com.branelix.studentneet;

import static com.branelix.studentneet.ExamScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branelix.studentneet.Activity.ExamEndActivity;
import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.PreviousYearActivity;
import com.branelix.studentneet.Activity.PreviousYearExamIntroActivity;
import com.branelix.studentneet.Activity.PreviousYearQuestionActivity;
import com.branelix.studentneet.Activity.ScoreMenuActivity;
import com.branelix.studentneet.Fragment.AllAnswerFragment;
import com.branelix.studentneet.Fragment.CorrectFragment;
import com.branelix.studentneet.Fragment.PreviousYearFragment;
import com.branelix.studentneet.Fragment.ScoreCardFragment;
import com.branelix.studentneet.Fragment.SolutionsFragment;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.ExamStore;

/** A previous-year paper from the menu tile self_previous to its score card and answer sheet. */
public class PreviousYearTest extends AppHarness {

    /**
     * Record name passed to sent(...) to read back uploaded previous-year results; an attempt is
     * expected to produce exactly one of these.
     */
    private static final String RESULT = "BraneLixNeetAppPreviousYearExamResult";

    @Test
    public void studentTakesAPreviousYearPaperAndSeesScoreAndAnswerSheet() throws Exception {
        MenuActivity menu = registerNewStudent("Meena Raj", newMobile());
        PreviousYearQuestionActivity exam = startPaper(menu);
        // One tab per question, so page indexes 0–179 map to questions 1–180 throughout these
        // tests.
        assertEquals("180 question tabs", 180, ((TabLayout) exam.findViewById(R.id.tabLayout)).getTabCount());

        // first and second keep the question's row id, right answer and picked answer, compared
        // later with answer-sheet rows 0 and 1.
        String[] first = answer(exam, 0, true);    // physics, right
        String[] second = answer(exam, 1, false);  // physics, wrong
        exam.findViewById(R.id.btnnext).performClick(); // skips question 2 on to 3
        exam.findViewById(R.id.chemistry).performClick();
        // Physics fills pages 0–44, so the Chemistry button lands on page 45, its first question.
        assertEquals(45, ((ViewPager) exam.findViewById(R.id.viewPager)).getCurrentItem());
        // Chemistry runs over pages 45–89, 45 questions.
        answer(exam, 89, true);  // the last chemistry question, right
        // The selected subject's label is drawn in white, which is how the test tells which
        // subject is current.
        assertEquals("Chemistry is the subject shown", android.graphics.Color.WHITE,
                ((TextView) exam.findViewById(R.id.chemistry)).getCurrentTextColor());
        // A reading below 03:00:00 shows the countdown has started and is running.
        assertTrue("the timer runs down from 3 h", text(exam, R.id.txt_timer).startsWith("02:59:"));
        ExamEndActivity end = endExam(exam);
        // Pages 0, 1 and 89 were answered: 3 answered and 180 − 3 = 177 unanswered.
        assertEquals("3", text(end, R.id.txtTotalAnswered));
        assertEquals("177", text(end, R.id.txtTotalUnAnswered));
        end.findViewById(R.id.btnQuit).performClick();

        // The database is read after Quit because Quit is the step that writes the per-subject
        // history rows.
        SQLiteDatabase db = db(end);
        // One row per subject, ordered by Subject_Id so the string is stable: physics 123 has 1
        // right, 1 wrong, 45 − 2 = 43 skipped; chemistry 124 has 1 right, 44 skipped; biology 125
        // has none answered, so all 90 are skipped.
        assertEquals("123|1|1|43|2021 - Test 1;124|1|0|44|2021 - Test 1;125|0|0|90|2021 - Test 1;",
                rows(db, "select Subject_Id,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,Exam_Id "
                        + "from Previous_Year_Result_History order by Subject_Id"));

        ScoreMenuActivity score = follow(ScoreMenuActivity.class);
        View card = fragment(score, ScoreCardFragment.class).getView();
        // One right and one wrong in physics, from pages 0 and 1.
        assertEquals("1", text(card, R.id.txt_phy_correct));
        assertEquals("1", text(card, R.id.txt_phy_Incorrect));
        assertEquals("7", text(card, R.id.txt_total_overall_score)); // 2×4 − 1

        // the server keeps the result once, under the student's id
        waitUntil("the result upload", () -> sent(RESULT, db).size() == 1);
        ExamStore.Record result = sent(RESULT, db).get(0);
        assertEquals("2021 - Test 1", result.get("ExamName"));
        // ObtainedMark is the same net 7 that the score card shows, not the 8 marks before the
        // deduction.
        assertEquals("7", result.get("ObtainedMark"));
        assertEquals("2021", result.get("ExamYear"));
        // The previous-result flag reads "0" once the upload has been handled; polling waits for
        // that instead of assuming an order.
        waitUntil("the flag to clear", () -> "0".equals(new com.branelix.studentneet.Utilities.AppSharedPreferences(score).getPreviousResultFlag()));

        // answer sheet: each answer beside its own question
        ((ViewPager) score.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Idling lets the pager create and lay out the answer-sheet page before its fragments are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SolutionsFragment sheet = fragment(score, SolutionsFragment.class);
        // AllAnswerFragment and CorrectFragment sit inside SolutionsFragment's child fragment
        // manager, not the activity's.
        View all = child(sheet, AllAnswerFragment.class).getView();
        TableLayout table = all.findViewById(R.id.tableLayout1);
        // The full sheet has one row per question, answered or not.
        assertEquals(180, table.getChildCount());
        // Each row's view id is the question's SrNo, so matching the joined strings proves each
        // answer sits beside its own question.
        assertEquals(String.join("|", first), sheetRow(table, 0));
        assertEquals(String.join("|", second), sheetRow(table, 1));
        // Question 3 (page 2) was passed over with Next, and an unanswered question shows "-" as
        // the student's answer.
        assertEquals("-", cell((TableRow) table.getChildAt(2), 2));
        View correct = child(sheet, CorrectFragment.class).getView();
        TableLayout correctTable = correct.findViewById(R.id.tableLayout1);
        // Only the two right answers, on pages 0 and 89, appear in the correct-answers table.
        assertEquals(2, correctTable.getChildCount());

        // Home opens the menu, whose previous-year tile counts the attempt
        score.findViewById(R.id.btnHome).performClick();
        MenuActivity again = follow(MenuActivity.class);
        // The previous-year tile counts attempts: one paper taken gives 1.
        assertEquals("1", text(again, R.id.previous_cnt));
        // Going back to the menu does not resend the result; the server still holds one record.
        assertEquals(1, sent(RESULT, db).size());
    }

    @Test
    public void scoreCardCountsFourForARightAnswerAndMinusOneForAWrongOne() throws Exception {
        // Answered pages: 0, 1, 2 and 179 right; 45 and 46 wrong; 90 right. Page 2 is answered
        // twice.
        PreviousYearQuestionActivity exam = startPaper(registerNewStudent("Kiran Das", newMobile()));
        answer(exam, 0, true);
        answer(exam, 1, true);
        answer(exam, 2, false);
        answer(exam, 2, true);    // a changed answer counts once, as the last one picked
        // Pages 45 and 46 are the first two chemistry questions.
        answer(exam, 45, false);
        answer(exam, 46, false);  // chemistry nets −2
        // Biology runs over pages 90–179, so 90 and 179 are its first and last questions.
        answer(exam, 90, true);
        answer(exam, 179, true);
        exam.findViewById(R.id.btnnext).performClick(); // Next on the last question ends the paper
        ExamEndActivity end = follow(ExamEndActivity.class);
        // Seven distinct pages were answered (0, 1, 2, 45, 46, 90, 179), so the page answered
        // twice counts once.
        assertEquals("7", text(end, R.id.txtTotalAnswered));
        end.findViewById(R.id.btnQuit).performClick();

        ScoreMenuActivity score = follow(ScoreMenuActivity.class);
        View card = fragment(score, ScoreCardFragment.class).getView();
        // correct | wrong | unattended | marks | negative | net, per subject
        assertEquals("3 0 42 12 0 12", texts(card, R.id.txt_phy_correct, R.id.txt_phy_Incorrect, R.id.txt_phy_unattended,
                R.id.txt_phy_obtained, R.id.txt_phy_negav, R.id.txt_total_phy_score));
        // Chemistry: 2 wrong, 45 − 2 = 43 unattended, 0 marks, 2 deducted at 1 each, net 0 − 2 =
        // −2.
        assertEquals("0 2 43 0 2 -2", texts(card, R.id.txt_che_correct, R.id.txt_che_Incorrect, R.id.txt_che_unattended,
                R.id.txt_che_obtained, R.id.txt_che_negav, R.id.txt_total_che_score));
        // Biology: 2 right out of 90, 88 unattended, 2 × 4 = 8 marks, net 8.
        assertEquals("2 0 88 8 0 8", texts(card, R.id.txt_bio_correct, R.id.txt_bio_Incorrect, R.id.txt_bio_unattended,
                R.id.txt_bio_obtained, R.id.txt_bio_negav, R.id.txt_total_bio_score));
        // Totals: 5 right, 2 wrong, 180 − 7 = 173 unattended, 20 marks, 2 deducted, 20 − 2 = 18
        // net.
        assertEquals("5 2 173 20 2 18", texts(card, R.id.txt_total_correct, R.id.txt_total_Incorrect, R.id.txt_total_unattended,
                R.id.txt_total_obtained, R.id.txt_total_nagetive, R.id.txt_total_overall_score));
        assertEquals("5 => Correct Answers", text(card, R.id.overall_correct_ans));
        assertEquals("173 => Skipped", text(card, R.id.overall_unattended));
        // Each bar's maximum is the subject's questions × 4: physics 45 × 4 = 180, biology 90 × 4
        // = 360.
        assertEquals("Physics 12 / 180", text(card, R.id.phy_bar_text));
        assertEquals("Biology 8 / 360", text(card, R.id.bio_bar_text));
        // the pie shows each subject's net, a negative one by its size, marked
        assertEquals("PHY 12 CHE -Ve 2 BIO 8", slices(card));
        // the rings: marks before deductions over the subject's maximum, whole percent
        CircleProgressBar phy = card.findViewById(R.id.custom_progress_phy);
        CircleProgressBar bio = card.findViewById(R.id.custom_progress_bio);
        // Physics is 12/180 = 6.67 %, shown as 6, and biology is 8/360 = 2.22 %, shown as 2, so
        // the fraction is dropped rather than rounded. The test polls because the rings animate to
        // their value.
        waitUntil("the rings", () -> phy.getProgress() == 6 && bio.getProgress() == 2);
    }

    // ---- the steps of the paper, as the student takes them ----

    /** Menu tile → year list → the first year → intro → download of the 180 questions → the paper. */
    static PreviousYearQuestionActivity startPaper(MenuActivity menu) {
        // Assumes the menu belongs to a student whose access lets the tile open the year list.
        menu.findViewById(R.id.self_previous).performClick();
        PreviousYearActivity years = follow(PreviousYearActivity.class);
        RecyclerView list = years.findViewById(R.id.recycler_view);
        // The test waits for both adapter items and a laid-out child, since getChildAt(0) needs an
        // attached row view and not just data.
        waitUntil("the years", () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertTrue(text(first, R.id.tv_year).startsWith("NEET Previous Year Question Paper"));
        // The click goes to ll_yearname inside the row, the view that opens the intro for that
        // year.
        first.findViewById(R.id.ll_yearname).performClick();
        PreviousYearExamIntroActivity intro = follow(PreviousYearExamIntroActivity.class);
        intro.findViewById(R.id.submit).performClick();
        // The 180 questions download asynchronously, and a dialog reports success; confirming it
        // leads on to the paper.
        waitUntil("the download", () -> dialogSays("Set of 180 questions downloaded successfully"));
        confirm();
        return follow(PreviousYearQuestionActivity.class);
    }

    /**
     * Goes to the question by its number tab and picks its right answer, or a wrong one; gives the question's
     * row id, its right answer and the answer picked.
     */
    static String[] answer(PreviousYearQuestionActivity exam, int page, boolean right) {
        TabLayout tabs = exam.findViewById(R.id.tabLayout);
        // Selecting a tab moves the pager, and the idle lets the page's fragment be created before
        // page() looks for it.
        tabs.getTabAt(page).select();
        shadowOf(Looper.getMainLooper()).idle();
        PreviousYearFragment question = page(exam, page);
        String correct = question.getArguments().getString("correctAns");
        // A wrong pick is "B" when the right answer is "A", else "A", so it always differs from
        // the right one. For example, right "C" gives pick "A".
        String pick = right ? correct : (correct.equals("A") ? "B" : "A");
        int[] options = {R.id.ll_optionA, R.id.ll_optionB, R.id.ll_optionC, R.id.ll_optionD};
        // The letter picks the option view by offset from 'A': "C" − 'A' = 2 gives ll_optionC.
        // This assumes answers are A–D.
        question.getView().findViewById(options[pick.charAt(0) - 'A']).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // SrNo is what the answer sheet uses as the row id, which lets sheetRow compare against
        // this array.
        return new String[]{question.getArguments().getString("SrNo"), correct, pick};
    }

    static PreviousYearFragment page(PreviousYearQuestionActivity exam, int page) {
        for (Fragment f : exam.getSupportFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages alive, so the fragment is matched by its
            // "position" argument. One whose view is gone is skipped so the clicks reach a live
            // layout.
            if (f instanceof PreviousYearFragment && f.getArguments().getInt("position") == page && f.getView() != null) {
                return (PreviousYearFragment) f;
            }
        }
        // page + 1 reports the question number rather than the page index.
        throw new AssertionError("question " + (page + 1) + " not shown");
    }

    /** Back, "Yes" to quitting: the end screen. */
    static ExamEndActivity endExam(PreviousYearQuestionActivity exam) {
        // Back does not leave the paper at once; it raises a quit confirmation.
        exam.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is an androidx AlertDialog, whose getButton gives the "Yes" button to click.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return follow(ExamEndActivity.class);
    }

    // ---- reading what the screens show ----

    /** Row i of the answer sheet: the question's row id, its right answer, the student's answer. */
    private static String sheetRow(TableLayout table, int i) {
        TableRow row = (TableRow) table.getChildAt(i);
        // Cell 1 holds the right answer and cell 2 the student's, joined in the same order that
        // answer() returns.
        return row.getId() + "|" + cell(row, 1) + "|" + cell(row, 2);
    }

    static <F extends Fragment> F child(Fragment host, Class<F> type) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            // Returns the first fragment of that type in the host's child manager; later ones are
            // ignored.
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static String rows(SQLiteDatabase db, String query) {
        StringBuilder sb = new StringBuilder();
        Cursor c = db.rawQuery(query, null);
        while (c.moveToNext()) {
            // Every column is read as a string and joined by "|", and each row ends with ";". A
            // query with no rows gives "".
            for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "|" : "").append(c.getString(i));
            sb.append(';');
        }
        // The cursor is closed once all rows are read, so repeated queries in a test do not leave
        // cursors open.
        c.close();
        return sb.toString();
    }
}
