package com.branelix.studentneet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import backend.ExamRoutes;
import backend.ExamStore;
import backend.Student;

/** J10: the chapter test of 10 questions, its result screen, and the same result from the results dashboard. */
public class ChapterTestTest extends AppHarness {

    @Test
    public void tenQuestionTestIsMarkedUploadedAndReopenedFromTheResults() throws Exception {
        String mobile = newMobile();
        MenuActivity menu = registerNewStudent("Meena Iyer", mobile);
        Student s = BackendServer.startDefault().store().findByMobile(mobile);

        CBSEChapterListActivity chapters = chapterList(menu, R.id.self_chapter, "11th Std", R.id.subPhysics);
        RecyclerView list = chapters.findViewById(R.id.recycler_view);
        waitUntil("the chapters listed", () -> list.getChildCount() == 4);
        assertTrue(screenText(chapters).contains("CBSE / 11th Std / PHYSICS\n"));
        list.getChildAt(0).findViewById(R.id.ll_cate).performClick();
        pressOn("Set of 10 questions downloaded successfully", DialogInterface.BUTTON_POSITIVE);
        ChapterWiseSelfTestExamViewActivity exam = follow(ChapterWiseSelfTestExamViewActivity.class);
        SQLiteDatabase db = exam.openOrCreateDatabase("BraneLixStudentNeet", 0, null);
        assertEquals(10, count(db, "SELECT count(*) FROM CHAPTERWISEEXAMQUESTIONMASTER WHERE Category_Id=431"));

        // the first answered right, the second wrong, the other eight skipped
        TextView number = exam.findViewById(R.id.TXT_NO_QUES);
        assertEquals("1/10", number.getText().toString());
        option(exam, answerShown(db, exam)).performClick();
        exam.findViewById(R.id.BTN_NEXT_QUESTION).performClick();
        assertEquals("2/10", number.getText().toString());
        option(exam, "ABCD".replace(answerShown(db, exam), "").substring(0, 1)).performClick();
        for (int i = 2; i < 10; i++) exam.findViewById(R.id.BTN_NEXT_QUESTION).performClick();
        assertEquals("10/10", number.getText().toString());
        exam.findViewById(R.id.BTN_NEXT_QUESTION).performClick();
        PopupWindow summary = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sheet = summary.getContentView();
        assertEquals("10", text(sheet, R.id.txtTotalQuestions));
        assertEquals("2", text(sheet, R.id.txtTotalAnswered));
        assertEquals("8", text(sheet, R.id.txtTotalUnAnswered));
        sheet.findViewById(R.id.btnQuit).performClick();

        ChapterwiseSelfTestPerformance result = follow(ChapterwiseSelfTestPerformance.class);
        assertEquals(2, count(db, "SELECT count(*) FROM CHAPTERWISEEXAMRESULTMASTER WHERE ExamId='Chapter TEST 1'"));
        assertEquals(1, count(db, "SELECT sum(NoOfCorrectQuestion) FROM Chapterwise_Result_History WHERE Exam_Id='Chapter TEST 1'"));
        assertEquals(1, count(db, "SELECT sum(NoOfWrongQuestion) FROM Chapterwise_Result_History WHERE Exam_Id='Chapter TEST 1'"));
        assertEquals(10, count(db, "SELECT sum(NoOfQuestion) FROM Chapterwise_Result_History WHERE Exam_Id='Chapter TEST 1'"));
        List<ExamStore.Record> sent = ExamRoutes.store(BackendServer.startDefault()).records("StudentOnlineMobileResult")
                .stream().filter(r -> s.studentId.equals(r.get("StudentId"))).collect(Collectors.toList());
        assertEquals(10, sent.size());
        assertEquals(1, sent.stream().filter(r -> "4".equals(r.get("Marks"))).count());
        assertEquals(8, sent.stream().filter(r -> "".equals(r.get("Student_Ans"))).count());
        assertTrue(sent.stream().allMatch(r -> "Chapter TEST 1".equals(r.get("Exam_Mobile_Id")) && "431".equals(r.get("Exams_Id"))));
        assertResult(result);

        // later, after the notes of another chapter, the results dashboard opens this exam's chapter
        RecyclerView other = chapterList(menu, R.id.study_notes, "11th Std", R.id.subPhysics).findViewById(R.id.recycler_view);
        waitUntil("the chapters listed", () -> other.getChildCount() == 4);
        other.getChildAt(1).findViewById(R.id.ll_cate).performClick();
        follow(NotesActivity.class);
        menu.findViewById(R.id.dash_report).performClick();
        ViewResultMenuActivity dashboard = follow(ViewResultMenuActivity.class);
        RecyclerView cards = dashboard.findViewById(R.id.recycler_view);
        waitUntil("the statistics cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 5);
        cards.scrollToPosition(3);
        waitUntil("the chapter test card", () -> cards.findViewHolderForAdapterPosition(3) != null);
        View card = cards.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Chapter Wise Test Statistics", text(card, R.id.examstiltle));
        assertEquals("Total Tests 1", text(card, R.id.TotalTest));
        card.findViewById(R.id.viewmore).performClick();
        ChapterwiseViewResultExamList exams = follow(ChapterwiseViewResultExamList.class);
        assertTrue(screenText(exams).contains("Chapter TEST 1(Units and Measurement)\n"));
        assertTrue(screenText(exams).contains("Mark:4/40\n"));
        android.widget.ListView rows = exams.findViewById(R.id.lv_languages);
        rows.getChildAt(0).findViewById(R.id.txtView).performClick();
        assertResult(follow(ChapterwiseSelfTestPerformance.class));
    }

    @Test
    public void whenTimeIsUpTheResultScreenUploadsThePendingAnswers() throws Exception {
        String mobile = newMobile();
        MenuActivity menu = registerNewStudent("Joseph Mathew", mobile);
        Student s = BackendServer.startDefault().store().findByMobile(mobile);
        RecyclerView list = chapterList(menu, R.id.self_chapter, "11th Std", R.id.subPhysics).findViewById(R.id.recycler_view);
        waitUntil("the chapters listed", () -> list.getChildCount() == 4);
        list.getChildAt(0).findViewById(R.id.ll_cate).performClick();
        pressOn("Set of 10 questions downloaded successfully", DialogInterface.BUTTON_POSITIVE);
        ChapterWiseSelfTestExamViewActivity exam = follow(ChapterWiseSelfTestExamViewActivity.class);
        SQLiteDatabase db = exam.openOrCreateDatabase("BraneLixStudentNeet", 0, null);
        option(exam, answerShown(db, exam)).performClick();

        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(61));
        assertEquals("TIME'S UP!!", text(exam.getWindow().getDecorView(), R.id.TXT_TIMER));
        pressOn("Sorry!! Your TIME IS UP!!", DialogInterface.BUTTON_POSITIVE);
        follow(ChapterwiseSelfTestPerformance.class);
        pressOn("10 These Questions are not uploaded into our server. Please upload pening questions", DialogInterface.BUTTON_POSITIVE);
        pressOn("Done!!", DialogInterface.BUTTON_POSITIVE);
        follow(ChapterwiseSelfTestPerformance.class);
        assertEquals(10, count(db, "SELECT sum(NoOfQuestion) FROM Chapterwise_Result_History WHERE Exam_Id='Chapter TEST 1'"));
        assertEquals(1, count(db, "SELECT sum(NoOfCorrectQuestion) FROM Chapterwise_Result_History WHERE Exam_Id='Chapter TEST 1'"));
        assertEquals(9, count(db, "SELECT sum(NoOfSkipQuestion) FROM Chapterwise_Result_History WHERE Exam_Id='Chapter TEST 1'"));
        assertEquals(10, ExamRoutes.store(BackendServer.startDefault()).records("StudentOnlineMobileResult").stream()
                .filter(r -> s.studentId.equals(r.get("StudentId"))).count());
    }

