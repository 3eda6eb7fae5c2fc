package com.project.phone.http;

public interface HttpAPI {
    /**
     * Bare host with no scheme, port or path; not a usable URL on its own.
     */
    public static final String BASE_LOGIN_URL = "203.0.113.10";
}
