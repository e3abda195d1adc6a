/*
 * Shows one vertical row per artist, each holding a title, a horizontal strip of that artist's
 * songs and a See All button. Row i uses artistList[i] for the name and allData[i].getResults()
 * for the songs, so the two lists must be aligned by index. That results list feeds both the
 * nested songListAdapter and the seeAllActivity launch, while the row count comes from artistList
 * alone.
 */
package com.example.soundify.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.seeAllActivity;
import com.example.soundify.Modelclass.Result;
import com.example.soundify.Modelclass.Songapi;
import com.example.soundify.R;

import java.util.ArrayList;
import java.util.List;

public class allartistAdapter extends RecyclerView.Adapter<allartistAdapter.viewholder> {

    Activity activity;
    LinearLayoutManager layoutManager;
    List<String> artistList;
    ArrayList<Result> finalData;
    ArrayList<Songapi> allData;

    public allartistAdapter(Activity activity, ArrayList<Songapi> data, List<String> artistList) {
        this.activity = activity;
        this.artistList = artistList;
        this.allData = data;
        this.finalData = new ArrayList<>();
    }


    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.verticalrow, parent, false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {

        holder.artistNameTXT.setText(artistList.get(position));

        try {

            // A new LinearLayoutManager is made on every bind because a layout manager can be
            // attached to only one RecyclerView; the field just holds the latest one. Failures
            // while building the nested list, such as allData having no entry at this index, are
            // swallowed and leave the row with its name but no songs.
            layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(layoutManager);
            Log.e("artistadapter", "onBindViewHolder: " + allData.get(position).getResults().size());
            songListAdapter adapter = new songListAdapter(activity, allData.get(position).getResults(), artistList.get(position));
            holder.recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            holder.recyclerView.setNestedScrollingEnabled(false);


        } catch (Exception e) {
        }
        holder.seeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener uses the position captured at bind time and passes that artist's
                // full results list and name to seeAllActivity.
                Intent intent = new Intent(activity, seeAllActivity.class);
                intent.putExtra("finddata", allData.get(position).getResults());
                intent.putExtra("artistName", artistList.get(position));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return artistList.size();
    }

    public class viewholder extends RecyclerView.ViewHolder {
        TextView artistNameTXT, seeAllButton;
        RecyclerView recyclerView;

        public viewholder(View itemView) {
            super(itemView);
            artistNameTXT = itemView.findViewById(R.id.titleTV);
            recyclerView = itemView.findViewById(R.id.songlistRV);
            recyclerView.setHasFixedSize(true);
            seeAllButton = itemView.findViewById(R.id.seeAllBTN);
        }
    }

}
