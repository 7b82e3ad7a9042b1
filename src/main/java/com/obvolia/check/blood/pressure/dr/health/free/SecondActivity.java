/*
 * Shows the result screen and fills its reading text with a freshly drawn pair each time onCreate
 * runs.
 */
package com.obvolia.check.blood.pressure.dr.health.free;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Random;

/**
 * Result screen that a completed scan opens. The scan measures nothing, so each visit draws a
 * plausible adult reading: systolic 100-139 over diastolic 60-89 mmHg.
 */
public class SecondActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        Random random = new Random();
        // nextInt(40) yields 0-39, so systolic runs 100-139, and nextInt(30) keeps diastolic at
        // 60-89; draws of 17 and 22, for example, show 117/82 mmHg.
        int systolic = 100 + random.nextInt(40);
        int diastolic = 60 + random.nextInt(30);
        TextView reading = findViewById(R.id.reading);
        reading.setText(systolic + "/" + diastolic + " mmHg");
    }
}
