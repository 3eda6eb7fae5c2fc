package com.project.phone.provider.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * This class holds the contract between the provider, its database and its callers. For each
 * table, a Columns class holds the public column names and their package-private SQL types. A
 * final class then adds TABLE, CONTENT_URI, the two MIME types and CREATE_STATEMENT.
 */
public class FireTable {
    /**
     * This must equal the authorities value of the provider that serves these URIs. The MIME
     * strings in every table class spell vnd.com.maui.firephone out literally. Changing this value
     * does not change them, so they have to be edited by hand to stay in step.
     */
    public static final String AUTHORITY = "com.maui.firephone";

    /**
     * The content:// style URL for this provider.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * This is the file name of the whole database. Opening under a different name creates a new
     * empty file and leaves the old rows where they were.
     */
    static final String DATABASE_NAME = "FIRE.db";

    /**
     * Any change to a CREATE_STATEMENT below needs this number raised. With SQLiteOpenHelper, a
     * database file that already exists never runs its CREATE statements again. A schema change
     * only reaches it through onUpgrade, and onUpgrade runs only when the version handed over is
     * higher than the stored one.
     */
    static final int DATABASE_VERSION = 10;

    /**
     * 账号管理列
     */
    public static class UserColumns {
        /**
         * AUTOINCREMENT stops SQLite from reusing the _id of a deleted row, even the highest one.
         * The _id name comes from BaseColumns, which only the table class User implements, not
         * this class.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        /**
         * Ids throughout this file are TEXT. A bound string is kept exactly as written, so "007"
         * and "7" count as different ids, and no leading zeros are dropped.
         */
        static final String USERID_TYPE = "TEXT";
        static final String NAME_TYPE = "TEXT";
        static final String PASSWORD_TYPE = "TEXT";

        /**
         * 用户id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String USERID = "userId";
        /**
         * 用户名
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String NAME = "username";
        /**
         * 用户密码
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PASSWORD = "password";
    }

    /**
     * user表
     */
    public static final class User extends UserColumns implements BaseColumns {
        /**
         * This value is also the last path segment of CONTENT_URI. It appears again, typed out by
         * hand, in the two MIME types below, and all three must stay the same.
         */
        public static final String TABLE = "user";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.user";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.user";
        /**
         * Built once from the constants above, this gives "CREATE TABLE user(_id INTEGER PRIMARY
         * KEY AUTOINCREMENT, userId TEXT, username TEXT, password TEXT);". Nothing is NOT NULL or
         * UNIQUE, so any column but _id may be null and a userId may repeat. Only the last entry
         * omits the ", " separator, so a new column appended at the end needs one added before it.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                USERID + " " + USERID_TYPE + ", " +
                NAME + " " + NAME_TYPE + ", " +
                PASSWORD + " " + PASSWORD_TYPE +
                ");";
    }

    /**
     * 任务表列
     */
    public static class TaskColumns {
        /**
         * Each Columns class declares its own copy of _ID_TYPE. Every CREATE_STATEMENT takes the
         * copy from its own parent, so changing the key type means editing every copy.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        /**
         * 任务id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String TASKID = "taskId";
        static final String TASKID_TYPE = "TEXT";
        /**
         * 公司id
         * <p>
         * Type: TEXT
         * </P>
         */
        public static final String ORGID = "orgId";
        static final String ORGID_TYPE = "TEXT";
        /**
         * 开始执行日
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String STARTDATE = "startDate";
        /**
         * startDate, endDate and exendDate are TEXT and compare character by character. Ordering
         * or range filters on them match time order only when every value uses one layout, largest
         * unit first, with zero-padded fields.
         */
        static final String STARTDATE_TYPE = "TEXT";
        /**
         * 设定截至日
         * <p>
         * Type: TEXT
         * </P>
         */
        public static final String ENDDATE = "endDate";
        static final String ENDDATE_TYPE = "TEXT";
        /**
         * 截至日延期日
         * <P>
         * Type:TEXT
         * </P>
         */
        public static final String EXENDDATE = "exendDate";
        static final String EXENDDATE_TYPE = "TEXT";
        /**
         * 站点总数
         * <p>
         * Type:INTEGER
         * </p>
         */
        public static final String TOTALNUM = "totalNum";
        /**
         * INTEGER affinity turns a numeric string such as "12" into the number 12 on insert. That
         * lets totalNum, faultNum and expectNum sort and compare as numbers.
         */
        static final String TOTALNUM_TYPE = "INTEGER";
        /**
         * 报警站点数
         * <p>
         * Type:INTEGER
         * </p>
         */
        public static final String FAULTNUM = "faultNum";
        static final String FAULTNUM_TYPE = "INTEGER";
        /**
         * 已检站点数
         * <p>
         * Type:INTEGER
         * </p>
         */
        public static final String EXPECTNUM = "expectNum";
        static final String EXPECTNUM_TYPE = "INTEGER";
        /**
         * 报警站点ids
         * <p>
         * Type:TEXT
         * </p>
         */
        public static final String FAULTSITEIDS = "faultSiteIds";
        /**
         * Each of these TEXT values holds several ids in one string, and SQLite neither splits nor
         * checks them. Finding one id inside needs LIKE or parsing in code, and the separator is
         * whatever the writer used.
         */
        static final String FAULTSITEIDS_TYPE = "TEXT";
        /**
         * 已检站点ids
         * <p>
         * Type:TEXT
         * </p>
         */
        public static final String EXPECTSITEIDS = "expectSiteIds";
        static final String EXPECTSITEIDS_TYPE = "TEXT";
        /**
         * 巡检圈次
         * <p>
         * Type:TEXT
         * </p>
         */
        public static final String SEARCHCYCLE = "searchCycle";
        static final String SEARCHCYCLE_TYPE = "TEXT";
    }

