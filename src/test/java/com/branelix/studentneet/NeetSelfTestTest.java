/*
 * Drives the NEET self-test end to end through AppHarness and the ExamScreens helpers. A newly
 * registered student opens the self_neet tile, downloads a 180-question set and answers chosen
 * questions. The tests then check the score card, the answer-sheet tabs, the category report, the
 * app's SQLite tables, the results uploaded to the backend and the menu's high and low scores.
 * Questions 1–45 show as Physics, 46–90 as Chemistry and 91–180 as Biology (botany from 91,
 * zoology from 136), and marks are four per correct answer less one per wrong one. startTest and
 * downloaded, at the end, hold the path from the menu to the exam screen.
 */
package com.branelix.studentneet;

import static com.branelix.studentneet.ExamScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.NeetSelfTestScoreMenuActivity;
import com.branelix.studentneet.Activity.NeetSelfTestintroActivity;
import com.branelix.studentneet.Fragment.NeetSelfTestAllAnswerFragment;
import com.branelix.studentneet.Fragment.NeetSelfTestCorrectFragment;
import com.branelix.studentneet.Fragment.NeetSelfTestInCorrectFragment;
import com.branelix.studentneet.Fragment.NeetSelfTestScoreCardFragment;
import com.branelix.studentneet.Fragment.NeetSelfTestUnattemptedFragment;
import com.branelix.studentneet.Fragment.NeetSelfTestSolutionsFragment;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.ExamStore;
import backend.Request;

/** The full NEET self-test, from the menu tile to the score card and the answer sheet. */
public class NeetSelfTestTest extends AppHarness {

