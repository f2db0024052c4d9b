package hk.lorvodex.bible;

/**
 * One verse of the reader; short_name "show_ad" marks the ad row.
 */
public class BookContentItem {
    public String short_name = "";
    public String book_name;
    public int chapter;
    public int section;
    public String book_content_cht;
    public String book_content_eng;
    public int bookmark_pkey;
    public int note_pkey;
}