    /**
     * 任务统计表
     */
    public static final class Task extends TaskColumns implements BaseColumns {
        public static final String TABLE = "task";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.task";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.task";
        /**
         * Only _id is a key, and there is no UNIQUE on taskId. Inserting the same task again adds
         * a second row, and even a REPLACE conflict strategy will not replace the first one.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                TASKID + " " + TASKID_TYPE + ", " +
                ORGID + " " + ORGID_TYPE + ", " +
                STARTDATE + " " + STARTDATE_TYPE + ", " +
                ENDDATE + " " + ENDDATE_TYPE + ", " +
                EXENDDATE + " " + EXENDDATE_TYPE + ", " +
                TOTALNUM + " " + TOTALNUM_TYPE + ", " +
                FAULTNUM + " " + FAULTNUM_TYPE + ", " +
                EXPECTNUM + " " + EXPECTNUM_TYPE + ", " +
                FAULTSITEIDS + " " + FAULTSITEIDS_TYPE + ", " +
                EXPECTSITEIDS + " " + EXPECTSITEIDS_TYPE + ", " +
                SEARCHCYCLE + " " + SEARCHCYCLE_TYPE +
                ");";
    }

    /**
     * 巡检点分类列
     */
    public static class SiteTypeColumns {
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String SITETYPEID_TYPE = "TEXT";
        static final String SITETYPENAME_TYPE = "TEXT";
        static final String ORGID_TYPE = "TEXT";
        static final String UPDATETIME_TYPE = "TEXT";
        /**
         * isPublic is the only yes/no column typed INTEGER. The flags in history, business and
         * offLinePackage are TEXT, so code that reads them must use the matching cursor getter for
         * each table.
         */
        static final String ISPUBLIC_TYPE = "INTEGER";

