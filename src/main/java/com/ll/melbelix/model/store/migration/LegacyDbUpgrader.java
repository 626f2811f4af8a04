package com.ll.melbelix.model.store.migration;

import com.ll.melbelix.model.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Upgrades a database of schema 1 or 2: it creates the tables those schemas did not have yet,
 * leaving the existing ones for the migrations of the later versions.
 */
public class LegacyDbUpgrader {
    private static final LegacyDbUpgrader INSTANCE = new LegacyDbUpgrader();

    public static LegacyDbUpgrader getInstance() {
        return INSTANCE;
    }

    public void upgrade(Database db) {
        DaoMaster.createAllTables(db, true);
    }
}
