/*
 * Shows a list of Days as tappable chips, each drawn with the selected or plain shape from its
 * isSelected flag. A tap only proposes the flipped flag to the CustomItemClickListener and rebinds
 * all rows, so the chip changes only if the listener updates the Days item.
 */
package com.vt.alarmgini.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vt.alarmgini.CustomItemClickListener;
import com.vt.alarmgini.R;
import com.vt.alarmgini.model.Days;

import java.util.ArrayList;

public class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.CustomViewHolder>{

    CustomItemClickListener mClickListener;
    Context mContext;
    ArrayList<Days> mDays=new ArrayList<>();
    int selectedFlag=-1;



    public DaysAdapter(Context mContext, ArrayList<Days> days, CustomItemClickListener clickListener)
    {
        this.mContext=mContext;
        // Keeps the caller's list itself, so changes the caller makes to its Days items show on
        // the next rebind.
        this.mDays=days;
        this.mClickListener=clickListener;

    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_days,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        holder.mTvDay.setText(mDays.get(position).day);

        if(mDays.get(position).isSelected)
        {
            holder.mTvDay.setBackground(mContext.getResources().getDrawable(R.drawable.selected_day_shape));

        }else {
            holder.mTvDay.setBackground(mContext.getResources().getDrawable(R.drawable.day_shape));

        }
    }

    @Override
    public int getItemCount() {
        return mDays.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTvDay;

        public CustomViewHolder(View itemView) {
            super(itemView);
            mTvDay=itemView.findViewById(R.id.tvDay);
            itemView.setOnClickListener(this);


        }


        @Override
        public void onClick(View view) {

            // The flipped value is computed but not written back; it travels as the payload with
            // an empty event name.
            boolean selectFlag=!mDays.get(getAdapterPosition()).isSelected;

            mClickListener.onItemClick(view,getAdapterPosition(),selectFlag,"");
            selectedFlag=getAdapterPosition();
            // Rebinds every row from mDays, so the listener, called just above, must already have
            // updated the item for the new shape to appear.
            notifyDataSetChanged();


        }
    }

}