        /**
         * 巡检点分类
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String SITETYPEID = "siteTypeId";
        /**
         * 巡检点分类名
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String SITETYPENAME = "siteTypeName";
        /**
         * 公司id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ORGID = "orgId";
        /**
         * 更新时间
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String UPDATETIME = "updateTime";
        /**
         * 是否公共类型
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String ISPUBLIC = "isPublic";
    }

    /**
     * siteType表
     */
    public static final class SiteType extends SiteTypeColumns implements BaseColumns {
        public static final String TABLE = "siteType";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.siteType";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.siteType";
        /**
         * Nothing makes siteTypeId unique. Storing the same type twice gives two rows, and a query
         * by siteTypeId then returns both.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                SITETYPEID + " " + SITETYPEID_TYPE + ", " +
                SITETYPENAME + " " + SITETYPENAME_TYPE + ", " +
                ORGID + " " + ORGID_TYPE + ", " +
                UPDATETIME + " " + UPDATETIME_TYPE + ", " +
                ISPUBLIC + " " + ISPUBLIC_TYPE +
                ");";
    }

    /**
     * 站点列
     */
    public static class SiteColumns {
        /**
         * These SQL types are package-private. Code outside this package sees only the column
         * names, and only this package builds tables from the types.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String SITETYPEID_TYPE = "TEXT";
        static final String SITETYPENAME_TYPE = "TEXT";
        static final String ORGID_TYPE = "TEXT";
        static final String SITEID_TYPE = "TEXT";
        static final String ADDRESS_TYPE = "TEXT";
        /**
         * uuid is compared as text with the default BINARY collation, so = is case-sensitive. The
         * same uuid in different letter case matches no row in site or history.
         */
        static final String UUID_TYPE = "TEXT";
        /**
         * qrCode appears in site, history and fault with no key joining them. Rows are linked only
         * by exact, case-sensitive text equality of this value.
         */
        static final String QRCODE_TYPE = "TEXT";
        static final String SITETYPEIDS_TYPE = "TEXT";
        static final String PLANIDS_TYPE = "TEXT";
        static final String UPDATETIME_TYPE = "TEXT";
        static final String SEARCHCYCLE_TYPE = "TEXT";


        /**
         * 巡检点分类id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String SITETYPEID = "siteTypeId";
        /**
         * 巡检点分类名
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String SITETYPENAME = "siteTypeName";
        /**
         * 公司id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ORGID = "orgId";
        /**
         * 站点id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String SITEID = "siteId";
        /**
         * 站点地址
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ADDRESS = "address";
        /**
         * uuid
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String UUID = "uuid";
        /**
         * 巡检点码
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String QRCODE = "qrCode";
        /**
         * 巡检类型ids
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String SITETYPEIDS = "siteTypeIds";
        /**
         * 计划ids
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PLANIDS = "planIds";
        /**
         * 更新时间
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String UPDATETIME = "updateTime";
        /**
         * 巡检圈次
         * <p>
         * Type:TEXT
         * </p>
         */
        public static final String SEARCHCYCLE = "searchCycle";
    }

    /**
     * site表
     */
    public static final class Site extends SiteColumns implements BaseColumns {
        public static final String TABLE = "site";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.site";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.site";
        /**
         * siteTypeId and siteTypeIds hold plain text with no foreign key to the siteType table.
         * Deleting or renaming a siteType row leaves sites that still carry its old id.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                SITETYPEID + " " + SITETYPEID_TYPE + ", " +
                SITETYPENAME + " " + SITETYPENAME_TYPE + ", " +
                ORGID + " " + ORGID_TYPE + ", " +
                SITEID + " " + SITEID_TYPE + ", " +
                ADDRESS + " " + ADDRESS_TYPE + ", " +
                UUID + " " + UUID_TYPE + ", " +
                QRCODE + " " + QRCODE_TYPE + ", " +
                SITETYPEIDS + " " + SITETYPEIDS_TYPE + ", " +
                PLANIDS + " " + PLANIDS_TYPE + ", " +
                UPDATETIME + " " + UPDATETIME_TYPE + ", " +
                SEARCHCYCLE + " " + SEARCHCYCLE_TYPE +
                ");";
    }

    /**
     * 巡检计划列
     */
    public static class PlanColumns {
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String PLANID_TYPE = "TEXT";
        static final String ORGID_TYPE = "TEXT";
        /**
         * Hour and minute are kept in separate INTEGER columns, and the schema puts no range on
         * either. To compare or order plan times, combine them, for example startHour * 60 +
         * startMinute, which gives 8 * 60 + 30 = 510 for half past eight.
         */
        static final String STARTHH_TYPE = "INTEGER";
        static final String STARTMM_TYPE = "INTEGER";
        static final String ENDHH_TYPE = "INTEGER";
        static final String ENDMM_TYPE = "INTEGER";
        /**
         * startDay and endDay carry no CHECK constraint. Any integer, including zero or a negative
         * number, is accepted as stored.
         */
        static final String STARTDAY_TYPE = "INTEGER";
        static final String ENDDAY_TYPE = "INTEGER";
        static final String UPDATETIME_TYPE = "TEXT";
        static final String SEARCHCYCLE_TYPE = "TEXT";

