/*
 * Edits the note held in Globalvar.clickedNote, which must be set before this activity starts. On
 * the first onResume, loadData shows the note's verse reference and text. The menu can save the
 * text with a timestamp to the ZMYNOTES row, copy or share it, delete the note, or jump to its
 * verse in BookContentActivity. Delete also clears the verse's note_pkey in ZBOOK_CONTENT, so the
 * verse no longer points at the removed note. The action bar, menu variant and background all
 * follow the shared Globalvar colours.
 */
package hk.lorvodex.bible;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import hk.lorvodex.biblefree.R;

public class NoteEditActivity extends Activity  {
	
	 private String TAG 		  = "NoteEditActivity";
	 
	 Context mContext 			  = this;
	 TextView title;
	 EditText txt_edit;
	 private ShareActionProvider actionProvider;
	 ActionBar bar;
	 
	/**
	 * Each call opens its own write connection, overwrites the text and date of one note row, then
	 * closes it; createDatabase runs before every open.
	 */
	public void save()
	{
		 DataAdapter mDbHelper = new DataAdapter(mContext);
	  	  mDbHelper.createDatabase();	  	  
	  	  Time time = new Time(Time.getCurrentTimezone());
		  time.setToNow();		  
		  mDbHelper.open("write");
		  ContentValues values = new ContentValues();
		  
		  values.put("ZREMARK", txt_edit.getText().toString());
		  // Zero-padded year-month-day hour:minute:second in the device's current timezone.
		  values.put("date", time.format("%Y-%m-%d %H:%M:%S"));
		  // The row is picked by concatenating the key, so a pkey of 42 gives "Z_PK=42".
		  mDbHelper.updaterow("ZMYNOTES", "Z_PK=" + Globalvar.clickedNote.pkey, values);
		  	  	  
	  	  mDbHelper.close();
	  	  
	}
	

	
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_note_edit);
	    actionbarsetup();
	  }
	  
	  private Intent createShareIntent() {
	        Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        shareIntent.setType("text/plain");
	      
	        // The subject is the verse reference from the title; the body is the edited text
	        // followed by the sharetext string.
	        String shareBody  = (String) title.getText();
	        String shareBody2  =  txt_edit.getText().toString();
	        
	        
	        shareBody2  += getResources().getString(R.string.sharetext);
	        
	        
	        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
	        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody2);
	        
	        return shareIntent;
	    }
	    
	    
	  @SuppressWarnings("deprecation")
	public void actionbarsetup()
	  {
		  
		   // From Lollipop on, the bar is painted with bgColor on each call. Earlier versions
		   // fetch it and paint it with bgColorbackup only while bar is still null. Below
		   // Honeycomb the whole block is skipped.
		   if (CompatibilityManager.isHoneycomb()) {
		   		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
		   			bar = getActionBar();
		   			bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
		   		}else{
		   			if(bar == null){
		   				bar = getActionBar();
		   				bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColorbackup));
		   			}
		   		}
	        	bar.setDisplayHomeAsUpEnabled(true);
	        	
	       }
	    
		    
	    }
	  
	  
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
		  
		  
		  // Four menu variants are chosen by API level (Lollipop and up, or older) and by whether
		  // the background is dark gray or black.
		  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				if(Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK )
				{
					 getMenuInflater().inflate(R.menu.menu_activity_note_edit1, menu);  
				}else
				{
					 getMenuInflater().inflate(R.menu.menu_activity_note_edit, menu);
				}
				

			}else
			{				
				if(Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK )
				{
					getMenuInflater().inflate(R.menu.menu_activity_note_edit3, menu);
					
				}else
				{
					getMenuInflater().inflate(R.menu.menu_activity_note_edit2, menu);
				}
					
			}

	    return true;
	  }
	  
	  public void copytext(String text)
	  {
		  // Below Honeycomb nothing is copied and no message is shown.
		  if (CompatibilityManager.isHoneycomb()) {
	        	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	    		clipboard.setText (text);
	    		GlobalFunction.ShowMessageBox(mContext, getResources().getString(R.string.copied));
	       }
	  }
	  
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		  
		  Intent intent;
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	finish();
	    	return true;	    
	    // Copy also saves the text and closes the screen.
	    case R.id.menuCopy:
	    	copytext(txt_edit.getText().toString());
	    	save();
	    	finish();
	    	
	    	break;
	    case R.id.menu_item_share_action_provider_action_bar:
	    	startActivity(Intent.createChooser(createShareIntent(), "Share"));
	    	
	    	break;
	    case R.id.menuSave:
	    	save();
	    	finish();
	    	break;
	    case R.id.menuCancel:
	    	finish();
	    	break;
	    // The row is deleted first; then the matching verse has note_pkey reset to 0. That verse
	    // is found by short name (escaped with toInputSQL), chapter and section, each quoted.
	    // clickedNote is cleared afterwards.
	    case R.id.menuDelete:
	    	DataAdapter mDbHelper = new DataAdapter(mContext);
	    	mDbHelper.createDatabase();
	    	mDbHelper.open("write");	  	  	  	  
	    	mDbHelper.deleterecord("ZMYNOTES", "Z_PK=" + Globalvar.clickedNote.pkey);
	    	
	    	ContentValues values = new ContentValues();	  		 
	        values.put("note_pkey", 0);
	        mDbHelper.updaterow("ZBOOK_CONTENT", "ZSHORTNAME='" + GlobalFunction.toInputSQL(Globalvar.clickedNote.short_name) + "' AND ZCHAPTER='" + Globalvar.clickedNote.chapter + "' AND ZSECTION='" + Globalvar.clickedNote.section + "'", values);
	    	
	    	mDbHelper.close();
	    	Globalvar.clickedNote = null;      	
	    	finish();
	    	break;
	    // Passes the verse both as intent extras and as Globalvar.jumpItem, and sets the shared
	    // jump and findnotemark flags. REORDER_TO_FRONT brings an existing BookContentActivity
	    // forward instead of stacking a new one.
	    case R.id.menuJump:	    	
	    	 intent = new Intent();
		     intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		     intent.putExtra("short_name", Globalvar.clickedNote.short_name);
			 intent.putExtra("book_name", Globalvar.clickedNote.book_name);
			 intent.putExtra("chapter", Globalvar.clickedNote.chapter);
			 intent.putExtra("section", Globalvar.clickedNote.section);
	     
	     
		     intent.setClass(mContext , BookContentActivity.class);
		    
		     Globalvar.jumpItem = new BookContentItem();
		     Globalvar.jumpItem.short_name = Globalvar.clickedNote.short_name;
		     Globalvar.jumpItem.book_name = Globalvar.clickedNote.book_name;
		     Globalvar.jumpItem.chapter = Globalvar.clickedNote.chapter;
		     Globalvar.jumpItem.section = Globalvar.clickedNote.section;
		     Globalvar.jump = true;
		     Globalvar.findnotemark = true;
		     
			 startActivity(intent);

	    	finish();
	    	break;
	    }
	    
	    // Every case except home breaks out to here, so the superclass's result is returned for
	    // them.
	    return super.onOptionsItemSelected(item);
	  }
	  
	  @Override
	  protected void onStart() 
	  {			 
		  super.onStart();
	  
	  }
	  
	  @Override
	  protected void onStop()
	  {
	     super.onStop();
	    
	  }
	  
	  @Override
	  protected void onDestroy()
	  {
	      super.onDestroy();
	      
	  }
	  
	  @Override
	  protected void onResume() 
	  {
	     super.onResume();
	           
	     // Skipped until a Screen has been constructed. Re-acquires the screen lock when has_awake
	     // is set and the lock is not held, marking release true.
	     if (Screen.mWakeLock!=null)
	     {
		     if(Globalvar.has_awake && !Screen.mWakeLock.isHeld())
		     {
		     	Screen.keep_on();
		     	Globalvar.release = true;
		     }
	     }
	     
	     // Runs on the first resume only, so typing that was not saved survives leaving and
	     // returning.
	     if (txt_edit == null)
	    	 loadData();
	     	     
	     // Both branches paint the bar with bgColor; up to and including Lollipop, the alert toast
	     // also appears on every resume.
	     if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP){	    	
	    	  getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));	    	     
		      Toast.makeText(this,
		    		  getResources().getString(R.string.alert),
		    		  Toast.LENGTH_SHORT).show();  
	     }
	     else{
	        getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
	     }
 
	     // Repainted on every resume, so a colour change made elsewhere shows on return.
	     RelativeLayout rl = (RelativeLayout)findViewById(R.id.bg);
	     rl.setBackgroundColor(Globalvar.bgColor);
	     
	    
	  }
	  
	  
	  public void loadData()
	  {
		 
		  
		  title = (TextView)findViewById(R.id.title);
		  txt_edit = (EditText)findViewById(R.id.txt_edit);
		  
		  
		  title.setTextColor(Globalvar.fontColor);
		  txt_edit.setTextColor(Globalvar.fontColor);
		  
		  // For chapter 3 and section 16 this reads "<book name> 3:16".
		  title.setText(Globalvar.clickedNote.book_name + " " +  Globalvar.clickedNote.chapter + ":" + Globalvar.clickedNote.section);
		  txt_edit.setText(Globalvar.clickedNote.note);

		  txt_edit.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void afterTextChanged(Editable s) {
		    }

	     @Override
	     public void beforeTextChanged(CharSequence s, int start, int count, int after) {		    
	    }

	     @Override
	     public void onTextChanged(CharSequence s, int start, int before, int count) {		    
	    }
	});

	
	  }

}
