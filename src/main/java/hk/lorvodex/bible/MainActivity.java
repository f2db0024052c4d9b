/*
 * The launcher screen. On create it makes the Screen, asks for storage permission, copies and
 * upgrades the database, reads the user's settings into Globalvar, counts this start in the usage
 * preference, checks purchases and decides on ads. It then lists the books; tapping a book lists
 * its chapters in the same list (back returns to the books), and tapping a chapter opens the
 * reader.
 */
package hk.lorvodex.bible;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import hk.lorvodex.bible.adapter.BookChapterAdapter;
import hk.lorvodex.bible.adapter.BookIndexAdapter;
import hk.lorvodex.biblefree.R;

import java.util.ArrayList;

import payment.IabHelper;
import payment.PaymentFunction;

public class MainActivity extends Activity {
    /**
     * Shared by onCreate, showIndex and showChapters. Each one opens it, queries, and closes it
     * again before returning.
     */
    DataAdapter mDbHelper;
    ListView listView;
    /**
     * The book whose chapters are shown, or null while the book index is shown.
     */
    BookIndexItem book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same list layout serves both the book index and a book's chapters; only the adapter
        // changes.
        setContentView(R.layout.activity_bookmark);
        Globalvar.screen = new Screen(this);
        PermissionRequest.checkPermissions(this);

        // Order matters here: the file is created before it is opened, the upgrade check runs
        // before settings are read, and this write connection is closed before showIndex reopens
        // the helper for reading.
        mDbHelper = new DataAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open("write");
        mDbHelper.checkupgrade();
        Cursor cursor = mDbHelper.getSetting();
        if (cursor.moveToFirst()) {
            Globalvar.eng_chinese = GlobalFunction.GetColumnInt(cursor, "Z_HAS_ENG");
            Globalvar.fontColor = GlobalFunction.GetColumnInt(cursor, "Z_FONT_COLOR");
            Globalvar.bgColor = GlobalFunction.GetColumnInt(cursor, "Z_BACK_COLOR");
            // bgColorbackup starts out equal to the stored background.
            Globalvar.bgColorbackup = Globalvar.bgColor;
            Globalvar.fontSize = GlobalFunction.GetColumnInt(cursor, "Z_FONT_SIZE");
            // Only a stored 1 turns keep-awake on; any other value leaves it off.
            Globalvar.has_awake = GlobalFunction.GetColumnInt(cursor, "always_on") == 1;
        }
        cursor.close();
        mDbHelper.close();

        // Each start adds one to the stored usage count. For example, a stored 5 gives ad_times 6,
        // which equals SHOW_LOCAL_BANNER_THREASHOLD; at that count AdapterTest sees banners in the
        // ad rows, while at 5 it sees none.
        Globalvar.ad_times = GlobalFunction.getlocalcookieInt(this, "usage") + 1;
        GlobalFunction.setlocalcookieInt(this, "usage", Globalvar.ad_times);

        PaymentFunction.mHelper = new IabHelper(this);
        PaymentFunction.mHelper.queryOwnedPurchases(PaymentFunction.mPurchaseFinishedListener);
        // checked_payment is set as soon as the query is started, not when its listener reports
        // back.
        Globalvar.checked_payment = true;

        GlobalFunction.beforeads(this);
        // Keep-awake starts only if the setting loaded above asks for it; onDestroy turns it off.
        if (Globalvar.has_awake) Screen.keep_on();

        listView = (ListView) findViewById(R.id.list_view);
        findViewById(R.id.bg).setBackgroundColor(Globalvar.bgColor);
        listView.setBackgroundColor(Globalvar.bgColor);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // book is null while the index is shown, so it tells which item type the current
                // adapter holds and which cast is valid.
                if (book == null) {
                    BookIndexItem item = (BookIndexItem) parent.getItemAtPosition(position);
                    // The ad row has no chapters to open.
                    if (!item.type.equals("ad")) showChapters(item);
                    return;
                }
                BookChapterItem chapter = (BookChapterItem) parent.getItemAtPosition(position);
                if (chapter.type.equals("ad")) return;
                Intent intent = new Intent(MainActivity.this, BookContentActivity.class);
                // These are the three extras BookContentActivity reads on create. The book name
                // comes from the selected book, since chapter items don't carry it.
                intent.putExtra("short_name", chapter.short_name);
                intent.putExtra("book_name", book.book_name);
                intent.putExtra("chapter", chapter.book_chapter);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        showIndex();
    }

    public void showIndex() {
        // Clearing book first puts both clicks and back into index mode.
        book = null;
        mDbHelper.open("read");
        Cursor cursor = mDbHelper.getBookIndex();
        ArrayList<BookIndexItem> books = new ArrayList<>();
        while (cursor.moveToNext()) {
            BookIndexItem item = new BookIndexItem();
            item.short_name = GlobalFunction.GetColumnValue(cursor, "ZSHORTNAME");
            item.book_name = GlobalFunction.GetColumnValue(cursor, "ZNAME");
            item.book_name_eng = GlobalFunction.GetColumnValue(cursor, "ZNAME_ENG");
            books.add(item);
        }
        cursor.close();
        mDbHelper.close();
        // When banners are on, the ad row is appended after every book.
        if (Globalvar.showBanner) {
            BookIndexItem ad = new BookIndexItem();
            ad.type = "ad";
            books.add(ad);
        }
        setTitle(R.string.app_name);
        listView.setAdapter(new BookIndexAdapter(this, 0, books));
    }

    public void showChapters(BookIndexItem item) {
        // Set before loading, so any click that follows is treated as a chapter click.
        book = item;
        mDbHelper.open("read");
        Cursor cursor = mDbHelper.getBookChapter(item.short_name);
        ArrayList<BookChapterItem> chapters = new ArrayList<>();
        while (cursor.moveToNext()) {
            BookChapterItem chapter = new BookChapterItem();
            chapter.short_name = item.short_name;
            chapter.book_chapter = GlobalFunction.GetColumnInt(cursor, "ZCHAPTER");
            chapter.book_chapter_cht = GlobalFunction.GetColumnValue(cursor, "ZCONTENT");
            chapter.book_chapter_eng = GlobalFunction.GetColumnValue(cursor, "ZCONTENT_ENG");
            chapters.add(chapter);
        }
        cursor.close();
        mDbHelper.close();
        if (Globalvar.showBanner) {
            BookChapterItem ad = new BookChapterItem();
            ad.type = "ad";
            chapters.add(ad);
        }
        setTitle(item.book_name);
        listView.setAdapter(new BookChapterAdapter(this, 0, chapters));
    }

    @Override
    public void onBackPressed() {
        // Back from the chapter list returns to the index; only from the index does it leave this
        // screen.
        if (book != null) showIndex();
        else super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuBookmark:
                startActivity(new Intent(this, BookmarkActivity.class));
                break;
            case R.id.menuNote:
                startActivity(new Intent(this, NoteActivity.class));
                break;
            case R.id.menuRemoveAd:
                // The purchase result goes to the same listener the start-up query uses.
                PaymentFunction.mHelper.launchPurchaseFlow(this, "hk.lorvodex.biblefree001",
                        PaymentFunction.RC_REQUEST, PaymentFunction.mPurchaseFinishedListener);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keep-awake is turned off when this screen is destroyed, whatever the setting says.
        Screen.keep_off();
    }
}
