package hk.lorvodex.bible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts on a fresh install: the app's own database is copied anew from the assets,
 * and Globalvar is put back to its defaults, since the JVM keeps static fields between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void freshInstall() {
        app = RuntimeEnvironment.getApplication();
        Globalvar.purchased_removal_ad = Globalvar.purchased_sub_remove_ad = false;
        Globalvar.purchased_book_mark = Globalvar.purchased_note = Globalvar.checked_payment = false;
        Globalvar.showFullPage = Globalvar.showBanner = true;
        Globalvar.ad_times = 0;
        Globalvar.fontColor = Color.BLACK;
        Globalvar.bgColor = Globalvar.bgColorbackup = Color.WHITE;
        Globalvar.eng_chinese = 0;
        Globalvar.has_awake = Globalvar.jump = Globalvar.findnotemark = false;
        Globalvar.jumpItem = null;
        Globalvar.clickedNote = null;
        Screen.mWakeLock = null;
        // The system hands a bound client the service's binder; Robolectric needs to be told it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenAliveService.class),
                Robolectric.setupService(ScreenAliveService.class).onBind(null));
    }

    /** The database as the start leaves it: copied, upgraded, open for writing. */
    protected DataAdapter db() {
        DataAdapter d = new DataAdapter(app).createDatabase().open("write");
        d.checkupgrade();
        return d;
    }

    protected long add(String table, String shortName, int chapter, int section, String topic, String text, String date) {
        ContentValues cv = new ContentValues();
        cv.put("ZSHORTNAME", shortName);
        cv.put("ZCHAPTER", chapter);
        cv.put("ZSECTION", section);
        cv.put("ZBOOK_TOPIC", topic);
        cv.put(table.equals("ZBOOKMARK") ? "ZBOOK_VER" : "ZREMARK", text);
        cv.put("date", date);
        DataAdapter d = db();
        long pk = d.addnew(table, cv);
        d.close();
        return pk;
    }

    /** One column of one verse, read back from the database. */
    protected int verse(String shortName, int chapter, int section, String column) {
        DataAdapter d = db();
        Cursor c = d.getrecord("select * from ZBOOK_CONTENT where ZSHORTNAME=? and ZCHAPTER=? and ZSECTION=?",
                shortName, "" + chapter, "" + section);
        c.moveToFirst();
        int value = GlobalFunction.GetColumnInt(c, column);
        c.close();
        d.close();
        return value;
    }

    protected static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
