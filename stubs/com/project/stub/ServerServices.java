/*
 * Part of the stub server (stubs/, not the app): the company server's and the upload host's
 * services that the app calls (ConfigService, DataSyncService, TaskSectionService, SiteService,
 * SiteTypeService, SiteInspectContentService, SiteFaultDescriptionService, FaultService,
 * PlanService, PatrolService, PreplansService, SpecialCheckService, SpecialCheckDetailService,
 * FireDrillService, FilesService), each method with the signature of the api interface it
 * answers for, working on the StubStore. Finds filter by the fields the app sets (a null field
 * matches all); inserts and updates are kept and seen by later finds; deletes remove.
 */
package com.project.stub;

import com.project.model.defaults.ResponseMdl;
import com.project.model.files.bo.FilesExt;
import com.project.model.server.bo.DataSyncExt;
import com.project.model.server.bo.FaultExt;
import com.project.model.server.bo.PatrolExt;
import com.project.model.server.bo.PlanExt;
import com.project.model.server.bo.SiteExt;
import com.project.model.server.bo.SiteTypeExt;
import com.project.model.server.bo.SpecialCheckDetailExt;
import com.project.model.server.bo.SpecialCheckExt;
import com.project.model.server.bo.TaskSectionExt;
import com.project.model.server.po.FireDrill;
import com.project.model.server.po.Patrol;
import com.project.model.server.po.Plan;
import com.project.model.server.po.Preplans;
import com.project.model.server.po.Site;
import com.project.model.server.po.SiteFaultDescription;
import com.project.model.server.po.SiteInspectContent;
import com.project.model.server.po.SiteType;
import com.project.model.server.po.SpecialCheck;
import com.project.model.server.po.SpecialCheckDetail;
import com.project.model.server.po.SpecialTemplateField;
import com.project.model.server.vo.SiteTypeSumMiss;
import com.project.util.PageConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.project.stub.StubStore.fail;
import static com.project.stub.StubStore.match;
import static com.project.stub.StubStore.newId;
import static com.project.stub.StubStore.ok;
import static com.project.stub.StubStore.page;
import static com.project.stub.StubStore.sameDay;
import static com.project.stub.StubStore.sameMonth;

class ServerServices {

	static class Config extends StubServer.Part {
		Config(StubServer server) {
			super(server);
		}

		public ResponseMdl<String> getPictureUrl() {
			return ok(st().pictureUrl != null ? st().pictureUrl : server.getHost());
		}
	}

	/** A table has changed (status 1) when one of its rows was updated after the date the app sends. */
	static class DataSync extends StubServer.Part {
		DataSync(StubServer server) {
			super(server);
		}

		public ResponseMdl<DataSyncExt> checkDataSync(DataSyncExt q) {
			String org = q.getOrgId();
			List<Date> site = new ArrayList<Date>(), type = new ArrayList<Date>(), plan = new ArrayList<Date>(),
					fault = new ArrayList<Date>(), inspect = new ArrayList<Date>(), description = new ArrayList<Date>();
			for (SiteExt s : st().sites) {
				if (match(org, s.getOrgId())) {
					site.add(s.getUpdateDate());
				}
			}
			for (SiteType t : st().siteTypes) {
				if (match(org, t.getOrgId())) {
					type.add(t.getUpdateDate());
				}
			}
			for (PlanExt p : st().plans) {
				if (match(org, p.getOrgId())) {
					plan.add(p.getUpdateDate());
				}
			}
			for (FaultExt f : st().faults) {
				if (match(org, f.getOrgId())) {
					fault.add(f.getUpdateDate());
				}
			}
			for (SiteInspectContent c : st().inspectContents) {
				inspect.add(c.getUpdateDate());
			}
			for (SiteFaultDescription d : st().faultDescriptions) {
				description.add(d.getUpdateDate());
			}
			DataSyncExt out = new DataSyncExt();
			out.setOrgId(org);
			out.setSiteDataStatus(changed(site, q.getSiteUpdateDate()));
			out.setSiteTypeDataStatus(changed(type, q.getSiteTypeUpdateDate()));
			out.setPlanDataStatus(changed(plan, q.getPlanUpdateDate()));
			out.setFaultDataStatus(changed(fault, q.getFaultUpdateDate()));
			out.setSiteInspectContentDataStatus(changed(inspect, q.getSiteInspectContentUpdateDate()));
			out.setSiteFaultDescriptionDataStatus(changed(description, q.getSiteFaultDescriptionUpdateDate()));
			return ok(out);
		}

