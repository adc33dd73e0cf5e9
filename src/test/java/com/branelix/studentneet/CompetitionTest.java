/*
 * Competition flows checked against the test server's Store. A new student sees the poster on a
 * later open the same day, skips it (and the skip is reported), then registers for an open slot
 * and gets no poster afterwards. Other tests register for slot row 1 and start the exam only
 * within the slot's hours, judged by the server's clock. They then answer questions and check the
 * 180 per-question records the server keeps. The helpers below repeat the steps a student takes;
 * store and prefs read what the server and the app keep.
 */
package com.branelix.studentneet;

import static com.branelix.studentneet.ExamScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Activity.CompetitionExamEndActivity;
import com.branelix.studentneet.Activity.CompetitionExamIntroActivity;
import com.branelix.studentneet.Activity.CompetitionExamQuestionActivity;
import com.branelix.studentneet.Activity.CompetitionLockedActivity;
import com.branelix.studentneet.Activity.CompetitionPromoActivity;
import com.branelix.studentneet.Activity.CompetitionRegistrationStatusActivity;
import com.branelix.studentneet.Activity.CompetitionResultSubmissionStatusActivity;
import com.branelix.studentneet.Activity.CompetitionSlotListActivity;
import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Fragment.CompetitionExamFragment;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;

/** The competition poster, registration for a slot, and the competition exam in the slot. */
public class CompetitionTest extends AppHarness {

    @Test
    public void studentSkipsThePosterThenRegistersForASlot() throws Exception {
        String mobile = newMobile();
        MenuActivity menu = registerNewStudent("Meera Pillai", mobile);
        String studentId = store().findByMobile(mobile).studentId;

        CompetitionPromoActivity promo = poster(menu);
        // Before registration the competition flag holds the poster's image address; after
        // registration it holds "REGD", as checked at the end.
        assertEquals("https://download.example/media/competition-poster.png", prefs(promo).getCompetition_reg_flag());
        ImageView poster = promo.findViewById(R.id.poster_image);
        waitUntil("the poster", () -> poster.getDrawable() != null);
        promo.findViewById(R.id.skip_now).performClick();
        // The wait takes the screen finishing as the sign that the skip was sent; the store is
        // checked only after that.
        waitUntil("the skip to be reported", promo::isFinishing);
        assertTrue(store().posterSkips().stream().anyMatch(s -> studentId.equals(s.get("StudentId"))));

        poster(menu).findViewById(R.id.btn_continue).performClick();
        CompetitionSlotListActivity slots = follow(CompetitionSlotListActivity.class);
        RecyclerView list = slots.findViewById(R.id.recycler_view);
        // Four slots: row 0 is past, with registration closed, and rows 1 to 3 can be registered.
        waitUntil("the slots", () -> list.getAdapter().getItemCount() == 4);
        View past = card(list, 0);
        assertEquals("ExampleEdu NEET Grand Test", text(past, R.id.id_comp_name));
        assertEquals("NEET Grand Test 1", text(past, R.id.id_exam_name));
        assertEquals(View.GONE, past.findViewById(R.id.id_btn_reg).getVisibility());
        assertEquals("Registration Closed", text(past, R.id.id_btn_info));
        for (int i = 1; i < 4; i++) assertEquals(View.VISIBLE, card(list, i).findViewById(R.id.id_btn_reg).getVisibility());
        View open = card(list, 1);
        // Date and time are read from the card so the status screen can be compared with what the
        // list showed.
        String date = text(open, R.id.id_exam_date), time = text(open, R.id.id_exam_slot);
        open.findViewById(R.id.id_btn_reg).performClick();

        CompetitionRegistrationStatusActivity status = follow(CompetitionRegistrationStatusActivity.class);
        Map<String, String> kept = store().registration(studentId);
        // Row 1 is slot 11 of competition 1; the reference id comes from the server and is read
        // back from its store.
        assertEquals("1 11", kept.get("CompId") + " " + kept.get("SlotId"));
        // The five fields are compared as one space-separated string.
        assertEquals("Meera Pillai " + kept.get("RefId") + " NEET Grand Test 1 " + date + " " + time,
                texts(status, R.id.txtstudent, R.id.txtexamref, R.id.txtexamname, R.id.txtdate, R.id.txttime));
        status.findViewById(R.id.btnContinue).performClick();

        MenuActivity again = follow(MenuActivity.class);
        // The reopened menu's check sets the flag to "REGD"; only after that does the absence of a
        // poster mean anything.
        waitUntil("the competition check", () -> "REGD".equals(prefs(again).getCompetition_reg_flag()));
        // started does not wait; it only drains what has been started so far.
        assertNull("no poster once registered", started(CompetitionPromoActivity.class));
    }

