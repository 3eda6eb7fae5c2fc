/*
 * Refreshes the app's local offline copy of server data: sites, site types, inspection content,
 * site fault descriptions, faults, plans and tasks. A caller binds to the service and calls one of
 * the populate methods on the returned binder. Each call starts its own thread, builds a server
 * proxy from the stored server URL and sends a filter object. Only if the response reports success
 * does it delete the old local rows, insert one row per returned item, and replace the
 * offline-package row for its model code with a fresh marker stamped with the current time.
 * Failures are printed and otherwise dropped, so the caller gets no result back. The only signal
 * is the broadcast that the task sync sends when it finishes.
 */
package com.project.phone.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.project.api.service.server.FaultService;
import com.project.api.service.server.PlanService;
import com.project.api.service.server.SiteFaultDescriptionService;
import com.project.api.service.server.SiteInspectContentService;
import com.project.api.service.server.SiteTypeService;
import com.project.api.service.server.TaskSectionService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.FaultExt;
import com.project.model.server.bo.PlanExt;
import com.project.model.server.bo.SiteExt;
import com.project.model.server.bo.SiteTypeExt;
import com.project.model.server.bo.TaskSectionExt;
import com.project.model.server.po.Plan;
import com.project.model.server.po.SiteFaultDescription;
import com.project.model.server.po.SiteInspectContent;
import com.project.model.server.po.SiteType;
import com.project.phone.bean.SiteResult;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The binder is built once in onCreate and every onBind returns that same object. Its methods
 * return before any network or database work happens, so two calls for the same data can overlap
 * and interleave their deletes and inserts.
 */
public class SiteService extends Service {

	/**
	 * Remote interface implementation whose methods start the sync threads. It stays null until
	 * onCreate has run.
	 */
	private IAsyncSite.Stub mSites;