		private int changed(List<Date> dates, Date since) {
			for (Date d : dates) {
				if (d != null && (since == null || d.after(since))) {
					return 1;
				}
			}
			return 0;
		}
	}

	/**
	 * Tasks with their statistics: the org's sites of the task's cycle, the sites patrolled under
	 * the task, and those whose last patrol under it found a fault.
	 */
	static class TaskSections extends StubServer.Part {
		TaskSections(StubServer server) {
			super(server);
		}

		public ResponseMdl<List<TaskSectionExt>> find(TaskSectionExt q) {
			List<TaskSectionExt> out = new ArrayList<TaskSectionExt>();
			for (TaskSectionExt t : st().tasks) {
				if (match(q.getOrgId(), t.getOrgId()) && match(q.getSearchCycle(), t.getSearchCycle())
						&& match(q.getTaskId(), t.getTaskId())) {
					out.add(task(t));
				}
			}
			return ok(out);
		}

		private TaskSectionExt task(TaskSectionExt t) {
			TaskSectionExt out = st().copy(t, TaskSectionExt.class);
			if (out.getSetStartDate() == null) {
				currentPeriod(out);
			}
			int expected = 0;
			for (SiteExt s : st().sites) {
				if (match(t.getOrgId(), s.getOrgId()) && match(t.getSearchCycle(), s.getSearchCycle())) {
					expected++;
				}
			}
			List<Site> real = new ArrayList<Site>();
			List<Site> faulty = new ArrayList<Site>();
			List<String> seen = new ArrayList<String>();
			for (int i = st().patrols.size() - 1; i >= 0; i--) {
				Patrol p = st().patrols.get(i);
				if (t.getTaskId().equals(p.getTaskId()) && !seen.contains(p.getSiteId())) {
					seen.add(p.getSiteId());
					Site site = new Site();
					site.setSiteId(p.getSiteId());
					real.add(site);
					if (p.getPatrolState() != null && p.getPatrolState() == 1) {
						faulty.add(site);
					}
				}
			}
			out.setStatisticsExpectNumber(expected);
			out.setStatisticsRealNumber(real.size());
			out.setStatisticsFault(faulty.size());
			out.setRealSite(real);
			out.setFaultSite(faulty);
			return out;
		}

		/** The current day, week (from Monday) or month, as the cycle says. */
		private void currentPeriod(TaskSectionExt t) {
			Calendar start = Calendar.getInstance();
			start.set(Calendar.HOUR_OF_DAY, 0);
			start.set(Calendar.MINUTE, 0);
			start.set(Calendar.SECOND, 0);
			start.set(Calendar.MILLISECOND, 0);
			Calendar end = (Calendar) start.clone();
			if ("day".equals(t.getSearchCycle())) {
				end.add(Calendar.DAY_OF_MONTH, 1);
			} else if ("week".equals(t.getSearchCycle())) {
				start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
				end = (Calendar) start.clone();
				end.add(Calendar.DAY_OF_MONTH, 7);
			} else {
				start.set(Calendar.DAY_OF_MONTH, 1);
				end = (Calendar) start.clone();
				end.add(Calendar.MONTH, 1);
			}
			end.add(Calendar.SECOND, -1);
			t.setSetStartDate(start.getTime());
			t.setSetEndDate(end.getTime());
			t.setExecuteEndDate(end.getTime());
		}
	}

	static class Sites extends StubServer.Part {
		Sites(StubServer server) {
			super(server);
		}

