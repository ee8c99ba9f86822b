package com.veltanor.carshow;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veltanor.carshow.Activity.EditProfileActivity;
import com.veltanor.carshow.Activity.Employee_QRcode_Activity;
import com.veltanor.carshow.Activity.EventDetail;
import com.veltanor.carshow.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventsTest extends AppTest {

    private static RecyclerView eventsOf(MainActivity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void ownerOpensAnEventAndTheProfile() throws Exception {
        signUp("Evan", "Owner", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = eventsOf(main);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(screen(main).contains("Events\nSearch events\nSpring Classic Meet\nRiverside Park, Springfield\n2027-04-18\n"));

        list.getChildAt(1).performClick();
        EventDetail detail = follow(main, EventDetail.class);
        assertEquals("American Muscle\nSummer Muscle Nights\n2027-06-12\nMain Street, Shelbyville\nV8s after dark, burnout pad closed.\n",
                screen(detail));
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());

        main.findViewById(R.id.menu).performClick();
        follow(main, EditProfileActivity.class);
    }

    @Test
    public void staffTapOpensTheQrScreen() throws Exception {
        signUp("Stella", "Staff", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        eventsOf(main).getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Employee_QRcode_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("event_id"));
    }

    @Test
    public void searchNarrowsByNameAndClearingRestores() throws Exception {
        signUp("Fay", "Filter", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = eventsOf(main);
        TextView search = main.findViewById(R.id.search_event);
        search.setText("MUSCLE");
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("show");
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("no such event");
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("");
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
