/*
 * Drives the practice screens as a student taps through them. Robolectric shadows find the dialogs
 * and popups, and the app's own SQLite database is the source of truth for which question is shown
 * and what its answer is. Each test registers a student and waits for the masters. It then opens a
 * subject or chapter practice and answers by looking the displayed question text up in the
 * question table. It closes the judging dialogs by title and checks the stored result rows.
 * Leaving through the Back confirmation has to happen before the summary is read, because the
 * summary helper expects exactly one record for the endpoint.
 */
package com.branelix.studentneet;

import static com.branelix.studentneet.ExamScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.branelix.studentneet.Activity.CBSEChapterListActivity;
import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.NeetCategoryListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.ExamStore;
import backend.Request;

/** Practice by subject and by chapter: instant judging, solutions, the summary the server keeps. */
public class PracticeTest extends AppHarness {

    @Test
    public void practiceBySubjectJudgesAtOnceAndPostsTheSummary() {
        MenuActivity menu = registerNewStudentWithMasters("Meena Iyer", newMobile());
        // The counter starts at "0", so the "1" read after the resume shows that this one practice
        // was counted.
        assertEquals("0", text(menu, R.id.txt_prac_subject_cnt));

        NeetPracticeExamView exam = openSubjectPractice(menu, "Laws of Motion");
        assertTrue(screenText(exam).contains("PHYSICS-LAWS OF MOTION"));
        // The opened category's six questions must already be stored locally before any answer is
        // given.
        assertEquals(6, count(db(exam), "select count(*) from Practice_Question_Master where Category_Id=432"));

        // shown holds the question id, the correct letter and the solution text, in that order.
        String[] shown = shownQuestion(exam, "Practice_Question_Master");
        exam.findViewById(optionId(shown[1])).performClick();
        // The absence of a "Wrong Answer" dialog is checked first, so a stray one is caught before
        // the correct-answer dialogs are dismissed; ">= 1" on the next line allows more than one
        // judging dialog per tap.
        assertEquals(List.of(), closeDialogs("Wrong Answer"));
        assertTrue(closeDialogs("Correct Answer").size() >= 1);
        // The exam name comes from the stored row that has status '1' and the chosen letter, so it
        // can be matched against the summary's examname below.
        String examName = string(db(exam), "select ExamId from PRACTICERESULTMASTER where AnswerStatus='1' and StudentAns=?", shown[1]);
        assertTrue(examName, examName.startsWith("PTEST "));

        exam.findViewById(R.id.btnCheckSolution).performClick();
        // The solution popup must show the solution text taken from the question table for this
        // question.
        assertTrue(popupText().contains(shown[2]));

        leave(exam);
        ExamStore.Record summary = summary("PracticeQuestionResult", exam);
        assertEquals("432", summary.get("CategoryId"));
        assertEquals(examName, summary.get("examname"));
        // Only one question was answered, so the summary reports "1".
        assertEquals("1", summary.get("NoOfQuestion"));

        // The menu stayed in the background during the practice; resuming it makes the dashboard
        // read its counter again, otherwise the label would still show "0".
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(menu);
        assertEquals("1", text(menu, R.id.txt_prac_subject_cnt));
    }

    @Test
    public void practiceByChapterJudgesAtOnceAndPostsTheSummary() throws Exception {
        MenuActivity menu = registerNewStudentWithMasters("Kiran Das", newMobile());
        assertEquals("0", text(menu, R.id.txt_prac_chapter_cnt));

        CBSEChapterListActivity chapters = chapterList(menu, R.id.practice_chapter, "12th Std", R.id.subChemistry);
        assertTrue(screenText(chapters).contains("CBSE / 12th Std / CHEMISTRY"));
        tapRow(chapters, "Electrochemistry");

        NeetChapterPracticeExamView exam = follow(NeetChapterPracticeExamView.class);
        assertTrue(screenText(exam).contains("CHEMISTRY-ELECTROCHEMISTRY"));
        assertEquals(6, count(db(exam), "select count(*) from Chapter_Practice_Question_Master where Category_Id=444"));
        String[] shown = shownQuestion(exam, "Chapter_Practice_Question_Master");
        // Any letter other than the correct one will do: "B" when the answer is "A", otherwise "A"
        // (for example, correct "C" gives "A").
        String wrong = shown[1].equals("A") ? "B" : "A";
        exam.findViewById(optionId(wrong)).performClick();
        // The wrong-answer message names the correct letter.
        assertTrue(closeDialogs("Wrong Answer").contains("Correct Answer Option is: " + shown[1]));
        // The wrong answer is stored with status '0' under the chosen letter, and its ExamId is
        // the name the summary must carry.
        String examName = string(db(exam), "select ExamId from CHAPTERPRACTICERESULTMASTER where AnswerStatus='0' and StudentAns=?", wrong);

        exam.findViewById(R.id.btnCheckSolution).performClick();
        assertTrue(popupText().contains(shown[2]));

        // This list stays readable while requests are appended to it, including from another
        // thread.
        List<Request> seen = new CopyOnWriteArrayList<>();
        ExamStore.Record summary;
        // Closing the watch right after the summary is read limits seen to the requests made while
        // leaving the practice.
        try (AutoCloseable watching = watch("PracticeChaptersQuestionResult", seen)) {
            leave(exam);
            summary = summary("PracticeChaptersQuestionResult", exam);
        }
        assertTrue(allOverTls(seen));              // the student's summary goes over TLS only
        assertEquals("444", summary.get("CategoryId"));
        assertEquals(examName, summary.get("examname"));
        assertEquals("1", summary.get("NoOfQuestion"));

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(menu);
        assertEquals("1", text(menu, R.id.txt_prac_chapter_cnt));
    }

