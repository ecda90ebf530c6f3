/*
 * Opens the SQLite file effectdir.db through ORMLite with one table for EffectList_Class and one
 * for DownloadClass, and hands out a DAO for each. onCreate builds both tables on first open;
 * onUpgrade drops both and builds them again, so a version change discards every stored row. Each
 * DAO is fetched on first request and kept until close clears it.
 */
package com.tallator.takatakvideocally.videocally.Database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.modalclass.DownloadClass;

/**
 * Database helper which creates and upgrades the database and provides the DAOs for the app.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "effectdir.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which deletes all stored effect
     * and download rows.
     */
    private static final int DATABASE_VERSION = 1;

    private Dao<EffectList_Class, Integer> effectsDao = null;
    private Dao<DownloadClass, Integer> downloadDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, EffectList_Class.class);
            TableUtils.createTable(connectionSource, DownloadClass.class);

        } catch (Exception e) {
            // onCreate cannot declare checked exceptions, so a failed createTable is rethrown
            // unchecked and the database open fails.
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        try {
            // The true argument makes dropTable ignore errors such as a table that does not exist.
            TableUtils.dropTable(connectionSource, EffectList_Class.class, true);
            TableUtils.dropTable(connectionSource, DownloadClass.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Callers of the same helper get the same DAO object until close resets the cache.
     */
    public Dao<EffectList_Class, Integer> getVideoDao() throws SQLException, java.sql.SQLException {
        if (effectsDao == null) {
            effectsDao = getDao(EffectList_Class.class);
        }
        return effectsDao;
    }

    public Dao<DownloadClass, Integer> getDownloadDao() throws SQLException, java.sql.SQLException {

        if (downloadDao == null) {
            downloadDao = getDao(DownloadClass.class);
        }
        return downloadDao;
    }

    @Override
    public void close() {
        // Clearing the cached DAOs makes the getters fetch new ones after the helper is closed and
        // reopened.
        effectsDao = null;
        downloadDao = null;
        super.close();
    }
}