        /**
         * 巡检计划id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PLANID = "planId";
        /**
         * 公司id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ORGID = "orgId";
        /**
         * 开始时间(时)
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String STARTHH = "startHour";
        /**
         * 开始时间(分)
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String STARTMM = "startMinute";
        /**
         * 结束时间(时)
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String ENDHH = "endHour";
        /**
         * 结束时间(分)
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String ENDMM = "endMinute";
        /**
         * 开始日
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String STARTDAY = "startDay";
        /**
         * 结束日
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String ENDDAY = "endDay";
        /**
         * 更新时间
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String UPDATETIME = "updateTime";
        /**
         * 巡检圈次
         * <p>
         * Type:TEXT
         * </p>
         */
        public static final String SEARCHCYCLE = "searchCycle";
    }

    /**
     * plan表
     */
    public static final class Plan extends PlanColumns implements BaseColumns {
        public static final String TABLE = "plan";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.plan";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.plan";
        /**
         * The table name plan comes from TABLE and needs no quoting in this statement. Train also
         * has a column named plan.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                PLANID + " " + PLANID_TYPE + ", " +
                ORGID + " " + ORGID_TYPE + ", " +
                STARTHH + " " + STARTHH_TYPE + ", " +
                STARTMM + " " + STARTMM_TYPE + ", " +
                ENDHH + " " + ENDHH_TYPE + ", " +
                ENDMM + " " + ENDMM_TYPE + ", " +
                STARTDAY + " " + STARTDAY_TYPE + ", " +
                ENDDAY + " " + ENDDAY_TYPE + ", " +
                UPDATETIME + " " + UPDATETIME_TYPE + ", " +
                SEARCHCYCLE + " " + SEARCHCYCLE_TYPE +
                ");";
    }

    /**
     * 巡检信息列
     */
    public static class InspectInfoColumns {
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String SITETYPEID_TYPE = "TEXT";
        static final String UPDATETIME_TYPE = "TEXT";
        static final String SITEINSPECTCONTENT_TYPE = "TEXT";

        /**
         * 巡检点分类id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String SITETYPEID = "siteTypeId";
        /**
         * 更新时间
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String UPDATETIME = "updateTime";
        /**
         * 巡检内容
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String SITEINSPECTCONTENT = "siteInspectContent";
    }

    /**
     * inspectInfo表
     */
    public static final class InspectInfo extends InspectInfoColumns implements BaseColumns {
        public static final String TABLE = "inspectInfo";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.inspectInfo";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.inspectInfo";
        /**
         * The only key is _id, so several rows can carry the same siteTypeId.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                SITETYPEID + " " + SITETYPEID_TYPE + ", " +
                UPDATETIME + " " + UPDATETIME_TYPE + ", " +
                SITEINSPECTCONTENT + " " + SITEINSPECTCONTENT_TYPE +
                ");";
    }

    /**
     * 漏检统计列
     */
    public static class SiteMissColumns {
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String ORGID_TYPE = "TEXT";
        /**
         * These counts are typed TEXT, unlike the INTEGER counts in the task table. A number
         * written here is stored as text, so ORDER BY or < on dayNumber and monthNumber compares
         * strings: "10" sorts before "9". Numeric ordering needs CAST(... AS INTEGER).
         */
        static final String DAYNUM_TYPE = "TEXT";
        static final String MONTHNUM_TYPE = "TEXT";
        static final String DAYSITEIDS_TYPE = "TEXT";
        static final String MONTHSITEIDS_TYPE = "TEXT";

