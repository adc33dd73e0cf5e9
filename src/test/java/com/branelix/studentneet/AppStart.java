/*
 * Drives the launcher once and prints what it shows and where it leads. After printing Welcome, it
 * checks the started-activity queue for up to 30 seconds, running the main looper between checks.
 * The first intent found opens as MenuActivity when it targets that class and as
 * LoginOptionsActivity otherwise, and that screen's text is printed too.
 */
package com.branelix.studentneet;

import android.app.Activity;
import android.content.Intent;

import com.branelix.studentneet.Activity.LoginOptionsActivity;
import com.branelix.studentneet.Activity.MenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: launches the launcher screen under Robolectric with the backend replacement running,
 * prints what it shows and the screen it leads to (README: mvn -q test -Dtest=AppStart).
 */
public class AppStart extends AppHarness {

    @Test
    public void launch() {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        print(welcome);
        Intent next = null;
        long end = System.currentTimeMillis() + 30_000;
        while (next == null && System.currentTimeMillis() < end) {
            // With a condition that is true at once, waitUntil skips its loop. It only runs the
            // main looper's due work, without sleeping, advancing the clock or checking for
            // crashes.
            waitUntil("a moment", () -> true);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("Welcome leads nowhere");
            return;
        }
        // This reads the first started intent of any class, unlike follow, which waits for one
        // class.
        String to = next.getComponent().getClassName();
        System.out.println("Welcome leads to " + to);
        print(to.equals(MenuActivity.class.getName())
                ? open(MenuActivity.class, next) : open(LoginOptionsActivity.class, next));
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " shows:");
        String text = screenText(screen).trim();
        System.out.println(text.isEmpty() ? "(no text: the launch image)" : text);
    }
}
