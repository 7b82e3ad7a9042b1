/*
 * Runs a timed scan screen: holding a finger on the scanner view plays a sound, sweeps a scan line
 * with move_anim and steps a thermometer image. If the finger is still down when the sweep ends,
 * the box turns green, the phone vibrates and ResultTask shows a wait dialog for 2 s before
 * opening SecondActivity. Lifting the finger early stops the sound, hides the thermometer and sets
 * check, which keeps onAnimationEnd from starting the result. A self-reposting Handler loop in
 * animate drives the thermometer through the count, ms and rayLevel fields, which the touch and
 * animation listeners reset. An info button opens a help popup and blocks scanner touches until it
 * is dismissed.
 */
package com.obvolia.check.blood.pressure.dr.health.free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

    ImageView ScanLine, PrintIcon, scanner, thermometer, info;
    RelativeLayout rl;
    SeekBar seek;

    private MediaPlayer mediaPlayer;
    /**
     * Set true in onAnimationEnd only when check is false; when true at that point, the result
     * flow starts. Both touch events set it to false.
     */
    Boolean checkStatus = true;
    /**
     * Records that ACTION_UP happened after the last ACTION_DOWN; onAnimationEnd reads it to tell
     * a held scan from one cut short.
     */
    Boolean check = false;
    /**
     * count and ms are the coarse and fine countdowns that animate decrements; onAnimationStart
     * reloads them to 4 and 0.
     */
    int count = 0;
    int ms = 0;
    /**
     * Grows by 7 per stepping tick, and the values 7 to 112 select ray_1 to ray_16. Only ACTION_UP
     * resets it to 0.
     */
    int rayLevel = 0;
    /**
     * Gates only the counter updates in animate; the loop keeps running either way. Starting true
     * with count 0, the first tick after launch sets ray_1 and makes count -1, and the second tick
     * turns stepping off.
     */
    private Boolean thermometerStepping = true;
    /**
     * False while the help popup is open; onTouch then returns false and ignores scanner touches.
     */
    private Boolean touch_check = true;
    private ProgressDialog dialog;
    double counter, checker;
    private LinearLayout adlayout;



