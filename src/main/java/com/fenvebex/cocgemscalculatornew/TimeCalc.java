/*
 * Converts a duration typed into day, hour and minute fields into seconds, then into a whole gem
 * count through a piecewise linear formula. The gem image opens an instructions dialog. The button
 * handler resets and refills the dayi, hrsi and mini fields, sums them into seconds and passes the
 * total to calculateGems, whose result goes through the gems field to the screen. A StartAppAd
 * built in onCreate receives pause and resume calls, and back navigation starts MainActivity and
 * finishes this screen.
 */
package com.fenvebex.cocgemscalculatornew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class TimeCalc extends AppCompatActivity {
    EditText day,min,hrs;
    Button btn;
    TextView count,info;
    /**
     * Parsed field values. They are zeroed at the start of each click so a blank or rejected field
     * does not keep an earlier number.
     */
    int dayi,mini,hrsi;
    double gems;
    /**
     * Created in onCreate, before the pause and resume callbacks that use it.
     */
    StartAppAd startAppAd;
    ImageView gem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the layout is set and before the StartAppAd is
        // constructed.
        StartAppSDK.init(this, "DEVELOPER_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER",true);
        setContentView(R.layout.content_time_calc);
        day=(EditText)findViewById(R.id.day);
        hrs=(EditText)findViewById(R.id.hrs);
        min=(EditText)findViewById(R.id.min);
        btn=(Button)findViewById(R.id.button);
        gem=(ImageView)findViewById(R.id.imageView);
        count=(TextView)findViewById(R.id.textView);
        info=(TextView)findViewById(R.id.textView4);
        startAppAd = new StartAppAd(this);
        gem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ab=new AlertDialog.Builder(TimeCalc.this);
                ab.setTitle("Instructions");
                // A new dialog view is inflated per tap, so the label visibility and listeners are
                // reset every time.
                View vw=getLayoutInflater().inflate(R.layout.dialogwindow,null);
                final TextView timecheck=(TextView)vw.findViewById(R.id.textView6);
                final Button click=(Button)vw.findViewById(R.id.button6);
                final Button rate=(Button)vw.findViewById(R.id.textView5);
                rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The store page opens through an ACTION_VIEW intent; if starting it
                            // throws, the trace is printed.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.gemscalculator")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The label stays hidden until the second button reveals it ahead of the delayed
                // redirect.
                timecheck.setVisibility(View.GONE);
                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timecheck.setVisibility(View.VISIBLE);
                        // The handler is created in a UI-thread click, so the Runnable runs on the
                        // main looper 3500 ms later. Nothing here removes the post.
                        Handler handler=new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },3500);
                    }
                });
                ab.setView(vw);
                AlertDialog a=ab.create();
                a.show();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dayi=0;mini=0;hrsi=0;
                // The calculation runs if any one field has text. Blank fields keep the reset
                // value of 0.
                if(day.getText().toString().length()>0||min.getText().toString().length()>0||hrs.getText().toString().length()>0){
                    try {
                        // Days have no upper bound. A non-integer in any field throws
                        // NumberFormatException, and the catch ends the click.
                        if(day.getText().toString().length()>0) dayi=Integer.parseInt(day.getText().toString());
                        // Minutes of 60 or more show a toast but leave mini at 0, and the
                        // calculation still continues. For example, 1 day with 75 minutes is
                        // priced as exactly one day. Negative minutes pass the <60 test but are
                        // skipped by the >0 checks below.
                        if(min.getText().toString().length()>0 && Integer.parseInt(min.getText().toString())<60) mini=Integer.parseInt(min.getText().toString());
                        else if(min.getText().toString().length()>0) Toast.makeText(getApplicationContext(),"Enter Minutes Correctly(0-59)",Toast.LENGTH_SHORT).show();
                        // Hours follow the same rule, with 24 as the limit.
                        if(hrs.getText().toString().length()>0 && Integer.parseInt(hrs.getText().toString())<24) hrsi=Integer.parseInt(hrs.getText().toString());
                        else if(hrs.getText().toString().length()>0) Toast.makeText(getApplicationContext(),"Enter Hours Correctly(0-23)",Toast.LENGTH_SHORT).show();
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(),"Enter Value",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Because each part is added only when positive, sec is never negative.
                    double sec=0;
                    // The 24.0 literal makes the product a double, so a large day count cannot
                    // overflow int. Hours and minutes are small enough for int after the range
                    // checks.
                    if(dayi>0) sec=dayi*24.0*60*60;
                    if(hrsi>0) sec+=hrsi*60*60;
                    if(mini>0) sec+=mini*60;
                    // For example, 1 day and 2 hours gives 86400 + 7200 = 93600 seconds.
                    gems=calculateGems(sec);
                    gem.setVisibility(View.VISIBLE);
                    count.setVisibility(View.VISIBLE);
                   // calculateGems floors its result, so within int range the cast only drops the
                   // ".0".
                   int g= (int) gems;
                    count.setText(g+"");
                    info.setVisibility(View.VISIBLE);
                }
                else{
                    Toast.makeText(getApplicationContext(),"Enter at least 1 Value",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    // Piecewise linear gem cost for a duration given in seconds.
    private double calculateGems(double sec){
        // Each bracket starts from a base at its lower bound (1 at 60 s, 20 at one hour, 260 at
        // one day) and adds a per-second slope. For example, 1800 s gives 0.005367×1740+1 = 10.34,
        // 18000 s gives 0.002898×14400+20 = 61.73, and 93600 s gives 0.001427×7200+260 = 270.27.
        double g;
        // Zero seconds, reached when no field contributed a positive value, costs nothing.
        // Anything from just above 0 up to 60 seconds costs 1.
        if(sec==0)  g=0;
        else if(sec<=60) g=1;
        else if (sec<=60*60) g=0.005367*(sec-60)+1;
        else if(sec<=60*60*24) g=0.002898*(sec-(60*60))+20;
        else g=0.001427*(sec-(60*60*24))+260;
        // Flooring instead of rounding turns the examples above into 10, 61 and 270.
        return Math.floor(g);
    }
    private void hideKeyboard() {
        // Only a focused view supplies the window token. Without focus, the keyboard is left as it
        // is.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    public void onBackPressed() {
        // Back starts MainActivity and finishes this activity instead of using the default back
        // behaviour.
        Intent in=new Intent(this,MainActivity.class);
        startActivity(in);
        finish();
    }
    @Override
    public void onPause() {
        super.onPause();
        // The ad object is paused after the framework's own pause handling.
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

}
