/*
 * Shows a list of events in a RecyclerView and filters it by event name. The constructor keeps the
 * caller's list, which is the one displayed and changed, and copies its items into search_list as
 * the source for filtering. Binding fills each row and sets a click handler. For user type "2" the
 * handler opens a QR code screen with the event id; for any other type it opens the event detail
 * screen with the row's fields.
 */
package com.veltanor.carshow.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veltanor.carshow.Activity.Employee_QRcode_Activity;
import com.veltanor.carshow.Activity.EventDetail;
import com.veltanor.carshow.Model.EventModel;
import com.veltanor.carshow.R;
import com.veltanor.carshow.util.SavePref;

import java.util.ArrayList;
import java.util.Locale;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.MyViewHolder> {

    /**
     * The same object the caller passed in; filter clears and refills it, so the caller sees the
     * filtered contents.
     */
    private ArrayList<EventModel> eventList;
    /**
     * A copy of the items present at construction; filter draws only from these.
     */
    private ArrayList<EventModel> search_list = new ArrayList<EventModel>();
    private Context context;
    SavePref savePref;

    public EventAdapter(Context context, ArrayList<EventModel> eventList) {

        this.eventList = eventList;
        this.context = context;
        search_list.addAll(eventList);
        savePref=new SavePref(context);
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image_view;
        public TextView location_text,event_place,event_date;


        public MyViewHolder(View view) {
            super(view);

            image_view = view.findViewById(R.id.carview);
            location_text = view.findViewById(R.id.location_text);
            event_place = view.findViewById(R.id.event_place);
            event_date = view.findViewById(R.id.event_date);
        }
    }


    @Override
    public EventAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final EventAdapter.MyViewHolder holder, final int position) {

        // DiskCacheStrategy.ALL keeps both the source image and the resized result on disk, so
        // revisiting rows avoids downloading again.
        Glide.with(context)
                .load(eventList.get(position).getEvent_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image_view);

        holder.location_text.setText(eventList.get(position).getLocation());
        holder.event_place.setText(eventList.get(position).getEvent_name());
        holder.event_date.setText(eventList.get(position).getDate());

        // The tag carries the position at bind time and is read back in the user type "2" branch.
        holder.itemView.setTag(position);



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // User type is read at click time, so a value stored later in SavePref applies
                // without rebinding.
                if(savePref.getUserType().equals("2")){

                    int position1 = (int)v.getTag();
                    Intent intent = new Intent(context, Employee_QRcode_Activity.class);
                    intent.putExtra("event_id", eventList.get(position1).getEvent_id());
                    context.startActivity(intent);

                }
                else{
                    // Passes every displayed field plus id, description and title as extras, so
                    // EventDetail gets them from the intent.
                    Intent intent = new Intent(context, EventDetail.class);
                    intent.putExtra("location", eventList.get(position).getLocation());
                    intent.putExtra("eventname", eventList.get(position).getEvent_name());
                    intent.putExtra("date", eventList.get(position).getDate());
                    intent.putExtra("image", eventList.get(position).getEvent_image());
                    intent.putExtra("event_id", eventList.get(position).getEvent_id());
                    intent.putExtra("description", eventList.get(position).getDescription());
                    intent.putExtra("title", eventList.get(position).getEvent_title());
                    context.startActivity(intent);

                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return eventList.size();
    }



    public void filter(String charText) {
        // The query is lowercased with the default locale and each name is lowercased too, so
        // matching ignores case: "Show" matches "Summer Car Show".
        charText = charText.toLowerCase(Locale.getDefault());
        eventList.clear();
        Log.e("charText",charText.toLowerCase()+"///"+charText.length());
        // An empty query restores the full copy.
        if (charText.length() == 0) {
            eventList.addAll(search_list);

        }

        else {
            for (EventModel wp : search_list ) {
                Log.e("nameee_outsidee",wp.getEvent_name().toLowerCase());
                if (wp.getEvent_name().toLowerCase().contains(charText)) {
                    eventList.add(wp);
                }
            }
        }

        // Refreshes the whole list, since filtering can remove items anywhere in it.
        notifyDataSetChanged();
    }


}