        /**
         * 机构Id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ORGID = "orgId";
        /**
         * 本日漏检站点总数
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String DAYNUM = "dayNumber";
        /**
         * 本月漏检站点总数
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String MONTHNUM = "monthNumber";
        /**
         * 本日漏检站点的ids
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String DAYSITEIDS = "daySiteIds";
        /**
         * 本月漏检站点的ids
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String MONTHSITEIDS = "monthSiteIds";
    }

    /**
     * siteSumMiss表
     */
    public static final class SiteSumMiss extends SiteMissColumns implements BaseColumns {
        public static final String TABLE = "siteSumMiss";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.siteSumMiss";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.siteSumMiss";
        /**
         * orgId is not unique here. Several rows per organisation can exist side by side, and
         * readers that expect one row must pick among them.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                ORGID + " " + ORGID_TYPE + ", " +
                DAYNUM + " " + DAYNUM_TYPE + ", " +
                MONTHNUM + " " + MONTHNUM_TYPE + ", " +
                DAYSITEIDS + " " + DAYSITEIDS_TYPE + ", " +
                MONTHSITEIDS + " " + MONTHSITEIDS_TYPE +
                ");";
    }

    /**
     * 设备历史统计列
     */
    public static class HistoryColumns {
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String ORGID_TYPE = "TEXT";
        static final String USERID_TYPE = "TEXT";
        static final String USERFULLNAME_TYPE = "TEXT";
        static final String SITEID_TYPE = "TEXT";
        static final String TIME_TYPE = "TEXT";
        static final String PATROLDES_TYPE = "TEXT";
        static final String PATROLSTATE_TYPE = "TEXT";
        /**
         * isUpload is TEXT, so it holds whatever string the writer used. A query has to match that
         * exact string.
         */
        static final String ISUPLOAD_TYPE = "TEXT";
        static final String UUID_TYPE = "TEXT";
        static final String QRCODE_TYPE = "TEXT";
        static final String TASKID_TYPE = "TEXT";
        static final String PICNAME_TYPE = "TEXT";

        /**
         * 机构Id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ORGID = "orgId";
        /**
         * 用户Id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String USERID = "userId";
        /**
         * 用户名
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String USERFULLNAME = "userFullName";
        /**
         * 站点Id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String SITEID = "siteId";
        /**
         * 处理时间
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String TIME = "time";
        /**
         * 巡检描述
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PATROLDES = "patrolDes";
        /**
         * 巡检状态
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PATROLSTATE = "patrolState";
        /**
         * 是否上传
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ISUPLOAD = "isUpload";
        /**
         * uuid
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String UUID = "uuid";
        /**
         * 二维码
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String QRCODE = "qrCode";
        /**
         * 任务id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String TASKID = "taskId";
        /**
         * 图片名
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PICNAME = "picName";

    }

    /**
     * history表
     */
    public static final class History extends HistoryColumns implements BaseColumns {
        public static final String TABLE = "history";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.history";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.history";
        /**
         * This column order differs from the field order above: userId comes before orgId, and
         * time comes after uuid. A SELECT * cursor follows this order, not the declarations, so
         * read columns with getColumnIndex rather than fixed positions.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                USERID + " " + USERID_TYPE + ", " +
                ORGID + " " + ORGID_TYPE + ", " +
                USERFULLNAME + " " + USERFULLNAME_TYPE + ", " +
                SITEID + " " + SITEID_TYPE + ", " +
                PATROLDES + " " + PATROLDES_TYPE + ", " +
                PATROLSTATE + " " + PATROLSTATE_TYPE + ", " +
                ISUPLOAD + " " + ISUPLOAD_TYPE + ", " +
                UUID + " " + UUID_TYPE + ", " +
                TIME + " " + TIME_TYPE + ", " +
                QRCODE + " " + QRCODE_TYPE + ", " +
                TASKID + " " + TASKID_TYPE + ", " +
                PICNAME + " " + PICNAME_TYPE +
                ");";
    }

    /**
     * 业务列
     */
    public static class BusinessColumns {
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String ORGID_TYPE = "TEXT";
        static final String CHECKPERSON_TYPE = "TEXT";
        static final String DEPT_TYPE = "TEXT";
        static final String BUSIMASTERID_TYPE = "TEXT";
        static final String ISSAVE_TYPE = "TEXT";
        static final String CHECKDATE_TYPE = "TEXT";
        static final String HANDLE_TYPE = "TEXT";

