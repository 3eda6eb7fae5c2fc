/*
 * Defines a sixteen-table SQLite schema and the single-table write operations on it; nothing in
 * this helper reads data back. On the first open, SQLiteOpenHelper calls onCreate to build every
 * table. When the requested version is higher than the stored one, it calls onUpgrade, which
 * throws all tables away and builds them again. Each insert, delete and update method gets the
 * writable database, wraps its one statement in its own transaction and returns a row id or a row
 * count. Because those methods are synchronized on the helper instance, threads sharing one helper
 * perform their writes one at a time.
 */
package com.project.phone.provider.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Opens the database under the name and version held in FireTable. Raising that version makes
	 * the framework call onUpgrade on the next open, which discards every stored row.
	 */
	public DatabaseHelper(Context context) {
		super(context, FireTable.DATABASE_NAME, null, FireTable.DATABASE_VERSION);
	}

	/**
	 * Lets the caller choose the file name, cursor factory and schema version. The same onCreate
	 * and onUpgrade apply, so a version above the one on disk also wipes and rebuilds every table.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The framework calls this only when the file has no schema version yet, so plain CREATE
		// TABLE without IF NOT EXISTS is used. If any of these tables already existed, the first
		// such statement would throw.
		try {
			// Each table gets an AUTOINCREMENT _id, so SQLite never reuses the id of a deleted
			// row. Most other columns are TEXT, including flag-like ones such as isUpload, so
			// values written to them are stored with text affinity.
			db.execSQL("CREATE TABLE user("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "userId TEXT, " + "username TEXT, " + "password TEXT" + ");");

			db.execSQL("CREATE TABLE history("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "userId TEXT, orgId TEXT, " + "userFullName TEXT, "
					+ "siteId TEXT, patrolDes TEXT, patrolState TEXT, "
					+ "isUpload TEXT, uuid TEXT, time TEXT, "
					+ "qrCode TEXT, taskId TEXT, picName TEXT);");
			db.execSQL("CREATE TABLE siteType("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "siteTypeId TEXT, siteTypeName TEXT, "
					+ "orgId TEXT, updateTime TEXT, " + "isPublic INTEGER);");
			db.execSQL("CREATE TABLE site("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "siteTypeId TEXT, siteTypeName TEXT, orgId TEXT, "
					+ "siteId TEXT, address TEXT, uuid TEXT, "
					+ "qrCode TEXT, siteTypeIds TEXT, "
					+ "planIds TEXT, updateTime TEXT, searchCycle TEXT);");
			db.execSQL("CREATE TABLE inspectInfo("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "siteTypeId TEXT, updateTime TEXT, siteInspectContent TEXT);");
			db.execSQL("CREATE TABLE siteFault("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "siteTypeId TEXT, updateTime TEXT," + " siteFaultDesc TEXT);");
			db.execSQL("CREATE TABLE fault("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "orgId TEXT, qrCode TEXT, " + "updateTime TEXT, patrolDes TEXT);");
			db.execSQL("CREATE TABLE business("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "orgId TEXT, checkPerson TEXT, " + "dept TEXT, busiMasterId TEXT, "
					+ "isSave TEXT, checkDate TEXT, handle TEXT);");
			db.execSQL("CREATE TABLE businessDetail("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "orgId TEXT, "
					+ "busiDetailId TEXT, " + "projectTypeName TEXT, "
					+ "busiMasterId TEXT, paraValue TEXT, " + "state TEXT, "
					+ "fileName TEXT, " + "fileId TEXT);");
			db.execSQL("CREATE TABLE businessData("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "busiDetailId TEXT, "
					+ "projectTypeName TEXT, " + "paraValue TEXT, "
					+ "state TEXT, createDate TEXT, fileIds TEXT);");
			// Besides _id, the only INTEGER columns are isPublic in siteType, the hour, minute and
			// day fields here, and the three counts in task. Numeric strings written to those
			// columns are stored as numbers.
			db.execSQL("CREATE TABLE plan("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "planId TEXT, orgId TEXT, startHour INTEGER, "
					+ "startMinute INTEGER, endHour INTEGER, endMinute INTEGER, "
					+ "startDay INTEGER, endDay INTEGER, updateTime TEXT, searchCycle TEXT);");
			db.execSQL("CREATE TABLE fileSiteType("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "siteTypeId TEXT, patrolDes TEXT, "
					+ "patrolState TEXT, siteId TEXT, time TEXT, fileId TEXT);");
			db.execSQL("CREATE TABLE task("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "taskId TEXT, orgId TEXT, startDate TEXT, "
					+ "endDate TEXT, exendDate TEXT, totalNum INTEGER, "
					+ "faultNum INTEGER, expectNum INTEGER, faultSiteIds TEXT, "
					+ "expectSiteIds TEXT, searchCycle TEXT);");
			db.execSQL("CREATE TABLE train("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "date TEXT, orgId TEXT, content TEXT, " + "header TEXT, plan TEXT, "
					+ "address TEXT, result TEXT, " + "advice TEXT, people TEXT);");
			db.execSQL("CREATE TABLE offLinePackage("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "model TEXT, orgId TEXT, updateTime TEXT, "
					+ "isSuccess TEXT, accountId TEXT, isOverdue TEXT, isUpdate TEXT);");
			db.execSQL("CREATE TABLE siteSumMiss("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "orgId TEXT, dayNumber TEXT, monthNumber TEXT, "
					+ "daySiteIds TEXT, monthSiteIds TEXT);");
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown, so the version is not committed and the next open creates the tables again.
			throw new RuntimeException(e);
		}

	}

	/**
	 * Ignores oldVersion and newVersion, so any version rise drops all sixteen tables and loses
	 * every stored row before onCreate rebuilds them. IF EXISTS keeps a drop from failing when a
	 * table is absent. A table added to onCreate needs a matching drop here, or its CREATE TABLE
	 * would meet the surviving table and onCreate would throw.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS user");
		db.execSQL("DROP TABLE IF EXISTS history");
		db.execSQL("DROP TABLE IF EXISTS siteType");
		db.execSQL("DROP TABLE IF EXISTS site");
		db.execSQL("DROP TABLE IF EXISTS inspectInfo");
		db.execSQL("DROP TABLE IF EXISTS siteFault");
		db.execSQL("DROP TABLE IF EXISTS fault");
		db.execSQL("DROP TABLE IF EXISTS business");
		db.execSQL("DROP TABLE IF EXISTS businessDetail");
		db.execSQL("DROP TABLE IF EXISTS businessData");
		db.execSQL("DROP TABLE IF EXISTS plan");
		db.execSQL("DROP TABLE IF EXISTS fileSiteType");
		db.execSQL("DROP TABLE IF EXISTS task");
		db.execSQL("DROP TABLE IF EXISTS train");
		db.execSQL("DROP TABLE IF EXISTS offLinePackage");
		db.execSQL("DROP TABLE IF EXISTS siteSumMiss");
		// The framework runs the upgrade inside one transaction. If onCreate throws here, the
		// drops are rolled back as well and the old version number stays stored.
		onCreate(db);
	}

	/**
	 * Inserts every row inside one transaction and returns how many inserts produced a row id.
	 * insert reports a rejected row as -1 without throwing, so that row is skipped and the rest
	 * still commit together. For example, three values where the second is rejected give 2. An
	 * empty array commits an empty transaction and returns 0.
	 */
	synchronized int bulkInsert(String table, ContentValues[] valuesArray) {

		int count = 0;
		// The first call opens or creates the file, and that is when onCreate or onUpgrade run, so
		// a schema error can surface here.
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			for (ContentValues values : valuesArray) {
				if (sqldb.insert(table, null, values) >= 0)
					count++;
			}
			// Reached only if no insert threw. An exception skips this line, so endTransaction
			// rolls back every row inserted so far.
			sqldb.setTransactionSuccessful();
		} finally {
			// beginTransaction sits before the try, so this finally runs only after a transaction
			// was opened. The check avoids ending a transaction that is no longer open.
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
		return count;
	}

	/**
	 * Wraps a single insert in its own transaction and returns the new _id, or -1 when SQLite
	 * rejects the row. Every insert method below repeats this pattern and differs only in the
	 * table name.
	 */
	synchronized long insertUser(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("user", null, values);
			// Marking success before the return lets the finally commit. Had insert thrown,
			// endTransaction would roll the row back instead.
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	/**
	 * The _id returned here is the key that updateHistory matches on.
	 */
	synchronized long insertHistory(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("history", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized long insertFileSiteType(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("fileSiteType", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized long insertSiteType(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("siteType", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized long insertSite(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			// Like every insert here, this passes null as the null-column hack, so an empty
			// ContentValues makes SQLite reject the row and the method returns -1.
			long rowId = sqldb.insert("site", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized long insertInspectInfo(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("inspectInfo", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized long insertSiteFault(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("siteFault", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized long insertFault(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("fault", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized long insertBusi(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("business", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized long insertBusiDetail(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("businessDetail", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized long insertBusiData(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("businessData", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized long insertPlan(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			// The hour, minute and day values land in the INTEGER columns declared for plan.
			long rowId = sqldb.insert("plan", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized long insertTask(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("task", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized long insertTrain(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("train", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	/**
	 * Targets the offLinePackage table, whose name differs from the method name. Renaming that
	 * table means changing it here, in deleteOffline, in onCreate and in onUpgrade.
	 */
	synchronized long insertOffline(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("offLinePackage", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized long insertSiteSumMiss(ContentValues values) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			long rowId = sqldb.insert("siteSumMiss", null, values);
			sqldb.setTransactionSuccessful();
			return rowId;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	/**
	 * Deletes the rows matching where, binding each ? from whereArgs in order, and returns how
	 * many were removed. A null where removes every row of the table. Every delete method below
	 * repeats this pattern on its own table.
	 */
	synchronized int deleteUser(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("user", where, whereArgs);
			// Commits only after the delete returned. If it throws, the finally rolls back and no
			// matching row is removed.
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deleteHistory(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("history", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deleteFileSiteType(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("fileSiteType", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deleteSiteType(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("siteType", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deleteSite(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("site", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deleteInspectInfo(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("inspectInfo", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deleteSiteFault(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("siteFault", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deleteFault(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("fault", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	/**
	 * Acts on the table named business, the same one insertBusi writes to.
	 */
	synchronized int deleteBusi(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("business", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deleteBusiDetail(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("businessDetail", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deleteBusiData(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("businessData", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deletePlan(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("plan", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deleteTask(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("task", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deleteTrain(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("train", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deleteOffline(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			int count = sqldb.delete("offLinePackage", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	synchronized int deleteSiteSumMiss(String where, String[] whereArgs) {
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			// As with the other deletes, where is inserted into the SQL as given, and only the
			// whereArgs values are bound as parameters.
			int count = sqldb.delete("siteSumMiss", where, whereArgs);
			sqldb.setTransactionSuccessful();
			return count;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	/**
	 * Matches on the userId TEXT column, not on _id, so rowId is compared as its decimal string.
	 * For example, 42 updates rows whose userId is exactly "42", while a stored "042" would not
	 * match. Every matching row is updated, and 0 is returned when none match.
	 */
	synchronized int updateUser(long rowId, ContentValues values) {

		// A -1 row id, as insert returns on failure, throws IllegalArgumentException before the
		// database is opened.
		if (rowId < 0) {
			throw new IllegalArgumentException(
					"loc or meta-data id be provided");
		}
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			String whereclause = "userId = ? ";
			// The id goes in as a bound argument rather than being spliced into the SQL text.
			String[] whereParams = { Long.toString(rowId) };
			int updateCount;
			updateCount = sqldb.update("user", values, whereclause,
					whereParams);
			sqldb.setTransactionSuccessful();
			return updateCount;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

	/**
	 * Matches on the INTEGER primary key _id, so at most one row changes. The id is bound as text,
	 * but SQLite applies the column's integer affinity when comparing, so 7 bound as "7" still
	 * matches the row with _id 7.
	 */
	synchronized int updateHistory(long rowId, ContentValues values) {

		if (rowId < 0) {
			throw new IllegalArgumentException(
					"loc or meta-data id be provided");
		}
		SQLiteDatabase sqldb = getWritableDatabase();
		sqldb.beginTransaction();
		try {
			String whereclause = "_id = ? ";
			String[] whereParams = { Long.toString(rowId) };
			int updateCount;
			updateCount = sqldb.update("history", values, whereclause,
					whereParams);
			// Commits the update before returning the count. An exception from update skips this
			// line, and the finally rolls the change back.
			sqldb.setTransactionSuccessful();
			return updateCount;
		} finally {
			if (sqldb.inTransaction()) {
				sqldb.endTransaction();
			}
		}
	}

}
