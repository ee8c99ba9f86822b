/*
 * Hosts the two sign-up forms in a ViewPager under a two-tab TabLayout: position 0 is the owner
 * form and position 1 is the staff form.
 */
package com.veltanor.carshow.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.veltanor.carshow.Adapter.ViewPagerAdapter;
import com.veltanor.carshow.R;

/**
 * Sign-up, step 1: the tabs "User" (a car owner) and "Employee" (staff), each with its form.
 */
public class SignupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("User"));
        tabLayout.addTab(tabLayout.newTab().setText("Employee"));
        ViewPager viewPager = findViewById(R.id.pager);
        // The page count is taken from the tabs just added, so the adapter is asked for one page
        // per tab.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // The two listeners keep the tabs and the pager in step both ways: a swipe selects the
        // matching tab, and a tap on a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