    @Test
    public void studentTakesTheFullTestAndSeesScoreCardAndAnswerSheet() throws Exception {
        // Each test registers its own student under a fresh mobile number, because the server
        // keeps its students between tests.
        MenuActivity menu = registerNewStudent("Neha Iyer", newMobile());
        // A copy-on-write list, because the watched route adds to it from the backend's side while
        // the test reads it.
        List<Request> seen = new CopyOnWriteArrayList<>();
        SelfAssessmentNeetExamView exam;
        // Only startTest runs while watching, so seen holds just the question-download requests;
        // closing puts the server's own route back.
        try (AutoCloseable watching = watch("NEETModelExamQuestions", seen)) {
            exam = startTest(menu);
        }
        // allOverTls is false for an empty list, so this also proves that the download reached
        // NEETModelExamQuestions.
        assertTrue(allOverTls(seen));              // the student's key goes over TLS only
        SQLiteDatabase db = db(exam);
        assertEquals(180, count(db, "select count(*) from HIFIEDULIVEQUESTIONMASTER"));
        assertEquals("1/180", text(exam, R.id.TXT_NO_QUES));
        assertEquals("Physics", text(exam, R.id.TXT_MAIN_TITLE));

        answer(exam, right(exam));                 // 1: correct
        next(exam);
        answer(exam, wrong(exam));                 // 2: wrong
        next(exam);
        next(exam);                                // 3: skipped
        answer(exam, right(exam));                 // 4: correct
        // From question 4 this button steps back one question, so the screen now shows 3/180.
        exam.findViewById(R.id.BTN_VIEW_SOLUTION).performClick();
        assertEquals("3/180", text(exam, R.id.TXT_NO_QUES));
        // The last question is a zoology one, and on it the next button reads DONE.
        jump(exam, 180);
        assertEquals("BIOLOGY", text(exam, R.id.TXT_MAIN_TITLE));
        assertEquals("DONE", text(exam, R.id.BTN_NEXT_QUESTION));
        answer(exam, right(exam));                 // 180 (zoology): correct
        exam.findViewById(R.id.BTN_NEXT_QUESTION).performClick();
        // The answered questions are 1, 2, 4 and 180, so the summary gives 4 answered and 180 − 4
        // = 176 unanswered.
        View summary = popup().getContentView();
        assertEquals("180", text(summary, R.id.txtTotalQuestions));
        assertEquals("4", text(summary, R.id.txtTotalAnswered));
        assertEquals("176", text(summary, R.id.txtTotalUnAnswered));
        summary.findViewById(R.id.btnQuit).performClick();
        NeetSelfTestScoreMenuActivity score = follow(NeetSelfTestScoreMenuActivity.class);

        // The eflag preference holds the exam name under which this test's results are stored and
        // uploaded.
        String examName = pref(exam, "eflag");
        assertTrue(examName.startsWith("TEST "));
        // One record per question is uploaded, 180 in all, answered or not.
        List<ExamStore.Record> sent = sent("NeetSelfTestStudentResult", db);
        assertEquals(180, sent.size());
        assertEquals("4 12", answeredAndMarks(sent, "1", examName));
        assertEquals(0, count(db, "select count(*) from HIFIEDULIVEQUESTIONMASTER where flag=1"));
        // Questions 1, 4 and 180 are correct and question 2 is wrong; the skipped third question
        // counts with the 172 untouched ones, giving 176.
        assertEquals(3, count(db, "select sum(NoOfCorrectQuestion) from Result_History where Exam_Id=?", examName));
        assertEquals(1, count(db, "select sum(NoOfWrongQuestion) from Result_History where Exam_Id=?", examName));
        assertEquals(176, count(db, "select sum(NoOfSkipQuestion) from Result_History where Exam_Id=?", examName));

        View card = fragment(score, NeetSelfTestScoreCardFragment.class).getView();
        // Physics: 2 correct, 1 wrong and 45 − 3 = 42 unattended; 2 × 4 = 8 obtained less 1 gives
        // 7. Biology has 90 questions, so 1 correct leaves 89 unattended and earns 4. The totals
        // are 12 − 1 = 11.
        assertEquals("2 1 42 8 1 7", texts(card, R.id.txt_phy_correct, R.id.txt_phy_Incorrect, R.id.txt_phy_unattended,
                R.id.txt_phy_obtained, R.id.txt_phy_negav, R.id.txt_total_phy_score));
        assertEquals("0 0 45 0 0 0", texts(card, R.id.txt_che_correct, R.id.txt_che_Incorrect, R.id.txt_che_unattended,
                R.id.txt_che_obtained, R.id.txt_che_negav, R.id.txt_total_che_score));
        assertEquals("1 0 89 4 0 4", texts(card, R.id.txt_bio_correct, R.id.txt_bio_Incorrect, R.id.txt_bio_unattended,
                R.id.txt_bio_obtained, R.id.txt_bio_negav, R.id.txt_total_bio_score));
        assertEquals("3 1 176 12 1 11", texts(card, R.id.txt_total_correct, R.id.txt_total_Incorrect,
                R.id.txt_total_unattended, R.id.txt_total_obtained, R.id.txt_total_nagetive, R.id.txt_total_overall_score));
        assertEquals("Phy 7 Che 0 BIO 4", slices(card));
        // The stored total mark equals the card's overall score of 11.
        assertEquals(11, count(db, "select TotalMark from Neet_self_test_marks where ExamId=?", examName));

        NeetSelfTestSolutionsFragment sheet = fragment(score, NeetSelfTestSolutionsFragment.class);
        // Tabs 0 to 3 are all, correct, incorrect and unattended, and their row counts match the
        // score card: 180, 3, 1 and 176.
        assertEquals(180, rows(sheet, 0, NeetSelfTestAllAnswerFragment.class).size());
        assertEquals(3, rows(sheet, 1, NeetSelfTestCorrectFragment.class).size());
        assertEquals(1, rows(sheet, 2, NeetSelfTestInCorrectFragment.class).size());
        assertEquals(176, rows(sheet, 3, NeetSelfTestUnattemptedFragment.class).size());

        score.findViewById(R.id.btnHome).performClick();
        MenuActivity again = follow(MenuActivity.class);
        // With only one test taken, the high and low scores are both its 11.
        assertEquals("High score: 11", text(again, R.id.txt_high_score));
        assertEquals("Low score: 11", text(again, R.id.txt_low_score));
    }

