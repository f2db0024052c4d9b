/*
 * Fills the book list: each BookIndexItem is shown as an ad slot when its type is "ad", otherwise
 * as a Chinese and an English book name styled with Globalvar.fontColor and fontSize. getView
 * reuses or inflates book_index_item, the same layout the chapter list uses, and
 * Globalvar.eng_chinese decides which name labels stay visible.
 */
package hk.lorvodex.bible.adapter;

import Ads.Ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.lorvodex.bible.BookIndexItem;
import hk.lorvodex.bible.Globalvar;
import hk.lorvodex.biblefree.R;

import java.util.ArrayList;

public class BookIndexAdapter extends ArrayAdapter<BookIndexItem> {
	private String TAG = "BookIndexAdapter";
	private ArrayList<BookIndexItem> bookindex;
	int size;
	LinearLayout adLayout;
	

	public BookIndexAdapter(Context context, int textViewResourceId,
			ArrayList<BookIndexItem> items) {
		super(context, textViewResourceId, items);
		bookindex = items;
		size = items.size();
		size = size + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.book_index_item, null);
		}

		BookIndexItem BookIndex = bookindex.get(position);
		
		// A null item leaves the row as it was inflated or recycled.
		if (BookIndex != null) {
			TextView content_cht = (TextView) convertView
					.findViewById(R.id.bookindex);
			TextView content_eng = (TextView) convertView
					.findViewById(R.id.bookindex_eng);
			adLayout=(LinearLayout)convertView
					.findViewById(R.id.adlayout);
			
			if(BookIndex.type.equals("ad")){
				content_eng.setVisibility(View.GONE);
				content_cht.setVisibility(View.GONE);
				// The ad container is shown for every ad row; only the banner call depends on
				// neither purchase flag being set and ad_times reaching
				// SHOW_LOCAL_BANNER_THREASHOLD, so with a purchase flag set the container is
				// visible but no banner call is made.
				adLayout.setVisibility(View.VISIBLE);
				if (!Globalvar.purchased_removal_ad && !Globalvar.purchased_sub_remove_ad) { 
					if(Globalvar.ad_times>=Globalvar.SHOW_LOCAL_BANNER_THREASHOLD){
						Ad.createAdmobBanner(convertView.getContext(), adLayout);
					}
				}
			}
			else{
				adLayout.setVisibility(View.GONE);
				// Both labels get text and style before the mode check, so the mode only changes
				// visibility.
				content_cht.setText(BookIndex.book_name);
				content_eng.setText(BookIndex.book_name_eng);
				content_cht.setTextColor(Globalvar.fontColor);
				content_cht.setTextSize(Globalvar.fontSize);
				content_eng.setTextColor(Globalvar.fontColor);
				content_eng.setTextSize(Globalvar.fontSize);
				
				// 0 shows both names, 1 only book_name, 2 only book_name_eng; other values leave
				// the visibilities the row last had.
				if(Globalvar.eng_chinese==0){
					content_cht.setVisibility(View.VISIBLE);
					content_eng.setVisibility(View.VISIBLE);
				}
				else if(Globalvar.eng_chinese==1){
					content_cht.setVisibility(View.VISIBLE);
					content_eng.setVisibility(View.GONE);
				}
				else if(Globalvar.eng_chinese==2){
					content_cht.setVisibility(View.GONE);
					content_eng.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}
}
