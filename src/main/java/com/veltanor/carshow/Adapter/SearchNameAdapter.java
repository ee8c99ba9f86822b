/*
 * Lists people by name with their profile picture and, for those not yet checked in, a check-in
 * button. Tapping the button sends that person's id and event id to the scan endpoint through
 * GetAsyncGet. A reply without a message key counts as success: the row is marked checked in and
 * the list rebinds, so the button hides. A reply with a message key is shown as a toast and leaves
 * the row unchanged.
 */
package com.veltanor.carshow.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.veltanor.carshow.Model.SearchNameModel;
import com.veltanor.carshow.R;
import com.veltanor.carshow.parser.CarShowApis;
import com.veltanor.carshow.util.GetAsyncGet;
import com.veltanor.carshow.util.Parameters;

import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchNameAdapter extends RecyclerView.Adapter<SearchNameAdapter.MyViewHolder> {

    /**
     * Held by reference; a check-in result writes into its items directly.
     */
    private ArrayList<SearchNameModel> searchNameList;
    private Context context;

    public SearchNameAdapter(Context context,ArrayList<SearchNameModel> searchNameList) {

        this.searchNameList = searchNameList;
        this.context = context;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView profile_pic;
        public TextView name,checkin;




        public MyViewHolder(View view) {
            super(view);

            profile_pic = view.findViewById(R.id.profile_pic);
            name = view.findViewById(R.id.name);
            checkin = view.findViewById(R.id.checkin);
        }
    }


    @Override
    public SearchNameAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_name_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SearchNameAdapter.MyViewHolder holder, final int position) {

        SearchNameModel searchNameModel = searchNameList.get(position);

        holder.name.setText(searchNameModel.getName());


        // An empty picture URL skips the Glide load and leaves the ImageView as it is.
        if(!searchNameList.get(position).getProfile_pic().isEmpty()){

            Glide.with(context)
                    .load(searchNameModel.getProfile_pic())
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .into(holder.profile_pic);
        }


        // A checkin value of "0" makes the button visible; any other value hides it.
        if(searchNameList.get(position).getCheckin().equals("0")){
            holder.checkin.setVisibility(View.VISIBLE);
        }
        else{
            holder.checkin.setVisibility(View.GONE);
        }


        holder.checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time to pick the id, the event id and the row
                // to update.
                qrCodeScanApi(searchNameList.get(position).getId(),searchNameList.get(position).getEvent_id(),position);
            }
        });
    }



    @Override
    public int getItemCount() {
        return searchNameList.size();
    }



    private void qrCodeScanApi(String id, String event_id,final int position) {

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add(Parameters.QRCODE, id);
        formBuilder.add(Parameters.EVENT_ID, event_id);


        RequestBody formBody = formBuilder.build();
        String url="";
        try {
            // Only the id is URL-encoded; event_id is appended as given. If encoding throws, url
            // stays empty.
            url = CarShowApis.SCAN_URL + "?qr_id=" + URLEncoder.encode(id, "UTF-8")+"&event_id="+event_id ;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.e("urlll",url);
        // The form body is passed alongside a query-string URL that carries the same two values.
        GetAsyncGet mAsync = new GetAsyncGet(context, url, formBody) {
            @Override
            public void getValueParse(String result) {

                // A null or empty reply ends silently, with no toast and no change to the row.
                if (result == null || result.equalsIgnoreCase("")) {
                    return;
                } else {
                    Log.d("resultttt", "=========" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.has("message")) {
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(context, "User added to event Successfully!!", Toast.LENGTH_SHORT).show();
                            // The model is updated before notifyDataSetChanged, so the rebind sees
                            // "1" and hides the button.
                            searchNameList.get(position).setCheckin("1");
                            notifyDataSetChanged();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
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
