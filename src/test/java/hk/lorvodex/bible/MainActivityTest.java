/*
 * Runs the launcher screen under Robolectric: the first start, the book-then-chapter drill-down
 * within one list, and the menu. The same ListView shows the books, then a chosen book's chapters,
 * and back returns to the books. Row text is read through text(), which treats hidden views as
 * empty.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hk.lorvodex.biblefree.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class MainActivityTest extends AppTest {
    /**
     * Returns the view's text only when it is visible, so a hidden English name adds nothing to a
     * row.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** Also the README's start command: prints what the launcher screen shows. */
    @Test
    public void startLoadsSettingsAndListsTheBooks() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView list = main.findViewById(R.id.list_view);
        System.out.println(main.getTitle());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println((text(row, R.id.bookindex) + " " + text(row, R.id.bookindex_eng)).trim());
        }
        // There is one row per book, 66 in all, with Genesis first in Chinese and English.
        assertEquals(66, list.getAdapter().getCount());
        assertEquals("創世記 Genesis", text(list.getAdapter().getView(0, null, list), R.id.bookindex) + " "
                + text(list.getAdapter().getView(0, null, list), R.id.bookindex_eng));
        // A first launch loads the defaults: both languages (mode 0), font size 18, bgColor -1,
        // and usage counted once.
        assertEquals(0, Globalvar.eng_chinese);
        assertEquals(18, Globalvar.fontSize);
        assertEquals(-1, Globalvar.bgColor);
        assertEquals(1, GlobalFunction.getlocalcookieInt(main, "usage"));
        // Payment has been checked, and with usage at 1 no banner is shown.
        assertTrue(Globalvar.checked_payment);
        assertFalse(Globalvar.showBanner);
        // Start-up asks for the storage write permission and holds the screen wake lock until the
        // activity is destroyed.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(Screen.mWakeLock.isHeld());
        controller.destroy();
        assertFalse(Screen.mWakeLock.isHeld());
    }

    @Test
    public void bookThenChapterOpensTheReader() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list_view);
        // Clicking a book swaps the list to that book's chapters and sets the title to the book
        // name. Chapter rows read 第N章 followed by a text, so row 1 is chapter 2.
        click(list, 0);
        assertEquals("創世記", main.getTitle());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("第2章 天地萬物都造齊了。", text(list.getAdapter().getView(1, null, list), R.id.bookindex));
        // Clicking chapter row 1 starts the reader with chapter 2, one past the position.
        click(list, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BookContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("gen", intent.getStringExtra("short_name"));
        assertEquals(2, intent.getIntExtra("chapter", 0));
        // Back from the chapters reloads the 66 books instead of leaving the screen.
        main.onBackPressed();
        assertEquals(66, list.getAdapter().getCount());
    }

    @Test
    public void menuOpensListsAndRemoveAdsStaysUnpaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Bookmark and Note items start their list screens.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menuBookmark));
        assertEquals(BookmarkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menuNote));
        assertEquals(NoteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Choosing Remove ads sets no purchase flag by itself.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menuRemoveAd));
        assertFalse(Globalvar.purchased_removal_ad || Globalvar.purchased_sub_remove_ad
                || Globalvar.purchased_book_mark || Globalvar.purchased_note);
    }
}
