/*
 * Runs an event's check-in screen, with the event id taken from the "event_id" extra. A typed name
 * is passed on to SearchName. QrScanner swaps the layout for a camera scanner, and each decoded
 * code goes to qrCodeScanApi with the event id; the reply is shown as a toast and the preview is
 * resumed for the next code. onPause and onResume release and retake the camera only once the
 * scanner exists. searchUserApi fetches matching users by name and opens a SearchName screen per
 * match.
 */
package com.veltanor.carshow.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.veltanor.carshow.R;
import com.veltanor.carshow.parser.CarShowApis;
import com.veltanor.carshow.util.GetAsyncGet;
import com.veltanor.carshow.util.Parameters;
import com.veltanor.carshow.util.SavePref;
import com.veltanor.carshow.util.Util;

import java.net.URLEncoder;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Employee_QRcode_Activity extends AppCompatActivity implements View.OnClickListener,ZXingScannerView.ResultHandler {

    String user_id;
    EditText search_text;
    SavePref savePref;
    ImageView search;
    String name;
    String qrCode;
    private Context context;
    /**
     * Replaced in onCreate by the "event_id" extra, which is null when the starting Intent lacks
     * it.
     */
    String event_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_qrcode);
        event_id = getIntent().getStringExtra("event_id");
        initialize();

    }
    private ZXingScannerView mScannerView;


    /**
     * Has the View-argument form used by layout onClick bindings. It replaces the whole content
     * view, so the search field and button are no longer shown, and it sets the result handler
     * before starting the camera so decoded codes reach handleResult.
     */
    public void QrScanner(View view)
    {
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera let go in onPause is taken again once the scanner has been started.
        if (mScannerView != null) {
            mScannerView.startCamera();
        }
    }

    /**
     * Stops the camera while the screen is in the background; onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
    }

    private void initialize()
    {
        context = this;
        savePref = new SavePref(context);
        search_text = findViewById(R.id.search_text);
        search=findViewById(R.id.search);
        search.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.search:
                name = search_text.getText().toString();
                // Only a fully empty field is refused; a name of spaces is passed on.
                if (name.equals("")) {
                    Util.showSnackBar(v, "please fill the name to be searched",context);
                } else {
                    Intent intent = new Intent(Employee_QRcode_Activity.this,SearchName.class);
                    intent.putExtra("search_data",search_text.getText().toString());
                    intent.putExtra("event_id",event_id);
                    startActivity(intent);
                }
            break;
        }
    }

    /**
     * After delivering a result the scanner preview stays paused; getValueParse or retry resumes
     * it once the server has answered.
     */
    @Override
    public void handleResult(Result rawResult) {
        Log.d("handler", "======" + rawResult.getText());
        Log.d("handler", "======" + rawResult.getBarcodeFormat().toString());
        qrCode = rawResult.getText();
        qrCodeScanApi(qrCode);
    }


    /**
     * The code is sent both as form fields and in the query string. Only qr_id is URL-encoded, so
     * "a b" becomes qr_id=a+b while event_id is appended as is. If encoding throws, url stays ""
     * and is still used.
     */
    private void qrCodeScanApi(String qrcode_result) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add(Parameters.QRCODE,qrCode);

        formBuilder.add(Parameters.EVENT_ID, event_id);

        RequestBody formBody = formBuilder.build();
        String url = "";
        try {
            url = CarShowApis.SCAN_URL+"?qr_id=" + URLEncoder.encode(qrCode, "UTF-8")+"&event_id="+event_id;
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        Log.e("urlll",url);
        GetAsyncGet mAsync = new GetAsyncGet(this,url, formBody) {
            @Override
            public void getValueParse(String result) {
                progressDialog.dismiss();
                // An empty or null reply shows nothing, but the preview is still resumed below.
                if (result != null && !result.equalsIgnoreCase("")) {
                    Log.d("resultttt", "=========" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A reply with a "message" key is shown as the outcome. Any other reply
                        // counts as success, and its toast is shown before the name and picture
                        // are read, so a missing key only logs an exception.
                        if(jsonObject.has("message"))
                        {
                            Toast.makeText(Employee_QRcode_Activity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                        else
                        {
                            Toast.makeText(Employee_QRcode_Activity.this, "User added to event Successfully!!", Toast.LENGTH_SHORT).show();
                            String first_name = jsonObject.getString("first_name");
                            String profile_pic = jsonObject.getString("profile_pic");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                // Keep scanning for the next code, whatever the reply
                mScannerView.resumeCameraPreview(Employee_QRcode_Activity.this);

            }

            @Override
            public void retry() {
                mScannerView.resumeCameraPreview(Employee_QRcode_Activity.this);
            }
        };
        mAsync.execute();
    }

    /**
     * Sends the name in the query string and in the form fields. For each object in the returned
     * array it opens a SearchName screen with that entry's first name and picture, so three
     * matches open three screens.
     */
    private void searchUserApi() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add(Parameters.NAME,name);

        formBuilder.add(Parameters.EVENT_ID, event_id);

        RequestBody formBody = formBuilder.build();
        GetAsyncGet mAsync = new GetAsyncGet(this,CarShowApis.SEARCH_USER_URL+"?name="+name, formBody) {
            @Override
            public void getValueParse(String result) {
                progressDialog.dismiss();
                if (result != null && !result.equalsIgnoreCase("")) {
                    Log.d("resultttt", "=========" + result);
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i=0; i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String name = jsonObject.getString("first_name");
                            String profile_pic = jsonObject.getString("profile_pic");
                            Log.d("names are", "=====" + name);

                            Intent intent = new Intent(Employee_QRcode_Activity.this,SearchName.class);
                            intent.putExtra("name",name);
                            intent.putExtra("image_path",profile_pic);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }catch (Exception ex)
                    {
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
