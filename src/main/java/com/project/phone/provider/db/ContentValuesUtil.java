/*
 * Turns the current row of an Android SQLite Cursor into the app's bean and model objects. Each
 * static method copies the row into a ContentValues map with DatabaseUtils, reads columns by name,
 * and fills a newly created object. Text date columns are parsed with SimpleDateFormat patterns,
 * and comma-separated id columns are expanded into lists of Site objects. No state is kept between
 * calls. The caller must move the cursor to a row before each call, and the methods can be called
 * in any order.
 */
package com.project.phone.provider.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.project.model.server.bo.FaultExt;
import com.project.model.server.bo.PlanExt;
import com.project.model.server.bo.SiteTypeExt;
import com.project.model.server.bo.SpecialCheckDetailExt;
import com.project.model.server.bo.SpecialCheckExt;
import com.project.model.server.bo.TaskSectionExt;
import com.project.model.server.po.FireDrill;
import com.project.model.server.po.Site;
import com.project.model.server.po.SiteFaultDescription;
import com.project.model.server.po.SiteInspectContent;
import com.project.phone.bean.OffLinePackage;
import com.project.phone.bean.PatrolSaveExt;
import com.project.phone.bean.SiteResult;
import com.project.phone.bean.SiteSumMiss;
import com.project.phone.bean.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Static row-to-object converters. Every method reads only the cursor's current row and never
 * moves the cursor, so the caller's loop controls iteration.
 */
public class ContentValuesUtil {
    /**
     * Builds a User from the username, password and userId columns of the current row.
     */
    public static User convertUser(Cursor cursor) {
        ContentValues values = new ContentValues();
        // Copies every column of the cursor's current row into the map by column name, so the
        // lookups below depend on the exact column names in the query result.
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        User info = new User();

        info.setAccountName(values.getAsString("username"));
        info.setPassword(values.getAsString("password"));
        info.setAccountId(values.getAsString("userId"));

        return info;
    }

