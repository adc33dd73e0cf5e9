/*
 * Walks the subject test from the subject tiles through a 45-question download, answering on the
 * exam screen, and quitting to the score screen with its score card and four answer-sheet tabs.
 * Results are checked in three places: the per-question records the server kept, the flag column
 * of the local question table, and the Subjectwise_Result_History sums for the exam name held in
 * the "eflag" preference. After a send, no flag=1 rows remain. Other tests cover a second set that
 * is counted apart from the first, apostrophes in question text, and answers sent later from the
 * score screen or after a server refusal.
 */
package com.branelix.studentneet;

import static com.branelix.studentneet.ExamScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.SubjectTestScoreMenuActivity;
import com.branelix.studentneet.Fragment.SubjectTestAllAnswerFragment;
import com.branelix.studentneet.Fragment.SubjectTestCorrectAnswerFragment;
import com.branelix.studentneet.Fragment.SubjectTestIncorrectAnswerFragment;
import com.branelix.studentneet.Fragment.SubjectTestScoreCardFragment;
import com.branelix.studentneet.Fragment.SubjectTestSolutionsFragment;
import com.branelix.studentneet.Fragment.SubjectTestUnattemptedFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.ExamStore;
import backend.Request;

/** The subject test (45 questions of one subject), from the menu tile to the score card and the answer sheet. */
public class SubjectTestTest extends AppHarness {

    @Test
    public void studentTakesAPhysicsTestAndSeesScoreCardAndAnswerSheet() throws Exception {
        MenuActivity menu = registerNewStudent("Kiran Rao", newMobile());
        SubjectwiseAssessmentSubjectList subjects = openSubjects(menu);
        SubjectwiseAssessmentExamView exam = download(subjects, R.id.subPhysics);
        SQLiteDatabase db = db(exam);
        // The tapped subject's 45 questions are stored locally.
        assertEquals(45, count(db, "select count(*) from SUBJECTWISEEXAMQUESTIONMASTER where subject_id=43"));
        assertEquals("Physics", text(exam, R.id.TXT_MAIN_TITLE));
        assertEquals("1/45", text(exam, R.id.TXT_NO_QUES));

        // Right, wrong, skipped, right gives 3 answered, so 45 - 3 = 42 remain unanswered.
        answer(exam, right(exam));                 // 1: correct
        next(exam);
        answer(exam, wrong(exam));                 // 2: wrong
        next(exam);
        next(exam);                                // 3: skipped
        answer(exam, right(exam));                 // 4: correct
        next(exam);
        exam.findViewById(R.id.btnHome).performClick();
        // Accepts the prompt that Home raises before the summary popup appears.
        confirm();
        View summary = popup().getContentView();
        // The three counts are joined by spaces: "45 3 42".
        assertEquals("45 3 42", texts(summary, R.id.txtTotalQuestions, R.id.txtTotalAnswered, R.id.txtTotalUnAnswered));
        summary.findViewById(R.id.btnQuit).performClick();
        SubjectTestScoreMenuActivity score = follow(SubjectTestScoreMenuActivity.class);

        String examName = pref(exam, "eflag");
        assertTrue(examName.startsWith("STEST "));
        List<ExamStore.Record> sent = sent("NeetSelfTestStudentResult", db);
        // One record per question, answered or not.
        assertEquals(45, sent.size());
        // Two right and one wrong give 3 answered and 8, so in this total the wrong answer adds
        // nothing to the two right answers' 8.
        assertEquals("3 8", answeredAndMarks(sent, "3", examName));
        // After the send, no question is left with flag=1.
        assertEquals(0, count(db, "select count(*) from SUBJECTWISEEXAMQUESTIONMASTER where flag=1"));
        // The history rows of this exam add up to 45 questions, 2 correct and 1 wrong.
        assertEquals("45 2 1", string(db, "select sum(NoOfQuestion)||' '||sum(NoOfCorrectQuestion)||' '||sum(NoOfWrongQuestion)"
                + " from Subjectwise_Result_History where Exam_Id=?", examName));

        View card = fragment(score, SubjectTestScoreCardFragment.class).getView();
        assertEquals("Physics", text(card, R.id.TXT_MARK_HEAD));
        // Skipped is 45 - 2 - 1 = 42.
        assertEquals("Correct 2 Incorrect 1 Skipped 42", slices(card));

        SubjectTestSolutionsFragment sheet = fragment(score, SubjectTestSolutionsFragment.class);
        // Tabs 0 to 3 list all answers, correct, incorrect and unattempted: 45, 2, 1 and 42 rows.
        assertEquals(45, rows(sheet, 0, SubjectTestAllAnswerFragment.class).size());
        assertEquals(2, rows(sheet, 1, SubjectTestCorrectAnswerFragment.class).size());
        assertEquals(1, rows(sheet, 2, SubjectTestIncorrectAnswerFragment.class).size());
        assertEquals(42, rows(sheet, 3, SubjectTestUnattemptedFragment.class).size());
    }

