/*
 * Loads the saved profile from SavePref into an edit form and lets the user pick a new photo from
 * the camera or the gallery. A camera pick first checks permissions, and if they are missing the
 * request comes back through onRequestPermissionsResult; either way the pick ends in
 * onActivityResult and setProfileImage. setProfileImage records the file in image_path, which
 * editProfileApi reads when Save is pressed to decide whether to add a photo to the multipart
 * post. On a successful reply the server's values are written back to SavePref and the screen
 * closes.
 */
package com.veltanor.carshow.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.veltanor.carshow.R;
import com.veltanor.carshow.parser.CarShowApis;
import com.veltanor.carshow.util.ConnectivityReceiver;
import com.veltanor.carshow.util.Funtions;
import com.veltanor.carshow.util.GetAsyncPost;
import com.veltanor.carshow.util.Parameters;
import com.veltanor.carshow.util.SavePref;
import com.veltanor.carshow.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a camera
     * capture from a gallery pick.
     */
    private static final int REQUEST_CAMERA = 102;
    private static final int SELECT_FILE = 200;
    Button save;
    EditText first_name,last_name,email,state,city,phone,street,street2,make1,make2,year1,year2,make3,year3,make4,year4,
            model1,model2,model3,model4;
    SavePref savePref;
    String user_id;
    String path;
    Uri selectedImageUri;

    /**
     * Codes passed with the permission requests and matched in onRequestPermissionsResult to
     * resume the camera or gallery flow.
     */
    private static final int PERMISSION_CAMERA = 101;
    private static final int PERMISSION_STORAGE = 100;
    /**
     * Empty means no new photo was chosen on this screen, and editProfileApi then sends no image
     * part.
     */
    String image_path = "";
    ImageView profile_pic;
    private Toolbar toolbar;
    private TextView title;
    private ImageView menu;
    private Context context;
    TextView vehicle_1, vehicle_2,vehicle_3, vehicle_4;
    int REQUEST_CODE = 1;
    int REQUEST_CODE1 = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Kept so the anonymous listeners and the upload callback can show toasts.
        context = this;
        savePref = new SavePref(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        menu = findViewById(R.id.menu);
        title = findViewById(R.id.title);
        first_name = findViewById(R.id.first_name);
        last_name = findViewById(R.id.last_name);
        email = findViewById(R.id.email);
        // The email is shown but cannot be edited; it is still sent in the form and still checked
        // for being empty.
        email.setEnabled(false);
        state = findViewById(R.id.state);
        city = findViewById(R.id.city);
        phone = findViewById(R.id.phone);
        street = findViewById(R.id.street);
        street2 = findViewById(R.id.street2);
        make1 = findViewById(R.id.make1);
        model1 = findViewById(R.id.model1);
        year1 = findViewById(R.id.year1);
        make2 = findViewById(R.id.make2);
        year2 = findViewById(R.id.year2);
        model2 = findViewById(R.id.model2);
        make3 = findViewById(R.id.make3);
        model3 = findViewById(R.id.model3);
        year3 = findViewById(R.id.year3);
        make4 = findViewById(R.id.make4);
        year4 = findViewById(R.id.year4);
        model4 = findViewById(R.id.model4);
        profile_pic = findViewById(R.id.profile_pic);
        save = findViewById(R.id.save);
        vehicle_1 = findViewById(R.id.vehicle_1);
        vehicle_2 = findViewById(R.id.vehicle_2);
        vehicle_3 = findViewById(R.id.vehicle_3);
        vehicle_4 = findViewById(R.id.vehicle_4);
        // Fields are filled from SavePref before the listeners are attached.
        setData();
        setClickListener();
    }
    private void setData()
    {
        // Glide is only called when a stored picture address exists; otherwise the layout's own
        // image stays.
        if(!savePref.getProfile_pic().equals(""))
        Glide.with(this).load(savePref.getProfile_pic()).into(profile_pic);
        first_name.setText(savePref.getFirstName());
        last_name.setText(savePref.getLastName());
        email.setText(savePref.getEmail());
        state.setText(savePref.getState());
        city.setText(savePref.getCity());
        phone.setText(savePref.getPhone());
        street.setText(savePref.getStreet());
        street2.setText(savePref.getStreet2());
        title.setText("Edit Profile");
        // For user type "2" every vehicle field and heading is hidden and not filled from
        // SavePref, but editProfileApi still sends their current text.
        if (savePref.getUserType().equals("2")) {
            make1.setVisibility(View.GONE);
            model1.setVisibility(View.GONE);
            year1.setVisibility(View.GONE);
            make2.setVisibility(View.GONE);
            year2.setVisibility(View.GONE);
            model2.setVisibility(View.GONE);
            vehicle_1.setVisibility(View.GONE);
            vehicle_2.setVisibility(View.GONE);
            make3.setVisibility(View.GONE);
            year3.setVisibility(View.GONE);
            model3.setVisibility(View.GONE);
            make4.setVisibility(View.GONE);
            year4.setVisibility(View.GONE);
            model4.setVisibility(View.GONE);
            vehicle_3.setVisibility(View.GONE);
            vehicle_4.setVisibility(View.GONE);
        } else {
            make1.setText(savePref.getmake());
            model1.setText(savePref.getmodel());
            year1.setText(savePref.getyear());
            make2.setText(savePref.getmake2());
            year2.setText(savePref.getyear2());
            model2.setText(savePref.getmodel2());
            make3.setText(savePref.getmake3());
            year3.setText(savePref.getyear3());
            model3.setText(savePref.getmodel3());
            make4.setText(savePref.getmake4());
            year4.setText(savePref.getyear4());
            model4.setText(savePref.getmodel4());
            vehicle_1.setVisibility(View.VISIBLE);
            vehicle_2.setVisibility(View.VISIBLE);
            vehicle_3.setVisibility(View.VISIBLE);
            vehicle_4.setVisibility(View.VISIBLE);
        }
    }
    private void setClickListener()
    {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only the error toast appears. Otherwise the fields are
                // checked in this order and only the first empty one is reported; street2 and the
                // vehicle fields may be empty.
                if(ConnectivityReceiver.isConnected()) {
                    if (first_name.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter first name");
                    } else if (last_name.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter last name");
                    } else if (email.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter email");
                    }  else if (state.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter state");
                    } else if (city.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter city");
                    } else if (phone.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter phone number");
                    } else if (street.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter street address");
                    } else {
                        editProfileApi();
                    }
                } else
                {
                    Toast.makeText(EditProfileActivity.this, Util.internet_Connection_Error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void selectImage() {
        // The positions 0, 1 and 2 of these items are the values of item tested in the click
        // handler below.
        final CharSequence[] items = {"Camera", "Choose from Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    // The camera path needs both camera and storage read permission; a refusal is
                    // handled under PERMISSION_CAMERA.
                    if (Funtions.hasPermissions(EditProfileActivity.this,new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                        cameraIntent();
                    } else {
                        Funtions.requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CAMERA, EditProfileActivity.this, EditProfileActivity.this);
                    }

                } else if (item == 1) {
                    // The gallery path needs only storage read permission, requested under
                    // PERMISSION_STORAGE.
                    if (Funtions.hasPermissions(EditProfileActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                        galleryIntent();
                    } else {
                        Funtions.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_STORAGE, EditProfileActivity.this, EditProfileActivity.this);
                    }

                } else if (item == 2) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Inserts the bitmap into the system image store under the title "Title", keeps the returned
     * address in path and returns it as a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    private void editProfileApi()
    {
        // Not cancelable, so the form cannot be used again until getValueParse dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("loading...");
        progressDialog.show();
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);

        // The photo part is added only when setProfileImage has recorded a path on this screen.
        if(!image_path.equalsIgnoreCase("")) {


            // The media type comes from the path's ending, so "/x/a.png" gives image/png and
            // "/x/a.jpg" gives image/jpeg. The part's file name always ends in "profile.png" after
            // the current millisecond count, for example "123profile.png".
            MediaType mediaType = image_path.endsWith("png") ?
                    MediaType.parse("image/png") : MediaType.parse("image/jpeg");

            final File file = new File(image_path);


            formBuilder.addFormDataPart(Parameters.USER_IMAGE,System.currentTimeMillis()+"profile.png",
                    RequestBody.create(mediaType, file));
        }
        Log.d("values are ", "===========" + savePref.getUserId() + first_name.getText().toString() + last_name.getText().toString() +make1.getText().toString() +
                make2.getText().toString() +make3.getText().toString() +make4.getText().toString());
        // Every field is sent even when empty, including hidden vehicle fields, so the server
        // receives the full set each time.
        formBuilder.addFormDataPart(Parameters.USER_ID, savePref.getUserId());
        formBuilder.addFormDataPart(Parameters.FIRSTNAME, first_name.getText().toString());
        formBuilder.addFormDataPart(Parameters.LASTNAME,last_name.getText().toString());
        formBuilder.addFormDataPart(Parameters.EMAIL,email.getText().toString());
        formBuilder.addFormDataPart(Parameters.STATE, state.getText().toString());
        formBuilder.addFormDataPart(Parameters.CITY,city.getText().toString());
        formBuilder.addFormDataPart(Parameters.PHONE,phone.getText().toString());
        formBuilder.addFormDataPart(Parameters.STREET,street.getText().toString());
        formBuilder.addFormDataPart(Parameters.STREET2,street2.getText().toString());

        formBuilder.addFormDataPart(Parameters.MAKE_ONE,make1.getText().toString());
        formBuilder.addFormDataPart(Parameters.YEAR_ONE,year1.getText().toString());
        formBuilder.addFormDataPart(Parameters.MODEL_ONE,model1.getText().toString());

        formBuilder.addFormDataPart(Parameters.MAKE_TWO,make2.getText().toString());
        formBuilder.addFormDataPart(Parameters.YEAR_TWO,year2.getText().toString());
        formBuilder.addFormDataPart(Parameters.MODEL_TWO,model2.getText().toString());

        formBuilder.addFormDataPart(Parameters.MAKE_THREE,make3.getText().toString());
        formBuilder.addFormDataPart(Parameters.YEAR_THREE,year3.getText().toString());
        formBuilder.addFormDataPart(Parameters.MODEL_THREE,model3.getText().toString());

        formBuilder.addFormDataPart(Parameters.MAKE_FOUR,make4.getText().toString());
        formBuilder.addFormDataPart(Parameters.YEAR_FOUR,year4.getText().toString());
        formBuilder.addFormDataPart(Parameters.MODEL_FOUR,model4.getText().toString());

        RequestBody requestBody = formBuilder.build();
        // GetAsyncPost posts requestBody to the edit-profile address and hands the OkHttp Response
        // to getValueParse.
        GetAsyncPost mAsync = new GetAsyncPost(this, CarShowApis.EDIT_PROFILE_URL, requestBody) {
            @Override
            public void getValueParse(Response result) {
                progressDialog.dismiss();
                String response = "";
                try {
                    // The body can be read only once. If reading fails, response stays "" and the
                    // JSON parse below fails, leaving jsonObject empty.
                    response = result.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Starts empty so that a body that cannot be parsed leaves an empty object. The
                // getString calls in either branch then throw, which is caught, so nothing is
                // saved and no toast appears.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject(response);
                    Log.e("response", " : " +response);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // isSuccessful is true for HTTP 2xx. Keys are read one at a time, so a missing key
                // stops the rest: the values already stored stay saved and finish is skipped. The
                // server's "street1" key feeds setStreet.
                if(result.isSuccessful()){
                    try {
                        savePref.setFirstName(jsonObject.getString("first_name"));
                        savePref.setLastName(jsonObject.getString("last_name"));
                        savePref.setProfile_pic(jsonObject.getString("profile_pic"));
                        savePref.setEmail(jsonObject.getString("email"));
                        savePref.setState(jsonObject.getString("state"));
                        savePref.setCity(jsonObject.getString("city"));
                        savePref.setPhone(jsonObject.getString("phone"));
                        savePref.setStreet(jsonObject.getString("street1"));
                        savePref.setStreet2(jsonObject.getString("street2"));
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
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // On a non-2xx reply the server's "message" text is shown; without that key
                    // nothing is shown.
                    try {
                        Util.showToast(context, jsonObject.getString("message"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void retry() {

            }
        };
        // Starts the request; everything after the reply happens in getValueParse.
        mAsync.execute();
    }

    private void cameraIntent()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to a fixed image.jpg at the external storage root, and
        // onCaptureImageResult reads the same path back, so the two paths must match.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()+ File.separator +"image.jpg")));
        startActivityForResult(intent, REQUEST_CAMERA);
    }
    private void galleryIntent()
    {
        // The gallery returns the chosen image's content Uri in the result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,SELECT_FILE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CAMERA:
                // grantResults follows the order of the requested array, which is camera then
                // storage read. If permission is refused nothing happens and the user must choose
                // again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    cameraIntent();
                }
                break;

            case PERMISSION_STORAGE:
                // Only the storage read permission was requested, so the first result decides.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    galleryIntent();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        savePref = new SavePref(this);
        // A cancelled camera or gallery returns another result code and is ignored, so image_path
        // keeps its earlier value.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                Uri selectedImageUri = data.getData();

                setProfileImage(selectedImageUri);
                // The stored picture becomes the local Uri until a successful save replaces it
                // with the server's "profile_pic".
                savePref.setProfile_pic(selectedImageUri.toString());
            }
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * The returned Intent is not read; the photo is taken from the fixed file that cameraIntent
     * asked the camera to write.
     */
    private void onCaptureImageResult(Intent data) {

        File f = new File(Environment.getExternalStorageDirectory()+ File.separator +"image.jpg");
        Uri selectedImageUri = Uri.fromFile(f);

        savePref.setProfile_pic(selectedImageUri.toString());
        setProfileImage(selectedImageUri);
    }

    private void setProfileImage(Uri resultUri)
    {
        // This path is what editProfileApi uploads and what decides the png or jpeg media type.
        image_path = Funtions.getPath(EditProfileActivity.this, resultUri);
        Bitmap bitmap = null;
        try {
            // If reading the image throws IOException, bitmap stays null and setImageBitmap(null)
            // clears the view while image_path is already set.
            bitmap = Funtions.getCircularBitmap(MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), resultUri));
        } catch (IOException e) {
            e.printStackTrace();
        }
        profile_pic.setImageBitmap(bitmap);
    }



}
