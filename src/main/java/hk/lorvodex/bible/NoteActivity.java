/*
 * Lists the user's notes from ZMYNOTES, newest first, reloaded on every resume so an edit or a
 * delete shows on return. Tapping a note hands it to NoteEditActivity through
 * Globalvar.clickedNote; the section-0 "No Record" row opens nothing.
 */
package hk.lorvodex.bible;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import hk.lorvodex.biblefree.R;

import java.util.ArrayList;

public class NoteActivity extends Activity {
    /**
     * Replaced on every load. The click listener reads it by position, so it has to be the same
     * list the adapter shows.
     */
    ArrayList<Note> my_array;
    NoteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading waits for onResume, which runs after every create and on every return.
        setContentView(R.layout.activity_bookmark);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
        findViewById(R.id.bg).setBackgroundColor(Globalvar.bgColor);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
    }

    public void loadData() {
        DataAdapter mDbHelper = new DataAdapter(this);
        // The database file is made sure to exist before opening, as the other screens also do.
        mDbHelper.createDatabase();
        mDbHelper.open("read");
        Cursor cursor = mDbHelper.getrecord("select * from ZMYNOTES order by date desc");
        my_array = new ArrayList<>();
        while (cursor.moveToNext()) {
            Note note = new Note();
            note.pkey = GlobalFunction.GetColumnInt(cursor, "Z_PK");
            note.date = GlobalFunction.GetColumnValue(cursor, "date");
            note.section = GlobalFunction.GetColumnInt(cursor, "ZSECTION");
            note.chapter = GlobalFunction.GetColumnInt(cursor, "ZCHAPTER");
            note.short_name = GlobalFunction.GetColumnValue(cursor, "ZSHORTNAME");
            note.book_name = GlobalFunction.GetColumnValue(cursor, "ZBOOK_TOPIC");
            note.note = GlobalFunction.GetColumnValue(cursor, "ZREMARK");
            my_array.add(note);
        }
        cursor.close();
        mDbHelper.close();

        // With no notes, one placeholder row stands in. Its section stays at the default 0, which
        // the click handler uses to ignore it.
        if (my_array.isEmpty()) {
            Note note = new Note();
            note.book_name = "No Record";
            my_array.add(note);
        }

        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setBackgroundColor(Globalvar.bgColor);
        adapter = new NoteAdapter(this, 0, my_array);
        listView.setAdapter(adapter);
        // A new listener is set on each load, replacing the previous one.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Section 0 marks the placeholder, so only real notes open.
                if (my_array.get(position).section == 0) return;
                Globalvar.clickedNote = my_array.get(position);
                startActivity(new Intent(NoteActivity.this, NoteEditActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
