/*
 * Launcher screen that first asks SavePref for a stored user id and hands off to sign-up when
 * there is none. Otherwise it sets up the toolbar, a profile button and a RecyclerView, then
 * fetches the events. eventsApi sends a GET through GetAsyncGet, parses the JSON array into
 * EventModel objects in eventList, and only then creates the EventAdapter. The search box's
 * watcher passes every edit to that adapter's filter, and does nothing while the adapter is still
 * null, so anything typed before the reply arrives is not applied.
 */
package com.veltanor.carshow.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanor.carshow.Adapter.EventAdapter;
import com.veltanor.carshow.Model.EventModel;
import com.veltanor.carshow.R;
import com.veltanor.carshow.parser.CarShowApis;
import com.veltanor.carshow.util.GetAsyncGet;
import com.veltanor.carshow.util.SavePref;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: the list of events, with a search box that narrows it by name. A user who has not
 * signed up (no stored user id) is sent to SignupActivity instead.
 */
public class MainActivity extends AppCompatActivity {

    private SavePref savePref;
    private Toolbar toolbar;
    private TextView title;
    private ImageView menu;
    private EditText search_event;
    private RecyclerView recyclerView;
    private EventAdapter eventAdapter;
    /**
     * Rows are only ever appended, never cleared; eventsApi runs once per onCreate, and each new
     * activity instance starts with an empty list.
     */
    private ArrayList<EventModel> eventList = new ArrayList<EventModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savePref = new SavePref(this);
        // The id is written by the sign-up fragments only after the server accepts the form, so
        // until then every launch goes to SignupActivity.
        if (savePref.getUserId().equals("")) {
            startActivity(new Intent(MainActivity.this, SignupActivity.class));
            // finish plus return keeps this screen out of the back stack and skips setContentView,
            // so none of the views below are looked up for a user who has not signed up.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar's own title is turned off, and the text comes from the layout's title
        // view, which is set just below.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title = findViewById(R.id.title);
        title.setText("Events");
        menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new profile editor on top of this screen, which stays
                // underneath it.
                startActivity(new Intent(MainActivity.this, EditProfileActivity.class));
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        search_event = findViewById(R.id.search_event);
        search_event.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The list is filtered once it has arrived.
                if (eventAdapter != null) {
                    eventAdapter.filter(s.toString());
                }
            }
        });
        eventsApi();
    }

    private void eventsApi() {
        // The dialog is dismissed at the start of getValueParse, before the empty check and the
        // parsing, so any reply that is delivered clears it, even a malformed one.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        GetAsyncGet mAsync = new GetAsyncGet(this, CarShowApis.EVENTS_URL, null) {
            @Override
            public void getValueParse(String result) {
                progressDialog.dismiss();
                // An empty body is skipped, which leaves the list blank and no adapter set, so the
                // search box has nothing to filter.
                if (result != null && !result.equalsIgnoreCase("")) {
                    try {
                        // The reply must be a top-level JSON array whose elements carry all seven
                        // keys. getString throws on a missing key, and the catch then drops the
                        // rest: events parsed before the error stay in eventList, but no adapter
                        // is ever attached.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            EventModel eventModel = new EventModel();
                            eventModel.setEvent_id(jsonObject.getString("event_id"));
                            eventModel.setEvent_name(jsonObject.getString("event_name"));
                            eventModel.setEvent_title(jsonObject.getString("event_title"));
                            eventModel.setDate(jsonObject.getString("date"));
                            eventModel.setLocation(jsonObject.getString("location"));
                            eventModel.setDescription(jsonObject.getString("description"));
                            eventModel.setEvent_image(jsonObject.getString("event_image"));
                            eventList.add(eventModel);
                        }
                        // The adapter's filter works from a snapshot taken here, so it is made
                        // once the list is full.
                        eventAdapter = new EventAdapter(MainActivity.this, eventList);
                        recyclerView.setAdapter(eventAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void retry() {

            }
        };
        // execute runs the GET on an AsyncTask background thread; getValueParse then runs back on
        // the main thread, where touching the views is allowed.
        mAsync.execute();
    }
}