    @Test
    public void scoreCardGivesFourPerCorrectLessOnePerWrongAndCountsTheRestUnattended() throws Exception {
        SelfAssessmentNeetExamView exam = startTest(registerNewStudent("Arun Das", newMobile()));
        answer(exam, wrong(exam));                 // physics: 1 wrong
        jump(exam, 46);                            // chemistry: 1 correct, 5 wrong → net −1
        assertEquals("Chemistry", text(exam, R.id.TXT_MAIN_TITLE));
        answer(exam, right(exam));
        for (int i = 0; i < 5; i++) {
            next(exam);
            answer(exam, wrong(exam));
        }
        jump(exam, 91);                            // botany: 2 correct, 1 wrong
        answer(exam, right(exam));
        next(exam);
        answer(exam, right(exam));
        next(exam);
        answer(exam, wrong(exam));
        jump(exam, 136);                           // zoology: 1 correct
        answer(exam, right(exam));
        next(exam);
        quit(exam);
        NeetSelfTestScoreMenuActivity score = follow(NeetSelfTestScoreMenuActivity.class);

        View card = fragment(score, NeetSelfTestScoreCardFragment.class).getView();
        // Physics, with one wrong answer, nets 0 − 1 = −1. Chemistry gives 4 − 5 = −1 with 45 − 6
        // = 39 unattended. Biology pools botany and zoology: 3 correct, 1 wrong, 90 − 4 = 86
        // unattended, 12 − 1 = 11. The totals are 4, 7 and 169, and 16 − 7 = 9.
        assertEquals("0 1 44 0 1 -1", texts(card, R.id.txt_phy_correct, R.id.txt_phy_Incorrect, R.id.txt_phy_unattended,
                R.id.txt_phy_obtained, R.id.txt_phy_negav, R.id.txt_total_phy_score));
        assertEquals("1 5 39 4 5 -1", texts(card, R.id.txt_che_correct, R.id.txt_che_Incorrect, R.id.txt_che_unattended,
                R.id.txt_che_obtained, R.id.txt_che_negav, R.id.txt_total_che_score));
        assertEquals("3 1 86 12 1 11", texts(card, R.id.txt_bio_correct, R.id.txt_bio_Incorrect, R.id.txt_bio_unattended,
                R.id.txt_bio_obtained, R.id.txt_bio_negav, R.id.txt_total_bio_score));
        assertEquals("4 7 169 16 7 9", texts(card, R.id.txt_total_correct, R.id.txt_total_Incorrect,
                R.id.txt_total_unattended, R.id.txt_total_obtained, R.id.txt_total_nagetive, R.id.txt_total_overall_score));
        assertEquals("4 => Correct Answers", text(card, R.id.overall_correct_ans));
        assertEquals("7 => Incorrect Answers", text(card, R.id.overall_incorrect_ans));
        assertEquals("169 => Skipped", text(card, R.id.overall_unattended));
        // A negative subject total appears in the chart as "-Ve" followed by its magnitude, here 1
        // for both physics and chemistry.
        assertEquals("Phy -Ve 1 Che -Ve 1 BIO 11", slices(card));
        // A subject's maximum is four marks per question: 45 × 4 = 180 for chemistry and 90 × 4 =
        // 360 for biology.
        assertEquals("Chemistry 4 / 180", text(card, R.id.che_bar_text));
        assertEquals("Biology 12 / 360", text(card, R.id.bio_bar_text));
        CircleProgressBar che = card.findViewById(R.id.custom_progress_che);
        CircleProgressBar bio = card.findViewById(R.id.custom_progress_bio);
        // The rings show whole percents: 4 / 180 is 2.2 %, shown as 2, and 12 / 360 is 3.3 %,
        // shown as 3. The test polls until the rings reach these values instead of reading them
        // once.
        waitUntil("the progress rings", () -> che.getProgress() == 2 && bio.getProgress() == 3);
        assertEquals("Chemistry 2 %", String.valueOf(che.getProgressText()));

        SQLiteDatabase db = db(score);
        String examName = pref(score, "eflag");
        // OutOfHundred relates the 9 marks to the 720 possible (180 × 4): 1.25 %, stored as 1.
        assertEquals("9 1", string(db, "select TotalMark||' '||OutOfHundred from Neet_self_test_marks where ExamId=?", examName));

        card.findViewById(R.id.btn_category_report).performClick();
        SelfAssessmentCategorywiseReport report = follow(SelfAssessmentCategorywiseReport.class);
        // Tabs 0, 1 and 2 are physics, chemistry and biology, and each pair gives the correct then
        // the wrong answers, matching the score card.
        assertEquals("0 1 / 1 5 / 3 1", answeredInCategories(report, 0) + " / " + answeredInCategories(report, 1)
                + " / " + answeredInCategories(report, 2));
    }

