package com.ll.melbelix.model.store.migration;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Brings tables to the DAOs' current columns while keeping their rows: each table is copied to a
 * temporary table, dropped, created anew by its DAO, and the columns both versions have are
 * copied back.
 */
public class MigrationHelper {
    private static final MigrationHelper INSTANCE = new MigrationHelper();

    public static MigrationHelper getInstance() {
        return INSTANCE;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao>... daoClasses) {
        for (Class<? extends AbstractDao> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, (Class) daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            List<String> oldColumns = columnsOf(db, table);
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            if (!oldColumns.isEmpty()) {
                db.execSQL("CREATE TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
                db.execSQL("DROP TABLE \"" + table + "\"");
            }
            createTable(db, daoClass);
            if (oldColumns.isEmpty()) {
                continue;
            }
            List<String> columns = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (Property property : config.properties) {
                if (oldColumns.contains(property.columnName)) {
                    columns.add("\"" + property.columnName + "\"");
                    values.add("\"" + property.columnName + "\"");
                } else if (property.type.isPrimitive()) {
                    // a new NOT NULL number column starts at 0 in the rows kept
                    columns.add("\"" + property.columnName + "\"");
                    values.add("0");
                }
            }
            db.execSQL("INSERT INTO \"" + table + "\" (" + String.join(",", columns) + ") SELECT "
                    + String.join(",", values) + " FROM \"" + temp + "\"");
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (!exists) {
            return new ArrayList<>();
        }
        cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        List<String> columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        cursor.close();
        return columns;
    }

    private static void createTable(Database db, Class<?> daoClass) {
        try {
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the table of " + daoClass.getSimpleName(), e);
        }
    }
}
