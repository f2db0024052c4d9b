package hk.lorvodex.bible;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's database is a copy of the one bundled in the assets, made on first use.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "bible.sqlite";

    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    /**
     * Copies the bundled database unless the app already has one; IOException when the asset
     * can't be read or the copy can't be written.
     */
    public void createDataBase() throws IOException {
        File file = mContext.getDatabasePath(DB_NAME);
        if (file.exists()) return;
        file.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) out.write(buffer, 0, length);
        }
    }

    public void openDataBase() {
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        if (mDataBase != null) mDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