//ad
    private InterstitialAd interstitial;

    /**
     * Called once in onCreate and again each time an interstitial closes, so a fresh ad starts
     * loading after every close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_DEVICE_HASH")
                .build();

        interstitial.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws; with
        // FLAG_FULLSCREEN it hides both the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Prepare the Interstitial Ad
        interstitial = new InterstitialAd(MainActivity.this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getString(R.string.interadMobId));

        // Load ads into Interstitial Ads
        requestNewInterstitial();

        // An interstitial can be shown only once per load, so closing one triggers a new request.
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();

                super.onAdClosed();
            }
        });

        adlayout = findViewById(R.id.adlayout);
        // Raised so the ad banner draws above the other views of the layout.
        adlayout.bringToFront();
        ScanLine = findViewById(R.id.scan_line);
        PrintIcon = findViewById(R.id.print_icon);
        scanner = findViewById(R.id.scanner);
        thermometer = findViewById(R.id.seekbarImg1);
        info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling scanner touches and the info button together stops a second popup from
                // stacking and a scan from starting under the popup; the dismiss button restores
                // both.
                touch_check = false;
                info.setClickable(false);
                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                final View popupView = inflater.inflate(R.layout.popup, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView pop_up_gun = popupView.findViewById(R.id.pop_up_gun);
                TextView scroll_text = popupView.findViewById(R.id.scroll_text);
                scroll_text.setTextSize(10);
                scroll_text.setTextColor(Color.WHITE);
                pop_up_gun.setText("How to Use");
                scroll_text.setText(new Read_File(getBaseContext()).LoadData("info.txt"));
                Button btnDismiss = popupView.findViewById(R.id.dismiss);
                btnDismiss.setOnClickListener(new Button.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        touch_check = true;
                        info.setClickable(true);
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(info, Gravity.CENTER, 0, 0);

            }
        });

        animate();

        // One Animation instance is reused for every press, so its listener reruns the setup on
        // each start.
        final Animation moveAnim = AnimationUtils.loadAnimation(this, R.drawable.move_anim);
        moveAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                // Rearms the countdown described on animate, so the thermometer steps for about
                // 8.6 s from each scan start. rayLevel is not reset here: on the first scan after
                // launch it is still 7 from the startup ticks, so the sequence begins at ray_2.
                count = 4;
                ms = 0;
                thermometerStepping = true;
                thermometer.setVisibility(View.VISIBLE);

            }


            @Override
            public void onAnimationRepeat(Animation animation) {
                Toast.makeText(getApplicationContext(), "Repeat Method", Toast.LENGTH_SHORT).show();
                Log.e("Repeat Method", "Repeat Method");
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                Log.e("Animation End", "Animation End");
                // The completion listener clears mediaPlayer once the sound has finished; a sound
                // still playing is stopped and released here
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // check false means no ACTION_UP since the press, so the finger was held for the
                // whole sweep.
                if (!check) {
                    checkStatus = true;
                }
                // A green box and a 100 ms vibration mark success before ResultTask shows its
                // dialog.
                if (checkStatus) {
                    scanner.setImageResource(R.drawable.box_green);
                    Vibrator m_Vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    m_Vibrator.vibrate(100);
                    new ResultTask().execute();

                }
                counter = 0;
            }
        });

        scanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event, moves included, turns the box green and shows the print icon, but
                // only DOWN and UP change state. Returning true keeps the gesture's later events
                // coming to this listener.
                if (touch_check) {
                    scanner.setImageResource(R.drawable.box_green);
                    PrintIcon.setVisibility(View.VISIBLE);
                    ScanLine.bringToFront();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            PrintIcon.setImageResource(R.drawable.green_thumb);
                            playSound(R.raw.scanning);
                            ScanLine.startAnimation(moveAnim);
                            // Cleared so that onAnimationEnd can tell whether the finger stayed
                            // down.
                            check = false;
                            checkStatus = false;

                            break;
                        case MotionEvent.ACTION_UP:
                            Log.e("Action up", "Action up");
                            checkStatus = false;
                            // mediaPlayer is null if the sound already finished and its completion
                            // listener released it, so this only stops a sound that is still
                            // playing.
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            // Freezes the thermometer counters and resets rayLevel, so a later
                            // scan starts again from ray_1.
                            thermometerStepping = false;
                            rayLevel = 0;
                            thermometer.setVisibility(View.INVISIBLE);
                            scanner.setImageResource(R.drawable.box_red);
                            PrintIcon.setImageResource(R.drawable.box_red);
                            // checkStatus was set false just above, so check becomes true on every
                            // lift.
                            if (!checkStatus) {
                                check = true;
                            }
                            scanner.setImageResource(R.drawable.box_red);
                            PrintIcon.setImageResource(R.drawable.box_red);
                            // Stops the sweep; with check now true, the success branch in
                            // onAnimationEnd is skipped if the end callback runs.
                            ScanLine.clearAnimation();

                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });

    }


    /**
     * Reposts itself every 100 ms until the activity is destroyed; thermometerStepping only decides
     * whether a tick advances the counters. After onAnimationStart sets count to 4 and ms to 0,
     * the first tick makes ms 20 and count 3. Count then drops once every 21 ticks, so it goes
     * below zero on tick 85, and the next tick stops the stepping, about 8.6 s in.
     */
    private void animate() {
        // new Handler binds to the calling thread's looper, here the main thread, so run executes
        // on the UI thread and may change the thermometer view.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (thermometerStepping) {
                    ms--;
                    if (count < 0)
                        thermometerStepping = false;
                    else {
                        if (ms < 0) {
                            ms = 20;
                            count--;
                        }

                        // Step the thermometer ray image forward
                        rayLevel = rayLevel + 7;
                        // Only multiples of 7 up to 112 match, so after the sixteenth tick ray_16
                        // stays shown while rayLevel keeps growing.
                        if (rayLevel == 7) {
                            thermometer.setImageResource(R.drawable.ray_1);
                        } else if (rayLevel == 14) {
                            thermometer.setImageResource(R.drawable.ray_2);
                        } else if (rayLevel == 21) {
                            thermometer.setImageResource(R.drawable.ray_3);
                        } else if (rayLevel == 28) {
                            thermometer.setImageResource(R.drawable.ray_4);
                        } else if (rayLevel == 35) {
                            thermometer.setImageResource(R.drawable.ray_5);
                        } else if (rayLevel == 42) {
                            thermometer.setImageResource(R.drawable.ray_6);
                        } else if (rayLevel == 49) {
                            thermometer.setImageResource(R.drawable.ray_7);
                        } else if (rayLevel == 56) {
                            thermometer.setImageResource(R.drawable.ray_8);
                        } else if (rayLevel == 63) {
                            thermometer.setImageResource(R.drawable.ray_9);
                        } else if (rayLevel == 70) {
                            thermometer.setImageResource(R.drawable.ray_10);
                        } else if (rayLevel == 77) {
                            thermometer.setImageResource(R.drawable.ray_11);
                        } else if (rayLevel == 84) {
                            thermometer.setImageResource(R.drawable.ray_12);
                        } else if (rayLevel == 91) {
                            thermometer.setImageResource(R.drawable.ray_13);
                        } else if (rayLevel == 98) {
                            thermometer.setImageResource(R.drawable.ray_14);
                        } else if (rayLevel == 105) {
                            thermometer.setImageResource(R.drawable.ray_15);
                        } else if (rayLevel == 112) {
                            thermometer.setImageResource(R.drawable.ray_16);
                        }

                    }
                }
                // isDestroyed ends the chain after onDestroy, so no further ticks are posted for a
                // finished activity.
                if (!isDestroyed())
                    animate();
            }
        }, 100);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Resets both icons to red each time the activity becomes visible, including on return
        // from SecondActivity.
        scanner.setImageResource(R.drawable.box_red);
        PrintIcon.setImageResource(R.drawable.box_red);
    }


    /**
     * Each call replaces the mediaPlayer reference. MediaPlayer.create returns a prepared player
     * or null on failure; a null makes seekTo throw, which the catch absorbs, so the scan
     * continues without sound.
     */
    public void playSound(int music) {

        try {
            mediaPlayer = MediaPlayer.create(this, music);
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            // Releases the player when playback finishes and clears the field, so the stop calls
            // in the touch and animation listeners skip it.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                    mediaPlayer = null;
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Runs only after a completed scan: it shows a dialog, waits 2 s off the UI thread, then opens
     * SecondActivity.
     */
    private class ResultTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Indeterminate, so it shows a spinner with no progress value; the dialog field holds
            // it so that doInBackground can close it.
            dialog = ProgressDialog.show(MainActivity.this, "",
                    "Checking Your Blood Pressure Please Wait... ", true);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The sleep is the only work done here. If the thread is interrupted, the stack
                // trace is printed and SecondActivity is not started, but the dialog is still
                // dismissed.
                Thread.sleep(2000);
                Intent i = new Intent(MainActivity.this, SecondActivity.class);
                startActivity(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            dialog.dismiss();
            return null;

        }

    }
}