		public ResponseMdl<List<SiteExt>> find(SiteExt q) {
			List<SiteExt> out = new ArrayList<SiteExt>();
			for (SiteExt s : st().sites) {
				if (match(q.getOrgId(), s.getOrgId()) && match(q.getSearchCycle(), s.getSearchCycle())
						&& match(q.getSiteId(), s.getSiteId()) && match(q.getQrCode(), s.getQrCode())
						&& match(q.getSiteTypeId(), s.getSiteTypeId())) {
					out.add(site(s, null));
				}
			}
			return ok(out);
		}

		/**
		 * The org's sites of the task's cycle, each with isCheck 1 when patrolled under the task.
		 * With a qrCode, only that site: 300005 when the org has no such site, 700000 when it is
		 * not in the task.
		 */
		public ResponseMdl<List<SiteExt>> getSiteByTaskId(PatrolExt q) {
			TaskSectionExt task = st().task(q.getTaskId());
			if (task == null) {
				return fail(StubStore.NOT_FOUND);
			}
			String cycle = q.getSearchCycle() != null ? q.getSearchCycle() : task.getSearchCycle();
			List<SiteExt> out = new ArrayList<SiteExt>();
			boolean known = false;
			for (SiteExt s : st().sites) {
				if (!match(q.getOrgId(), s.getOrgId()) || !match(q.getQrCode(), s.getQrCode())) {
					continue;
				}
				known = true;
				if (match(cycle, s.getSearchCycle())) {
					int checked = 0;
					for (Patrol p : st().patrols) {
						if (task.getTaskId().equals(p.getTaskId()) && s.getSiteId().equals(p.getSiteId())) {
							checked = 1;
						}
					}
					out.add(site(s, checked));
				}
			}
			if (q.getQrCode() != null && !known) {
				return fail(StubStore.QR_UNKNOWN);
			}
			if (q.getQrCode() != null && out.isEmpty()) {
				return fail(StubStore.NOT_IN_TASK);
			}
			return ok(out);
		}

		/** A QR code already on a site (of any org) is in use. */
		public ResponseMdl<String> checkQrCode(SiteExt q) {
			if (q.getQrCode() == null || q.getQrCode().length() == 0) {
				return fail(StubStore.BAD_PARAM);
			}
			if (used(q.getQrCode(), null)) {
				return fail(StubStore.QR_USED);
			}
			return ok(q.getQrCode());
		}

		public ResponseMdl<SiteExt> insert(SiteExt in) {
			if (used(in.getQrCode(), null)) {
				return fail(StubStore.QR_USED);
			}
			SiteExt s = new SiteExt();
			s.setSiteId(newId());
			write(in, s);
			st().sites.add(s);
			return ok(site(s, null));
		}

		public ResponseMdl<SiteExt> update(SiteExt in) {
			SiteExt s = in.getSiteId() == null ? null : st().site(in.getSiteId());
			if (s == null) {
				return fail(StubStore.NOT_FOUND);
			}
			if (used(in.getQrCode(), s.getSiteId())) {
				return fail(StubStore.QR_USED);
			}
			write(in, s);
			return ok(site(s, null));
		}

		public ResponseMdl<Integer> delete(String siteId) {
			SiteExt s = st().site(siteId);
			if (s == null) {
				return fail(StubStore.NOT_FOUND);
			}
			st().sites.remove(s);
			return ok(1);
		}

		private boolean used(String qrCode, String exceptSiteId) {
			for (SiteExt s : st().sites) {
				if (s.getQrCode() != null && s.getQrCode().equals(qrCode) && !s.getSiteId().equals(exceptSiteId)) {
					return true;
				}
			}
			return false;
		}

		private void write(SiteExt in, SiteExt s) {
			if (in.getQrCode() != null) {
				s.setQrCode(in.getQrCode());
			}
			if (in.getAddress() != null) {
				s.setAddress(in.getAddress());
			}
			if (in.getSearchCycle() != null) {
				s.setSearchCycle(in.getSearchCycle());
			}
			if (in.getOrgId() != null) {
				s.setOrgId(in.getOrgId());
			}
			if (in.getSiteTypeId() != null) {
				s.setSiteTypeId(in.getSiteTypeId());
			}
			if (in.getSiteDes() != null) {
				s.setSiteDes(in.getSiteDes());
			}
			if (in.getPlanList() != null) {
				s.setPlanList(in.getPlanList());
			}
			s.setUpdateDate(new Date());
		}
	}

