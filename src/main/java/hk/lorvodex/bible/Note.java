package hk.lorvodex.bible;

/**
 * One ZMYNOTES row; section 0 marks the "No Record" placeholder.
 */
public class Note {
    public int pkey;
    public String date;
    public int section;
    public int chapter;
    public String short_name;
    public String book_name;
    public String note;
}
