/*
 * Covers registration and login by mobile number and OTP, and the form checks that refuse bad
 * input, using the AppHarness helpers against the in-process backend. Each test takes a fresh
 * number from newMobile, so registrations made by other tests do not collide with it.
 */
package com.branelix.studentneet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;

import com.branelix.studentneet.Activity.LoginOptionsActivity;
import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.OtpActivity;
import com.branelix.studentneet.Fragment.ExistingUserLoginFragment;
import com.branelix.studentneet.Fragment.NewUserLoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Registration and login by mobile number and OTP. */
public class LoginTest extends AppHarness {

    @Test
    public void newStudentRegistersWithOtpAndReachesDashboard() throws Exception {
        String mobile = newMobile();
        MenuActivity menu = registerNewStudent("Asha Kumar", mobile);
        // After registration the local registration table holds exactly one row, with the name
        // entered and the licence key the server issued for that mobile.
        Cursor c = menu.openOrCreateDatabase("BraneLixStudentNeet", 0, null)
                .rawQuery("SELECT Name, KeyVal, Student_Id FROM Registration_Details", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Asha Kumar", c.getString(0));
        assertEquals(backend.BackendServer.startDefault().store().findByMobile(mobile).keyVal, c.getString(1));
        c.close();
    }

    @Test
    public void existingStudentLogsInAgainWithANewOtp() throws Exception {
        String mobile = newMobile();
        registerNewStudent("Ravi Shankar", mobile);
        // The number is already registered, so the existing-user form is used this time.
        LoginOptionsActivity login = open(LoginOptionsActivity.class, null);
        android.view.View form = fragment(login, ExistingUserLoginFragment.class).getView();
        ((EditText) form.findViewById(R.id.phone_ed)).setText(mobile);
        form.findViewById(R.id.btnsignup).performClick();
        // enterOtp carries the OTP step through for this number.
        enterOtp(mobile);
    }

    @Test
    public void unknownMobileAndWrongOtpAreRefused() throws Exception {
        // A fresh number was never registered, so the server refuses it and the app says so in a
        // toast.
        LoginOptionsActivity login = open(LoginOptionsActivity.class, null);
        android.view.View form = fragment(login, ExistingUserLoginFragment.class).getView();
        ((EditText) form.findViewById(R.id.phone_ed)).setText(newMobile());
        form.findViewById(R.id.btnsignup).performClick();
        // The toast appears only after the server answers, so the test waits for any toast first.
        waitUntil("the answer", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not registered"));

        String mobile = newMobile();
        // Storing the number in preferences lets the OTP screen open for it directly; the typed
        // code is then refused with the invalid-OTP toast.
        new com.branelix.studentneet.Utilities.AppSharedPreferences(login).setRegMobileNo(mobile);
        OtpActivity otp = open(OtpActivity.class, null);
        ((EditText) otp.findViewById(R.id.otp)).setText("0000");
        otp.findViewById(R.id.btnsignin).performClick();
        waitUntil("the answer", () -> "Invalid OTP Number".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signUpWithoutPreparationMethodsListedAsksToSelectOne() throws Exception {
        // serve makes the preparation-methods endpoint throw, so the form has no method to choose;
        // the override is closed when the block ends, even on failure.
        try (AutoCloseable failing = serve("NeetAppPreparationmethods", r -> { throw new IllegalStateException(); })) {
            android.view.View form = signUpForm("Asha Menon", newMobile());
            form.findViewById(R.id.btnsignup).performClick();
            // With no method to pick, signing up stops at the form with this toast.
            assertEquals("Please select Preparing Method !!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shortMobileIsRefusedByTheForm() {
        // With no student registered in this test, Welcome leads to the login options.
        Robolectric.buildActivity(Welcome.class).setup();
        LoginOptionsActivity login = follow(LoginOptionsActivity.class);
        android.view.View form = fragment(login, NewUserLoginFragment.class).getView();
        ((EditText) form.findViewById(R.id.studnetName)).setText("Asha");
        EditText phone = form.findViewById(R.id.phone_ed);
        // Five digits fail the form's ten-digit rule, and the error is set on the phone field
        // itself.
        phone.setText("98765");
        form.findViewById(R.id.btnsignup).performClick();
        assertEquals("This field is required 10 Digits", String.valueOf(phone.getError()));
    }
}
