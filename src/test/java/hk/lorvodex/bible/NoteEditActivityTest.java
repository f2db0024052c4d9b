/*
 * Tests the note editor, which edits the note held in Globalvar.clickedNote. open stores a note
 * for Psalm 23:2, links the verse to it, publishes it through clickedNote and builds the editor.
 * It then replaces the text with Still waters, so saved text can be told apart from the stored old
 * text. stored reads the row back by clickedNote's key, so tests that clear clickedNote restore it
 * first. Menu actions are called directly and checked against the database, the clipboard, started
 * Intents and activity finishing.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import hk.lorvodex.bible.adapter.BookContentAdapter;
import hk.lorvodex.biblefree.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class NoteEditActivityTest extends AppTest {
    private ActivityController<NoteEditActivity> controller;
    private NoteEditActivity activity;

    private void open(String text) {
        Note note = new Note();
        // The note row and the verse link are written before the editor is built, because the
        // editor takes its note from clickedNote while being set up.
        note.pkey = (int) add("ZMYNOTES", "ps", 23, 2, "詩篇", text, "2026-01-01 00:00:00");
        note.short_name = "ps";
        note.book_name = "詩篇";
        note.chapter = 23;
        note.section = 2;
        note.note = text;
        ContentValues cv = new ContentValues();
        // Links Psalm 23:2 to the note, as the reader does when a note is added, so the delete
        // test can check that the link is cleared.
        cv.put("note_pkey", note.pkey);
        DataAdapter d = db();
        d.updaterow("ZBOOK_CONTENT", "ZSHORTNAME='ps' AND ZCHAPTER=23 AND ZSECTION=2", cv);
        d.close();
        Globalvar.clickedNote = note;
        controller = Robolectric.buildActivity(NoteEditActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.txt_edit)).setText("Still waters");
    }

    private String stored(String column) {
        DataAdapter d = db();
        Cursor c = d.getrecord("select * from ZMYNOTES where Z_PK=?", "" + Globalvar.clickedNote.pkey);
        // Returns null when the row no longer exists, which is how deletion is observed.
        String value = c.moveToFirst() ? GlobalFunction.GetColumnValue(c, column) : null;
        c.close();
        d.close();
        return value;
    }

    @Test
    public void saveWritesTextAndDate() {
        open("old");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuSave));
        // Save writes the edited text, refreshes date to the current time in yyyy-MM-dd HH:mm:ss
        // form, and finishes the activity.
        assertEquals("Still waters", stored("ZREMARK"));
        assertTrue(stored("date").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The inserted date was 2026-01-01 00:00:00, so a different prefix shows the date was
        // rewritten.
        assertFalse(stored("date").startsWith("2026-01-01 00"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyPutsTextOnClipboardAndSaves() {
        open("old");
        // Copy both puts the text on the clipboard and saves it before finishing.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuCopy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Still waters", clipboard.getText().toString());
        assertEquals("Still waters", stored("ZREMARK"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareStartsAChooserAndTypingSurvivesReturning() {
        open("old");
        // Share starts a chooser around an inner Intent. Its subject is the book, chapter and
        // verse, and its text is the note followed by the app's share suffix string.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_share_action_provider_action_bar));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("詩篇 23:2", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Still waters" + app.getString(R.string.sharetext), share.getStringExtra(Intent.EXTRA_TEXT));
        // A full stop and restart must not reload the stored old text over what was typed.
        controller.pause().stop().restart().start().resume();
        assertEquals("Still waters", ((EditText) activity.findViewById(R.id.txt_edit)).getText().toString());
    }

    @Test
    public void deleteRemovesNoteAndItsMark() {
        open("old");
        Note note = Globalvar.clickedNote;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuDelete));
        // Delete clears clickedNote; the test puts the reference back only so stored() can look up
        // the deleted key.
        assertNull(Globalvar.clickedNote);
        Globalvar.clickedNote = note;
        assertNull(stored("ZREMARK"));
        // The verse's note_pkey returns to 0, so it no longer points at the deleted note.
        assertEquals(0, verse("ps", 23, 2, "note_pkey"));
    }

    @Test
    public void jumpOpensTheReaderAtTheVerse() {
        open("old");
        // Jump starts the reader. Building it from that Intent shows Psalm 23 with row 1, verse 2,
        // selected, and the jump flag no longer set.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuJump));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        BookContentActivity reader = Robolectric.buildActivity(BookContentActivity.class, intent).setup().get();
        ListView verses = reader.findViewById(R.id.list_view);
        assertEquals("詩篇 23", reader.getTitle());
        assertEquals(1, ((BookContentAdapter) verses.getAdapter()).selectedIndex);
        assertEquals(2, ((BookContentItem) verses.getAdapter().getItem(1)).section);
        assertFalse(Globalvar.jump);
    }
}
