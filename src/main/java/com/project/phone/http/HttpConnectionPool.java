/*
 * Keeps one Apache HttpClient over a thread-safe pooled connection manager, plus a background
 * thread that closes expired and idle connections every 3 seconds. Callers either send a JSON body
 * and get the 200 reply decoded by Gson, send form fields and get the reply text (a non-JSON reply
 * opens ErrorActivity), or use get/post for the raw reply bytes. Every request runs with one
 * static HttpContext bound to one static cookie store, so cookies from any reply go out with later
 * requests from any instance. Failures during execution are printed and leave a null result, and
 * shutdown() nulls httpClient, which HttpHelper checks before each call.
 */
package com.project.phone.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.phone.ui.main.ErrorActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnectionPool 
{
	/**
	 * HttpHelper reads httpClient directly, and a null value after shutdown() tells it the pool is
	 * closed.
	 */
	ThreadSafeClientConnManager manager = null ;
	DefaultHttpClient httpClient = null;
	private IdleConnectionMonitorThread monitor = null;
	public static final int READ_TIMEOUT=5000;
	/**
	 * Keep-alive time in milliseconds used when a response gives no usable Keep-Alive timeout.
	 */
	public static final int KEEP_ALIVE=5000;
	/**
	 * doHttpRequest and get set this connect timeout on each request, and the constructor also
	 * writes it into the client params, so it takes the place of the connectionTimeout argument.
	 */
	public static final int CONNECTION_TIMEOUT=30000;
	
	 private static CookieStore cookieStore = new BasicCookieStore();
		//设置保存cookie
	private static  HttpContext localContext = new BasicHttpContext(); 
		
	
	public HttpConnectionPool(int maxConnections, int maxConnectionPerHost ,int connectionTimeout ,int readTimeout)
	{
		HttpParams params = new BasicHttpParams();
		//设置连接超时时间
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);              //建立链接的超时时间
		HttpConnectionParams.setSoTimeout(params, readTimeout);                            //读数据的超时时间
		
		
		//设置是否检查过期链接，提高效率
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		//设置套接字（Socket）缓存大小
		HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);
		//设置HTTP协议版本
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		//设置通信编码
		HttpProtocolParams.setContentCharset(params, "utf-8");
		//关闭Expect: 100-continue握手
		HttpProtocolParams.setUseExpectContinue(params, false);	

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		//支持http和https两种协议
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		// The browser-compatible verifier lets a wildcard certificate name match a host at any
		// subdomain depth.
		sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
		
		// Default per-route limit; no per-host overrides are set.
		ConnPerRoute connPerRoute = new ConnPerRouteBean(maxConnectionPerHost);
		
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
		ConnManagerParams.setMaxTotalConnections(params, maxConnections);  
		// Longest wait, in milliseconds, for a free pooled connection before the request fails.
		ConnManagerParams.setTimeout(params, 30000);  
		
		manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		httpClient = new DefaultHttpClient(manager, params);
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		// Both fields are static, so each new pool binds the same store into the same context
		// again.
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		
		   // The monitor runs from construction until shutdown() is called.
		   monitor = new IdleConnectionMonitorThread(manager);
	       monitor.start();
	       
	        // A reply carrying "Keep-Alive: timeout=15" keeps its connection for 15 * 1000 = 15000
	        // ms. A missing header, a non-numeric value or a name other than timeout (compared
	        // case-insensitively) gives KEEP_ALIVE, 5000 ms, and the first parsable timeout wins.
	        httpClient.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
				@Override
				public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
					HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator(HTTP.CONN_KEEP_ALIVE));
					long duration = KEEP_ALIVE;
					while (it.hasNext())
					{
						HeaderElement he = it.nextElement();
						String param = he.getName();
						String value = he.getValue();
						if (value != null && param.equalsIgnoreCase
						           ("timeout")) {
							try
							{
								return Long.parseLong(value) * 1000;  
							} catch (NumberFormatException ignore)
							{
							}
						}
					}
					
					return duration;
				}
			});

	}
	
	/**
	 * Posts params as a UTF-8 JSON body and, only on HTTP 200 with a body, decodes the text into t
	 * with Gson. Any other status, or an exception from execute or parsing, gives null; on an
	 * exception the post is aborted so its pooled connection is released.
	 */
	public <T> T doHttpRequest(String webService,String params, Class<T> t) throws Exception {  
        HttpPost post =  getHttpPost(webService,params);
        HttpConnectionParams.setConnectionTimeout(post.getParams(), CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(post.getParams(), 30000);
        T rs =null;

        try { 
        	//执行请求，获取服务器发还的相应对象 
        	HttpResponse resp = httpClient.execute(post,localContext); 
        	//检查响应状态是否正常，若正常则读取数据
        	if(resp.getStatusLine().getStatusCode()==HttpStatus.SC_OK) 
        	{ 
        		//获取响应内容实体对象
        		HttpEntity resEntityGet = resp.getEntity(); 
        		if(resEntityGet != null)
        		{ 
        			// Reading the entity to the end also returns the connection to the pool.
        			String s = EntityUtils.toString(resp.getEntity());
        			System.out.println(s);
        			if(s != null){
        				Gson mGson = new GsonBuilder().create();
        				// Gson gives null for an empty body.
        				rs = mGson.fromJson(s, t);
        				System.out.println(rs); 
        				}
        			} 
        		} 
        	else if(resp.getEntity() != null)
        	{
        		//释放链接
        		resp.getEntity().consumeContent();
        	}
        }catch (Exception e) {
        	 //释放链接
        	post.abort();
        	System.out.println(e); 
		}
        return rs;
         
    }
	
	/**
	 * Same flow as the Class variant above, but the Type lets callers ask for generic results such
	 * as a list of objects.
	 */
	public <T> T doHttpRequest(String webService,String params, Type type) throws Exception {  
        HttpPost post =  getHttpPost(webService,params);
        HttpConnectionParams.setConnectionTimeout(post.getParams(), CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(post.getParams(), 30000);
        T rs =null;

        try { 
        	//执行请求，获取服务器发还的相应对象 
        	HttpResponse resp = httpClient.execute(post,localContext); 
        	//检查响应状态是否正常，若正常则读取数据
        	if(resp.getStatusLine().getStatusCode()==HttpStatus.SC_OK) 
        	{ 
        		//获取响应内容实体对象
        		HttpEntity resEntityGet = resp.getEntity(); 
        		if(resEntityGet != null)
        		{ 
        			String s = EntityUtils.toString(resp.getEntity());
        			System.out.println(s);
        			if(s != null){
        				Gson mGson = new GsonBuilder().create();
        				rs = mGson.fromJson(s, type);
        				System.out.println(rs); 
        				}
        			} 
        		} 
        	else if(resp.getEntity() != null)
        	{
        		//释放链接
        		resp.getEntity().consumeContent();
        	}
        }catch (Exception e) {
        	 //释放链接
        	post.abort();
        	System.out.println(e); 
		}
        return rs;
         
    }
	
	/**
	 * Sends params as a UTF-8 form body with the x-session-id and x-channel-id headers and returns
	 * the raw 200 body text, or null for other statuses and failures. A body that does not parse
	 * as a JSON object, including a JSON array, opens ErrorActivity and finishes context, so
	 * context has to be an Activity or the cast throws.
	 */
	public <T> String doHttpRequest(Context context,String webService,Map<String, Object> params,  Class<T> t,String sessionId) throws Exception {  
        HttpPost post = new HttpPost(webService);
        post.setHeader("x-session-id", sessionId);
        post.setHeader("x-channel-id", "2");   //默认写死
        encapParams(params, post);
        
        HttpConnectionParams.setConnectionTimeout(post.getParams(), CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(post.getParams(), 30000);
        
        String rs =null;

        try { 
        	//执行请求，获取服务器发还的相应对象 
        	
        	HttpResponse resp = httpClient.execute(post,localContext);
        	//检查响应状态是否正常，若正常则读取数据
        	if(resp.getStatusLine().getStatusCode()==HttpStatus.SC_OK) 
        	{ 
        		//获取响应内容实体对象
        		HttpEntity resEntityGet = resp.getEntity(); 
        		if(resEntityGet != null)
        		{  
        			rs = EntityUtils.toString(resp.getEntity());
        		} 
        	} 
        	else if(resp.getEntity() != null)
        	{
        		//释放链接
        		resp.getEntity().consumeContent();
        	}
        }catch (Exception e) {
        	 //释放链接
        	post.abort();
        	// rs stays null here, so the JSON check below is skipped and no error page opens.
        	System.out.println("update:"+e.getMessage()); 
		}
        
        // 响应不是JSON时跳转到错误页面
        if(rs != null)
        {
        	try {
        		// The parsed object is discarded; only whether parsing succeeds matters.
        		new JSONObject(rs);
			} catch (JSONException e) {
				e.printStackTrace();
				Bundle bundle = new Bundle();
				// The error page receives the raw reply text under the key "error".
				bundle.putString("error", rs);
				Intent intent = new Intent(context,
						ErrorActivity.class);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				((Activity)context).finish();
			}
        }
        
        
        return rs;
         
    }
	
	//发送json
	private static HttpPost getHttpPost(String url,String jsonObject) throws UnsupportedEncodingException{
		// The Content-Type header declares UTF-8 JSON to match how the body is encoded.
		HttpPost post = new HttpPost(url);
		
			post.addHeader("Content-Type","application/json;charset=utf-8");
			StringEntity mEntity = new StringEntity(jsonObject,"UTF-8");
			post.setEntity(mEntity);
		return post;
	}
	
	/**
	 * Returns the whole body as bytes for any status code, not only 200; a protocol or I/O failure
	 * aborts the request and returns null.
	 */
	public byte[] get(String url) {
		byte[] resp=null;
		HttpGet request =new HttpGet(url);
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(request.getParams(), CONNECTION_TIMEOUT);
		// 读取超时
		HttpConnectionParams.setSoTimeout(request.getParams(), 30000);
		
		request.addHeader("Connection", "keep-alive");
		
		HttpResponse response=null;
		try {
			response=httpClient.execute(request,localContext);
    		
    		// The body is copied 8192 bytes at a time until read() returns -1, and reading to the
    		// end releases the connection.
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		
    		BufferedInputStream bis = new BufferedInputStream(response.getEntity().getContent(), 8192);
    		byte[] b = new byte[8192];
    		int i = 0;
    		while((i = bis.read(b))!= -1){
    			baos.write(b, 0, i);
    		}
			
    		baos.flush();
    		bis.close();
    		baos.close();
    		
    		resp = baos.toByteArray(); 
		} catch (ClientProtocolException e) {
			request.abort();
			System.out.println(e);
		} catch (IOException e) {
			request.abort();
			System.out.println(e);
		}
		return resp;
	}
	/**
	 * Sends reqParams as a form body and returns the reply bytes for any status code. No
	 * per-request timeouts are set here, so the client-level 30000 ms values apply, and any
	 * exception aborts the request and gives null.
	 */
	public byte[] post(String url,Map<String, Object> reqParams ) {
		byte[] resp=null;
		HttpPost request =new HttpPost(url);
		request.addHeader("Connection", "keep-alive"); 
		encapParams(reqParams, request);
		HttpResponse response=null;
		try {
			response=httpClient.execute(request,localContext);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BufferedInputStream bis = new BufferedInputStream(response.getEntity().getContent(), 8192);
    		byte[] b = new byte[8192];
    		int i = 0;
    		while((i = bis.read(b))!= -1){
    			baos.write(b, 0, i);
    		}
    		baos.flush();
    		bis.close();
    		baos.close();
    		
    		resp = baos.toByteArray(); 
		} catch (Exception e) {
			request.abort();
			System.out.println(e);
		}
		return resp;
		
	}
	
	/**
	 * Turns each entry into a name=value pair with String.valueOf, so a null value is sent as the
	 * text "null". A null map leaves the request without a body, and an encoding failure aborts
	 * the request.
	 */
	private void encapParams(Map<String, Object> reqParams,
			HttpPost request) {
		try {
			if(reqParams!=null){
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// 传递key-value的参数
				Set<Map.Entry<String, Object>> set = reqParams.entrySet();
				Iterator<Map.Entry<String, Object>> it = set.iterator();
				while (it.hasNext()) {
					Map.Entry<String, Object> entry = it.next();
					nameValuePairs.add(new BasicNameValuePair(entry.getKey(),
							String.valueOf(entry.getValue())));
				}
				request.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));
			}
		} catch (UnsupportedEncodingException e) {
			request.abort();
		}
	}
	
	/**
	 * Appends reqParams to url as a query string, encoding values with utf8URLencode but leaving
	 * keys as given, so url with {a: "x y"} becomes url?a=x%20y. A second entry is joined with &,
	 * and a null or empty map returns url unchanged. Pair order follows the map's iteration order,
	 * and a null value throws NullPointerException at toString().
	 */
	public static String getParams(String url, Map<String,Object> reqParams){
		StringBuffer sb = new StringBuffer();
		
		// 传递key-value的参数
		if(reqParams!=null ){
			Set<Map.Entry<String, Object>> set = reqParams.entrySet();
			Iterator<Map.Entry<String, Object>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				
				if(sb!=null && sb.length()>0){
					sb.append("&"+entry.getKey()+"="+utf8URLencode(entry.getValue().toString()));
				}else{
					sb.append("?"+entry.getKey()+"="+utf8URLencode(entry.getValue().toString()));
				}
			}
			
			// The pairs are built first, and only if there are any is url placed in front of them.
			sb.insert(0,url);
		}else{
			sb.append(url);
		}
		
		return sb.toString();
	}
	
	/**
	 * Trims the text and copies ASCII letters, digits and - _ . ~ unchanged. The rest become
	 * percent-encoded UTF-8 bytes, so a space becomes %20, & becomes %26 and U+4E2D becomes
	 * %E4%B8%AD. Each half of a surrogate pair is encoded alone, giving %3F.
	 */
	public static String utf8URLencode(String text) {
		StringBuffer result = new StringBuffer();
		// A null text throws NullPointerException here.
		String s = text.trim();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) >= 0) {
				result.append(c);
			} else {
				// If getBytes fails, b stays empty and the character adds nothing.
				byte[] b = new byte[0];
				try {
					b = Character.toString(c).getBytes("UTF-8");
				} catch (Exception ex) {
				}
				for (int j = 0; j < b.length; j++) {
					// Java bytes are signed, so 0xE4 reads as -28 and adding 256 gives 228.
					int k = b[j];
					if (k < 0)
						k += 256;
					// Adding 0x100 and dropping the first digit pads to two hex digits: byte 10
					// gives "10a", then "0a", then "%0A".
					result.append("%" + Integer.toHexString(k + 0x100).substring(1).toUpperCase());
				}
			}
		}
		return result.toString();
	}

	/**
	 * Stops the monitor before the manager closes every pooled connection, then nulls the fields
	 * so later HttpHelper calls do nothing. A second call does nothing, and the static cookie
	 * store keeps its cookies.
	 */
	public void shutdown() {
		if(httpClient != null){
		    monitor.shutdown();
			manager.shutdown();
			monitor = null;
			manager = null;
			httpClient = null;
		}
	}
	
	
	/**
	 * 空闲的连接清理工作线程
	 */
	private static class IdleConnectionMonitorThread extends Thread {
	    
	    private final ClientConnectionManager connMgr;
	    /**
	     * Volatile so the flag set by shutdown() on another thread is seen by the loop in run().
	     */
	    private volatile boolean shutdown;
	 
	    public IdleConnectionMonitorThread(ClientConnectionManager connMgr) {
	        super();
	        this.connMgr = connMgr;
	    }
	 
	    @Override
	    public void run() {
	        // Wakes every 3000 ms, or sooner when notified, and closes expired connections and
	        // those idle for more than 5000 ms. The flag is checked again after the wait, so a
	        // wake-up from shutdown() skips the sweep.
	        try {
	            while (!shutdown) {
	                synchronized (this) {
		                wait(3000);
	                    if(!shutdown){
	                    	connMgr.closeExpiredConnections();
			                // Close connections
			                // that have been idle longer than 5 sec
			                connMgr.closeIdleConnections(5000, TimeUnit.MILLISECONDS);
	                    }
	                }
	            }
	        } catch (InterruptedException ex) {
	            // terminate
	        }
	    }
	    
	    /**
	     * The flag is set before notifyAll, and notifyAll runs under the monitor lock that wait()
	     * needs, so a waiting run() wakes at once and exits.
	     */
	    public void shutdown() {
	    	shutdown = true;
	        synchronized (this) {
	            notifyAll();
	        }
	    }
	    
	}
}
