/*
 * Stores and reads the signed-in user's profile in the app's default SharedPreferences as plain
 * strings: identity, address, device token, a path, a QR code string and up to four vehicles. Each
 * setter writes one fixed key and commits right away. Each getter returns "" when that key is
 * absent. clearPreferences wipes the whole default file. Two instances built from any Context see
 * the same stored data, because the default preferences file is shared per app.
 */
package com.veltanor.carshow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SavePref {

    public static final String TAG = "SavePref";
    SharedPreferences preferences;
    /**
     * One editor is created per instance and reused by every setter; since each setter commits
     * right after its put, no edit is left pending between calls.
     */
    SharedPreferences.Editor editor;
    Context context;

    /**
     * Both the preferences handle and the editor are obtained here, so every method depends on
     * this constructor having run with a usable Context.
     */
    public SavePref(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();

    }

    // For email id

    public void setEmail(String email) {
        // Passing null to putString removes the key, after which getEmail returns "" again; the
        // same holds for every setter below.
        editor.putString("email", email);
        // commit writes to storage synchronously before returning and reports success as a
        // boolean, which is not checked here; calling it on the main thread blocks until the write
        // ends.
        editor.commit();
    }

    public String getEmail() {
        // The "" default means a caller cannot tell an empty saved value from a value never saved.
        String email = preferences.getString("email", "");
        return email;
    }

    // for user id
    public void setUserId(String user_id) {
        editor.putString("user_id", user_id);
        editor.commit();
    }

    public String getUserId() {
        // An empty result here is the only signal the class gives that no user id has been stored.
        String id = preferences.getString("user_id", "");
        return id;
    }

    // for user type
    public void setUserType(String user_type) {
        editor.putString("user_type", user_type);
        editor.commit();
    }

    public String getUserType() {
        String user_type = preferences.getString("user_type", "");
        return user_type;
    }

    // for user profile pic
    public void setProfile_pic(String profile_pic) {
        editor.putString("profile_pic", profile_pic);
        editor.commit();
    }

    public String getProfile_pic() {
        String profile_pic = preferences.getString("profile_pic", "");
        return profile_pic;
    }

    // for user state
    public void setState(String state) {
        editor.putString("state", state);
        editor.commit();
    }

    public String getState() {
        String state = preferences.getString("state", "");
        return state;
    }

    // for user city
    public void setCity(String city) {
        editor.putString("city", city);
        editor.commit();
    }

    public String getCity() {
        String city = preferences.getString("city", "");
        return city;
    }

    // for user phone
    public void setPhone(String Phone) {
        editor.putString("phone", Phone);
        editor.commit();
    }

    public String getPhone() {
        String Phone = preferences.getString("phone", "");
        return Phone;
    }

    // for user street
    public void setStreet(String street) {
        editor.putString("street", street);
        editor.commit();
    }

    public String getStreet() {
        String street = preferences.getString("street", "");
        return street;
    }

    // for user street 2
    public void setStreet2(String street2) {
        editor.putString("street2", street2);
        editor.commit();
    }

    public String getStreet2() {
        String street2 = preferences.getString("street2", "");
        return street2;
    }

    // for device token
    public void setDeviceToken(String deviceToken) {
        // This key is camelCase, unlike the underscore style of keys such as "user_id", so reading
        // it elsewhere needs the exact spelling "deviceToken".
        editor.putString("deviceToken", deviceToken);
        editor.commit();
    }

    public String getDeviceToken() {
        String deviceToken = preferences.getString("deviceToken", "");
        return deviceToken;
    }

    // for first name
    public void setFirstName(String first_name) {
        editor.putString("first_name", first_name);
        editor.commit();
    }

    public String getFirstName() {
        String first_name = preferences.getString("first_name", "");
        return first_name;
    }

    // for last name
    public void setLastName(String last_name) {
        editor.putString("last_name", last_name);
        editor.commit();
    }

    public String getLastName() {
        String last_name = preferences.getString("last_name", "");
        return last_name;
    }

    // for path
    public void setPath(String path) {
        editor.putString("path", path);
        editor.commit();
    }

    public String getPath() {
        String path = preferences.getString("path", "");
        return path;
    }

    // for qr code
    public void setQRCode(String QRCode) {
        // The stored key is lowercase "qrcode", not the method's casing.
        editor.putString("qrcode", QRCode);
        editor.commit();
    }

    public String getQRCode() {
        String QRCode = preferences.getString("qrcode", "");
        return QRCode;
    }
    // for model 2
    public void setmodel2(String model2) {
        // Vehicles 2 to 4 use keys with a numeric suffix, for example "model2", while the first
        // vehicle uses the bare keys "make", "model" and "year".
        editor.putString("model2", model2);
        editor.commit();
    }

    public String getmodel2() {
        String model2 = preferences.getString("model2", "");
        return model2;
    }
    // for make 2
    public void setmake2(String make2) {
        editor.putString("make2", make2);
        editor.commit();
    }

    public String getmake2() {
        String make2 = preferences.getString("make2", "");
        return make2;
    }
    // for year 2
    public void setyear2(String year2) {
        editor.putString("year2", year2);
        editor.commit();
    }
    public String getyear2() {
        String year2 = preferences.getString("year2", "");
        return year2;
    }
    // for model
    public void setmodel(String model) {
        // Bare "model" is the first vehicle's slot; there is no "model1" key.
        editor.putString("model", model);
        editor.commit();
    }
    public String getmodel() {
        String model = preferences.getString("model", "");
        return model;
    }
    // for make
    public void setmake(String make) {
        editor.putString("make", make);
        editor.commit();
    }
    public String getmake() {
        String make = preferences.getString("make", "");
        return make;
    }
    // for year
    public void setyear(String year) {
        editor.putString("year", year);
        editor.commit();
    }
    public String getyear() {
        String year = preferences.getString("year", "");
        return year;
    }
    // for model 3
    public void setmodel3(String model3) {
        editor.putString("model3", model3);
        editor.commit();
    }

    public String getmodel3() {
        String model3 = preferences.getString("model3", "");
        return model3;
    }

    // for make 3
    public void setmake3(String make3) {
        editor.putString("make3", make3);
        editor.commit();
    }

    public String getmake3() {
        String make3 = preferences.getString("make3", "");
        return make3;
    }

    // for year 3
    public void setyear3(String year3) {
        editor.putString("year3", year3);
        editor.commit();
    }

    public String getyear3() {
        String year3 = preferences.getString("year3", "");
        return year3;
    }
// for model 4
    public void setmodel4(String model4) {
        editor.putString("model4", model4);
        editor.commit();
    }

    public String getmodel4() {
        String model4 = preferences.getString("model4", "");
        return model4;
    }

    // for make 4
    public void setmake4(String make4) {
        editor.putString("make4", make4);
        editor.commit();
    }

    public String getmake4() {
        String make4 = preferences.getString("make4", "");
        return make4;
    }

    // for year 4
    public void setyear4(String year4) {
        editor.putString("year4", year4);
        editor.commit();
    }

    public String getyear4() {
        String year4 = preferences.getString("year4", "");
        return year4;
    }

    // for under_org
    public void setUnder_org(String under_org) {
        editor.putString("under_org", under_org);
        editor.commit();
    }

    public String getUnder_org() {
        String under_org = preferences.getString("under_org", "");
        return under_org;
    }
    /**
     * A fresh editor is used here rather than the shared field. clear removes every key in the
     * default preferences file, including any written outside this class, and each getter then
     * returns "" until its setter is called again.
     */
    public void clearPreferences() {
        preferences.edit().clear().commit();
    }
}
