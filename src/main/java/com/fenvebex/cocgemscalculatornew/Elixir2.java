/*
 * Turns a number typed into an EditText into a whole gem count and shows it. The gem image also
 * opens an instructions dialog. onCreate initialises the StartApp SDK, inflates the layout, finds
 * the views and attaches two click listeners. The calculate button parses the text, passes it to
 * the static doCalcResourceToGems and stores the outcome in the gems field before revealing the
 * result views. The StartAppAd built in onCreate receives pause and resume calls, and pressing
 * back starts MainActivity and finishes this screen.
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

public class Elixir2 extends AppCompatActivity {
    Button bt;
    EditText ed;
    TextView count,info;
    /**
     * Holds the result of the latest successful calculation; it is written and read within the
     * same button click.
     */
    double gems;
    /**
     * Created in onCreate, which runs before onPause and onResume, so both callbacks find it set.
     */
    StartAppAd startAppAd;
    ImageView gem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the layout is set and before the StartAppAd below is
        // constructed.
        StartAppSDK.init(this, "DEVELOPER_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER",true);
        setContentView(R.layout.content_elixir2);
        ed=(EditText)findViewById(R.id.editText);
        bt=(Button)findViewById(R.id.button);
        gem=(ImageView)findViewById(R.id.imageView);
        count=(TextView)findViewById(R.id.textView);
        info=(TextView)findViewById(R.id.textView4);
        startAppAd = new StartAppAd(this);
        gem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ab=new AlertDialog.Builder(Elixir2.this);
                ab.setTitle("Instructions");
                // A fresh view is inflated for every dialog, so the hidden label and the listeners
                // below are rebuilt each time.
                View vw=getLayoutInflater().inflate(R.layout.dialogwindow,null);
                final TextView timecheck=(TextView)vw.findViewById(R.id.textView6);
                final Button click=(Button)vw.findViewById(R.id.button6);
                final Button rate=(Button)vw.findViewById(R.id.textView5);
                rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The store page opens through an ACTION_VIEW intent; if starting it
                            // throws, the trace is printed and nothing else happens.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.gemscalculator")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The label starts hidden and is revealed by the second button as a notice before
                // the delayed redirect.
                timecheck.setVisibility(View.GONE);
                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timecheck.setVisibility(View.VISIBLE);
                        // The handler is built on the UI thread inside a click, so the Runnable
                        // runs on the main looper 3500 ms later. Nothing here removes it once it
                        // is posted.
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
                // The keyboard is dismissed before any outcome, including the error toasts.
                hideKeyboard();
                // Empty text is caught here. Non-numeric text reaches parseDouble and is caught by
                // the catch below.
                if(ed.getText().toString().length()>0){
                    try {
                        // parseDouble accepts decimals and exponent forms, e.g. "1e6" becomes
                        // 1000000.
                        gems=doCalcResourceToGems(Double.parseDouble(ed.getText().toString()));
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(),"Enter Value",Toast.LENGTH_LONG).show();
                        // Returning here keeps whatever result was shown before.
                        return;
                    }
                    gem.setVisibility(View.VISIBLE);
                    count.setVisibility(View.VISIBLE);
                    // Each branch of doCalcResourceToGems returns a whole number, so within int
                    // range the cast only strips the ".0".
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
    // Interpolates linearly between the cost brackets; amounts above storagemax are split into full storages plus the rest.
    public static double doCalcResourceToGems( double resources ) {


        // Bracket bounds are paired by index with the costs in gems. The arrays must stay equal in
        // length and ascending for the interpolation to hold.
        double[] ranges= {100, 1000, 10000, 100000, 1000000,10000000};
        double[] gems= {1, 5, 25, 125, 600, 3000};
        double storagemax=8001000;


        // Non-positive input costs 0. Anything above 0 up to ranges[0] (100) costs gems[0], so 40
        // gives 1.
        if( resources <= 0 ||  resources <= ranges[0] ) {
            if (resources<=0) return 0;
            else return gems[0];
        }else {
            // The loop covers the brackets ending at ranges[1] through ranges[4]. For 500: 500 ≤
            // 1000 on the first pass, so (500−100)/(900/4)+1 = 2.78, which rounds to 3.
            for( int i = 1; i < ranges.length-1; i++ ) {
                if( resources<= ranges[i] ) {
                    // The divisor is the bracket's width per gem. Math.round yields a long, which
                    // widens back to double.
                    return Math.round((resources - ranges[i - 1]) / ((ranges[i] - ranges[i - 1]) / (gems[i] - gems[i - 1])) + gems[i - 1]);
                }
            }
            // Above ranges[4], the top segment is extended up to storagemax, past ranges[5]. For
            // 5000000: 4000000/(9000000/2400)+600 = 1666.67, which rounds to 1667. For 8001000 the
            // same formula gives 2467.
            if( resources <= storagemax ) {
                //return last segment
                System.out.println("2"+ranges.length);
                return Math.round((resources - ranges[ranges.length-2]) / ((ranges[ranges.length-1] -  ranges[ranges.length-2]) / (gems[gems.length-1] - gems[gems.length-2])) + gems[gems.length-2]);

            }
            else{
                System.out.println("3");
                // The amount splits into full storages plus a remainder below storagemax, so the
                // remainder does not recurse again. For 20000000: the remainder 3998000 costs
                // 1399, plus floor(2.4996)=2 times 2467, for 6333 in total. An exact multiple
                // leaves a remainder costing 0.
                return ( doCalcResourceToGems( resources % storagemax ) + (Math.floor(resources/storagemax )*doCalcResourceToGems(storagemax)));
            }
        }
    }
    private void hideKeyboard() {
        // The window token comes from the focused view. When nothing has focus, the keyboard is
        // not touched.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    public void onBackPressed() {
        // Back opens MainActivity and finishes this one instead of using the default back
        // behaviour.
        Intent in=new Intent(this,MainActivity.class);
        startActivity(in);
        finish();
    }
    @Override
    public void onPause() {
        super.onPause();
        // The ad object gets the pause after the framework's own pause handling.
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

}
