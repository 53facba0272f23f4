/*
 * ORMLite open helper for the home-screen cache database, whose three tables are listed in TABLES.
 * onCreate creates each table that is absent. onUpgrade drops them all and recreates them, so
 * cached rows are lost on any version change. getHelper hands out one shared instance per
 * application context.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BannerObject;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ImageBannerObject;

import java.sql.SQLException;

/**
 * 首页缓存数据库（新闻、轮播图、服务菜单）。
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "health_care.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * An entity added here is handled by both onCreate and onUpgrade, in this order.
     */
    private static final Class<?>[] TABLES = {BannerObject.class, ImageBannerObject.class, H5ServiceResultDTO.class};

    private static DatabaseHelper instance;
    private final Context appContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /** One helper per application context (a new application gets a new helper). */
    public static synchronized DatabaseHelper getHelper(Context context) {
        Context appContext = context.getApplicationContext();
        // The comparison is by reference, so a different application context object replaces the
        // helper.
        if (instance == null || instance.appContext != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // A table that already exists is left as it is.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // The checked SQLException is wrapped because onCreate cannot throw it, so opening the
            // database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // With ignoreErrors true, dropping a table that does not exist does not throw.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Recreates the tables, empty, after they are dropped.
        onCreate(database, connectionSource);
    }
}
