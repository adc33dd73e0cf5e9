/*
 * Registers a student, opens the profile from the menu's picture, and checks that the profile
 * screen's text holds each registered detail and a zero-day count.
 */
package com.branelix.studentneet;

import static org.junit.Assert.assertTrue;

import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.StudentProfileActivity;

import org.junit.Test;

/** The student's profile from the menu's picture. */
public class ProfileTest extends AppHarness {

    @Test
    public void profileShowsTheRegisteredStudent() throws Exception {
        String mobile = newMobile();
        MenuActivity menu = registerNewStudent("Divya Nair", mobile);
        menu.findViewById(R.id.student_pic).performClick();
        String text = screenText(follow(StudentProfileActivity.class));
        for (String shown : new String[] {"Divya Nair", mobile, "divya.nair@mail.example", "Green Valley School", "0 Days"}) {
            // Appending "\n" makes each value end a line, so a longer value that merely starts
            // with it would not match. The failure message prints the whole screen text.
            assertTrue(text, text.contains(shown + "\n"));
        }
    }
}
