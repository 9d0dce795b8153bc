/*
 * Plays a YouTube video, passed as a link in the intent's "url" extra with its title in "name",
 * but only after a server status check allows it. onCreate reads the extras, wires the back button
 * and calls getStatus, which posts a CMS request whose reply goes to vgetStatus. If the reply's
 * content is "1", the callback adds a YouTubePlayerSupportFragment and only then calls
 * initYoutube. initYoutube needs that fragment, so it must run after it is created. Any other
 * reply, or one that fails to parse, shows a maintenance alert. The back button broadcasts
 * AppConstant.RefreshFav before it closes the screen.
 */
package com.fenvidor.badshahsongs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;
import com.fenvidor.badshahsongs.R;
import com.fenvidor.badshahsongs.Utils.Utilities;
import com.fenvidor.badshahsongs.classes.APIs;
import com.fenvidor.badshahsongs.classes.AppConstant;
import com.fenvidor.badshahsongs.model.Status;
import com.fenvidor.badshahsongs.volley.VolleyJsonParser;

import java.util.HashMap;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * getStringExtra gives null for a missing extra, so either value can be null.
     */
    String url,name;
    Context context;
    ImageView img_back;
    TextView txt_title;
    /**
     * Assigned only in the status callback, so it stays null until the server allows playback.
     */
    YouTubePlayerSupportFragment youTubePlayerFragment;
    /**
     * Set when the player finishes initializing; it stays null if initialization fails.
     */
    YouTubePlayer youTubePlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        context = this;

        try
        {
            url = getIntent().getStringExtra("url");
            name = getIntent().getStringExtra("name");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        txt_title = findViewById(R.id.txt_title);
        // Joining with "" turns a null name into the text "null" instead of throwing.
        txt_title.setText(""+name);
        // No player exists yet; setup waits for the status reply.
        getStatus();
    }

    /**
     * initialize works asynchronously and reports through the listener, so the video loads only
     * after onInitializationSuccess runs.
     */
    public void initYoutube(final String videoLink) {
        youTubePlayerFragment.initialize(context.getString(R.string.youtube_player_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                VideoPlayerActivity.this.youTubePlayer = youTubePlayer;
                // A restored player keeps its own video and position, so loading again would
                // restart it.
                if (!wasRestored) {

                    // loadVideo takes a video ID rather than a full link, so the link is converted
                    // first.
                    String videoId = Utilities.getYoutubeVideoId(videoLink);
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    youTubePlayer.loadVideo(videoId);
                    youTubePlayer.play();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {

                // The failure reason is shown to the user and logged, and no player is kept.
                String errorMessage = errorReason.toString();
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                Log.d("errorMessage:", errorMessage);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.img_back:
                // Listeners for RefreshFav can reload favourites that may have changed while this
                // screen was open.
                sendBroadcast(new Intent(AppConstant.RefreshFav));
                finish();
                break;
        }
    }

    /**
     * Handles the getStatus reply on the main thread, where Volley delivers its responses.
     */
    VolleyJsonParser.VolleyCallback vgetStatus = new VolleyJsonParser.VolleyCallback() {
        @Override
        public void onSuccess(String jsonResult) {
            Log.e("Result", ">>>>>>>>"+jsonResult);
            if (jsonResult != null) {
                try {
                    Gson gson = new Gson();
                    Status status = gson.fromJson(jsonResult, Status.class);

                    // Only the value "1", in any letter case, enables playback. A missing data or
                    // content field throws here, and the catch below shows the same alert.
                    if (status.getData().getCMS_Content().equalsIgnoreCase("1")) {

                        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        // The fragment replaces any player that a recreated activity restored into
                        // the youtube_fragment container, and is placed even after the state is
                        // saved.
                        fragmentTransaction.replace(R.id.youtube_fragment, youTubePlayerFragment).commitAllowingStateLoss();

                        // This must come after the fragment is assigned above, because initYoutube
                        // calls initialize on it.
                        initYoutube(url);

                    } else {
                        Utilities.showAlertDialog(context, "Server UnderMaintainance!! Please try after sometime.");
                    }
                    Log.d("TAG", "onSuccess: ");

                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showAlertDialog(context, "Server UnderMaintainance!! Please try after sometime.");
                }
            } else {
                // A null reply is only logged, so the screen stays up with no player and no alert.
                Log.d("TAG", "onError: ");
            }
        }

        @Override
        public void onFailure(String result) {
            // A failed request is only logged, with no alert and no player.
            Log.e("TAG", "onFailure: " + result);
        }
    };

    /**
     * Posts api=getCMS and CMSID to APIs.BASE_URL, and vgetStatus receives the answer.
     */
    private void getStatus()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", APIs.getCMS);
        params.put("CMSID", "27");//27 = status
        new VolleyJsonParser(context).makeStringReq(APIs.BASE_URL, params, vgetStatus);
    }
}
