/*
 * Holds one search-result row: the user's id, display name, picture reference and check-in flag
 * from the search reply. It also holds the event id, which SearchName copies from its own Intent
 * and not from the reply.
 */
package com.veltanor.carshow.Model;

/**
 * One user found by name for an event. checkin is "1" once the user is in that event, else "0".
 */
public class SearchNameModel {

    /**
     * name holds the already joined first and last name, not either part alone.
     */
    private String id, name, profile_pic, checkin, event_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }
}
