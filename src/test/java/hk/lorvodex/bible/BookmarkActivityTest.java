/*
 * Checks the bookmark list screen against bookmarks written straight into ZBOOKMARK: default
 * newest-first order, the empty placeholder, search, date sorting, opening a verse and deleting.
 * The screen is built only after its rows exist, because it reads them while being set up. rows()
 * turns the adapter's items into a comma-joined list of book names for compact assertions.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.SearchView;

import hk.lorvodex.bible.adapter.BookContentAdapter;
import hk.lorvodex.biblefree.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class BookmarkActivityTest extends AppTest {
    private BookmarkActivity activity;

    /**
     * An empty list still yields one placeholder item, so an empty screen reads as No Record
     * rather than as an empty string.
     */
    private String rows() {
        StringBuilder out = new StringBuilder();
        ListView list = activity.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.append(((Bookmark) list.getAdapter().getItem(i)).book_name).append(i + 1 < list.getAdapter().getCount() ? "," : "");
        return out.toString();
    }

    private void start() {
        // Dates are inserted out of order (January, March, February), so newest first gives
        // Psalms, Revelation, Genesis, which matches neither insertion order nor ascending order.
        add("ZBOOKMARK", "gen", 1, 3, "創世記", "神說：要有光，就有了光。", "2026-01-02 08:00:00");
        add("ZBOOKMARK", "ps", 23, 1, "詩篇", "耶和華是我的牧者", "2026-03-04 08:00:00");
        add("ZBOOKMARK", "rev", 22, 21, "啟示錄", "願主耶穌的恩惠", "2026-02-03 08:00:00");
        activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
    }

    @Test
    public void listsNewestFirstOrNoRecord() {
        // The handle from db() is closed before the screen is built over an empty bookmark table.
        db().close();
        activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        assertEquals("No Record", rows());
        start();
        assertEquals("詩篇,啟示錄,創世記", rows());
    }

    @Test
    public void searchesTopicAndVerseText() {
        start();
        Menu menu = new RoboMenu(activity);
        // The search view exists only after the options menu is created, so the menu is inflated
        // into a RoboMenu first.
        activity.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Submitting 啟示 matches the book name. 光 appears only in the verse text of Genesis 1:3, so
        // verse text is searched too.
        search.setQuery("啟示", true);
        assertEquals("啟示錄", rows());
        search.setQuery("光", true);
        assertEquals("創世記", rows());
        // Clearing the query without submitting restores the full list in default order.
        search.setQuery("", false);
        assertEquals("詩篇,啟示錄,創世記", rows());
    }

    @Test
    public void sortsByDateBothWays() {
        start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sort_date));
        assertEquals("創世記,啟示錄,詩篇", rows());
        // Reloading keeps the ascending order chosen from the menu instead of returning to newest
        // first.
        activity.loadData();
        assertEquals("創世記,啟示錄,詩篇", rows());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sort_date_desc));
        assertEquals("詩篇,啟示錄,創世記", rows());
    }

    @Test
    public void opensTheVerseInTheReader() {
        start();
        // Row 2 is Genesis 1:3, the oldest bookmark. Dialog item 0 opens the reader and finishes
        // the bookmark screen.
        click(activity.findViewById(R.id.list_view), 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookContentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Building the reader from the captured Intent shows that its extras place it at Genesis 1
        // with row 2, verse 3, selected.
        BookContentActivity reader = Robolectric.buildActivity(BookContentActivity.class, intent).setup().get();
        ListView verses = reader.findViewById(R.id.list_view);
        assertEquals("創世記 1", reader.getTitle());
        assertEquals(2, ((BookContentAdapter) verses.getAdapter()).selectedIndex);
        assertEquals(3, ((BookContentItem) verses.getAdapter().getItem(2)).section);
    }

    @Test
    public void deletesTheBookmarkAndItsMark() {
        long pk = add("ZBOOKMARK", "gen", 1, 3, "創世記", "神說", "2026-01-02 08:00:00");
        DataAdapter d = db();
        android.content.ContentValues cv = new android.content.ContentValues();
        // Links Genesis 1:3 to the bookmark by hand, as the reader does, so the test can check
        // that deleting resets bookmark_pkey to 0.
        cv.put("bookmark_pkey", pk);
        d.updaterow("ZBOOK_CONTENT", "ZSHORTNAME='gen' AND ZCHAPTER=1 AND ZSECTION=3", cv);
        d.close();
        activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();

        click(activity.findViewById(R.id.list_view), 0);
        // Dialog item 1 deletes the bookmark, and the list falls back to No Record.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("No Record", rows());
        assertEquals(0, verse("gen", 1, 3, "bookmark_pkey"));
    }
}