    @Test
    public void answersAreJudgedRightWrongAndChangedAnswersReplaceTheFirst() {
        MenuActivity menu = registerNewStudentWithMasters("Farah Khan", newMobile());
        NeetPracticeExamView exam = openSubjectPractice(menu, "Units and Measurement");
        String[] first = shownQuestion(exam, "Practice_Question_Master");
        // "D" serves as the wrong answer unless D is correct, in which case "C" is used.
        String wrong = first[1].equals("D") ? "C" : "D";

        exam.findViewById(optionId(wrong)).performClick();
        assertTrue(closeDialogs("Wrong Answer").contains("Correct Answer Option is: " + first[1]));
        assertEquals(List.of(), closeDialogs("Correct Answer"));
        // The two columns are concatenated, so a wrong "D" is stored as "D0".
        assertEquals(wrong + "0", string(db(exam), "select StudentAns || AnswerStatus from PRACTICERESULTMASTER where AId=?", first[0]));

        exam.findViewById(optionId(first[1])).performClick();
        assertTrue(closeDialogs("Correct Answer").size() >= 1);
        assertEquals(List.of(), closeDialogs("Wrong Answer"));
        // One row after the second tap shows that the corrected answer replaced the first instead
        // of adding another row.
        assertEquals(1, count(db(exam), "select count(*) from PRACTICERESULTMASTER"));
        // The same row now holds the correct letter with status '1', for example "B1".
        assertEquals(first[1] + "1", string(db(exam), "select StudentAns || AnswerStatus from PRACTICERESULTMASTER where AId=?", first[0]));

        exam.findViewById(R.id.btnNext).performClick();
        String[] second = shownQuestion(exam, "Practice_Question_Master");
        // Next must move to a question with a different id.
        assertTrue(!second[0].equals(first[0]));
        exam.findViewById(optionId(second[1])).performClick();
        assertTrue(closeDialogs("Correct Answer").size() >= 1);
        // Two rows with status '1': the corrected first answer and the second answer.
        assertEquals(2, count(db(exam), "select count(*) from PRACTICERESULTMASTER where AnswerStatus='1'"));
    }

    @Test
    public void categoryWithNoQuestionsOffersSync() {
        MenuActivity menu = registerNewStudentWithMasters("Joseph Paul", newMobile());
        NeetPracticeExamView exam = openSubjectPractice(menu, "Animal Kingdom");
        // The category's questions are gone (as after a download that brought none): the screen opened again offers Sync.
        exam.openOrCreateDatabase("BraneLixStudentNeet", 0, null).execSQL("delete from Practice_Question_Master");
        // Reopening with the same intent builds a fresh screen against the now empty question
        // table.
        NeetPracticeExamView empty = open(NeetPracticeExamView.class, exam.getIntent());
        AlertDialog offer = dialog("No Questions. Please Sync New Questions.");
        // Accepting the Sync offer opens a new practice screen, and the empty one finishes.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        NeetPracticeExamView synced = follow(NeetPracticeExamView.class);
        assertTrue(empty.isFinishing());
        // The sync brings the category's six questions back.
        assertEquals(6, count(db(synced), "select count(*) from Practice_Question_Master where Category_Id=461"));
        String[] shown = shownQuestion(synced, "Practice_Question_Master");
        assertTrue(screenText(synced).contains("ZOOLOGY-ANIMAL KINGDOM"));
        // The synced question comes with a non-empty solution.
        assertTrue(shown[2].length() > 0);
    }

    // ---- steps as the student takes them ----

    /** Registration of a new student, then the subject and chapter masters that the dashboard downloads on its first start. */
    private static MenuActivity registerNewStudentWithMasters(String name, String mobile) {
        MenuActivity menu;
        try {
            menu = registerNewStudent(name, mobile);
        } catch (Exception e) {
            // Wrapping the checked exception keeps this helper free of a throws clause while still
            // failing the test with its cause.
            throw new AssertionError(e);
        }
        // Both masters must be filled: the subject path reads Subject_Master and the chapter path
        // reads Chapterwise_Subject_Master.
        waitUntil("the subject masters", () -> count(db(menu), "select count(*) from Subject_Master") > 0
                && count(db(menu), "select count(*) from Chapterwise_Subject_Master") > 0);
        return menu;
    }

