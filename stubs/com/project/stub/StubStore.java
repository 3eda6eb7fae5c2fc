/*
 * Part of the stub server (stubs/, not the app): the in-memory store that StubServer's services
 * read and change, loaded from the JSON data file named on its command line (example:
 * stubs/data.json). It holds the app's own model objects in plain lists, so a test can read
 * what the app sent. Dates in the data file are "yyyy-MM-dd HH:mm:ss".
 */
package com.project.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.model.defaults.ErrorExt;
import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.AccountExt;
import com.project.model.protal.bo.CompanyExt;
import com.project.model.protal.po.AccountMessage;
import com.project.model.protal.po.Message;
import com.project.model.server.bo.FaultExt;
import com.project.model.server.bo.PlanExt;
import com.project.model.server.bo.SiteExt;
import com.project.model.server.bo.SpecialCheckDetailExt;
import com.project.model.server.bo.SpecialCheckExt;
import com.project.model.server.bo.TaskSectionExt;
import com.project.model.server.po.FireDrill;
import com.project.model.server.po.Patrol;
import com.project.model.server.po.Preplans;
import com.project.model.server.po.SiteFaultDescription;
import com.project.model.server.po.SiteInspectContent;
import com.project.model.server.po.SiteType;
import com.project.model.server.po.SpecialTemplateField;
import com.project.util.PageConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubStore {

	/** 数据存在, 数据不存在, 未找到对应的数据, 参数错误, 用户名或密码错误, 未缴费, 二维码被使用, 二维码不存在, 用户名被占用, 非任务 */
	public static final String EXISTS = "100003", NOT_FOUND = "100004", NO_DATA = "400000", BAD_PARAM = "500000",
			LOGIN_FAILED = "001100", UNPAID = "001101", QR_USED = "300001", QR_UNKNOWN = "300005", NAME_USED = "300004",
			NOT_IN_TASK = "700000";
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final int PAGE_SIZE = 10;

	/** A version entry: the newest version name of an app type, and its change log. */
	public static class Version {
		public Integer type;
		public String version;
		public String logContent;
	}

	/** A file kept by POST /file/upload.htm, served again at GET /viewPath. */
	public static class KeptFile {
		public String fileId;
		public String viewPath;
		public String fileName;
		public String createUser;
		public String createDate;
		public String orgId;
		public byte[] data;
	}

	final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

	/** The upload host ConfigService answers; null: the stub's own host:port. */
	public String pictureUrl;
	/** The file served at GET /apkFile/FirePhone.apk; null: none. */
	public File apkFile;

	public final List<Version> versions = new ArrayList<Version>();
	/** By companyId (the data's "companyId" beside each company). */
	public final Map<String, CompanyExt> companies = new LinkedHashMap<String, CompanyExt>();
	public final List<AccountExt> accounts = new ArrayList<AccountExt>();
	/** By accountId. */
	public final Map<String, String> passwords = new HashMap<String, String>();
	/** Accounts marked paid; only StubServer.markPaid adds to it. */
	final Set<String> paid = new HashSet<String>();
	/** Announcements (messageType 1) and messages (messageType 2). */
	public final List<Message> messages = new ArrayList<Message>();
	/** Which account got which message, and whether it was read (messageState 1). */
	public final List<AccountMessage> accountMessages = new ArrayList<AccountMessage>();

	public final List<SiteType> siteTypes = new ArrayList<SiteType>();
	public final List<SiteInspectContent> inspectContents = new ArrayList<SiteInspectContent>();
	public final List<SiteFaultDescription> faultDescriptions = new ArrayList<SiteFaultDescription>();
	public final List<PlanExt> plans = new ArrayList<PlanExt>();
	public final List<SiteExt> sites = new ArrayList<SiteExt>();
	/** A task without setStartDate is in the current day, week or month of its searchCycle. */
	public final List<TaskSectionExt> tasks = new ArrayList<TaskSectionExt>();
	public final List<Patrol> patrols = new ArrayList<Patrol>();
	public final List<FaultExt> faults = new ArrayList<FaultExt>();
	public final List<Preplans> preplans = new ArrayList<Preplans>();
	public final List<SpecialTemplateField> templateFields = new ArrayList<SpecialTemplateField>();
	public final List<SpecialCheckExt> specialChecks = new ArrayList<SpecialCheckExt>();
	public final List<SpecialCheckDetailExt> checkDetails = new ArrayList<SpecialCheckDetailExt>();
	public final List<FireDrill> fireDrills = new ArrayList<FireDrill>();
	public final List<KeptFile> keptFiles = new ArrayList<KeptFile>();

	public StubStore(File data) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(data), "UTF-8");
		JsonObject root;
		try {
			root = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
		if (root.has("pictureUrl") && !root.get("pictureUrl").isJsonNull()) {
			pictureUrl = root.get("pictureUrl").getAsString();
		}
		if (root.has("apkFile") && !root.get("apkFile").isJsonNull()) {
			apkFile = new File(data.getAbsoluteFile().getParentFile(), root.get("apkFile").getAsString());
		}
		read(root, "versions", Version.class, versions);
		for (JsonElement e : array(root, "companies")) {
			companies.put(e.getAsJsonObject().get("companyId").getAsString(), gson.fromJson(e, CompanyExt.class));
		}
		for (JsonElement e : array(root, "accounts")) {
			AccountExt account = gson.fromJson(e, AccountExt.class);
			CompanyExt company = companies.get(account.getCompanyId());
			if (account.getCompanyName() == null && company != null) {
				account.setCompanyName(company.getCompanyName());
			}
			accounts.add(account);
			passwords.put(account.getAccountId(), e.getAsJsonObject().get("password").getAsString());
		}
		read(root, "messages", Message.class, messages);
		read(root, "accountMessages", AccountMessage.class, accountMessages);
		read(root, "siteTypes", SiteType.class, siteTypes);
		read(root, "inspectContents", SiteInspectContent.class, inspectContents);
		read(root, "faultDescriptions", SiteFaultDescription.class, faultDescriptions);
		read(root, "plans", PlanExt.class, plans);
		read(root, "sites", SiteExt.class, sites);
		read(root, "tasks", TaskSectionExt.class, tasks);
		read(root, "patrols", Patrol.class, patrols);
		read(root, "faults", FaultExt.class, faults);
		read(root, "preplans", Preplans.class, preplans);
		read(root, "templateFields", SpecialTemplateField.class, templateFields);
		read(root, "specialChecks", SpecialCheckExt.class, specialChecks);
		read(root, "checkDetails", SpecialCheckDetailExt.class, checkDetails);
		read(root, "fireDrills", FireDrill.class, fireDrills);
	}

	private JsonArray array(JsonObject root, String key) {
		return root.has(key) ? root.getAsJsonArray(key) : new JsonArray();
	}

	private <T> void read(JsonObject root, String key, Class<T> type, List<? super T> into) {
		for (JsonElement e : array(root, key)) {
			into.add(gson.fromJson(e, type));
		}
	}

	public boolean isPaid(String accountId) {
		return paid.contains(accountId);
	}

	public AccountExt account(String accountId) {
		for (AccountExt a : accounts) {
			if (a.getAccountId().equals(accountId)) {
				return a;
			}
		}
		return null;
	}

	public SiteExt site(String siteId) {
		for (SiteExt s : sites) {
			if (s.getSiteId().equals(siteId)) {
				return s;
			}
		}
		return null;
	}

	public SiteType siteType(String siteTypeId) {
		for (SiteType t : siteTypes) {
			if (t.getSiteTypeId().equals(siteTypeId)) {
				return t;
			}
		}
		return null;
	}

	public TaskSectionExt task(String taskId) {
		for (TaskSectionExt t : tasks) {
			if (t.getTaskId().equals(taskId)) {
				return t;
			}
		}
		return null;
	}

	public SpecialCheckExt specialCheck(String checkId) {
		for (SpecialCheckExt c : specialChecks) {
			if (c.getCheckId().equals(checkId)) {
				return c;
			}
		}
		return null;
	}

	/** A deep copy through JSON, so an answer never hands out or changes a stored object. */
	<T> T copy(Object o, Class<T> type) {
		return gson.fromJson(gson.toJson(o), type);
	}

	static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** A filter field the app left null matches everything. */
	static boolean match(Object want, Object have) {
		return want == null || want.equals(have);
	}

	static boolean sameDay(Date a, Date b) {
		return a != null && b != null && same(a, b, Calendar.DAY_OF_YEAR);
	}

	static boolean sameMonth(Date a, Date b) {
		return a != null && b != null && same(a, b, Calendar.MONTH);
	}

	private static boolean same(Date a, Date b, int field) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(a);
		Calendar cb = Calendar.getInstance();
		cb.setTime(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(field) == cb.get(field);
	}

	static <T> ResponseMdl<T> ok(T entity) {
		ResponseMdl<T> rs = new ResponseMdl<T>();
		rs.setEntity(entity);
		return rs;
	}

	static <T> ResponseMdl<T> fail(String code) {
		ErrorExt error = new ErrorExt();
		error.setErrorCode(code);
		return new ResponseMdl<T>(error);
	}

	/** One page (pageIndex from 1) of PAGE_SIZE rows, with the number of pages. */
	static <T> ResponseMdl<List<T>> page(List<T> all, PageConfig config) {
		int index = config == null || config.getPageIndex() == null || config.getPageIndex() < 1 ? 1 : config.getPageIndex();
		int from = Math.min((index - 1) * PAGE_SIZE, all.size());
		int to = Math.min(from + PAGE_SIZE, all.size());
		ResponseMdl<List<T>> rs = ok(new ArrayList<T>(all.subList(from, to)));
		PageConfig out = new PageConfig();
		out.setPageIndex(index);
		out.setTotalPage((all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		rs.setPageConfig(out);
		return rs;
	}
}
