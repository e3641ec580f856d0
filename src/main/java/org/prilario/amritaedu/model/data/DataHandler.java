/*
 * Stores news rows (image, title, body) in the News table of the local SQLite database
 * "AmritaUniversity". The constructor builds the open helper, open() obtains the writable
 * database, and insertData writes through it, so open() must run before any insert. Failures in
 * table creation or insertion show a toast instead of being thrown.
 */
package org.prilario.amritaedu.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class DataHandler {

    /**
     * Static, so each new DataHandler replaces the context that all instances and the helper's
     * onCreate use for toasts.
     */
    private static Context ctx;
    DataBaseHelper dbhelper;
    SQLiteDatabase db;
    public DataHandler(Context ctx){
        this.ctx = ctx;
        dbhelper =new DataBaseHelper(ctx);
    }

    /**
     * The first getWritableDatabase call on a device creates the database file and runs onCreate.
     */
    public DataHandler open() throws SQLException{
        db =dbhelper.getWritableDatabase();
        return this;
    }

    static final String KEY_TITLE= "title";
    static final String KEY_IMAGE="image";
    static final String KEY_BODY = "body";

    public long insertData(String image,String title,String body){
        ContentValues values =new ContentValues();
        values.put(KEY_IMAGE,image);
        values.put(KEY_TITLE,title);
        values.put(KEY_BODY,body);
        long id =0;
        try {
             // insertOrThrow returns the new row id or throws, so a failed insert leaves id at its
             // initial 0 and returns that after the toast.
             id = db.insertOrThrow(TABLE_NEWS, null, values);
        }catch (Exception e){
            Toast.makeText(ctx,"Exc:insert: "+e,Toast.LENGTH_LONG).show();
        }
        return id;
    }
    public static final String DATA_BASE_NAME="AmritaUniversity";
    public static final String TABLE_NEWS= "News";
    public static final int DATABASE_VERSION = 1;
    public static final String CREATE_NEWS = "CREATE TABLE " +TABLE_NEWS+"(image BLOB" +
            ",title TEXT TEXT NOT NULL," +
            "body TEXT NOT NULL)";
    private static class DataBaseHelper extends SQLiteOpenHelper {



        public DataBaseHelper(Context ctx) {
            super(ctx, DATA_BASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(CREATE_NEWS);
            }catch (SQLException e){
                Toast.makeText(ctx,"exce2"+e,Toast.LENGTH_LONG).show();
            }
        }

        /**
         * SQLiteOpenHelper calls this when DATABASE_VERSION is raised above the version stored on
         * the device.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            db.execSQL("DROP TABLE IF EXIST "+TABLE_NEWS);
            onCreate(db);

        }
    }
}
