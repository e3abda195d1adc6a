/*
 * Lists a song's details as label and value pairs, taking labels from descArrayList and values
 * from informationArrayList at the same index.
 */
package com.example.soundify.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.R;

import java.util.ArrayList;

public class songDetailAdapter extends RecyclerView.Adapter<songDetailAdapter.viewHolder> {
    Context context;
    ArrayList<String> descArrayList;
    ArrayList<String> informationArrayList;


    /**
     * Both lists are kept by reference and must line up by index; informationArrayList sets the
     * row count.
     */
    public songDetailAdapter(Context context, ArrayList<String> descArrayList, ArrayList<String> informationArrayList) {
        this.context = context;
        this.descArrayList = descArrayList;
        this.informationArrayList = informationArrayList;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each new row holder dismisses the popup held statically by detailAdapter, so it closes
        // once this list starts drawing; this runs again for every holder created.
        detailAdapter.popUp.dismiss();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.songdetailrow,parent,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        // The value goes in descriptionTextView and the label in titleTextView, the reverse of
        // what the list names suggest.
        holder.descriptionTextView.setText(informationArrayList.get(position));
        holder.titleTextView.setText(descArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return informationArrayList.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView,descriptionTextView;
        public viewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.songDetailtitleTV);
            descriptionTextView = itemView.findViewById(R.id.songDetailDescriptionTV);
        }
    }
}
