package com.veltanor.carshow;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.veltanor.carshow.Activity.MainActivity;
import com.veltanor.carshow.Activity.Signup2Activity;
import com.veltanor.carshow.Activity.SignupActivity;
import com.veltanor.carshow.util.SavePref;
import com.veltanor.carshow.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTest {

    private static void fillCar(Signup2Activity activity, String answer) {
        ((TextView) activity.findViewById(R.id.make1)).setText("Ford");
        ((TextView) activity.findViewById(R.id.model1)).setText("Mustang");
        ((TextView) activity.findViewById(R.id.year1)).setText("1967");
        ((TextView) activity.findViewById(R.id.license1)).setText("CS-101");
        ((TextView) activity.findViewById(R.id.answer)).setText(answer);
    }

    private static String sum(Signup2Activity activity) {
        int a = Integer.parseInt(((TextView) activity.findViewById(R.id.number1)).getText().toString());
        int b = Integer.parseInt(((TextView) activity.findViewById(R.id.number2)).getText().toString());
        return String.valueOf(a + b);
    }

    @Test
    public void ownerSignsUpAndAddsACar() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignupActivity signup = follow(main, SignupActivity.class);
        assertTrue(screen(signup).contains("User\nEmployee\n"));
        View form = signupForm(signup, 0);
        fill(form, "Olive", "Owner", "olive@example.com");
        form.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        Signup2Activity cars = follow(signup, Signup2Activity.class);

        fillCar(cars, sum(cars));
        cars.findViewById(R.id.signup).performClick();
        waitFor(() -> shadowOf(cars).peekNextStartedActivity() != null);
        Intent next = shadowOf(cars).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SavePref pref = savePref();
        assertEquals("Ford Mustang 1967 3", pref.getmake() + " " + pref.getmodel() + " " + pref.getyear() + " " + pref.getUserType());
        assertEquals(pref.getUserId(), pref.getQRCode());
        assertEquals("olive@example.com", pref.getEmail());
    }

    @Test
    public void staffSignUpGoesStraightToEvents() throws Exception {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        View form = signupForm(signup, 1);
        fill(form, "Sam", "Staff", "sam@example.com");
        form.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", savePref().getUserType());
        assertTrue(signup.isFinishing());
    }

    @Test
    public void signUpErrors() throws Exception {
        // Step 1: an empty field is named, an email in use gets the server's message.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        View form = signupForm(signup, 0);
        fill(form, "Dora", "", "dora@example.com");
        form.findViewById(R.id.next).performClick();
        waitFor(() -> screen(signup).contains("Please enter last name"));
        fill(form, "Dora", "Dup", "dup@example.com");
        form.findViewById(R.id.next).performClick();
        waitFor(() -> !savePref().getUserId().isEmpty());
        shadowOf(signup).getNextStartedActivity();
        form.findViewById(R.id.next).performClick();
        waitFor(() -> "Email already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(signup).getNextStartedActivity());

        // Step 2: an empty make and a wrong sum each show their snackbar and post nothing; a user
        // the server doesn't know gets its message.
        savePref().setUserId("999");
        Signup2Activity cars = Robolectric.buildActivity(Signup2Activity.class).setup().get();
        Dialog noCall = ShadowDialog.getLatestDialog();
        fillCar(cars, sum(cars) + "1");
        cars.findViewById(R.id.signup).performClick();
        waitFor(() -> screen(cars).contains("Please enter correct answer"));
        ((TextView) cars.findViewById(R.id.make1)).setText("");
        ((TextView) cars.findViewById(R.id.answer)).setText(sum(cars));
        cars.findViewById(R.id.signup).performClick();
        waitFor(() -> screen(cars).contains("Please enter make of your vehicle"));
        assertSame(noCall, ShadowDialog.getLatestDialog());
        ((TextView) cars.findViewById(R.id.make1)).setText("Ford");
        cars.findViewById(R.id.signup).performClick();
        waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", savePref().getmake());
        assertNull(shadowOf(cars).getNextStartedActivity());

        // An error page in place of the server's reply: the screen stays and nothing is stored.
        withErrorPage(() -> {
            cars.findViewById(R.id.signup).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            return null;
        });
        assertEquals("", savePref().getmake());
        assertNull(shadowOf(cars).getNextStartedActivity());

        // No connection: only the toast.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        fillCar(cars, sum(cars));
        cars.findViewById(R.id.signup).performClick();
        assertEquals(Util.internet_Connection_Error, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cars).getNextStartedActivity());
    }
}
