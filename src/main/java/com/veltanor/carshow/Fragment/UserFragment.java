/*
 * First sign-up form. The Next button reads the three fields, checks connectivity and that no
 * field is empty, then posts them with getUserType as a multipart form to the sign-up URL. On a
 * successful HTTP status, the account fields of the JSON reply are written to SavePref and
 * onSignedUp picks the next screen. On any other status, the reply's message is shown as a toast.
 * Subclasses change only getUserType and onSignedUp, so the form, the checks and the parsing are
 * shared.
 */
package com.veltanor.carshow.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.veltanor.carshow.Activity.Signup2Activity;
import com.veltanor.carshow.R;
import com.veltanor.carshow.parser.CarShowApis;
import com.veltanor.carshow.util.ConnectivityReceiver;
import com.veltanor.carshow.util.GetAsyncPost;
import com.veltanor.carshow.util.Parameters;
import com.veltanor.carshow.util.SavePref;
import com.veltanor.carshow.util.Util;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up, step 1, for a car owner (user type "3"): names and email are posted, the new account
 * is stored in SavePref and the vehicles step follows.
 */
public class UserFragment extends Fragment {

    EditText first_name, last_name, email;
    /**
     * Copied from the EditTexts on every tap, before validation, and read by signUpApi when it
     * builds the form.
     */
    String first_name_text, last_name_text, email_text;
    Button next;
    SavePref savePref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        savePref = new SavePref(getActivity());
        first_name = view.findViewById(R.id.first_name);
        last_name = view.findViewById(R.id.last_name);
        email = view.findViewById(R.id.email);
        next = view.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first_name_text = first_name.getText().toString();
                last_name_text = last_name.getText().toString();
                email_text = email.getText().toString();
                // Connectivity is checked before the fields, so with no network the user sees the
                // toast even when fields are empty. The field checks then run in form order and
                // stop at the first empty field.
                if (ConnectivityReceiver.isConnected()) {
                    // Only the empty string is rejected; a field holding just spaces passes and is
                    // posted as it is.
                    if (first_name_text.equals("")) {
                        Util.showSnackBar(v, "Please enter first name", getActivity());
                    } else if (last_name_text.equals("")) {
                        Util.showSnackBar(v, "Please enter last name", getActivity());
                    } else if (email_text.equals("")) {
                        Util.showSnackBar(v, "Please enter email", getActivity());
                    } else {
                        signUpApi();
                    }
                } else {
                    Toast.makeText(getActivity(), Util.internet_Connection_Error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * The user type posted with the form: "3" is a car owner.
     */
    protected String getUserType() {
        return "3";
    }

    /**
     * Where a signed-up car owner goes next: the vehicles step.
     */
    protected void onSignedUp() {
        // No finish here, so the sign-up screen stays in the back stack beneath the vehicles step.
        startActivity(new Intent(getActivity(), Signup2Activity.class));
    }

    private void signUpApi() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);
        formBuilder.addFormDataPart(Parameters.FIRSTNAME, first_name_text);
        formBuilder.addFormDataPart(Parameters.LASTNAME, last_name_text);
        formBuilder.addFormDataPart(Parameters.EMAIL, email_text);
        // The type comes from the overridable getUserType, which is how EmployeeFragment sends "2"
        // through this same form.
        formBuilder.addFormDataPart(Parameters.User_Type, getUserType());
        RequestBody requestBody = formBuilder.build();

        GetAsyncPost mAsync = new GetAsyncPost(getActivity(), CarShowApis.SIGNUP_URL, requestBody) {
            @Override
            public void getValueParse(Response result) {
                progressDialog.dismiss();
                String response = "";
                try {
                    response = result.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // The body is parsed before the status is checked, so success replies and
                    // error replies alike must be JSON objects. A non-JSON body, such as an HTML
                    // error page, throws here and is only logged: nothing is stored and no message
                    // is shown.
                    JSONObject jsonObject = new JSONObject(response);
                    // isSuccessful is true for HTTP statuses 200 through 299.
                    if (result.isSuccessful()) {
                        // The user id is stored first, and it is what MainActivity checks to skip
                        // sign-up. If a later key is missing, getString throws after the earlier
                        // fields are already saved, and onSignedUp is not reached.
                        savePref.setUserId(jsonObject.getString("id"));
                        savePref.setFirstName(jsonObject.getString("first_name"));
                        savePref.setLastName(jsonObject.getString("last_name"));
                        savePref.setEmail(jsonObject.getString("email"));
                        savePref.setQRCode(jsonObject.getString("Qr_code"));
                        savePref.setUserType(jsonObject.getString("user_type"));
                        // Called only after SavePref holds the new account, so the next screen can
                        // read it.
                        onSignedUp();
                    } else {
                        Util.showToast(getActivity(), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void retry() {

            }
        };
        mAsync.execute();
    }
}
