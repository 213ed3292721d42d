/*
 * Declares the Room database with two entity tables at schema version 1 and no exported schema.
 * Each abstract method hands out the DAO for one table, and the subclass DbConfig_Impl supplies
 * the open helper and the DAO instances.
 */
package com.sellevik.p2psbase.db.config;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.sellevik.p2psbase.db.dao.BusinessLicenseDao;
import com.sellevik.p2psbase.db.dao.PhotoDao;
import com.sellevik.p2psbase.db.entity.BusinessLicenseEntity;
import com.sellevik.p2psbase.db.entity.PhotoEntity;

/**
 * The app's Room database: the photo cache and the assistant's business-licence messages. Room
 * instantiates DbConfig_Impl (kept in source, as no annotation processor runs). Get it through
 * DbInitialize.getDatabaseConfig() or DbSession.get().
 */
@Database(entities = {PhotoEntity.class, BusinessLicenseEntity.class}, version = 1, exportSchema = false)
public abstract class DbConfig extends RoomDatabase {

    public static final String DB_NAME = "p2ps.db";

    public abstract PhotoDao mPhotoDaoDao();

    public abstract BusinessLicenseDao mBusinessLicenseDao();
}
