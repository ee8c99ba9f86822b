package com.veltanor.carshow;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.veltanor.carshow.Activity.Employee_QRcode_Activity;
import com.veltanor.carshow.Activity.SearchName;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckInTest extends AppTest {

    private static ActivityController<Employee_QRcode_Activity> qrController(String eventId) {
        Intent intent = new Intent().putExtra("event_id", eventId);
        return Robolectric.buildActivity(Employee_QRcode_Activity.class, intent).setup();
    }

    private static Employee_QRcode_Activity qrScreen(String eventId) {
        return qrController(eventId).get();
    }

    /** The camera that the scanner holds, or null. */
    private static Camera camera(Object scanner) throws Exception {
        Field field = BarcodeScannerView.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(scanner);
    }

    private static void scan(Employee_QRcode_Activity activity, String code, String toast) throws Exception {
        ShadowToast.reset();
        activity.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scannedCodeChecksInOnce() throws Exception {
        String code = signUp("Quinn", "Scan", 0).getQRCode();
        ActivityController<Employee_QRcode_Activity> controller = qrController("1");
        Employee_QRcode_Activity activity = controller.get();
        assertTrue(screen(activity).contains("Scan QR code"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The "Scan QR code" button, below the search row.
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(content.getChildAt(0) instanceof ZXingScannerView);
        scan(activity, code, "User added to event Successfully!!");
        scan(activity, code, "User already added to this event");

        // Away from the screen the camera is let go, and taken again on return.
        Camera held = camera(content.getChildAt(0));
        controller.pause();
        assertTrue(shadowOf(held).isReleased());
        controller.resume();
        waitFor(() -> camera(content.getChildAt(0)) != null);
    }

    @Test
    public void nameSearchListsMatchesAndChecksIn() throws Exception {
        String inEvent = signUp("Nell", "Zarkov", 0).getQRCode();
        signUp("Ned", "Zarkov", 1);
        Employee_QRcode_Activity scanner = qrScreen("2");
        scanner.QrScanner(null);
        scan(scanner, inEvent, "User added to event Successfully!!");

        Employee_QRcode_Activity activity = qrScreen("2");
        ((TextView) activity.findViewById(R.id.search_text)).setText("zark");
        activity.findViewById(R.id.search).performClick();
        SearchName search = follow(activity, SearchName.class);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Nell Zarkov\nNed Zarkov\nCheck in\n", screen(search));

        ShadowToast.reset();
        list.getChildAt(1).findViewById(R.id.checkin).performClick();
        waitFor(() -> "User added to event Successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.checkin).getVisibility());
    }

    @Test
    public void checkInErrors() throws Exception {
        Employee_QRcode_Activity activity = qrScreen("1");
        activity.findViewById(R.id.search).performClick();
        waitFor(() -> screen(activity).contains("please fill the name to be searched"));

        activity.QrScanner(null);
        scan(activity, "no-such-code", "Invalid QR code");
    }
}
