/*
 * Plays a list of track previews one at a time and lets the user step through it, seek, pause and
 * download the current track. The intent supplies four lists (artwork, title, preview URL,
 * collection), an artist name and a start index, and the field position selects the same entry
 * from each list. playsong updates the labels and artwork, then runs LongOperation, which builds
 * the static player off the main thread and afterwards starts playback and the UpdateSongTime
 * polling loop on the Handler. onResume, onStop and onDestroy stop and release the player, and a
 * "playsong" broadcast plays the current track again.
 */
package com.example.soundify.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.bumptech.glide.Glide;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.R;
import com.example.soundify.Util.AdsClassnewOne;
import com.example.soundify.Util.Adsnative_banner;
import com.example.soundify.database.databse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class playSongActivity extends AppCompatActivity {

    private static final String TAG = "playSongActivity";
    TextView trackNameTextView, artistNameTextView, startTime, seekTime;
    ImageView play, previous, next, download, icon;
    SeekBar seekbar;
    /**
     * Playback position in milliseconds; UpdateSongTime copies it from the player and a seek sets
     * it. The startTime label shows it.
     */
    int currentduration = 0;
    /**
     * Length of the current track in milliseconds, also used as the seekbar maximum.
     */
    int totalduration = 0;
    /**
     * Index into the four track lists; next and previous keep it between 0 and previewUrl.size() -
     * 1.
     */
    int position;
    String url;
    boolean loop = true;
    ArrayList<String> CollectionName;
    ArrayList<String> artworkUrl60;
    ArrayList<String> trackName;
    ArrayList<String> previewUrl;
    /**
     * Static, so the reference is shared across instances of this activity; each LongOperation run
     * overwrites it.
     */
    public static MediaPlayer player;
    databse db;
    String artistNamefromintent;
    ProgressDialog dialog;
    Toolbar toolbar;
    ImageView previousScreenIMG, downloadIMG;
    TextView titleTB;
    Thread updateSeekBar;
    /**
     * Created while the activity is constructed on the main thread, so UpdateSongTime runs there
     * and may touch views.
     */
    private Handler mHandler = new Handler();

    @SuppressLint("WrongThread")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_song);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered here, before ShowADS sends "playsong", again in onRestart, and unregistered
        // in onStop. Any "playsong" broadcast restarts the track at the current position.
        registerReceiver(broadcastReceiver, new IntentFilter("playsong"));
        AdsClassnewOne.ShowADS(this);
        LinearLayout linearLayout = findViewById(R.id.playSongbanner);
        linearLayout.setVisibility(View.VISIBLE);
        Adsnative_banner.loadFacebookNativeBannerAd(this,linearLayout);
        trackNameTextView = findViewById(R.id.songTitle);
        artistNameTextView = findViewById(R.id.songArtist);
        startTime = findViewById(R.id.startTime);
        seekTime = findViewById(R.id.EndTime);
        play = findViewById(R.id.play);
        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        download = findViewById(R.id.download);
        icon = findViewById(R.id.songIcon);
        seekbar = findViewById(R.id.seekBar);
        toolbar = findViewById(R.id.playToolbar);
        previousScreenIMG = findViewById(R.id.previousBTN);
        titleTB = findViewById(R.id.TitleTB);
        downloadIMG = findViewById(R.id.downloadIMG);
        previousScreenIMG.setImageResource(R.drawable.ic_exit);
        previousScreenIMG.setVisibility(View.VISIBLE);
        downloadIMG.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // The four lists are read at the same index for one track, so they must be the same
        // length; previewUrl.size() drives the wrap-around in next and previous.
        artworkUrl60 = intent.getStringArrayListExtra("artworkUrl60");
        trackName = intent.getStringArrayListExtra("trackName");
        previewUrl = intent.getStringArrayListExtra("previewUrl");
        CollectionName = intent.getStringArrayListExtra("CollectionName");
        artistNamefromintent = intent.getStringExtra("artist");
        titleTB.setText("Music Player");
        position = intent.getIntExtra("position", 0);
        // Requires the previewUrl extra and a valid position; a missing list or an out-of-range
        // index throws here.
        url = previewUrl.get(position);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because the seekbar max is set to the track
                // duration, so it can be passed straight to seekTo. As for play, a null or released
                // player is skipped.
                try {
                    player.seekTo(seekBar.getProgress());
                } catch (Exception e) {
                }
                currentduration = seekBar.getProgress();
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or released player throws inside the try, and the click is ignored.
                try {
                    if (player.isPlaying()) {
                        play.setImageResource(R.drawable.ic_music_pause_blue);
                        player.pause();
                    } else {
                        play.setImageResource(R.drawable.ic_music_play_blue);
                        player.start();
                    }
                } catch (Exception e) {
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As for play, a null or released player is skipped and the next track still loads.
                try {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                } catch (Exception e) {
                }
                // Example with 5 tracks: position 4 becomes (4 + 1) % 5 = 0, the first track.
                position = (position + 1) % previewUrl.size();
                play.setImageResource(R.drawable.ic_music_play_blue);
                playsong(position);
                // Reset after playsong, which only queues the background load; onPostExecute
                // resets it again once the track starts.
                currentduration = 0;
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                } catch (Exception e) {
                }
                // wrap around to the last track when going back from the first one
                position = ((position - 1) < 0 ? previewUrl.size() : position) - 1;
                play.setImageResource(R.drawable.ic_music_play_blue);
                playsong(position);
            }
        });
        if (Constant.isfromdownload) {
            download.setVisibility(View.GONE);
        } else {
            download.setVisibility(View.VISIBLE);
        }
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no active network, only a toast is shown and nothing is written.
                if (isNetworkConnected()) {
                    // This local url shadows the field and is read fresh for the current position.
                    String url = previewUrl.get(position);
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                    String desinationPath = path + "/song/";
                    // Double quotes become underscores, and the same cleaned name is used for the
                    // database row and the downloaded file. This lets onError delete the row by
                    // that name.
                    File dir = new File(path + "/song/", trackName.get(position).replace("\"", "_") + ".mp3");
                    // Canonical paths resolve any ../ in the track name, so a name that would land
                    // outside Download/song is refused before any row or file is written.
                    if (!isInsideFolder(new File(desinationPath), dir)) {
                        Toast.makeText(playSongActivity.this, trackName.get(position) + " Error on download", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // An existing file counts as already downloaded, and the user is sent to the
                    // downloaded list instead.
                    if (!dir.exists()) {
                        dialog = new ProgressDialog(playSongActivity.this);
                        dialog.setMessage("Please Wait...");
                        dialog.setIndeterminate(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        db = new databse(playSongActivity.this);
                        // The stored artwork is requested at 250x250 by rewriting the 100x100 size
                        // in the URL text.
                        String replace = artworkUrl60.get(position).replace("100x100", "250x250");
                        // The row is written before the download starts; onError removes it again.
                        db.insert(trackName.get(position).replace("\"", "_"), replace, CollectionName.get(position), previewUrl.get(position),artistNamefromintent);
                        Download(url, desinationPath, trackName.get(position).replace("\"", "_"));
                    } else {
                        Toast.makeText(playSongActivity.this, trackName.get(position) + " is Already Downloaded", Toast.LENGTH_LONG).show();
                        try {
                            // throws when there is no usable player, skipping the rest
                            player.isPlaying();
                            player.pause();
                            play.setImageResource(R.drawable.ic_music_pause_blue);
                        } catch (Exception e) {
                        }
                        Intent intent1 = new Intent(playSongActivity.this, downloadedSongActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                } else {
                    Toast.makeText(playSongActivity.this,
                            "OOps,Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

            // Saves the file as songName + ".mp3" in desinationPath. On success it opens the
            // downloaded list and closes this screen. On error it removes the song's row and
            // dismisses the progress dialog.
            private void Download(String url, String desinationPath, String songName) {
                AndroidNetworking.download(url, desinationPath, songName + ".mp3")
                        .setPriority(Priority.MEDIUM)
                        .setTag("DownloadSong")
                        .build()
                        .startDownload(new DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                Toast.makeText(playSongActivity.this, songName + " Downloaded", Toast.LENGTH_LONG).show();
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Opens the downloaded list and closes this screen; its onStop and
                                // onDestroy then release the player.
                                Intent intent = new Intent(playSongActivity.this, downloadedSongActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onError(ANError anError) {
                                Toast.makeText(playSongActivity.this, songName + " Error on download", Toast.LENGTH_LONG).show();
                                // Deletes by the cleaned song name, which matches the row inserted
                                // before the download.
                                db.delete(songName);
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
            }
        });
        downloadIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(playSongActivity.this, downloadedSongActivity.class);
                startActivity(intent1);
            }
        });
        previousScreenIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Plays whatever track the position field points to when the broadcast arrives.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playsong(position);
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        registerReceiver(broadcastReceiver, new IntentFilter("playsong"));
        // onStop released the player; "playsong" arrives after onResume and plays the track again.
        sendBroadcast(new Intent("playsong"));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The parameter shadows the field, and every caller passes the field. The labels and artwork
     * update at once, but the audio starts only when LongOperation finishes. The artwork is
     * requested at 512x512 by rewriting the 100x100 size in the URL.
     */
    private void playsong(int position) {
        trackNameTextView.setText(trackName.get(position));
        artistNameTextView.setText(artistNamefromintent);
        String replace = artworkUrl60.get(position).replace("100x100", "512x512");
        Glide.with(this).load(replace).placeholder(R.drawable.ic_place_holder).into(icon);
        new LongOperation(position).execute();
    }

    /**
     * Reposts itself every 100 ms until onDestroy removes it. Exceptions are swallowed so the loop
     * keeps going while the player is null or released.
     */
    private Runnable UpdateSongTime = new Runnable() {
        @Override
        public void run() {
            try {
                // The label is set before currentduration is refreshed, so it shows the previous
                // tick's value and lags the seekbar by up to 100 ms.
                startTime.setText(getTimeFormate(currentduration));
                // Equal position and duration mean the track played to its end; only the icon
                // changes.
                if (player.getCurrentPosition() == player.getDuration()) {
                    play.setImageResource(R.drawable.ic_music_pause_blue);
                }
                currentduration = player.getCurrentPosition();
                seekbar.setProgress(currentduration);
            } catch (Exception e) {

            }
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Loads one track per run. onPreExecute shows a dialog the user cannot cancel, doInBackground
     * creates the player from the preview URL, and onPostExecute starts it or reports the failure.
     */
    private class LongOperation extends AsyncTask<Integer, Void, String> {
        ProgressDialog progressDialog;
        /**
         * The index is captured at construction, so later changes to position don't affect this
         * load.
         */
        int pos;

        public LongOperation(int position) {
            this.pos = position;
        }

        @SuppressLint("WrongThread")
        @Override
        public String doInBackground(Integer... integers) {
            // MediaPlayer.create prepares the stream synchronously, so it runs here off the main
            // thread.
            player = MediaPlayer.create(playSongActivity.this,
                    Uri.parse(previewUrl.get(pos)));
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Reset before the null check, so the position starts from zero whether or not the
            // track opens.
            currentduration = 0;
            // MediaPlayer.create gives null when the stream can't be opened; nothing plays then.
            if (player == null) {
                progressDialog.dismiss();
                Toast.makeText(playSongActivity.this, trackName.get(pos) + " Error on play", Toast.LENGTH_LONG).show();
                return;
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.start();
            totalduration = player.getDuration();
            seekTime.setText(getTimeFormate(totalduration));
            // Seekbar units are milliseconds, matching the seekTo call in onStopTrackingTouch.
            seekbar.setMax(totalduration);
            // Starts the position-polling loop of UpdateSongTime, in place of the previous track's.
            mHandler.removeCallbacks(UpdateSongTime);
            mHandler.postDelayed(UpdateSongTime, 100);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(playSongActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Converts milliseconds to m:ss. Example: 75500 ms gives 75 s, which is 1 minute and 15
     * seconds, so "1:15". 65000 ms goes through the zero-padding branch and gives "1:05". Minutes
     * are never rolled into hours.
     */
    private String getTimeFormate(int currentduration) {
        int second = currentduration / 1000;
        int minutes = second / 60;
        second = second % 60;
        if (second <= 9) {
            return minutes + ":0" + second;
        } else {
            return minutes + ":" + second;
        }
    }

    /**
     * Returns true whenever an active network exists; it does not test whether that network
     * reaches the internet.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    private static boolean isInsideFolder(File base, File file) {
        try {
            // The trailing separator keeps a sibling folder whose name starts with the same text,
            // such as song2, from passing the prefix test. Any IOException counts as outside the
            // folder.
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs on every resume, including the first, and stops and releases whatever player the static
     * field holds. Playback starts again only when playsong is called.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            player.isPlaying();
            player.pause();
            player.stop();
            player.release();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 100 ms polling loop, which would otherwise keep reposting itself.
        mHandler.removeCallbacks(UpdateSongTime);
        try {
            player.isPlaying();
            player.pause();
            player.stop();
            player.release();
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters the receiver registered in onCreate or onRestart, then stops and releases the
     * player. As in onResume, a null or already released player throws and is skipped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(broadcastReceiver);
        try {
            player.stop();
            player.release();
        } catch (Exception e) {
        }
    }
}