	@Override
	public IBinder onBind(Intent intent) {
		return mSites;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mSites = new IAsyncSite.Stub() {

			// Syncs the site table for orgId and then writes the offline-package marker with model
			// "2". The userId is used only as the marker's accountId.
			@Override
			public void populateSite(final String orgId, final String userId) throws RemoteException {

				// A new thread is started on every call. Nothing limits or joins these threads, so
				// repeated calls each run a full sync.
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						// The proxy is rebuilt on every run from getServiceUrl, so a changed
						// "SERVICEURL" preference takes effect on the next call.
						com.project.api.service.server.SiteService service = ServerUtil
								.getService(com.project.api.service.server.SiteService.class, getServiceUrl());
						SiteExt ext = new SiteExt();
						ext.setOrgId(orgId);

						try {
							// A null response, or one that is not successful, skips the whole
							// block. In that case local rows and the marker are left exactly as
							// they were.
							ResponseMdl<List<SiteExt>> data = service.find(ext);
							if (data != null && data.isSuccess()) {
								Uri uri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
								Cursor cursor = null;
								try {
									cursor = getContentResolver().query(uri, null, null, null, null);
									// The delete removes every row of this organisation except
									// those whose siteId is "-1". It fires only when at least one
									// row in the whole table has a siteId other than "-1". If
									// every row is "-1", or the table is empty, nothing is
									// deleted.
									if (cursor.moveToFirst()) {
										do {
											SiteResult c = ContentValuesUtil.convertSite(cursor);
											if (!c.getSiteId().equals("-1")) {
												getContentResolver().delete(uri, "orgId=? and siteId!=?",
														new String[] { orgId, "-1" });
											}
										} while (cursor.moveToNext());
									}

								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								// An empty or null entity list still clears the old rows above and
								// still writes the marker below. The local table then simply holds
								// no sites for this organisation.
								List<SiteExt> result = data.getEntity();
								if (result != null && result.size() > 0) {

									for (int i = 0; i < result.size(); i++) {
										SiteExt site = result.get(i);
										ContentValues values = new ContentValues();
										values.put("siteTypeId", site.getSiteTypeId());
										values.put("siteTypeName", site.getSiteTypeName());
										values.put("searchCycle", site.getSearchCycle());
										values.put("orgId", site.getOrgId());
										values.put("siteId", site.getSiteId());
										values.put("address", site.getAddress());
										// A new random UUID is stored on every insert, so the same
										// server site gets a different uuid after each sync.
										values.put("uuid", UUID.randomUUID().toString());
										values.put("qrCode", site.getQrCode());
										// updateTime is set only when the server sent a date. The
										// pattern gives 24-hour local time, for example seconds
										// past 15:04 are written as "15:04:05". A site without a
										// date leaves the column unset.
										if (site.getUpdateDate() != null) {
											SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											values.put("updateTime", sdf.format(site.getUpdateDate()));

										}

										getContentResolver().insert(uri, values);
									}
								}

								// The offline-package table holds one marker per model code. The
								// code used here is "2".
								uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
								cursor = null;
								try {

									cursor = getContentResolver().query(uri, null, "model=?",
											new String[] { "2" }, null);
									// Each matching row triggers the same delete of all model "2"
									// rows. The converted value is not used, so after the loop no
									// "2" marker remains.
									if (cursor.moveToFirst()) {
										do {
											ContentValuesUtil.convertOffLinePackage(cursor);
											getContentResolver().delete(uri, "model=?", new String[] { "2" });

										} while (cursor.moveToNext());
									}

								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								// The new marker records the organisation, the requesting user,
								// the success and update flags, and the time of this sync.
								ContentValues values = new ContentValues();
								values.put("model", "2");
								values.put("orgId", orgId);
								values.put("accountId", userId);
								values.put("isSuccess", "1");
								values.put("isOverdue", "0");
								values.put("isUpdate", "0");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								values.put("updateTime", sdf.format(new Date()));
								getContentResolver().insert(uri, values);
							}
						} catch (Exception e) {
							// Any exception ends the run here, including one thrown by the
							// provider part-way through. Because old rows are deleted before the
							// inserts, a failure mid-loop can leave a partly filled table with no
							// new marker.
							e.printStackTrace();
						}
					}

				});

				thread.start();
			}

			// Replaces the whole site-type table and then writes the model "3" marker.
			@Override
			public void populateSiteType(final String orgId, final String userId) throws RemoteException {

				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						SiteTypeService service = ServerUtil
								.getService(SiteTypeService.class, getServiceUrl());
						SiteTypeExt type = new SiteTypeExt();
						SharedPreferences sharedPreferences = SiteService.this.getSharedPreferences("userinfo",
								Context.MODE_PRIVATE);
						// This local orgId hides the parameter. Both the server filter and the
						// stored orgId column come from the "workerid" preference, which is "0"
						// when it is not set.
						String orgId = sharedPreferences.getString("workerid", "0");
						type.setOrgId(orgId);

						try {
							ResponseMdl<List<SiteType>> data = service.find(type);
							if (data != null && data.isSuccess()) {
								Uri uri = Uri.withAppendedPath(FireTable.SiteType.CONTENT_URI, "");
								Cursor cursor = null;
								try {
									cursor = getContentResolver().query(uri, null, null, null, null);
									// The delete has no selection, so site types of every
									// organisation are removed, not only those for orgId.
									int count = cursor.getCount();
									if (count > 0) {

										getContentResolver().delete(uri, null, null);
									}
								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								List<SiteType> result = data.getEntity();
								if (result != null && result.size() > 0) {

									for (int i = 0; i < result.size(); i++) {
										SiteType siteType = result.get(i);
										ContentValues values = new ContentValues();
										values.put("siteTypeId", siteType.getSiteTypeId());
										values.put("siteTypeName", siteType.getSiteTypeName());
										// Each row gets the preference-derived orgId, not an org
										// value taken from the server object.
										values.put("orgId", orgId);
										values.put("isPublic", siteType.getIsPublic());
										if (siteType.getUpdateDate() != null) {
											SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											values.put("updateTime", sdf.format(siteType.getUpdateDate()));

										}

										getContentResolver().insert(uri, values);
									}
								}

								uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
								cursor = null;
								try {

									cursor = getContentResolver().query(uri, null, "model=?",
											new String[] { "3" }, null);
									if (cursor.moveToFirst()) {
										do {
											ContentValuesUtil.convertOffLinePackage(cursor);

											getContentResolver().delete(uri, "model=?", new String[] { "3" });

										} while (cursor.moveToNext());
									}

								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								ContentValues values = new ContentValues();
								values.put("model", "3");
								values.put("orgId", orgId);
								values.put("accountId", userId);
								values.put("isSuccess", "1");
								values.put("isOverdue", "0");
								values.put("isUpdate", "0");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								values.put("updateTime", sdf.format(new Date()));
								getContentResolver().insert(uri, values);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

				thread.start();

			}

			// Replaces the inspection-content table and then writes the model "5" marker. The
			// request object has no fields set, so no filter is sent.
			@Override
			public void populateSiteInspectInfo(final String userId) throws RemoteException {
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						SiteInspectContentService service = ServerUtil
								.getService(SiteInspectContentService.class, getServiceUrl());
						SiteInspectContent des = new SiteInspectContent();

						try {
							ResponseMdl<List<SiteInspectContent>> data = service.find(des);
							if (data != null && data.isSuccess()) {
								Uri uri = Uri.withAppendedPath(FireTable.InspectInfo.CONTENT_URI, "");
								Cursor cursor = null;
								try {
									cursor = getContentResolver().query(uri, null, null, null, null);
									int count = cursor.getCount();
									if (count > 0) {

										// The whole table is cleared, because this sync takes no
										// organisation to scope the delete.
										getContentResolver().delete(uri, null, null);
									}
								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								List<SiteInspectContent> result = data.getEntity();
								if (result != null && result.size() > 0) {

									for (int i = 0; i < result.size(); i++) {
										SiteInspectContent content = result.get(i);
										ContentValues values = new ContentValues();
										values.put("siteTypeId", content.getSiteTypeId());
										// The server's inspect content goes into the
										// "siteInspectContent" column, keyed only by siteTypeId.
										values.put("siteInspectContent", content.getInspectContent());
										if (content.getUpdateDate() != null) {
											SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											values.put("updateTime", sdf.format(content.getUpdateDate()));

										}

										getContentResolver().insert(uri, values);
									}
								}

								uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
								cursor = null;
								try {

									cursor = getContentResolver().query(uri, null, "model=?",
											new String[] { "5" }, null);
									if (cursor.moveToFirst()) {
										do {
											ContentValuesUtil.convertOffLinePackage(cursor);

											getContentResolver().delete(uri, "model=?", new String[] { "5" });

										} while (cursor.moveToNext());
									}

								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								ContentValues values = new ContentValues();
								values.put("model", "5");
								SharedPreferences sharedPreferences = SiteService.this.getSharedPreferences("userinfo",
										Context.MODE_PRIVATE);
								// The marker's orgId is read from the "workerid" preference,
								// because this method receives only userId.
								String orgId = sharedPreferences.getString("workerid", "0");
								values.put("orgId", orgId);
								values.put("accountId", userId);
								values.put("isSuccess", "1");
								values.put("isOverdue", "0");
								values.put("isUpdate", "0");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								values.put("updateTime", sdf.format(new Date()));
								getContentResolver().insert(uri, values);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
				thread.start();

			}

			// Replaces the site fault description table and writes the model "4" marker. It
			// follows the same unfiltered request and full-table delete as the inspection sync.
			@Override
			public void populateSiteFault(final String userId) throws RemoteException {
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						SiteFaultDescriptionService service = ServerUtil.getService(
								SiteFaultDescriptionService.class, getServiceUrl());
						SiteFaultDescription des = new SiteFaultDescription();

						try {
							ResponseMdl<List<SiteFaultDescription>> data = service.find(des);
							if (data != null && data.isSuccess()) {
								Uri uri = Uri.withAppendedPath(FireTable.SiteFault.CONTENT_URI, "");
								Cursor cursor = null;
								try {
									cursor = getContentResolver().query(uri, null, null, null, null);
									int count = cursor.getCount();
									if (count > 0) {

										getContentResolver().delete(uri, null, null);
									}
								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								List<SiteFaultDescription> result = data.getEntity();
								if (result != null && result.size() > 0) {

									for (int i = 0; i < result.size(); i++) {
										SiteFaultDescription description = result.get(i);
										ContentValues values = new ContentValues();
										values.put("siteTypeId", description.getSiteTypeId());
										// Each description is stored under its siteTypeId, so the
										// screens can look up descriptions per site type.
										values.put("siteFaultDesc", description.getFaultDescription());
										if (description.getUpdateDate() != null) {
											SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											values.put("updateTime", sdf.format(description.getUpdateDate()));

										}

										getContentResolver().insert(uri, values);
									}
								}

								uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
								cursor = null;
								try {

									cursor = getContentResolver().query(uri, null, "model=?",
											new String[] { "4" }, null);
									if (cursor.moveToFirst()) {
										do {
											ContentValuesUtil.convertOffLinePackage(cursor);

											getContentResolver().delete(uri, "model=?", new String[] { "4" });

										} while (cursor.moveToNext());
									}

								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								ContentValues values = new ContentValues();
								values.put("model", "4");
								SharedPreferences sharedPreferences = SiteService.this.getSharedPreferences("userinfo",
										Context.MODE_PRIVATE);
								String orgId = sharedPreferences.getString("workerid", "0");
								values.put("orgId", orgId);
								values.put("accountId", userId);
								values.put("isSuccess", "1");
								values.put("isOverdue", "0");
								values.put("isUpdate", "0");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								values.put("updateTime", sdf.format(new Date()));
								getContentResolver().insert(uri, values);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

				thread.start();

			}

			// Syncs faults for orgId and writes the model "7" marker. The request asks only for
			// faults with patrol state 1.
			@Override
			public void populateFault(final String userId, final String orgId) throws RemoteException {
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						FaultService service = ServerUtil.getService(FaultService.class,
								getServiceUrl());
						FaultExt fault = new FaultExt();
						fault.setOrgId(orgId);
						fault.setPatrolState(1);
						try {
							ResponseMdl<List<FaultExt>> data = service.find(fault);
							if (data != null && data.isSuccess()) {
								Uri uri = Uri.withAppendedPath(FireTable.Fault.CONTENT_URI, "");
								Cursor cursor = null;
								try {
									cursor = getContentResolver().query(uri, null, null, null, null);
									int count = cursor.getCount();
									if (count > 0) {

										// Only this organisation's rows are removed. The count
										// check is taken over the whole table, so the scoped
										// delete runs whenever any fault row exists at all.
										getContentResolver().delete(uri, "orgId=?", new String[] { orgId });
									}
								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								List<FaultExt> faultExt = data.getEntity();
								if (faultExt != null && faultExt.size() > 0) {

									for (int i = 0; i < faultExt.size(); i++) {
										FaultExt info = faultExt.get(i);
										ContentValues values = new ContentValues();
										// The orgId column comes from each returned fault, not
										// from the parameter. A server row for another org would
										// be kept under that org.
										values.put("orgId", info.getOrgId());
										values.put("qrCode", info.getQrCode());
										values.put("patrolDes", info.getPatrolDes());
										if (info.getUpdateDate() != null) {
											SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											values.put("updateTime", sdf.format(info.getUpdateDate()));

										}

										getContentResolver().insert(uri, values);
									}
								}

								uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
								cursor = null;
								try {

									cursor = getContentResolver().query(uri, null, "model=?",
											new String[] { "7" }, null);
									if (cursor.moveToFirst()) {
										do {
											ContentValuesUtil.convertOffLinePackage(cursor);

											getContentResolver().delete(uri, "model=?", new String[] { "7" });

										} while (cursor.moveToNext());
									}

								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								ContentValues values = new ContentValues();
								values.put("model", "7");
								values.put("orgId", orgId);
								values.put("accountId", userId);
								values.put("isSuccess", "1");
								values.put("isOverdue", "0");
								values.put("isUpdate", "0");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								values.put("updateTime", sdf.format(new Date()));
								getContentResolver().insert(uri, values);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

				thread.start();

			}

			@Override
			public void populateBusiness(final String userId, final String orgId) throws RemoteException {

			}

			// Replaces the whole plan table and writes the model "6" marker.
			@Override
			public void populatePlan(final String userId, final String orgId) throws RemoteException {
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {

						PlanService service = ServerUtil.getService(PlanService.class, getServiceUrl());

						Plan plan = new Plan();
						SharedPreferences sharedPreferences = SiteService.this.getSharedPreferences("userinfo",
								Context.MODE_PRIVATE);
						// As in the site-type sync, this local orgId hides the parameter. The
						// filter and the marker's orgId both come from the "workerid" preference.
						String orgId = sharedPreferences.getString("workerid", "0");
						plan.setOrgId(orgId);

						try {
							ResponseMdl<List<PlanExt>> data = service.find(plan);
							if (data != null && data.isSuccess()) {
								Uri uri = Uri.withAppendedPath(FireTable.Plan.CONTENT_URI, "");
								Cursor cursor = null;
								try {
									cursor = getContentResolver().query(uri, null, null, null, null);
									int count = cursor.getCount();
									if (count > 0) {

										getContentResolver().delete(uri, null, null);
									}
								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								List<PlanExt> planExt = data.getEntity();
								if (planExt != null && planExt.size() > 0) {

									for (int i = 0; i < planExt.size(); i++) {
										PlanExt info = planExt.get(i);
										ContentValues values = new ContentValues();
										// Start and end are stored as separate day, hour and
										// minute columns exactly as the server returns them,
										// together with the plan's search cycle.
										values.put("planId", info.getPlanId());
										values.put("orgId", info.getOrgId());
										values.put("startHour", info.getStartHour());
										values.put("startMinute", info.getStartMinute());
										values.put("startDay", info.getStartDay());
										values.put("endHour", info.getEndHour());
										values.put("endMinute", info.getEndMinute());
										values.put("endDay", info.getEndDay());
										values.put("searchCycle", info.getSearchCycle());
										if (info.getUpdateDate() != null) {
											SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											values.put("updateTime", sdf.format(info.getUpdateDate()));

										}

										getContentResolver().insert(uri, values);
									}
								}

								uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
								cursor = null;
								try {

									cursor = getContentResolver().query(uri, null, "model=?",
											new String[] { "6" }, null);
									if (cursor.moveToFirst()) {
										do {
											ContentValuesUtil.convertOffLinePackage(cursor);

											getContentResolver().delete(uri, "model=?", new String[] { "6" });

										} while (cursor.moveToNext());
									}

								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								ContentValues values = new ContentValues();
								values.put("model", "6");
								values.put("orgId", orgId);
								values.put("accountId", userId);
								values.put("isSuccess", "1");
								values.put("isOverdue", "0");
								values.put("isUpdate", "0");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								values.put("updateTime", sdf.format(new Date()));
								getContentResolver().insert(uri, values);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

				thread.start();

			}

			// Runs the month sync and then the day sync, one after the other on a single thread.
			@Override
			public void populateTask(final String userId, final String orgId) throws RemoteException {

				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {

						// Each setTaskData call catches its own exceptions, so a failed month sync
						// does not stop the day sync. Each successful call writes the model "1"
						// marker and sends its own refresh broadcast, giving up to two broadcasts
						// per request.
						setTaskData(userId, orgId, "month");
						setTaskData(userId, orgId, "day");

					}

					// Fetches the tasks for one organisation and one search cycle, replaces only
					// the local rows with that same org and cycle, then writes the marker and
					// broadcasts.
					private void setTaskData(String userId, String orgId, String searchCycle) {
						try {
							TaskSectionService service = ServerUtil
									.getService(TaskSectionService.class, getServiceUrl());

							TaskSectionExt patrol = new TaskSectionExt();
							patrol.setOrgId(orgId);
							patrol.setSearchCycle(searchCycle);

							ResponseMdl<List<TaskSectionExt>> data = service.find(patrol);
							if (data != null && data.isSuccess()) {
								Uri uri = Uri.withAppendedPath(FireTable.Task.CONTENT_URI, "");
								Cursor cursor = null;
								try {
									// Scoping the delete to orgId and searchCycle lets month and
									// day rows live side by side. Without it, the day pass would
									// wipe the rows the month pass had just written.
									cursor = getContentResolver().query(uri, null, "orgId=? and searchCycle=?",
											new String[] { orgId, searchCycle }, null);
									int count = cursor.getCount();
									if (count > 0) {

										getContentResolver().delete(uri, "orgId=? and searchCycle=?", new String[] { orgId, searchCycle });
									}

								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								List<TaskSectionExt> result = data.getEntity();

								if (result != null && result.size() > 0) {

									for (int i = 0; i < result.size(); i++) {
										TaskSectionExt info = result.get(i);
										// The screens read all three dates of a task, so one without them
										// is left out; the rest and the marker are still written.
										if (info.getSetStartDate() == null || info.getSetEndDate() == null
												|| info.getExecuteEndDate() == null) {
											continue;
										}
										ContentValues values = new ContentValues();
										values.put("taskId", info.getTaskId());
										values.put("orgId", info.getOrgId());
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										values.put("startDate", sdf.format(info.getSetStartDate()));
										values.put("endDate", sdf.format(info.getSetEndDate()));
										values.put("exendDate", sdf.format(info.getExecuteEndDate()));
										values.put("totalNum", info.getStatisticsExpectNumber());
										values.put("expectNum", info.getStatisticsRealNumber());
										values.put("faultNum", info.getStatisticsFault());
										// The cycle stored is the one requested, not a value read
										// back from the server object. This keeps the rows
										// matching the delete filter on the next sync.
										values.put("searchCycle", searchCycle);
										System.out.println("searchCycle:" + searchCycle);
										List<com.project.model.server.po.Site> faultSites = info.getFaultSite();
										// Site ids are joined with commas and the trailing comma
										// is cut off. For example, ids 12 and 15 build "12,15,"
										// and end as "12,15". A null or empty list stores "".
										String faultSiteIds = "";
										if (faultSites != null && faultSites.size() > 0) {
											for (int j = 0; j < faultSites.size(); j++) {
												faultSiteIds = faultSiteIds + faultSites.get(j).getSiteId() + ",";
											}
											faultSiteIds = faultSiteIds.substring(0, faultSiteIds.lastIndexOf(","));

										}
										values.put("faultSiteIds", faultSiteIds);
										List<com.project.model.server.po.Site> expectSites = info.getRealSite();
										// The list comes from getRealSite but is stored under
										// "expectSiteIds". It uses the same comma joining as
										// faultSiteIds.
										String expectSiteIds = "";
										if (expectSites != null && expectSites.size() > 0) {
											for (int j = 0; j < expectSites.size(); j++) {
												expectSiteIds = expectSiteIds + expectSites.get(j).getSiteId() + ",";
											}
											expectSiteIds = expectSiteIds.substring(0, expectSiteIds.lastIndexOf(","));

										}
										values.put("expectSiteIds", expectSiteIds);

										getContentResolver().insert(uri, values);
									}
								}

								uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
								cursor = null;
								try {

									// Every model "1" row is deleted before the fresh marker is
									// added. The month and day passes each rewrite this single
									// shared marker, so the day pass's marker is the one left.
									cursor = getContentResolver().query(uri, null, "model=?",
											new String[] { "1" }, null);
									if (cursor.moveToFirst()) {
										do {
											ContentValuesUtil.convertOffLinePackage(cursor);
											getContentResolver().delete(uri, "model=?", new String[] { "1" });

										} while (cursor.moveToNext());
									}

								} finally {
									if (cursor != null) {
										cursor.close();
									}
								}

								ContentValues values = new ContentValues();
								values.put("model", "1");
								values.put("orgId", orgId);
								values.put("accountId", userId);
								values.put("isSuccess", "1");
								values.put("isOverdue", "0");
								values.put("isUpdate", "0");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								values.put("updateTime", sdf.format(new Date()));
								getContentResolver().insert(uri, values);

								// The broadcast is sent only after both the task rows and the
								// marker are written. A failed or unsuccessful response sends
								// nothing, so a receiver must not wait for it.
								Intent intent = new Intent("com.project.phone.taskRefresh");
								SiteService.this.sendBroadcast(intent);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

				thread.start();
			}
		};

	}

	/**
	 * Returns the server base URL stored under "SERVICEURL" in the preference file named after the
	 * package. It returns "" when the URL was never saved, and every sync reads it again.
	 */
	public String getServiceUrl() {
		SharedPreferences sharedPreferences = SiteService.this.getSharedPreferences(SiteService.this.getPackageName(),
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("SERVICEURL", "");
	}

}
