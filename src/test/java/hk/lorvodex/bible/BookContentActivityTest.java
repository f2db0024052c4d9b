package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hk.lorvodex.bible.adapter.BookContentAdapter;
import hk.lorvodex.biblefree.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BookContentActivityTest extends AppTest {
    private ActivityController<BookContentActivity> start(String shortName, String bookName, int chapter) {
        db().close();
        Intent intent = new Intent(app, BookContentActivity.class)
                .putExtra("short_name", shortName).putExtra("book_name", bookName).putExtra("chapter", chapter);
        return Robolectric.buildActivity(BookContentActivity.class, intent).setup();
    }

    private String row(BookContentActivity reader, int position) {
        ListView list = reader.findViewById(R.id.list_view);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.bookindex)).getText().toString();
    }

    @Test
    public void showsTheChapterInEachLanguageMode() {
        Globalvar.showBanner = false;
        BookContentActivity reader = start("gen", "創世記", 1).get();
        assertEquals("創世記 1", reader.getTitle());
        assertEquals(3, ((ListView) reader.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals("1 起初，神創造天地。\n\n1 In the beginning God created the heaven and the earth.\n", row(reader, 0));
        Globalvar.eng_chinese = 1;
        assertEquals("1 起初，神創造天地。\n", row(reader, 0));
        Globalvar.eng_chinese = 2;
        assertEquals("1 In the beginning God created the heaven and the earth.\n", row(reader, 0));
    }

    @Test
    public void endsWithAnAdRowWhileBannersShow() {
        Globalvar.ad_times = Globalvar.SHOW_LOCAL_BANNER_THREASHOLD;
        BookContentActivity reader = start("ps", "詩篇", 23).get();
        ListView list = reader.findViewById(R.id.list_view);
        assertEquals(3, list.getAdapter().getCount());
        View ad = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.adlayout).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.bookindex).getVisibility());
    }

    @Test
    public void aRunningReaderJumpsOnResume() {
        ActivityController<BookContentActivity> controller = start("gen", "創世記", 1);
        Globalvar.jumpItem = new BookContentItem();
        Globalvar.jumpItem.short_name = "rev";
        Globalvar.jumpItem.book_name = "啟示錄";
        Globalvar.jumpItem.chapter = 22;
        Globalvar.jumpItem.section = 21;
        Globalvar.jump = Globalvar.findnotemark = true;
        BookContentActivity reader = controller.pause().resume().get();
        assertEquals("啟示錄 22", reader.getTitle());
        assertEquals(2, ((BookContentAdapter) ((ListView) reader.findViewById(R.id.list_view)).getAdapter()).selectedIndex);
    }
}
