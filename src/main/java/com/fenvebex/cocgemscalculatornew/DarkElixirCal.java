/*
 * Turns a number typed into an EditText into a whole gem count and shows it. The gem image also
 * opens an instructions dialog. onCreate initialises the StartApp SDK, inflates the layout, finds
 * the views and attaches two click listeners. The calculate button parses the text and passes it
 * to the static doCalcResourceToGems, stores the result in the gems field and then reveals the
 * result views. The StartAppAd built in onCreate is sent pause and resume calls, and pressing back
 * starts MainActivity and closes this screen.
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

public class DarkElixirCal extends AppCompatActivity {
    EditText ed;
    Button bt;
    TextView count,info;
    /**
     * Holds the result of the latest successful calculation; it is set and read within the same
     * button click.
     */
    double gems;
    /**
     * Built in onCreate, which runs before onPause and onResume, so both callbacks find it set.
     */
    StartAppAd startAppAd;
    ImageView gem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView and before the StartAppAd below is
        // constructed.
        StartAppSDK.init(this, "DEVELOPER_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER",true);
        setContentView(R.layout.content_dark_elixir_cal);
        ed=(EditText)findViewById(R.id.editText);
        bt=(Button)findViewById(R.id.button);
        count=(TextView)findViewById(R.id.textView);
        info=(TextView)findViewById(R.id.textView4);
        startAppAd = new StartAppAd(this);
        gem=(ImageView)findViewById(R.id.imageView);
        gem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ab=new AlertDialog.Builder(DarkElixirCal.this);
                ab.setTitle("Instructions");
                // A new view is inflated on every tap, so the hidden label and the listeners below
                // start fresh each time the dialog opens.
                View vw=getLayoutInflater().inflate(R.layout.dialogwindow,null);
                final TextView timecheck=(TextView)vw.findViewById(R.id.textView6);
                final Button click=(Button)vw.findViewById(R.id.button6);
                final Button rate=(Button)vw.findViewById(R.id.textView5);
                rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The store page opens through an ACTION_VIEW intent; if starting it
                            // throws, the stack trace is printed and the dialog stays open.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.gemscalculator")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The label stays hidden until the second button is pressed, which shows it before
                // the delayed redirect.
                timecheck.setVisibility(View.GONE);
                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timecheck.setVisibility(View.VISIBLE);
                        // The handler is created in a click callback on the UI thread, so the
                        // Runnable runs on the main looper after 3500 ms. Nothing here cancels it
                        // once it is posted.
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
                // The keyboard is hidden before any outcome, including the error toasts.
                hideKeyboard();
                // Empty text is rejected here. Text that is present but not a number is caught by
                // the parse below.
                if(ed.getText().toString().length()>0){
                    try {
                        // parseDouble also accepts decimals and exponents, e.g. "2.5e3" becomes
                        // 2500.
                        gems=doCalcResourceToGems(Double.parseDouble(ed.getText().toString()));
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(),"Enter Value",Toast.LENGTH_LONG).show();
                        // Returning early leaves any earlier result on screen unchanged.
                        return;
                    }
                    gem.setVisibility(View.VISIBLE);
                    count.setVisibility(View.VISIBLE);
                    info.setVisibility(View.VISIBLE);
                    // Every branch of doCalcResourceToGems returns a whole number, so for values
                    // within int range the cast only drops the ".0" before display.
                    int g= (int) gems;
                    count.setText(g+"");
                }
                else{
                    Toast.makeText(getApplicationContext(),"Enter Value",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    // Interpolates linearly between the cost brackets; amounts above storagemax are split into full storages plus the rest.
    public static double doCalcResourceToGems( double resources ) {


        // Bracket bounds are paired by index with the costs in gems. Both arrays must keep the
        // same length and ascending order for the interpolation to hold.
        double[] ranges= {1, 10, 100, 1000, 10000, 100000};
        double[] gems= {1, 5, 25, 125, 600, 3000};
        double storagemax=200000.0;


        // Zero or negative input costs 0. Anything above 0 up to ranges[0] costs gems[0], so 0.5
        // gives 1.
        if( resources <= 0 ||  resources <= ranges[0] ) {
            if (resources<=0) return 0;
            else return gems[0];
        }else {
            // The loop tests the brackets ending at ranges[1] through ranges[4]; the top pair is
            // handled after it. For 50: it is not ≤10 but is ≤100, so (50−10)/(90/20)+5 = 13.89,
            // which rounds to 14.
            for( int i = 1; i < ranges.length-1; i++ ) {
                if( resources<= ranges[i] ) {
                    // The bracket width per gem is the divisor. Math.round returns a long, which
                    // widens back to double.
                    return Math.round((resources - ranges[i - 1]) / ((ranges[i] - ranges[i - 1]) / (gems[i] - gems[i - 1])) + gems[i - 1]);
                }
            }
            // Past ranges[4], the top segment is extended up to storagemax, beyond ranges[5]. For
            // 50000: 40000/(90000/2400)+600 = 1666.67, which rounds to 1667. For 200000 the same
            // formula gives 5667.
            if( resources <= storagemax ) {
                //return last segment
                System.out.println("2"+ranges.length);
                return Math.round((resources - ranges[ranges.length-2]) / ((ranges[ranges.length-1] -  ranges[ranges.length-2]) / (gems[gems.length-1] - gems[gems.length-2])) + gems[gems.length-2]);

            }
            else{
                System.out.println("3");
                // The amount splits into full storages plus a remainder below storagemax, so the
                // remainder's call does not recurse again. For 450000: the remainder 50000 costs
                // 1667, plus floor(2.25)=2 times 5667, for 13001 in total. An exact multiple such
                // as 400000 leaves a remainder of 0, which costs 0.
                return ( doCalcResourceToGems( resources % storagemax ) + (Math.floor(resources/storagemax )*doCalcResourceToGems(storagemax)));
            }
        }
    }
    private void hideKeyboard() {
        // Only a focused view supplies the window token. With nothing focused, the keyboard is
        // left alone.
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
        // The ad object is told about the pause only after the framework's own pause handling.
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

}
