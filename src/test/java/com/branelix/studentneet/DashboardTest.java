/*
 * Drives the dashboard against the in-process backend through the AppHarness helpers, checking how
 * the validity label, counters, prompts and follow-on screens react to the trial state, the
 * licence key, the network and the listed store version. Each test registers a fresh student and
 * then takes the screens the app started, in order, with nextStarted and follow. The backend store
 * is one shared default instance. So a value a test changes there is either restored in a finally
 * block or changed only on that test's own student.
 */
package com.branelix.studentneet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.branelix.studentneet.Activity.CompetitionPromoActivity;
import com.branelix.studentneet.Activity.DailyPromoActivity;
import com.branelix.studentneet.Activity.LogOutActivity;
import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.NoInternetActivity;
import com.branelix.studentneet.Activity.PackageInfoDailyPromoActivity;
import com.branelix.studentneet.Activity.PurchaseActivity;
import com.branelix.studentneet.Activity.WrongKeyValActivity;
import com.branelix.studentneet.Utilities.AppSharedPreferences;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import backend.BackendServer;
import backend.Store;
import backend.Student;

/** The dashboard and the validity gate in front of it. */
public class DashboardTest extends AppHarness {

    /**
     * Key under which the store version is kept; the first test overrides it and puts the earlier
     * value back.
     */
    private static final String PACKAGE = "com.branelix.studentneet";

    @Test
    public void registeredStudentSeesDashboardAndIsSentToPurchase() throws Exception {
        // startDefault gives the shared server, so the version set below would reach other tests
        // unless restored in the finally block.
        Store store = BackendServer.startDefault().store();
        String listed = store.storeVersion(PACKAGE);
        // With this listed version the menu raises the update prompt awaited further down.
        store.setStoreVersion(PACKAGE, "13.3.0");
        try {
            MenuActivity menu = registerNewStudent("Meena Raj", newMobile());
            // A new student has no trial days left, so the menu starts the purchase screen; the
            // label checked next says the same.
            nextStarted(PurchaseActivity.class);
            TextView validity = menu.findViewById(R.id.txtValidity);
            // The label is filled only after the validity check answers, hence the wait instead of
            // a direct read.
            waitUntil("the validity label", () -> validity.getText().toString().equals("NEET free trial period has expired"));
            assertEquals("Hello , Meena Raj", ((TextView) menu.findViewById(R.id.std_name)).getText().toString());
            // A new student has no tests or videos yet, so every counter reads zero.
            for (int id : new int[]{R.id.txt_neet_cnt, R.id.txt_subject_cnt, R.id.txt_chapter_cnt, R.id.txt_prac_subject_cnt,
                    R.id.txt_prac_chapter_cnt, R.id.video_cnt}) {
                assertEquals("0", ((TextView) menu.findViewById(id)).getText().toString());
            }
            waitUntil("the update prompt", () -> dialogText().contains("Update Available"));

            // Back from the menu opens the exit confirmation; cancelling finishes that
            // confirmation screen.
            menu.onBackPressed();
            LogOutActivity exit = follow(LogOutActivity.class);
            exit.findViewById(R.id.cancel).performClick();
            assertTrue(exit.isFinishing());
        } finally {
            // Restores the listed version even when an assertion above fails.
            store.setStoreVersion(PACKAGE, listed);
        }
    }

    @Test
    public void laterOpensOfTheDayShowPosterRefuseUnknownKeyAndNeedNetwork() throws Exception {
        MenuActivity first = registerNewStudent("Arun Das", newMobile());
        // Both purchase starts after registration are taken from the queue, so the checks below
        // see only screens started later.
        nextStarted(PurchaseActivity.class);
        nextStarted(PurchaseActivity.class);

        // checked today already, still 0 days left: checked again, and the competition poster is offered
        Robolectric.buildActivity(Welcome.class).setup();
        // Welcome sends a registered student straight to the menu.
        follow(MenuActivity.class);
        nextStarted(CompetitionPromoActivity.class);

        // a key that the licence server does not know
        try (SQLiteDatabase db = first.openOrCreateDatabase("BraneLixStudentNeet", 0, null)) {
            db.execSQL("UPDATE Registration_Details SET KeyVal=?", new Object[]{"0000000000000000"});
        }
        // A fresh menu runs the validity check again with the changed key; that starts the
        // wrong-key screen and sets the label.
        MenuActivity menu = open(MenuActivity.class, null);
        nextStarted(WrongKeyValActivity.class);
        assertEquals("Invalid User", ((TextView) menu.findViewById(R.id.txtValidity)).getText().toString());

        // Removing the active network makes the menu see no connection, so it starts the
        // no-internet screen and finishes itself.
        ConnectivityManager network = (ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        MenuActivity offline = open(MenuActivity.class, null);
        nextStarted(NoInternetActivity.class);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void fewTrialDaysLeftShowDailyPromoBadgeAndRegisterPushToken() throws Exception {
        String mobile = newMobile();
        MenuActivity first = registerNewStudent("Divya Nair", mobile);
        nextStarted(PurchaseActivity.class);
        nextStarted(PurchaseActivity.class);
        Store store = BackendServer.startDefault().store();
        Student student = store.findByMobile(mobile);
        // Done under the store's lock because the record is shared with the running server.
        synchronized (store) {
            student.fcmKey = null; // as when sign-in was tapped before the push token arrived
        }

        // days left that only a test can store: the licence server never grants any
        AppSharedPreferences prefs = new AppSharedPreferences(first);
        // With days left stored and the checker set to today's day of the year, the menu uses the
        // stored value instead of asking again, so the label reads "3 Days Left" and the daily
        // promo opens.
        prefs.setDaysLeft("3");
        prefs.setValidityChecker(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
        MenuActivity menu = open(MenuActivity.class, null);
        assertEquals("3 Days Left", ((TextView) menu.findViewById(R.id.txtValidity)).getText().toString());
        DailyPromoActivity promo = follow(DailyPromoActivity.class);
        assertTrue(screenText(promo).contains("You have 3 days left over for your trial period."));

        // Counts what the badge should show: entries whose school code and student id are each
        // either "*" or this student's own value, since the pattern "\\*|X" matches a literal
        // asterisk or X.
        int unread = 0;
        for (JsonElement e : store.data("notifications.json").getAsJsonArray()) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("SchoolCode").getAsString().matches("\\*|" + student.schoolCode)
                    && n.get("StudentId").getAsString().matches("\\*|" + student.studentId)) unread++;
        }
        TextView badge = menu.findViewById(R.id.notification_count);
        String expected = String.valueOf(unread);
        // The badge is filled asynchronously, so the test waits for both its visibility and its
        // count.
        waitUntil("the notification badge", () -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals(expected));
        // The status turns "1" once the app has sent the token; the server record then holds the
        // token Firebase hands out, replacing the null set above.
        waitUntil("the push token registered", () -> "1".equals(prefs.getFCMKeyStatus()));
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), student.fcmKey);

        // Submitting the daily promo leads to the package offer screen with its prices.
        promo.findViewById(R.id.submit).performClick();
        PackageInfoDailyPromoActivity offer = follow(PackageInfoDailyPromoActivity.class);
        assertTrue(screenText(offer).contains("Subscribe Our Package \u20B9 1999 \u20B9 999"));
    }
}