    /**
     * Rebuilds a PatrolSaveExt from a saved patrol row: identity, description, state, upload flag,
     * picture name, patrol time, QR code and task id.
     */
    public static PatrolSaveExt convertHistory(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        PatrolSaveExt info = new PatrolSaveExt();

        info.setUserId(values.getAsString("userId"));
        info.setOrgId(values.getAsString("orgId"));
        info.setPatrolDes(values.getAsString("patrolDes"));
        // patrolState is stored as text and turned into an int here. The text "0" maps to 0 and
        // any other text goes through Integer.parseInt, so "2" becomes 2.
        String state = values.getAsString("patrolState");
        if (state.equals("0")) {
            info.setPatrolState(0);
        } else {
            info.setPatrolState((Integer.parseInt(state)));
        }
        info.setUserFullName(values.getAsString("userFullName"));
        info.setSiteId(values.getAsString("siteId"));
        info.setIsUpload(values.getAsString("isUpload"));
        info.setPicName(values.getAsString("picName"));
        info.setUuid(values.getAsString("uuid"));

        // The time column must match this full date-time pattern. A fresh formatter is made on
        // each call, so no formatter state is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // If parsing throws a ParseException, the trace is printed and patrolDate stays unset,
            // while the remaining fields are still filled in.
            info.setPatrolDate(sdf.parse(values.getAsString("time")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        info.setQrCode(values.getAsString("qrCode"));
        info.setTaskId(values.getAsString("taskId"));

        return info;
    }

    /**
     * Copies the row but sets no fields, so the returned FileSiteType keeps whatever its
     * constructor gives it.
     */
    public static FireTable.FileSiteType convertFileSiteType(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        FireTable.FileSiteType info = new FireTable.FileSiteType();

        return info;
    }

    /**
     * Builds a SiteTypeExt, whose isPublic flag is read as an Integer rather than a String.
     */
    public static SiteTypeExt convertSiteType(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        SiteTypeExt info = new SiteTypeExt();

        info.setSiteTypeId(values.getAsString("siteTypeId"));
        info.setSiteTypeName(values.getAsString("siteTypeName"));
        info.setOrgId(values.getAsString("orgId"));
        info.setIsPublic(values.getAsInteger("isPublic"));

        // updateTime is optional. When the column is null, parsing is skipped and the update date
        // stays unset rather than failing.
        if (values.getAsString("updateTime") != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                info.setUpdateDate(sdf.parse(values.getAsString("updateTime")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Builds a SiteResult from a site row, including its type, address, cycle, QR code and uuid.
     */
    public static SiteResult convertSite(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        SiteResult info = new SiteResult();
        info.setSiteTypeId(values.getAsString("siteTypeId"));
        info.setSiteId(values.getAsString("siteId"));
        info.setSiteTypeName(values.getAsString("siteTypeName"));
        info.setOrgId(values.getAsString("orgId"));
        info.setAddress(values.getAsString("address"));
        info.setSearchCycle(values.getAsString("searchCycle"));
        info.setQrCode(values.getAsString("qrCode"));
        info.setUuid(values.getAsString("uuid"));
        // siteTypeIds and planIds are copied as raw strings. They are not split into lists here,
        // unlike the Site id columns in convertTask.
        info.setSiteTypeIds(values.getAsString("siteTypeIds"));
        info.setPlanIds(values.getAsString("planIds"));

        if (values.getAsString("updateTime") != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                info.setUpdateDate(sdf.parse(values.getAsString("updateTime")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Maps a row of inspection content for a site type. The content column is named
     * siteInspectContent, while the setter is setInspectContent.
     */
    public static SiteInspectContent convertInspectInfo(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        SiteInspectContent info = new SiteInspectContent();
        info.setSiteTypeId(values.getAsString("siteTypeId"));
        info.setInspectContent(values.getAsString("siteInspectContent"));

        if (values.getAsString("updateTime") != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                info.setUpdateDate(sdf.parse(values.getAsString("updateTime")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Maps a fault description row for a site type, with the same optional updateTime handling as
     * the other site-type tables.
     */
    public static SiteFaultDescription convertSiteFault(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        SiteFaultDescription info = new SiteFaultDescription();
        info.setSiteTypeId(values.getAsString("siteTypeId"));
        info.setFaultDescription(values.getAsString("siteFaultDesc"));

        if (values.getAsString("updateTime") != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                info.setUpdateDate(sdf.parse(values.getAsString("updateTime")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Builds a FaultExt with only org, description, QR code and the optional update date filled
     * in.
     */
    public static FaultExt convertFault(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        FaultExt info = new FaultExt();

        info.setOrgId(values.getAsString("orgId"));
        info.setPatrolDes(values.getAsString("patrolDes"));
        info.setQrCode(values.getAsString("qrCode"));

        if (values.getAsString("updateTime") != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                info.setUpdateDate(sdf.parse(values.getAsString("updateTime")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Maps a business check master row. Column names differ from property names: dept becomes
     * orgName, checkPerson becomes checkUser, busiMasterId becomes checkId and handle becomes
     * suggestion.
     */
    public static SpecialCheckExt convertBusiness(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        SpecialCheckExt info = new SpecialCheckExt();

        info.setOrgId(values.getAsString("orgId"));
        info.setOrgName(values.getAsString("dept"));
        info.setCheckUser(values.getAsString("checkPerson"));
        info.setCheckId(values.getAsString("busiMasterId"));
        info.setSuggestion(values.getAsString("handle"));

        // checkDate uses a minute-precision pattern with no seconds. A value written with seconds
        // would still parse, because SimpleDateFormat stops at the end of the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            info.setCheckDate(sdf.parse(values.getAsString("checkDate")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Maps a business check detail row, linked to its master row through busiMasterId stored as
     * checkId.
     */
    public static SpecialCheckDetailExt convertBusinessDetail(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        SpecialCheckDetailExt info = new SpecialCheckDetailExt();

        info.setOrgId(values.getAsString("orgId"));
        info.setDetailId(values.getAsString("busiDetailId"));
        info.setFieldName(values.getAsString("projectTypeName"));
        info.setCheckId(values.getAsString("busiMasterId"));
        info.setCheckDescribe(values.getAsString("paraValue"));
        info.setSubmitState(values.getAsString("state"));

        return info;
    }

    /**
     * Builds a PlanExt whose time window is held as separate Integer columns for start and end
     * hour, minute and day.
     */
    public static PlanExt convertPlan(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        PlanExt info = new PlanExt();

        info.setOrgId(values.getAsString("orgId"));
        info.setPlanId(values.getAsString("planId"));
        // getAsInteger converts the stored value to an Integer, so these columns may hold either
        // numbers or numeric text.
        info.setStartHour(values.getAsInteger("startHour"));
        info.setStartMinute(values.getAsInteger("startMinute"));
        info.setEndHour(values.getAsInteger("endHour"));
        info.setEndMinute(values.getAsInteger("endMinute"));
        info.setStartDay(values.getAsInteger("startDay"));
        info.setEndDay(values.getAsInteger("endDay"));
        info.setSearchCycle(values.getAsString("searchCycle"));

        if (values.getAsString("updateTime") != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                info.setUpdateDate(sdf.parse(values.getAsString("updateTime")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Builds a TaskSectionExt holding dates, counters and two site lists, with one shared local
     * list variable used for both lists.
     */
    public static TaskSectionExt convertTask(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        TaskSectionExt info = new TaskSectionExt();
        // Reassigned to a new ArrayList before each use, so the fault list and the real-site list
        // never share an instance.
        List<Site> list;

        info.setOrgId(values.getAsString("orgId"));
        info.setTaskId(values.getAsString("taskId"));

        // All three dates share one try block. If startDate fails to parse, endDate and exendDate
        // are not attempted and stay unset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            info.setSetStartDate(sdf.parse(values.getAsString("startDate")));
            info.setSetEndDate(sdf.parse(values.getAsString("endDate")));
            info.setExecuteEndDate(sdf.parse(values.getAsString("exendDate")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Counters are read as Integers from the expectNum, totalNum and faultNum columns.
        info.setStatisticsRealNumber(values.getAsInteger("expectNum"));
        info.setStatisticsExpectNumber(values.getAsInteger("totalNum"));
        info.setStatisticsFault(values.getAsInteger("faultNum"));
        info.setSearchCycle(values.getAsString("searchCycle"));

        // The text holds comma-separated site ids. A null or empty value leaves the fault-site
        // list unset instead of setting an empty list.
        String faultSiteIds = values.getAsString("faultSiteIds");
        if (faultSiteIds != null && !TextUtils.isEmpty(faultSiteIds)) {
            list = new ArrayList<>();
            // For example, "a,b" yields two Sites with ids a and b, while "a" yields one Site
            // through the else branch. String.split drops trailing empty strings, so "a,b," also
            // yields two.
            if (faultSiteIds.contains(",")) {
                String[] ids = faultSiteIds.split(",");
                for (int i = 0; i < ids.length; i++) {
                    Site site = new Site();
                    site.setSiteId(ids[i]);
                    list.add(site);
                }
            } else {
                Site site = new Site();
                site.setSiteId(faultSiteIds);
                list.add(site);
            }
            info.setFaultSite(list);
        }

        // Parsed the same way as faultSiteIds, but the result is stored as the real-site list.
        String expectSiteIds = values.getAsString("expectSiteIds");
        if (expectSiteIds != null && !TextUtils.isEmpty(expectSiteIds)) {
            list = new ArrayList<>();
            if (expectSiteIds.contains(",")) {
                String[] ids = expectSiteIds.split(",");
                for (int i = 0; i < ids.length; i++) {
                    Site site = new Site();
                    site.setSiteId(ids[i]);
                    list.add(site);
                }
            } else {
                Site site = new Site();
                site.setSiteId(expectSiteIds);
                list.add(site);
            }
            info.setRealSite(list);
        }
        return info;
    }

    /**
     * Builds a FireDrill record. orgId becomes companyId, and the people, header, plan, advice and
     * result columns map to the drill's participant, liable person, plan, suggestion and summary.
     */
    public static FireDrill convertTrain(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        FireDrill info = new FireDrill();

        info.setCompanyId(values.getAsString("orgId"));
        info.setParticipant(values.getAsString("people"));
        // The drill date is date-only, with no time part. On a ParseException the drill date stays
        // unset and the rest of the record is still filled.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            info.setDrillDate(sdf.parse(values.getAsString("date")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        info.setDrillPersonLiable(values.getAsString("header"));
        info.setDrillContent(values.getAsString("content"));
        info.setDrillPlan(values.getAsString("plan"));
        info.setDrillSuggestion(values.getAsString("advice"));
        info.setDrillSummary(values.getAsString("result"));
        info.setDrillAddress(values.getAsString("address"));
        return info;
    }

    /**
     * Builds an OffLinePackage where every field, including updateTime and the flag columns, is
     * kept as a raw string with no parsing.
     */
    public static OffLinePackage convertOffLinePackage(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        OffLinePackage info = new OffLinePackage();

        info.setOrgId(values.getAsString("orgId"));
        info.setAccountId(values.getAsString("accountId"));
        info.setUpdateTime(values.getAsString("updateTime"));
        info.setModel(values.getAsString("model"));
        info.setIsOverdue(values.getAsString("isOverdue"));
        info.setIsSuccess(values.getAsString("isSuccess"));
        info.setIsUpdate(values.getAsString("isUpdate"));

        return info;
    }

    /**
     * Builds a SiteSumMiss with day and month counts and the matching day and month Site lists.
     */
    public static SiteSumMiss convertSiteSumMiss(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        SiteSumMiss info = new SiteSumMiss();
        List<Site> list;

        info.setOrgId(values.getAsString("orgId"));
        // Both counts go through Integer.parseInt, so the columns must hold integer text. For
        // example, "3" sets the count to 3.
        info.setDayNumber(Integer.parseInt(values.getAsString("dayNumber")));
        info.setMonthNumber(Integer.parseInt(values.getAsString("monthNumber")));

        // daySiteIds follows the same split rule as convertTask. For example, "x,y,z" gives three
        // Sites, while null or empty text leaves the day list unset.
        String daySiteIds = values.getAsString("daySiteIds");
        if (daySiteIds != null && !TextUtils.isEmpty(daySiteIds)) {
            list = new ArrayList<>();
            if (daySiteIds.contains(",")) {
                String[] ids = daySiteIds.split(",");
                for (int i = 0; i < ids.length; i++) {
                    Site site = new Site();
                    site.setSiteId(ids[i]);
                    list.add(site);
                }
            } else {
                Site site = new Site();
                site.setSiteId(daySiteIds);
                list.add(site);
            }
            info.setDaySite(list);
        }

        // The month ids are split the same way and stored through setMonthSite, reusing the list
        // variable after its reassignment.
        String monthSiteIds = values.getAsString("monthSiteIds");
        if (monthSiteIds != null && !TextUtils.isEmpty(monthSiteIds)) {
            list = new ArrayList<>();
            if (monthSiteIds.contains(",")) {
                String[] ids = monthSiteIds.split(",");
                for (int i = 0; i < ids.length; i++) {
                    Site site = new Site();
                    site.setSiteId(ids[i]);
                    list.add(site);
                }
            } else {
                Site site = new Site();
                site.setSiteId(monthSiteIds);
                list.add(site);
            }
            info.setMonthSite(list);
        }

        return info;
    }
}
