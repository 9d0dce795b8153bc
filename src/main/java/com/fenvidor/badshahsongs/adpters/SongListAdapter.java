/*
 * Shows a list of Data songs in a RecyclerView, with a progress row wherever the list holds null.
 * Each song row shows its name, movie name and image, and passes taps to OnlistClick by position.
 * When from is "list", a row also shows a heart button that adds the song to or removes it from
 * the DatabaseHelper favourites and broadcasts RefreshFav. A scroll listener calls
 * OnLoadMoreListener once the last item is visible while isLoading is true, then clears the flag.
 * The caller therefore sets isLoading to true to arm the next load and adds the new items to the
 * same list.
 */
package com.fenvidor.badshahsongs.adpters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvidor.badshahsongs.R;
import com.fenvidor.badshahsongs.Utils.Utilities;
import com.fenvidor.badshahsongs.classes.AppConstant;
import com.fenvidor.badshahsongs.classes.DatabaseHelper;
import com.fenvidor.badshahsongs.classes.ProgressWheel;
import com.fenvidor.badshahsongs.interfaces.OnLoadMoreListener;
import com.fenvidor.badshahsongs.interfaces.OnlistClick;
import com.fenvidor.badshahsongs.like.LikeButton;
import com.fenvidor.badshahsongs.like.OnLikeListener;
import com.fenvidor.badshahsongs.model.Data;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class SongListAdapter extends RecyclerView.Adapter {
    /**
     * Row-type codes that getItemViewType returns and onCreateViewHolder uses to pick a layout.
     */
    public static int VIEW_NORMAL = 1;
    public static int VIEW_PROG = 2;
    /**
     * True arms the load-more check: the next scroll that shows the last item calls onLoadMore
     * once, and the flag then resets to false.
     */
    public boolean isLoading;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    DatabaseHelper databaseHelper;
    /**
     * The caller's own list is kept, so items the caller adds show up once the adapter is
     * notified.
     */
    ArrayList<Data> songList;
    OnlistClick onlistClick;
    /**
     * Chooses whether rows show the heart button, which happens only for "list" in any letter
     * case.
     */
    String from;
    private Context context;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener onLoadMoreListener;

    public SongListAdapter(Context context, RecyclerView recyclerView, final ArrayList<Data> songList, String from, OnlistClick onlistClick) {
        this.context = context;
        this.songList = songList;
        this.from = from;
        this.onlistClick = onlistClick;
        databaseHelper = new DatabaseHelper(context);
        // The load-more listener is attached only for a LinearLayoutManager or a subclass of it;
        // other layouts never call onLoadMore.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = songList.size();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 20 items, the last position is 19, so scrolling until position 19 is
                    // visible fires the load. A trailing null progress row counts as that last
                    // item.
                    if (isLoading && lastVisibleItem == totalItemCount - 1) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Clearing the flag stops later scroll events at the bottom from asking
                        // again until the caller re-arms it.
                        isLoading = false;
                    }
                }
            });
        }
        // Sets up the shared ImageLoader instance with default settings before any row binds an
        // image.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        imageLoader.init(config);
        options = Utilities.getDisplayOptions();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_NORMAL) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_item, parent, false);
            vh = new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.matrial_progress_vertical, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Progress rows have nothing to bind.
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.txt_songname.setText(songList.get(position).getYoutubevideo_name());
            viewHolder.txt_movieName.setText(songList.get(position).getYoutubevideo_moviename());
            imageLoader.displayImage(songList.get(position).getYoutubevideo_image(), viewHolder.ivSong, options);
            // The tap reports the position captured when the row was bound.
            viewHolder.relmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onlistClick.onListClick(position);
                }
            });

            // from must be non-null. Only "list", ignoring case, shows the heart button, set from
            // the stored favourites so a recycled row never keeps another song's state.
            if (from.equalsIgnoreCase("list")) {
                viewHolder.heart_button.setVisibility(View.VISIBLE);
                viewHolder.heart_button.setLiked(databaseHelper.isFavourite(songList.get(position)));
            } else {
                viewHolder.heart_button.setVisibility(View.GONE);
            }

            // Set on every song row, even when the button is hidden. It saves or deletes the song
            // at the bound position, then broadcasts RefreshFav so other screens reload
            // favourites.
            viewHolder.heart_button.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    Data data = songList.get(position);

                    databaseHelper.addFavourite(data);
                    Intent intent = new Intent(AppConstant.RefreshFav);
                    context.sendBroadcast(intent);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    Data data = songList.get(position);

                    databaseHelper.deleteFavourite(data);
                    Intent intent = new Intent(AppConstant.RefreshFav);
                    context.sendBroadcast(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The count includes null placeholder entries, which appear as progress rows.
        return songList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading row and a non-null entry marks a song.
        return songList.get(position) == null ? VIEW_PROG : VIEW_NORMAL;
    }

    /**
     * The listener may stay null, and the scroll check skips the call in that case.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Holds the views of one song_list_item row, looked up once when the row is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSong;
        TextView txt_songname, txt_movieName;
        LikeButton heart_button;
        RelativeLayout relmain;

        MyViewHolder(View itemView) {
            super(itemView);
            ivSong = itemView.findViewById(R.id.ivSong);
            txt_songname = itemView.findViewById(R.id.txt_songname);
            txt_movieName = itemView.findViewById(R.id.txt_movieName);
            relmain = itemView.findViewById(R.id.relmain);
            heart_button = itemView.findViewById(R.id.heart_button);
        }
    }

    /**
     * Holds the progress wheel of a loading row. The class is static because it uses nothing from
     * the adapter.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressWheel progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_wheel);
        }
    }
}
