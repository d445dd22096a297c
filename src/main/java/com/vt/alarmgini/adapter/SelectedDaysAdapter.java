/*
 * Draws a strip of two-letter weekday labels for one alarm, with no click handling. Every chip
 * uses the selected shape when the alarm is on (toggle 1) and the plain shape otherwise.
 */
package com.vt.alarmgini.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vt.alarmgini.R;

import java.util.ArrayList;

public class SelectedDaysAdapter extends RecyclerView.Adapter<SelectedDaysAdapter.CustomViewHolder>{


    Context mContext;
    ArrayList<String> mDays=new ArrayList<>();
    /**
     * Alarm's on/off value; only 1 gives the highlighted shape, and nothing here changes it after
     * construction.
     */
    int mToggle;

    public SelectedDaysAdapter(Context mContext, ArrayList<String> days, int toggle)
    {
        this.mContext=mContext;
        this.mDays=days;
        this.mToggle=toggle;

    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_selected_days,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        holder.mTvDay.setText(getDayLabel(mDays.get(position)));


        if(mToggle==1)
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

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView mTvDay;

        public CustomViewHolder(View itemView) {
            super(itemView);
            mTvDay=itemView.findViewById(R.id.tvAlarmDays);
        }

    }


    /**
     * Maps day numbers "1" to "7" to Su to Sa, matching Calendar's numbering with Sunday as 1; any
     * other string gives an empty label, and dayNumber must be non-null because a switch on a null
     * String throws.
     */
    private String getDayLabel(String dayNumber)
    {
        String dayLabel="";
        switch (dayNumber){
            case "1":
                dayLabel="Su";
                break;
            case "2":
                dayLabel="Mo";
                break;
            case "3":
                dayLabel="Tu";
                break;
            case "4":
                dayLabel="We";
                break;
            case "5":
                dayLabel="Th";
                break;
            case "6":
                dayLabel="Fr";
                break;
            case "7":
                dayLabel="Sa";
                break;
        }
        return  dayLabel;
    }

}
