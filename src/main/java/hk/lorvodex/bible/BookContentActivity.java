/*
 * The reader: one chapter's verses, named by the extras short_name, book_name and chapter. When
 * another screen sets Globalvar.jump, the chapter of Globalvar.jumpItem is shown instead, and with
 * Globalvar.findnotemark its verse is highlighted and scrolled to. This is checked on every resume,
 * since REORDER_TO_FRONT brings back a running reader with its old intent. Tapping a verse
 * bookmarks it or opens its note; the menu moves to the previous or next chapter, or to one picked
 * from a grid.
 */
package hk.lorvodex.bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import hk.lorvodex.bible.adapter.BookContentAdapter;
import hk.lorvodex.biblefree.R;

import java.util.ArrayList;

/**
 * The chapter on screen is held in short_name, book_name and chapter. They are set from the intent
 * extras on create, then replaced by a jump, by the previous or next menu items, or (chapter only)
 * by the grid. loadData reads all three each time it runs.
 */
public class BookContentActivity extends Activity {
    String short_name;
    String book_name;
    int chapter;
    /**
     * Rebuilt by every loadData with one entry per verse in cursor order, plus a trailing ad entry
     * when banners are on, so a list position indexes straight into it.
     */
    ArrayList<BookContentItem> my_array;
    BookContentAdapter adapter;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        listView = (ListView) findViewById(R.id.list_view);
        short_name = getIntent().getStringExtra("short_name");
        book_name = getIntent().getStringExtra("book_name");
        // A missing chapter extra falls back to chapter 1.
        chapter = getIntent().getIntExtra("chapter", 1);
        // No data is loaded here: onResume runs after onCreate and does the first loadData,
        // together with any pending jump.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final BookContentItem item = my_array.get(position);
                // Taps on the ad row are ignored, so it never reaches addBookmark or openNote.
                if (item.short_name.equals("show_ad")) return;
                new AlertDialog.Builder(BookContentActivity.this).setItems(R.array.contentselect, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Choice 0 of the contentselect array bookmarks the verse; every other
                        // choice opens its note.
                        if (which == 0) addBookmark(item);
                        else openNote(item);
                    }
                }).create().show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keep-awake is turned on again when the setting asks for it, a wake lock exists and it
        // isn't held; Globalvar.release records that this happened.
        if (Screen.mWakeLock != null && Globalvar.has_awake && !Screen.mWakeLock.isHeld()) {
            Screen.keep_on();
            Globalvar.release = true;
        }
        // A pending jump overrides the current chapter before loading, so the reader shows the
        // target even when it is brought back with its old intent.
        if (Globalvar.jump) {
            short_name = Globalvar.jumpItem.short_name;
            book_name = Globalvar.jumpItem.book_name;
            chapter = Globalvar.jumpItem.chapter;
        }
        // Reloading on every resume also shows bookmark and note marks written while another
        // screen was in front.
        loadData();
        // The search runs only after loadData, because loadData makes a new adapter and
        // selectedIndex has to be set on that one. If several entries matched, the last match
        // would win.
        if (Globalvar.jump && Globalvar.findnotemark) {
            for (int i = 0; i < my_array.size(); i++) {
                if (my_array.get(i).section == Globalvar.jumpItem.section) {
                    adapter.selectedIndex = i;
                    listView.setSelection(i);
                }
            }
        }
        // Both flags are cleared on every resume, so a later resume keeps whatever chapter the
        // user has moved to instead of jumping again.
        Globalvar.jump = false;
        Globalvar.findnotemark = false;

        // Colours are reapplied on each resume to pick up a change made while another screen was
        // in front.
        findViewById(R.id.bg).setBackgroundColor(Globalvar.bgColor);
        listView.setBackgroundColor(Globalvar.bgColor);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
    }

    /**
     * Each call opens its own connection after createDatabase; every caller in this class closes
     * it once its query or write is done.
     */
    DataAdapter database(String type) {
        DataAdapter mDbHelper = new DataAdapter(this);
        mDbHelper.createDatabase();
        return mDbHelper.open(type);
    }

    /**
     * Adds a row for the verse to table, with text in textColumn, and marks the verse's
     * markColumn with the new key, which it returns.
     */
    int addMarked(DataAdapter mDbHelper, BookContentItem item, String table, String textColumn, String text, String markColumn) {
        ContentValues values = new ContentValues();
        values.put("ZSHORTNAME", item.short_name);
        values.put("ZCHAPTER", item.chapter);
        values.put("ZSECTION", item.section);
        values.put("ZBOOK_TOPIC", item.book_name);
        values.put(textColumn, text);
        values.put("date", GlobalFunction.now_string());
        // The new row's key, narrowed to int, becomes the link stored on the verse. For example, a
        // new bookmark row 57 sets bookmark_pkey 57 on that verse, and the next loadData reads 57
        // back.
        int pkey = (int) mDbHelper.addnew(table, values);
        ContentValues mark = new ContentValues();
        mark.put(markColumn, pkey);
        // The verse is matched by book short name, chapter and section, with the numbers passed as
        // strings for the selection arguments.
        mDbHelper.updaterow("ZBOOK_CONTENT", "ZSHORTNAME=? AND ZCHAPTER=? AND ZSECTION=?", mark,
                item.short_name, "" + item.chapter, "" + item.section);
        return pkey;
    }

    /**
     * Bookmarks the verse, unless it has a bookmark.
     */
    public void addBookmark(BookContentItem item) {
        // A key of 0 stands for no bookmark, so bookmarking an already bookmarked verse does
        // nothing.
        if (item.bookmark_pkey != 0) return;
        DataAdapter mDbHelper = database("write");
        // The key is stored on the item as well, so the adapter can show the mark without
        // reloading the chapter.
        item.bookmark_pkey = addMarked(mDbHelper, item, "ZBOOKMARK", "ZBOOK_VER", item.book_content_cht, "bookmark_pkey");
        mDbHelper.close();
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the verse's note in NoteEditActivity, first adding an empty one when it has none.
     */
    public void openNote(BookContentItem item) {
        Note note = new Note();
        note.short_name = item.short_name;
        note.book_name = item.book_name;
        note.chapter = item.chapter;
        note.section = item.section;
        note.note = "";
        DataAdapter mDbHelper = database("write");
        // When the verse has no note yet, an empty ZMYNOTES row is added first, so the note handed
        // on always has a key and the verse already points at it.
        if (item.note_pkey == 0) {
            item.note_pkey = addMarked(mDbHelper, item, "ZMYNOTES", "ZREMARK", note.note, "note_pkey");
        } else {
            Cursor cursor = mDbHelper.getrecord("select * from ZMYNOTES where Z_PK=?", "" + item.note_pkey);
            // If no row has that key, the note text stays empty.
            if (cursor.moveToFirst()) note.note = GlobalFunction.GetColumnValue(cursor, "ZREMARK");
            cursor.close();
        }
        mDbHelper.close();
        note.pkey = item.note_pkey;
        // The note travels through Globalvar.clickedNote; the intent carries no extras.
        Globalvar.clickedNote = note;
        startActivity(new Intent(this, NoteEditActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_book_content, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuPrev:
            case R.id.menuNext:
                DataAdapter mDbHelper = database("read");
                // Both menu items share one lookup and differ only in the DataAdapter method they
                // call.
                String content = item.getItemId() == R.id.menuPrev
                        ? mDbHelper.getPrevContent(short_name, chapter, book_name)
                        : mDbHelper.getNextContent(short_name, chapter, book_name);
                mDbHelper.close();
                // The result is read by position: short name, then chapter parsed as an integer,
                // then book name.
                String[] parts = content.split("ooxxxxoo");
                short_name = parts[0];
                chapter = Integer.valueOf(parts[1]);
                book_name = parts[2];
                // Unlike onResume, this reload does no highlight search.
                loadData();
                break;
            case R.id.menuChapter:
                showChapterGrid();
                break;
        }
        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    public void showChapterGrid() {
        DataAdapter mDbHelper = database("read");
        // The buttons run from 1 to the book's highest chapter. For a max of 3 the labels are 1, 2
        // and 3, and a max below 1 leaves the grid empty.
        int max = mDbHelper.getMaxChapter(short_name);
        mDbHelper.close();
        ArrayList<String> chapters = new ArrayList<>();
        for (int i = 1; i <= max; i++) chapters.add("" + i);
        GridView grid = new GridView(this);
        grid.setNumColumns(5);
        grid.setAdapter(new ButtonGridAdapter(this, chapters));
        // The dialog is created before the listener is attached so the listener can dismiss it;
        // picking a chapter keeps the same book.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(grid).create();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid position 0 is chapter 1, matching the labels built above.
                chapter = position + 1;
                dialog.dismiss();
                loadData();
            }
        });
        dialog.show();
    }

    public void loadData() {
        setTitle(book_name + " " + chapter);
        DataAdapter mDbHelper = database("read");
        Cursor cursor = mDbHelper.getBookContent(short_name, chapter);
        my_array = new ArrayList<>();
        while (cursor.moveToNext()) {
            BookContentItem item = new BookContentItem();
            item.short_name = short_name;
            item.book_name = book_name;
            item.chapter = chapter;
            // Only section, the two texts and the two mark keys come from the row; the book and
            // chapter are copied from the activity's fields.
            item.section = GlobalFunction.GetColumnInt(cursor, "ZSECTION");
            item.book_content_cht = GlobalFunction.GetColumnValue(cursor, "ZCONTENT");
            item.book_content_eng = GlobalFunction.GetColumnValue(cursor, "ZCONTENT_ENG");
            item.bookmark_pkey = GlobalFunction.GetColumnInt(cursor, "bookmark_pkey");
            item.note_pkey = GlobalFunction.GetColumnInt(cursor, "note_pkey");
            my_array.add(item);
        }
        cursor.close();
        mDbHelper.close();

        // The ad entry goes after every verse, so verse positions keep their cursor order.
        if (Globalvar.showBanner) {
            BookContentItem ad = new BookContentItem();
            ad.short_name = "show_ad";
            my_array.add(ad);
        }
        // Each load replaces the adapter, so any selectedIndex has to be set after this call, as
        // onResume does.
        adapter = new BookContentAdapter(this, 0, my_array);
        listView.setAdapter(adapter);
    }
}
