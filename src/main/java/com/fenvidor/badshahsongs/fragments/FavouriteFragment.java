/*
 * Shows the favourite songs stored in the local database in a two-column grid, and reloads them
 * whenever a broadcast with the refresh action arrives. onActivityCreated needs the RecyclerView
 * found in onCreateView. It registers the receiver, removes duplicate rows and fills the list, and
 * the receiver repeats that load and swaps in a new adapter. Tapping an item goes through
 * showAdThenPlay, which loads an interstitial and starts the video player for that position once
 * the ad closes or fails to load. The list field is read by both the grid and the ad callbacks, so
 * a click uses whichever list was loaded last.
 */
package com.fenvidor.badshahsongs.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnVideoEnded;
import com.fenvidor.badshahsongs.R;
import com.fenvidor.badshahsongs.Utils.CheckInternet;
import com.fenvidor.badshahsongs.activities.VideoPlayerActivity;
import com.fenvidor.badshahsongs.adpters.SongListAdapter;
import com.fenvidor.badshahsongs.classes.AppConstant;
import com.fenvidor.badshahsongs.classes.DatabaseHelper;
import com.fenvidor.badshahsongs.interfaces.OnlistClick;
import com.fenvidor.badshahsongs.model.Data;

import java.util.ArrayList;

public class FavouriteFragment extends Fragment {


    /**
     * Matches only the AppConstant.RefreshFav action, and initRefreshJob registers the receiver
     * against it.
     */
    IntentFilter ifRefreshJob = new IntentFilter(AppConstant.RefreshFav);
    RecyclerView rvFavList;
    SongListAdapter listAdapter;
    /**
     * Each load replaces this with a new ArrayList rather than clearing it, so an adapter built
     * earlier keeps its own older list.
     */
    ArrayList<Data> list;
    CheckInternet chkNet;
    Context context;
    BroadcastReceiver brRefreshJob;
    DatabaseHelper databaseHelper;
    private OnAdClicked onAdClicked;
    private OnAdLoaded onAdLoaded;
    private OnAdError onAdError;
    private OnAdClosed onAdClosed;
    private OnVideoEnded onVideoEnded;
    private Interstitial interstitial;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favourite, container, false);
        rvFavList = v.findViewById(R.id.rvFavList);
        return v;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        chkNet = new CheckInternet(context);
        databaseHelper = new DatabaseHelper(context);
        // The receiver is registered on the activity context, so onDestroyView unregisters it
        // through that same context.
        initRefreshJob();
        RecyclerView.LayoutManager lm = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        rvFavList.setLayoutManager(lm);
        // Duplicate rows are removed before the read, so the grid gets the table as it stands
        // after that cleanup.
        databaseHelper.deleteDuplicates();
        list = new ArrayList<>();
        list.addAll(databaseHelper.getAllFavourites());
        // With zero favourites no adapter is attached on the first load, and the grid stays blank
        // until a refresh broadcast sets one.
        if (list.size() > 0) {
            listAdapter = new SongListAdapter(context, rvFavList, list, "", onlistClick);
            rvFavList.setAdapter(listAdapter);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // brRefreshJob is only set in initRefreshJob, so a view torn down before onActivityCreated
        // ran has nothing to unregister.
        if (brRefreshJob != null) {
            context.unregisterReceiver(brRefreshJob);
        }
    }

    public void initRefreshJob() {
        brRefreshJob = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                databaseHelper.deleteDuplicates();
                list = new ArrayList<>();
                list.addAll(databaseHelper.getAllFavourites());
                // The adapter is swapped even for an empty table, so removing the last favourite
                // clears the grid.
                // This context is the one passed to the receiver, not the fragment's field.
                listAdapter = new SongListAdapter(context, rvFavList, list, "", onlistClick);
                rvFavList.setAdapter(listAdapter);

            }
        };
        context.registerReceiver(brRefreshJob, ifRefreshJob);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * The same listener goes into every adapter this fragment builds, and it passes the tapped
     * position straight on.
     */
    OnlistClick onlistClick = new OnlistClick() {
        @Override
        public void onListClick(int position) {
            showAdThenPlay(position);
        }
    };

    /**
     * Each call builds new callbacks and a new Interstitial, overwriting the fields. The video
     * starts from onAdClosed or onAdError, not from adLoaded, so a loaded ad must be closed before
     * playback begins. pos is looked up in the list only when a callback fires.
     */
    public void showAdThenPlay(final int pos) {
        onVideoEnded = new OnVideoEnded() {
            @Override
            public void videoEnded() {
            }
        };
        onAdLoaded = new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {
                // This reads the interstitial field when it fires, so it shows whichever
                // interstitial the latest call stored.
                interstitial.showAd();
            }
        };

        onAdError = new OnAdError() {
            @Override
            public void adError(String s) {
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                // The video URL and name are passed to the player under the keys "url" and "name".
                intent.putExtra("url", list.get(pos).getYoutubevideo_videourl());
                intent.putExtra("name", list.get(pos).getYoutubevideo_name());
                context.startActivity(intent);
            }
        };

        onAdClosed = new OnAdClosed() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("url", list.get(pos).getYoutubevideo_videourl());
                intent.putExtra("name", list.get(pos).getYoutubevideo_name());
                context.startActivity(intent);
            }
        };

        onAdClicked = new OnAdClicked() {
            @Override
            public void adClicked() {
            }
        };

        // The ad object is bound to the activity context saved in onActivityCreated.
        interstitial = new Interstitial(context, "YOUR_APPNEXT_PLACEMENT_ID");
        interstitial.setOnAdClickedCallback(onAdClicked);
        interstitial.setOnAdClosedCallback(onAdClosed);
        interstitial.setOnAdErrorCallback(onAdError);
        interstitial.setOnAdLoadedCallback(onAdLoaded);
        interstitial.loadAd();

    }
}
