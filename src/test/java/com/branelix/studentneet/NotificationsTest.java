/*
 * Checks the two notification paths against the backend test server. The first path is the menu
 * badge and the list opened from the bell, whose rows use a different layout for each kind of
 * notification. The second is a push message, which MyFirebaseMessagingService turns into a single
 * system notification that opens the list.
 */
package com.branelix.studentneet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.NotificationsActivity;
import com.branelix.studentneet.Firebase.MyFirebaseMessagingService;
import com.branelix.studentneet.Utilities.AppSharedPreferences;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

import backend.BackendServer;
import backend.Student;

/** The notifications of the student from the menu's bell, and push messages shown as a system notification. */
public class NotificationsTest extends AppHarness {

    @Test
    public void bellListsTheStudentsNotificationsAndClearsTheBadge() throws Exception {
        String mobile = newMobile();
        MenuActivity menu = registerNewStudent("Meena Iyer", mobile);
        Student s = BackendServer.startDefault().store().findByMobile(mobile);
        TextView badge = menu.findViewById(R.id.notification_count);
        // the licence gate (0 days left) keeps onResume from asking for the count: the menu's own call is made here
        menu.GetNewNotificationCount(s.studentId, s.schoolCode, "0");
        // A new student has three notifications on the server, so the badge turns visible showing
        // 3.
        waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("3"));

        menu.findViewById(R.id.notification).performClick();
        NotificationsActivity screen = follow(NotificationsActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Rows are read by position only once both the adapter and the laid-out children reach
        // three: assessment, image, welcome.
        waitUntil("the notifications", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        View assessment = list.getChildAt(0), image = list.getChildAt(1), welcome = list.getChildAt(2);
        assertTrue(screenText(screen).contains("A new assessment is waiting for you."));
        assertEquals(View.VISIBLE, assessment.findViewById(R.id.btn_new).getVisibility());
        assertEquals(View.VISIBLE, assessment.findViewById(R.id.btn_taketest).getVisibility());
        // The image notification shows its image layout in place of the text layout.
        assertEquals(View.VISIBLE, image.findViewById(R.id.ll_imgview).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.ll_txt_notification).getVisibility());
        assertEquals("ExampleEdu NEET Grand Test: register for a slot now",
                ((TextView) image.findViewById(R.id.tv_notification_title)).getText().toString());
        assertEquals(View.VISIBLE, image.findViewById(R.id.btn_new1).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.btn_taketest).getVisibility());
        // Opening the list stores a new-notification count of 0, and that count is what hides the
        // badge on the next resume.
        assertEquals("0", new AppSharedPreferences(screen).getNewNotificationCount());

        assessment.findViewById(R.id.btn_taketest).performClick();
        nextStarted(TeachersAvailableAssessmentList.class);

        // back on the menu, the badge is gone
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(menu);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void eachPushMessagePostsOneNotificationOnAChannelThatExistsAndOpensTheNotifications() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shown = shadowOf(manager);
        // Three shapes of message: data only, body only, and neither.
        RemoteMessage[] messages = {
                new RemoteMessage("neet-sender", Collections.singletonMap("message", "Grand Test today"), null),
                new RemoteMessage("neet-sender", null, "Your result is ready"),
                new RemoteMessage("neet-sender", null, null)};
        // The text is the body when there is one, else the data map printed as a map, so an empty
        // message shows {}.
        String[] texts = {"{message=Grand Test today}", "Your result is ready", "{}"};
        for (int i = 0; i < messages.length; i++) {
            service.onMessageReceived(messages[i]);
            // Every message uses notification id 1, so the count stays at one and each post
            // replaces the last.
            assertEquals(1, shown.size());
            Notification n = shown.getNotification(1);
            // The channel must be both set on the notification and registered with the manager.
            assertNotNull("the notification's channel", n.getChannelId());
            assertNotNull(manager.getNotificationChannel(n.getChannelId()));
            assertEquals("ExampleEdu NEET 2021 App", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(texts[i], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Firing the content intent must start the notifications screen.
            n.contentIntent.send();
            nextStarted(NotificationsActivity.class);
        }
    }
}
