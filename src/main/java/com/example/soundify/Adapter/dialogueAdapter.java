/*
 * Builds the rows of a song's action menu inside a popup and runs the chosen action on the one
 * song picked by pos. Each row click first resolves that song's file and records it in
 * Constant.path. It then branches on the row index: cut, play, set as ringtone, notification or
 * alarm sound, assign to a contact, file info, or delete. The three set-as actions and
 * assign-to-contact first check the write-settings permission. Delete removes the file and
 * rebuilds either the downloaded-song lists or the my-creation lists, then swaps a fresh adapter
 * onto the owning screen's static recycler view.
 */
package com.example.soundify.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.CutRingtoneActivity2;
import com.example.soundify.Activity.assignContactRingtoneActivity;
import com.example.soundify.Activity.downloadedSongActivity;
import com.example.soundify.Activity.myCreationActivity;
import com.example.soundify.Activity.playSongActivity;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.Modelclass.TrimmedMuisc;
import com.example.soundify.R;
import com.example.soundify.database.databse;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * One row per menu entry; the song lists and pos describe a single track, so every row acts on the
 * same song and only the row index picks the action.
 */
public class dialogueAdapter extends RecyclerView.Adapter<dialogueAdapter.viewHolder> {
    Activity context;
    String[] menu;
    Integer[] menuIcon;
    ArrayList<String> previewUrl;
    ArrayList<String> artworkUrl60;
    ArrayList<String> trackName;
    ArrayList<String> collectionName;
    /**
     * Index into the song lists of the song the menu acts on, not the row index that
     * onBindViewHolder receives.
     */
    int pos;
    String artistName;
    databse database;
    /**
     * The D lists are built only by the delete action, from the database, and are then handed to
     * downloadedSongActivity as its new data.
     */
    ArrayList<String> trackNameD;
    ArrayList<String> artworkUrl60D;
    ArrayList<String> collectionNameD;
    ArrayList<String> previewUrlD;
    ArrayList<String> artistNameArrayListD;
    public static boolean ISFromDownload;

