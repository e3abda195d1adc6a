package com.example.soundify.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.soundify.R;
import com.example.soundify.Util.AdsClassnewOne;
import com.example.soundify.Util.Adsnative_banner;
import com.google.android.gms.ads.AdSize;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Cuts a span out of the MP3 file given in the "path" extra and saves its MPEG audio frames as a
 * new file in SongRingtoneMaker/audio, the folder that myCreationActivity lists.
 */
public class CutRingtoneActivity2 extends AppCompatActivity {

    // Layer III bitrates in kbit/s by bitrate index: MPEG-1, then MPEG-2 and 2.5.
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    // MPEG-1 sample rates; MPEG-2 halves them and MPEG-2.5 quarters them.
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    ImageView previousScreenIMG, downloadIMG;
    TextView titleTB, startTimeTV, endTimeTV;
    SeekBar startSeekBar, endSeekBar;
    String path, songName;
    byte[] data;
    /**
     * One entry per audio frame: its offset and length in data, and its start time in ms.
     */
    ArrayList<Integer> frameOffsets, frameLengths;
    ArrayList<Double> frameTimes;
    int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_ringtone);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdsClassnewOne.ShowADS(this);
        LinearLayout adsLayout = findViewById(R.id.cutRingtonebanner);
        adsLayout.setVisibility(View.VISIBLE);
        Adsnative_banner.loadgooglenativeAdsFragment(this, adsLayout, AdSize.LARGE_BANNER);

        path = getIntent().getStringExtra("path");
        songName = getIntent().getStringExtra("songName");

        previousScreenIMG = findViewById(R.id.previousBTN);
        titleTB = findViewById(R.id.TitleTB);
        downloadIMG = findViewById(R.id.downloadIMG);
        startTimeTV = findViewById(R.id.startTimeTV);
        endTimeTV = findViewById(R.id.endTimeTV);
        startSeekBar = findViewById(R.id.startSB);
        endSeekBar = findViewById(R.id.endSB);
        titleTB.setText(songName);
        previousScreenIMG.setImageResource(R.drawable.ic_exit);
        previousScreenIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        downloadIMG.setImageResource(R.drawable.ic_ok);
        downloadIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRingtone();
            }
        });

        readFrames();
        startSeekBar.setMax(duration);
        endSeekBar.setMax(duration);
        startSeekBar.setOnSeekBarChangeListener(new TimeLabel(startTimeTV));
        endSeekBar.setOnSeekBarChangeListener(new TimeLabel(endTimeTV));
        endSeekBar.setProgress(duration);
        startTimeTV.setText(getTimeFormate(0));
        endTimeTV.setText(getTimeFormate(duration));
    }

    /**
     * Walks the MPEG Layer III frame headers after a leading ID3v2 tag. Bytes that are not a frame
     * header are stepped over one at a time. A Xing/Info/VBRI header frame at the start carries no
     * audio and would state the whole song's frame count, so it is left out.
     */
    private void readFrames() {
        frameOffsets = new ArrayList<>();
        frameLengths = new ArrayList<>();
        frameTimes = new ArrayList<>();
        try {
            File file = new File(path);
            data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(data);
            in.close();
        } catch (IOException e) {
            data = new byte[0];
        }
        int pos = 0;
        // ID3v2: 10-byte header with a syncsafe size, plus a 10-byte footer when flagged.
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
            if ((data[5] & 0x10) != 0) {
                pos += 10;
            }
        }
        double time = 0;
        while (pos + 4 <= data.length) {
            int b1 = data[pos + 1] & 0xff;
            int b2 = data[pos + 2] & 0xff;
            int version = (b1 >> 3) & 3; // 0 MPEG-2.5, 1 reserved, 2 MPEG-2, 3 MPEG-1
            int layer = (b1 >> 1) & 3; // 1 Layer III
            int bitrateIndex = b2 >> 4;
            int sampleRateIndex = (b2 >> 2) & 3;
            if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || layer != 1
                    || bitrateIndex == 0 || bitrateIndex == 15 || sampleRateIndex == 3) {
                pos++;
                continue;
            }
            int bitrate = (version == 3 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
            int sampleRate = SAMPLE_RATES[sampleRateIndex] / (version == 3 ? 1 : version == 2 ? 2 : 4);
            int samples = version == 3 ? 1152 : 576;
            int length = samples / 8 * bitrate / sampleRate + ((b2 >> 1) & 1);
            if (pos + length > data.length) {
                break;
            }
            String head = new String(data, pos, Math.min(length, 48), StandardCharsets.ISO_8859_1);
            if (!frameOffsets.isEmpty() || !(head.contains("Xing") || head.contains("Info") || head.contains("VBRI"))) {
                frameOffsets.add(pos);
                frameLengths.add(length);
                frameTimes.add(time);
                time += samples * 1000.0 / sampleRate;
            }
            pos += length;
        }
        duration = (int) time;
    }

    /**
     * Writes the frames that start within [start, end) to SongRingtoneMaker/audio/<song>_<start>-<end>.mp3
     * and opens My Creation. A span without frames is refused and nothing is written.
     */
    private void saveRingtone() {
        int start = startSeekBar.getProgress();
        int end = endSeekBar.getProgress();
        ByteArrayOutputStream cut = new ByteArrayOutputStream();
        for (int i = 0; i < frameOffsets.size(); i++) {
            if (frameTimes.get(i) >= start && frameTimes.get(i) < end) {
                cut.write(data, frameOffsets.get(i), frameLengths.get(i));
            }
        }
        if (end <= start || cut.size() == 0) {
            Toast.makeText(this, "Choose an end after the start", Toast.LENGTH_LONG).show();
            return;
        }
        String folderpath = Environment.getExternalStorageDirectory().getPath();
        if (!folderpath.endsWith("/")) {
            folderpath = folderpath + "/";
        }
        folderpath = folderpath + "SongRingtoneMaker/audio/";
        new File(folderpath).mkdirs();
        // A cut of a creation is named after that file without its extension.
        String name = songName.endsWith(".mp3") ? songName.substring(0, songName.length() - 4) : songName;
        File outFile = new File(folderpath, name + "_" + start + "-" + end + ".mp3");
        try {
            FileOutputStream out = new FileOutputStream(outFile);
            out.write(cut.toByteArray());
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(new Intent(this, myCreationActivity.class));
        finish();
    }

    private String getTimeFormate(int millis) {
        int sec = millis / 1000;
        int min = sec / 60;
        sec = sec % 60;
        if (sec <= 9) {
            return min + ":0" + sec;
        } else
            return min + ":" + sec;
    }

    /**
     * Shows a seek bar's position (ms) in m:ss in its label.
     */
    class TimeLabel implements SeekBar.OnSeekBarChangeListener {
        TextView label;

        TimeLabel(TextView label) {
            this.label = label;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            label.setText(getTimeFormate(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
