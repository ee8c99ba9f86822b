/*
 * Collects details for up to four vehicles plus the answer to a sum challenge, checks them, and
 * posts them as a multipart form to the car update endpoint. onCreate binds the views, draws the
 * two challenge numbers and wires the submit button. Each tap first copies every field with
 * getData, then checks connectivity, then checks the first vehicle's fields and the answer in
 * order. Only when all of these pass does it call signUpApi. On a successful response, the
 * returned profile and vehicle fields are stored through SavePref and the app restarts at
 * MainActivity in a cleared task; otherwise the server's message is shown.
 */
package com.veltanor.carshow.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanor.carshow.R;
import com.veltanor.carshow.parser.CarShowApis;
import com.veltanor.carshow.util.ConnectivityReceiver;
import com.veltanor.carshow.util.GetAsyncPost;
import com.veltanor.carshow.util.Parameters;
import com.veltanor.carshow.util.SavePref;
import com.veltanor.carshow.util.Util;

import java.io.IOException;
import java.util.Random;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Signup2Activity extends AppCompatActivity {


    /**
     * Four vehicle rows, each with make, model, year and license inputs; the number suffix is the
     * row.
     */
    EditText make1,make2,model1,model2,year1,year2,license1,license2;
    EditText make3,make4,model3,model4,year3,year4,license3,license4;
    ImageView back;
    /**
     * Copies of the inputs taken by getData on each submit tap; validation and the form body read
     * these rather than the views.
     */
    String make1_text,make2_text,model1_text,model2_text,year1_text,year2_text,license1_text,license2_text;
    String make3_text,make4_text,model3_text,model4_text,year3_text,year4_text,license3_text,license4_text;
    Button signup;
    /**
     * Read from SavePref once in onCreate and sent as the user id part of the form.
     */
    String user_id;
    EditText answer;
    /**
     * Inclusive bounds for each challenge number, so each number lies in 1..100 and the expected
     * sum in 2..200.
     */
    int min = 1;
    int max = 100;

    private SavePref savePref;
    String answer_text;
    private TextView number1,number2;
    /**
     * The expected answer is their sum; they are kept as ints so the check can build the string to
     * compare against.
     */
    private int number_1_value, number_2_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup2);

        savePref= new SavePref(this);
        user_id=savePref.getUserId();

        make1=findViewById(R.id.make1);
        make2=findViewById(R.id.make2);
        model1=findViewById(R.id.model1);
        model2=findViewById(R.id.model2);

        make3=findViewById(R.id.make3);
        make4=findViewById(R.id.make4);
        model3=findViewById(R.id.model3);
        model4=findViewById(R.id.model4);

        number1=findViewById(R.id.number1);
        number2=findViewById(R.id.number2);

        year1=findViewById(R.id.year1);
        year2=findViewById(R.id.year2);
        license1=findViewById(R.id.license1);
        license2=findViewById(R.id.license2);

        year3=findViewById(R.id.year3);
        year4=findViewById(R.id.year4);
        license3=findViewById(R.id.license3);
        license4=findViewById(R.id.license4);

        answer=findViewById(R.id.answer);

        signup=findViewById(R.id.signup);

        // Must run after number1 and number2 are bound, since it writes the drawn values into
        // them.
        generateRandom();



        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes every *_text field first, so the checks below see what is currently
                // typed.
                getData();

                // Without a connection no validation runs; only the toast appears.
                if (ConnectivityReceiver.isConnected()) {
                    // Checks run in order and stop at the first failure, so one snackbar is shown
                    // per tap. Only the first vehicle row and the answer are required, so rows two
                    // to four may be sent empty.
                    if(make1_text.equals("")){
                        Util.showSnackBar(v,"Please enter make of your vehicle",Signup2Activity.this);
                    } else if(model1_text.equals("")){
                        Util.showSnackBar(v,"Please enter model of your vehicle",Signup2Activity.this);
                    } else if(year1_text.equals("")){
                        Util.showSnackBar(v,"Please enter validate year of your vehicle",Signup2Activity.this);
                    }
                    else if(license1_text.equals("")){
                        Util.showSnackBar(v,"Please enter your license number",Signup2Activity.this);
                    }

                    else if(answer_text.equals("")){
                        Util.showSnackBar(v,"Please enter answer",Signup2Activity.this);
                    }

                    else if(!String.valueOf(number_1_value+number_2_value).equals(answer.getText().toString())){
                        Util.showSnackBar(v,"Please enter correct answer",Signup2Activity.this);
                    }
                    else{
                        signUpApi();
                    }
                }
                else{
                    Toast.makeText(Signup2Activity.this, Util.internet_Connection_Error,Toast.LENGTH_SHORT).show();
                }
            }
        });

        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }



    // Picks two numbers whose sum the user must enter before submitting.
    private void generateRandom() {
        Random r = new Random();

        // With the defaults, nextInt(max - min + 1) yields 0..99, and adding min shifts that to
        // 1..100.
        number_1_value = r.nextInt(max - min + 1) + min;
        number_2_value = r.nextInt(max - min + 1) + min;

        number1.setText(String.valueOf(number_1_value));
        number2.setText(String.valueOf(number_2_value));
    }



    private void getData() {

        make1_text=make1.getText().toString();
        model1_text=model1.getText().toString();
        year1_text=year1.getText().toString();
        license1_text=license1.getText().toString();

        make2_text=make2.getText().toString();
        model2_text=model2.getText().toString();
        year2_text=year2.getText().toString();
        license2_text=license2.getText().toString();

        make3_text=make3.getText().toString();
        model3_text=model3.getText().toString();
        year3_text=year3.getText().toString();
        license3_text=license3.getText().toString();

        make4_text=make4.getText().toString();
        model4_text=model4.getText().toString();
        year4_text=year4.getText().toString();
        license4_text=license4.getText().toString();

        answer_text=answer.getText().toString();
    }


    private void signUpApi() {

        // Shown before the request is built and dismissed first thing in the response callback.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();

        final MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);
        // Every part is added even when its text is empty, so the form carries the user id and all
        // sixteen vehicle fields.
        formBuilder.addFormDataPart(Parameters.USER_ID, user_id);
        formBuilder.addFormDataPart(Parameters.MAKE_ONE, make1_text);
        formBuilder.addFormDataPart(Parameters.MODEL_ONE, model1_text);
        formBuilder.addFormDataPart(Parameters.YEAR_ONE, year1_text);
        formBuilder.addFormDataPart(Parameters.LICENSE_ONE, license1_text);

        formBuilder.addFormDataPart(Parameters.MAKE_TWO, make2_text);
        formBuilder.addFormDataPart(Parameters.MODEL_TWO, model2_text);
        formBuilder.addFormDataPart(Parameters.YEAR_TWO, year2_text);
        formBuilder.addFormDataPart(Parameters.LICENSE_TWO, license2_text);

        formBuilder.addFormDataPart(Parameters.MAKE_THREE, make3_text);
        formBuilder.addFormDataPart(Parameters.MODEL_THREE, model3_text);
        formBuilder.addFormDataPart(Parameters.YEAR_THREE, year3_text);
        formBuilder.addFormDataPart(Parameters.LICENSE_THREE, license3_text);

        formBuilder.addFormDataPart(Parameters.MAKE_FOUR, make4_text);
        formBuilder.addFormDataPart(Parameters.MODEL_FOUR, model4_text);
        formBuilder.addFormDataPart(Parameters.YEAR_FOUR, year4_text);
        formBuilder.addFormDataPart(Parameters.LICENSE_FOUR, license4_text);

        final RequestBody requestBody = formBuilder.build();

        // The anonymous subclass supplies getValueParse, which receives the OkHttp Response for
        // the post to UPDATECAR_URL.
        GetAsyncPost mAsync = new GetAsyncPost(Signup2Activity.this, CarShowApis.UPDATECAR_URL, requestBody) {
            @Override
            public void getValueParse(Response result) {

                progressDialog.dismiss();
                String response="";
                try {
                    // An OkHttp body can be read only once. If reading fails, response stays empty
                    // and the JSON parse below fails too.
                    response = result.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Stays empty when the body is not a JSON object, so each getString below throws.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Branches on the HTTP status, not on the JSON content, so a successful status
                // with an empty or partial object still takes the save path.
                if (result.isSuccessful()) {

                    // All saves share one try, so the first missing key throws and skips the
                    // remaining saves, the toast and the navigation. Values already written stay
                    // stored.
                    try {
                        // The stored user id is replaced by the id in the response.
                        savePref.setUserId(jsonObject.getString("id"));
                        savePref.setFirstName(jsonObject.getString("first_name"));
                        savePref.setLastName(jsonObject.getString("last_name"));
                        savePref.setEmail(jsonObject.getString("email"));
                        savePref.setState(jsonObject.getString("state"));
                        savePref.setCity(jsonObject.getString("city"));
                        savePref.setPhone(jsonObject.getString("phone"));
                        savePref.setStreet(jsonObject.getString("street1"));
                        savePref.setStreet2(jsonObject.getString("street2"));
                        savePref.setProfile_pic(jsonObject.getString("profile_pic"));


                        savePref.setQRCode(jsonObject.getString("Qr_code"));
                        savePref.setyear(jsonObject.getString("year_one"));
                        savePref.setmake(jsonObject.getString("make_one"));
                        savePref.setmodel(jsonObject.getString("model_one"));

                        savePref.setyear2(jsonObject.getString("year_two"));
                        savePref.setmake2(jsonObject.getString("make_two"));
                        savePref.setmodel2(jsonObject.getString("model_two"));

                        savePref.setyear3(jsonObject.getString("year_three"));
                        savePref.setmake3(jsonObject.getString("make_three"));
                        savePref.setmodel3(jsonObject.getString("model_three"));


                        savePref.setyear4(jsonObject.getString("year_four"));
                        savePref.setmake4(jsonObject.getString("make_four"));
                        savePref.setmodel4(jsonObject.getString("model_four"));

                        savePref.setUserType("3");

                        Util.showToast(Signup2Activity.this, "Car details uploaded successfully");


                        Intent intent = new Intent(Signup2Activity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes this activity and everything under it,
                        // so Back from MainActivity does not return to the signup screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Error responses are read for a message field; without one the JSONException
                    // is only logged and no feedback is shown.
                    try {

                        Util.showToast(Signup2Activity.this, jsonObject.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void retry() {

            }
        };
        // Starts the request; the callback runs later, so nothing after this call can rely on the
        // result.
        mAsync.execute();
    }
}