    @Test
    public void answerSheetTabsListEachQuestionUnderItsLatestAnswer() throws Exception {
        SelfAssessmentNeetExamView exam = startTest(registerNewStudent("Meera Pillai", newMobile()));
        SQLiteDatabase db = db(exam);
        int[] id = new int[3];
        String[] right = new String[3];
        // Each question's id and right option are read while it is shown; only the second
        // question, at index 1, is answered wrong.
        for (int q = 0; q < 3; q++) {
            id[q] = shownId(exam);
            right[q] = right(exam);
            answer(exam, q == 1 ? wrong(exam) : right[q]);
            next(exam);
        }
        // From question 4, two clicks step back to question 2.
        exam.findViewById(R.id.BTN_VIEW_SOLUTION).performClick();
        exam.findViewById(R.id.BTN_VIEW_SOLUTION).performClick();
        assertEquals("2/180", text(exam, R.id.TXT_NO_QUES));
        // right[1] was read while question 2 was first shown, so this answer is now correct.
        answer(exam, right[1]);                    // question 2: wrong changed to right
        next(exam);
        answer(exam, wrong(exam));                 // question 3: right changed to wrong
        next(exam);
        quit(exam);
        NeetSelfTestScoreMenuActivity score = follow(NeetSelfTestScoreMenuActivity.class);

        NeetSelfTestSolutionsFragment sheet = fragment(score, NeetSelfTestSolutionsFragment.class);
        List<Integer> all = rows(sheet, 0, NeetSelfTestAllAnswerFragment.class);
        assertEquals(180, all.size());
        TableLayout table = table(sheet, 0, NeetSelfTestAllAnswerFragment.class);
        // A row of the all-answers table holds the question id, its correct option and the option
        // chosen. The expected text assumes that wrong() picks A unless A is right, and B
        // otherwise.
        assertEquals(id[2] + " " + right[2] + " " + (right[2].equals("A") ? "B" : "A"),
                cells((ViewGroup) table.getChildAt(all.indexOf(id[2]))));
        // The last row belongs to question 180, which was never answered, so the chosen cell is
        // "-" and the correct option comes from the stored question.
        int skipped = all.get(179);
        assertEquals(skipped + " " + string(db, "select CorrectAnswer from HIFIEDULIVEQUESTIONMASTER where ID=" + skipped) + " -",
                cells((ViewGroup) table.getChildAt(179)));
        // Only the latest answers count: question 2 is now correct and question 3 incorrect. The
        // unattended tab must list its ids in the same order as the all-answers tab, since the
        // lists are compared in order.
        assertEquals(List.of(id[0], id[1]), rows(sheet, 1, NeetSelfTestCorrectFragment.class));
        assertEquals(List.of(id[2]), rows(sheet, 2, NeetSelfTestInCorrectFragment.class));
        List<Integer> unattended = rows(sheet, 3, NeetSelfTestUnattemptedFragment.class);
        List<Integer> rest = new ArrayList<>(all);
        rest.removeAll(List.of(id[0], id[1], id[2]));
        assertEquals(rest, unattended);
    }

