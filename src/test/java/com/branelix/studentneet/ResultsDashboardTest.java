/*
 * Fills every kind of result history for one student and checks the results dashboard against it.
 * The previous-year history comes from a real paper taken with PreviousYearTest's steps, and the
 * rest from History's direct inserts into the same database. The tests then open the dashboard's
 * five statistics cards, each card's list, a past exam's own score screen, and the comparison
 * tab's bar charts. The second test opens the dashboard before and after inserting, so the cards
 * count whatever the tables hold when the dashboard opens. Opening a list row stores the chosen
 * exam in preferences (eflag, flag, aid, cflag), which the test reads back.
 */
package com.branelix.studentneet;

import static com.branelix.studentneet.ExamScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branelix.studentneet.Activity.ExamEndActivity;
import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.NeetSelfTestScoreMenuActivity;
import com.branelix.studentneet.Activity.PreviousYearQuestionActivity;
import com.branelix.studentneet.Activity.ScoreMenuActivity;
import com.branelix.studentneet.Activity.SubjectReportMenuActivity;
import com.branelix.studentneet.Activity.SubjectResultMenuActivity;
import com.branelix.studentneet.Activity.SubjectTestScoreMenuActivity;
import com.branelix.studentneet.Activity.TeacherAssessmentScoreActivity;
import com.branelix.studentneet.Activity.ViewResultMenuActivity;
import com.branelix.studentneet.Fragment.ExamsComparisonFragment;
import com.branelix.studentneet.Fragment.ExamsStatisticsFragment;
import com.branelix.studentneet.Fragment.ScoreCardFragment;
import com.branelix.studentneet.Fragment.SubjectPhyFragment;
import com.branelix.studentneet.Utilities.MyMarkerView;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The results dashboard (menu tile dash_report), its statistics cards, lists, past scores and comparison charts. */
public class ResultsDashboardTest extends AppHarness {

