/*
 * Holds the literal key strings, such as "first_name", "user_id", "event_id" and numbered vehicle
 * fields, that other code reads by constant name instead of repeating the text.
 */
package com.veltanor.carshow.util;

public class Parameters {

	public static String DEVICE_TYPE = "device_type";
	public static String FIRSTNAME = "first_name";
	public static String LASTNAME = "last_name";
	public static String NAME = "name";
	public static String EMAIL = "email";
	public static String DEVICE_TOKEN = "device_token";
	public static String USER_ID = "user_id";
	public static String USER_IMAGE = "profile_pic";
	public static String PASSWORD = "password";
 	public static String OLD_PASSWORD = "old_password";
    public static String NEW_PASSWORD = "new_password";
	/**
	 * The key text is mixed case and must match exactly wherever this key is looked up.
	 */
	public static String QRCODE = "Qr_code";
	public static String CITY = "city";
	public static String STATE = "state";
	public static String ZIP = "zip";
	public static String PHONE = "phone";
	/**
	 * The first street key carries a "1" suffix in its value, unlike SavePref's own "street" key,
	 * so the two are separate strings.
	 */
	public static String STREET = "street1";
	public static String STREET2 = "street2";
	public static String USERNAME = "username";
	public static String User_Type = "user_type";
	/**
	 * Vehicle details use four numbered slots, ONE to FOUR, each with make, model, year and
	 * license keys; adding a slot means adding all four keys.
	 */
	public static String MAKE_ONE = "make_one";
	public static String MODEL_ONE = "model_one";
	public static String YEAR_ONE = "year_one";
	public static String LICENSE_ONE = "license_one";
	public static String MAKE_TWO = "make_two";
	public static String MODEL_TWO="model_two";
	public static String YEAR_TWO="year_two";
	public static String LICENSE_TWO="license_two";
	public static String MAKE_THREE="make_three";
	public static String MODEL_THREE="model_three";
	public static String YEAR_THREE="year_three";
	public static String LICENSE_THREE="license_three";
	public static String MAKE_FOUR = "make_four";
	public static String MODEL_FOUR="model_four";
	public static String YEAR_FOUR="year_four";
	public static String LICENSE_FOUR="license_four";
	public static String EVENT_ID = "event_id";
	
	
}
