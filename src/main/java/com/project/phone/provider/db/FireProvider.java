/*
 * Exposes sixteen SQLite tables to other components through Android's ContentProvider interface.
 * Each table has a collection URI and a single-row URI that ends in a numeric id. A static
 * UriMatcher turns each incoming URI into an integer code, and getType, delete, insert, query and
 * update each switch on that code to pick a MIME type, a helper method or a table name. All
 * database work goes through the one DatabaseHelper created in onCreate. Delete and insert send
 * change notifications only when a row was affected, update sends one every time, and query
 * registers its cursor on the requested URI so observers hear about those changes.
 */
package com.project.phone.provider.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Keeps no state besides the helper and the static matcher, so every call is handled from the URI
 * and arguments alone.
 */
public class FireProvider extends ContentProvider
{

    /**
     * Shared by every operation below; it is assigned in onCreate, and all reads and writes go
     * through it.
     */
    private DatabaseHelper mDbHelper;

    /**
     * Match codes come in pairs: an odd value for a table's collection URI and the next even value
     * for that table's single-row URI. Every switch in this class relies on all thirty-two codes
     * being distinct.
     */
    private static final int USER = 1;

    /**
     * Single-row counterpart of USER; the row id comes from path segment 1, e.g. "7" in user/7.
     */
    private static final int USER_ID = 2;

    private static final int HISTORY = 3;

    private static final int HISTORY_ID = 4;

    private static final int SITETYPE = 5;

    private static final int SITETYPE_ID = 6;

    private static final int SITE = 7;

    private static final int SITE_ID = 8;

    private static final int INSPECTINFO = 9;

    private static final int INSPECTINFO_ID = 10;

    private static final int SITEFAULT = 11;

    private static final int SITEFAULT_ID = 12;

    private static final int FAULT = 13;

    private static final int FAULT_ID = 14;

    private static final int BUSI = 15;

    private static final int BUSI_ID = 16;

    private static final int BUSIDETAIL = 17;

    private static final int BUSIDETAIL_ID = 18;

    private static final int BUSIDATA = 19;

    private static final int BUSIDATA_ID = 20;

    private static final int PLAN = 21;

    private static final int PLAN_ID = 22;

    private static final int FILESITETYPE = 23;

    private static final int FILESITETYPE_ID = 24;

    private static final int TASK = 25;

    private static final int TASK_ID = 26;

    private static final int TRAIN = 27;

    private static final int TRAIN_ID = 28;

    private static final int OFFLINE = 29;

    private static final int OFFLINE_ID = 30;

    private static final int SITESUMMISS = 31;

    private static final int SITESUMMISS_ID = 32;