    /**
     * dd-MM-yyyy, the format History writes into the date columns and the screens show back.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());

    @Test
    public void studentOpensEachKindOfResultAndComparesTests() throws Exception {
        MenuActivity menu = registerNewStudent("Divya Menon", newMobile());
        // The previous-year paper is taken through the app (as PreviousYearTest takes it): 1 right in physics, 1 wrong in chemistry.
        PreviousYearQuestionActivity paper = PreviousYearTest.startPaper(menu);
        PreviousYearTest.answer(paper, 0, true);
        // Page 50 falls in chemistry (pages 45–89), so the paper has one right physics answer and
        // one wrong chemistry answer.
        PreviousYearTest.answer(paper, 50, false);
        ExamEndActivity end = PreviousYearTest.endExam(paper);
        end.findViewById(R.id.btnQuit).performClick();
        follow(ScoreMenuActivity.class);
        // The other kinds: rows put into the history tables as their exam screens write them (see History).
        SQLiteDatabase db = db(menu);
        // Pairs of correct and wrong for subjects 43–46. TEST 1: 30/10, 20/5, 25/5, 20/10.
        History.neet(db, "TEST 1", 30, 10, 20, 5, 25, 5, 20, 10);
        History.neet(db, "TEST 2", 35, 5, 30, 10, 30, 5, 35, 5);
        History.subject(db, "STEST 1", 43, 30, 10);
        History.subject(db, "STEST 2", 44, 20, 15);
        History.assessment(menu, db, 9001, "Weekly Test 1", 6, 3, 1);
        History.chapter(db, "Chapter TEST 1", 7, 2);

        menu.findViewById(R.id.dash_report).performClick();
        ViewResultMenuActivity results = follow(ViewResultMenuActivity.class);
        RecyclerView cards = fragment(results, ExamsStatisticsFragment.class).getView().findViewById(R.id.recycler_view);
        // One card each for NEET, subject, assessment, chapter and previous-year tests, in the
        // order checked below.
        assertEquals(5, cards.getAdapter().getItemCount());
        String[] titles = {"NEET Test Statistics", "Subject Wise Test Statistics", "Assessment Test Statistics",
                "Chapter Wise Test Statistics", "Previous Year Test Statistics"};
        String[] tests = {"2", "2", "1", "1", "1"};
        for (int i = 0; i < 5; i++) {
            View card = card(cards, i);
            assertEquals(titles[i], text(card, R.id.examstiltle));
            assertEquals("Total Tests " + tests[i], text(card, R.id.TotalTest));
        }

        // NEET tests: the list, and a past test opens its own score
        card(cards, 0).findViewById(R.id.viewmore).performClick();
        ListView neet = follow(SelfAssessmentViewResultExamList.class).findViewById(R.id.lv_languages);
        // Marks are right × 4 − wrong: TEST 1 is (30+20+25+20) × 4 − (10+5+5+10) = 380 − 30 = 350,
        // and TEST 2 is 130 × 4 − 25 = 495. TEST 2 is listed first.
        assertEquals("TEST 2|Mark:495/720;TEST 1|Mark:350/720;", listed(neet));
        row(neet, 0).findViewById(R.id.txtView).performClick();
        follow(NeetSelfTestScoreMenuActivity.class);
        // Opening a NEET row stores its exam name under eflag.
        assertEquals("TEST 2", pref(menu, "eflag"));

        // subject tests: per-subject summary → report tabs → a past test's score
        card(cards, 1).findViewById(R.id.viewmore).performClick();
        SubjectResultMenuActivity subjects = follow(SubjectResultMenuActivity.class);
        assertEquals("Total Test 2", text(subjects, R.id.total_test));
        // Only STEST 1 is on subject 43 (physics); STEST 2 is on 44.
        assertEquals("Physics 1", text(subjects, R.id.overall_phy));
        subjects.findViewById(R.id.submit).performClick();
        SubjectReportMenuActivity report = follow(SubjectReportMenuActivity.class);
        RecyclerView physics = fragment(report, SubjectPhyFragment.class).getView().findViewById(R.id.recycler_view);
        View stest = card(physics, 0);
        assertEquals("Exam Date : " + TODAY, text(stest, R.id.tv_assessment));
        // The secured mark is 30 × 4 = 120, with no deduction for STEST 1's 10 wrong answers.
        assertEquals("Secured Mark : 120", text(stest, R.id.tv_ob_mark));
        stest.performClick();
        follow(SubjectTestScoreMenuActivity.class);
        // A subject test row stores its exam name under eflag and its subject id under flag.
        assertEquals("STEST 1|43", pref(menu, "eflag") + "|" + pref(menu, "flag"));

        // teacher's assessments
        card(cards, 2).findViewById(R.id.viewmore).performClick();
        ListView assessments = follow(TeachersAssessmentViewResultExamList.class).findViewById(R.id.lv_languages);
        // 6 right × 4 = 24; the 3 wrong answers are not deducted in this list.
        assertEquals("Weekly Test 1|Mark:24;", listed(assessments));
        row(assessments, 0).findViewById(R.id.txtView).performClick();
        TeacherAssessmentScoreActivity teacher = follow(TeacherAssessmentScoreActivity.class);
        // An assessment row stores its assignment id under aid.
        assertEquals("9001", pref(menu, "aid"));
        assertTrue(screenText(teacher).contains("Weekly Test 1"));

        // chapter tests
        card(cards, 3).findViewById(R.id.viewmore).performClick();
        ListView chapters = follow(ChapterwiseViewResultExamList.class).findViewById(R.id.lv_languages);
        assertEquals(1, chapters.getAdapter().getCount());
        // Chapter marks are 7 × 4 = 28 out of 10 questions × 4 = 40.
        assertEquals("Mark:28/40", text(row(chapters, 0), R.id.txtTotalQuestions));
        row(chapters, 0).findViewById(R.id.txtView).performClick();
        follow(ChapterwiseSelfTestPerformance.class);
        // A chapter row stores the exam name under eflag and the chapter id 431 under cflag.
        assertEquals("Chapter TEST 1|431", pref(menu, "eflag") + "|" + pref(menu, "cflag"));

        // previous-year papers: the paper taken above, and its own score card
        card(cards, 4).findViewById(R.id.viewmore).performClick();
        ListView years = follow(PreviousYearResultExamList.class).findViewById(R.id.lv_languages);
        // The paper taken above scores 1 × 4 − 1 = 3 out of 180 × 4 = 720.
        assertEquals("Pre Yr Question 2021 - Test 1|Mark:3 / 720;", listed(years));
        row(years, 0).findViewById(R.id.txtView).performClick();
        View score = fragment(follow(ScoreMenuActivity.class), ScoreCardFragment.class).getView();
        assertEquals("1|1", text(score, R.id.txt_phy_correct) + "|" + text(score, R.id.txt_che_Incorrect));

        // comparisons: the last subject tests with their marks, and the two bar charts
        ((ViewPager) results.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View compare = fragment(results, ExamsComparisonFragment.class).getView();
        String last = text(compare, R.id.textexma1) + ";" + text(compare, R.id.textexma2);
        // The latest subject tests show marks before deductions: physics STEST 1 at 30 × 4 = 120
        // and chemistry STEST 2 at 20 × 4 = 80, each out of 45 × 4 = 180.
        assertTrue(last, last.contains("Physics ( " + TODAY + " ) 120 / 180") && last.contains("Chemistry ( " + TODAY + " ) 80 / 180"));
        BarChart neetChart = compare.findViewById(R.id.chart1);
        // Bars are right × 4 per NEET test. Biology adds subjects 45 and 46: TEST 1 (25+20) × 4 =
        // 180 and TEST 2 (30+35) × 4 = 260. Physics is 30 × 4 = 120 and 35 × 4 = 140.
        assertEquals("PHYSICS=[120, 140] CHEMISTRY=[80, 120] BIOLOGY=[180, 260] ", bars(neetChart));
        BarChart subjectChart = compare.findViewById(R.id.chart2);
        // Only the start is checked: the first set holds the two subject tests' 80 and 120, and
        // the second is all zero.
        assertTrue(bars(subjectChart), bars(subjectChart).startsWith("Exam 1=[0, 0, 80, 120] Exam 2=[0, 0, 0, 0] "));
        touchAndSeeMarker(neetChart);
        touchAndSeeMarker(subjectChart);
    }

    @Test
    public void statisticsCardsAddUpEachKindAndEmptyListsSaySo() throws Exception {
        MenuActivity menu = registerNewStudent("Arun Pillai", newMobile());
        // no exam taken: every card counts nothing, and every list says so
        menu.findViewById(R.id.dash_report).performClick();
        RecyclerView cards = statistics(follow(ViewResultMenuActivity.class));
        // With no history, every card shows zero counts and a 0 % ring.
        for (int i = 0; i < 5; i++) assertEquals("Total Tests 0|# Correct 0|# Wrong 0|# Skipped 0|0", numbers(cards, i));
        // The subject card has no list entry: it opens SubjectResultMenuActivity, which shows a
        // zero total instead of a dialog.
        Class<?>[] lists = {SelfAssessmentViewResultExamList.class, null, TeachersAssessmentViewResultExamList.class,
                ChapterwiseViewResultExamList.class, PreviousYearResultExamList.class};
        for (int i = 0; i < 5; i++) {
            card(cards, i).findViewById(R.id.viewmore).performClick();
            if (lists[i] == null) {
                assertEquals("Total Test 0", text(follow(SubjectResultMenuActivity.class), R.id.total_test));
                continue;
            }
            follow(lists[i].asSubclass(Activity.class));
            // An empty list opens a "No Exam List!!" dialog, which is confirmed before the next
            // card is tried.
            assertTrue(dialogSays("No Exam List!!"));
            confirm();
        }

        // Rows as the exam screens write them (see History); ExamEndActivity's for the previous-year papers.
        SQLiteDatabase db = db(menu);
        History.neet(db, "TEST 1", 30, 10, 20, 5, 25, 5, 20, 10);
        History.neet(db, "TEST 2", 35, 5, 30, 10, 30, 5, 35, 5);
        History.subject(db, "STEST 1", 43, 30, 10);
        History.subject(db, "STEST 2", 44, 20, 15);
        History.subject(db, "STEST 3", 43, 40, 2);
        History.assessment(menu, db, 9001, "Weekly Test 1", 6, 3, 1);
        History.assessment(menu, db, 9002, "Weekly Test 2", 2, 4, 3);
        History.chapter(db, "Chapter TEST 1", 7, 2);
        History.chapter(db, "Chapter TEST 2", 4, 5);
        History.previousYear(db, "2021 - Test 1", "2021", 30, 10, 20, 5, 60, 10);
        History.previousYear(db, "2020 - Test 2", "2020", 10, 5, 10, 5, 20, 10);

        menu.findViewById(R.id.dash_report).performClick();
        cards = statistics(follow(ViewResultMenuActivity.class));
        // NEET: 180 questions a test, % of 720 by 4 marks a right answer: (225×4/2)/720 = 62.5 %
        assertEquals("Total Tests 2|# Correct 225|# Wrong 55|# Skipped 80|62", numbers(cards, 0));
        // subject: 45 questions a test, of 180: (90×4/3)/180 = 66.67 %
        assertEquals("Total Tests 3|# Correct 90|# Wrong 27|# Skipped 18|66", numbers(cards, 1));
        // assessment: the stored skipped count, of 4 marks a question: 32/76 = 42.1 %
        assertEquals("Total Tests 2|# Correct 8|# Wrong 7|# Skipped 4|42", numbers(cards, 2));
        // chapter: 10 questions a test, of 40: (11×4/2)/40 = 55 %
        assertEquals("Total Tests 2|# Correct 11|# Wrong 7|# Skipped 2|55", numbers(cards, 3));
        // previous year: as NEET: (150×4/2)/720 = 41.67 %
        assertEquals("Total Tests 2|# Correct 150|# Wrong 45|# Skipped 165|41", numbers(cards, 4));
    }

    @Test
    public void subjectComparisonShowsTheLatestFourTestsNewestFirst() throws Exception {
        MenuActivity menu = registerNewStudent("Meera Iyer", newMobile());
        SQLiteDatabase db = db(menu);
        // Five physics tests on days 01 to 05, with 5 + day right and none wrong, so their marks
        // run 24, 28, 32, 36 and 40.
        for (int day = 1; day <= 5; day++) History.subject(db, "STEST " + day, 43, 5 + day, 0, "0" + day + "-06-2025");
        menu.findViewById(R.id.dash_report).performClick();
        ViewResultMenuActivity results = follow(ViewResultMenuActivity.class);
        ((ViewPager) results.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        BarChart chart = fragment(results, ExamsComparisonFragment.class).getView().findViewById(R.id.chart2);
        // Only the four newest appear, latest first: day 5 gives 10 × 4 = 40 down to day 2 at 7 ×
        // 4 = 28, and the day-1 test drops out. Each set has a single non-zero bar.
        assertEquals("Exam 1=[0, 0, 0, 40] Exam 2=[0, 0, 0, 36] Exam 3=[0, 0, 0, 32] Exam 4=[0, 0, 0, 28] ", bars(chart));
    }

    private static RecyclerView statistics(ViewResultMenuActivity results) {
        return fragment(results, ExamsStatisticsFragment.class).getView().findViewById(R.id.recycler_view);
    }

    /** Card i's tests, correct, wrong, skipped and the percentage its ring settles on. */
    private static String numbers(RecyclerView cards, int i) {
        View card = card(cards, i);
        CircleProgressBar ring = card.findViewById(R.id.custom_progress_overview);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the ring's first animation frames
        // The ring's progress is read as a whole percent after those frames, the value the card
        // settles on.
        return text(card, R.id.TotalTest) + "|" + text(card, R.id.overall_correct_ans) + "|"
                + text(card, R.id.overall_wrong) + "|" + text(card, R.id.overall_skipped) + "|"
                + ring.getProgress();
    }

