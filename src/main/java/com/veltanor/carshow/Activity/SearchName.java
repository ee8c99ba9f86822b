/*
 * Lists the users whose name matches a search string for one event. onCreate reads the search_data
 * and event_id extras, and searchUserApi builds a GET URL from them and runs it through
 * GetAsyncGet. The JSON array reply is turned into SearchNameModel rows for a SearchNameAdapter.
 * Each row is stamped with this screen's event_id, so every row carries the event it was searched
 * for.
 */
package com.veltanor.carshow.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltanor.carshow.Adapter.SearchNameAdapter;
import com.veltanor.carshow.Model.SearchNameModel;
import com.veltanor.carshow.R;
import com.veltanor.carshow.parser.CarShowApis;
import com.veltanor.carshow.util.GetAsyncGet;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users whose name matches search_data, for the event event_id, each with a check-in button
 * until checked in.
 */
public class SearchName extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ArrayList<SearchNameModel> searchNameList = new ArrayList<SearchNameModel>();
    /**
     * Both fields are read from the starting Intent in onCreate, before searchUserApi runs, which
     * needs them to build the URL.
     */
    String name;
    String event_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_name);
        name = getIntent().getStringExtra("search_data");
        event_id = getIntent().getStringExtra("event_id");
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchUserApi();
    }

    private void searchUserApi() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        String url = "";
        try {
            // The name is percent-encoded as UTF-8 so that spaces and symbols survive in the
            // query. For example, "Ann Lee" becomes "Ann+Lee". event_id is appended as it is.
            url = CarShowApis.SEARCH_USER_URL + "?name=" + URLEncoder.encode(name, "UTF-8") + "&event_id=" + event_id;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        GetAsyncGet mAsync = new GetAsyncGet(this, url, null) {
            @Override
            public void getValueParse(String result) {
                progressDialog.dismiss();
                if (result != null && !result.equalsIgnoreCase("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            SearchNameModel searchNameModel = new SearchNameModel();
                            searchNameModel.setId(jsonObject.getString("id"));
                            // The display name joins the first and last names with one space, so
                            // "Ann" and "Lee" give "Ann Lee".
                            searchNameModel.setName(jsonObject.getString("first_name") + " " + jsonObject.getString("last_name"));
                            searchNameModel.setProfile_pic(jsonObject.getString("profile_pic"));
                            searchNameModel.setCheckin(jsonObject.getString("checkin"));
                            searchNameModel.setEvent_id(event_id);
                            searchNameList.add(searchNameModel);
                        }
                        // The adapter is set once, after the whole array has parsed. A
                        // JSONException on any element skips this line, so the screen then shows
                        // no rows at all, not even those already parsed.
                        recyclerView.setAdapter(new SearchNameAdapter(SearchName.this, searchNameList));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void retry() {

            }
        };
        mAsync.execute();
    }
}