    /**
     * Maps the provider's paths to the codes above; a URI matching no pattern yields
     * UriMatcher.NO_MATCH (-1), which reaches the default branch of each switch, or no case at all
     * in getType and insert.
     */
    private static UriMatcher sURIMatcher;
    static
    {
        // The root code NO_MATCH means a URI with only the authority and no path matches nothing.
        sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Every pattern uses the same authority; "#" matches only a numeric segment, so user/12
        // gives USER_ID while user/abc gives no match.
        sURIMatcher.addURI("com.maui.firephone", "user", USER);
        sURIMatcher.addURI("com.maui.firephone", "user/#",
            USER_ID);
        sURIMatcher.addURI("com.maui.firephone", "history",
            HISTORY);
        sURIMatcher.addURI("com.maui.firephone", "history/#",
            HISTORY_ID);
        sURIMatcher.addURI("com.maui.firephone", "siteType",
            SITETYPE);
        sURIMatcher.addURI("com.maui.firephone", "siteType/#",
            SITETYPE_ID);
        sURIMatcher.addURI("com.maui.firephone", "site", SITE);
        sURIMatcher.addURI("com.maui.firephone", "site/#",
            SITE_ID);
        sURIMatcher.addURI("com.maui.firephone", "inspectInfo",
            INSPECTINFO);
        sURIMatcher.addURI("com.maui.firephone", "inspectInfo/#",
            INSPECTINFO_ID);
        sURIMatcher.addURI("com.maui.firephone", "siteFault",
            SITEFAULT);
        sURIMatcher.addURI("com.maui.firephone", "siteFault/#",
            SITEFAULT_ID);
        sURIMatcher.addURI("com.maui.firephone", "fault", FAULT);
        sURIMatcher.addURI("com.maui.firephone", "fault/#",
            FAULT_ID);
        sURIMatcher.addURI("com.maui.firephone", "business", BUSI);
        sURIMatcher.addURI("com.maui.firephone", "business/#",
            BUSI_ID);
        sURIMatcher.addURI("com.maui.firephone",
            "businessDetail", BUSIDETAIL);
        sURIMatcher.addURI("com.maui.firephone", "businessDetail/#",
            BUSIDETAIL_ID);
        sURIMatcher.addURI("com.maui.firephone", "businessData",
            BUSIDATA);
        sURIMatcher.addURI("com.maui.firephone", "businessData/#",
            BUSIDATA_ID);
        sURIMatcher.addURI("com.maui.firephone", "plan", PLAN);
        sURIMatcher.addURI("com.maui.firephone", "plan/#",
            PLAN_ID);
        sURIMatcher.addURI("com.maui.firephone", "fileSiteType",
            FILESITETYPE);
        sURIMatcher.addURI("com.maui.firephone", "fileSiteType/#",
            FILESITETYPE_ID);
        sURIMatcher.addURI("com.maui.firephone", "task", TASK);
        sURIMatcher.addURI("com.maui.firephone", "task/#",
            TASK_ID);
        sURIMatcher.addURI("com.maui.firephone", "train", TRAIN);
        sURIMatcher.addURI("com.maui.firephone", "train/#",
            TRAIN_ID);
        // Path matching compares segments exactly, so the capitalization here must agree with the
        // capitalization callers use; offlinepackage would not match.
        sURIMatcher.addURI("com.maui.firephone",
            "offLinePackage", OFFLINE);
        sURIMatcher
            .addURI("com.maui.firephone", "offLinePackage/#", OFFLINE_ID);
        sURIMatcher.addURI("com.maui.firephone", "siteSumMiss",
            SITESUMMISS);
        sURIMatcher.addURI("com.maui.firephone", "siteSumMiss/#",
            SITESUMMISS_ID);

    }

    /**
     * Builds the helper only when none exists, so a repeated call keeps the existing one;
     * returning true tells the framework the provider loaded.
     */
    @Override
    public boolean onCreate()
    {
        if(mDbHelper == null)
            mDbHelper = new DatabaseHelper(getContext());

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri)
    {
        // Stays null for any URI the matcher rejects, and that null is what getType returns for
        // unknown content.
        String type = null;
        int uriType = sURIMatcher.match(uri);
        // Collection codes give a vnd.android.cursor.dir type and single-row codes a
        // vnd.android.cursor.item type, both with a subtype ending in the same path; for example
        // history/3 gives the item type ending in .history.
        switch(uriType)
        {
        case USER:
            // The subtype keeps the path's own capitalization, so the siteType and businessDetail
            // types below use mixed case.
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.user";
            break;
        case USER_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.user";
            break;
        case HISTORY:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.history";
            break;
        case HISTORY_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.history";
            break;
        case SITETYPE:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.siteType";
            break;
        case SITETYPE_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.siteType";
            break;
        case SITE:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.site";
            break;
        case SITE_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.site";
            break;
        case INSPECTINFO:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.inspectInfo";
            break;
        case INSPECTINFO_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.inspectInfo";
            break;
        case SITEFAULT:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.siteFault";
            break;
        case SITEFAULT_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.siteFault";
            break;
        case FAULT:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.fault";
            break;
        case FAULT_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.fault";
            break;
        case BUSI:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.business";
            break;
        case BUSI_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.business";
            break;
        case BUSIDETAIL:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.businessDetail";
            break;
        case BUSIDETAIL_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.businessDetail";
            break;
        case BUSIDATA:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.businessData";
            break;
        case BUSIDATA_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.businessData";
            break;
        case PLAN:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.plan";
            break;
        case PLAN_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.plan";
            break;
        case FILESITETYPE:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.fileSiteType";
            break;
        case FILESITETYPE_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.fileSiteType";
            break;
        case TASK:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.task";
            break;
        case TASK_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.task";
            break;
        case TRAIN:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.train";
            break;
        case TRAIN_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.train";
            break;
        case OFFLINE:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.offLinePackage";
            break;
        case OFFLINE_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.offLinePackage";
            break;
        case SITESUMMISS:
            type = "vnd.android.cursor.dir/vnd.com.maui.firephone.siteSumMiss";
            break;
        case SITESUMMISS_ID:
            type = "vnd.android.cursor.item/vnd.com.maui.firephone.siteSumMiss";
            break;
        }
        return type;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ContentProvider#delete(android.net.Uri,
     * java.lang.String, java.lang.String[])
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // Set in every matched branch, while the default branch throws, so the value is always
        // defined when it is read after the switch.
        int affected;

