/*
 * Builds every server endpoint by appending a path to BASE_URL, and all of them are fixed when the
 * class loads.
 */
package com.veltanor.carshow.parser;

/**
 * Addresses of the car-show server. BASE_URL comes from the system property carshow.base_url
 * (default http://localhost:8080/), read once when this class is loaded.
 */
public class CarShowApis {

    /**
     * BASE_URL must end with "/" because the paths are appended without one. A property set after
     * this class first loads is not seen, since every constant has already been computed.
     */
    public static final String BASE_URL = System.getProperty("carshow.base_url", "http://localhost:8080/");

    public static final String SIGNUP_URL = BASE_URL + "signup";
    public static final String UPDATECAR_URL = BASE_URL + "updatecar";
    public static final String EDIT_PROFILE_URL = BASE_URL + "editprofile";
    public static final String EVENTS_URL = BASE_URL + "events";
    public static final String SEARCH_USER_URL = BASE_URL + "searchuser";
    public static final String SCAN_URL = BASE_URL + "scan";
}
