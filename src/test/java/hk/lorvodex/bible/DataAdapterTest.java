/*
 * Exercises DataAdapter directly on the test database: the schema upgrade, chapter navigation
 * strings, per-book lookups, and the generic table and record helpers. Each test opens its own
 * adapter and closes it at the end.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;

public class DataAdapterTest extends AppTest {
    /**
     * Reads one int column from the first settings row and closes the cursor; a missing column
     * reads as 0.
     */
    private static int setting(DataAdapter d, String column) {
        Cursor c = d.getSetting();
        c.moveToFirst();
        int value = GlobalFunction.GetColumnInt(c, column);
        c.close();
        return value;
    }

    @Test
    public void upgradeReachesVersion11Once() {
        // A newly created database has Z_HAS_ENG at 1 and no version column until checkupgrade
        // runs.
        DataAdapter d = new DataAdapter(app).createDatabase().open("write");
        assertEquals(1, setting(d, "Z_HAS_ENG"));
        assertEquals(-1, d.getSetting().getColumnIndex("version"));
        // The upgrade sets version to 11 and always_on to 1 and resets Z_HAS_ENG to 0. It also
        // adds date columns to bookmarks and notes, and link columns to the verse rows.
        d.checkupgrade();
        assertEquals(11, setting(d, "version"));
        assertEquals(1, setting(d, "always_on"));
        assertEquals(0, setting(d, "Z_HAS_ENG"));
        for (String table : new String[] {"ZBOOKMARK", "ZMYNOTES"})
            assertTrue(d.getrecord("select * from " + table).getColumnIndex("date") >= 0);
        Cursor c = d.getBookContent("gen", 1);
        assertTrue(c.getColumnIndex("bookmark_pkey") >= 0 && c.getColumnIndex("note_pkey") >= 0);
        c.close();

        // Changed values survive a second checkupgrade, which shows that a second call does not
        // reapply the upgrade's settings.
        d.UpdateSetting("Z_HAS_ENG=2, always_on=0");
        d.checkupgrade();
        assertEquals(2, setting(d, "Z_HAS_ENG"));
        assertEquals(0, setting(d, "always_on"));
        d.close();
    }

    @Test
    public void prevAndNextInsideABook() {
        DataAdapter d = db();
        // Results join the short name, the chapter and a name with the separator ooxxxxoo. With a
        // null chapter, Next gives chapter 1 and the book's own name in place of the one passed
        // in.
        assertEquals("genooxxxxoo1ooxxxxooname", d.getPrevContent("gen", 2, "name"));
        assertEquals("genooxxxxoo2ooxxxxooname", d.getNextContent("gen", 1, "name"));
        assertEquals("genooxxxxoo1ooxxxxoo創世記", d.getNextContent("gen", null, "name"));
        d.close();
    }

    @Test
    public void bookFactsForKnownAndUnknownBooks() {
        DataAdapter d = db();
        assertEquals(50, d.getMaxChapter("gen"));
        assertEquals(3, d.getMaxSection("gen", 1));
        assertEquals("詩篇", d.getBookName("ps"));
        assertEquals("Psalms", d.getBookName_Eng("ps"));
        // Unknown books give 0 and empty names instead of failing, and Genesis 3 has no verses in
        // the test data.
        assertEquals(0, d.getMaxChapter("nope"));
        assertEquals(0, d.getMaxSection("gen", 3));
        assertEquals("", d.getBookName("nope"));
        assertEquals("", d.getBookName_Eng("nope"));
        d.close();
    }

    @Test
    public void tablesRecordsAndEmployees() {
        DataAdapter d = db();
        // A null name reports false, and creating the same table twice does not fail.
        assertFalse(d.isTableExists(null));
        assertFalse(d.isTableExists("Z_EXTRA"));
        d.createTable("Z_EXTRA");
        d.createTable("Z_EXTRA");
        assertTrue(d.isTableExists("Z_EXTRA"));

        long pk = add("ZBOOKMARK", "gen", 1, 1, "創世記", "起初", "2026-01-01 00:00:00");
        // deleterecord reports whether a row was removed, so a second delete of the same key
        // returns false.
        assertTrue(d.deleterecord("ZBOOKMARK", "Z_PK=" + pk));
        assertFalse(d.deleterecord("ZBOOKMARK", "Z_PK=" + pk));

        assertTrue(d.SaveEmployee("Ann", "ann@example.com"));
        Cursor c = d.getrecord("select * from Employees where Name=?", "Ann");
        assertTrue(c.moveToFirst());
        assertEquals("ann@example.com", GlobalFunction.GetColumnValue(c, "Email"));
        c.close();
        d.close();
        // After close, the adapter reports even existing tables as absent.
        assertFalse(d.isTableExists("ZBOOKMARK"));
    }
}
