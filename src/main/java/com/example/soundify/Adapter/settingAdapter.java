/*
 * Builds a settings list whose rows preview ringtones with a play/pause toggle, plus one fixed row
 * that opens downloadedSongActivity. Rows 0 to 2 take a label, an icon and a default ringtone name
 * from parallel lists, and each plays the Ringtone at its own index; row 3 hides those controls
 * and only navigates. playFlagArrayList records which row's ringtone is playing, and previous_song
 * holds the last row started. The static playingRingtone lets other code reach the ringtone most
 * recently started. Starting a row stops the earlier one and then refreshes the whole list through
 * settingActivity.adapter, so only the row in previous_song is drawn with the pause icon.
 */
package com.example.soundify.Adapter;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.downloadedSongActivity;
import com.example.soundify.Activity.settingActivity;
import com.example.soundify.R;

import java.util.ArrayList;

public class settingAdapter extends RecyclerView.Adapter<settingAdapter.viewHolder> {
    Context context;
    ArrayList<Integer> iconArrayList;
    ArrayList<String> menuArrayList;
    ArrayList<String> defaultRingtoneArrayList;
    ArrayList<Ringtone> ringtoneArrayList;
    /**
     * One flag per row, true while that row's ringtone is playing.
     */
    ArrayList<Boolean> playFlagArrayList;
    public static Ringtone playingRingtone;

    /**
     * -1 means no ringtone has been started yet; otherwise it is the row index used to pick the
     * pause icon and to stop the earlier ringtone.
     */
    int previous_song =-1;

    public settingAdapter(settingActivity settingActivity, ArrayList<String> menuArrayList, ArrayList<Integer> iconArrayList, ArrayList<String> defaultRingtoneArrayList,ArrayList<Ringtone> ringtoneArrayList) {
        this.context =settingActivity;
        this.iconArrayList = iconArrayList;
        this.menuArrayList = menuArrayList;
        this.defaultRingtoneArrayList = defaultRingtoneArrayList;
        this.ringtoneArrayList = ringtoneArrayList;

        playFlagArrayList = new ArrayList<>();

        // Exactly four flags, matching the four rows handled here; a longer menu list would index
        // past them.
        for (int i = 0;i<4;i++){
            playFlagArrayList.add(false);
        }

    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settingrow,parent,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, final int position) {

        // The icon follows previous_song, not the flag list, so after the refresh triggered by a
        // new play only that row shows pause.
        if (previous_song == position){
            holder.playImageView.setImageResource(R.drawable.ic_pause_song);
        }else {
            holder.playImageView.setImageResource(R.drawable.ic_play_song);
        }

        holder.iconImageView.setImageResource(iconArrayList.get(position));
        holder.menuTextView.setText(menuArrayList.get(position));

        // Row 3 is the navigation row. It has no play button or default name, and its label is
        // centred vertically because the text under it is gone.
        if (position == 3){
            holder.playImageView.setVisibility(View.INVISIBLE);
            holder.defaultTextView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.menuTextView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.menuTextView.setLayoutParams(layoutParams);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, downloadedSongActivity.class);
                    intent.putExtra("flag", "setting");
                    context.startActivity(intent);
                }
            });
        }
        else {
            holder.defaultTextView.setText(defaultRingtoneArrayList.get(position));

            holder.playImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition is read at tap time rather than using the bound position,
                    // so the index is the row's current place in the list.
                    if (playFlagArrayList.get(holder.getAdapterPosition()))
                    {                               //stop
                        ringtoneArrayList.get(holder.getAdapterPosition()).stop();

                        playFlagArrayList.set(holder.getAdapterPosition(), false);
                        holder.playImageView.setImageResource(R.drawable.ic_play_song);

                    } else   //play
                    {
                        // Stops the earlier ringtone before starting a new one, so previews
                        // started here don't overlap.
                        if(previous_song != -1)
                        {
                            ringtoneArrayList.get(previous_song).stop();
                            playFlagArrayList.set(previous_song, false);
                        }

                        holder.playImageView.setImageResource(R.drawable.ic_pause_song);

                        // Stored statically so the ringtone now sounding can be reached from
                        // outside this adapter.
                        playingRingtone=ringtoneArrayList.get(holder.getAdapterPosition());
                        ringtoneArrayList.get(holder.getAdapterPosition()).play();

                        playFlagArrayList.set(holder.getAdapterPosition(),true);

                        previous_song = holder.getAdapterPosition();
                        // Redraws all rows through the activity's static adapter reference, so the
                        // row that played before flips back to the play icon.
                        settingActivity.adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return menuArrayList.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView defaultTextView,menuTextView;
        ImageView iconImageView,playImageView;
        LinearLayout layout;
        public viewHolder(@NonNull View itemView) {
            super(itemView);
            defaultTextView = itemView.findViewById(R.id.settingDefaultTV);
            menuTextView = itemView.findViewById(R.id.settingMenuTV);
            iconImageView = itemView.findViewById(R.id.settingIMG);
            playImageView = itemView.findViewById(R.id.settingPlayIV);
            layout = itemView.findViewById(R.id.settingLL);
        }
    }
}
