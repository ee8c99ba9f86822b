/*
 * Fills a detail screen from the string extras of the Intent that started it. The image reference
 * is loaded into the image view through Glide, and the five text extras are copied into their
 * TextViews. The back button only finishes the activity, which returns the user to whatever screen
 * launched it.
 */
package com.veltanor.carshow.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltanor.carshow.R;

/**
 * Shows one event from the extras EventAdapter hands it.
 */
public class EventDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        Intent intent = getIntent();
        // Each extra key read here must match the key the sender puts in the Intent, because
        // getStringExtra returns null for a key that is missing.
        Glide.with(this).load(intent.getStringExtra("image")).into((ImageView) findViewById(R.id.image));
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.event_name)).setText(intent.getStringExtra("eventname"));
        ((TextView) findViewById(R.id.date)).setText(intent.getStringExtra("date"));
        ((TextView) findViewById(R.id.location)).setText(intent.getStringExtra("location"));
        ((TextView) findViewById(R.id.description)).setText(intent.getStringExtra("description"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
