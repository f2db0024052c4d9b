/*
 * The reader: one chapter's verses, named by the extras short_name, book_name and chapter. When
 * another screen sets Globalvar.jump, the chapter of Globalvar.jumpItem is shown instead, and with
 * Globalvar.findnotemark its verse is highlighted and scrolled to. This is checked on every resume,
 * since REORDER_TO_FRONT brings back a running reader with its old intent.
 */
package hk.lorvodex.bible;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import hk.lorvodex.bible.adapter.BookContentAdapter;
import hk.lorvodex.biblefree.R;

import java.util.ArrayList;

public class BookContentActivity extends Activity {
    private String TAG = "BookContentActivity";

    String short_name;
    String book_name;
    int chapter;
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
        chapter = getIntent().getIntExtra("chapter", 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Screen.mWakeLock != null && Globalvar.has_awake && !Screen.mWakeLock.isHeld()) {
            Screen.keep_on();
            Globalvar.release = true;
        }
        if (Globalvar.jump) {
            short_name = Globalvar.jumpItem.short_name;
            book_name = Globalvar.jumpItem.book_name;
            chapter = Globalvar.jumpItem.chapter;
        }
        loadData();
        if (Globalvar.jump && Globalvar.findnotemark) {
            for (int i = 0; i < my_array.size(); i++) {
                if (my_array.get(i).section == Globalvar.jumpItem.section) {
                    adapter.selectedIndex = i;
                    listView.setSelection(i);
                }
            }
        }
        Globalvar.jump = false;
        Globalvar.findnotemark = false;

        findViewById(R.id.bg).setBackgroundColor(Globalvar.bgColor);
        listView.setBackgroundColor(Globalvar.bgColor);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
    }

    DataAdapter database(String type) {
        DataAdapter mDbHelper = new DataAdapter(this);
        mDbHelper.createDatabase();
        return mDbHelper.open(type);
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
            item.section = GlobalFunction.GetColumnInt(cursor, "ZSECTION");
            item.book_content_cht = GlobalFunction.GetColumnValue(cursor, "ZCONTENT");
            item.book_content_eng = GlobalFunction.GetColumnValue(cursor, "ZCONTENT_ENG");
            item.bookmark_pkey = GlobalFunction.GetColumnInt(cursor, "bookmark_pkey");
            item.note_pkey = GlobalFunction.GetColumnInt(cursor, "note_pkey");
            my_array.add(item);
        }
        cursor.close();
        mDbHelper.close();

        if (Globalvar.showBanner) {
            BookContentItem ad = new BookContentItem();
            ad.short_name = "show_ad";
            my_array.add(ad);
        }
        adapter = new BookContentAdapter(this, 0, my_array);
        listView.setAdapter(adapter);
    }
}
