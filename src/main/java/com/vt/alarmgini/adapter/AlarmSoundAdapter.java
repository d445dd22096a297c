/*
 * Lists ringtone names as rows and highlights the one whose play image was last tapped. A tap
 * reports "ringtone" with the row position to the CustomItemClickListener, records that position
 * in selectedFlag and rebinds every row, which clears the old highlight and draws the new one.
 */
package com.vt.alarmgini.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vt.alarmgini.CustomItemClickListener;
import com.vt.alarmgini.R;

import java.util.ArrayList;

public class AlarmSoundAdapter extends RecyclerView.Adapter<AlarmSoundAdapter.CustomViewHolder>{

    CustomItemClickListener mClickListener;
    Context mContext;
    ArrayList<String> mRingtoneList=new ArrayList<>();
    /**
     * Position of the highlighted row; -1 highlights none. updateRingtone does not reset it, so
     * after a new list the same index stays highlighted.
     */
    int selectedFlag=-1;
    boolean mIsplaying;



    public AlarmSoundAdapter(Context mContext, CustomItemClickListener clickListener)
    {
        this.mContext=mContext;
        this.mClickListener=clickListener;

    }

    public void updateRingtone(ArrayList<String> list)
    {
        this.mRingtoneList.clear();
        this.mRingtoneList.addAll(list);
        // Unlike AlarmAdapter.updateAlarmList, this notifies by itself.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alaram_sound,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        holder.mTvRingtone.setText(mRingtoneList.get(position));

        // Every row first gets the selected play image; rows other than selectedFlag then switch
        // to play2 with dimmed text.
        holder.mIvPlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.playselected));


        if(selectedFlag==position)
        {

            holder.mTvRingtone.setTextColor(mContext.getResources().getColor(R.color.white));

        }else {
            holder.mTvRingtone.setTextColor(mContext.getResources().getColor(R.color.white_light));
            holder.mIvPlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play2));

        }
    }

    @Override
    public int getItemCount() {
        return mRingtoneList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTvRingtone;
        ImageView mIvPlay;

        public CustomViewHolder(View itemView) {
            super(itemView);
            mTvRingtone=itemView.findViewById(R.id.tvRingtoneName);
            mIvPlay=itemView.findViewById(R.id.ivPlaying);
            mIvPlay.setOnClickListener(this);


        }


        @Override
        public void onClick(View view) {
            // The listener runs before selectedFlag is updated and the rows are rebound.
            mClickListener.onItemClick(view,getAdapterPosition(),"","ringtone");
            selectedFlag=getAdapterPosition();
            notifyDataSetChanged();


        }
    }

}
