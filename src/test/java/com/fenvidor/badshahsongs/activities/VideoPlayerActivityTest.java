/*
 * Starts VideoPlayerActivity with a youtu.be link and a song name and checks both outcomes of the
 * server check it makes. With the default data, the player fragment is attached and plays the ID
 * parsed from the link. With the data file replaced by the single line in the second test, a
 * maintenance alert is shown and no player is attached.
 */
package com.fenvidor.badshahsongs.activities;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.badshahsongs.R;
import com.fenvidor.badshahsongs.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest extends ServerTest {

    private VideoPlayerActivity start() {
        // The player should get the ID from this link: youtu.be/PtYgjmUhBel gives PtYgjmUhBel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("url", "https://youtu.be/PtYgjmUhBel").putExtra("name", "Song 01");
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void allowedStatusPlaysTheLinkedVideo() throws Exception {
        VideoPlayerActivity activity = start();
        assertEquals("Song 01", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        // The player appears only after the server reply has been delivered on the main thread, so
        // the test waits for its view.
        waitFor(() -> activity.youTubePlayerFragment != null && activity.youTubePlayerFragment.getView() != null);
        TextView player = (TextView) activity.youTubePlayerFragment.getView();
        assertSame(activity.findViewById(R.id.youtube_fragment), player.getParent());
        // The player's view is a TextView whose text reports the loaded ID and the playing state.
        assertEquals("Video: PtYgjmUhBel (playing)", player.getText().toString());
    }

    @Test
    public void otherStatusShowsMaintenanceAlert() throws Exception {
        // Replaces the whole data file for this test only; the finally block copies the original
        // back so that later tests see the normal data.
        Files.write(data, Collections.singletonList("cms\t27\t0"));
        try {
            VideoPlayerActivity activity = start();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("Server UnderMaintainance!! Please try after sometime.", message.getText().toString());
            // An empty container shows that no player fragment was added.
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.youtube_fragment)).getChildCount());
        } finally {
            Files.copy(Paths.get("stubs/server/songs.tsv"), data, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