	/** The org's own site types and the public ones (isPublic 1). */
	static class SiteTypes extends StubServer.Part {
		SiteTypes(StubServer server) {
			super(server);
		}

		public ResponseMdl<List<SiteType>> find(SiteTypeExt q) {
			List<SiteType> out = new ArrayList<SiteType>();
			for (SiteType t : st().siteTypes) {
				boolean shared = t.getIsPublic() != null && t.getIsPublic() == 1;
				if ((shared || match(q.getOrgId(), t.getOrgId())) && match(q.getSiteTypeId(), t.getSiteTypeId())) {
					out.add(st().copy(t, SiteType.class));
				}
			}
			return ok(out);
		}

		public ResponseMdl<Integer> insert(SiteType in) {
			if (in.getSiteTypeName() == null || in.getSiteTypeName().length() == 0) {
				return fail(StubStore.BAD_PARAM);
			}
			SiteType t = new SiteType();
			t.setSiteTypeId(newId());
			t.setSiteTypeName(in.getSiteTypeName());
			t.setOrgId(in.getOrgId());
			t.setIsPublic(0);
			t.setUpdateDate(new Date());
			st().siteTypes.add(t);
			return ok(1);
		}

		public ResponseMdl<Integer> update(SiteType in) {
			SiteType t = in.getSiteTypeId() == null ? null : st().siteType(in.getSiteTypeId());
			if (t == null) {
				return fail(StubStore.NOT_FOUND);
			}
			if (in.getSiteTypeName() != null) {
				t.setSiteTypeName(in.getSiteTypeName());
			}
			t.setUpdateDate(new Date());
			return ok(1);
		}

		public ResponseMdl<Integer> delete(String siteTypeId) {
			SiteType t = st().siteType(siteTypeId);
			if (t == null) {
				return fail(StubStore.NOT_FOUND);
			}
			st().siteTypes.remove(t);
			return ok(1);
		}
	}

	static class SiteInspectContents extends StubServer.Part {
		SiteInspectContents(StubServer server) {
			super(server);
		}

		public ResponseMdl<List<SiteInspectContent>> find(SiteInspectContent q) {
			List<SiteInspectContent> out = new ArrayList<SiteInspectContent>();
			for (SiteInspectContent c : st().inspectContents) {
				if (match(q.getSiteTypeId(), c.getSiteTypeId())) {
					out.add(c);
				}
			}
			return ok(out);
		}
	}

	static class SiteFaultDescriptions extends StubServer.Part {
		SiteFaultDescriptions(StubServer server) {
			super(server);
		}

		public ResponseMdl<List<SiteFaultDescription>> find(SiteFaultDescription q) {
			List<SiteFaultDescription> out = new ArrayList<SiteFaultDescription>();
			for (SiteFaultDescription d : st().faultDescriptions) {
				if (match(q.getSiteTypeId(), d.getSiteTypeId())) {
					out.add(d);
				}
			}
			return ok(out);
		}
	}

	/** Faults, newest first, with their site's QR code, type name and address. */
	static class Faults extends StubServer.Part {
		Faults(StubServer server) {
			super(server);
		}

		public ResponseMdl<List<FaultExt>> find(FaultExt q) {
			List<FaultExt> out = new ArrayList<FaultExt>();
			for (FaultExt f : st().faults) {
				if (match(q.getOrgId(), f.getOrgId()) && match(q.getSiteId(), f.getSiteId())
						&& match(q.getPatrolState(), f.getPatrolState())) {
					FaultExt o = st().copy(f, FaultExt.class);
					SiteExt s = st().site(f.getSiteId());
					if (s != null) {
						o.setQrCode(s.getQrCode());
						o.setAddress(s.getAddress());
						o.setSiteTypeName(typeName(s.getSiteTypeId()));
					}
					out.add(o);
				}
			}
			Collections.sort(out, new Comparator<FaultExt>() {
				@Override
				public int compare(FaultExt a, FaultExt b) {
					return b.getPatrolDate().compareTo(a.getPatrolDate());
				}
			});
			return ok(out);
		}

