/*
 * Stub server (stubs/, not the app): one small stand-in for the app's three servers, which can't
 * be had: the portal (HttpAPI.BASE_LOGIN_URL), the company server (company.serverUrl of the
 * login answer) and the upload host (ConfigService.getPictureUrl), all on one 127.0.0.1 port.
 *
 * - Hessian over the JDK's HttpServer: one context per api service at /<lowerCamelName>Impl.do
 *   (ServerUtil's rule), answered by hessian's HessianSkeleton, which maps the overloaded
 *   (mangled) names. Each service is a Proxy of its api interface over the methods written in
 *   PortalServices and ServerServices; any other method is refused. Replies are Hessian 2 even
 *   to a Hessian 1 call: ServerUtil's proxies (hessian 4.0.66, Hessian 2 reply off) send
 *   Hessian 1 calls and read any reply body as Hessian 2.
 * - Plain HTTP: POST /file/upload.htm (multipart) keeps the file and answers the JSON that
 *   FileUploadService reads; GET /<viewPath> serves a kept file; GET /apkFile/FirePhone.apk
 *   serves the data's apkFile.
 * - Addresses: a company without serverUrl, and data without pictureUrl, answer this server's own
 *   host:port (getHost()), so a server on any port (0: a free one) sends the app back to itself.
 * - The payment check AccountService.getUserEnabled answers 001101 (unpaid) for every account
 *   until a test's own Java call markPaid(accountId) marks it paid.
 *
 * Run: StubServer <port> <data file>. From a test: new StubServer(dataFile), start(0), getHost(),
 * getStore(), markPaid(accountId), stop(). Calls are answered one at a time under this object's
 * lock; a test reading the store while the app may call can hold it too.
 */
package com.project.stub;

