/*
 * Lazily builds the single Room database for DbConfig and hands the same instance to every caller,
 * using double-checked locking on the class.
 */
package com.sellevik.p2psbase.db.config;

import androidx.room.Room;

import com.sellevik.p2psbase.core.BaseApplication;

/**
 * Opens the app's database once, on first use. Queries are allowed on the main thread, where the
 * adapters and activities run their photo-cache reads and writes.
 */
public class DbInitialize {

    /**
     * Volatile so a thread that skips the lock still sees a fully built database.
     */
    private static volatile DbConfig sDbConfig;

    public static DbConfig getDatabaseConfig() {
        if (sDbConfig == null) {
            synchronized (DbInitialize.class) {
                // Checked again inside the lock because another thread may have built it while
                // this one waited.
                if (sDbConfig == null) {
                    sDbConfig = Room.databaseBuilder(BaseApplication.getGlobalContext(),
                            DbConfig.class, DbConfig.DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sDbConfig;
    }
}
