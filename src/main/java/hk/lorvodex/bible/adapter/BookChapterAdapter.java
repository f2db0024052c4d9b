/*
 * Builds the rows of a chapter list for an Android ListView, turning each BookChapterItem into
 * either an ad slot or a chapter label. getView reuses or inflates book_index_item, then reads the
 * shared Globalvar settings: the purchase flags and ad_times decide whether a banner is requested,
 * eng_chinese picks which of the two text views show, and fontColor and fontSize style them. Each
 * branch resets the visibilities it relies on, because a recycled row keeps whatever the previous
 * item left.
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

import hk.lorvodex.bible.BookChapterItem;
import hk.lorvodex.bible.Globalvar;
import hk.lorvodex.biblefree.R;

import java.util.ArrayList;

public class BookChapterAdapter extends ArrayAdapter<BookChapterItem> {
	private String TAG = "BookChapterAdapter";
	/**
	 * Same list passed to the superclass; getView reads each row's item from it by position.
	 */
	private ArrayList<BookChapterItem> bookchapter;
	/**
	 * Reassigned on every getView call to the current row's ad container, so it only refers to the
	 * most recently bound row.
	 */
	LinearLayout adLayout;
	
	public BookChapterAdapter(Context context, int textViewResourceId,
			ArrayList<BookChapterItem> items) {
		super(context, textViewResourceId, items);
		bookchapter = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a fresh book_index_item layout
		// is inflated; otherwise the old row is rebound and its previous visibilities remain until
		// overwritten below.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.book_index_item, null);
		}
		
		adLayout=(LinearLayout)convertView
				.findViewById(R.id.adlayout);
		BookChapterItem BookChapter = bookchapter.get(position);
		
		TextView tvChinese = (TextView) convertView
				.findViewById(R.id.bookindex);
		TextView tvEnglish = (TextView) convertView
				.findViewById(R.id.bookindex_eng);
		
		// Rows whose type is "ad" hide both labels. The ad container becomes visible and the
		// banner call is made only when neither removal purchase flag is set and ad_times has
		// reached SHOW_LOCAL_BANNER_THREASHOLD. If either check fails, adLayout keeps the
		// visibility from the row's last use, which is GONE for a row recycled from a chapter
		// item.
		if(BookChapter.type.equals("ad")){
			tvEnglish.setVisibility(View.GONE);
			tvChinese.setVisibility(View.GONE);
			if (!Globalvar.purchased_removal_ad && !Globalvar.purchased_sub_remove_ad) {
				if(Globalvar.ad_times>=Globalvar.SHOW_LOCAL_BANNER_THREASHOLD){
					adLayout.setVisibility(View.VISIBLE);
					// Receives the row's own context and its ad container, so the banner is placed
					// inside this list row.
					Ad.createAdmobBanner(convertView.getContext(), adLayout);
				}
			}
		}
		else{
			// Both labels are made visible and the ad container hidden, undoing what an ad row may
			// have left; modes 1 and 2 then hide one label again.
			tvEnglish.setVisibility(View.VISIBLE);
			tvChinese.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.GONE);
			
			// Mode 0 fills both labels. The first is chapter1, the chapter number, then chapter2
			// for short_name "ps" or chapter3 for any other book, a space and book_chapter_cht;
			// for chapter 5 the text is chapter1 + "5" + suffix + " " + book_chapter_cht.
			if(Globalvar.eng_chinese==0){
				if(BookChapter.short_name.equals("ps"))
					tvChinese.setText(convertView.getResources().getString(R.string.chapter1)+BookChapter.book_chapter+convertView.getResources().getString(R.string.chapter2)+" "+BookChapter.book_chapter_cht);
				else
					tvChinese.setText(convertView.getResources().getString(R.string.chapter1)+BookChapter.book_chapter+convertView.getResources().getString(R.string.chapter3)+" "+BookChapter.book_chapter_cht);
				
				// The second label is chapter1_eng, the chapter number, a space and
				// book_chapter_eng; the string is built the same way whether or not short_name is
				// "ps".
				if(BookChapter.short_name.equals("ps"))
					tvEnglish.setText(convertView.getResources().getString(R.string.chapter1_eng)+BookChapter.book_chapter+" "+BookChapter.book_chapter_eng);
				else
					tvEnglish.setText(convertView.getResources().getString(R.string.chapter1_eng)+BookChapter.book_chapter+" "+BookChapter.book_chapter_eng);
				
				tvEnglish.setTextColor(Globalvar.fontColor);
				tvEnglish.setTextSize(Globalvar.fontSize);
				// Single-line mode keeps each label to one line whatever fontSize is.
				tvEnglish.setSingleLine(true);
				
				tvChinese.setTextColor(Globalvar.fontColor);
				tvChinese.setTextSize(Globalvar.fontSize);
				tvChinese.setSingleLine(true);
				

			}
			else if(Globalvar.eng_chinese==1){
				// Mode 1 shows only the bookindex label, built exactly as in mode 0.
				tvEnglish.setVisibility(View.GONE);
				if(BookChapter.short_name.equals("ps"))
					tvChinese.setText(convertView.getResources().getString(R.string.chapter1)+BookChapter.book_chapter+convertView.getResources().getString(R.string.chapter2)+" "+BookChapter.book_chapter_cht);
				else
					tvChinese.setText(convertView.getResources().getString(R.string.chapter1)+BookChapter.book_chapter+convertView.getResources().getString(R.string.chapter3)+" "+BookChapter.book_chapter_cht);
				
				tvChinese.setTextColor(Globalvar.fontColor);
				tvChinese.setTextSize(Globalvar.fontSize);
				tvChinese.setSingleLine(true);
			}
			else if(Globalvar.eng_chinese==2){
				// Mode 2 shows only the bookindex_eng label. An eng_chinese value other than 0, 1
				// or 2 leaves both labels visible with whatever text and style the row last had.
				tvChinese.setVisibility(View.GONE);
				if(BookChapter.short_name.equals("ps"))
					tvEnglish.setText(convertView.getResources().getString(R.string.chapter1_eng)+BookChapter.book_chapter+" "+BookChapter.book_chapter_eng);
				else
					tvEnglish.setText(convertView.getResources().getString(R.string.chapter1_eng)+BookChapter.book_chapter+" "+BookChapter.book_chapter_eng);
				
				tvEnglish.setTextColor(Globalvar.fontColor);
				tvEnglish.setTextSize(Globalvar.fontSize);
				tvEnglish.setSingleLine(true);
			}
		}
		
		
		return convertView;
	}

}