        /**
         * 机构Id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ORGID = "orgId";

        /**
         * 检查人
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String CHECKPERSON = "checkPerson";
        /**
         * 部门
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String DEPT = "dept";
        /**
         * 业务主key
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String BUSIMASTERID = "busiMasterId";

        /**
         * 是否保存
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ISSAVE = "isSave";
        /**
         * 检查日期
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String CHECKDATE = "checkDate";
        /**
         * 隐患处理
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String HANDLE = "handle";
    }

    /**
     * business表
     */
    public static final class Business extends BusinessColumns implements BaseColumns {
        public static final String TABLE = "business";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.business";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.business";
        /**
         * isSave, checkDate and handle are free TEXT with no default. A row inserted without them
         * holds null in those columns, not an empty string.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                ORGID + " " + ORGID_TYPE + ", " +
                CHECKPERSON + " " + CHECKPERSON_TYPE + ", " +
                DEPT + " " + DEPT_TYPE + ", " +
                BUSIMASTERID + " " + BUSIMASTERID_TYPE + ", " +
                ISSAVE + " " + ISSAVE_TYPE + ", " +
                CHECKDATE + " " + CHECKDATE_TYPE + ", " +
                HANDLE + " " + HANDLE_TYPE +
                ");";
    }

    /**
     * 业务数据列
     */
    public static class BusinessDataColumns {
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String BUSIDETAILID_TYPE = "TEXT";
        static final String PROJECTTYPENAME_TYPE = "TEXT";
        static final String PARAVALUE_TYPE = "TEXT";
        static final String STATE_TYPE = "TEXT";
        /**
         * fileIds packs several ids into one TEXT value, and the database does not split it.
         * Matching one file needs LIKE or parsing in code.
         */
        static final String FILEIDS_TYPE = "TEXT";
        static final String CREATEDATE_TYPE = "TEXT";

        /**
         * 业务详情id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String BUSIDETAILID = "busiDetailId";

        /**
         * 项目类型名称
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PROJECTTYPENAME = "projectTypeName";

        /**
         * 参数值
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PARAVALUE = "paraValue";

        /**
         * 状态
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String STATE = "state";
        /**
         * 文件ids
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String FILEIDS = "fileIds";

        /**
         * 生成时间
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String CREATEDATE = "createDate";
    }

    /**
     * businessData表
     */
    public static final class BusinessData extends BusinessDataColumns implements BaseColumns {
        public static final String TABLE = "businessData";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.businessData";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.businessData";
        /**
         * createDate is placed before fileIds here, the reverse of the declarations. Positional
         * cursor reads must follow this order.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                BUSIDETAILID + " " + BUSIDETAILID_TYPE + ", " +
                PROJECTTYPENAME + " " + PROJECTTYPENAME_TYPE + ", " +
                PARAVALUE + " " + PARAVALUE_TYPE + ", " +
                STATE + " " + STATE_TYPE + ", " +
                CREATEDATE + " " + CREATEDATE_TYPE + ", " +
                FILEIDS + " " + FILEIDS_TYPE +
                ");";
    }

    /**
     * 业务详情表
     */
    public static class BusinessDetailColumns {
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String ORGID_TYPE = "TEXT";
        static final String BUSIDETAILID_TYPE = "TEXT";
        static final String PROJECTTYPENAME_TYPE = "TEXT";
        static final String BUSIMASTERID_TYPE = "TEXT";
        static final String PARAVALUE_TYPE = "TEXT";
        static final String STATE_TYPE = "TEXT";
        /**
         * This table keeps a single fileName and fileId per row, while businessData keeps several
         * ids in its one fileIds string.
         */
        static final String FILENAME_TYPE = "TEXT";
        static final String FILEID_TYPE = "TEXT";

