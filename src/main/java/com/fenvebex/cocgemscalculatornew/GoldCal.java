/*
 * Converts a number typed into an EditText into a whole gem count and shows it. The gem image also
 * opens an instructions dialog. onCreate initialises the StartApp SDK, builds the StartAppAd,
 * finds the views and wires two click listeners. The button parses the text and passes it to the
 * static doCalcResourceToGems, stores the outcome in the gems field and then makes the result
 * views visible. Pause and resume are forwarded to the ad object, and back navigation starts
 * MainActivity and finishes this activity.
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

public class GoldCal extends AppCompatActivity {
    EditText ed;
    ImageView gem;
    Button bt;
    TextView count,info;
    /**
     * Holds the result of the latest successful calculation; it is set and read within one button
     * click.
     */
    double gems;
    /**
     * Assigned in onCreate before any pause or resume callback can run.
     */
    StartAppAd startAppAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is set up before the layout is inflated and before the StartAppAd is created on
        // the next lines.
        StartAppSDK.init(this, "DEVELOPER_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER",true);
        setContentView(R.layout.content_gold_cal);
        startAppAd = new StartAppAd(this);
        ed=(EditText)findViewById(R.id.editText);
        bt=(Button)findViewById(R.id.button);
        gem=(ImageView)findViewById(R.id.imageView);
        count=(TextView)findViewById(R.id.textView);
        info=(TextView)findViewById(R.id.textView4);
        gem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ab=new AlertDialog.Builder(GoldCal.this);
                ab.setTitle("Instructions");
                // Each tap inflates a new dialog view, so its label visibility and listeners are
                // reset every time.
                View vw=getLayoutInflater().inflate(R.layout.dialogwindow,null);
                final TextView timecheck=(TextView)vw.findViewById(R.id.textView6);
                final Button click=(Button)vw.findViewById(R.id.button6);
                final Button rate=(Button)vw.findViewById(R.id.textView5);
                rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The store page opens via an ACTION_VIEW intent; if starting it
                            // throws, the exception is printed and the dialog stays.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.gemscalculator")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The notice label is hidden until the second button is pressed.
                timecheck.setVisibility(View.GONE);
                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timecheck.setVisibility(View.VISIBLE);
                        // The handler is created on the UI thread inside the click, so its
                        // Runnable runs on the main looper after 3500 ms. The post is never
                        // removed here.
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
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, whatever the outcome.
                hideKeyboard();
                // Blank input gets a toast. Non-numeric input fails in parseDouble and gets the
                // same toast from the catch.
                if(ed.getText().toString().length()>0){
                    try {
                        // Decimal and exponent forms parse too, e.g. "2.5e5" becomes 250000.
                        gems=doCalcResourceToGems(Double.parseDouble(ed.getText().toString()));
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(),"Enter Value",Toast.LENGTH_LONG).show();
                        // An early return leaves the previous result on screen.
                        return;
                    }
                    gem.setVisibility(View.VISIBLE);
                    count.setVisibility(View.VISIBLE);
                    // doCalcResourceToGems returns whole numbers from every branch, so within int
                    // range the cast just removes the ".0".
                    int g= (int) gems;
                    count.setText(g+"");
                    info.setVisibility(View.VISIBLE);
                }
                else{
                    Toast.makeText(getApplicationContext(),"Enter Value",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    private void hideKeyboard() {
        // Only a focused view provides the window token. With no focus, the keyboard stays as it
        // is.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    // Interpolates linearly between the cost brackets; amounts above storagemax are split into full storages plus the rest.
    public static double doCalcResourceToGems( double resources ) {


        // Bracket bounds are matched by index with the costs in gems. Both must stay equal in
        // length and ascending.
        double[] ranges= {100, 1000, 10000, 100000, 1000000,10000000};
        double[] gems= {1, 5, 25, 125, 600, 3000};
        double storagemax=8001000;


        // Input of 0 or less costs 0. Input above 0 up to ranges[0] (100) costs gems[0], e.g. 75
        // gives 1.
        if( resources <= 0 ||  resources <= ranges[0] ) {
            if (resources<=0) return 0;
            else return gems[0];
        }else {
            // The loop handles the brackets ending at ranges[1] through ranges[4]. For 500:
            // (500−100)/(900/4)+1 = 2.78, which rounds to 3.
            for( int i = 1; i < ranges.length-1; i++ ) {
                if( resources<= ranges[i] ) {
                    // The bracket width per gem is the divisor. Math.round gives a long, which
                    // widens to double on return.
                    return Math.round((resources - ranges[i - 1]) / ((ranges[i] - ranges[i - 1]) / (gems[i] - gems[i - 1])) + gems[i - 1]);
                }
            }
            // Above ranges[4], the last segment is extended up to storagemax, beyond ranges[5].
            // For 5000000: 4000000/3750+600 = 1666.67, which rounds to 1667. For 8001000 the
            // result is 2467.
            if( resources <= storagemax ) {
                //return last segment
                System.out.println("2"+ranges.length);
                return Math.round((resources - ranges[ranges.length-2]) / ((ranges[ranges.length-1] -  ranges[ranges.length-2]) / (gems[gems.length-1] - gems[gems.length-2])) + gems[gems.length-2]);

            }
            else{
                System.out.println("3");
                // The amount splits into full storages plus a remainder below storagemax, so the
                // remainder ends the recursion. For 20000000: the remainder 3998000 costs 1399,
                // plus 2 full storages at 2467 each, giving 6333. An exact multiple leaves a
                // remainder costing 0.
                return ( doCalcResourceToGems( resources % storagemax ) + (Math.floor(resources/storagemax )*doCalcResourceToGems(storagemax)));
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // The ad object is paused after the framework's own pause work.
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }
    @Override
    public void onBackPressed() {
        // Back starts MainActivity and finishes this activity instead of using the default back
        // behaviour.
        Intent in=new Intent(this,MainActivity.class);
        startActivity(in);
        finish();
    }
}