    /** Menu tile practice_subject, the subject tile of the category's subject, then the category. */
    private static NeetPracticeExamView openSubjectPractice(MenuActivity menu, String category) {
        // The subject is looked up from the master by the category name, so the test only has to
        // name the category.
        String subject = string(db(menu), "select Subject_Name from Subject_Master where Category_Name=?", category);
        menu.findViewById(R.id.practice_subject).performClick();
        NeetPracticeSubjectList subjects = follow(NeetPracticeSubjectList.class);
        // Any subject name other than Physics, Chemistry or Botany falls through to the Zoology
        // tile.
        int tile = subject.equals("Physics") ? R.id.subPhysics : subject.equals("Chemistry") ? R.id.subChemistry
                : subject.equals("Botany") ? R.id.subBotony : R.id.subZoology;
        subjects.findViewById(tile).performClick();
        NeetCategoryListActivity categories = follow(NeetCategoryListActivity.class);
        // The category list heads its screen with the subject name in upper case.
        assertTrue(screenText(categories).contains(subject.toUpperCase()));
        tapRow(categories, category);
        return follow(NeetPracticeExamView.class);
    }

    /** The id, correct answer and solution of the question that the practice screen shows. */
    private static String[] shownQuestion(Activity exam, String table) {
        String question = text(exam, R.id.txtQuestion);
        // The question text is the lookup key, so if two rows share a text, the first row is the
        // one taken; the table name is supplied by the caller.
        Cursor c = db(exam).rawQuery("select ID, CorrectAnswer, soultionText from " + table + " where Question=?",
                new String[]{question});
        assertTrue("shown question " + question, c.moveToFirst());
        String[] row = {c.getString(0), c.getString(1), c.getString(2)};
        // The cursor is closed before returning, since only the three copied strings are needed.
        c.close();
        return row;
    }

    /**
     * Any letter other than "A", "B" or "C" maps to option D.
     */
    private static int optionId(String letter) {
        switch (letter) {
            case "A": return R.id.rbOptionA;
            case "B": return R.id.rbOptionB;
            case "C": return R.id.rbOptionC;
            default: return R.id.rbOptionD;
        }
    }

    /** Back, "Do you want to terminate the Practice?" Yes: the summary is posted and the screen closes. */
    private static void leave(Activity exam) {
        exam.findViewById(R.id.btnBack).performClick();
        dialog("Do you want to terminate the Practice?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the screen to finish means the caller reads the server only after the exit
        // path has run.
        waitUntil("the practice to close", exam::isFinishing);
    }

    /** Taps the row of a category/chapter list that shows the given name. */
    private static void tapRow(Activity list, String name) {
        // The list may fill after the screen opens, so the row is waited for and then found again.
        waitUntil("the row " + name, () -> find(list.getWindow().getDecorView(), name) != null);
        View v = find(list.getWindow().getDecorView(), name);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals the given one, or null when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- what the student sees ----

    /** The shown dialog with this title or message, waited for. */
    private static AlertDialog dialog(String titleOrMessage) {
        waitUntil("the dialog " + titleOrMessage, () -> shown(titleOrMessage).size() > 0);
        List<AlertDialog> all = shown(titleOrMessage);
        // Of several matches, the last in the shown list is taken.
        return all.get(all.size() - 1);
    }

    /**
     * Only AlertDialogs that are still showing count, so dialogs dismissed in earlier steps are
     * skipped; a null title or message becomes "null" and does not match ordinary text.
     */
    private static List<AlertDialog> shown(String titleOrMessage) {
        List<AlertDialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && (titleOrMessage.contentEquals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))
                    || titleOrMessage.contentEquals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))) {
                out.add((AlertDialog) d);
            }
        }
        return out;
    }

    /** Closes ("Done") every judging dialog of this title that shows; gives their messages. */
    private static List<String> closeDialogs(String title) {
        waitUntil("the judging", () -> true);
        List<String> messages = new ArrayList<>();
        for (AlertDialog d : shown(title)) {
            // The message is read before the click, since Done dismisses the dialog.
            messages.add(String.valueOf(shadowOf(d).getMessage()));
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Returns an empty list when no dialog of that title showed, which the tests use to assert
        // absence.
        waitUntil("the dialogs to close", () -> shown(title).isEmpty());
        return messages;
    }

    /** All the text of the last popup (the solution). */
    private static String popupText() {
        PopupWindow popup = popup();
        // Fails with a readable message when no solution popup was opened.
        assertNotNull("no solution shown", popup);
        assertTrue(popup.isShowing());
        return screenText(popup.getContentView());
    }

    /** The one summary that the server kept from the student of this device. */
    private static ExamStore.Record summary(String endpoint, Activity screen) {
        List<ExamStore.Record> kept = sent(endpoint, db(screen));
        // A second summary posted to the same endpoint fails the test here.
        assertEquals("summaries posted to " + endpoint, 1, kept.size());
        return kept.get(0);
    }
}
