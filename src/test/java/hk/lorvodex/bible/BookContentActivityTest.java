/*
 * Drives the chapter reader under Robolectric through its real lifecycle and checks what its list
 * adapter renders. Most tests build the reader with start, which passes the book short name, book
 * name and chapter as Intent extras. Rows are read by rendering them afresh from the adapter.
 * Behaviour switches through static Globalvar fields (showBanner, ad_times, eng_chinese, the jump
 * fields, clickedNote), so each test sets them before the step that reads them. Verse actions go
 * through tapVerse. Their effect is checked on the reader's rows, in the database through the
 * inherited verse helper, and in the bookmark and note list screens.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import hk.lorvodex.bible.adapter.BookContentAdapter;
import hk.lorvodex.biblefree.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class BookContentActivityTest extends AppTest {
    /**
     * The handle from the inherited db() is closed before the reader is built, so only the
     * activity's own connection is open while it loads. setup() runs create, start and resume, and
     * the controller is returned so a test can drive pause and resume later.
     */
    private ActivityController<BookContentActivity> start(String shortName, String bookName, int chapter) {
        db().close();
        Intent intent = new Intent(app, BookContentActivity.class)
                .putExtra("short_name", shortName).putExtra("book_name", bookName).putExtra("chapter", chapter);
        return Robolectric.buildActivity(BookContentActivity.class, intent).setup();
    }

    /**
     * Renders the row with a null convertView on each call, so the text reflects the Globalvar
     * settings at the moment of the call rather than when the list was first drawn.
     */
    private String row(BookContentActivity reader, int position) {
        ListView list = reader.findViewById(R.id.list_view);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.bookindex)).getText().toString();
    }

    @Test
    public void showsTheChapterInEachLanguageMode() {
        Globalvar.showBanner = false;
        BookContentActivity reader = start("gen", "創世記", 1).get();
        assertEquals("創世記 1", reader.getTitle());
        // The three rows are the three verses of Genesis 1 in the test data; with showBanner off,
        // no ad row is appended.
        assertEquals(3, ((ListView) reader.findViewById(R.id.list_view)).getAdapter().getCount());
        // Mode 0, the default, puts the Chinese verse, a blank line and the English verse in one
        // row; 1 keeps only Chinese and 2 keeps only English. The reader is not rebuilt, because
        // each row is re-rendered with the new mode.
        assertEquals("1 起初，神創造天地。\n\n1 In the beginning God created the heaven and the earth.\n", row(reader, 0));
        Globalvar.eng_chinese = 1;
        assertEquals("1 起初，神創造天地。\n", row(reader, 0));
        Globalvar.eng_chinese = 2;
        assertEquals("1 In the beginning God created the heaven and the earth.\n", row(reader, 0));
    }

    @Test
    public void endsWithAnAdRowWhileBannersShow() {
        // Reaching the threshold turns banners on, so Psalm 23 gets an ad row after its verses, at
        // position 2 of three.
        Globalvar.ad_times = Globalvar.SHOW_LOCAL_BANNER_THREASHOLD;
        BookContentActivity reader = start("ps", "詩篇", 23).get();
        ListView list = reader.findViewById(R.id.list_view);
        assertEquals(3, list.getAdapter().getCount());
        View ad = list.getAdapter().getView(2, null, list);
        // The ad row reuses the verse row layout, with adlayout shown and the verse text view
        // hidden.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.adlayout).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.bookindex).getVisibility());
    }

    @Test
    public void aRunningReaderJumpsOnResume() {
        ActivityController<BookContentActivity> controller = start("gen", "創世記", 1);
        // The jump request is set only after the reader is already running, so the title change
        // proves it is picked up on resume and not only on create.
        Globalvar.jumpItem = new BookContentItem();
        Globalvar.jumpItem.short_name = "rev";
        Globalvar.jumpItem.book_name = "啟示錄";
        Globalvar.jumpItem.chapter = 22;
        Globalvar.jumpItem.section = 21;
        Globalvar.jump = Globalvar.findnotemark = true;
        BookContentActivity reader = controller.pause().resume().get();
        assertEquals("啟示錄 22", reader.getTitle());
        // Verse 21 sits at row index 2 in the test data's Revelation 22, so selectedIndex counts
        // rows, not verse numbers.
        assertEquals(2, ((BookContentAdapter) ((ListView) reader.findViewById(R.id.list_view)).getAdapter()).selectedIndex);
    }

    private void tapVerse(BookContentActivity reader, int position, int choice) {
        // Clicking a verse opens a choice dialog, and choice is the item index: these tests use 0
        // to bookmark and 1 to add a note.
        click(reader.findViewById(R.id.list_view), position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    @Test
    public void bookmarkedVerseIsMarkedAndListed() {
        Globalvar.showBanner = false;
        BookContentActivity reader = start("gen", "創世記", 1).get();
        // Row 2 is Genesis 1:3, and only that row shows the bookmark icon afterwards.
        tapVerse(reader, 2, 0);
        ListView list = reader.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.bookmark).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.bookmark).getVisibility());
        long pk = verse("gen", 1, 3, "bookmark_pkey");
        // Bookmarking the same verse again must leave its bookmark_pkey unchanged, so the verse
        // keeps pointing at the first bookmark.
        tapVerse(reader, 2, 0);
        assertEquals(pk, verse("gen", 1, 3, "bookmark_pkey"));

        // A fresh BookmarkActivity reads from the database, so its first item proves the bookmark
        // was stored with the verse's book name, verse number and text.
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        Bookmark bookmark = (Bookmark) ((ListView) bookmarks.findViewById(R.id.list_view)).getAdapter().getItem(0);
        assertEquals(pk, bookmark.pkey);
        assertEquals("創世記 3 神說：要有光，就有了光。", bookmark.book_name + " " + bookmark.section + " " + bookmark.book_verse);
    }

    @Test
    public void noteIsAddedListedAndOpened() {
        BookContentActivity reader = start("ps", "詩篇", 23).get();
        ListView notes = Robolectric.buildActivity(NoteActivity.class).setup().get().findViewById(R.id.list_view);
        // With no notes, the list still has one placeholder item whose book_name is No Record.
        assertEquals("No Record", ((Note) notes.getAdapter().getItem(0)).book_name);

        // Row 1 of Psalm 23 is verse 2. Choosing the note item stores a note, links it from the
        // verse's note_pkey and opens the editor with Globalvar.clickedNote set.
        tapVerse(reader, 1, 1);
        assertEquals(NoteEditActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        int pk = Globalvar.clickedNote.pkey;
        assertEquals(pk, verse("ps", 23, 2, "note_pkey"));
        // Cleared so the later check proves that clicking in the note list sets clickedNote again.
        Globalvar.clickedNote = null;

        NoteActivity list = Robolectric.buildActivity(NoteActivity.class).setup().get();
        click(list.findViewById(R.id.list_view), 0);
        assertEquals(NoteEditActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(pk, Globalvar.clickedNote.pkey);
        // The editor builds its title from clickedNote as book name, chapter and verse.
        NoteEditActivity editor = Robolectric.buildActivity(NoteEditActivity.class).setup().get();
        assertEquals("詩篇 23:2", ((TextView) editor.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void movesAcrossBooksAndPicksFromTheGrid() {
        BookContentActivity reader = start("gen", "創世記", 1).get();
        // Previous from Genesis 1 wraps to Revelation 22, and Next wraps back.
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menuPrev));
        assertEquals("啟示錄 22", reader.getTitle());
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menuNext));
        assertEquals("創世記 1", reader.getTitle());
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menuChapter));
        GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The chapter grid has one cell per chapter, 50 for Genesis; clicking position 49 opens
        // chapter 50, one past the position.
        assertEquals(50, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(49, null, grid), 49, 49);
        assertEquals("創世記 50", reader.getTitle());
        // Next from a book's last chapter moves to chapter 1 of the following book, and Previous
        // returns to that last chapter.
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menuNext));
        assertEquals("出埃及記 1", reader.getTitle());
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menuPrev));
        assertEquals("創世記 50", reader.getTitle());
    }
}