		public ResponseMdl<List<FaultExt>> find(FaultExt q, PageConfig pageConfig) {
			return page(find(q).getEntity(), pageConfig);
		}
	}

	static class Plans extends StubServer.Part {
		Plans(StubServer server) {
			super(server);
		}

		public ResponseMdl<List<PlanExt>> find(Plan q) {
			List<PlanExt> out = new ArrayList<PlanExt>();
			for (PlanExt p : st().plans) {
				if (match(q.getOrgId(), p.getOrgId()) && match(q.getSearchCycle(), p.getSearchCycle())
						&& match(q.getPlanId(), p.getPlanId())) {
					out.add(p);
				}
			}
			return ok(out);
		}
	}

	static class Patrols extends StubServer.Part {
		Patrols(StubServer server) {
			super(server);
		}

		/**
		 * Keeps the patrol record. A fault (patrolState 1) opens a fault of the site; a normal
		 * record closes the site's open faults.
		 */
		public ResponseMdl<Patrol> save(Patrol in) {
			Patrol p = st().copy(in, PatrolExt.class);
			p.setPatrolId(newId());
			st().patrols.add(p);
			if (p.getPatrolState() != null && p.getPatrolState() == 1) {
				FaultExt f = new FaultExt();
				f.setFaultId(newId());
				f.setPatrolId(p.getPatrolId());
				f.setSiteId(p.getSiteId());
				f.setOrgId(p.getOrgId());
				f.setUserId(p.getUserId());
				f.setUserFullName(p.getUserFullName());
				f.setPatrolDate(p.getPatrolDate());
				f.setPatrolState(1);
				f.setPatrolDes(p.getPatrolDes());
				f.setgFileId(p.getFileId());
				f.setUpdateDate(new Date());
				st().faults.add(f);
			} else {
				for (FaultExt f : st().faults) {
					if (p.getSiteId() != null && p.getSiteId().equals(f.getSiteId()) && f.getPatrolState() != null
							&& f.getPatrolState() == 1) {
						f.setPatrolState(0);
						f.setUpdateUserId(p.getUserId());
						f.setUpdateUserFullName2(p.getUserFullName());
						f.setUpdateDate(new Date());
					}
				}
			}
			return ok(p);
		}

		/** The org's patrols of the day of patrolDate, with their site's QR code, type and address. */
		public ResponseMdl<List<PatrolExt>> find(PatrolExt q, PageConfig pageConfig) {
			List<PatrolExt> out = new ArrayList<PatrolExt>();
			for (Patrol p : st().patrols) {
				if (match(q.getOrgId(), p.getOrgId()) && match(q.getSiteId(), p.getSiteId())
						&& (q.getPatrolDate() == null || sameDay(q.getPatrolDate(), p.getPatrolDate()))) {
					PatrolExt o = st().copy(p, PatrolExt.class);
					SiteExt s = st().site(p.getSiteId());
					if (s != null) {
						o.setQrCode(s.getQrCode());
						o.setAddress(s.getAddress());
						o.setSiteTypeId(s.getSiteTypeId());
						o.setSiteTypeName(typeName(s.getSiteTypeId()));
					}
					out.add(o);
				}
			}
			return page(out, pageConfig);
		}

		/** The org's day sites with no patrol today, and month sites with none this month. */
		public ResponseMdl<SiteTypeSumMiss> phoneSiteSumMiss(PatrolExt q) {
			Date now = new Date();
			List<Site> day = new ArrayList<Site>();
			List<Site> month = new ArrayList<Site>();
			for (SiteExt s : st().sites) {
				if (!match(q.getOrgId(), s.getOrgId())) {
					continue;
				}
				boolean today = false, thisMonth = false;
				for (Patrol p : st().patrols) {
					if (s.getSiteId().equals(p.getSiteId())) {
						today |= sameDay(now, p.getPatrolDate());
						thisMonth |= sameMonth(now, p.getPatrolDate());
					}
				}
				if ("day".equals(s.getSearchCycle()) && !today) {
					day.add(site(s, null));
				} else if ("month".equals(s.getSearchCycle()) && !thisMonth) {
					month.add(site(s, null));
				}
			}
			SiteTypeSumMiss out = new SiteTypeSumMiss();
			out.setDayNumber(day.size());
			out.setMonthNumber(month.size());
			out.setDaySite(day);
			out.setMonthSite(month);
			return ok(out);
		}
	}