        // Collection codes hand the caller's selection straight to that table's helper delete
        // method; single-row codes first restrict it to the id taken from the URI.
        switch(sURIMatcher.match(uri))
        {
        case USER:
            // A null or empty selection is passed on unchanged; how many rows that removes is
            // decided by the helper's delete method.
            affected = mDbHelper.deleteUser(selection, selectionArgs);
            break;
        case USER_ID:
            // For a URI ending in user/5 the path segments are [user, 5], so segment 1 is the id
            // "5"; the matcher has already required it to be numeric.
            String userId = uri.getPathSegments().get(1);
            // Worked example: id 5 with selection "a OR b" becomes "_id = 5 AND (a OR b)". The
            // parentheses stop the OR from escaping the id check, and an empty selection leaves
            // just "_id = 5". The selectionArgs are passed unchanged, so every placeholder has to
            // sit in the caller's part.
            affected = mDbHelper.deleteUser("_id = "
                + userId
                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                    + ')' : ""), selectionArgs);
            break;
        case HISTORY:
            affected = mDbHelper.deleteHistory(selection, selectionArgs);
            break;
        case HISTORY_ID:
            // Same id-narrowing pattern as for user, applied to the history table.
            String hisId = uri.getPathSegments().get(1);
            affected = mDbHelper.deleteHistory("_id = "
                + hisId
                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                    + ')' : ""), selectionArgs);
            break;
        case SITETYPE:
            affected = mDbHelper.deleteSiteType(selection, selectionArgs);
            break;
        case SITETYPE_ID:
            String siteTypeId = uri.getPathSegments().get(1);
            affected = mDbHelper.deleteSiteType("_id = "
                + siteTypeId
                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                    + ')' : ""), selectionArgs);
            break;
        case SITE:
            affected = mDbHelper.deleteSite(selection, selectionArgs);
            break;
        case SITE_ID:
            String siteId = uri.getPathSegments().get(1);
            affected = mDbHelper.deleteSite("_id = "
                + siteId
                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                    + ')' : ""), selectionArgs);
            break;
        case INSPECTINFO:
            affected = mDbHelper.deleteInspectInfo(selection, selectionArgs);
            break;
        case INSPECTINFO_ID:
            String inId = uri.getPathSegments().get(1);
            affected = mDbHelper
                .deleteInspectInfo("_id = "
                    + inId
                    + (!TextUtils.isEmpty(selection) ? " AND ("
                        + selection + ')' : ""), selectionArgs);
            break;
        case SITEFAULT:
            affected = mDbHelper.deleteSiteFault(selection, selectionArgs);
            break;
        case SITEFAULT_ID:
            String siteFaultId = uri.getPathSegments().get(1);
            affected = mDbHelper.deleteSiteFault("_id = "
                + siteFaultId
                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                    + ')' : ""), selectionArgs);
            break;
        case FAULT:
            affected = mDbHelper.deleteFault(selection, selectionArgs);
            break;
        case FAULT_ID:
            String faultId = uri.getPathSegments().get(1);
            affected = mDbHelper.deleteFault("_id = "
                + faultId
                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                    + ')' : ""), selectionArgs);
            break;
        case BUSI:
            affected = mDbHelper.deleteBusi(selection, selectionArgs);
            break;
        case BUSI_ID:
            String busiId = uri.getPathSegments().get(1);
            affected = mDbHelper.deleteBusi("_id = "
                + busiId
                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                    + ')' : ""), selectionArgs);
            break;
        case BUSIDETAIL:
            affected = mDbHelper.deleteBusiDetail(selection, selectionArgs);
            break;
        case BUSIDETAIL_ID:
            String busiDId = uri.getPathSegments().get(1);
            affected = mDbHelper
                .deleteBusiDetail("_id = "
                    + busiDId
                    + (!TextUtils.isEmpty(selection) ? " AND ("
                        + selection + ')' : ""), selectionArgs);
            break;
        case BUSIDATA:
            affected = mDbHelper.deleteBusiData(selection, selectionArgs);
            break;
        case BUSIDATA_ID:
            String busiDataId = uri.getPathSegments().get(1);
            affected = mDbHelper.deleteBusiData("_id = "
                + busiDataId
                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                    + ')' : ""), selectionArgs);
            break;
        case PLAN:
            affected = mDbHelper.deletePlan(selection, selectionArgs);
            break;
        case PLAN_ID:
            String planId = uri.getPathSegments().get(1);
            affected = mDbHelper.deletePlan("_id = "
                + planId
                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                    + ')' : ""), selectionArgs);
            break;
        case FILESITETYPE:
            affected = mDbHelper.deleteFileSiteType(selection, selectionArgs);
            break;
        case FILESITETYPE_ID:
            String fileSiteTypeId = uri.getPathSegments().get(1);
            // Line breaks aside, this builds the same "_id = n AND (selection)" text as the other
            // single-row cases.
            affected = mDbHelper
                .deleteFileSiteType("_id = "
                    + fileSiteTypeId
                    + (!TextUtils.isEmpty(selection) ? " AND ("
                        + selection + ')' : ""), selectionArgs);
            break;
        case TASK:
            affected = mDbHelper.deleteTask(selection, selectionArgs);
            break;
        case TASK_ID:
            String taskId = uri.getPathSegments().get(1);
            affected = mDbHelper.deleteTask("_id = "
                + taskId
                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                    + ')' : ""), selectionArgs);
            break;
        case TRAIN:
            affected = mDbHelper.deleteTrain(selection, selectionArgs);
            break;
        case TRAIN_ID:
            String trainId = uri.getPathSegments().get(1);
            affected = mDbHelper.deleteTrain("_id = "
                + trainId
                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                    + ')' : ""), selectionArgs);
            break;
        case OFFLINE:
            affected = mDbHelper.deleteOffline(selection, selectionArgs);
            break;
        case OFFLINE_ID:
            String offlineId = uri.getPathSegments().get(1);
            affected = mDbHelper
                .deleteOffline("_id = "
                    + offlineId
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                        + ')' : ""), selectionArgs);
            break;
        case SITESUMMISS:
            affected = mDbHelper.deleteSiteSumMiss(selection, selectionArgs);
            break;
        case SITESUMMISS_ID:
            String siteSumMissId = uri.getPathSegments().get(1);
            // Last single-row case; like the others it narrows the delete to the URI's id before
            // any caller condition.
            affected = mDbHelper.deleteSiteSumMiss("_id = "
                + siteSumMissId
                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                + ')' : ""), selectionArgs);
            break;
        // Unmatched URIs, including the bare authority, throw before any helper method runs, so
        // nothing is deleted.
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Skipping the notification when the count is zero avoids waking observers for a delete
        // that changed nothing; when it is sent, it goes to the URI as given, whether collection
        // or single row.
        if(affected > 0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // The count comes straight from the helper; zero means no row matched.
        return affected;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ContentProvider#insert(android.net.Uri,
     * android.content.ContentValues)
     */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Starting at 0 keeps the value non-positive for any path that skips the cases, so those
        // paths reach the exception after the switch.
        long rowId = 0;

        // Only collection codes are handled. Inserting through a single-row URI such as user/3
        // matches USER_ID, which has no case here, so it falls through to the SQLException.
        switch(sURIMatcher.match(uri))
        {
        case USER:
            rowId = mDbHelper.insertUser(values);
            // A positive row id counts as success; zero or below skips the block, and the break
            // leads to the exception.
            if(rowId > 0)
            {
                // The new row's URI is the table's CONTENT_URI with the id appended as one text
                // segment, e.g. row 42 adds the segment "42".
                Uri userUri = Uri.withAppendedPath(FireTable.User.CONTENT_URI,
                    "" + rowId);

                // Observers are notified on the new row's URI, not on the collection URI that was
                // passed in.
                getContext().getContentResolver().notifyChange(userUri, null);

                return userUri;
            }
            break;
        case HISTORY:
            rowId = mDbHelper.insertHistory(values);
            // Each later case repeats the user pattern: call the table's insert, and on a positive
            // id build, announce and return that row's URI.
            if(rowId > 0)
            {
                Uri hisUri = Uri.withAppendedPath(FireTable.History.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(hisUri, null);

                return hisUri;
            }
            break;
        case SITETYPE:
            rowId = mDbHelper.insertSiteType(values);
            if(rowId > 0)
            {
                Uri siteTypeUri = Uri.withAppendedPath(FireTable.SiteType.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(siteTypeUri, null);

                return siteTypeUri;
            }
            break;
        case SITE:
            rowId = mDbHelper.insertSite(values);
            if(rowId > 0)
            {
                Uri siteUri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(siteUri, null);

                return siteUri;
            }
            break;
        case INSPECTINFO:
            rowId = mDbHelper.insertInspectInfo(values);
            if(rowId > 0)
            {
                Uri inUri = Uri.withAppendedPath(FireTable.InspectInfo.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(inUri, null);

                return inUri;
            }
            break;
        case SITEFAULT:
            rowId = mDbHelper.insertSiteFault(values);
            if(rowId > 0)
            {
                Uri sfUri = Uri.withAppendedPath(FireTable.SiteFault.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(sfUri, null);

                return sfUri;
            }
            break;
        case FAULT:
            rowId = mDbHelper.insertFault(values);
            if(rowId > 0)
            {
                Uri fUri = Uri.withAppendedPath(FireTable.Fault.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(fUri, null);

                return fUri;
            }
            break;
        // The business table is reached under the BUSI code, with insertBusi and
        // FireTable.Business as its helper method and URI constants.
        case BUSI:
            rowId = mDbHelper.insertBusi(values);
            if(rowId > 0)
            {
                Uri busiUri = Uri.withAppendedPath(FireTable.Business.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(busiUri, null);

                return busiUri;
            }
            break;
        case BUSIDETAIL:
            rowId = mDbHelper.insertBusiDetail(values);
            if(rowId > 0)
            {
                Uri busiDUri = Uri.withAppendedPath(FireTable.BusinessDetail.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(busiDUri, null);

                return busiDUri;
            }
            break;
        case BUSIDATA:
            rowId = mDbHelper.insertBusiData(values);
            if(rowId > 0)
            {
                Uri busiDataUri = Uri.withAppendedPath(FireTable.BusinessData.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(busiDataUri, null);

                return busiDataUri;
            }
            break;
        case PLAN:
            rowId = mDbHelper.insertPlan(values);
            if(rowId > 0)
            {
                Uri planUri = Uri.withAppendedPath(FireTable.Plan.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(planUri, null);

                return planUri;
            }
            break;
        case FILESITETYPE:
            rowId = mDbHelper.insertFileSiteType(values);
            if(rowId > 0)
            {
                Uri filesiteTypeUri = Uri.withAppendedPath(FireTable.FileSiteType.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(filesiteTypeUri, null);

                return filesiteTypeUri;
            }
            break;
        case TASK:
            rowId = mDbHelper.insertTask(values);
            if(rowId > 0)
            {
                Uri taskUri = Uri.withAppendedPath(FireTable.Task.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(taskUri, null);

                return taskUri;
            }
            break;
        case TRAIN:
            rowId = mDbHelper.insertTrain(values);
            if(rowId > 0)
            {
                Uri trainUri = Uri.withAppendedPath(FireTable.Train.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(trainUri, null);

                return trainUri;
            }
            break;
        case OFFLINE:
            rowId = mDbHelper.insertOffline(values);
            if(rowId > 0)
            {
                Uri offlineUri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(offlineUri, null);

                return offlineUri;
            }
            break;
        // Last insert case; a failure here also falls to the exception after the switch.
        case SITESUMMISS:
            rowId = mDbHelper.insertSiteSumMiss(values);
            if(rowId > 0)
            {
                Uri siteSumMissUri = Uri.withAppendedPath(FireTable.SiteSumMiss.CONTENT_URI,
                    "" + rowId);

                getContext().getContentResolver().notifyChange(siteSumMissUri, null);

                return siteSumMissUri;
            }
            break;
        }

        // Reached for unknown URIs, single-row URIs and failed inserts alike, so the exception
        // type alone does not tell these apart; the message carries the requested URI.
        throw new SQLException("Failed to insert row into " + uri);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ContentProvider#query(android.net.Uri,
     * java.lang.String[], java.lang.String, java.lang.String[],
     * java.lang.String)
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder)
    {

        // Stays null for collection URIs, so no id restriction is added and only the caller's
        // selection filters rows.
        String whereclause = null;
        String tableName = null;

        // The caller's sort order is passed through unchanged; null leaves row order to SQLite.
        String sortorder = sortOrder;
        // Segment 1 holds the id for every single-row pattern, because each pattern is a table
        // path followed by one numeric segment.
        List<String> segments = uri.getPathSegments();
        int urimatcher = sURIMatcher.match(uri);
        switch(urimatcher)
        {
        case USER:
            // Table names match the URI paths exactly; for example BUSI reads the business table
            // and OFFLINE reads offLinePackage.
            tableName = "user";
            break;
        case USER_ID:
            tableName = "user";
            // The segment is parsed as a Long before being joined in, so the clause holds a parsed
            // number, e.g. user/9 gives "_id = 9"; a digit string too large for a long throws
            // NumberFormatException here.
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case HISTORY:
            tableName = "history";
            break;
        case HISTORY_ID:
            tableName = "history";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case SITETYPE:
            tableName = "siteType";
            break;
        case SITETYPE_ID:
            tableName = "siteType";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case SITE:
            tableName = "site";
            break;
        case SITE_ID:
            tableName = "site";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case INSPECTINFO:
            tableName = "inspectInfo";
            break;
        case INSPECTINFO_ID:
            tableName = "inspectInfo";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case SITEFAULT:
            tableName = "siteFault";
            break;
        case SITEFAULT_ID:
            tableName = "siteFault";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case FAULT:
            tableName = "fault";
            break;
        case FAULT_ID:
            // Same pattern as user: table name plus an id clause parsed from segment 1.
            tableName = "fault";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case BUSI:
            tableName = "business";
            break;
        case BUSI_ID:
            tableName = "business";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case BUSIDETAIL:
            tableName = "businessDetail";
            break;
        case BUSIDETAIL_ID:
            tableName = "businessDetail";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case BUSIDATA:
            tableName = "businessData";
            break;
        case BUSIDATA_ID:
            tableName = "businessData";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case PLAN:
            tableName = "plan";
            break;
        case PLAN_ID:
            tableName = "plan";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case FILESITETYPE:
            tableName = "fileSiteType";
            break;
        case FILESITETYPE_ID:
            tableName = "fileSiteType";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case TASK:
            tableName = "task";
            break;
        case TASK_ID:
            tableName = "task";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case TRAIN:
            tableName = "train";
            break;
        case TRAIN_ID:
            tableName = "train";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case OFFLINE:
            tableName = "offLinePackage";
            break;
        case OFFLINE_ID:
            tableName = "offLinePackage";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        case SITESUMMISS:
            tableName = "siteSumMiss";
            break;
        case SITESUMMISS_ID:
            // Last single-row case; like every other, it sets both the table and the id clause.
            tableName = "siteSumMiss";
            whereclause = "_id = "
                + new Long(segments.get(1));
            break;
        // Unknown URIs throw before any database handle is requested.
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // SQLiteQueryBuilder joins the appended id clause and the caller's selection with AND,
        // e.g. "_id = 9" and "type = ?" return row 9 only if its type matches.
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        qBuilder.setTables(tableName);
        if(whereclause != null)
        {
            qBuilder.appendWhere(whereclause);
        }

        // The read handle comes from the shared helper; grouping and having are not supported, so
        // both are passed as null below.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor queryCursor = qBuilder.query(db, projection, selection,
            selectionArgs, null, null, sortorder);
        // Registers the cursor on the requested URI, so the change notifications sent by delete,
        // insert and update through the same content resolver can prompt its users to reload.
        queryCursor.setNotificationUri(getContext().getContentResolver(),
            uri);

        // The caller owns the returned cursor and must close it.
        return queryCursor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ContentProvider#update(android.net.Uri,
     * android.content.ContentValues, java.lang.String, java.lang.String[])
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
        String[] selectionArgs)
    {
        // Only single-row updates of user and history are accepted; every other code, including
        // those two tables' collection URIs, throws IllegalArgumentException.
        int urimatcher = sURIMatcher.match(uri);
        int update = 0;
        switch(urimatcher)
        {
        case USER_ID:
            List<String> segments = uri.getPathSegments();
            // The row id is parsed from segment 1, e.g. user/4 updates row 4; selection and
            // selectionArgs are not passed on, so only the id decides which row changes.
            long userId = new Long(segments.get(1));
            // The helper receives the id and values directly, and the count it returns becomes the
            // result.
            update = mDbHelper.updateUser(userId, values);
            break;
        case HISTORY_ID:
            List<String> segments2 = uri.getPathSegments();
            // Same id parsing as for user, but with the history helper method.
            long hisId = new Long(segments2.get(1));
            update = mDbHelper.updateHistory(hisId, values);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Unlike delete, the change is reported even when the helper updated no rows.
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns the helper's count unchanged; 0 means the id matched no row or nothing was
        // written.
        return update;
    }

}