    /** A tap on a bar highlights it, and MyMarkerView shows that bar's value. */
    private static void touchAndSeeMarker(BarChart chart) {
        // A zero width means the chart was never laid out, so touch coordinates would miss it.
        assertTrue("the chart is laid out", chart.getWidth() > 0);
        float x = chart.getWidth() * 0.3f, y = chart.getHeight() * 0.6f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap, which the chart turns into a
        // bar highlight.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Highlight[] touched = chart.getHighlighted();
        assertTrue("a bar is selected", touched != null && touched.length == 1);
        TextView marker = ((MyMarkerView) chart.getMarker()).findViewById(R.id.tvContent);
        // The marker prints the highlighted bar's value with its fraction dropped.
        assertEquals(String.valueOf((int) touched[0].getY()), marker.getText().toString());
    }

    // ---- what the screens show ----

    static View row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row, so rows off screen can be read.
        // Clicks on its views reach the listeners the adapter attached.
        return list.getAdapter().getView(i, null, list);
    }

    static String listed(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View r = row(list, i);
            // Each row gives name|marks, and rows are separated by ";".
            sb.append(text(r, R.id.txtExamName)).append('|').append(text(r, R.id.txtTotalQuestions)).append(';');
        }
        return sb.toString();
    }

    /** Each data set's label and its bar values, sorted. */
    static String bars(BarChart chart) {
        StringBuilder sb = new StringBuilder();
        for (BarDataSet set : chart.getData().getDataSets()) {
            List<Integer> values = new ArrayList<>();
            for (BarEntry e : set.getEntries()) values.add((int) e.getY());
            // Values are sorted so the check does not depend on the order in which exams are
            // plotted. List.toString prints them as "[a, b]".
            values.sort(null);
            sb.append(set.getLabel()).append('=').append(values).append(' ');
        }
        return sb.toString();
    }

    /**
     * Rows put in place exactly as the exam screens write them (same statements, same date format): Result_History as
     * SelfAssessmentNeetExamView's upload does, Subjectwise_Result_History as SubjectwiseAssessmentExamView's,
     * Assignment_Master/Assignment_Type as TeachersAvailableAssessmentList's download and Assignment_Result_Master/
     * Assignment_Result_History as TeachersAssessmentExamView's answers and upload, Chapterwise_Result_History as
     * ChapterExamsActivity's submit; one row per subject/category/sub-category of an exam.
     */
    static final class History {
        /** A NEET self-test: correct and wrong per subject 43, 44, 45, 46 (45 questions each). */
        static void neet(SQLiteDatabase sql, String ExamName, int... cw) {
            // Subject ids 43–46. A subject's category is id × 10 + 1 and its sub-category id × 100
            // + 11, so 43 gives 431 and 4311.
            int[] subjects = {43, 44, 45, 46};
            for (int i = 0; i < 4; i++) {
                // cw holds eight values, two per subject. Skip is 45 − (correct + wrong), e.g. 30
                // and 10 leave 5.
                int correct = cw[2 * i], wrong = cw[2 * i + 1], skip = 45 - (correct + wrong);
                sql.execSQL("insert into Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate) values('"+ ExamName +"',"+ subjects[i] +","+ (subjects[i] * 10 + 1) +","+ (subjects[i] * 100 + 11) +","+ 45 +","+ correct +","+ wrong +","+ skip +",'"+ TODAY +"')");
            }
        }

        /** A subject test of 45 questions, taken today. */
        static void subject(SQLiteDatabase sql, String ExamName, int subject, int correct, int wrong) {
            // Uses TODAY, so the dashboard shows these tests with the current date.
            subject(sql, ExamName, subject, correct, wrong, TODAY);
        }

        /** A subject test of 45 questions, taken on the given day (dd-MM-yyyy). */
        static void subject(SQLiteDatabase sql, String ExamName, int subject, int correct, int wrong, String day) {
            // For example, 30 right and 10 wrong leave 45 − 40 = 5 skipped.
            int skip = 45 - (correct + wrong);
            sql.execSQL("insert into Subjectwise_Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate) values('" + ExamName + "'," + subject + "," + (subject * 10 + 1) + "," + (subject * 100 + 11) + "," + 45 + "," + correct + "," + wrong + "," + skip + ",'" + day + "')");
        }

        /** A teacher's physics assessment of correct+wrong+skip questions of 4 marks, the answered ones in Assignment_Result_Master. */
        static void assessment(Activity app, SQLiteDatabase sql, int assignmentid, String ExamName, int correct, int wrong, int skip) {
            // For example, 6 + 3 + 1 = 10 questions, giving Assignment_Marks of 10 × 4 = 40.
            int questions = correct + wrong + skip;
            sql.execSQL("insert into Assignment_Master(Assign_Id,AssignmentName,Assignment_Date,Assignment_Marks," +
                    "Total_Of_Questions,AssignBy,Subject_Id,Subject_Name,Flag) values(?,?,?,?,?,?,?,?,0)",
                    new Object[]{assignmentid, ExamName, TODAY, String.valueOf(questions * 4), String.valueOf(questions), "R. Iyer", "43", "Physics"});
            sql.execSQL("insert into Assignment_Type(Assign_Id,AssignmentName,Assessment_type) values(?,?,?)",
                    new Object[]{assignmentid, ExamName, "1"});
            // The controller is opened before the per-question inserts and closed after them.
            DBController controller = new DBController(app);
            controller.open();
            // One result row per answered question. The first `correct` of them pick "A", matching
            // the right "A", and are flagged "1"; the rest pick "B" and are flagged "0". Skipped
            // questions get no row.
            for (int q = 1; q <= correct + wrong; q++) {
                controller.insertResultRecordAssignment(43, q, 43110 + q, "A", q <= correct ? "A" : "B", String.valueOf(assignmentid),
                        q <= correct ? "1" : "0", TODAY, 4, 431, 4311);
            }
            controller.close();
            // The summary row carries the same counts as the per-question rows, with the name
            // bound as a parameter.
            sql.execSQL("insert into Assignment_Result_History(Assignment_Id,Assignment_Name,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,Assignment_Date) values('" + assignmentid + "',?," + 43 + "," + 431 + "," + 4311 + "," + questions + "," + correct + "," + wrong + "," + skip + ",'" + TODAY + "')", new Object[]{ExamName});
        }

        /** A previous-year paper: correct, wrong for PHYSICS 123 (45), CHEMISTRY 124 (45), BIOLOGY 125 (90), as ExamEndActivity's Quit. */
        static void previousYear(SQLiteDatabase sql, String ExamName, String selectedYearId, int... cw) {
            // cw holds six values: correct and wrong for physics, chemistry and biology in that
            // order.
            int[] subjects = {123, 124, 125};
            int[] questions = {45, 45, 90};
            for (int i = 0; i < 3; i++) {
                int SubjectId = subjects[i], NoOfQuestion = questions[i], TotalCorrentQuestion = cw[2 * i], wrongmarks = cw[2 * i + 1];
                // For example, biology with 60 right and 10 wrong leaves 90 − 70 = 20 skipped.
                long skipquestion = NoOfQuestion - (wrongmarks + TotalCorrentQuestion);
                sql.execSQL("insert into Previous_Year_Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate,YearId) values(?," + SubjectId + ",0,0,"+NoOfQuestion+"," + TotalCorrentQuestion + "," + wrongmarks + "," + skipquestion + ",?,?)",
                        new Object[]{ExamName, TODAY, selectedYearId});
            }
        }

        /** A chapter test of 10 questions of chapter 431 (physics). */
        static void chapter(SQLiteDatabase sql, String ExamName, int correct, int wrong) {
            // Skip is 10 − (correct + wrong), e.g. 7 and 2 leave 1.
            sql.execSQL("insert into Chapterwise_Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate) values(?,?,?,?,?,?,?,?,?)",
                    new Object[]{ExamName, 43, 431, 4311, 10, correct, wrong, 10 - (correct + wrong), TODAY});
        }
    }
}
