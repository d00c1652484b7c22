/*
 * Fills a RecyclerView with YoutubeSearchVo rows. setList hands over the backing list, and each
 * onBindViewHolder writes the row's title, Glide-loaded thumbnail and description, and wires a
 * click to the item click listener. When the final row is bound, the adapter records that position
 * and asks the endless-scroll listener to load more, so the caller appends to the same list it
 * passed in.
 */
package com.video.idols.adpater;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.idols.R;
import com.video.idols.event.YoutubeListItemClickListener;
import com.video.idols.vo.YoutubeSearchVo;

import java.util.ArrayList;

/**
 * 리스트뷰 어댑터
 */
public class YoutubeListAdapter extends RecyclerView.Adapter<YoutubeListAdapter.YoutubeHolder> {
    /**
     * Held by reference, not copied, so the caller's later additions appear on the next bind; null
     * until setList, which gives zero rows.
     */
    ArrayList<YoutubeSearchVo> list = null;
    Context mContext = null;
    YoutubeListItemClickListener mItemClickListener = null;
    EndlessScrollListener mEndlessScrollListener = null;
    /**
     * Set to the last row's index each time that row is bound.
     */
    int mLastPos = 0;

    public YoutubeListAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(ArrayList<YoutubeSearchVo> list) {
        this.list = list;
    }

    public void setOnYoutubeListItemClickListener(YoutubeListItemClickListener listener) {
        // Only the first non-null listener is kept; later calls are ignored while one is set.
        if (mItemClickListener == null)
            mItemClickListener = listener;
    }

    public void setOnEndlessScrollListener(EndlessScrollListener listener) {
        // Same keep-the-first rule as the click listener.
        if (mEndlessScrollListener == null)
            mEndlessScrollListener = listener;
    }

    @NonNull
    @Override
    public YoutubeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        YoutubeHolder holder = null;
        // An inflation failure is caught and only printed, leaving holder as null.
        try {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_idols, viewGroup, false);
            holder = new YoutubeHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final YoutubeHolder holder, int position) {
        holder.listTitle.setText(list.get(position).getTitle());
        Glide.with(mContext).load(list.get(position).getThumbnailUrl()).into(holder.listImg);
        // The position is read when the click happens rather than at bind time, so the handler
        // reports the row's current place if items shifted after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(list.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        });
        holder.listDescription.setText(list.get(holder.getAdapterPosition()).getDescription());
        // 마지막 아이템 까지 호출 했을 경우
        if (holder.getAdapterPosition() == getItemCount() - 1) {
            // With 10 items, binding position 9 calls onLoadMore(9); this repeats every time that
            // row is rebound, for example when it scrolls back into view.
            mLastPos = holder.getAdapterPosition();
            if (mEndlessScrollListener != null)
                mEndlessScrollListener.onLoadMore(holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound before setList.
        if (list != null)
            return list.size();
        return 0;
    }

    /**
     * Looks up the row's child views from R.layout.list_idols once, when the holder is created, so
     * binding does no searches.
     */
    public class YoutubeHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView listImg;
        public TextView listTitle;
        public TextView listDescription;
        /**
         * Shadows the base ViewHolder's itemView; both point to the same inflated view v.
         */
        public View itemView;

        public YoutubeHolder(@NonNull View v) {
            super(v);
            this.itemView = v;
            cardView = v.findViewById(R.id.list_root);
            listImg = v.findViewById(R.id.list_src);
            listTitle = v.findViewById(R.id.list_title);
            listDescription = v.findViewById(R.id.list_description);
        }
    }

    /**
     * 리스트 마지막 아이템을 호출 했을 경우 수행시키기 위함.
     */
    public interface EndlessScrollListener {
        /**
         * 리스트 마지막 아이템
         */
        public boolean onLoadMore(int pos);

    }
}
