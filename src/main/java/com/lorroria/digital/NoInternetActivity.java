/*
 * Shows a single centred text view built in code, with no layout resource, telling the user there
 * is no connection. It offers nothing else to tap.
 */
package com.lorroria.digital;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NoInternetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("No internet connection. Check your Wi-Fi or mobile data and try again.");
        setContentView(message);
    }
}