    @Test
    public void registeredStudentWritesTheCompetitionExamInTheSlot() throws Exception {
        MenuActivity menu = registeredForSlot("Arjun Rao", 1);      // slot 11, open now
        String studentId = prefs(menu).getStudentId();
        TeachersAvailableAssessmentList list = startable(menu);
        assertEquals("NEET Grand Test 1", text(list, R.id.tv_competition_name));
        CompetitionExamQuestionActivity exam = startExam(list);

        CompetitionExamFragment first = page(exam, 0);
        tap(first.getView().findViewById(R.id.tv_option_A));                 // the text of option A
        exam.findViewById(R.id.btnnext).performClick();
        CompetitionExamFragment second = page(exam, 1);
        // The correct answer is read from the page's arguments, so the right option is known
        // without the database.
        String right = second.getArguments().getString("correctAns");
        second.getView().findViewById(option(right)).performClick();
        exam.findViewById(R.id.btnnext).performClick();
        CompetitionExamFragment third = page(exam, 2);
        // Any letter other than the correct one is wrong: D, or C when D is correct.
        String wrong = third.getArguments().getString("correctAns").equals("D") ? "C" : "D";
        third.getView().findViewById(option(wrong)).performClick();
        // Submit on the third page ends the exam with 177 of 180 questions left unanswered.
        third.getView().findViewById(R.id.submit).performClick();

        CompetitionExamEndActivity end = follow(CompetitionExamEndActivity.class);
        // Option A counts as answered whether right or not: 3 answered, 177 unanswered, 180 in
        // total.
        assertEquals("3 177 180", texts(end, R.id.txtTotalAnswered, R.id.txtTotalUnAnswered, R.id.txtTotalQuestions));
        end.findViewById(R.id.btnQuit).performClick();
        follow(CompetitionResultSubmissionStatusActivity.class);

        // 501 is the exam id that the intro intent also carries as Com_Exam_Id.
        List<Map<String, String>> kept = store().competitionResult(studentId, "501");
        assertEquals(180, kept.size());
        int unanswered = 0;
        for (Map<String, String> a : kept) {
            // Every record carries competition 1, slot 11 and marks 4, answered or not.
            assertEquals("1 11 4", a.get("Comp_Id") + " " + a.get("Slot_Id") + " " + a.get("Marks"));
            String q = a.get("Question_Id"), given = a.get("Student_Ans");
            if (q.equals(first.getArguments().getString("qId"))) {
                assertEquals("A", given);
                // Answer_Flag is 1 for right and 0 for wrong, so A is flagged 1 only when A was
                // the correct answer.
                assertEquals(first.getArguments().getString("correctAns").equals("A") ? "1" : "0", a.get("Answer_Flag"));
            } else if (q.equals(second.getArguments().getString("qId"))) {
                assertEquals(right + " 1", given + " " + a.get("Answer_Flag"));
            } else if (q.equals(third.getArguments().getString("qId"))) {
                assertEquals(wrong + " 0", given + " " + a.get("Answer_Flag"));
            } else {
                // Unanswered questions arrive with an empty answer and flag 3.
                assertEquals(" 3", given + " " + a.get("Answer_Flag"));
                unanswered++;
            }
        }
        assertEquals(177, unanswered);
    }