        /**
         * 机构Id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ORGID = "orgId";
        /**
         * 业务详情id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String BUSIDETAILID = "busiDetailId";

        /**
         * 项目类型名称
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PROJECTTYPENAME = "projectTypeName";

        /**
         * 业务主key
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String BUSIMASTERID = "busiMasterId";

        /**
         * 参数
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PARAVALUE = "paraValue";

        /**
         * 状态
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String STATE = "state";

        /**
         * 文件名
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String FILENAME = "fileName";
        /**
         * 文件ID
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String FILEID = "fileId";
    }

    /**
     * businessDetail表
     */
    public static final class BusinessDetail extends BusinessDetailColumns implements BaseColumns {
        public static final String TABLE = "businessDetail";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.businessDetail";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.businessDetail";
        /**
         * busiMasterId links these rows to business and busiDetailId links them to businessData,
         * but only by equal text. No foreign key exists, so removing a business row leaves its
         * detail rows in place.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                ORGID + " " + ORGID_TYPE + ", " +
                BUSIDETAILID + " " + BUSIDETAILID_TYPE + ", " +
                PROJECTTYPENAME + " " + PROJECTTYPENAME_TYPE + ", " +
                BUSIMASTERID + " " + BUSIMASTERID_TYPE + ", " +
                PARAVALUE + " " + PARAVALUE_TYPE + ", " +
                STATE + " " + STATE_TYPE + ", " +
                FILENAME + " " + FILENAME_TYPE+ ", " +
                FILEID + " " + FILEID_TYPE +
                ");";
    }

    /**
     * 故障信息表
     */
    public static class FaultColumns {
        /**
         * Fault has no _ID of its own here. The _id column and the _ID name come from BaseColumns,
         * which the Fault class below implements.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String ORGID_TYPE = "TEXT";
        static final String QRCODE_TYPE = "TEXT";
        static final String UPDATETIME_TYPE = "TEXT";
        static final String PATROLDES_TYPE = "TEXT";


        /**
         * 机构Id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ORGID = "orgId";

        /**
         * 巡检点编号
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String QRCODE = "qrCode";
        /**
         * 更新时间
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String UPDATETIME = "updateTime";

        /**
         * 检查描述
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PATROLDES = "patrolDes";
    }

    /**
     * fault表
     */
    public static final class Fault extends FaultColumns implements BaseColumns {
        public static final String TABLE = "fault";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.fault";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.fault";
        /**
         * qrCode and orgId are not keys. Writing the same point twice gives two fault rows rather
         * than replacing the first.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                ORGID + " " + ORGID_TYPE + ", " +
                QRCODE + " " + QRCODE_TYPE + ", " +
                UPDATETIME + " " + UPDATETIME_TYPE + ", " +
                PATROLDES + " " + PATROLDES_TYPE +
                ");";
    }

    /**
     * 文件巡检分类列
     */
    public static class FileSiteTypeColumns {
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String SITETYPEID_TYPE = "TEXT";
        static final String TIME_TYPE = "TEXT";
        static final String PATROLDES_TYPE = "TEXT";
        static final String PATROLSTATE_TYPE = "TEXT";
        static final String FILEID_TYPE = "TEXT";
        static final String SITEID_TYPE = "TEXT";


        /**
         * 分类id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String SITETYPEID = "siteTypeId";
        /**
         * 更新时间
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String TIME = "time";

        /**
         * 巡检描述
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PATROLDES = "patrolDes";
        /**
         * 巡检状态
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PATROLSTATE = "patrolState";

        /**
         * 文件Id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String FILEID = "fileId";

        /**
         * 站点Id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String SITEID = "siteId";
    }

    /**
     * fileSiteType表
     */
    public static final class FileSiteType extends FileSiteTypeColumns implements BaseColumns {
        public static final String TABLE = "fileSiteType";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.fileSiteType";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.fileSiteType";
        /**
         * The order here differs from the declarations: siteId and time come after patrolState,
         * and fileId comes last. A cursor over SELECT * follows this order, so read columns by
         * name.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                SITETYPEID + " " + SITETYPEID_TYPE + ", " +
                PATROLDES + " " + PATROLDES_TYPE + ", " +
                PATROLSTATE + " " + PATROLSTATE_TYPE + ", " +
                SITEID + " " + SITEID_TYPE + ", " +
                TIME + " " + TIME_TYPE + ", " +
                FILEID + " " + FILEID_TYPE +
                ");";
    }


    /**
     * 故障巡检表
     */
    public static class SiteFaultColumns {
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String SITETYPEID_TYPE = "TEXT";
        static final String SITEFAULTDESC_TYPE = "TEXT";
        static final String UPDATETIME_TYPE = "TEXT";


        /**
         * 分类id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String SITETYPEID = "siteTypeId";

        /**
         * 故障描述
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String SITEFAULTDESC = "siteFaultDesc";

        /**
         * 更新时间
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String UPDATETIME = "updateTime";
    }

    /**
     * siteFault表
     */
    public static final class SiteFault extends SiteFaultColumns implements BaseColumns {
        public static final String TABLE = "siteFault";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.siteFault";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.siteFault";
        /**
         * updateTime is placed before siteFaultDesc here, the reverse of the declarations.
         * Positional cursor reads must follow this order, not the field order.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                SITETYPEID + " " + SITETYPEID_TYPE + ", " +
                UPDATETIME + " " + UPDATETIME_TYPE + ", " +
                SITEFAULTDESC + " " + SITEFAULTDESC_TYPE +
                ");";
    }

    /**
     * 离线包列
     */
    public static class OffLinePackageColumns {
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String MODEL_TYPE = "TEXT";
        static final String ORGID_TYPE = "TEXT";
        static final String UPDATETIME_TYPE = "TEXT";
        static final String ISSUCCESS_TYPE = "TEXT";
        /**
         * accountId is stored as text like the other ids, so it compares exactly as written.
         */
        static final String ACCOUNTID_TYPE = "TEXT";
        static final String ISOVERDUE_TYPE = "TEXT";
        static final String ISUPDATE_TYPE = "TEXT";