	static class PreplansPart extends StubServer.Part {
		PreplansPart(StubServer server) {
			super(server);
		}

		public ResponseMdl<Preplans> getByOrgId(String orgId) {
			for (Preplans p : st().preplans) {
				if (p.getOrgId().equals(orgId)) {
					return ok(p);
				}
			}
			return fail(StubStore.NO_DATA);
		}
	}

	/**
	 * Special checks, step by step: subState 1 started, 2 with date and checkers, 3 with its
	 * items, 4 ended. Answers carry the check's items as detailList.
	 */
	static class SpecialChecks extends StubServer.Part {
		SpecialChecks(StubServer server) {
			super(server);
		}

		/** The org's latest check, or none. */
		public ResponseMdl<SpecialCheckExt> getNewSpecialCheckByOrgId(SpecialCheck q) {
			SpecialCheckExt last = null;
			for (SpecialCheckExt c : st().specialChecks) {
				if (match(q.getOrgId(), c.getOrgId())) {
					last = c;
				}
			}
			return ok(last == null ? null : out(last));
		}

		/** Checks of the org in the subState, on the day of checkDate. */
		public ResponseMdl<List<SpecialCheckExt>> find(SpecialCheckExt q) {
			List<SpecialCheckExt> out = new ArrayList<SpecialCheckExt>();
			for (SpecialCheckExt c : st().specialChecks) {
				if (match(q.getOrgId(), c.getOrgId()) && match(q.getSubState(), c.getSubState())
						&& match(q.getCheckId(), c.getCheckId())
						&& (q.getCheckDate() == null || sameDay(q.getCheckDate(), c.getCheckDate()))) {
					out.add(out(c));
				}
			}
			return ok(out);
		}

		public ResponseMdl<SpecialCheckExt> doStartSpecialCheck(SpecialCheck in) {
			SpecialCheckExt c = new SpecialCheckExt();
			c.setCheckId(newId());
			c.setOrgId(in.getOrgId());
			c.setCheckDate(new Date());
			c.setSubState(1);
			st().specialChecks.add(c);
			return ok(out(c));
		}

		public ResponseMdl<SpecialCheckExt> doSecondSpecialCheck(SpecialCheck in) {
			return step(in, 2);
		}

		public ResponseMdl<SpecialCheckExt> doThirdSpecialCheck(SpecialCheckExt in) {
			return step(in, 3);
		}

		public ResponseMdl<SpecialCheckExt> doEndSpecialCheck(SpecialCheckExt in) {
			return step(in, 4);
		}

		public ResponseMdl<List<SpecialTemplateField>> getTemplateField() {
			return ok(st().templateFields);
		}

		/** Keeps the fields sent and, from an Ext, its items: new ones added, the others updated. */
		private ResponseMdl<SpecialCheckExt> step(SpecialCheck in, int subState) {
			SpecialCheckExt c = in.getCheckId() == null ? null : st().specialCheck(in.getCheckId());
			if (c == null) {
				return fail(StubStore.NOT_FOUND);
			}
			if (in.getOrgName() != null) {
				c.setOrgName(in.getOrgName());
			}
			if (in.getCheckUser() != null) {
				c.setCheckUser(in.getCheckUser());
			}
			if (in.getCheckDate() != null) {
				c.setCheckDate(in.getCheckDate());
			}
			if (in.getSuggestion() != null) {
				c.setSuggestion(in.getSuggestion());
			}
			c.setSubState(subState);
			if (in instanceof SpecialCheckExt && ((SpecialCheckExt) in).getDetailList() != null) {
				for (SpecialCheckDetailExt d : ((SpecialCheckExt) in).getDetailList()) {
					SpecialCheckDetailExt kept = d.getDetailId() == null ? null : detail(d.getDetailId());
					if (kept == null) {
						kept = new SpecialCheckDetailExt();
						kept.setDetailId(newId());
						kept.setCheckId(c.getCheckId());
						kept.setOrgId(d.getOrgId());
						st().checkDetails.add(kept);
					}
					kept.setFieldName(d.getFieldName());
					kept.setCheckDescribe(d.getCheckDescribe());
					kept.setFileIds(d.getFileIds());
					kept.setCheckDate(d.getCheckDate());
					kept.setSubmitState(d.getSubmitState());
				}
			}
			return ok(out(c));
		}

