/*
 * Shows the side bar menu in a RecyclerView, pairing each label in one list with the image
 * resource at the same index in a second list. Each row is inflated from adapter_sidebar and
 * filled by position. A tap on any row goes to the shared CustomItemClickListener with the row
 * position, an empty string and the tag "sidebar". The row count comes from the icon list, so both
 * lists must keep the same order and length.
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
import java.util.List;

public class SideBarAdapter extends RecyclerView.Adapter<SideBarAdapter.CustomViewHolder> {

    /**
     * Replaced by the constructor's list, so this initial empty list is never used.
     */
    ArrayList<String> mSideBarName = new ArrayList<>();
    List<Integer> mSideBarIcons = new ArrayList<>();
    Context mContext;
    CustomItemClickListener mClickListener;

    /**
     * Keeps references to the caller's lists rather than copies, so later edits to them appear
     * only after the adapter is notified.
     */
    public SideBarAdapter(Context mContext,ArrayList<String> mSideBarList, List<Integer> mSideBarIconList, CustomItemClickListener mClickListener) {
        this.mContext = mContext;
        this.mSideBarName = mSideBarList;
        this.mSideBarIcons = mSideBarIconList;
        this.mClickListener = mClickListener;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sidebar,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {

        // The name list must be at least as long as the icon list, because getItemCount counts
        // icons; if it is shorter, get throws here.
        holder.mTvName.setText(mSideBarName.get(position));
        // Icons are drawable resource ids, not bitmaps.
        holder.mIvIcon.setImageResource(mSideBarIcons.get(position));
    }


    @Override
    public int getItemCount() {
        // Counts icons, not names, so a position can exist here that has no matching name.
        return mSideBarIcons.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTvName;
        ImageView mIvIcon;

        public CustomViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tvName);
            mIvIcon = itemView.findViewById(R.id.ivIcons);

            // The holder is its own listener, so the whole row is the tap target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and that value is passed on unchanged.
            mClickListener.onItemClick(v, getAdapterPosition(),"","sidebar");
        }
    }
}
