/*
 * Walks the feedback flow from the menu: an empty list, the form refusing a submission without a
 * reason, then a submission that the server keeps and the list shows on return. Server-side checks
 * read the shared store's feedback and keep only this test's student, so feedback sent by other
 * tests does not change the counts.
 */
package com.branelix.studentneet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Activity.FeedbackListActivity;
import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.StudentFeedBackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer;
import backend.Student;

/** A student's feedback from the menu, kept by the server and listed afterwards. */
public class FeedbackTest extends AppHarness {

    @Test
    public void studentSendsFeedbackAndSeesItInTheList() throws Exception {
        String mobile = newMobile();
        MenuActivity menu = registerNewStudent("Karthik Raja", mobile);
        Student s = BackendServer.startDefault().store().findByMobile(mobile);
        menu.findViewById(R.id.dash_feedback).performClick();
        FeedbackListActivity list = follow(FeedbackListActivity.class);
        // The list loads asynchronously; with no feedback yet it shows the no-record view.
        waitUntil("the empty list", () -> list.findViewById(R.id.no_record).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.btn_addfeedback).performClick();
        StudentFeedBackActivity form = follow(StudentFeedBackActivity.class);
        Spinner reasons = form.findViewById(R.id.spn_feedback_reason);
        // Reasons arrive after the form opens, so the test waits for all six entries before
        // choosing one.
        waitUntil("the reasons", () -> reasons.getCount() == 6);
        ((EditText) form.findViewById(R.id.txtComments)).setText("Chemistry questions stop at 20 of 45");
        form.findViewById(R.id.submit).performClick();
        // Without a reason the form only shows a toast, and the empty server list confirms nothing
        // was sent.
        assertEquals("Please select Reason", ShadowToast.getTextOfLatestToast());
        assertTrue(mine(s).isEmpty());

        // Position 2 is the reason the server is then expected to keep, "Questions do not
        // download".
        reasons.setSelection(2);
        waitUntil("the reason chosen", () -> reasons.getSelectedItemPosition() == 2);
        form.findViewById(R.id.submit).performClick();
        // A successful submit returns to the menu with a toast naming the reason.
        MenuActivity back = follow(MenuActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("We have received your complaint about Questions do not download."));
        List<Map<String, String>> kept = mine(s);
        assertEquals(1, kept.size());
        assertEquals("Questions do not download", kept.get(0).get("Reason"));
        assertEquals("Chemistry questions stop at 20 of 45", kept.get(0).get("Comments"));
        assertEquals("Karthik Raja", kept.get(0).get("Student_Name"));

        back.findViewById(R.id.dash_feedback).performClick();
        FeedbackListActivity again = follow(FeedbackListActivity.class);
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        // This student has sent exactly one feedback, so the list must show one row.
        waitUntil("the feedback listed", () -> rows.getChildCount() == 1);
        String text = screenText(again);
        // Passing the screen text as the message shows what was on screen when the check fails.
        assertTrue(text, text.contains("Questions do not download\n") && text.contains("Chemistry questions stop at 20 of 45\n"));
    }

    private static List<Map<String, String>> mine(Student s) {
        // Filters the shared store's feedback by Student_Id, so other tests' entries are ignored.
        return BackendServer.startDefault().store().feedback().stream()
                .filter(f -> s.studentId.equals(f.get("Student_Id"))).collect(Collectors.toList());
    }
}
