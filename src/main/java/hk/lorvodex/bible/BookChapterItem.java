package hk.lorvodex.bible;

/**
 * One chapter of a book with its first verse; type "ad" marks the ad row.
 */
public class BookChapterItem {
    public String type = "";
    public String short_name = "";
    public int book_chapter;
    public String book_chapter_cht;
    public String book_chapter_eng;
}