    /** The result screen: the chapter's name, 1 correct, 1 wrong, 8 skipped of 10, and the answer table. */
    private static void assertResult(ChapterwiseSelfTestPerformance result) {
        assertEquals("Units and Measurement", text(result.getWindow().getDecorView(), R.id.TXT_MARK_HEAD));
        PieChart chart = result.findViewById(R.id.piechart);
        assertEquals(1f, chart.getData().getDataSet().getEntryForIndex(0).getY(), 0);
        assertEquals(1f, chart.getData().getDataSet().getEntryForIndex(1).getY(), 0);
        assertEquals(8f, chart.getData().getDataSet().getEntryForIndex(2).getY(), 0);
        TableLayout table = result.findViewById(R.id.tableLayout1);
        assertEquals(10, table.getChildCount());
        TableRow first = (TableRow) table.getChildAt(0), skipped = (TableRow) table.getChildAt(9);
        assertEquals("1", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals(((TextView) first.getChildAt(1)).getText(), ((TextView) first.getChildAt(2)).getText());
        assertEquals("-", ((TextView) skipped.getChildAt(2)).getText().toString());
    }

    /** Presses a button of the dialog that shows the message, once it shows. */
    static void pressOn(String message, int button) {
        waitUntil("\"" + message + "\"", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && message.equals(String.valueOf(Shadows.shadowOf(d).getMessage()));
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        waitUntil("the dialog's answer", () -> true);
    }

    private static String answerShown(SQLiteDatabase db, ChapterWiseSelfTestExamViewActivity exam) {
        Cursor c = db.rawQuery("SELECT CorrectAnswer FROM CHAPTERWISEEXAMQUESTIONMASTER WHERE id=?",
                new String[]{exam.QuestionId[exam.currentSelectedQuote]});
        c.moveToFirst();
        String answer = c.getString(0);
        c.close();
        return answer;
    }

    private static RadioButton option(ChapterWiseSelfTestExamViewActivity exam, String letter) {
        int[] ids = {R.id.RBOPTION_A, R.id.RBOPTION_B, R.id.RBOPTION_C, R.id.RBOPTION_D};
        return exam.findViewById(ids["ABCD".indexOf(letter)]);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int count(SQLiteDatabase db, String query) {
        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }
}
