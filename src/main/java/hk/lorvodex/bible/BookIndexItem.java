package hk.lorvodex.bible;

/**
 * One book of the index; type "ad" marks the ad row.
 */
public class BookIndexItem {
    public String type = "";
    public String short_name;
    public String book_name;
    public String book_name_eng;
}
