/*
 * Lists the user's bookmarks from the ZBOOKMARK table, lets the search box filter them by topic or
 * verse text and the menu sort them by date, and from a tapped row either jumps to the verse or
 * deletes the bookmark. onResume builds the database helper and calls loadData, which rebuilds
 * my_array and a fresh BookmarkAdapter on every call; the search callbacks and the delete action
 * also go through loadData. The searchstr and sort fields are shared state: loadData splices both
 * into its SQL, and sortArrayDate rewrites sort so the next reload keeps the chosen order. Jumping
 * to a verse passes the target through Globalvar fields and Intent extras, then finishes this
 * screen.
 */
package hk.lorvodex.bible;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import hk.lorvodex.biblefree.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookmarkActivity extends Activity implements SearchView.OnQueryTextListener {
    private String TAG = "BookmarkActivity";

    DataAdapter mDbHelper = null;

    Context mContext=this;

    /**
     * Current filter text; when empty, the query keeps only its always-true 1=1 clause.
     */
    String searchstr="";
    /**
     * ORDER BY fragment appended verbatim to the query in loadData; it starts as newest first and
     * is rewritten by sortArrayDate.
     */
    String sort = " order by date desc ";
    /**
     * Backing list shared by the adapter and the row click listener; loadData replaces it with a
     * new list rather than clearing it.
     */
    ArrayList<Bookmark> my_array;
    BookmarkAdapter adapter;

    /**
     * Sorts the list in place by comparing date strings case-insensitively, so the order is
     * chronological only if every date has the same fixed-width, year-first layout. It does not
     * repaint; callers must call notifyDataSetChanged afterwards.
     */
    public void sortArrayDate(List<Bookmark> orig, final boolean asc ) {
        Collections.sort(orig, new Comparator<Bookmark>() {
            @Override
            public int compare(Bookmark bm1, Bookmark bm2) {
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                final String str1 = bm1.date;
                final String str2 = bm2.date;
                // sort is written inside compare, so it changes only when at least two items are
                // compared; with zero or one bookmark the stored order stays as it was.
                if(asc) {
                    sort = " order by date ";
                    return str1.compareToIgnoreCase(str2);
                } else {
                    sort = " order by date desc ";
                    return str2.compareToIgnoreCase(str1);
                }
            }
        });
    }

    /**
     * Cached action bar; below API 21 it is fetched and tinted only on the first loadData.
     */
    ActionBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Picks one of four menu layouts: API 21 and above versus older, crossed with whether the
        // background is dark grey or black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK) {
                getMenuInflater().inflate(R.menu.menu_activity_bookmark1, menu);
            }else{
                getMenuInflater().inflate(R.menu.menu_activity_bookmark, menu);
            }
        }else {
            if(Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK) {
                getMenuInflater().inflate(R.menu.menu_activity_bookmark3, menu);
            }else{
                getMenuInflater().inflate(R.menu.menu_activity_bookmark2, menu);
            }
        }
        // Must run after inflation, because it looks up action_search in the menu just inflated.
        action_search_setup(menu);
        return true;
    }

    public void action_search_setup(Menu menu) {
        // The listener is attached only when the isHoneycomb check passes; otherwise typed search
        // text never reaches this activity.
        if (CompatibilityManager.isHoneycomb()) {
            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setOnQueryTextListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuCancel:
                finish();
                // Called after finish so this closing animation replaces the default one.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.menu_sort_date:
                // Sorts the in-memory list and repaints without querying again; sort is also
                // updated, so a later reload keeps this order.
                sortArrayDate(my_array,true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.menu_sort_date_desc:
                sortArrayDate(my_array,false);
                adapter.notifyDataSetChanged();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If keep-awake is enabled and the wake lock is not currently held, it is taken again and
        // marked for release.
        if(Globalvar.screen.mWakeLock != null && Globalvar.has_awake) {
            if (!Globalvar.screen.mWakeLock.isHeld()) {
                Globalvar.screen.keep_on();
                Globalvar.release = true;
            }
        }
        // A new helper is built on every resume, and createDatabase runs before loadData opens it
        // for reading.
        mDbHelper = new DataAdapter(this);
        mDbHelper.createDatabase();

        loadData();

        LinearLayout bg=(LinearLayout)findViewById(R.id.bg);
        bg.setBackgroundColor(Globalvar.bgColor);
    }

    public void loadData() {
        mDbHelper.open("read");

        ListView listView = (ListView) findViewById(R.id.list_view);

        listView.setBackgroundColor(Globalvar.bgColor);
        my_array = new ArrayList<>();
        // On API 21 and above the bar is retinted with the current background on every load; older
        // versions apply bgColorbackup once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bar=getActionBar();
            bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
        }else{
            if(bar == null){
                bar=getActionBar();
                bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColorbackup));
            }
        }

        // 1=1 lets every optional clause start with and. Example: searchstr John with the default
        // sort gives select * from ZBOOKMARK where 1=1 and (ZBOOK_TOPIC LIKE '%John%' or ZBOOK_VER
        // LIKE '%John%') order by date desc.
        String sql = "select * from ZBOOKMARK where 1=1";
        String where="";
        // toInputSQL doubles any single quotes in the search text; the topic and verse columns are
        // both matched as substrings.
        if(!searchstr.equals("")){
            where=" and (ZBOOK_TOPIC LIKE '%"+ GlobalFunction.toInputSQL(searchstr)+"%' or ZBOOK_VER LIKE '%"+ GlobalFunction.toInputSQL(searchstr)+"%')";
            sql=sql+where;
        }
        String  sortorder="";
        // The ORDER BY is left off only when sort is empty.
        if(!sort.equals("")){
            sortorder=sort;
        }
        if(!sortorder.equals("")){
            sql=sql+sortorder;
        }

        Cursor cursor = mDbHelper.getrecord(sql);

        while(cursor.moveToNext()){
            Bookmark bm = new Bookmark();

            // Values come back as strings, and GetColumnValue gives an empty string on a lookup
            // error; an empty or non-numeric Z_PK, ZSECTION or ZCHAPTER makes Integer.valueOf
            // throw NumberFormatException.
            bm.pkey = Integer.valueOf(GlobalFunction.GetColumnValue(cursor,"Z_PK"));
            bm.date = GlobalFunction.GetColumnValue(cursor,"date");
            bm.section = Integer.valueOf(GlobalFunction.GetColumnValue(cursor,"ZSECTION"));
            bm.chapter = Integer.valueOf(GlobalFunction.GetColumnValue(cursor,"ZCHAPTER"));
            bm.short_name = GlobalFunction.GetColumnValue(cursor,"ZSHORTNAME");
            bm.book_name = GlobalFunction.GetColumnValue(cursor,"ZBOOK_TOPIC");
            bm.book_verse = GlobalFunction.GetColumnValue(cursor,"ZBOOK_VER");
            my_array.add(bm);
        }
        mDbHelper.close();

        // When there are no rows, a placeholder with section 0 is added so the list shows No
        // Record; both the click handler and BookmarkAdapter check section 0 to recognise it.
        if(cursor.getCount() == 0){
            Bookmark bm = new Bookmark();

            bm.pkey = 0;
            bm.date = "";
            bm.section = 0;
            bm.chapter = 0;
            bm.short_name = "";
            bm.book_name = "No Record";
            bm.book_verse = "";

            my_array.add(bm);
        }
        cursor.close();

        // A new adapter is built on every load; rows come from BookmarkAdapter.getView, which
        // inflates its own bookmark_item layout.
        adapter = new BookmarkAdapter(this, 0 , my_array);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, final View view, final int position, long arg3) {
                // The position indexes my_array directly, matching the adapter's getItem.
                final Bookmark clickedItem = my_array.get(position);
                // Section 0 marks the No Record placeholder, so tapping it opens no dialog.
                if(clickedItem.section == 0)
                    return;

                AlertDialog.Builder adb = new AlertDialog.Builder(BookmarkActivity.this.mContext);
                // Choice 0 of the bookmarkselect array opens the verse; any other choice deletes
                // the bookmark.
                adb.setItems(R.array.bookmarkselect, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if(item == 0) {
                            // The target verse goes through the shared Globalvar.jumpItem together
                            // with the jump and findnotemark flags; short name, book name and
                            // chapter are also sent as extras.
                            Globalvar.jumpItem = new BookContentItem();
                            Globalvar.jumpItem.short_name = clickedItem.short_name;
                            Globalvar.jumpItem.chapter = clickedItem.chapter;
                            Globalvar.jumpItem.book_name = clickedItem.book_name;
                            Globalvar.jumpItem.section = clickedItem.section;

                            Intent intent = new Intent();
                            // REORDER_TO_FRONT brings an existing BookContentActivity instance
                            // forward instead of starting another one on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("short_name", clickedItem.short_name);
                            intent.putExtra("book_name", clickedItem.book_name);
                            intent.putExtra("chapter", clickedItem.chapter);
                            intent.setClass(view.getContext(), BookContentActivity.class);

                            Globalvar.jump = true;
                            Globalvar.findnotemark = true;
                            BookmarkActivity.this.startActivity(intent);
                            BookmarkActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            BookmarkActivity.this.finish();
                        }else{
                            // Deletion uses its own helper opened for writing, separate from
                            // mDbHelper.
                            DataAdapter mTempDbHelper = new DataAdapter(BookmarkActivity.this.mContext);
                            mTempDbHelper.createDatabase();
                            mTempDbHelper.open("write");
                            mTempDbHelper.deleterecord("ZBOOKMARK","Z_PK="+clickedItem.pkey);
                            ContentValues cv = new ContentValues();
                            // Resets bookmark_pkey to 0 on the ZBOOK_CONTENT row matched by short
                            // name, chapter and section.
                            cv.put("bookmark_pkey", 0);
                            mTempDbHelper.updaterow("ZBOOK_CONTENT", "ZSHORTNAME='"+GlobalFunction.toInputSQL(clickedItem.short_name)+"' AND ZCHAPTER='"+clickedItem.chapter+"' AND ZSECTION='"+clickedItem.section+"'", cv);
                            mTempDbHelper.close();

                            // Reloads after the write helper is closed, so the deleted row
                            // disappears and the list can fall back to the placeholder.
                            loadData();
                        }
                    }
                });
                adb.create().show();
            }
        });
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing only records the text; the list reloads on submit, or at once when the box is
        // cleared, so the full list comes back.
        searchstr=s;
        if(s.equals("")) {
            loadData();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        searchstr=s;
        loadData();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-out animation as the cancel menu item.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
