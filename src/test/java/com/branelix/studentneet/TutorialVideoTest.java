/*
 * Checks the tutorial-video flow. Choosing a chapter logs a view on the backend, and choosing a
 * video streams it and saves a copy whose bytes match the backend's media file. A later choice of
 * the same video plays from that copy, and the menu's video counter rises. The local table
 * BranelixVideoTutorialMaster links these steps: its LocalFileLocation column is set once the copy
 * is saved.
 */
package com.branelix.studentneet;

import static com.branelix.studentneet.ExamScreens.count;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Activity.CBSEChapterListActivity;
import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.VideoTutorialActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer;
import backend.Student;

/** The tutorial videos of a chapter; a chosen video plays and is kept on the device. */
public class TutorialVideoTest extends AppHarness {

    @Test
    public void chosenVideoPlaysIsKeptOnTheDeviceAndCounted() throws Exception {
        String mobile = newMobile();
        MenuActivity menu = registerNewStudent("Vikram Das", mobile);
        // The backend record of the student gives the id used to pick this student's entries out
        // of the shared viewer log.
        Student s = BackendServer.startDefault().store().findByMobile(mobile);
        assertEquals("0", ((TextView) menu.findViewById(R.id.video_cnt)).getText().toString());

        CBSEChapterListActivity chapters = chapterList(menu, R.id.study_videos, "11th Std", R.id.subPhysics);
        SQLiteDatabase db = chapters.openOrCreateDatabase("BraneLixStudentNeet", 0, null);
        // The chapters are read only after all four video rows of the subject are stored.
        waitUntil("the subject's video addresses", () -> count(db, "SELECT count(*) FROM BranelixVideoTutorialMaster WHERE SubjectId=21143") == 4);
        RecyclerView list = chapters.findViewById(R.id.recycler_view);
        waitUntil("the chapters listed", () -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.ll_cate).performClick();
        VideoTutorialActivity videos = follow(VideoTutorialActivity.class);
        List<Map<String, String>> logged = BackendServer.startDefault().store().videoViewerLog().stream()
                .filter(l -> s.studentId.equals(l.get("StudentId"))).collect(Collectors.toList());
        // Opening one chapter adds exactly one viewer-log entry for the student.
        assertEquals(1, logged.size());
        assertEquals("431", logged.get(0).get("ChapterId"));

        RecyclerView rows = videos.findViewById(R.id.recycler_view);
        waitUntil("the chapter's videos", () -> rows.getChildCount() == 2);
        String text = screenText(videos);
        // The chapter title comes first, then its two video names. The first argument shows the
        // whole text on failure.
        assertTrue(text, text.startsWith("Units and Measurement\nDimensional Analysis\nErrors and Significant Figures\n"));

        rows.getChildAt(0).performClick();
        VideoView player = videos.findViewById(R.id.video_view);
        ShadowVideoView playing = shadowOf(player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("Dimensional Analysis", ((TextView) videos.findViewById(R.id.video_name)).getText().toString());
        // The first play streams from the backend, before any copy exists.
        assertEquals("https://download.example/media/video-4311.mp4", playing.getVideoURIString());
        assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());
        waitUntil("the video saved", () -> "Video saved on the device".equals(ShadowToast.getTextOfLatestToast()));
        Cursor c = db.rawQuery("SELECT LocalFileLocation FROM BranelixVideoTutorialMaster WHERE LocalFileLocation IS NOT NULL", null);
        // Exactly one row has a saved file: the video just played.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String kept = c.getString(0);
        c.close();
        // The saved file must equal the backend's media file byte for byte.
        assertArrayEquals(Files.readAllBytes(BackendServer.dataDir().resolve("media/tutorial-physics.mp4")),
                Files.readAllBytes(Paths.get(kept)));

        // chosen again, it plays from the device
        rows.getChildAt(0).performClick();
        // Chosen again, the same video gets the local path instead of the stream address.
        assertEquals(kept, playing.getVideoPath());

        videos.findViewById(R.id.btnHome).performClick();
        // One video played raises the menu counter from 0 to 1.
        assertEquals("1", ((TextView) follow(MenuActivity.class).findViewById(R.id.video_cnt)).getText().toString());
    }
}
