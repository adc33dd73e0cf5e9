/*
 * Registers a new student, opens the notes tile for 11th Std physics under CBSE, and checks the
 * first chapter's notes: one numbered tab and one pager page per note, each showing its position
 * and markup. Resuming the menu must then show the viewed count. A second listing, for 12th Std
 * zoology under the TN State Board, must show only that class's chapters. The expected names and
 * markup are those the test server serves.
 */
package com.branelix.studentneet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.branelix.studentneet.Activity.CBSEChapterListActivity;
import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.NotesActivity;
import com.branelix.studentneet.Fragment.NotesFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/** A chapter's notes, one numbered tab and page per note, counted on the menu. */
public class ChapterNotesTest extends AppHarness {

    @Test
    public void chapterNotesShowOneTabAndPagePerNoteAndAreCounted() throws Exception {
        MenuActivity menu = registerNewStudent("Farah Khan", newMobile());
        TextView viewed = menu.findViewById(R.id.notes_cnt);
        // A new student's count reads "00", while the count after one chapter reads "1" below.
        assertEquals("00", viewed.getText().toString());

        CBSEChapterListActivity list = chapterList(menu, R.id.study_notes, "11th Std", R.id.subPhysics);
        RecyclerView chapters = list.findViewById(R.id.recycler_view);
        // Waiting for exactly two rows also checks that both chapters arrived.
        waitUntil("the chapters listed", () -> chapters.getChildCount() == 2);
        assertTrue(screenText(list).contains("Units and Measurement\n") && screenText(list).contains("Laws of Motion\n"));
        chapters.getChildAt(0).findViewById(R.id.ll_cate).performClick();
        NotesActivity notes = follow(NotesActivity.class);
        TabLayout tabs = notes.findViewById(R.id.tabLayout);
        ViewPager pages = notes.findViewById(R.id.viewPager);
        // The wait takes the pager's adapter being set as the sign that the notes have loaded.
        waitUntil("the notes of the chapter", () -> pages.getAdapter() != null);
        assertEquals(2, tabs.getTabCount());
        assertEquals("1", tabs.getTabAt(0).getText().toString());
        assertEquals("2", tabs.getTabAt(1).getText().toString());
        assertEquals(2, pages.getAdapter().getCount());
        // startsWith lets the note's markup go on past the expected prefix.
        assertPage(notes, "1/2", "<h3>Units and Measurement</h3><p>A physical quantity is a number times a unit.");

        tabs.getTabAt(1).select();
        waitUntil("the second page", () -> pages.getCurrentItem() == 1);
        assertPage(notes, "2/2", "<h3>Errors and significant figures</h3>");

        // callActivityOnResume runs the menu's onResume while NotesActivity stays open. One
        // chapter of two notes has been opened, and the count reads 1.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(menu);
        assertEquals("1", viewed.getText().toString());

        // the other board and class list their own chapters alone
        CBSEChapterListActivity zoology = chapterList(menu, R.id.study_notes, "TN State Board", "12th Std", R.id.subZoology);
        RecyclerView rows = zoology.findViewById(R.id.recycler_view);
        // Row count and names are checked together in each round, so the wait ends only when the
        // new listing has replaced the earlier one.
        waitUntil("the class-12 zoology chapters", () -> rows.getChildCount() == 2
                && screenText(zoology).contains("Human Reproduction\n") && screenText(zoology).contains("Human Health and Disease\n"));
    }

    /** The page that the notes screen shows: its "page/total" and the note's markup in its web view. */
    private static void assertPage(NotesActivity notes, String number, String markup) {
        ViewPager pages = notes.findViewById(R.id.viewPager);
        // The pager keeps neighbouring pages alive, so several NotesFragments can exist; the one
        // whose pageNo shows the number is checked.
        for (androidx.fragment.app.Fragment f : notes.getSupportFragmentManager().getFragments()) {
            View page = f.getView();
            if (!(f instanceof NotesFragment) || page == null) continue;
            if (!number.equals(((TextView) page.findViewById(R.id.pageNo)).getText().toString())) continue;
            // Robolectric records the data of the last loadData call on the web view; that data is
            // compared with the expected prefix.
            String shown = shadowOf((WebView) page.findViewById(R.id.Web_Notes_Contents)).getLastLoadData().data;
            assertTrue(shown, shown.startsWith(markup));
            // Ties the number to the pager's current item: item 1 must read "2/2". The total of 2
            // is fixed for this chapter.
            assertEquals(pages.getCurrentItem() + 1 + "/2", number);
            return;
        }
        throw new AssertionError("no page " + number);
    }
}
