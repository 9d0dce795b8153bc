/*
 * Drives MainActivity against the local server. It checks the song list, its paging and
 * pull-to-refresh, the favourites list, the heart buttons, and the screens each tap opens. launch
 * builds the activity, finds both fragments by tag and waits for the first page of 12 rows; later
 * steps read fragment fields such as rvSongList, vSongs, start and list directly. Most checks go
 * through waitFor, because replies, image loads and ad callbacks run only when the main looper is
 * idled.
 */
package com.fenvidor.badshahsongs.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.badshahsongs.R;
import com.fenvidor.badshahsongs.ServerTest;
import com.fenvidor.badshahsongs.activities.MainActivity;
import com.fenvidor.badshahsongs.activities.VideoPlayerActivity;
import com.fenvidor.badshahsongs.adpters.SongListAdapter;
import com.fenvidor.badshahsongs.classes.DatabaseHelper;
import com.fenvidor.badshahsongs.model.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTest {
    private MainActivity activity;
    private SongListFragment songs;
    private FavouriteFragment favourites;

    private void launch() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        songs = (SongListFragment) activity.getSupportFragmentManager().findFragmentByTag("song_list");
        favourites = (FavouriteFragment) activity.getSupportFragmentManager().findFragmentByTag("favourites");
        // 12 rows is the first page the default data yields.
        waitFor(() -> count(songs.rvSongList) == 12);
    }

    static int count(RecyclerView list) {
        // Returns 0 before an adapter is set, so waitFor can poll from the moment the activity
        // starts.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        // Only works for a row that is laid out; a row off screen has no holder and this call
        // fails.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void launchShowsSongListAndFavourites() throws Exception {
        launch();
        assertTrue(songs.rvSongList.isShown());
        assertTrue(favourites.rvFavList.isShown());
    }

    @Test
    public void firstPageShowsRowsWhileDialogClosesOnReply() throws Exception {
        launch();
        View first = row(songs.rvSongList, 0);
        assertEquals("Song 01", ((TextView) first.findViewById(R.id.txt_songname)).getText().toString());
        assertEquals("Movie Two", ((TextView) first.findViewById(R.id.txt_movieName)).getText().toString());
        ImageView thumb = first.findViewById(R.id.ivSong);
        // The placeholder is square; the server's thumbnail is wider than tall.
        waitFor(() -> {
            Bitmap bitmap = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
            return bitmap.getWidth() > bitmap.getHeight();
        });
        // The first dialog ever shown is the progress dialog of the first page request, and it
        // must be closed once the reply has arrived.
        Dialog dialog = ShadowDialog.getShownDialogs().get(0);
        assertTrue(dialog instanceof ProgressDialog);
        assertFalse(dialog.isShowing());

        // A reply whose result is not "1" is ignored: the row count stays at 12.
        songs.vSongs.onSuccess("{\"result\":\"0\",\"data\":[{\"youtubevideo_name\":\"x\"}]}");
        assertEquals(12, count(songs.rvSongList));
    }

    @Test
    public void scrollingToLastRowAppendsNextPageUntilOneIsEmpty() throws Exception {
        launch();
        RecyclerView list = songs.rvSongList;
        // Reaching the last row asks for the next page, which adds two rows (12 become 14); start
        // moves from 1 to 13, one past the 12 rows already loaded.
        list.scrollToPosition(11);
        waitFor(() -> count(songs.rvSongList) == 14);
        assertEquals(13, songs.start);
        assertEquals("Song 14", songs.list.get(13).getYoutubevideo_name());

        // After an empty page is delivered, scrolling to the new last row leaves start at 13.
        songs.vSongs.onSuccess("{\"result\":\"1\",\"data\":[]}");
        list.scrollToPosition(13);
        // A condition that is always true makes waitFor idle the main looper exactly once.
        waitFor(() -> true);
        assertEquals(13, songs.start);

        // A null entry in the adapter's list gives the loading row's view type, whose holder
        // carries a progress bar.
        SongListAdapter adapter = new SongListAdapter(activity, list, new ArrayList<>(Arrays.asList(new Data(), null)), "list", null);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
        assertNotNull(((SongListAdapter.ProgressViewHolder) holder).progressBar);
    }

    @Test
    public void pullToRefreshReloadsFromFirstRow() throws Exception {
        launch();
        songs.rvSongList.scrollToPosition(11);
        waitFor(() -> count(songs.rvSongList) == 14);
        SwipeRefreshLayout swipe = songs.swipe_view;
        swipe.setRefreshing(true);
        // Calls the layout's own refresh listener, as a pull gesture would, because
        // setRefreshing(true) alone does not call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Scrolling before the reply arrives must bind no row that the refresh removed.
        songs.rvSongList.scrollBy(0, -300);
        waitFor(() -> !swipe.isRefreshing());
        // After the refresh reply, the list holds only the first page again and start is back at
        // 1.
        assertEquals(12, count(songs.rvSongList));
        assertEquals(1, songs.start);
    }

    @Test
    public void noNetworkShowsAlertAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the fragments should send no request at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_nointernet), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Only the no-internet alert was shown and no progress dialog, so no request was started.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void heartAddsAndRemovesFavourites() throws Exception {
        launch();
        // Hearts on rows 0 and 1 like Song 01 and Song 02; the favourites list reloads and shows
        // them in the order they were liked.
        row(songs.rvSongList, 0).findViewById(R.id.heart_button).performClick();
        row(songs.rvSongList, 1).findViewById(R.id.heart_button).performClick();
        waitFor(() -> count(favourites.rvFavList) == 2);
        // Rows in the favourites list hide their heart.
        assertEquals(View.GONE, row(favourites.rvFavList, 0).findViewById(R.id.heart_button).getVisibility());

        // Unliking Song 01 removes it, leaving Song 02 as the only favourite.
        row(songs.rvSongList, 0).findViewById(R.id.heart_button).performClick();
        waitFor(() -> count(favourites.rvFavList) == 1);
        assertEquals("Song 02", ((TextView) row(favourites.rvFavList, 0).findViewById(R.id.txt_songname)).getText().toString());
        row(songs.rvSongList, 1).findViewById(R.id.heart_button).performClick();
        waitFor(() -> count(favourites.rvFavList) == 0);
    }

    @Test
    public void favouritesShowAStoredSongOnceAndItsHeartRemovesIt() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Data song = new Data();
        song.setYoutubevideo_ID("101");
        db.addFavourite(song);
        // Two rows with the same ID are stored before launch, yet the favourites list shows a
        // single entry.
        db.addFavourite(song);
        launch();
        assertEquals(1, count(favourites.rvFavList));
        // Song 01 is stored, so its heart shows liked and a tap unlikes it.
        row(songs.rvSongList, 0).findViewById(R.id.heart_button).performClick();
        // One tap empties the list, because deleting by ID removes both stored copies.
        waitFor(() -> count(favourites.rvFavList) == 0);
    }

    @Test
    public void openingAdNavigatesNowhere() throws Exception {
        launch();
        waitFor(() -> true);
        // Once the launch ad's callbacks have run, no activity has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tappingARowOpensThePlayerAfterTheAd() throws Exception {
        launch();
        // The player opens only after the ad's close callback has run on the main thread, hence
        // the wait.
        row(songs.rvSongList, 2).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the row's link and song name, the extras that VideoPlayerActivity
        // reads.
        assertEquals("https://www.youtube.com/watch?v=gCfrL1spNxn", intent.getStringExtra("url"));
        assertEquals("Song 03", intent.getStringExtra("name"));
    }

    @Test
    public void leavingThePlayerReloadsFavourites() throws Exception {
        launch();
        Data song = new Data();
        song.setYoutubevideo_ID("7");
        new DatabaseHelper(activity).addFavourite(song);
        // The player is started with no extras. Pressing back finishes it, and the favourite
        // written straight to the database appears only when the list reloads after that.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        player.findViewById(R.id.img_back).performClick();
        assertTrue(player.isFinishing());
        waitFor(() -> count(favourites.rvFavList) == 1);
    }
}