		private SpecialCheckDetailExt detail(String detailId) {
			for (SpecialCheckDetailExt d : st().checkDetails) {
				if (d.getDetailId().equals(detailId)) {
					return d;
				}
			}
			return null;
		}

		private SpecialCheckExt out(SpecialCheckExt c) {
			SpecialCheckExt o = st().copy(c, SpecialCheckExt.class);
			List<SpecialCheckDetailExt> details = new ArrayList<SpecialCheckDetailExt>();
			for (SpecialCheckDetailExt d : st().checkDetails) {
				if (c.getCheckId().equals(d.getCheckId())) {
					details.add(st().copy(d, SpecialCheckDetailExt.class));
				}
			}
			o.setDetailList(details);
			return o;
		}
	}

	static class SpecialCheckDetails extends StubServer.Part {
		SpecialCheckDetails(StubServer server) {
			super(server);
		}

		public ResponseMdl<List<SpecialCheckDetailExt>> find(SpecialCheckDetail q) {
			List<SpecialCheckDetailExt> out = new ArrayList<SpecialCheckDetailExt>();
			for (SpecialCheckDetailExt d : st().checkDetails) {
				if (match(q.getCheckId(), d.getCheckId()) && match(q.getDetailId(), d.getDetailId())
						&& match(q.getOrgId(), d.getOrgId())) {
					out.add(st().copy(d, SpecialCheckDetailExt.class));
				}
			}
			return ok(out);
		}

		public ResponseMdl<List<SpecialCheckDetailExt>> insertList(List<SpecialCheckDetail> details) {
			List<SpecialCheckDetailExt> out = new ArrayList<SpecialCheckDetailExt>();
			for (SpecialCheckDetail d : details) {
				SpecialCheckDetailExt kept = st().copy(d, SpecialCheckDetailExt.class);
				kept.setDetailId(newId());
				st().checkDetails.add(kept);
				out.add(st().copy(kept, SpecialCheckDetailExt.class));
			}
			return ok(out);
		}

		public ResponseMdl<Integer> delete(String specialCheckDetailId) {
			for (SpecialCheckDetailExt d : st().checkDetails) {
				if (d.getDetailId().equals(specialCheckDetailId)) {
					st().checkDetails.remove(d);
					return ok(1);
				}
			}
			return fail(StubStore.NOT_FOUND);
		}
	}

	static class FireDrills extends StubServer.Part {
		FireDrills(StubServer server) {
			super(server);
		}

		public ResponseMdl<Integer> insert(FireDrill in) {
			FireDrill d = st().copy(in, FireDrill.class);
			d.setDrillId(newId());
			d.setCreateDate(new Date());
			d.setIsDel(0);
			st().fireDrills.add(d);
			return ok(1);
		}
	}

	/** The kept uploads named by a comma list of file ids, each with its viewPath. */
	static class Files extends StubServer.Part {
		Files(StubServer server) {
			super(server);
		}

		public ResponseMdl<List<FilesExt>> getByIds(String ids) {
			List<FilesExt> out = new ArrayList<FilesExt>();
			for (String id : ids.split(",")) {
				for (StubStore.KeptFile f : st().keptFiles) {
					if (f.fileId.equals(id.trim())) {
						FilesExt o = new FilesExt();
						o.setViewPath(f.viewPath);
						out.add(o);
					}
				}
			}
			return ok(out);
		}
	}
}
