package com.veltanor.carshow;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanor.carshow.Activity.EditProfileActivity;
import com.veltanor.carshow.util.SavePref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileTest extends AppTest {

    private static final String PICTURE = "stubs/event.png";

    /**
     * The device's media scanner, which Android asks for a Uri of the file that the camera is to
     * write: it hands back the file's own Uri.
     */
    public static class MediaScanner extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void fillAddress(EditProfileActivity activity) {
        ((TextView) activity.findViewById(R.id.state)).setText("Oregon");
        ((TextView) activity.findViewById(R.id.city)).setText("Salem");
        ((TextView) activity.findViewById(R.id.phone)).setText("5551234");
        ((TextView) activity.findViewById(R.id.street)).setText("1 Main St");
    }

    /** Picks item (0 camera, 1 gallery) in the photo dialog; the picker's request, if any. */
    private static ShadowActivity.IntentForResult pick(EditProfileActivity activity, int item) {
        activity.findViewById(R.id.profile_pic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void saveAndWait(EditProfileActivity activity) throws Exception {
        activity.findViewById(R.id.save).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void savedChangesComeBackIntoThePrefs() throws Exception {
        signUp("Edna", "Edit", 0);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        assertTrue(screen(activity).startsWith("Edit Profile\nEdna\nEdit\n"));
        fillAddress(activity);
        ((TextView) activity.findViewById(R.id.first_name)).setText("Edwina");
        ((TextView) activity.findViewById(R.id.make2)).setText("Volvo");
        saveAndWait(activity);
        SavePref pref = savePref();
        assertEquals("Edwina Salem 1 Main St Volvo", pref.getFirstName() + " " + pref.getCity() + " " + pref.getStreet() + " " + pref.getmake2());
    }

    @Test
    public void photoFromCameraOrGalleryIsUploaded() throws Exception {
        signUp("Pia", "Photo", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        String uploads = "http://127.0.0.1:" + server.port() + "/uploads/";

        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ShadowActivity.IntentForResult camera = pick(activity, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(Paths.get(PICTURE), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(((ImageView) activity.findViewById(R.id.profile_pic)).getDrawable() instanceof BitmapDrawable);
        fillAddress(activity);
        saveAndWait(activity);
        String fromCamera = savePref().getProfile_pic();
        assertTrue(fromCamera.startsWith(uploads));

        activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ShadowActivity.IntentForResult gallery = pick(activity, 1);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(PICTURE);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        saveAndWait(activity);
        assertTrue(savePref().getProfile_pic().startsWith(uploads));
        assertFalse(savePref().getProfile_pic().equals(fromCamera));
    }

    @Test
    public void editProfileErrors() throws Exception {
        signUp("Stan", "Staff", 1);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Staff have no vehicles.
        for (int id : new int[]{R.id.vehicle_1, R.id.make1, R.id.model4, R.id.year4}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // An empty first name is named and nothing is posted.
        ((TextView) activity.findViewById(R.id.first_name)).setText("");
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.save).performClick();
        assertEquals("Please enter first name", ShadowToast.getTextOfLatestToast());
        assertSame(lastDialog, ShadowDialog.getLatestDialog());

        // A refused permission opens no picker.
        pick(activity, 0);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A user the server doesn't know gets its message and the screen stays.
        savePref().setUserId("999");
        ((TextView) activity.findViewById(R.id.first_name)).setText("Stan");
        fillAddress(activity);
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // So does an error page in place of the server's reply.
        ((TextView) activity.findViewById(R.id.first_name)).setText("Stanley");
        withErrorPage(() -> {
            activity.findViewById(R.id.save).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            return null;
        });
        assertFalse(activity.isFinishing());
        assertEquals("Stan", savePref().getFirstName());
    }
}
