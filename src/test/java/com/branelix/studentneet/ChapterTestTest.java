/*
 * Covers two runs of the ten-question chapter test for 11th Std physics. The first run answers one
 * question right and one wrong and skips eight. It then quits from the summary popup and checks
 * the local result tables, the ten answer records the server received, and the result screen. It
 * also checks that the results dashboard reopens the same result after another chapter's notes are
 * viewed. The second run answers once, lets 61 minutes of clock pass, and follows the dialogs that
 * upload the pending answers.
 */
package com.branelix.studentneet;

import static com.branelix.studentneet.ExamScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Activity.CBSEChapterListActivity;
import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.NotesActivity;
import com.branelix.studentneet.Activity.ViewResultMenuActivity;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;

import backend.ExamStore;

/** The chapter test of 10 questions, its result screen, and the same result from the results dashboard. */
public class ChapterTestTest extends AppHarness {

    @Test
    public void tenQuestionTestIsMarkedUploadedAndReopenedFromTheResults() throws Exception {
        MenuActivity menu = registerNewStudent("Meena Iyer", newMobile());
        ChapterWiseSelfTestExamViewActivity exam = startTest(menu);
        SQLiteDatabase db = db(exam);
        // 431 is the chapter's category id; the records sent to the server carry the same value as
        // Exams_Id.
        assertEquals(10, count(db, "SELECT count(*) FROM CHAPTERWISEEXAMQUESTIONMASTER WHERE Category_Id=431"));

        // the first answered right, the second wrong, the other eight skipped
        TextView number = exam.findViewById(R.id.TXT_NO_QUES);
        assertEquals("1/10", number.getText().toString());
        answer(exam, right(exam));
        next(exam);
        assertEquals("2/10", number.getText().toString());
        answer(exam, wrong(exam));
        // Eight more presses move from 2/10 to 10/10; the press after the last question opens the
        // summary popup instead.
        for (int i = 2; i < 10; i++) next(exam);
        assertEquals("10/10", number.getText().toString());
        next(exam);
        View sheet = popup().getContentView();
        assertEquals("10", text(sheet, R.id.txtTotalQuestions));
        // A wrong answer still counts as answered, so 2 answered and 8 unanswered.
        assertEquals("2", text(sheet, R.id.txtTotalAnswered));
        assertEquals("8", text(sheet, R.id.txtTotalUnAnswered));
        sheet.findViewById(R.id.btnQuit).performClick();

        ChapterwiseSelfTestPerformance result = follow(ChapterwiseSelfTestPerformance.class);
        // Two rows, matching the two answered questions, while the history sums below cover all
        // ten.
        assertEquals(2, count(db, "SELECT count(*) FROM CHAPTERWISEEXAMRESULTMASTER WHERE ExamId='Chapter TEST 1'"));
        assertEquals(1, count(db, "SELECT sum(NoOfCorrectQuestion) FROM Chapterwise_Result_History WHERE Exam_Id='Chapter TEST 1'"));
        assertEquals(1, count(db, "SELECT sum(NoOfWrongQuestion) FROM Chapterwise_Result_History WHERE Exam_Id='Chapter TEST 1'"));
        assertEquals(10, count(db, "SELECT sum(NoOfQuestion) FROM Chapterwise_Result_History WHERE Exam_Id='Chapter TEST 1'"));
        List<ExamStore.Record> sent = sent("StudentOnlineMobileResult", db);
        // All ten questions are sent, answered or not.
        assertEquals(10, sent.size());
        // Only the right answer scores 4. One right answer out of ten questions worth 4 each gives
        // the "Mark:4/40" the exam list shows later.
        assertEquals(1, sent.stream().filter(r -> "4".equals(r.get("Marks"))).count());
        // Skipped questions are sent with an empty answer.
        assertEquals(8, sent.stream().filter(r -> "".equals(r.get("Student_Ans"))).count());
        assertTrue(sent.stream().allMatch(r -> "Chapter TEST 1".equals(r.get("Exam_Mobile_Id")) && "431".equals(r.get("Exams_Id"))));
        assertResult(result);

        // later, after the notes of another chapter, the results dashboard opens this exam's chapter
        RecyclerView other = chapterList(menu, R.id.study_notes, "11th Std", R.id.subPhysics).findViewById(R.id.recycler_view);
        waitUntil("the chapters listed", () -> other.getChildCount() == 2);
        other.getChildAt(1).findViewById(R.id.ll_cate).performClick();
        follow(NotesActivity.class);
        menu.findViewById(R.id.dash_report).performClick();
        ViewResultMenuActivity dashboard = follow(ViewResultMenuActivity.class);
        RecyclerView cards = dashboard.findViewById(R.id.recycler_view);
        // Five statistics cards; index 3 is the chapter-wise one.
        waitUntil("the statistics cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 5);
        View card = card(cards, 3);
        assertEquals("Chapter Wise Test Statistics", text(card, R.id.examstiltle));
        assertEquals("Total Tests 1", text(card, R.id.TotalTest));
        card.findViewById(R.id.viewmore).performClick();
        ChapterwiseViewResultExamList exams = follow(ChapterwiseViewResultExamList.class);
        assertTrue(screenText(exams).contains("Chapter TEST 1(Units and Measurement)\n"));
        assertTrue(screenText(exams).contains("Mark:4/40\n"));
        android.widget.ListView rows = exams.findViewById(R.id.lv_languages);
        // Row 0 of the exam list is the only exam taken; its txtView opens the result.
        rows.getChildAt(0).findViewById(R.id.txtView).performClick();
        assertResult(follow(ChapterwiseSelfTestPerformance.class));
    }

    @Test
    public void whenTimeIsUpTheResultScreenUploadsThePendingAnswers() throws Exception {
        ChapterWiseSelfTestExamViewActivity exam = startTest(registerNewStudent("Joseph Mathew", newMobile()));
        SQLiteDatabase db = db(exam);
        answer(exam, right(exam));

        // Moves the main looper's clock 61 minutes in one step, running every timer post due on
        // the way.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(61));
        assertEquals("TIME'S UP!!", text(exam, R.id.TXT_TIMER));
        pressOn("Sorry!! Your TIME IS UP!!");
        follow(ChapterwiseSelfTestPerformance.class);
        // The result screen finds the ten answers not yet uploaded and asks for them to be sent;
        // after Done, it is started again.
        pressOn("10 These Questions are not uploaded into our server. Please upload pening questions");
        pressOn("Done!!");
        follow(ChapterwiseSelfTestPerformance.class);
        assertEquals(10, count(db, "SELECT sum(NoOfQuestion) FROM Chapterwise_Result_History WHERE Exam_Id='Chapter TEST 1'"));
        assertEquals(1, count(db, "SELECT sum(NoOfCorrectQuestion) FROM Chapterwise_Result_History WHERE Exam_Id='Chapter TEST 1'"));
        // The one answer given was right, and the other nine count as skipped rather than wrong.
        assertEquals(9, count(db, "SELECT sum(NoOfSkipQuestion) FROM Chapterwise_Result_History WHERE Exam_Id='Chapter TEST 1'"));
        assertEquals(10, sent("StudentOnlineMobileResult", db).size());
    }

    /** The result screen: the chapter's name, 1 correct, 1 wrong, 8 skipped of 10, and the answer table. */
    private static void assertResult(ChapterwiseSelfTestPerformance result) {
        assertEquals("Units and Measurement", text(result, R.id.TXT_MARK_HEAD));
        PieChart chart = result.findViewById(R.id.piechart);
        // Pie entries in order: correct 1, wrong 1, skipped 8.
        assertEquals(1f, chart.getData().getDataSet().getEntryForIndex(0).getY(), 0);
        assertEquals(1f, chart.getData().getDataSet().getEntryForIndex(1).getY(), 0);
        assertEquals(8f, chart.getData().getDataSet().getEntryForIndex(2).getY(), 0);
        TableLayout table = result.findViewById(R.id.tableLayout1);
        // One table row per question.
        assertEquals(10, table.getChildCount());
        TableRow first = (TableRow) table.getChildAt(0), skipped = (TableRow) table.getChildAt(9);
        assertEquals("1", cell(first, 0));
        // Row 1 was answered right, so its given and correct cells match; row 10 was skipped and
        // shows "-" in the given-answer column.
        assertEquals(cell(first, 1), cell(first, 2));
        assertEquals("-", cell(skipped, 2));
    }

    /** Menu tile self_chapter → 11th Std physics → the first chapter: its 10 questions downloaded, the test opens. */
    private static ChapterWiseSelfTestExamViewActivity startTest(MenuActivity menu) {
        CBSEChapterListActivity chapters = chapterList(menu, R.id.self_chapter, "11th Std", R.id.subPhysics);
        RecyclerView list = chapters.findViewById(R.id.recycler_view);
        waitUntil("the chapters listed", () -> list.getChildCount() == 2);
        // The header shows board / class / subject, with the subject in upper case.
        assertTrue(screenText(chapters).contains("CBSE / 11th Std / PHYSICS\n"));
        list.getChildAt(0).findViewById(R.id.ll_cate).performClick();
        // The chapter click downloads the questions; the exam screen is followed only after the
        // download dialog is accepted.
        pressOn("Set of 10 questions downloaded successfully");
        return follow(ChapterWiseSelfTestExamViewActivity.class);
    }

    /** Presses the positive button of the dialog that shows the message, once it shows. */
    static void pressOn(String message) {
        // dialogSays and confirm come from ExamScreens; the wait is bounded by waitUntil's 30
        // seconds.
        waitUntil("\"" + message + "\"", () -> dialogSays(message));
        confirm();
    }
}
