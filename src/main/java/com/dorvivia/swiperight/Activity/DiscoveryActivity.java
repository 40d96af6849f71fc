package com.dorvivia.swiperight.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorvivia.swiperight.Utils.ApiClient;
import com.swipethat.autoliker.R;

/**
 * Discovery settings (age range, distance, gender) sent to the dating service on save.
 */
public class DiscoveryActivity extends Activity implements View.OnClickListener {

    /**
     * Gender filter per spinner position: men, women, everyone.
     */
    static final int[] GENDERS = {0, 1, -1};

    EditText ageMinField;
    EditText ageMaxField;
    EditText distanceField;
    Spinner genderSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);

        ageMinField = (EditText) findViewById(R.id.discovery_age_min);
        ageMaxField = (EditText) findViewById(R.id.discovery_age_max);
        distanceField = (EditText) findViewById(R.id.discovery_distance);
        genderSpinner = (Spinner) findViewById(R.id.discovery_gender);
        findViewById(R.id.discovery_save_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            ApiClient.getInstance().updateDiscoverySettings(
                    Integer.parseInt(ageMinField.getText().toString()),
                    Integer.parseInt(ageMaxField.getText().toString()),
                    Integer.parseInt(distanceField.getText().toString()),
                    GENDERS[genderSpinner.getSelectedItemPosition()]);
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.discovery_number_needed, Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
    }
}
