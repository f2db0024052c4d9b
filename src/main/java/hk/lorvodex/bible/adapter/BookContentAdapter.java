/*
 * Binds verse rows for a ListView: each BookContentItem becomes either an ad slot or a text row
 * with its section number, verse text in the language mode from Globalvar.eng_chinese, a
 * highlighted background for the selected position, and bookmark and note icons. getView inflates
 * book_content_item only when no recycled row is given, then sets visibilities in each branch so a
 * reused row does not keep a previous item's ad or icons. Styling comes from the shared Globalvar
 * font and background colors.
 */
package hk.lorvodex.bible.adapter;

import Ads.Ad;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import hk.lorvodex.bible.BookContentItem;
import hk.lorvodex.bible.Globalvar;
import hk.lorvodex.bible.UserSetting;
import hk.lorvodex.biblefree.R;

import java.util.ArrayList;

public class BookContentAdapter extends ArrayAdapter<BookContentItem> {
	private String TAG = "BookContentAdapter";
	private ArrayList<BookContentItem> bookcontent;
	/**
	 * Public and not changed in this class; getView compares each text row's position against it
	 * to choose the background.
	 */
	public int selectedIndex = 0;
	private Context mContext;
	private AdView adView = null;
	UserSetting setting_data;
	LinearLayout adLayout;

	public BookContentAdapter(Context context, int textViewResourceId,
			ArrayList<BookContentItem> items) {
		super(context, textViewResourceId, items);
		bookcontent = items;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.book_content_item, null);
		}

		BookContentItem BookContent = bookcontent.get(position);
		// A null item returns the row unchanged, whether freshly inflated or recycled.
		if (BookContent != null) {
			TextView content = (TextView) convertView
					.findViewById(R.id.bookindex);
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.icon);
			adLayout = (LinearLayout) convertView.findViewById(R.id.adlayout);
			
			// Items whose short_name is "show_ad" hide the icon strip and text; the banner is
			// requested under the same purchase and ad_times checks as the other adapters.
			// Background and icons are not touched, so a recycled row keeps its last background
			// color.
			if (BookContent.short_name.equals("show_ad")) {
				
				layout.setVisibility(View.GONE);
				content.setVisibility(View.GONE);
				if (!Globalvar.purchased_removal_ad && !Globalvar.purchased_sub_remove_ad) {
					if(Globalvar.ad_times>=Globalvar.SHOW_LOCAL_BANNER_THREASHOLD){
						adLayout.setVisibility(View.VISIBLE);
						Ad.createAdmobBanner(convertView.getContext(), adLayout);
					}
				}
			}
			else{

				layout.setVisibility(View.VISIBLE);
				content.setVisibility(View.VISIBLE);
				adLayout.setVisibility(View.GONE);
				
				// Mode 0 stacks both languages: for section 3 it gives "3 " + cht + "\n\n3 " + eng
				// + "\n". Modes 1 and 2 give one line each, and any other value leaves the text
				// empty.
				String content_show = "";
				if(Globalvar.eng_chinese==0){
					content_show += BookContent.section
						+ " " + BookContent.book_content_cht + "\n\n";
					content_show += BookContent.section
							+ " " + BookContent.book_content_eng + "\n";
				}
				else if(Globalvar.eng_chinese==1){
					content_show += BookContent.section
							+ " " + BookContent.book_content_cht + "\n";
				}
				else if(Globalvar.eng_chinese==2){
					content_show += BookContent.section
							+ " " + BookContent.book_content_eng + "\n";
				}
				content.setText(content_show);
				
				content.setTextColor(Globalvar.fontColor);
				content.setTextSize(Globalvar.fontSize);
				
				// Only the row at selectedIndex gets bgColorHighlight; every other text row is
				// reset to bgColor, which clears a highlight left on a recycled row.
				if (position == this.selectedIndex)
					convertView.setBackgroundColor(Globalvar.bgColorHighlight);
				else
					convertView.setBackgroundColor(Globalvar.bgColor);
				
				
				//set bookmark or note icon
				ImageView imgBm = (ImageView) convertView
						.findViewById(R.id.bookmark);
				ImageView imgNote = (ImageView) convertView
						.findViewById(R.id.note);
				
				// Icons are tinted white on DKGRAY or BLACK backgrounds and black on any other, so
				// a dark bgColor other than those two still gets black icons.
				if(Globalvar.bgColor==Color.DKGRAY||Globalvar.bgColor==Color.BLACK){
					imgBm.setColorFilter(Color.parseColor("#ffffff"));
					imgNote.setColorFilter(Color.parseColor("#ffffff"));
				}
				else{
					imgBm.setColorFilter(Color.parseColor("#000000"));
					imgNote.setColorFilter(Color.parseColor("#000000"));
				}
				
				// A nonzero note_pkey shows the note icon and zero hides it; bookmarks follow the
				// same rule with bookmark_pkey.
				if(BookContent.note_pkey!=0){
					imgNote.setVisibility(View.VISIBLE);
				}
				else{
					imgNote.setVisibility(View.GONE);
				}
				
				if(BookContent.bookmark_pkey!=0){
					imgBm.setVisibility(View.VISIBLE);
				}
				else{
					imgBm.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}
}
