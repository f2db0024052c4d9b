/*
 * Shows a list of Note objects as rows built from the note_item layout. The adapter keeps its own
 * reference to the list, and getCount, getItem and getView all read from that reference.
 * setItemlist can point it at another list without the base adapter's list changing. Each row's
 * text colour and size come from shared settings in Globalvar.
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

public class NoteAdapter extends ArrayAdapter<Note>{

	
	/**
	 * Starts as the same list given to the base adapter; setItemlist can later replace it here
	 * only.
	 */
	private ArrayList<Note> itemlist;
	private String TAG = "NoteAdapter";
	private Context mContext;
	
	
	public NoteAdapter(Context context, int textViewResourceId, ArrayList<Note> objects) {
		super(context, textViewResourceId, objects);		
		itemlist = objects;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return itemlist.size();
	}

	public void setItemlist(ArrayList<Note> itemlist) {
		this.itemlist = itemlist;
	}

	@Override
	public Note getItem(int position) {
		return itemlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// A recycled row is reused as is; only when none is offered is note_item inflated fresh.
		if (v == null) {
		
			LayoutInflater vi	= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
			v 					= vi.inflate(R.layout.note_item, null);	
		}
		

	       // Get the data item for this position
	       Note b = itemlist.get(position);
	       // A null entry leaves the row untouched, so it keeps whatever text it last showed.
	       if (b != null) {       
	    	   TextView title = (TextView) v.findViewById(R.id.title);
	    	   TextView date = (TextView) v.findViewById(R.id.date);
	    	   TextView description = (TextView) v.findViewById(R.id.description);   
	    	   
	    	   
	    	   // Date and description are filled only for a real verse; section 0 rows clear them,
	    	   // as the view may be a recycled verse row.
	    	   if (b.section != 0)
	    	   {
	    		   // For chapter 3 and section 16 the title reads "<book name> 3:16".
	    		   title.setText(b.book_name + " " + b.chapter + ":" + b.section);
	    		   description.setText(b.note);
	    		   date.setText(b.date);
	    	   }else
	    	   {
	    		   // Section 0 stands for the book itself, so only its name is shown
	    		   title.setText(b.book_name);
	    		   date.setText("");
	    		   description.setText("");
	    	   }
	    	   
	    	   // Styling is applied on every bind, so a change to the shared colour or size shows
	    	   // as rows are redrawn.
	    	   title.setTextColor(Globalvar.fontColor);
	    	   title.setTextSize(Globalvar.fontSize);
		       description.setTextColor(Globalvar.fontColor);
		       description.setTextSize(Globalvar.fontSize);
		       
	       
	       }
		
	       return v;
	}
}