import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianInputFactory;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.google.gson.JsonObject;
import com.project.api.service.files.FilesService;
import com.project.api.service.protal.AccountService;
import com.project.api.service.protal.CompanyService;
import com.project.api.service.protal.MessageService;
import com.project.api.service.protal.VersionLogService;
import com.project.api.service.server.ConfigService;
import com.project.api.service.server.DataSyncService;
import com.project.api.service.server.FaultService;
import com.project.api.service.server.FireDrillService;
import com.project.api.service.server.PatrolService;
import com.project.api.service.server.PlanService;
import com.project.api.service.server.PreplansService;
import com.project.api.service.server.SiteFaultDescriptionService;
import com.project.api.service.server.SiteInspectContentService;
import com.project.api.service.server.SiteService;
import com.project.api.service.server.SiteTypeService;
import com.project.api.service.server.SpecialCheckDetailService;
import com.project.api.service.server.SpecialCheckService;
import com.project.api.service.server.TaskSectionService;
import com.project.model.protal.bo.CompanyExt;
import com.project.model.server.bo.SiteExt;
import com.project.model.server.po.SiteType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.apache.commons.fileupload.MultipartStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	/** The base of the service parts: the server, its store, and what several services answer. */
	static class Part {
		final StubServer server;

		Part(StubServer server) {
			this.server = server;
		}

		StubStore st() {
			return server.getStore();
		}

		/** A copy of the company, its serverUrl filled with this server when the data has none. */
		CompanyExt company(String companyId) {
			CompanyExt c = st().companies.get(companyId);
			if (c == null) {
				return null;
			}
			CompanyExt out = st().copy(c, CompanyExt.class);
			if (out.getServerUrl() == null || out.getServerUrl().length() == 0) {
				out.setServerUrl(server.getHost());
			}
			return out;
		}

		String typeName(String siteTypeId) {
			SiteType t = siteTypeId == null ? null : st().siteType(siteTypeId);
			return t == null ? null : t.getSiteTypeName();
		}

		/** A copy of the site with its type name and, when given, isCheck. */
		SiteExt site(SiteExt s, Integer isCheck) {
			SiteExt out = st().copy(s, SiteExt.class);
			out.setSiteTypeName(typeName(s.getSiteTypeId()));
			out.setIsCheck(isCheck);
			return out;
		}
	}

	private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

	private volatile StubStore store;
	private final SerializerFactory serializerFactory = new SerializerFactory(StubServer.class.getClassLoader());
	private final HessianInputFactory inputFactory = new HessianInputFactory();
	private HttpServer http;

	public StubServer(File data) throws IOException {
		store = new StubStore(data);
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: StubServer <port> <data file>");
			System.exit(2);
		}
		StubServer server = new StubServer(new File(args[1]));
		server.start(Integer.parseInt(args[0]));
		System.out.println("stub server on " + server.getHost() + " with " + args[1]);
	}

	/** Listens on 127.0.0.1:port (0: a free port) until stop(). */
	public synchronized void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		service(AccountService.class, new PortalServices.Account(this));
		service(VersionLogService.class, new PortalServices.VersionLogs(this));
		service(MessageService.class, new PortalServices.Messages(this));
		service(CompanyService.class, new PortalServices.Companies(this));
		service(ConfigService.class, new ServerServices.Config(this));
		service(DataSyncService.class, new ServerServices.DataSync(this));
		service(TaskSectionService.class, new ServerServices.TaskSections(this));
		service(SiteService.class, new ServerServices.Sites(this));
		service(SiteTypeService.class, new ServerServices.SiteTypes(this));
		service(SiteInspectContentService.class, new ServerServices.SiteInspectContents(this));
		service(SiteFaultDescriptionService.class, new ServerServices.SiteFaultDescriptions(this));
		service(FaultService.class, new ServerServices.Faults(this));
		service(PlanService.class, new ServerServices.Plans(this));
		service(PatrolService.class, new ServerServices.Patrols(this));
		service(PreplansService.class, new ServerServices.PreplansPart(this));
		service(SpecialCheckService.class, new ServerServices.SpecialChecks(this));
		service(SpecialCheckDetailService.class, new ServerServices.SpecialCheckDetails(this));
		service(FireDrillService.class, new ServerServices.FireDrills(this));
		service(FilesService.class, new ServerServices.Files(this));
		http.createContext("/file/upload.htm", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				upload(exchange);
			}
		});
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				download(exchange);
			}
		});
		http.start();
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	/** "127.0.0.1:port" of the running server. */
	public String getHost() {
		return "127.0.0.1:" + http.getAddress().getPort();
	}

	public StubStore getStore() {
		return store;
	}

	/** Replaces the whole store with a fresh one from a data file; no account is paid in it. */
	public synchronized void load(File data) throws IOException {
		store = new StubStore(data);
	}

	/** The only way an account passes the payment check. */
	public synchronized void markPaid(String accountId) {
		store.paid.add(accountId);
	}

	private void service(final Class<?> api, final Object part) {
		final Object proxy = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api }, new InvocationHandler() {
			@Override
			public Object invoke(Object p, Method method, Object[] args) throws Throwable {
				Method target;
				try {
					target = part.getClass().getMethod(method.getName(), method.getParameterTypes());
				} catch (NoSuchMethodException e) {
					throw new UnsupportedOperationException("stub server: no " + api.getSimpleName() + "." + method.getName());
				}
				synchronized (StubServer.this) {
					try {
						return target.invoke(part, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				}
			}
		});
		final HessianSkeleton skeleton = new HessianSkeleton(proxy, api);
		String name = api.getSimpleName();
		http.createContext("/" + Character.toLowerCase(name.charAt(0)) + name.substring(1) + "Impl.do", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				if (!"POST".equals(exchange.getRequestMethod())) {
					reply(exchange, 405, "text/plain", "Hessian requires POST".getBytes("UTF-8"));
					return;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					InputStream body = exchange.getRequestBody();
					AbstractHessianInput in;
					if (inputFactory.readHeader(body) == HessianInputFactory.HeaderType.HESSIAN_2) {
						in = new Hessian2Input(body);
						in.readCall();
					} else {
						in = new HessianInput(body);
					}
					Hessian2Output reply = new Hessian2Output(out);
					in.setSerializerFactory(serializerFactory);
					reply.setSerializerFactory(serializerFactory);
					skeleton.invoke(proxy, in, reply);
					reply.close();
				} catch (Exception e) {
					reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
					return;
				}
				reply(exchange, 200, "x-application/hessian", out.toByteArray());
			}
		});
	}

	/** Keeps the multipart "file" part with the form's fields; answers its file id. */
	private void upload(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (!"POST".equals(exchange.getRequestMethod()) || at < 0) {
			reply(exchange, 400, "text/plain", "multipart POST expected".getBytes("UTF-8"));
			return;
		}
		String boundary = type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
		MultipartStream parts = new MultipartStream(exchange.getRequestBody(), boundary.getBytes("ISO-8859-1"), 4096, null);
		parts.setHeaderEncoding("UTF-8");
		Map<String, String> fields = new HashMap<String, String>();
		byte[] data = null;
		boolean more = parts.skipPreamble();
		while (more) {
			String headers = parts.readHeaders();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			parts.readBodyData(body);
			Matcher name = NAME.matcher(headers);
			if (FILENAME.matcher(headers).find()) {
				data = body.toByteArray();
			} else if (name.find()) {
				fields.put(name.group(1), body.toString("UTF-8"));
			}
			more = parts.readBoundary();
		}
		JsonObject answer = new JsonObject();
		if (data == null) {
			answer.addProperty("responseCode", StubStore.BAD_PARAM);
		} else {
			StubStore.KeptFile f = new StubStore.KeptFile();
			f.fileId = StubStore.newId();
			String fileName = fields.get("fileName");
			int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
			f.viewPath = "upload/" + f.fileId + (dot < 0 ? "" : fileName.substring(dot));
			f.fileName = fileName;
			f.createUser = fields.get("createUser");
			f.createDate = fields.get("createDate");
			f.orgId = fields.get("orgId");
			f.data = data;
			synchronized (this) {
				store.keptFiles.add(f);
			}
			JsonObject context = new JsonObject();
			context.addProperty("data", f.fileId);
			answer.addProperty("responseCode", "000000");
			answer.add("responseContext", context);
		}
		reply(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes("UTF-8"));
	}

	/** GET /apkFile/FirePhone.apk, or a kept upload by its viewPath. */
	private void download(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		drain(exchange.getRequestBody());
		if (path.equals("/apkFile/FirePhone.apk") && store.apkFile != null && store.apkFile.isFile()) {
			reply(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(store.apkFile.toPath()));
			return;
		}
		synchronized (this) {
			for (StubStore.KeptFile f : store.keptFiles) {
				if (path.equals("/" + f.viewPath)) {
					String type = URLConnection.guessContentTypeFromName(f.viewPath);
					reply(exchange, 200, type != null ? type : "application/octet-stream", f.data);
					return;
				}
			}
		}
		reply(exchange, 404, "text/plain", ("not found: " + path).getBytes("UTF-8"));
	}

	private static void drain(InputStream in) throws IOException {
		byte[] buffer = new byte[4096];
		while (in.read(buffer) >= 0) {
			// nothing to keep
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
