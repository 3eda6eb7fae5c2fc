/*
 * Gives app code string, byte and object results over the one shared HttpConnectionPool. Each
 * method first checks that sPool.httpClient is non-null, which means the pool has not been shut
 * down. It then delegates, prints any exception and returns null instead of throwing.
 */
package com.project.phone.http;

import android.content.Context;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Every method shares the static pool sPool, built once when the class is first used, with 20
 * connections, 10 per host and 30000 ms timeouts.
 */
public class HttpHelper {

    public static HttpConnectionPool sPool = new HttpConnectionPool(20,10,30000,30000);

    private static HttpHelper sHttp;

    /**
     * Creates the instance on first call; it holds no state, so all work goes through sPool.
     */
    public static HttpHelper getInstance(){
        if(sHttp == null){
            sHttp = new HttpHelper();
        }
        return sHttp;
    }


    public String doHttpGet(String webService, Map<String, Object> params) {
        String results = null;

        if (sPool.httpClient != null){
            try {
                // The GET URL is built by appending params as a query string to webService.
                byte[] getres = sPool.get(HttpConnectionPool.getParams(webService,params));
                if(getres != null){
                    // new String(byte[]) decodes with the platform default charset.
                    results = new String(getres);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return results;
    }

    public String doHttpPost(String webService, Map<String, Object> params){
        String results = null;

        if (sPool.httpClient != null) {
            try {
                byte[] postres = sPool.post(webService,params);
                if(postres != null){
                    results = new String(postres);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }


    /**
     * Returns the raw reply bytes from a form POST, or null when the pool is shut down or the
     * request fails.
     */
    public byte[] doHttpReq(String webService, Map<String, Object> params){
        if (sPool.httpClient != null) {
            try {
                return sPool.post(webService,params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }



    public <T>T doHttpPost(String webService, String params,Class<T> t){
        T results = null;


        if (sPool.httpClient != null) {
            try {
                results = sPool.doHttpRequest(webService,params,t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }



    public <T>T doHttpPost(String webService, String params, Type type){
        T results = null;

        if (sPool.httpClient != null) {
            try {
                results = sPool.doHttpRequest(webService,params,type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }




    /**
     * context has to be an Activity, because a non-JSON reply starts ErrorActivity and finishes
     * it.
     */
    public <T>String doHttpPost(Context context,String webService, Map<String, Object> params, Class<T> t,String mSession_id){
        String results = null;

        if (sPool.httpClient != null) {
            try {
                results = sPool.doHttpRequest(context,webService,params,t,mSession_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

}
