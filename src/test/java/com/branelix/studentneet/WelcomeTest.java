/*
 * Runs the Welcome launcher under Robolectric in three cases: a fresh start, a second start after
 * a name has been stored, and a back press during the launch delay. The first two check which
 * screen comes next through the AppHarness helper nextStarted. The first also reads the database
 * schema, and the last checks the start queue.
 */
package com.branelix.studentneet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branelix.studentneet.Activity.LoginOptionsActivity;
import com.branelix.studentneet.Activity.MenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher makes the tables and routes by whether a student is registered. */
public class WelcomeTest extends AppHarness {

    @Test
    public void withoutRegistrationLeadsToLoginOptions() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Opening the same name with mode 0 reaches the database file the activity created, so its
        // schema can be read here.
        SQLiteDatabase db = welcome.openOrCreateDatabase("BraneLixStudentNeet", 0, null);
        // All five tables must exist after setup alone; each sqlite_master count must be exactly
        // 1.
        for (String table : new String[]{"Registration_Details", "Result_History", "Previous_Year_Result_History",
                "HIFIEDULIVEQUESTIONMASTER", "BranelixVideoTutorialMaster"}) {
            Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE name=?", new String[]{table});
            c.moveToFirst();
            assertEquals(table, 1, c.getInt(0));
            c.close();
        }
        nextStarted(LoginOptionsActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withRegistrationLeadsToMenu() {
        Welcome first = Robolectric.buildActivity(Welcome.class).setup().get();
        nextStarted(LoginOptionsActivity.class);
        // The first launch has already made Registration_Details, so this insert has a table, and
        // the second Welcome sees one registered row.
        first.openOrCreateDatabase("BraneLixStudentNeet", 0, null)
                .execSQL("INSERT INTO Registration_Details (Name) VALUES (?)", new Object[]{"Asha"});
        Robolectric.buildActivity(Welcome.class).setup();
        nextStarted(MenuActivity.class);
    }

    @Test
    public void backDuringTheLaunchDelayOpensNoScreenAfterIt() throws Exception {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        // This is a real wall-clock wait past the delay, so that the empty start queue checked
        // next reflects the whole delay.
        Thread.sleep(6_000);                       // past the launch delay (about 4 s)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
