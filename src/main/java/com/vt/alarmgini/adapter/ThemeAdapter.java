/*
 * Shows colour swatches, one for each colour resource id in the list, and marks at most one chosen
 * swatch with a tick. selectedPosition is shared by every holder. A tap sets it, reports the
 * position to the listener, then rebinds all rows so only the matching row shows the tick. It
 * starts at -1, so no swatch is ticked until the first tap, whatever theme is already stored.
 */
package com.vt.alarmgini.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vt.alarmgini.CustomItemClickListener;
import com.vt.alarmgini.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    Context mContext;
    private List<Integer> themeList = new ArrayList<>();
    /**
     * -1 matches no adapter position, so every tick starts hidden.
     */
    int selectedPosition = -1;
    CustomItemClickListener mCustomItemClickListener;

    public ThemeAdapter(Context context,List<Integer> list, CustomItemClickListener clickListener) {
        mContext = context;
        themeList = list;
        this.mCustomItemClickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_theme, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Each list entry is a colour resource id resolved through Resources; a non-colour id
        // makes getColor throw.
        holder.mIvTheme.setBackgroundColor(mContext.getResources().getColor(themeList.get(position)));
        // Only the row whose position equals the last tapped position shows the tick.
        if(selectedPosition == position){

            holder.mIvTick.setVisibility(View.VISIBLE);
        } else {
            // recycled holders must not keep the tick of a previous selection
            holder.mIvTick.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mIvTheme,mIvTick;
        CardView mCrdView;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvTheme = itemView.findViewById(R.id.ivTheme);
            mIvTick = itemView.findViewById(R.id.ivThemeTick);
            mCrdView = itemView.findViewById(R.id.crdView);
            // CardView radius is in pixels, so the corners look smaller on denser screens.
            mCrdView.setRadius(15);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The selection is stored before the rebind below, so every row is rebound against the
            // new value. NO_POSITION (-1) clears all ticks.
            selectedPosition = getAdapterPosition();
            mCustomItemClickListener.onItemClick(v,getAdapterPosition(),"","");
            // Rebinds every row, not just the old and new selection, so the previous tick is
            // hidden through the else branch in onBindViewHolder.
            notifyDataSetChanged();
        }
    }
}
