/*
 * Shows the start screen and wires each of its four buttons to start one calculator screen, so the
 * calculations themselves run only in those screens.
 */
package com.fenvebex.cocgemscalculatornew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

// The launcher: one button for each calculator.
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the open calls, because findViewById looks the buttons
        // up in it and setOnClickListener on a missing view would throw.
        setContentView(R.layout.activity_main);
        open(R.id.gold, GoldCal.class);
        open(R.id.elixir, Elixir2.class);
        open(R.id.darkElixir, DarkElixirCal.class);
        open(R.id.time, TimeCalc.class);
    }
    private void open(int id, final Class<?> screen) {
        // The screen parameter is final so the anonymous listener can capture it, and each tap
        // starts a new instance of that screen.
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
