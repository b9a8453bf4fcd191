/*
 * Shows one conversation (its title, an HTML page from the assets and its audio), picked by the
 * cate_id and zero-based single_id extras. onCreate starts the ads, wires the play and back
 * buttons, then calls update to load the text, page and MediaPlayer. While audio plays,
 * refresh_progress reposts itself every 500 ms to move the seek bar and time label. resumePosition
 * is shared by pause, resume and seek-bar drags, and onPause and onDestroy stop playback.
 */
package com.tortator.conversationaudiooffline;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

public class single extends AppCompatActivity {
    MediaPlayer mp ;
    int soundId ;
    /**
     * Milliseconds to seek to on resume. It is written by audio_pause and by user drags of the
     * seek bar.
     */
    int resumePosition ;
    Runnable runnable ;
    TextView audio_position  ;
    SeekBar seek_Bar;
    Handler handler ;
    WebView web_View ;
    int cate_id ;
    int single_id ;
    int single_next  ;
    int cate_next ;
    int cate_previous  ;
    int array_length ;
    ImageButton  previous_btn  , rest_btn , play_btn , next_btn , pause_btn ;
    InterstitialAd mInterstitialAd ;
    private InterstitialAd interstitial;
    private AdView mAdView;
    ImageButton quit_button , home_button , rest_button , rate_button ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single);

        mAdView = findViewById(R.id.adView4);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitial.loadAd(adRequest);

        // Shows the interstitial as soon as it finishes loading, while this screen is open.
        interstitial.setAdListener(new AdListener() {
          public void onAdLoaded() {
              displayInterstitial();
          }
        });


        play_btn = findViewById(R.id.play_btn);
        audio_position = findViewById(R.id.audio_position);
        seek_Bar = findViewById(R.id.seekBar);
        handler = new Handler() ;


        Intent intent = getIntent() ;

        cate_id = intent.getExtras().getInt("cate_id") ;
        single_id  = intent.getExtras().getInt("single_id") ;


        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When not playing, resume seeks to resumePosition, which is 0 before any pause,
                // so the first press starts from the beginning.
                if (mp.isPlaying()){
                    audio_pause();
                }else {
                        if (mp == null) {
                            audio_play();
                        } else {
                            audio_resume();

                        }
                    }


            }
        });

        ImageButton back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent mintent = new Intent(single.this,second_category.class) ;
                mintent.putExtra("cate_id", cate_id) ;
                startActivity(mintent) ;


            }
        });
        // update runs after cate_id and single_id are read, and it creates mp, which the click
        // handlers use.
        update();

    }

    public void update(){

        int conversations_id = getResources().getIdentifier("categories_"+cate_id, "array",getPackageName());
        String[] conversations = getResources().getStringArray(conversations_id);
        // single_id is still zero-based here, so it indexes the title before the increment below.
        String single_name = conversations[single_id] ;
        TextView single_textview = findViewById(R.id.single_textview);
        single_textview.setText(single_name);
        web_View =findViewById(R.id.webview) ;

        web_View.getSettings().setBuiltInZoomControls(true);
        web_View.getSettings().setSupportZoom(true);

       // From here single_id is one-based: position 0 in category 3 loads html/3/k_1.html and raw
       // conversation_3_1.
       single_id++ ;
        String str= "file:///android_asset/html/"+cate_id+"/k_"+single_id+".html" ;
        web_View.loadUrl(str);

        soundId = getResources().getIdentifier("conversation_"+cate_id+"_"+ single_id, "raw", getPackageName());
        mp = MediaPlayer.create(this, soundId);


        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A maximum in milliseconds lets seek-bar progress and seekTo share one unit.
                seek_Bar.setMax(mp.getDuration());

            }
        });
        // MediaPlayer.create returns an already prepared player
        seek_Bar.setMax(mp.getDuration());

        seek_Bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // b is true only for user drags, so the setProgress calls from refresh_progress
                // do not seek the player.
                if (b){
                    mp.seekTo(i);
                    resumePosition = i;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    public void audio_play(){

        // Playback starts from the player's current position, and refresh_progress then begins the
        // 500 ms update loop.
        mp.start();
        refresh_progress();

    }

    /**
     * The position is stored so that audio_resume can seek back to it. It is recorded only while
     * playing, and a seek bar drag sets it too.
     */
    public  void audio_pause() {
        if (mp.isPlaying()) {
            resumePosition = mp.getCurrentPosition();
            mp.pause();
        }
    }

    public  void audio_resume() {
        // Does nothing while audio is already playing, so a repeated resume neither seeks back nor
        // starts a second update loop.
        if (!mp.isPlaying()) {
            mp.seekTo(resumePosition);
            audio_play();
        }
    }


    /**
     * Splits milliseconds into whole minutes and leftover seconds, with seconds padded to two
     * digits. For example, 125000 ms gives 2:05. Minutes are never folded into hours.
     */
    public  static  String getTimeString(long millis){

        StringBuffer buf = new StringBuffer() ;
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(millis)) ;
        int second = (int) (TimeUnit.MILLISECONDS.toSeconds(millis) - (minutes*60)  ) ;
        buf
                .append(minutes)
                .append(":")
                .append(String.format("%02d",second)) ;

        return buf.toString() ;

    }

    public  void refresh_progress(){

        seek_Bar.setProgress(mp.getCurrentPosition());
        audio_position.setText(getTimeString(mp.getCurrentPosition()));

        // The icon shows pause while playing and play otherwise, so after a pause or the end of
        // playback it switches back on the next tick.
        if (mp.isPlaying()){

            play_btn.setImageResource(R.drawable.pause);

        }else {
               play_btn.setImageResource(R.drawable.play_btn);
        }
        // Reposts itself only while playing, so the loop ends on the first tick after a pause or
        // the end of playback.
        if (mp.isPlaying()){

            runnable = new Runnable() {
                @Override
                public void run() {

                    refresh_progress();
                }
            };
            handler.postDelayed(runnable , 500);
        }

    }

    @Override
    protected void onPause() {
        if (mp != null && mp.isPlaying())
            audio_pause();
        super.onPause();

    }



    @Override
    protected void onDestroy() {
        if (mp != null) {
            // Pending callbacks are removed before release, so a queued refresh_progress cannot
            // query a released player.
            handler.removeCallbacksAndMessages(null);
            mp.stop();
            mp.release();
        }
        super.onDestroy();
    }

    public void displayInterstitial() {
        // If Interstitial Ad is loaded, then display the ad here.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
