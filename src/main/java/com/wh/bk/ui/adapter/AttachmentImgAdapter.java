/*
 * Shows a list of image locations in a RecyclerView, loading each with Glide and falling back to
 * the logo on error. The mode given to the constructor decides both whether the delete badge shows
 * and what a tap does. The adapter keeps the caller's list itself, so a removal in mode 1 also
 * changes the list the caller holds.
 */
package com.wh.bk.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wh.bk.R;
import com.wh.bk.ui.activity.PhotoAlbumActivity;

import java.util.ArrayList;

/**
 * A project's pictures. Mode 2 browses: a tap opens the picture full screen. Mode 1 manages: a tap
 * removes it from the list that getData returns.
 */
public class AttachmentImgAdapter extends RecyclerView.Adapter<AttachmentImgAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> mData;
    /**
     * 1 shows the delete badge and removes the picture on tap; any other value behaves as
     * browsing.
     */
    private int mode;

    public AttachmentImgAdapter(Context context, ArrayList<String> data, int mode) {
        mContext = context;
        mData = data;
        this.mode = mode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_attachment_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(mContext).load(mData.get(position)).error(R.drawable.ic_logo).into(holder.ivImg);
        holder.ivDelete.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public ArrayList<String> getData() {
        return mData;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the tap happens, so the index stays right after earlier removals
                    // have shifted rows.
                    int position = getAdapterPosition();
                    if (mode == 1) {
                        mData.remove(position);
                        // notifyItemRemoved rather than a full refresh lets the later rows animate
                        // up.
                        notifyItemRemoved(position);
                    } else {
                        Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
                        // The album receives every picture as "value" and the tapped index as
                        // "value1".
                        intent.putStringArrayListExtra("value", mData);
                        intent.putExtra("value1", position);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }
}