        /**
         * 模块
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String MODEL = "model";
        /**
         * 机构Id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ORGID = "orgId";
        /**
         * 更新时间
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String UPDATETIME = "updateTime";
        /**
         * 是否成功
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ISSUCCESS = "isSuccess";
        /**
         * 账号Id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ACCOUNTID = "accountId";
        /**
         * 是否过期
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ISOVERDUE = "isOverdue";
        /**
         * 是否更新
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ISUPDATE = "isUpdate";
    }

    /**
     * offLinePackage表
     */
    public static final class OffLinePackage extends OffLinePackageColumns implements BaseColumns {
        public static final String TABLE = "offLinePackage";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.offLinePackage";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.offLinePackage";
        /**
         * No key spans model, orgId and accountId. Each insert adds a row, so one module and
         * account can end up with several rows with different isSuccess or isUpdate values.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                MODEL + " " + MODEL_TYPE + ", " +
                ORGID + " " + ORGID_TYPE + ", " +
                UPDATETIME + " " + UPDATETIME_TYPE + ", " +
                ISSUCCESS + " " + ISSUCCESS_TYPE + ", " +
                ACCOUNTID + " " + ACCOUNTID_TYPE + ", " +
                ISOVERDUE + " " + ISOVERDUE_TYPE + ", " +
                ISUPDATE + " " + ISUPDATE_TYPE +
                ");";
    }

    /**
     * 培训列
     */
    public static class TrainColumns {
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String DATE_TYPE = "TEXT";
        static final String ORGID_TYPE = "TEXT";
        /**
         * This type is for the column stored as content, the value of TRAINCONTENT. The constant's
         * name and the stored name differ, so a search for a column called trainContent finds
         * nothing.
         */
        static final String TRAINCONTENT_TYPE = "TEXT";
        static final String HEADER_TYPE = "TEXT";
        /**
         * This column is named plan, the same word as Plan.TABLE. In a query that joins train with
         * the plan table, qualify it as train.plan.
         */
        static final String PLAN_TYPE = "TEXT";
        static final String ADDRESS_TYPE = "TEXT";
        static final String RESULT_TYPE = "TEXT";
        static final String ADVICE_TYPE = "TEXT";
        static final String PEOPLE_TYPE = "TEXT";

        /**
         * 日期
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String DATE = "date";
        /**
         * 机构Id
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ORGID = "orgId";
        /**
         * 培训内容
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String TRAINCONTENT = "content";
        /**
         * 负责人
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String HEADER = "header";
        /**
         * 计划
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PLAN = "plan";
        /**
         * 地点
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ADDRESS = "address";
        /**
         * 结果
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String RESULT = "result";
        /**
         * 建议
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String ADVICE = "advice";
        /**
         * 参与人员
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String PEOPLE = "people";
    }

    /**
     * train表
     */
    public static final class Train extends TrainColumns implements BaseColumns {
        public static final String TABLE = "train";
        /**
         * The content:// style URL for table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE);
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of rows.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.maui.firephone.train";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.maui.firephone.train";
        static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE + "(" +
                _ID + " " + _ID_TYPE + ", " +
                DATE + " " + DATE_TYPE + ", " +
                ORGID + " " + ORGID_TYPE + ", " +
                TRAINCONTENT + " " + TRAINCONTENT_TYPE + ", " +
                HEADER + " " + HEADER_TYPE + ", " +
                PLAN + " " + PLAN_TYPE + ", " +
                ADDRESS + " " + ADDRESS_TYPE + ", " +
                RESULT + " " + RESULT_TYPE + ", " +
                ADVICE + " " + ADVICE_TYPE + ", " +
                PEOPLE + " " + PEOPLE_TYPE +
                ");";
    }


}
