/*
 * Reuses UserFragment's form, checks and request, overriding only the user type it posts and the
 * step it takes after a successful reply.
 */
package com.veltanor.carshow.Fragment;

import android.content.Intent;

import com.veltanor.carshow.Activity.MainActivity;

/**
 * Sign-up, step 1, for staff (user type "2"): the same form as UserFragment, but staff have no
 * vehicles and go straight to the events.
 */
public class EmployeeFragment extends UserFragment {

    @Override
    protected String getUserType() {
        return "2";
    }

    @Override
    protected void onSignedUp() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the task, so pressing back on the event list
        // cannot return to the sign-up screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
