/*
 * Keeps the app's local SQLite cache in one database file with four tables: a user setting, an
 * access-point setting, per-application preference and radio ID rows, and permission-to-level
 * rows. The user and access-point setters treat their tables as single-row stores: they insert
 * when the table is empty and otherwise rewrite the row with ID 1, which the matching getters read
 * back. Application rows are found by name or package through LIKE lookups, and each lookup uses
 * only the first match. The data methods each get their own handle from the helper, and most close
 * it before returning, so callers only need to construct the helper.
 */
package com.torroro.zaeempc.wi_secure.Local_Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    public final String LOG_TAG = "Testing";

    /**
     * Created in the app's database directory; checkDataBase looks for this same file name.
     */
    static final String DATABASE_NAME = "fypdata.db";

    static final String TABLE1_NAME = "users_table";
    static final String COL1_T1 = "ID";
    static final String COL2_T1 = "TYPE";
    static final String COL3_T1 = "PREFERENCE";

    static final String TABLE2_NAME = "accesspoints_table";
    static final String COL1_T2 = "ID";
    static final String COL2_T2 = "APNAME";
    static final String COL3_T2 = "PREFERENCE";

    static final String TABLE3_NAME = "applications_table";
    static final String COL1_T3 = "ID";
    static final String COL2_T3 = "APPNAME";
    static final String COL3_T3 = "PKGNAME";
    static final String COL4_T3 = "PREFERENCE";
    static final String COL5_T3 = "RID";

    static final String TABLE4_NAME = "permission_group_table";
    static final String COL1_T4 = "ID";
    static final String COL2_T4 = "PERMISSION";
    static final String COL3_T4 = "LEVEL";

    public DatabaseHelper(Context context) {
        // The schema version is fixed at 1, so onUpgrade runs only if this number is raised.
        super(context, DATABASE_NAME, null, 1);

    }

    int identifier = 0;

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The CHECK clauses make SQLite reject any insert or update whose TYPE or PREFERENCE is
        // outside the listed words.
        String createQuery1 = "CREATE TABLE "+TABLE1_NAME+" ( "+COL1_T1+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COL2_T1+" TEXT CHECK( "+COL2_T1+" IN ('Users','Applications','Accesspoints') ) NOT NULL DEFAULT 'Users', "+COL3_T1+" TEXT CHECK( "+COL3_T1+" IN ('adaptive','userbased','customized') ) NOT NULL DEFAULT 'auto');";
        Log.v("testquery", "Before running sql query 1");
        db.execSQL(createQuery1);
        Log.v("testquery", "After running sql query 1");

        String createQuery2 = "CREATE TABLE "+TABLE2_NAME+" ( "+COL1_T2+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COL2_T2+" TEXT NOT NULL, "+COL3_T2+" TEXT CHECK( "+COL3_T2+" IN ('high','medium','low') ) NOT NULL DEFAULT 'high');";
        Log.v("testquery", "Before running sql query 2");
        db.execSQL(createQuery2);
        Log.v("testquery", "After running sql query 2");

        // RID is NOT NULL with no default, so every insert into this table must supply it, as
        // setApplicationsDataNew does.
        String createQuery3 = "CREATE TABLE "+TABLE3_NAME+" ( "+COL1_T3+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COL2_T3+" TEXT NOT NULL, "+COL3_T3+" TEXT NOT NULL, "+COL4_T3+" TEXT CHECK( "+COL4_T3+" IN ('high','medium','low') ) NOT NULL DEFAULT 'high', "+COL5_T3+" INTEGER NOT NULL);";
        Log.v("testquery", "Before running sql query 3");
        db.execSQL(createQuery3);
        Log.v("testquery", "After running sql query 3");

        // LEVEL has no default, so every insert must give high, medium or low, or the row is
        // refused.
        String createQuery4 = "CREATE TABLE "+TABLE4_NAME+" ( "+COL1_T4+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COL2_T4+" TEXT NOT NULL, "+COL3_T4+" TEXT CHECK( "+COL3_T4+" IN ('high','medium','low') ) NOT NULL);";
        Log.v("testquery", "Before running sql query 4");
        db.execSQL(createQuery4);
        Log.v("testquery", "After running sql query 4");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Upgrading discards all stored data; onCreate then rebuilds the four tables empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE1_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE2_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE3_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE4_NAME);
        onCreate(db);

    }

    /*
     Set and get Data Cache for users class.
    */

    public void setUserData(String type, String pref){

        Log.i("SetUData", "Setting up user cache");

        // The row count only decides between inserting the first row and updating the existing
        // one.
        String countQuery = "SELECT  * FROM " + TABLE1_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();

        cursor.close();
        Log.i("SetUData", "Cache query runs");
        Log.i("SetUData", "Cursor count-->"+cursor.getCount());
        db.close();

        SQLiteDatabase dbb = this.getWritableDatabase();

        // On an empty table AUTOINCREMENT gives the new row ID 1, the ID that the update branch
        // and getUserData address. For example, a first call with ('Users','adaptive') inserts row
        // 1, and a later call with ('Applications','customized') overwrites that same row.
        if(count == 0) {

            ContentValues values = new ContentValues();
            // TYPE accepts only the three values listed in its CHECK, so type must be one of
            // them or the row is not written.
            values.put(COL2_T1, type);
            values.put(COL3_T1, pref);
            dbb.insert(TABLE1_NAME, null, values);

        }else{

            ContentValues values = new ContentValues();
            values.put(COL2_T1, type);
            values.put(COL3_T1, pref);
            // Only the row with ID 1 is touched; if the table holds rows but none with ID 1,
            // nothing changes.
            dbb.update(TABLE1_NAME, values,
                    COL1_T1 + " = ?", new String[]{String.valueOf(1)});

        }
        dbb.close();
        Log.i("SetUData", "Ending user cache");
    }

    public String getUserData() {

        SQLiteDatabase dbb = this.getReadableDatabase();
        String pref = null;

        try {

            Cursor cursor = dbb.query(TABLE1_NAME,
                    new String[]{COL1_T1, COL2_T1, COL3_T1}, COL1_T1 + "=?",
                    new String[]{String.valueOf(1)}, null, null, null, null);

            // Index 2 is PREFERENCE. If the table has no row with ID 1, the method returns null.
            if (cursor.moveToFirst()) pref = cursor.getString(2);
            cursor.close();
            dbb.close();

        }catch(Exception e){
            Log.i("exceptn", e.getStackTrace()+"");
            pref = null;
        }

        return pref;
    }

    /*
     Set and get Data Cache for access points class.
    */

    public void setAPData(String macAddr, String pref){

        Log.i("SetAPData", "Setting up access point cache");

        String countQuery = "SELECT  * FROM " + TABLE2_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();

        cursor.close();
        Log.i("SetAPData", "Cache query runs");
        Log.i("SetAPData", "Cursor count-->"+cursor.getCount());
        db.close();

        SQLiteDatabase dbb = this.getWritableDatabase();
        // Same single-row pattern as setUserData: the MAC address goes into APNAME and the first
        // row created gets ID 1.
        if(count == 0) {

            ContentValues values = new ContentValues();
            values.put(COL2_T2, macAddr);
            values.put(COL3_T2, pref);
            dbb.insert(TABLE2_NAME, null, values);

        }else{

            ContentValues values = new ContentValues();
            values.put(COL2_T2, macAddr);
            values.put(COL3_T2, pref);
            dbb.update(TABLE2_NAME, values,
                    COL1_T2 + " = ?", new String[]{String.valueOf(1)});

        }
        dbb.close();
        Log.i("SetAPData", "Ending access point cache");
    }


    public String getAPData() {

        SQLiteDatabase dbb = this.getReadableDatabase();
        String pref = null;

        try {

            Cursor cursor = dbb.query(TABLE2_NAME,
                    new String[]{COL1_T2, COL2_T2, COL3_T2}, COL1_T2 + "=?",
                    new String[]{String.valueOf(1)}, null, null, null, null);

            // Index 2 is PREFERENCE. With no row 1 stored, it returns null.
            if (cursor.moveToFirst()) pref = cursor.getString(2);
            cursor.close();
            dbb.close();

        }catch(Exception e){
            Log.i("exceptn", e.getStackTrace()+"");
            pref = null;
        }

        return pref;
    }

    /*
     Set and get Data Cache for third party applications
    */

    // Set application data, basically add data if the application does not already exist or update its row
    public void setApplicationsDataNew(String appName, String pkgName, String pref, int id){

        Log.i("SetApplicationsData", "Setting up application's cache");
        // tempid stays 0 when no row matches, but then count is also 0 and the insert branch runs,
        // so 0 is never used as an ID.
        int tempid = 0;
        int count = 0;
        // LIKE without wildcards acts as an equality test that SQLite applies case-insensitively
        // for ASCII, so "Maps" finds a row stored as "maps"; a % or _ in the name would act as a
        // wildcard.
        String query = "SELECT  *  FROM "+TABLE3_NAME+" WHERE "+COL2_T3+" LIKE ?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(appName)});
            count = cursor.getCount();
            if (cursor.moveToNext()) {
                // Column 0 is ID; only the first matching row is used, even if several share the
                // name.
                tempid = Integer.parseInt(cursor.getString(0));

                Log.i("SetApplicationsData", "Data retrieved: \n" +
                        " id-->" + cursor.getString(0) +
                        "\n Package-->" + cursor.getString(1) +
                        "\n Preference-->" + cursor.getString(2) +
                        "\n Radio ID-->" + cursor.getString(3));

            }

            cursor.close();

        }catch (Exception e){
            Log.i("SetApplicationsData", "Exception caught motha focka!");
        }

        Log.i("SetApplicationsData", "Cache query runs");
        Log.i("SetApplicationsData", "Cursor count-->"+count);
        db.close();

        SQLiteDatabase dbb = this.getWritableDatabase();
        // count is 0 both when nothing matched and when the lookup threw before count was set, so
        // either case inserts a new row.
        if(count == 0) {

            ContentValues values = new ContentValues();
            values.put(COL2_T3, appName);
            values.put(COL3_T3, pkgName);
            values.put(COL4_T3, pref);
            values.put(COL5_T3, id);
            dbb.insert(TABLE3_NAME, null, values);
            Log.i("SetApplicationsChange", "Data inserted!");

        }else{

            // The update changes only PREFERENCE and RID, so the stored name and package stay as
            // they were first inserted.
            ContentValues values = new ContentValues();
            values.put(COL4_T3, pref);
            values.put(COL5_T3, id);
            dbb.update(TABLE3_NAME, values,
                    COL1_T3 + " = ?", new String[]{String.valueOf(tempid)});
            Log.i("SetApplicationsChange", "Data updated!");

        }
        dbb.close();
        Log.i("SetApplicationsData", "Ending application's cache");
    }

    public void setApplicationsDataMod(String appName, String pref, int id){

        Log.i("SetApplicationsData", "Setting up application's cache");
        int tempid = 0;
        int count = 0;
        String query = "SELECT  *  FROM "+TABLE3_NAME+" WHERE "+COL2_T3+" LIKE ?";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(appName)});
            count = cursor.getCount();
            if (cursor.moveToNext()) {
                tempid = Integer.parseInt(cursor.getString(0));

                Log.i("SetApplicationsData", "Data retrieved: \n" +
                        " id-->" + cursor.getString(0) +
                        "\n Package-->" + cursor.getString(1) +
                        "\n Preference-->" + cursor.getString(2) +
                        "\n Radio ID-->" + cursor.getString(3));

            }

            cursor.close();

        }catch (Exception e){
            Log.i("SetApplicationsData", "Exception caught motha focka!");
        }
        Log.i("SetApplicationsData", "Cache query runs");
        Log.i("SetApplicationsData", "Cursor count-->"+count);
        db.close();

        SQLiteDatabase dbb = this.getWritableDatabase();
        // Unlike setApplicationsDataNew, an app with no matching row is left absent; nothing is
        // inserted.
        if(count != 0) {

            ContentValues values = new ContentValues();
            values.put(COL4_T3, pref);
            values.put(COL5_T3, id);
            dbb.update(TABLE3_NAME, values,
                    COL1_T3 + " = ?", new String[]{String.valueOf(tempid)});
            Log.i("SetApplicationsChange", "Data updated!");

        }
        dbb.close();
        Log.i("SetApplicationsData", "Ending application's cache");
    }

    // Get the stored radio ID of an application from the local database //
    public int getApplicationsData(String appName){

        Log.i("SetApplicationsFetch", "Getting data from application's cache");
        // -1 is returned when no row matches or the lookup fails.
        int id = -1;
        String query = "SELECT  *  FROM "+TABLE3_NAME+" WHERE "+COL2_T3+" LIKE ?";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(appName)});

            if (cursor.moveToNext()) {
                // Column 4 is RID, parsed from its text form.
                id = Integer.parseInt(cursor.getString(4));

            }

            cursor.close();
            db.close();
            Log.i("SetApplicationsFetch", "Ending fetch data from application's cache "+id);

        }catch (Exception e){
            Log.i("SetApplicationsData", "Exception: \n"+e.getStackTrace());
        }

        return id;
    }

    public int verifyApplicationsData(String appName, String pref){

        Log.i("SetApplicationsFetch", "Getting data from application's cache");
        String temppref = null;
        String query = "SELECT  *  FROM "+TABLE3_NAME+" WHERE "+COL2_T3+" LIKE ?";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(appName)});

            if (cursor.moveToNext()) {
                // Column 3 is PREFERENCE.
                temppref = cursor.getString(3);

            }

            cursor.close();
            db.close();
            // Returns 1 on a case-insensitive match and 0 otherwise; for example, stored 'high'
            // with pref "HIGH" gives 1. If no row matched, temppref is null, the call throws, and
            // the catch leads to -1.
            return (temppref.equalsIgnoreCase(pref))?1:0;

        }catch (Exception e){
            Log.i("SetApplicationsData", "Exception: \n"+e.getStackTrace());
        }

        return -1;
    }

    public String getApplicationsName(String pkgName){

        Log.i("Wi-Secure", "Getting data from application's cache");
        // Starts as an empty string, so an unknown package yields "" rather than null.
        String appName = "";
        // Matches on PKGNAME, not APPNAME.
        String query = "SELECT  *  FROM "+TABLE3_NAME+" WHERE "+COL3_T3+" LIKE ?";
        Log.i("Wi-Secure", "Query-->"+query);
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(pkgName)});

            if (cursor.moveToNext()) {
                appName = cursor.getString(1);

            }

            cursor.close();
            db.close();
            Log.i("Wi-Secure", "Ending fetch data from application's cache "+appName);

        }catch (Exception e){
            Log.i("Wi-Secure", "Exception: \n"+e.getMessage());
        }

        return appName;
    }

    public String getCustomAppLevel(String appName){

        String query = "SELECT  *  FROM "+TABLE3_NAME+" WHERE "+COL2_T3+" LIKE ?";

        String level = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try {

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(appName)});

            if (cursor.moveToNext()) {
                // Column 3 is PREFERENCE; level stays null when no app matches.
                level = cursor.getString(3);

            }

            cursor.close();
            db.close();
            Log.i("getCustomAppLevel", "Ending fetch data from custom app cache "+level);

        }catch (Exception e){
            Log.i("getCustomAppLevel", "Exception: \n"+e.getStackTrace());
        }

        return level;
    }

    public String getCustomAppLevelRoot(String pkgName){

        // Same lookup as getCustomAppLevel, keyed by package name instead of app name.
        String query = "SELECT  *  FROM "+TABLE3_NAME+" WHERE "+COL3_T3+" LIKE ?";

        String level = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try {

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(pkgName)});

            if (cursor.moveToNext()) {
                level = cursor.getString(3);

            }

            cursor.close();
            db.close();
            Log.i("getCustomAppLevel", "Ending fetch data from custom app cache "+level);

        }catch (Exception e){
            Log.i("getCustomAppLevel", "Exception: \n"+e.getStackTrace());
        }

        return level;
    }

    public void setPGData(String permission, String level){

        Log.i("SetPGData", "Setting permission-level cache");
        // Each call adds a row without checking for an existing one, so storing the same pair
        // twice makes getPGData list that permission twice. A level outside high, medium or low
        // fails the CHECK, and insert then stores nothing.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COL2_T4, permission);
        values.put(COL3_T4, level);
        db.insert(TABLE4_NAME, null, values);
        db.close();

        Log.i("SetAPData", "Ending access point cache");
    }

    public ArrayList<String> getPGData(String level){

        ArrayList<String> permissions = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {

            // LIKE compares case-insensitively, so passing "HIGH" returns rows stored as 'high'.
            String query = "SELECT  *  FROM "+TABLE4_NAME+" WHERE "+COL3_T4+" LIKE ?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(level)});
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                // Column 1 is PERMISSION.
                permissions.add(cursor.getString(1 ));
                cursor.moveToNext();
            }
            cursor.close();


        }catch (Exception e){

            // A failure gives null, which callers must tell apart from an empty list meaning no
            // permissions at that level.
            permissions = null;

        }

        return permissions;
    }

    public boolean checkDataBase(Context context) {
        // Only checks for the file on disk without opening it, so it returns false until the
        // helper has first created the database.
        File database = context.getDatabasePath(DATABASE_NAME);

        if (!database.exists()) {
            // Database does not exist so return false
            return false;
        } else {
            return true;
        }
    }

}