    @Test
    public void questionTextWithAnApostropheIsStoredAsServed() throws Exception {
        SubjectwiseAssessmentExamView exam = download(openSubjects(registerNewStudent("Nisha Pillai", newMobile())), R.id.subPhysics);
        // The pattern ends in "%", so only the question's opening must match, and the apostrophe
        // must be kept as served; it is passed as a bound argument, so it needs no escaping.
        assertTrue(count(db(exam), "select count(*) from SUBJECTWISEEXAMQUESTIONMASTER where Question like ?",
                "The dimensional formula of Planck's constant h is (Q %") > 0);
    }

    @Test
    public void skippedIsFortyFiveLessCorrectAndWrongOfTheLatestTestOnly() throws Exception {
        MenuActivity menu = registerNewStudent("Divya Menon", newMobile());
        SubjectwiseAssessmentExamView exam = download(openSubjects(menu), R.id.subChemistry);
        // Odd q is answered right and even q wrong: questions 1, 3 and 5 right, 2 and 4 wrong.
        for (int q = 1; q <= 5; q++) {             // 1–5: 3 correct, 2 wrong, over several sub-categories
            answer(exam, q % 2 == 1 ? right(exam) : wrong(exam));
            next(exam);
        }
        jump(exam, 45);                            // 45: correct, then DONE
        answer(exam, right(exam));
        next(exam);
        // Answering the last question and pressing Next brings up the summary popup directly,
        // without Home.
        popup().getContentView().findViewById(R.id.btnQuit).performClick();
        SubjectTestScoreMenuActivity score = follow(SubjectTestScoreMenuActivity.class);
        SQLiteDatabase db = db(score);
        String first = pref(score, "eflag");
        // Correct is 3 + 1 = 4 and wrong is 2.
        assertEquals("45 4 2", string(db, "select sum(NoOfQuestion)||' '||sum(NoOfCorrectQuestion)||' '||sum(NoOfWrongQuestion)"
                + " from Subjectwise_Result_History where Exam_Id=?", first));
        // More than one history row with correct answers shows that the results are split over
        // rows, which the query above adds together.
        assertTrue(count(db, "select count(*) from Subjectwise_Result_History where Exam_Id=? and NoOfCorrectQuestion>0", first) > 1);
        // Skipped is 45 - 4 - 2 = 39.
        assertEquals("Correct 4 Incorrect 2 Skipped 39", slices(fragment(score, SubjectTestScoreCardFragment.class).getView()));

        // a second run of the subject offers a new set; its score card counts only its own answers
        SubjectwiseAssessmentSubjectList subjects = openSubjects(menu);
        subjects.findViewById(R.id.subChemistry).performClick();
        // Tapping an already downloaded subject asks before fetching a new set.
        assertTrue(dialogSays("Already you have downloaded. Do you want to Sync New Set Of Questions?"));
        confirm();
        exam = downloaded();
        answer(exam, wrong(exam));
        next(exam);
        quit(exam);
        score = follow(SubjectTestScoreMenuActivity.class);
        String second = pref(score, "eflag");
        // The second run gets its own exam name.
        assertNotEquals(first, second);
        // Counts cover only the second run: 45 - 0 - 1 = 44 skipped.
        assertEquals("Correct 0 Incorrect 1 Skipped 44", slices(fragment(score, SubjectTestScoreCardFragment.class).getView()));
        // The first exam's history is left as it was.
        assertEquals("45 4 2", string(db, "select sum(NoOfQuestion)||' '||sum(NoOfCorrectQuestion)||' '||sum(NoOfWrongQuestion)"
                + " from Subjectwise_Result_History where Exam_Id=?", first));
    }