    public dialogueAdapter(Activity context, String[] menu, Integer[] menuIcon, ArrayList<String> previewUrl, ArrayList<String> artworkUrl60, ArrayList<String> trackName, ArrayList<String> collectionName, int pos, String artistName) {
        this.context = context;
        this.menu = menu;
        this.menuIcon = menuIcon;
        this.previewUrl = previewUrl;
        this.artworkUrl60 = artworkUrl60;
        this.trackName = trackName;
        this.collectionName = collectionName;
        this.pos = pos;
        this.artistName = artistName;
        // The database is used only by delete, to drop the song's row and reread the remaining
        // downloaded songs.
        database=new databse(context);
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialoguerow, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, final int position) {
        // menu and menuIcon are read at the same index, so the icon array must be at least as long
        // as menu, whose length sets the row count.
        holder.menuTV.setText(menu[position]);
        holder.menuIconIV.setImageResource(menuIcon[position]);
        holder.layout.setOnClickListener(new LinearLayout.OnClickListener() {
            // Settings.System.canWrite exists only from API 23, which is why onClick carries this
            // requirement.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                File mFile;
                // For my creations the stored list entry is already a full file path; otherwise
                // the path is derived from the track name.
                if (Constant.ISFromMyCreation) {
                    mFile = new File(previewUrl.get(pos));
                    // The resolved file is also kept in the shared Constant.path before any action
                    // runs.
                    Constant.path= new File(previewUrl.get(pos));
                } else {
                    String filepath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getPath();
                    // For example, track "Song A" resolves to <Downloads>/song/Song A.mp3, so the
                    // name in trackName must match the saved file's name exactly.
                    mFile = Constant.path=new File(filepath + "/song/", trackName.get(pos)+".mp3");
                }

                // Row order must match the menu order the caller builds: 0 cut, 1 play, 2
                // ringtone, 3 notification, 4 alarm, 5 contact, 6 info, 7 delete.
                if (position == 0) {
                    String path = mFile.getPath();
                    Intent intent = new Intent(context, CutRingtoneActivity2.class);
                    intent.putExtra("path", path);
                    intent.putExtra("songName", trackName.get(pos));
                    context.startActivity(intent);
                } else if (position == 1) {
                    // The whole list and pos are passed, not just one song, so the player gets
                    // every track plus the starting index.
                    Constant.isfromdownload=true;
                    Intent intent=new Intent(context, playSongActivity.class);
                    intent.putStringArrayListExtra("previewUrl",previewUrl);
                    intent.putStringArrayListExtra("artworkUrl60",artworkUrl60);
                    intent.putStringArrayListExtra("trackName",trackName);
                    intent.putStringArrayListExtra("CollectionName",collectionName);
                    intent.putExtra("position",pos);
                    intent.putExtra("artist",artistName);
                    // The menu popup is closed before the player opens, so it is not left showing
                    // when the user returns.
                    detailAdapter.popUp.dismiss();
                    context.startActivity(intent);

                } else if (position == 2) {
                    boolean settingsCanWrite = Settings.System.canWrite(context.getApplicationContext());

                    // Without the permission nothing is set; the user grants it in the system
                    // panel and must tap the row again.
                    if (!settingsCanWrite) {
                        // If do not have write settings permission then open the Can modify system settings panel.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        context.startActivity(intent);
                    } else if (settingsCanWrite) {
                        // The IS_* flags mark the entry as a ringtone only, which controls which
                        // system sound pickers list it.
                        final ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, String.valueOf(mFile));
                        values.put(MediaStore.MediaColumns.TITLE, trackName.get(pos));
                        values.put(MediaStore.MediaColumns.SIZE, 215454);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        values.put(MediaStore.Audio.Media.ARTIST, artistName);
                        values.put(MediaStore.Audio.Media.DURATION, 230);
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        //Insert it into the database
                        try {
                            // The content URI is chosen from the path, so a file on external
                            // storage goes to the external audio table.
                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(String.valueOf(mFile));
                            // Any existing entry with the same DATA path is removed first, so
                            // choosing the action twice leaves one entry for the file instead of
                            // two.
                            context.getContentResolver().
                                    delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{String.valueOf(mFile)});
                            Uri newUri = context.getContentResolver().insert(uri, values);
                            // The freshly inserted entry becomes the system default ringtone.
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                            Toast.makeText(context, trackName.get(pos) + " Ringtone setted", Toast.LENGTH_LONG).show();
                            detailAdapter.popUp.dismiss();
                        } catch (Exception e) {
                            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (position == 3) {
                    // Same flow as the ringtone row, but the entry is flagged as a notification
                    // sound and set as the default notification.
                    boolean settingsCanWrite = Settings.System.canWrite(context.getApplicationContext());

                    if (!settingsCanWrite) {
                        // If do not have write settings permission then open the Can modify system settings panel.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        context.startActivity(intent);
                    } else if (settingsCanWrite) {
                        final ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, mFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, trackName.get(pos));
                        values.put(MediaStore.MediaColumns.SIZE, 215454);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        values.put(MediaStore.Audio.Media.ARTIST, artistName);
                        values.put(MediaStore.Audio.Media.DURATION, 230);
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        //Insert it into the database
                        try {
                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(mFile.getAbsolutePath());
                            context.getContentResolver().
                                    delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{mFile.getAbsolutePath()});
                            Uri newUri = context.getContentResolver().insert(uri, values);
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                            Toast.makeText(context, trackName.get(pos) + " Notification Sound setted", Toast.LENGTH_LONG).show();
                            detailAdapter.popUp.dismiss();
                        } catch (Exception e) {
                            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (position == 4) {
                    boolean settingsCanWrite = Settings.System.canWrite(context.getApplicationContext());

                    if (!settingsCanWrite) {
                        // If do not have write settings permission then open the Can modify system settings panel.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        context.startActivity(intent);
                    } else if (settingsCanWrite) {
                        // Alarm variant of the same flow; unlike the other two set-as rows it puts
                        // no SIZE value.
                        final ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, String.valueOf(mFile));
                        values.put(MediaStore.MediaColumns.TITLE, trackName.get(pos));
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        values.put(MediaStore.Audio.Media.ARTIST, artistName);
                        values.put(MediaStore.Audio.Media.DURATION, 230);
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        //Insert it into the database
                        try {
                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(String.valueOf(mFile));
                            context.getContentResolver().
                                    delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{String.valueOf(mFile)});
                            Uri newUri = context.getContentResolver().insert(uri, values);
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                            Toast.makeText(context, trackName.get(pos) + " Alarm Sound setted", Toast.LENGTH_LONG).show();
                            detailAdapter.popUp.dismiss();
                        } catch (Exception e) {
                            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (position == 5) {
                    boolean settingsCanWrite = Settings.System.canWrite(context.getApplicationContext());

                    if (!settingsCanWrite) {
                        // If do not have write settings permission then open the Can modify system settings panel.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        context.startActivity(intent);
                    } else if (settingsCanWrite) {
                        // The progress dialog is stored in the shared detailAdapter.progress and
                        // cannot be cancelled by the user; nothing in this file dismisses it.
                        detailAdapter.progress = new ProgressDialog(context);
                        detailAdapter.progress.setMessage("Loading Contact....");
                        detailAdapter.progress.setCancelable(false);
                        detailAdapter.progress.show();
                        Intent intent = new Intent(context.getApplicationContext(), assignContactRingtoneActivity.class);

                        // NO_ANIMATION together with overridePendingTransition(0, 0) suppresses
                        // the screen transition.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("trackname", trackName.get(pos));
                        // The contact screen receives the list entry previewUrl.get(pos) as
                        // "file", not the resolved mFile.
                        intent.putExtra("file", previewUrl.get(pos));
                        // The shared Constant.cheked selection is emptied before the contact
                        // screen opens.
                        Constant.cheked.clear();
                        context.overridePendingTransition(0, 0);
                        context.startActivity(intent);
                    }
                } else if (position == 6) {
                    // mtext holds labels and mdata the matching values; they are added in pairs so
                    // index i of each belongs together.
                    ArrayList<String> mdata = new ArrayList<>();
                    ArrayList<String> mtext = new ArrayList<>();
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    String duration;
                    // Reads the duration from the file itself. A file that is gone, isn't readable
                    // audio or has no duration metadata shows the error, as the set-as actions do.
                    try {
                        mediaMetadataRetriever.setDataSource(context, Uri.fromFile(mFile));
                        // The duration comes back as a millisecond string; a missing value makes
                        // parseInt throw, which the catch handles. For example, "125000" formats
                        // as "2:05".
                        duration = getTimeFormate(Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    mdata.add(trackName.get(pos));
                    mtext.add("Title:");
                    mdata.add(duration);
                    mtext.add("Duration:");
                    // The date shown is the file's last-modified time.
                    mdata.add(new Date(mFile.lastModified()).toString());
                    mtext.add("Date:");
                    // Integer division in both steps truncates: 3,500,000 bytes gives 3417 KB,
                    // then 3 MB, and any file under 1 MB shows "0 MB".
                    mdata.add(String.valueOf(mFile.length() / 1024 / 1024) + " MB");
                    mtext.add("Size:");
                    mdata.add(mFile.getPath());
                    mtext.add("path:");
                    // The details open in a separate dialog; the menu popup stays open behind it.
                    Dialog popUp = new Dialog(context);
                    popUp.setContentView(R.layout.song_detail);
                    popUp.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                    popUp.getWindow().setGravity(Gravity.CENTER);
                    popUp.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    RecyclerView recyclerView = popUp.findViewById(R.id.songDetailRV);
                    GridLayoutManager manager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(manager);

                    songDetailAdapter adapter = new songDetailAdapter(context, mtext, mdata);
                    recyclerView.setAdapter(adapter);
                    popUp.show();

                } else if (position == 7) {

                    // Nothing is deleted until the user confirms with OK.
                    new AlertDialog.Builder(context)
                            .setTitle("Delete")
                            .setMessage("Do you want to Delete")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The file is removed before the lists are rebuilt, so the
                                    // creation-folder rescan below no longer finds it.
                                    mFile.delete();
                                    if (!Constant.ISFromMyCreation) {
                                        // The database row is matched by track name; the lists are
                                        // rebuilt only when that delete succeeds.
                                        if (database.delete(trackName.get(pos))) {
                                            Toast.makeText(context, "Song Deleted", Toast.LENGTH_LONG).show();
                                            trackNameD = new ArrayList<>();
                                            artworkUrl60D = new ArrayList<>();
                                            collectionNameD = new ArrayList<>();
                                            previewUrlD = new ArrayList<>();
                                            artistNameArrayListD = new ArrayList<>();
                                            Cursor cursor = database.getDownloadedSong();
                                            if (cursor != null) {

                                                // Reading from the last row backwards puts the lists
                                                // in reverse cursor order.
                                                if (cursor.moveToLast()) {
                                                    do {
                                                        // Columns 1, 2, 3 and 5 give name, collection,
                                                        // artwork and artist; the preview path is rebuilt
                                                        // from the name rather than read from a column.
                                                        trackNameD.add(cursor.getString(1));
                                                        collectionNameD.add(cursor.getString(2));
                                                        artworkUrl60D.add(cursor.getString(3));
                                                        artistNameArrayListD.add(cursor.getString(5));
                                                        String filepath = Environment.getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_DOWNLOADS).getPath();
                                                        String path = "/song/";
                                                        // This uses the same Downloads/song/<name>.mp3
                                                        // pattern as the file resolution above, so rows in
                                                        // the new list resolve to the same files.
                                                        previewUrlD.add(filepath + path + cursor.getString(1) + ".mp3");
                                                    } while (cursor.moveToPrevious());

                                                }
                                                cursor.close();
                                            }
                                        } else {
                                            Toast.makeText(context, "Song not Delete", Toast.LENGTH_LONG).show();
                                        }
                                    } else if (Constant.ISFromMyCreation) {
                                        // For my creations, the shared lists are emptied and
                                        // refilled by rescanning the audio folder, so the deleted
                                        // file drops out.
                                        myCreationActivity.trimmedMuisclist.clear();
                                        // tempArray is emptied and refilled together with
                                        // trimmedMuisclist so the two stay identical.
                                        myCreationActivity.tempArray.clear();
                                        // This builds <external storage>/SongRingtoneMaker/audio/,
                                        // adding the separator only when the root lacks a trailing
                                        // slash.
                                        String sdPath = Environment.getExternalStorageDirectory().getPath();
                                        if (!sdPath.endsWith("/")) {
                                            sdPath += "/";
                                        }
                                        sdPath += "SongRingtoneMaker/audio/";
                                        File mParentDir = new File(sdPath);
                                        // mkdirs makes sure the folder exists; listFiles can still
                                        // return null on an I/O error, which the check below
                                        // covers.
                                        mParentDir.mkdirs();
                                        File[] files = mParentDir.listFiles();
                                        if (files != null) {
                                            // Loop through all files
                                            if (files.length != 0) {
                                                for (int i = 0; i < files.length; i++) {
                                                    String path = sdPath + files[i].getName();
                                                    // The URI is parsed from a plain path with no
                                                    // scheme.
                                                    Uri uri = Uri.parse(path);
                                                    String time = myCreationActivity.durationOf(context, uri);
                                                    // As in myCreationActivity, a file that isn't
                                                    // readable audio, or has no duration, is left out.
                                                    if (time == null) {
                                                        continue;
                                                    }
                                                    // The duration is a millisecond string; it is parsed
                                                    // and stored back as a string in the model.
                                                    int mediaduration = Integer.parseInt(time);
                                                    TrimmedMuisc mTrimmedMusic = new TrimmedMuisc();
                                                    // Creations get fixed album and artist labels; mPath
                                                    // is the full path and the song name is the bare
                                                    // file name.
                                                    mTrimmedMusic.setmAlbum("RingtoneMaker");
                                                    mTrimmedMusic.setmArtistName("RingtoneMaker");
                                                    mTrimmedMusic.setmPath(path);
                                                    mTrimmedMusic.setmDuration(String.valueOf(mediaduration));
                                                    mTrimmedMusic.setmFileType(".mp3");
                                                    mTrimmedMusic.setmSongsName(files[i].getName());
                                                    myCreationActivity.trimmedMuisclist.add(mTrimmedMusic);
                                                    myCreationActivity.tempArray.add(mTrimmedMusic);
                                                }
                                            }


                                        }


                                    }

                                    if (!Constant.ISFromMyCreation) {
                                        // A fresh adapter over the rebuilt lists replaces the old
                                        // one, and the lists are published as the screen's static
                                        // fields.
                                        detailAdapter adapter = new detailAdapter(context, trackNameD
                                                , artworkUrl60D, previewUrlD, collectionNameD, artistNameArrayListD);
                                        downloadedSongActivity.recyclerView.setAdapter(adapter);
                                        // The screen's search filters the rebuilt lists from now on.
                                        downloadedSongActivity.detailAdapter = adapter;
                                        downloadedSongActivity.trackName = trackNameD;
                                        downloadedSongActivity.artworkUrl60 = artworkUrl60D;
                                        downloadedSongActivity.previewUrl = previewUrlD;
                                        downloadedSongActivity.CollectionName = collectionNameD;
                                        downloadedSongActivity.artistNameArrayList = artistNameArrayListD;
                                        downloadedSongActivity.detailAdapter.notifyDataSetChanged();
                                        detailAdapter.popUp.dismiss();
                                    } else if (Constant.ISFromMyCreation) {
                                        // The new adapter reads
                                        // myCreationActivity.trimmedMuisclist, which the rescan
                                        // above has just refilled.
                                        myCreationActivity.myCreationAdapter = new myCreationAdapter(context);
                                        myCreationActivity.recyclerView.setAdapter(myCreationActivity.myCreationAdapter);
                                        myCreationActivity.myCreationAdapter.notifyDataSetChanged();
                                        detailAdapter.popUp.dismiss();
                                    }

                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel closes only the confirmation; the menu popup stays
                                    // open.
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }

            }
        });
    }

    /**
     * Truncates to whole seconds and zero-pads seconds below 10, with minutes uncapped: 65,432 ms
     * gives "1:05" and 3,723,000 ms gives "62:03".
     */
    private String getTimeFormate(int millis) {
        int sec = millis / 1000;
        int min = sec / 60;
        sec = sec % 60;
        if (sec <= 9) {
            return min + ":0" + sec;
        } else
            return min + ":" + sec;
    }

    @Override
    public int getItemCount() {
        return menu.length;
    }

    /**
     * Caches the row's text, icon and the clickable layout that receives the listener.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView menuTV;
        ImageView menuIconIV;
        LinearLayout layout;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            menuTV = itemView.findViewById(R.id.dialogueTV);
            menuIconIV = itemView.findViewById(R.id.dialogueIMG);
            layout = itemView.findViewById(R.id.dialogLL);

        }
    }

}
