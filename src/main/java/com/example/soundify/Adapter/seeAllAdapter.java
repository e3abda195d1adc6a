/*
 * Shows one artist's tracks as rows with name, artist, formatted length and artwork, and opens
 * playSongActivity when a row is tapped. Row data comes from parallel lists that share an index
 * (trackName, artworkUrl60, previewUrl, CollectionName and duration), and one artistName is used
 * for every row. A tap passes the full lists and the tapped index, so the player receives the
 * whole set rather than a single song. filterList swaps in new lists and redraws, so the caller
 * must filter the lists together to keep them aligned.
 */
package com.example.soundify.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.soundify.Activity.playSongActivity;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.R;

import java.util.ArrayList;

public class seeAllAdapter extends RecyclerView.Adapter<seeAllAdapter.viewholder> {

    /**
     * Used both for Glide's lifecycle and to start the player activity.
     */
    Activity context;
    ArrayList<String> trackName;
    ArrayList<String> artworkUrl60;
    ArrayList<String> previewUrl;
    ArrayList<String> CollectionName;
    String artistName;
    /**
     * Per-row lengths in milliseconds, since getTimeFormate divides by 1000.
     */
    ArrayList<Integer> duration;

    public seeAllAdapter(Activity context, ArrayList<String> trackName, ArrayList<String> artworkUrl60, ArrayList<String> previewUrl, ArrayList<String> collectionName, String artistName, ArrayList<Integer> duration) {
        this.context = context;
        this.artworkUrl60 = artworkUrl60;
        this.trackName = trackName;
        this.previewUrl = previewUrl;
        CollectionName = collectionName;
        this.artistName = artistName;
        this.duration = duration;
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.seeallrow,parent,false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, final int position)
    {
        holder.songNameTXT.setText(trackName.get(position));
        holder.artistNameTXT.setText(artistName);
        // duration.get(position) must exist for every trackName index, because the row count comes
        // from trackName.
        holder.durationTextView.setText(getTimeFormate(duration.get(position)));

        //set Image
        Glide.with(context)
                .load(artworkUrl60.get(position))
                .placeholder(R.drawable.ic_place_holder)
                .into(holder.songIMG) ;

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set false on each launch from this list, so a true left by another screen isn't
                // carried into the player.
                Constant.isfromdownload = false;
                Intent intent = new Intent(context,playSongActivity.class);
                intent.putStringArrayListExtra("previewUrl",previewUrl);
                intent.putStringArrayListExtra("artworkUrl60",artworkUrl60);
                intent.putStringArrayListExtra("trackName",trackName);
                intent.putStringArrayListExtra("CollectionName",CollectionName);
                // position is the index into the lists above, so the player can start at the
                // tapped track within the full set.
                intent.putExtra("position",position);
                intent.putExtra("artist",artistName);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Only trackName sets the count; the other lists must be at least this long or binding
        // throws.
        return trackName.size();
    }

    public class viewholder extends RecyclerView.ViewHolder
    {
        TextView songNameTXT,durationTextView,artistNameTXT;
        ImageView songIMG,moreIMG;
        LinearLayout layout;
        public viewholder(@NonNull View itemView) {
            super(itemView);
            songNameTXT = itemView.findViewById(R.id.seeAllTrackNameTV);
            durationTextView = itemView.findViewById(R.id.seeAllDurationTV);
            artistNameTXT = itemView.findViewById(R.id.seeAllArtistTV);
            songIMG = itemView.findViewById(R.id.seeAllAlbumIMG);
            layout = itemView.findViewById(R.id.seeAllLL);
        }
    }

    /**
     * Replaces the lists and redraws every row; artistName keeps its current value.
     */
    public void filterList(ArrayList<String> trackName, ArrayList<String> artworkUrl60, ArrayList<String> previewUrl, ArrayList<String> CollectionName, ArrayList<Integer> duration) {

        this.trackName = trackName;
        this.artworkUrl60 = artworkUrl60;
        this.previewUrl = previewUrl;
        this.CollectionName = CollectionName;
        this.duration = duration;
        // The whole lists are replaced, so there is no single item change to report and every row
        // is rebound.
        notifyDataSetChanged();
    }

    /**
     * Turns milliseconds into m:ss with integer division. For 215000, sec is 215, minute 3 and
     * lastSec 35, giving "3:35"; 65000 gives "1:05" because seconds up to 9 get a leading zero.
     * Minutes are not padded or split into hours, so 3725000 gives "62:05".
     */
    private String getTimeFormate(int duration) {

        int sec = duration / 1000;
        long minute = sec / 60;
        long lastSec = sec % 60;
        String lastString ="";
        if (lastSec<=9){
            lastString = "0"+lastSec;
        }else {
            lastString = lastSec+"";
        }
        return (minute+":"+lastString);
    }
}
