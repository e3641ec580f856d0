/*
 * onCreateView keeps the form's four text fields and three spinners in fields so that the Send
 * click can read them later. sendApplication copies their current values into an Application, adds
 * the device's ANDROID_ID and a local timestamp, writes it and shows a toast.
 */
package org.prilario.amritaedu.ui.fragment;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.prilario.amritaedu.R;
import org.prilario.amritaedu.ui.firebase_db.Application;
import org.prilario.amritaedu.ui.firebase_db.Config;

/**
 * The admission enquiry form. Send pushes the enquiry as an Application under a new key to the
 * Firebase database at Config.FIREBASE_URL.
 */
public class Admission extends Fragment {

    /**
     * These are set in onCreateView, so sendApplication can run only once the view exists.
     */
    private EditText name, mail, mobNumber, query;
    private Spinner course, program, campus;

    public Admission() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_admission, container, false);
        name = rootView.findViewById(R.id.et_name);
        mail = rootView.findViewById(R.id.et_mail);
        mobNumber = rootView.findViewById(R.id.et_mobile);
        query = rootView.findViewById(R.id.et_query);
        course = rootView.findViewById(R.id.sp_course);
        program = rootView.findViewById(R.id.sp_program);
        campus = rootView.findViewById(R.id.sp_campus);
        rootView.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendApplication();
            }
        });
        return rootView;
    }

    private void sendApplication() {
        Application application = new Application();
        application.setName(name.getText().toString());
        application.setMail(mail.getText().toString());
        application.setMobNumber(mobNumber.getText().toString());
        // Each spinner needs a selected entry, because the value from getSelectedItem is
        // dereferenced here.
        application.setCourse(course.getSelectedItem().toString());
        application.setProgram(program.getSelectedItem().toString());
        application.setPreferredCampus(campus.getSelectedItem().toString());
        application.setQuery(query.getText().toString());
        // getActivity is used for the content resolver, so the fragment must be attached when Send
        // is pressed.
        application.setDeviceID(Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
        // Locale.US keeps the digits ASCII whatever the device language; the time is the device's
        // local time in the shape yyyy-MM-dd HH:mm:ss.
        application.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));

        // push() creates a new child key on every call, so two sends make two records instead of
        // overwriting one. setValue completes asynchronously, and the toast appears without
        // waiting for its result.
        FirebaseDatabase.getInstance().getReferenceFromUrl(Config.FIREBASE_URL).push().setValue(application);
        Toast.makeText(getActivity(), R.string.enquiry_sent, Toast.LENGTH_SHORT).show();
    }
}
