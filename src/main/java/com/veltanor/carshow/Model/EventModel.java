/*
 * Holds one event as MainActivity parses it from the events reply, with every field kept as the
 * server's string. The getters and setters are plain field access with no checks, so a field that
 * is never set stays null.
 */
package com.veltanor.carshow.Model;

/**
 * One event from the events endpoint.
 */
public class EventModel {

    /**
     * Each field is set from the reply key of the same name; date is kept as text and is neither
     * parsed nor checked.
     */
    private String event_id, event_name, event_title, date, location, description, event_image;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEvent_image() {
        return event_image;
    }

    public void setEvent_image(String event_image) {
        this.event_image = event_image;
    }
}
