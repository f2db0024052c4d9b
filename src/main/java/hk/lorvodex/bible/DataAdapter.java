/*
 * Wraps a packaged SQLite database of book text and user settings for the app's screens. A caller
 * builds it with a Context, may call createDatabase, then must call open before any query, because
 * every query method reads the mDb field and only open (and the reopen at the end of checkupgrade)
 * assigns it. The readers return live Cursors or single values read from the ZBOOK_INDEX,
 * ZBOOK_CONTENT and Z_SETTING tables. checkupgrade brings an older file forward step by step and
 * records the reached level in Z_SETTING.version. The generic helpers getrecord, addnew, updaterow
 * and deleterecord let callers run their own statements on the same handle.
 */
package hk.lorvodex.bible;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class DataAdapter{
    /**
     * Log tag shared by the error paths; some debug lines use the literal "DataAdapter" instead.
     */
    protected static final String TAG = "DataAdapter";
    
    /**
     * Kept only to build the helper in the constructor.
     */
    private final Context mContext;
    /**
     * Current database handle, null until open runs; checkupgrade closes it and replaces it with a
     * fresh writable handle when any upgrade step ran.
     */
    private SQLiteDatabase mDb;
    /**
     * Owns the file and hands out the handles that open stores in mDb; close goes through it.
     */
    private DataBaseHelper mDbHelper;
	
    /**
     * Building the helper here does not open any database, so mDb stays null until open.
     */
    public DataAdapter(Context context) {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
    }
   
    /**
     * Returns this so calls can be chained, e.g. new
     * DataAdapter(ctx).createDatabase().open("write").
     */
    public DataAdapter createDatabase() throws SQLException {
        try {
            mDbHelper.createDataBase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            // An IOException is rethrown as java.lang.Error, not as an Exception, so a caller's
            // catch (Exception) will not stop it.
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }
    /**
     * type must not be null, since equals is called on it; only the exact string "write" gives a
     * writable handle and any other value gives a readable one.
     */
    public DataAdapter open(String type) throws SQLException {
        try {
            mDbHelper.openDataBase();
            // The helper is closed right after openDataBase, and the handle kept in mDb comes from
            // the get*Database call that follows, not from openDataBase.
            mDbHelper.close();
            if (type.equals("write")) mDb = mDbHelper.getWritableDatabase();
            else mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>"+ mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void close() {
        mDbHelper.close();
    }
    
    public Cursor getBookIndex() {
        try{
        	// Every column of the index table, grouped by ZVERSION; the caller owns the Cursor and
        	// must close it.
        	String sql ="SELECT * FROM ZBOOK_INDEX order by ZVERSION";
        	Cursor mCur = mDb.rawQuery(sql, null);
        	return mCur;
        }catch (SQLException mSQLException) {
            Log.e(TAG, "getBookIndex >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
    
    public Cursor getBookChapter(String shortname) {
        try{
        	// Asking only for ZSECTION=1 yields one row per chapter, so the Cursor's count is the
        	// number of chapters that have a first section.
        	String sql ="SELECT * FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZSECTION=1 order by ZCHAPTER";
        	Cursor mCur = mDb.rawQuery(sql, new String[] {String.valueOf(shortname)});
        	return mCur;
        }catch (SQLException mSQLException) {
            Log.e(TAG, "getBookChapter >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
    public Cursor getBookContent(String shortname, Integer chapter) {
        try{
        	// The chapter number is joined into the SQL text, so a null chapter yields
        	// "ZCHAPTER=null", which matches no rows; shortname is bound through the ? mark.
        	String sql ="SELECT * FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER="+chapter+" order by ZSECTION";
        	Log.d("DataAdapter",sql);
        	Cursor mCur = mDb.rawQuery(sql, new String[] {String.valueOf(shortname)});
        	return mCur;
        }catch (SQLException mSQLException) {
            Log.e(TAG, "getBookContent >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
    
    /**
     * Returns "shortname ooxxxxoo chapter ooxxxxoo name" joined by the literal separator, pointing
     * one chapter back; e.g. ("X", 3, "N") gives "Xooxxxxoo2ooxxxxooN" with no database change
     * beyond the first lookup.
     */
    public String getPrevContent(String shortname, Integer chapter,String version_name) {
        try{
        	//Find Current Display Order
        	Integer displayorder =0;
        	// Reads the book's display order from the first section row of the current chapter; if
        	// no row matches, displayorder stays 0.
        	String sql ="SELECT ZINDEX_DISPLAYORDER FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER="+chapter+" order by ZSECTION";
        	Cursor mCur = mDb.rawQuery(sql, new String[] {String.valueOf(shortname)});
        	if (mCur.moveToNext()) 
        		displayorder = mCur.getInt(mCur.getColumnIndex("ZINDEX_DISPLAYORDER"));
        	mCur.close();
        	
        	//Assign prev chapter
        	Integer prevchapter =chapter-1;
        	
        	//if go to another book
        	if (prevchapter<=0) {
        		//Get Prev Book
        		displayorder=displayorder-1; 
        		// The existing comment's wrap uses 66 as the highest display order; a book list
        		// with a different count would need this value and the one in getNextContent
        		// changed together.
        		if (displayorder<=0) displayorder=66; //wrap around to the last book
        		sql ="SELECT ZTOTALCHAPTER,ZSHORTNAME,ZNAME FROM ZBOOK_INDEX WHERE  ZDISPLAYORDER="+displayorder;
	        	mCur = mDb.rawQuery(sql, null);
	        	// If no index row has that display order, prevchapter keeps its 0 or negative
	        	// value and shortname and version_name stay as passed in.
	        	if (mCur.moveToNext()) {
	        		prevchapter = mCur.getInt(mCur.getColumnIndex("ZTOTALCHAPTER"));
	        	    shortname = mCur.getString(mCur.getColumnIndex("ZSHORTNAME"));
	        	    // version_name is replaced by the target book's ZNAME, so the third part of
	        	    // the result names the new book.
	        	    version_name = mCur.getString(mCur.getColumnIndex("ZNAME"));
	        	}
	        	mCur.close();    
        	} 
        	if (displayorder<=0) displayorder=66;
        	if (displayorder>66) displayorder=1;
        	
        	// The return variable is named nextcontent here too, but it holds the previous
        	// position.
        	String nextcontent = shortname+"ooxxxxoo"+prevchapter+"ooxxxxoo"+version_name;
        	return nextcontent;
        	} catch (SQLException mSQLException) {
            Log.e(TAG, "getPrevContent >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
    
    /**
     * Mirror of getPrevContent: returns "shortname ooxxxxoo chapter ooxxxxoo name" for one chapter
     * forward, moving to chapter 1 of the next book in display order when the current book runs
     * out.
     */
    public String getNextContent(String shortname, Integer chapter,String version_name) {
        try{
        	//Find Current Display Order
        	Integer displayorder =0;
        	String sql ="SELECT ZINDEX_DISPLAYORDER FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER="+chapter+" order by ZSECTION";
        	Cursor mCur = mDb.rawQuery(sql, new String[] {String.valueOf(shortname)});
        	if (mCur.moveToNext()) 
        		displayorder = mCur.getInt(mCur.getColumnIndex("ZINDEX_DISPLAYORDER"));
        	mCur.close();
        	// A null chapter is treated as 0 only from here on, so the next chapter becomes 1; the
        	// lookup above has already run with the null in its text.
        	if (chapter==null) chapter=0;
        	//Assign next chapter
        	Integer nextchapter =chapter+1;
        	Integer totalchapter = 0;
    		// Total chapters of the current book, found through the display order read above.
    		String sql2 ="SELECT ZTOTALCHAPTER,ZSHORTNAME,ZNAME FROM ZBOOK_INDEX WHERE  ZDISPLAYORDER="+displayorder;
        	Cursor mCur2 = mDb.rawQuery(sql2, null);
        	if (mCur2.moveToNext()) {
        		totalchapter = mCur2.getInt(mCur2.getColumnIndex("ZTOTALCHAPTER"));
        	}
        	mCur2.close();        	
        	
        	//if go to another book
        	if (nextchapter>totalchapter) {
        		displayorder=displayorder+1;
        		// Past 66 wraps to display order 1, the reverse of the wrap in getPrevContent.
        		if (displayorder>66) displayorder=1;
        		nextchapter = 1;
        		
        		sql ="SELECT ZTOTALCHAPTER,ZSHORTNAME,ZNAME FROM ZBOOK_INDEX WHERE  ZDISPLAYORDER="+displayorder;
	        	mCur = mDb.rawQuery(sql, null);
	        	// Only the name and short name are read here; the chapter is already fixed at 1,
	        	// so ZTOTALCHAPTER is not needed.
	        	if (mCur.moveToNext()) {
	        	    shortname = mCur.getString(mCur.getColumnIndex("ZSHORTNAME"));
	        	    version_name = mCur.getString(mCur.getColumnIndex("ZNAME"));
	        	}
	        	mCur.close();    
        	} 
        	if (displayorder<=0) displayorder=1;
        	if (displayorder>66) displayorder=66;
        	
        	String nextcontent = shortname+"ooxxxxoo"+nextchapter+"ooxxxxoo"+version_name;
        	return nextcontent;
        	} catch (SQLException mSQLException) {
            Log.e(TAG, "getPrevContent >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
    
    /**
     * Inserts a Name/Email row into Employees; returns false only when an exception escapes, and
     * the row id from insert is not examined.
     */
    public boolean SaveEmployee(String Name, String Email) {
        try {
            ContentValues newValues = new ContentValues();
            newValues.put("Name",Name);
            newValues.put("Email", Email);
            mDb.insert("Employees", null, newValues);
            Log.d("SaveEmployee", "informationsaved");
            return true;
        }
             catch (Exception e)
                {
            Log.d("SaveEmployee", e.toString());
            return false;
        }
    }
    /**
     * Writes v into the version column of every Z_SETTING row (the "1=1" clause matches all rows);
     * errors are logged and swallowed by the inner catch.
     */
    public void update_version(int v){
    	Log.d("DataAdapter", "update_version");
    	try{
        	try {
	            ContentValues newValues = new ContentValues();
	            newValues.put("version",v);
	            mDb.update("Z_SETTING", newValues,"1=1", null);
	        }
	             catch (Exception e)
	                {
	            	Log.d("DataAdapter", "update_version error="+e.toString());
	        }
        }catch (SQLException mSQLException) {
            Log.e(TAG, "update_version >>"+ mSQLException.toString());
            throw mSQLException;
        }    		
    }
    /**
     * Looks the name up in sqlite_master, so it only sees tables, not views or indexes; returns
     * false without querying when the name is null or no open handle exists.
     */
    public boolean isTableExists(String tableName) {
        if (tableName == null || mDb == null || !mDb.isOpen()) {
            return false;
        }
        // COUNT(*) always yields one row, so count is 0 or more and the moveToFirst check is a
        // guard only.
        Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }
    
    /**
     * The table name is wrapped in backticks inside the SQL text; the columns match those that
     * checkupgrade and the settings code read from Z_SETTING.
     */
    public void createTable(String table){
    	try{
	    	String sql = "CREATE TABLE `"+table+"` (\n" +
	    	"\t`Z_PK`\tINTEGER,\n" +
	    	"\t`Z_HAS_ENG`\tNUMERIC,\n" +
	    	"\t`Z_FONT_COLOR`\tNUMERIC,\n" +
	    	"\t`Z_BACK_COLOR`\tNUMERIC,\n" +
	    	"\t`Z_FONT_SIZE`\tNUMERIC,\n" +
	    	"\t`version`\tNUMERIC,\n" +
	    	"\tPRIMARY KEY(`Z_PK`)\n" +
	    	");";
    		// Any SQLException, such as a table that already exists, is dropped without logging.
    		mDb.execSQL(sql);
    	}catch (SQLException mSQLException) {
    	}
    }
    
    
    /**
     * Reads the first Z_SETTING row's Z_PK and version, then runs each step whose level is above
     * the stored one, in rising order, so a file at level 3 gets the 4, 6, 7, 8, 9, 10 and 11
     * steps. Every statement sits in its own try, so a failing ALTER (for example a column that
     * already exists) is logged and the run goes on. If any step ran, version 11 is written and
     * the handle is reopened.
     */
    public void checkupgrade(){
        try{    	    		
        	String sql ="SELECT * FROM Z_SETTING";
        	Cursor mCur = mDb.rawQuery(sql, null);
        	Integer version = 0;
        	Integer pk=0;
        	boolean reload = false;
        	
        	
        	// With no settings row, pk and version stay 0, which makes every step run.
        	if (mCur.moveToFirst()) {
        		pk = mCur.getInt(mCur.getColumnIndex("Z_PK"));
        		try{			        		  
        			// On files made before the version column existed, getColumnIndex returns -1
        			// and getInt throws; the catch leaves version at 0 so the first step adds the
        			// column.
        			version = mCur.getInt(mCur.getColumnIndex("version"));
        		}  catch (Exception e1) {
        			Log.d("DataAdapter", "getsetting error="+e1.toString());
        		}
        	}
        	
    		if (version<1){
        		//version number
	    		try{
	    			sql ="ALTER table Z_SETTING ADD COLUMN version NUMERIC";
	    			mDb.execSQL(sql);
	    		}  catch (Exception e1) {
	    			Log.d("DataAdapter", "upgrade1 error="+e1.toString());
	    		}  
	    		
	    		ContentValues newValues = new ContentValues();
	            newValues.put("version",1);
	            // Updates the row just read when there is one; otherwise inserts a new settings
	            // row and keeps its row id in pk.
	            if (pk!=0)
	            	mDb.update("Z_SETTING", newValues,"Z_PK="+pk, null);
	            else
	            	pk = (int) mDb.insert("Z_SETTING", null, newValues);
        		// Each step sets version itself, so later checks in this same call see the level
        		// just reached rather than the stored one.
        		version = 1;
        		reload = true;
        	}
    		
    		if (version<2){
    			try{
    				// Adds a date column to the notes and bookmark tables; the two ALTERs are
    				// tried apart so one failing does not skip the other.
    				sql ="ALTER table ZMYNOTES ADD COLUMN date TEXT";
    				mDb.execSQL(sql);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade2 error="+e1.toString());
				}
    			try{
    				sql ="ALTER table ZBOOKMARK ADD COLUMN date TEXT";
    				mDb.execSQL(sql);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade2 error="+e1.toString());
				}
    			version = 2;
        		reload = true;
        	}
    		
    		if (version<3){
    			try{
    				// Adds bookmark_pkey and note_pkey columns to ZBOOK_CONTENT, each in its own
    				// try.
    				sql ="ALTER table ZBOOK_CONTENT ADD COLUMN bookmark_pkey NUMERIC";
    				mDb.execSQL(sql);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade3 error="+e1.toString());
				}    			
    			try{
    				sql ="ALTER table ZBOOK_CONTENT ADD COLUMN note_pkey NUMERIC";
    				mDb.execSQL(sql);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade3 error="+e1.toString());
				}    			
    			version = 3;
        		reload = true;
        	}
    		
    		// Replaces the ZCONTENT text of fixed ZBOOK_CONTENT rows chosen by Z_PK; each update
    		// is tried alone, and an update whose Z_PK matches no row changes nothing and raises
    		// no error.
    		if (version<4){
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"那當毀滅的物連一點都不可粘你的手。你要聽從耶和華─你神的話，遵守我今日所吩咐你的一切誡命，行耶和華─你神眼中看為正的事，耶和華就必轉意，不發烈怒，恩待你，憐恤你，照他向你列祖所起的誓使你人數增多。");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=5290", null);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				} 
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"瑪拿西在以薩迦和亞設境內，有伯善和屬伯善的鎮市，以伯蓮和屬以伯蓮的鎮市，多珥的居民和屬多珥的鎮市；又有三處山岡，就是隱多珥和屬隱多珥的鎮市；他納的居民和屬他納的鎮市，米吉多的居民和屬米吉多的鎮市。");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=6287", null);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				} 
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"約書亞對百姓說：看哪，這石頭可以向我們作見證；因為是聽見了耶和華所吩咐我們的一切話，倘或你們背棄你們的神，這石頭就可以向你們作見證（倘或云云：或作所以要向你們作見證，免得你們背棄耶和華─你們的神）。");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=6504", null);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				} 
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"那時，神的約櫃在那裡；亞倫的孫子、以利亞撒的兒子非尼哈侍立在約櫃前。以色列人問耶和華說：我們當再出去與我們弟兄便雅憫人打仗呢？還是罷兵呢？耶和華說：你們當上去，因為明日我必將他們交在你們手中。");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=7082", null);
				}  catch (Exception e1) {
					Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				}
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"那時，以利沙正坐在家中，長老也與他同坐。王打發一個伺候他的人去；他還沒有到，以利沙對長老說：你們看這兇手之子，打發人來斬我的頭；你們看著使者來到，就關上門，用門將他推出去。在他後頭不是有他主人腳步的響聲嗎？");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=9707", null);
				}  catch (Exception e1) {
					Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				}
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"以上提名的那些人就站起，使被擄的人前來；其中有赤身的，就從所掠的財物中拿出衣服和鞋來，給他們穿，又給他們吃喝，用膏抹他們；其中有軟弱的，就使他們騎驢，送到棕樹城耶利哥他們弟兄那裡；隨後就回撒瑪利亞去了。");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=11780", null);
				}  catch (Exception e1) {
					Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				}
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"以法蓮、瑪拿西、以薩迦、西布倫有許多人尚未自潔，他們卻也吃逾越節的羊羔，不合所記錄的定例。希西家為他們禱告說：凡專心尋求神，就是耶和華─他列祖之神的，雖不照著聖所潔淨之禮自潔，求至善的耶和華也饒恕他。");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=11846", null);
				}  catch (Exception e1) {
					Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				}
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"百姓到了耶路撒冷神殿的地方。第二年二月，撒拉鐵的兒子所羅巴伯，約薩達的兒子耶書亞和其餘的弟兄，就是祭司、利未人，並一切被擄歸回耶路撒冷的人，都興工建造；又派利未人，從二十歲以外的，督理建造耶和華殿的工作。");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=12106", null);
				}  catch (Exception e1) {
					Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				}
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"我在古時折斷你的軛，解開你的繩索。你說：我必不事奉耶和華；因為你在各高岡上、各青翠樹下屈身行淫。");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=18986", null);
				}  catch (Exception e1) {
					Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				}
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"以後我要將猶大王西底家和他的臣僕百姓，就是在城內，從瘟疫、刀劍、饑荒中剩下的人，都交在巴比倫王尼布甲尼撒的手中和他們仇敵，並尋索其命的人手中。巴比倫王必用刀擊殺他們，不顧惜，不可憐，不憐憫。這是耶和華說的。");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=19448", null);
				}  catch (Exception e1) {
					Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				}
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"必再聽見有歡喜和快樂的聲音、新郎和新婦的聲音，並聽見有人說：要稱謝萬軍之耶和華，因耶和華本為善；他的慈愛永遠長存！又有奉感謝祭到耶和華殿中之人的聲音；因為我必使這地被擄的人歸回，和起初一樣。這是耶和華說的。");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=19787", null);
				}  catch (Exception e1) {
					Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				}
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"耶利米還沒有回去，護衛長說：你可以回到沙番的孫子亞希甘的兒子基大利那裡去；現在巴比倫王立他作猶大城邑的省長。你可以在他那裡住在民中，不然，你看哪裡合宜就可以上那裡去。於是護衛長送他糧食和禮物，釋放他去了。");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=19947", null);
				}  catch (Exception e1) {
					Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				}
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"加利亞的兒子約哈難和一切軍長卻將所剩下的猶大人，就是從被趕到各國回來在猶大地寄居的男人、婦女、孩童，和眾公主，並護衛長尼布撒拉旦所留在沙番的孫子亞希甘的兒子基大利那裡的眾人，與先知耶利米，以及尼利亞的兒子巴錄，");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=20003", null);
				}  catch (Exception e1) {
					Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				}
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"所以你要告訴他們：主耶和華如此說：以色列家的人中，凡將他的假神接到心裡，把陷於罪的絆腳石放在面前，又就了先知來的，我─耶和華在他所求的事上，必按他眾多的假神回答他，");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=20736", null);
				}  catch (Exception e1) {
					Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				}
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"竟向天上的主自高，使人將他殿中的器皿拿到你面前，你和大臣、皇后、妃嬪用這器皿飲酒。你又讚美那不能看、不能聽、無知無識、金、銀、銅、鐵、木、石所造的神，卻沒有將榮耀歸與那手中有你氣息，管理你一切行動的神。");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=21898", null);
				}  catch (Exception e1) {
					Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				}
    			
    			try{
	    			ContentValues newValues = new ContentValues();
		            newValues.put("ZCONTENT",
		            		"我又看見幾個寶座，也有坐在上面的，並有審判的權柄賜給他們。我又看見那些因為給耶穌作見證，並為神之道被斬者的靈魂，和那沒有拜過獸與獸像，也沒有在額上和手上受過他印記之人的靈魂，他們都復活了，與基督一同作王一千年。");
		            mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=31043", null);
				}  catch (Exception e1) {
					Log.d("DataAdapter", "upgrade4 error="+e1.toString());
				}
    			
        		version = 4;
        		reload = true;
        	}
    		
    		if (version<6){
    			try{
    				ContentValues newValues = new ContentValues();
    				newValues.put("ZCONTENT",
    						"境內剩下的人若還有十分之一，也必被吞滅，像栗樹、橡樹雖被砍伐，樹\ud84c\udfb4(墩)子卻仍存留。這聖潔的種類在國中也是如此。");
    				mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=17783", null);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade6 error="+e1.toString());
    			} 
    			try{
    				ContentValues newValues = new ContentValues();
    				newValues.put("ZCONTENT",
    						"樹\ud84c\udfb4(墩)卻要留在地內，用鐵圈和銅圈箍住，在田野的青草中讓天露滴濕，使他與地上的獸一同吃草，");
    				mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=21853", null);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade6 error="+e1.toString());
    			} 
    			try{
    				ContentValues newValues = new ContentValues();
    				newValues.put("ZCONTENT",
    						"王既看見一位守望的聖者從天而降，說：『將這樹砍伐毀壞，樹\ud84c\udfb4(墩)卻要留在地內，用鐵圈和銅圈箍住；在田野的青草中，讓天露滴濕，使他與地上的獸一同吃草，直到經過七期。』");
    				mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=21861", null);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade6 error="+e1.toString());
    			} 
    			try{
    				ContentValues newValues = new ContentValues();
    				newValues.put("ZCONTENT",
    						"守望者既吩咐存留樹\ud84c\udfb4(墩)，等你知道諸天掌權，以後你的國必定歸你。");
    				mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=21864", null);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade6 error="+e1.toString());
    			}
    			
    			
        		version = 6;
        		reload = true;
        	}
    		
    		// Same pattern as the earlier text steps: one ZBOOK_CONTENT row rewritten by Z_PK.
    		if (version<7){
    			try{
    				ContentValues newValues = new ContentValues();
    				newValues.put("ZCONTENT",
    						"你若聽從耶和華─你 神的話，謹守這律法書上所寫的誡命律例，又盡心盡性歸向耶和華─你的 神，他必使你手裡所辦的一切事，並你身所生的，牲畜所下的，地土所產的，都綽綽有餘；因為耶和華必再喜悅你，降福與你，像從前喜悅你列祖一樣。");
    				mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=5718", null);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade7 error="+e1.toString());
    			}   			
    			
        		version = 7;
        		reload = true;
        	}
    		
    		// Rewrites row Z_PK=8281; its catch reuses the "upgrade7" log label.
    		if (version<8){
    			try{
    				ContentValues newValues = new ContentValues();
    				newValues.put("ZCONTENT",
    						"從前打死耶路‧比設兒子亞比米勒的是誰呢？豈不是一個婦人從城上拋下一塊上磨石來，打在他身上，他就死在提備斯嗎？你們為甚麼挨近城牆呢？』你就說：『王的僕人－赫人烏利亞也死了。』」");
    				mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=8281", null);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade7 error="+e1.toString());
    			}   			
    			
        		version = 8;
        		reload = true;
        	}
    		
    		// Adds the always_on column, then sets always_on to 1 and Z_HAS_ENG to 0 on every
    		// settings row; the last update's errors are dropped without logging.
    		if (version<9){
    			try{
    				sql ="ALTER table Z_SETTING ADD COLUMN always_on INTEGER";
    				mDb.execSQL(sql);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade9 error="+e1.toString());
    			}  
    			try{
    				ContentValues newValues = new ContentValues();
    				newValues.put("always_on","1");
    				mDb.update("Z_SETTING", newValues,"1=1", null);
    				
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade9 error="+e1.toString());
    			}  
    			try{
    				ContentValues newValues = new ContentValues();
    				newValues.put("Z_HAS_ENG","0");
    				mDb.update("Z_SETTING", newValues,"1=1", null);
    				
    			}  catch (Exception e1) {
    			}   			
    			
        		version = 9;
        		reload = true;
        	}

    		
    		// Rewrites row Z_PK=9224.
    		if (version<10){
    			try{
    				ContentValues newValues = new ContentValues();
    				newValues.put("ZCONTENT",
    						"耶和華先曉諭亞希雅說：「耶羅波安的妻要來問你，因她兒子病了，你當如此如此告訴她。她進來的時候必裝作別的婦人。」");
    				mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=9224", null);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade10 error="+e1.toString());
    			}
        		version = 10;
        		reload = true;
        	}
    		
    		
    		// Runs for any stored level below 11, writing the same text to row Z_PK=9224 as the
    		// step above; its catch reuses the "upgrade10" log label.
    		if (version<11){
    			try{
    				ContentValues newValues = new ContentValues();
    				newValues.put("ZCONTENT",
    						"耶和華先曉諭亞希雅說：「耶羅波安的妻要來問你，因她兒子病了，你當如此如此告訴她。她進來的時候必裝作別的婦人。」");
    				mDb.update("ZBOOK_CONTENT", newValues,"Z_PK=9224", null);
    			}  catch (Exception e1) {
    				Log.d("DataAdapter", "upgrade10 error="+e1.toString());
    			}
        		version = 11;
        		reload = true;
        	}

    		
    		// reload is true only if at least one step ran; the stored version then becomes 11,
    		// the level every chain of steps ends at.
    		if (reload){
    			Log.d("DataAdapter","reopen row");
    			update_version(11);
    			mCur.close();
    			// Closing mDb and taking a new writable handle from the helper means a caller that
    			// opened with "read" holds a writable mDb afterwards.
    			mDb.close();
    			mDb = mDbHelper.getWritableDatabase();
    			sql ="SELECT * FROM Z_SETTING";
        		// This cursor is opened and closed at once below; nothing is read from it.
        		mCur = mDb.rawQuery(sql, null);
    		}
    		mCur.close();
    		
    		
        }catch (SQLException mSQLException) {
            Log.e(TAG, "Z_SETTING >>"+ mSQLException.toString());
            throw mSQLException;
        }    		
    }
    
    public Cursor getSetting() {
        try{
        	// Reads only the row with Z_PK '1'; the caller closes the Cursor and gets an empty one
        	// when that row is missing.
        	String sql ="SELECT * FROM Z_SETTING WHERE Z_PK='1'";
        	Cursor mCur = mDb.rawQuery(sql, null);
        	return mCur;
        }catch (SQLException mSQLException) {
            Log.e(TAG, "Z_SETTING >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
    
    /**
     * s is placed as written after SET, so it must be a complete assignment list in SQL form, e.g.
     * "Z_FONT_SIZE=20"; only the row with Z_PK '1' changes.
     */
    public void UpdateSetting(String s) {
        try{
        	String sql ="UPDATE Z_SETTING SET "+s+" WHERE Z_PK='1'";
        	mDb.execSQL(sql);
        	return;
        }catch (SQLException mSQLException) {
            Log.e(TAG, "getBookChapter >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
    
    /**
     * Runs the given SQL unchanged, binding args to its ? marks.
     */
    public Cursor getrecord(String sql, String... args) {
        // args may be empty, and then the SQL must hold no ? marks; the caller owns and closes the
        // returned Cursor.
        try{
        	Log.d("DataAdapter", "getsetting="+sql);
        	Cursor mCur = mDb.rawQuery(sql, args);
        	return mCur;
        }catch (SQLException mSQLException) {
            Log.e(TAG, "getrecord >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
    
    /**
     * s is the WHERE clause with no bound arguments; a null clause removes every row. Returns true
     * when at least one row was deleted.
     */
    public boolean deleterecord(String table,String s) {
        try{
        	return mDb.delete(table, s, null) > 0;
        }catch (SQLException mSQLException) {
            Log.e(TAG, "deleterecord >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
    
    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert reports failure instead of
     * throwing.
     */
    public long addnew(String table, ContentValues initialValues) {
        try{
    		return mDb.insert(table, null, initialValues);
        }catch (SQLException mSQLException) {
            Log.e(TAG, "addnew >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }

    /**
     * uid is the whole WHERE clause, e.g. "Z_PK=5", and args fill its ? marks. Returns the number
     * of rows changed.
     */
    public long updaterow(String table, String uid, ContentValues content, String... args) {
        try{
        	// With no args the varargs array is empty, so uid must carry its values inline.
        	return mDb.update(table, content, uid, args);
        }catch (SQLException mSQLException) {
            Log.e(TAG, "updaterow >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
    
    
    /**
     * MAX without GROUP BY always returns one row, so the starting value of 1 is replaced by
     * whatever that row holds, including the NULL case of an unknown short name.
     */
    public int getMaxChapter(String shortname) {
        try{
        	int out = 1;
        	String sql ="SELECT MAX(ZCHAPTER) AS MAXCHAPTER FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? order by ZSECTION";
        	Cursor mCur = mDb.rawQuery(sql, new String[] {String.valueOf(shortname)});
        	if (mCur.moveToNext()) 
        		out = mCur.getInt(mCur.getColumnIndex("MAXCHAPTER"));
        	mCur.close();
        	return out;
        	} catch (SQLException mSQLException) {
            Log.e(TAG, "getBookContent >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
    
    public int getMaxSection(String shortname,Integer chapter) {
        try{
	        	int out = 1;
	        	// As in getBookContent, the chapter is joined into the SQL text and shortname is
	        	// bound.
	        	String sql ="SELECT MAX(ZSECTION) AS MAXSECTION FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER="+chapter;
	        	Cursor mCur = mDb.rawQuery(sql, new String[] {String.valueOf(shortname)});
	        	if (mCur.moveToNext()) 
	        		out = mCur.getInt(mCur.getColumnIndex("MAXSECTION"));
	        	mCur.close();
	        return out;
        }catch (SQLException mSQLException) {
            Log.e(TAG, "getBookContent >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
    
    /**
     * DISTINCT with moveToNext takes the first name found; returns "" when the short name has no
     * rows.
     */
    public String getBookName(String shortname) {
        try{
	        	String out = "";
	        	String sql ="SELECT DISTINCT(ZINDEX_NAME) FROM ZBOOK_CONTENT WHERE ZSHORTNAME=?";
	        	Cursor mCur = mDb.rawQuery(sql, new String[] {String.valueOf(shortname)});
	        	if (mCur.moveToNext()) 
	        		out = mCur.getString(mCur.getColumnIndex("ZINDEX_NAME"));
	        	mCur.close();
	        return out;
        }catch (SQLException mSQLException) {
            Log.e(TAG, "getBookContent >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
    
    /**
     * Same as getBookName but reads the English name from the index table rather than from the
     * content rows.
     */
    public String getBookName_Eng(String shortname) {
        try{
	        	String out = "";
	        	String sql ="SELECT DISTINCT(ZNAME_ENG) FROM ZBOOK_INDEX WHERE ZSHORTNAME=?";
	        	Cursor mCur = mDb.rawQuery(sql, new String[] {String.valueOf(shortname)});
	        	if (mCur.moveToNext()) 
	        		out = mCur.getString(mCur.getColumnIndex("ZNAME_ENG"));
	        	mCur.close();
	        return out;
        }catch (SQLException mSQLException) {
            Log.e(TAG, "getBookContent >>"+ mSQLException.toString());
            throw mSQLException;
        }    	
    }
}
