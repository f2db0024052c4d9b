/*
 * Renders one row of each list adapter under Robolectric and checks what the user would see: which
 * text fields are visible and what they say, whether ad rows hold a banner, and which mark icons
 * show. The helpers turn a row into a compact string, with "-" for a hidden field, so a single
 * assertion covers several views. Each test changes Globalvar fields such as the language mode,
 * the usage count or the purchase flags. AppTest resets these before every test, so no setting
 * carries into the next one.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.lorvodex.bible.adapter.BookChapterAdapter;
import hk.lorvodex.bible.adapter.BookContentAdapter;
import hk.lorvodex.bible.adapter.BookIndexAdapter;
import hk.lorvodex.biblefree.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class AdapterTest extends AppTest {
    /**
     * Renders position 0 with no recycled view, giving the inflated row a LinearLayout parent.
     */
    private static <T> View row(ArrayAdapter<T> adapter) {
        return adapter.getView(0, null, new LinearLayout(adapter.getContext()));
    }

    private static String shown(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden field reads as "-", so visibility and text are checked in one string.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    private static <T> ArrayList<T> list(T item) {
        return new ArrayList<>(Arrays.asList(item));
    }

    @Test
    public void indexAndChapterRowsFollowTheLanguageMode() {
        BookIndexItem book = new BookIndexItem();
        book.book_name = "詩篇";
        book.book_name_eng = "Psalms";
        BookChapterItem psalm = new BookChapterItem();
        psalm.short_name = "ps";
        psalm.book_chapter = 23;
        psalm.book_chapter_cht = "耶和華是我的牧者";
        psalm.book_chapter_eng = "The LORD is my shepherd";
        // There is one expected string per mode, in the order index Chinese, index English,
        // chapter Chinese, chapter English. Mode 0 shows all four, mode 1 hides both English
        // fields, and mode 2 hides both Chinese fields.
        String[] expected = {"詩篇|Psalms|第23篇 耶和華是我的牧者|Chapter 23 The LORD is my shepherd",
                "詩篇|-|第23篇 耶和華是我的牧者|-", "-|Psalms|-|Chapter 23 The LORD is my shepherd"};
        for (int mode = 0; mode < 3; mode++) {
            Globalvar.eng_chinese = mode;
            View index = row(new BookIndexAdapter(app, 0, list(book)));
            View chapter = row(new BookChapterAdapter(app, 0, list(psalm)));
            assertEquals(expected[mode], shown(index, R.id.bookindex) + "|" + shown(index, R.id.bookindex_eng) + "|"
                    + shown(chapter, R.id.bookindex) + "|" + shown(chapter, R.id.bookindex_eng));
        }
        // Only the short name changes: for "ps" the chapter label reads 第23篇, and for "gen" it
        // reads 第23章.
        psalm.short_name = "gen";
        Globalvar.eng_chinese = 1;
        assertEquals("第23章 耶和華是我的牧者", shown(row(new BookChapterAdapter(app, 0, list(psalm))), R.id.bookindex));
    }

    /** How many banners each list's ad row holds: index, chapters, verses. */
    private String banners() {
        BookIndexItem book = new BookIndexItem();
        book.type = "ad";
        BookChapterItem chapter = new BookChapterItem();
        chapter.type = "ad";
        BookContentItem verse = new BookContentItem();
        verse.short_name = "show_ad";
        View[] rows = {row(new BookIndexAdapter(app, 0, list(book))), row(new BookChapterAdapter(app, 0, list(chapter))),
                row(new BookContentAdapter(app, 0, list(verse)))};
        String out = "";
        // Each digit is the child count of one row's adlayout, so "101" would mean that only the
        // chapter row lacks a banner.
        for (View r : rows) out += ((LinearLayout) r.findViewById(R.id.adlayout)).getChildCount();
        return out;
    }

    @Test
    public void adRowsShowTheBannerOnlyUnpaidAndPastTheThreshold() {
        // One below the threshold, no row shows a banner; at the threshold all three do, and
        // either purchase flag removes them again.
        Globalvar.ad_times = Globalvar.SHOW_LOCAL_BANNER_THREASHOLD - 1;
        assertEquals("000", banners());
        Globalvar.ad_times = Globalvar.SHOW_LOCAL_BANNER_THREASHOLD;
        assertEquals("111", banners());
        Globalvar.purchased_removal_ad = true;
        assertEquals("000", banners());
        // Each purchase flag is checked on its own, with the other set back to false first.
        Globalvar.purchased_removal_ad = false;
        Globalvar.purchased_sub_remove_ad = true;
        assertEquals("000", banners());
    }

    @Test
    public void verseMarksAndHighlight() {
        BookContentItem verse = new BookContentItem();
        verse.short_name = "gen";
        // A verse with a note key but no bookmark shows only the note mark, and the row is drawn
        // on the highlight colour.
        verse.note_pkey = 4;
        View row = row(new BookContentAdapter(app, 0, list(verse)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.note).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.bookmark).getVisibility());
        assertEquals(Globalvar.bgColorHighlight, ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void bookmarkAndNoteRows() {
        Bookmark bookmark = new Bookmark();
        bookmark.book_name = "No Record";
        bookmark.date = "";
        View empty = row(new BookmarkAdapter(app, 0, list(bookmark)));
        bookmark.book_name = "創世記";
        bookmark.chapter = 1;
        bookmark.section = 3;
        bookmark.book_verse = "神說";
        bookmark.date = "2026-01-02";
        View full = row(new BookmarkAdapter(app, 0, list(bookmark)));
        // The placeholder shows only its title, with an empty date. A full bookmark's title is
        // book, then chapter:section, with the verse on the next line.
        assertEquals("No Record||創世記 1:3\n 神說|2026-01-02", shown(empty, R.id.title) + "|" + shown(empty, R.id.date)
                + "|" + shown(full, R.id.title) + "|" + shown(full, R.id.date));

        Note note = new Note();
        note.book_name = "No Record";
        empty = row(new NoteAdapter(app, 0, list(note)));
        note.book_name = "詩篇";
        note.chapter = 23;
        note.section = 2;
        note.note = "Still waters";
        note.date = "2026-01-02";
        full = row(new NoteAdapter(app, 0, list(note)));
        assertEquals("No Record|||詩篇 23:2|Still waters|2026-01-02", shown(empty, R.id.title) + "|" + shown(empty, R.id.description)
                + "|" + shown(empty, R.id.date) + "|" + shown(full, R.id.title) + "|" + shown(full, R.id.description)
                + "|" + shown(full, R.id.date));
        // Rendering the placeholder into the full note's recycled view has to clear the
        // description and date that the full note left in it.
        note.section = 0;
        note.book_name = "No Record";
        View reused = new NoteAdapter(app, 0, list(note)).getView(0, full, null);
        assertEquals("No Record||", shown(reused, R.id.title) + "|" + shown(reused, R.id.description) + "|" + shown(reused, R.id.date));
    }

    @Test
    public void gridReusesARecycledCell() {
        ButtonGridAdapter grid = new ButtonGridAdapter(app, Arrays.asList("1", "2"));
        View cell = grid.getView(0, null, null);
        // The recycled cell comes back as the same view, with its label rewritten for position 1.
        assertEquals(cell, grid.getView(1, cell, null));
        assertEquals("2", ((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString());
    }
}
