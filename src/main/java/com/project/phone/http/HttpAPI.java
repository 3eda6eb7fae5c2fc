package com.project.phone.http;

public interface HttpAPI {
    /**
     * The portal: a bare host[:port] with no scheme or path, set by the system property portal.host.
     */
    public static final String BASE_LOGIN_URL = System.getProperty("portal.host", "203.0.113.10");
}