    @Test
    public void aDragAcrossAnOptionRecordsNoAnswerWhileATapDoes() throws Exception {
        CompetitionExamQuestionActivity exam = startExam(startable(registeredForSlot("Kavya Menon", 1)));
        View b = page(exam, 0).getView().findViewById(R.id.tv_option_B);
        long t = SystemClock.uptimeMillis();
        // A drag of 200 px down, well beyond the touch slop, then a lift at the far point: no
        // answer row may be written.
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 5, 205, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 5, 205, 0));
        SQLiteDatabase db = db(exam);
        assertEquals(0, count(db, "select count(*) from Competition_Exam_Result_Master"));
        // tap lifts at the point it went down, within the slop, so B is recorded.
        tap(b);
        // group_concat over the single row gives just "B".
        assertEquals("B", string(db, "select group_concat(StudentAns) from Competition_Exam_Result_Master"));
    }

    @Test
    public void startOpensTheExamOnlyInsideTheSlot() throws Exception {
        TeachersAvailableAssessmentList list = startable(registeredForSlot("Divya Nair", 1));     // slot 11, open now
        String expected = "scheduled on " + text(list, R.id.tv_competition_date) + " in between "
                + text(list, R.id.tv_competition_start_time) + " to " + text(list, R.id.tv_competition_end_time) + ".";
        View start = list.findViewById(R.id.btn_start_competition);
        try {
            // Each shift is an offset from real time, as the reset to ZERO below shows: -2 h puts
            // the server before the slot, +4 h after it.
            store().shiftClock(Duration.ofHours(-2));                   // the server's time is before the slot
            start.performClick();
            assertTrue(text(follow(CompetitionLockedActivity.class), R.id.txtlockmsg).contains(expected));
            store().shiftClock(Duration.ofHours(4));                    // and now after it
            start.performClick();
            assertTrue(text(follow(CompetitionLockedActivity.class), R.id.txtlockmsg).contains(expected));
        } finally {
            // The reset runs in finally, so a failed check cannot leave the shared server's clock
            // shifted for later tests.
            store().shiftClock(Duration.ZERO);
        }
        start.performClick();
        // The intro intent is only read, not opened: exam 501, slot 11, competition 1.
        Intent intro = nextStarted(CompetitionExamIntroActivity.class);
        assertEquals("501 11 1", intro.getStringExtra("Com_Exam_Id") + " " + intro.getStringExtra("Com_Slot_Id") + " "
                + intro.getStringExtra("Com_Compet_Id"));
    }

    // ---- as the student does it ----

    /** A later open of the app the same day, once the first open's check is done: the menu shows the poster. */
    static CompetitionPromoActivity poster(MenuActivity first) {
        // The validity checker becomes non-empty once the first open's check is done; only after
        // that does a second open the same day show the poster.
        waitUntil("the first validity check", () -> !prefs(first).getValidityChecker().isEmpty());
        // A new launcher instance stands for the later open: it leads a logged-in student to the
        // menu, and the menu starts the poster.
        Robolectric.buildActivity(Welcome.class).setup();
        follow(MenuActivity.class);
        return follow(CompetitionPromoActivity.class);
    }

    /** A new student, the poster, Register on a row of the slot list, Continue back to the menu. */
    static MenuActivity registeredForSlot(String name, int row) throws Exception {
        poster(registerNewStudent(name, newMobile())).findViewById(R.id.btn_continue).performClick();
        CompetitionSlotListActivity slots = follow(CompetitionSlotListActivity.class);
        RecyclerView list = slots.findViewById(R.id.recycler_view);
        waitUntil("the slots", () -> list.getAdapter().getItemCount() == 4);
        card(list, row).findViewById(R.id.id_btn_reg).performClick();
        follow(CompetitionRegistrationStatusActivity.class).findViewById(R.id.btnContinue).performClick();
        return follow(MenuActivity.class);
    }

    /** Menu tile dash_competition: the list with the banner of the registered slot. */
    static TeachersAvailableAssessmentList competitionBanner(MenuActivity menu) {
        menu.findViewById(R.id.dash_competition).performClick();
        TeachersAvailableAssessmentList list = follow(TeachersAvailableAssessmentList.class);
        // The banner of the registered slot appears once the list screen has its reply.
        waitUntil("the banner", () -> list.findViewById(R.id.competition_exam_info).getVisibility() == View.VISIBLE);
        return list;
    }

    /** The banner of a slot that has begun: its Start button is shown. */
    static TeachersAvailableAssessmentList startable(MenuActivity menu) {
        TeachersAvailableAssessmentList list = competitionBanner(menu);
        // linear_layout_1 holds Start and is shown only once the slot has begun.
        waitUntil("Start", () -> list.findViewById(R.id.linear_layout_1).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Start on the banner, Submit on the intro and OK once the 180 questions are downloaded: the exam. */
    static CompetitionExamQuestionActivity startExam(TeachersAvailableAssessmentList list) {
        list.findViewById(R.id.btn_start_competition).performClick();
        follow(CompetitionExamIntroActivity.class).findViewById(R.id.submit).performClick();
        // The download dialog has to be confirmed before the exam screen opens.
        waitUntil("the 180 questions", () -> dialogSays("Set of 180 questions downloaded successfully"));
        confirm();
        return follow(CompetitionExamQuestionActivity.class);
    }

    static CompetitionExamFragment page(CompetitionExamQuestionActivity exam, int position) {
        // The pager creates pages as needed; the wait is for the page whose position argument
        // matches and whose view exists.
        waitUntil("page " + position, () -> find(exam, position) != null);
        return find(exam, position);
    }

    private static CompetitionExamFragment find(CompetitionExamQuestionActivity exam, int position) {
        for (Fragment f : exam.getSupportFragmentManager().getFragments()) {
            // Fragments without a view yet are passed over.
            if (f instanceof CompetitionExamFragment && f.getView() != null && f.getArguments().getInt("position") == position) {
                return (CompetitionExamFragment) f;
            }
        }
        return null;
    }

    static int option(String letter) {
        // Any letter other than A, B or C maps to option D.
        return letter.equals("A") ? R.id.ll_optionA : letter.equals("B") ? R.id.ll_optionB
                : letter.equals("C") ? R.id.ll_optionC : R.id.ll_optionD;
    }

    /** A finger put down on a view and lifted. */
    static void tap(View v) {
        // Down and up at the same point 50 ms apart stay within the slop, so this counts as a tap;
        // the times use the uptime clock that MotionEvent expects.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The next screen of that class that the app has started by now, or null. */
    static Intent started(Class<? extends Activity> screen) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents for other screens popped on the way are lost to later calls.
            if (i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    // ---- reading what is left ----

    static Store store() {
        // The server's store is what the tests query for what the app sent, and adjust, as with
        // shiftClock.
        return BackendServer.startDefault().store();
    }

    static AppSharedPreferences prefs(Activity a) {
        return new AppSharedPreferences(a);
    }
}
