/*
 * Renders rows for the bookmark list from the ArrayList the caller passes in, so an in-place sort
 * appears once the caller calls notifyDataSetChanged. A real bookmark shows book name,
 * chapter:section, the verse text and the date, while the section-0 placeholder shows only its
 * name. Font colour and size are read from Globalvar each time a row is bound.
 */
package hk.lorvodex.bible;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hk.lorvodex.biblefree.R;

import java.util.ArrayList;

public class BookmarkAdapter extends ArrayAdapter<Bookmark> {
    private String TAG = "BookmarkAdapter";

    private Context mContext;
    private ArrayList<Bookmark> itemlist;

    public BookmarkAdapter(Context context, int textViewResourceId, ArrayList<Bookmark> array) {
        super(context, textViewResourceId, array);
        // getCount, getItem and getView all read this reference.
        itemlist = array;
        mContext = context;
    }

    public int getCount(){
        return itemlist.size();
    }

    /**
     * Swapping the list here triggers no repaint; callers must notify the adapter themselves.
     */
    public void setItemlist(ArrayList<Bookmark> newlist){
        itemlist = newlist;
    }

    public Bookmark getItem(int position){
        return itemlist.get(position);
    }

    /**
     * The row position is used as the id.
     */
    public long getItemId(int position){
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A new row is inflated only when no recycled view is offered.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.bookmark_item, null);
        }

        final Bookmark o = itemlist.get(position);
        if (o != null) {
            TextView title = (TextView)v.findViewById(R.id.title);
            TextView date = (TextView)v.findViewById(R.id.date);

            if(o.section!=0) {
                title.setText(o.book_name + " " + o.chapter + ":" + o.section + "\n " + o.book_verse);
                date.setText(o.date);
            }else{
                title.setText(o.book_name);
                date.setText("");
            }

            title.setTextColor(Globalvar.fontColor);
            title.setTextSize(Globalvar.fontSize);
        }

        return v;
    }
}