    @Test
    public void answerSheetTabsListTheQuestionsOfEachOutcome() throws Exception {
        SubjectwiseAssessmentExamView exam = download(openSubjects(registerNewStudent("Farah Khan", newMobile())), R.id.subBotony);
        SQLiteDatabase db = db(exam);
        int[] id = new int[3];
        String[] right = new String[3];
        for (int q = 0; q < 3; q++) {              // 1 right, 2 wrong, 3 right
            // The id and correct letter are recorded before answering, because the screen then
            // moves on.
            id[q] = shownId(exam);
            right[q] = right(exam);
            answer(exam, q == 1 ? wrong(exam) : right[q]);
            next(exam);
        }
        quit(exam);
        SubjectTestScoreMenuActivity score = follow(SubjectTestScoreMenuActivity.class);

        SubjectTestSolutionsFragment sheet = fragment(score, SubjectTestSolutionsFragment.class);
        List<Integer> all = rows(sheet, 0, SubjectTestAllAnswerFragment.class);
        assertEquals(45, all.size());
        TableLayout table = table(sheet, 0, SubjectTestAllAnswerFragment.class);
        // The row of question 2 reads id, correct letter and chosen letter; the expected chosen
        // letter assumes wrong() picked "B" when "A" is correct and "A" otherwise.
        assertEquals(id[1] + " " + right[1] + " " + (right[1].equals("A") ? "B" : "A"),
                cells((ViewGroup) table.getChildAt(all.indexOf(id[1]))));
        // The last row is a question past the three answered, so its chosen cell is "-".
        int skipped = all.get(44);
        assertEquals(skipped + " " + string(db, "select CorrectAnswer from SUBJECTWISEEXAMQUESTIONMASTER where ID=" + skipped) + " -",
                cells((ViewGroup) table.getChildAt(44)));
        // The correct tab lists questions 1 and 3 in sheet order.
        assertEquals(List.of(id[0], id[2]), rows(sheet, 1, SubjectTestCorrectAnswerFragment.class));
        assertEquals(List.of(id[1]), rows(sheet, 2, SubjectTestIncorrectAnswerFragment.class));
        List<Integer> rest = new ArrayList<>(all);
        rest.removeAll(List.of(id[0], id[1], id[2]));
        // Unattempted is every row except the three answered, in the same order.
        assertEquals(rest, rows(sheet, 3, SubjectTestUnattemptedFragment.class));
    }

