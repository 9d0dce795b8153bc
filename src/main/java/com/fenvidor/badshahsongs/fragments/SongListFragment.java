/*
 * Loads a paged list of videos for category 4 from the remote API into a two-column grid, with
 * pull-to-refresh and load-more paging. start, end and totalCount hold the current page window.
 * Each load-more moves both bounds by totalCount and calls getSongList, whose vSongs callback adds
 * the page to the list. On the first page it attaches the adapter and shows an opening ad, and
 * after that it only notifies the adapter. A swipe refresh calls resetAllFlag to go back to the
 * first window with an empty list before fetching. Tapping an item shows an interstitial and then
 * plays that video.
 */
package com.fenvidor.badshahsongs.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnVideoEnded;
import com.google.gson.Gson;
import com.fenvidor.badshahsongs.R;
import com.fenvidor.badshahsongs.Utils.CheckInternet;
import com.fenvidor.badshahsongs.Utils.Utilities;
import com.fenvidor.badshahsongs.activities.VideoPlayerActivity;
import com.fenvidor.badshahsongs.adpters.SongListAdapter;
import com.fenvidor.badshahsongs.classes.APIs;
import com.fenvidor.badshahsongs.interfaces.OnLoadMoreListener;
import com.fenvidor.badshahsongs.interfaces.OnlistClick;
import com.fenvidor.badshahsongs.model.Data;
import com.fenvidor.badshahsongs.model.SongListResponse;
import com.fenvidor.badshahsongs.volley.VolleyJsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public class SongListFragment extends Fragment {


    RecyclerView rvSongList;
    SongListAdapter listAdapter;
    ArrayList<Data> list;
    CheckInternet chkNet;
    Context context;

    /**
     * The window starts at 1..12; one load-more makes it 13..24, and a second makes it 25..36.
     * Only resetAllFlag sets these back.
     */
    int start = 1;
    int end = 12;
    int totalCount = 12;
    /**
     * Stays true until the first non-empty page arrives, so setAlbumAdapter attaches the adapter
     * and shows the opening ad once per reset.
     */
    boolean isFirstTime = true;
    /**
     * Set by refresh and load-more, then read and cleared inside getSongList for the request it
     * starts.
     */
    boolean isfromswipe = false;
    SwipeRefreshLayout swipe_view;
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
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_songlist, container, false);
        rvSongList = v.findViewById(R.id.rvSongList);
        swipe_view = v.findViewById(R.id.swipe_view);
        return v;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        chkNet = new CheckInternet(context);
        RecyclerView.LayoutManager lm = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        rvSongList.setLayoutManager(lm);
        list = new ArrayList<>();
        // The adapter shares this list object, so pages that vSongs appends appear after a notify.
        // It is not attached to the RecyclerView until the first page arrives.
        listAdapter = new SongListAdapter(context, rvSongList, list, "list", onlistClick);
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is ignored while the list is empty, so the window does not move ahead
                // before the first page has loaded.
                if (list.size() > 0) {
                    isfromswipe = true;
                    Log.e("", "Start before ---> " + start);
                    Log.e("", "end before ---> " + end);
                    // Both bounds move before the request is sent, so getSongList sends the new
                    // window.
                    start = start + totalCount;
                    end = end + totalCount;
                    getSongList();
                    Log.e("", "Start after ---> " + start);
                    Log.e("", "end after ---> " + end);
                }
            }
        });
        swipe_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isfromswipe = true;
                // resetAllFlag runs before the network check, so with no connection the grid is
                // emptied and the alert is shown over it.
                resetAllFlag();
                if (chkNet.isNetworkConnected()) {
                    getSongList();
                } else {
                    Utilities.showAlertDialog(context, getString(R.string.msg_nointernet));
                }
            }
        });

        // The first load goes through the same network check as a refresh, but with isfromswipe
        // still false.
        if (chkNet.isNetworkConnected()) {
            getSongList();
        } else {
            Utilities.showAlertDialog(context, getString(R.string.msg_nointernet));
        }


    }

    /**
     * Restores the window to 1..12, empties the shared list and notifies the adapter so the grid
     * clears. It also sets isFirstTime again, so the next page re-attaches the adapter and shows
     * the opening ad again.
     */
    public void resetAllFlag() {
        start = 1;
        end = 12;
        totalCount = 12;
        list.clear();
        listAdapter.notifyDataSetChanged();
        isFirstTime = true;
    }

    /**
     * Stops the swipe spinner on both success and failure. Only a parsed response whose result is
     * "1" and whose data is not empty adds rows. isLoading on the adapter is set to true after a
     * page with rows and to false after an empty page. Parse errors, and null fields met inside
     * the try, are printed and leave the list as it was.
     */
    VolleyJsonParser.VolleyCallback vSongs = new VolleyJsonParser.VolleyCallback() {
        @Override
        public void onSuccess(String result) {
            Log.e("Result", ">>>>>>>>" + result);
            swipe_view.setRefreshing(false);
            if (result != null) {
                try {
                    SongListResponse fr = new Gson().fromJson(result, SongListResponse.class);
                    // If getResult returns null, this throws inside the try and the catch below
                    // handles it like a parse error.
                    if (fr.getResult().equals("1")) {
                        if (fr.getData().size() > 0) {
                            listAdapter.isLoading = true;
                            list.addAll(fr.getData());
                            setAlbumAdapter();
                        } else {
                            listAdapter.isLoading = false;
                        }
                    }
                    Log.d("TAG", "onSuccess: ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("TAG", "onError: ");
            }
        }

        @Override
        public void onFailure(String message) {
            Log.e("TAG", "onFailure: " + message);
            swipe_view.setRefreshing(false);
        }
    };

    /**
     * Every parameter is sent as a string built with "" + value. The API name goes as a parameter
     * to BASE_URL, and category is fixed at "4". Example: after one load-more it sends start 13,
     * end 24 and totalrec 12.
     */
    private void getSongList() {
        Log.d("TAG", "Popular Brands API: " + APIs.getyoutubevideolist);
        HashMap<String, String> map = new HashMap<>();
        map.put("api", APIs.getyoutubevideolist);
        map.put("start", "" + start);
        map.put("end", "" + end);
        map.put("totalrec", "" + totalCount);
        map.put("category", "4");
        VolleyJsonParser parser = new VolleyJsonParser(context);
        parser.makeStringReq(APIs.BASE_URL, map, vSongs);
        // For swipe and load-more requests, the parser's dialog is dismissed right after the
        // request is queued, and the flag is cleared so a later plain call keeps it.
        if (isfromswipe) {
            isfromswipe = false;
            parser.dismissDialog();
        }
    }

    /**
     * The first page after a reset attaches the adapter and starts the opening ad. Later pages
     * only notify, because the adapter already holds the shared list.
     */
    private void setAlbumAdapter() {
        if (isFirstTime) {
            isFirstTime = false;
            rvSongList.setAdapter(listAdapter);
            showOpeningAd();
        } else {
            listAdapter.notifyDataSetChanged();
        }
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
     * Passed into the adapter; it forwards the tapped grid position.
     */
    OnlistClick onlistClick = new OnlistClick() {
        @Override
        public void onListClick(int position) {
            showAdThenPlay(position);
        }
    };

    /**
     * Playback starts only from onAdClosed or onAdError, and list.get(pos) is evaluated when that
     * callback fires, not when the item is tapped.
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
                // This reads the interstitial field when it fires, so if showOpeningAd or another
                // click has replaced it, the newer ad is the one shown.
                interstitial.showAd();
            }
        };

        onAdError = new OnAdError() {
            @Override
            public void adError(String s) {
                Intent intent = new Intent(context, VideoPlayerActivity.class);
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
        // Overwrites the interstitial field, which showOpeningAd also sets.
        interstitial = new Interstitial(context, "YOUR_APPNEXT_PLACEMENT_ID");
        interstitial.setOnAdClickedCallback(onAdClicked);
        interstitial.setOnAdClosedCallback(onAdClosed);
        interstitial.setOnAdErrorCallback(onAdError);
        interstitial.setOnAdLoadedCallback(onAdLoaded);
        interstitial.loadAd();

    }

    /**
     * Unlike showAdThenPlay, this only shows an ad and does no navigation. Its error and close
     * callbacks are deliberately empty.
     */
    public void showOpeningAd() {
        onVideoEnded = new OnVideoEnded() {
            @Override
            public void videoEnded() {

            }
        };
        onAdLoaded = new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {
                interstitial.showAd();
            }
        };
        onAdError = new OnAdError() {
            @Override
            public void adError(String s) {
            }
        };
        onAdClosed = new OnAdClosed() {
            @Override
            public void onAdClosed() {
            }
        };
        onAdClicked = new OnAdClicked() {
            @Override
            public void adClicked() {
            }
        };
        // This replaces the interstitial field that showAdThenPlay uses, so the two methods share
        // one ad slot.
        interstitial = new Interstitial(context, "YOUR_APPNEXT_PLACEMENT_ID");
        interstitial.setOnAdClickedCallback(onAdClicked);
        interstitial.setOnAdClosedCallback(onAdClosed);
        interstitial.setOnAdErrorCallback(onAdError);
        interstitial.setOnAdLoadedCallback(onAdLoaded);
        interstitial.loadAd();
    }
}
