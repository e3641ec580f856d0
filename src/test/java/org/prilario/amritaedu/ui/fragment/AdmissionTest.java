/*
 * The test opens the Admission screen through its drawer row and sends the form twice with
 * different values. It expects two FirebaseDatabase log lines with distinct push keys, and each
 * line must carry the fields sent in that round. send fills every field and picks the same index
 * in all three spinners.
 */
package org.prilario.amritaedu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilario.amritaedu.AppHost;
import org.prilario.amritaedu.R;
import org.prilario.amritaedu.ui.activity.HomeActivity;
import org.prilario.amritaedu.ui.drawer.DrawerMenu;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdmissionTest {

    /**
     * With choice 1 the mobile number becomes "987651", and index 1 is picked in the course,
     * program and campus spinners.
     */
    private static void send(View form, String name, int choice) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_mail)).setText(name + "@mail.example");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("98765" + choice);
        ((EditText) form.findViewById(R.id.et_query)).setText("Fees for " + name);
        // The assertions tie index 1 to Medicine, Postgraduate and South Campus, and index 2 to
        // Management, Doctoral and City Campus.
        for (int id : new int[]{R.id.sp_course, R.id.sp_program, R.id.sp_campus})
            ((Spinner) form.findViewById(id)).setSelection(choice);
        form.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void eachEnquiryIsPushedUnderItsOwnKey() throws Exception {
        AppHost.start(AppHost.TEST_SITE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // The row is found by ADMISSION's ordinal, so it stays right if the drawer order changes
        // together with DrawerItem.
        int item = DrawerMenu.DrawerItem.ADMISSION.ordinal();
        drawer.performItemClick(drawer.getChildAt(item), item, item);
        // Idling commits the fragment transaction before the form's view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View form = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();

        send(form, "Asha", 1);
        send(form, "Ravi", 2);

        List<ShadowLog.LogItem> records = ShadowLog.getLogsForTag("FirebaseDatabase");
        assertEquals(2, records.size());
        String first = records.get(0).msg, second = records.get(1).msg;
        // The first word of each line is the record's key path, so different words mean each push
        // got its own key.
        assertNotEquals(first.split(" ")[0], second.split(" ")[0]);
        // The expected record lists its keys in alphabetical order, under names such as email and
        // selectedCourse rather than mail and course. deviceID and dateTime are checked only by
        // shape.
        assertTrue(first, first.matches("/-\\w+ = \\{dateTime=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d, deviceID=.*, "
                + "email=Asha@mail.example, mobNumber=987651, name=Asha, preferredCampus=South Campus, "
                + "query=Fees for Asha, selectedCourse=Medicine, selectedProgram=Postgraduate}"));
        assertTrue(second, second.contains("name=Ravi, preferredCampus=City Campus, query=Fees for Ravi, "
                + "selectedCourse=Management, selectedProgram=Doctoral}"));
    }
}