    @Test
    public void answersLeftUnsentAreSentPerQuestionFromTheScoreCard() throws Exception {
        SubjectwiseAssessmentExamView exam = download(openSubjects(registerNewStudent("Sana Begum", newMobile())), R.id.subZoology);
        answer(exam, right(exam));
        next(exam);
        answer(exam, wrong(exam));
        next(exam);
        exam.finish();                             // the exam is left without Quit (the app closed): nothing was sent
        SQLiteDatabase db = db(exam);
        // All 45 questions are still flagged, as none were sent.
        assertEquals(45, count(db, "select count(*) from SUBJECTWISEEXAMQUESTIONMASTER where flag=1"));

        // the score screen of the test, opened again later (as the results dashboard opens it)
        List<Request> seen = new CopyOnWriteArrayList<>();
        SubjectTestScoreMenuActivity score;
        try (AutoCloseable watching = watch("StudentOnlineMobileResult", seen)) {
            score = open(SubjectTestScoreMenuActivity.class, null);
            // The pending prompt gives the number of unsent questions, 45.
            assertTrue(dialogSays("45 These Questions are not uploaded into our server. Please upload pending questions"));
            confirm();
            waitUntil("the answers to be sent", () -> dialogSays("Done!!"));
        }
        assertTrue(allOverTls(seen));              // the student's answers go over TLS only
        List<ExamStore.Record> sent = sent("StudentOnlineMobileResult", db);
        assertEquals(45, sent.size());
        String examName = pref(score, "eflag");
        // One right and one wrong give 2 answered and 4.
        assertEquals("2 4", answeredAndMarks(sent, "3", examName));
        assertEquals(0, count(db, "select count(*) from SUBJECTWISEEXAMQUESTIONMASTER where flag=1"));
        // The history now holds 45 questions, 1 correct and 1 wrong.
        assertEquals("45 1 1", string(db, "select sum(NoOfQuestion)||' '||sum(NoOfCorrectQuestion)||' '||sum(NoOfWrongQuestion)"
                + " from Subjectwise_Result_History where Exam_Id=?", examName));

        // Accepting the "Done!!" dialog moves on to the performance screen and closes the score
        // screen.
        confirm();
        SubjectwiseAssessmentSubjectPerformance performance = follow(SubjectwiseAssessmentSubjectPerformance.class);
        assertTrue(score.isFinishing());
        assertEquals("Zoology", text(performance, R.id.TXT_MARK_HEAD));
        // Skipped is 45 - 1 - 1 = 43.
        assertEquals("Correct 1 Incorrect 1 Skipped 43", slices(performance.getWindow().getDecorView()));
    }

    @Test
    public void answersRefusedByTheServerStayUnsentAndAreSentWhenTheStudentQuitsAgain() throws Exception {
        SubjectwiseAssessmentExamView exam = download(openSubjects(registerNewStudent("Meera Iyer", newMobile())), R.id.subPhysics);
        SQLiteDatabase db = db(exam);
        answer(exam, right(exam));
        next(exam);
        // While this is open the endpoint answers "0", so only the first quit is refused.
        try (AutoCloseable refusing = serve("NeetSelfTestStudentResult", q -> "0")) {
            quit(exam);
            waitUntil("the refusal", () -> "Please re-send again".equals(ShadowToast.getTextOfLatestToast()));
        }
        // After the refusal all 45 questions stay flagged.
        assertEquals(45, count(db, "select count(*) from SUBJECTWISEEXAMQUESTIONMASTER where flag=1"));
        // The second quit, against the normal server, sends the pending answers.
        quit(exam);
        follow(SubjectTestScoreMenuActivity.class);
        // One right answer gives 1 answered and 4.
        assertEquals("1 4", answeredAndMarks(sent("NeetSelfTestStudentResult", db), "3", pref(exam, "eflag")));
        assertEquals(0, count(db, "select count(*) from SUBJECTWISEEXAMQUESTIONMASTER where flag=1"));
    }

    // ---- as the student does it ----

    /** Menu tile self_subject → the subject tiles. */
    static SubjectwiseAssessmentSubjectList openSubjects(MenuActivity menu) {
        SQLiteDatabase db = db(menu);
        // The tile is tapped only once Subject_Master has rows.
        waitUntil("the subject master", () -> count(db, "select count(*) from Subject_Master") > 0);
        menu.findViewById(R.id.self_subject).performClick();
        return follow(SubjectwiseAssessmentSubjectList.class);
    }

    /** Taps a subject tile: its 45 questions are downloaded and the exam screen opens. */
    static SubjectwiseAssessmentExamView download(SubjectwiseAssessmentSubjectList subjects, int tile) {
        subjects.findViewById(tile).performClick();
        return downloaded();
    }

    /**
     * Kept apart from download so that a test can reuse it after confirming the re-sync prompt;
     * confirm accepts the success dialog before the exam screen is followed.
     */
    static SubjectwiseAssessmentExamView downloaded() {
        waitUntil("the 45 questions", () -> dialogSays("Set of 45 questions downloaded successfully"));
        confirm();
        return follow(SubjectwiseAssessmentExamView.class);
    }
}
