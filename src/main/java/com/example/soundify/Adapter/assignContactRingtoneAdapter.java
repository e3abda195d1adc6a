/*
 * Lists contacts with checkboxes so the user can pick which contacts receive a ringtone file.
 * Checking or unchecking a row updates the model's check flag and the shared lists in Constant
 * (cheked, id, lookUpKey). Tapping the activity's OK image then walks those lists, writes
 * Constant.path as a file URI into each chosen contact's custom ringtone, and finishes the
 * activity. Constant.path must already be set before OK is tapped; detailAdapter sets it before
 * opening the contact screen.
 */
package com.example.soundify.Adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.assignContactRingtoneActivity;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.Modelclass.ContactsModel;
import com.example.soundify.R;

import java.util.ArrayList;

public class assignContactRingtoneAdapter extends RecyclerView.Adapter<assignContactRingtoneAdapter.ViewHolder> {

   Context context;
   ArrayList<ContactsModel> models ;
   ImageView okImageView;
   String trackname;

    ArrayList<Boolean> chekBoxArrayList;
    ArrayList<String> lookupKeyArrayList2;
    ArrayList<Long> idArrayList2;

    /**
     * okImageView belongs to the hosting activity; the adapter only attaches a click listener to
     * it.
     */
    public assignContactRingtoneAdapter(assignContactRingtoneActivity assignContactRingtoneActivity, String trackname, ArrayList<ContactsModel> contactsModelArrayList, ImageView okImageView) {
        this.context=assignContactRingtoneActivity;
        this.trackname=trackname;
        this.models=contactsModelArrayList;
        this.okImageView=okImageView;

        idArrayList2 = new ArrayList<>();
        this.lookupKeyArrayList2 = new ArrayList<>();
        this.chekBoxArrayList = new ArrayList<>();
        notifyDataSetChanged();

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assigncontactringtonrow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull assignContactRingtoneAdapter.ViewHolder holder, int position) {

        holder.contactNameTV.setText(models.get(position).getmName());

        String firstName = models.get(position).getmNumber();
        int lastIndex = firstName.lastIndexOf("/");
        String name = firstName.substring(lastIndex + 1).replace("%20", " ");

        holder.numberTV.setText(models.get(position).getmNumber());
        // Rows are recycled, so the checkbox is reset from the model's isCheck flag on every bind
        // rather than left to the view.
        holder.checkBox.setChecked(models.get(holder.getAdapterPosition()).isCheck);

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking appends the contact id to both cheked and id and the lookup key to
                // lookUpKey, so index z of id and lookUpKey points at the same contact. Unchecking
                // removes the first element equal to each value. The model flag is updated as well
                // so the state survives recycling.
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    Constant.cheked.add(models.get(holder.getAdapterPosition()).getmContactId());
                    Constant.id.add(models.get(holder.getAdapterPosition()).getmContactId());
                    Constant.lookUpKey.add(models.get(holder.getAdapterPosition()).getmLookUpKey());
                    models.get(holder.getAdapterPosition()).setCheck(true);
                } else if (!checked) {
                    Constant.cheked.remove(models.get(holder.getAdapterPosition()).getmContactId());
                    Constant.id.remove(models.get(holder.getAdapterPosition()).getmContactId());
                    Constant.lookUpKey.remove(models.get(holder.getAdapterPosition()).getmLookUpKey());
                    models.get(holder.getAdapterPosition()).setCheck(false);
                }
            }
        });

        // Every bind reassigns the same OK listener, so whichever row was bound last supplies it;
        // all of them do the same work.
        okImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCustomeRingtone();
                Activity mActivity = (Activity) context;
                mActivity.finish();
            }
        });


    }

    private void setCustomeRingtone() {

        // The loop count comes from cheked while values are read from id and lookUpKey at the same
        // index, so the three lists must stay the same length. Each id is parsed with
        // Long.parseLong; an unparsable id, like any other failure in an iteration, is logged and
        // the loop moves on to the next contact.
        for (int z = 0; z < Constant.cheked.size(); z++) {
            try {
                Uri lookupUri = ContactsContract.Contacts.getLookupUri(Long.parseLong(Constant.id.get(z)), Constant.lookUpKey.get(z));
                // A null lookup URI only shows a toast; the update below then receives null, and
                // any exception it raises is logged by the catch.
                if(lookupUri == null){
                    Toast.makeText(context, "Invalid Argument", Toast.LENGTH_LONG).show();
                }
                // Uri.fromFile gives a file-scheme URI for the path chosen earlier; the same URI
                // string is written to every selected contact.
                String uri = Uri.fromFile(Constant.path).toString();
                ContentValues values = new ContentValues(1);
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri);
                context.getContentResolver().update(lookupUri, values, null, null);
            } catch (Exception ex) {
                Log.e("ContactException", ex.getMessage());
            }
        }

    }

    @Override
    public int getItemCount() {
       return models.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView contactNameTV,numberTV;
        ImageView contactIMG;
        LinearLayout layout;
        CheckBox checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            contactNameTV=itemView.findViewById(R.id.contactNameTV);
            numberTV=itemView.findViewById(R.id.numberTV);
            contactIMG=itemView.findViewById(R.id.contactIMG);
            layout = itemView.findViewById(R.id.assignContactRingtoneLL);
            checkBox = itemView.findViewById(R.id.assignContactRingtoncheckbox);
        }
    }


}
