/*
 * Stores favourite songs in one SQLite table whose columns copy the seven fields of Data, one row
 * per addFavourite call. The table has no unique key, so liking a song twice stores two rows.
 * isFavourite and deleteFavourite both match on the ID column, so delete removes every copy at
 * once. deleteDuplicates keeps the lowest rowid of each ID. getAllFavourites reads rows in rowid
 * order, which is the order they were added.
 */
package com.fenvidor.badshahsongs.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvidor.badshahsongs.model.Data;

import java.util.ArrayList;

/**
 * Keeps the favourite songs, one row per like, in the order they were liked.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "badshahsongs.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVOURITES = "favourites";
    /**
     * KEY_ID is the only column matched on, by delete, lookup and de-duplication; the other
     * columns are only stored and read back.
     */
    private static final String KEY_ID = "youtubevideo_ID";
    private static final String KEY_THUMB = "youtubevideo_Thumb";
    private static final String KEY_IMAGE = "youtubevideo_image";
    private static final String KEY_NAME = "youtubevideo_name";
    private static final String KEY_MOVIENAME = "youtubevideo_moviename";
    private static final String KEY_VIDEOID = "youtubevideo_videoid";
    private static final String KEY_VIDEOURL = "youtubevideo_videourl";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT with no primary key or unique constraint, so SQLite's implicit
        // rowid is the only per-row identity and the only ordering.
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITES + " (" + KEY_ID + " TEXT, " + KEY_THUMB + " TEXT, "
                + KEY_IMAGE + " TEXT, " + KEY_NAME + " TEXT, " + KEY_MOVIENAME + " TEXT, "
                + KEY_VIDEOID + " TEXT, " + KEY_VIDEOURL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored favourite and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
        onCreate(db);
    }

    public void addFavourite(Data data) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, data.getYoutubevideo_ID());
        values.put(KEY_THUMB, data.getYoutubevideo_Thumb());
        values.put(KEY_IMAGE, data.getYoutubevideo_image());
        values.put(KEY_NAME, data.getYoutubevideo_name());
        values.put(KEY_MOVIENAME, data.getYoutubevideo_moviename());
        values.put(KEY_VIDEOID, data.getYoutubevideo_videoid());
        values.put(KEY_VIDEOURL, data.getYoutubevideo_videourl());
        // No check for an existing row: adding the same ID again inserts a second row.
        getWritableDatabase().insert(TABLE_FAVOURITES, null, values);
    }

    public void deleteFavourite(Data data) {
        // Deletes every row with this ID, not one; for IDs [2, 1, 2, 1], deleting a "1" leaves [2,
        // 2].
        getWritableDatabase().delete(TABLE_FAVOURITES, KEY_ID + " = ?", new String[]{data.getYoutubevideo_ID()});
    }

    public boolean isFavourite(Data data) {
        // True for one or more matching rows, however many copies are stored.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_FAVOURITES, KEY_ID + " = ?", new String[]{data.getYoutubevideo_ID()}) > 0;
    }

    /** Leaves the first stored row of each song. */
    public void deleteDuplicates() {
        // Example: rowids 1, 2 and 3 all with ID "2" give MIN(rowid) = 1 for that group, so rows 2
        // and 3 are deleted.
        getWritableDatabase().execSQL("DELETE FROM " + TABLE_FAVOURITES + " WHERE rowid NOT IN (SELECT MIN(rowid) FROM "
                + TABLE_FAVOURITES + " GROUP BY " + KEY_ID + ")");
    }

    public ArrayList<Data> getAllFavourites() {
        ArrayList<Data> list = new ArrayList<>();
        // Sorting by rowid returns rows in the order they were inserted.
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITES, null, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            Data data = new Data();
            data.setYoutubevideo_ID(cursor.getString(cursor.getColumnIndex(KEY_ID)));
            data.setYoutubevideo_Thumb(cursor.getString(cursor.getColumnIndex(KEY_THUMB)));
            data.setYoutubevideo_image(cursor.getString(cursor.getColumnIndex(KEY_IMAGE)));
            data.setYoutubevideo_name(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            data.setYoutubevideo_moviename(cursor.getString(cursor.getColumnIndex(KEY_MOVIENAME)));
            data.setYoutubevideo_videoid(cursor.getString(cursor.getColumnIndex(KEY_VIDEOID)));
            data.setYoutubevideo_videourl(cursor.getString(cursor.getColumnIndex(KEY_VIDEOURL)));
            list.add(data);
        }
        cursor.close();
        return list;
    }
}
