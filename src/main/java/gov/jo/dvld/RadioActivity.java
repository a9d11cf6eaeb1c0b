/*
 * Plays a streamed audio source on a screen with one toggle button. onCreate sets the stream as
 * the player's data source and starts asynchronous preparation, and the prepared listener starts
 * playback. The button stops a playing stream or prepares it again, switching its label between
 * play and stop.
 */
package gov.jo.dvld;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class RadioActivity extends BaseActivity {

    private MediaPlayer player;
    private Button btnPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        btnPlay = (Button) findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    // After stop the player must be prepared again before it can start, which play
                    // does.
                    player.stop();
                    btnPlay.setText(R.string.play);
                } else {
                    play();
                }
            }
        });
        try {
            player.setDataSource(getString(R.string.radioStream));
            play();
        } catch (Exception exc) {
            WebUtils.showNoInternet();
            Log.e("A.A radio", " exc : " + exc.getMessage());
        }
    }

    private void play() {
        // prepareAsync returns at once and onPrepared starts playback later, so the label reads
        // stop while the stream is still preparing.
        player.prepareAsync();
        btnPlay.setText(R.string.stop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