    @Test
    public void aSecondTestTakesANewSetAndTheMenuShowsHighAndLowScores() throws Exception {
        MenuActivity menu = registerNewStudent("Rahul Verma", newMobile());
        SelfAssessmentNeetExamView exam = startTest(menu);
        answer(exam, right(exam));
        next(exam);
        quit(exam);
        follow(NeetSelfTestScoreMenuActivity.class);
        String first = pref(exam, "eflag");

        // Opening the tile again finds the 180 questions already kept and asks before fetching a
        // new set; confirming leads into the same download path.
        menu.findViewById(R.id.self_neet).performClick();
        follow(NeetSelfTestintroActivity.class).findViewById(R.id.submit).performClick();
        assertTrue(dialogSays("You have already downloaded 180 questions. Do you want a new set of Questions?"));
        confirm();
        exam = downloaded();
        answer(exam, wrong(exam));
        next(exam);
        quit(exam);
        NeetSelfTestScoreMenuActivity score = follow(NeetSelfTestScoreMenuActivity.class);
        String second = pref(score, "eflag");
        assertNotEquals(first, second);
        assertEquals("0 1 -1", texts(fragment(score, NeetSelfTestScoreCardFragment.class).getView(),
                R.id.txt_total_correct, R.id.txt_total_Incorrect, R.id.txt_total_overall_score));
        SQLiteDatabase db = db(score);
        // One right answer gives 4 and one wrong answer gives −1, and each mark stays stored under
        // its own exam id.
        assertEquals("4", string(db, "select TotalMark from Neet_self_test_marks where ExamId=?", first));
        assertEquals("-1", string(db, "select TotalMark from Neet_self_test_marks where ExamId=?", second));

        score.findViewById(R.id.btnHome).performClick();
        MenuActivity again = follow(MenuActivity.class);
        // The menu's high and low scores span both tests.
        assertEquals("High score: 4", text(again, R.id.txt_high_score));
        assertEquals("Low score: -1", text(again, R.id.txt_low_score));
    }

    // ---- as the student does it ----

    /** Correct and wrong answers summed over the category rows of one subject tab of the category report. */
    static String answeredInCategories(SelfAssessmentCategorywiseReport report, int tab) {
        ((TabLayout) report.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Idling lets the selected tab rebuild its list before the sums are taken.
        shadowOf(Looper.getMainLooper()).idle();
        // Entries 1 and 2 of the sums are the correct and wrong totals over the category rows.
        int[] sums = categorySums(report.findViewById(R.id.list));
        return sums[1] + " " + sums[2];
    }

    /** Menu tile self_neet → intro → download of the 180 questions → the exam screen. */
    static SelfAssessmentNeetExamView startTest(MenuActivity menu) {
        SQLiteDatabase db = db(menu);
        // The tile is clicked only once Subject_Master holds rows, waited for within the harness's
        // time limit.
        waitUntil("the subject master", () -> count(db, "select count(*) from Subject_Master") > 0);
        menu.findViewById(R.id.self_neet).performClick();
        NeetSelfTestintroActivity intro = follow(NeetSelfTestintroActivity.class);
        intro.findViewById(R.id.submit).performClick();
        return downloaded();
    }

    static SelfAssessmentNeetExamView downloaded() {
        // The success dialog marks the end of the download; confirming it lets the app start the
        // exam screen, which is then opened.
        waitUntil("the 180 questions", () -> dialogSays("Set of 180 questions downloaded successfully"));
        confirm();
        return follow(SelfAssessmentNeetExamView.class);
    }
}
