/*
 * Adapts a list of strings into grid cells that each show one label. getView inflates grid_item
 * once per cell and caches its TextView in a ViewHolder stored as the view's tag, so a recycled
 * cell only gets new text. getItem and getItemId always return null and 0, so callers must read
 * labels from their own list by position.
 */
package hk.lorvodex.bible;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.lorvodex.biblefree.R;

import java.util.List;

public class ButtonGridAdapter extends BaseAdapter {
    private Context mContext;
    private final List<String> itemlist;

    public ButtonGridAdapter(Context c, List<String> list) {
        mContext = c;
        itemlist = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New cells are inflated and tagged with a holder; recycled cells reuse the holder from
        // their tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_item, null);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.grid_item_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String label = itemlist.get(position);
        viewHolder.textView.setText(label);

        return convertView;
    }

    @Override
    public int getCount() {
        // Return the number of items in the list
        return itemlist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the label view, so findViewById runs once per inflated cell instead of on every bind.
     */
    static class ViewHolder {
        TextView textView;
    }
}
