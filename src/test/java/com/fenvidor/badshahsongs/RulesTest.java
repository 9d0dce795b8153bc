/*
 * Checks under Robolectric how Utilities parses video IDs from links, and how DatabaseHelper
 * orders, deletes and de-duplicates favourites.
 */
package com.fenvidor.badshahsongs;

import com.fenvidor.badshahsongs.Utils.Utilities;
import com.fenvidor.badshahsongs.classes.DatabaseHelper;
import com.fenvidor.badshahsongs.model.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void videoIdComesFromEachLinkForm() {
        // Here "v=" follows another query parameter and is found through the "&" branch. The ID
        // takes letters, digits, "_" and "-" and stops at "?", as in the youtu.be case.
        assertEquals("a1_-B", Utilities.getYoutubeVideoId("https://www.youtube.com/watch?feature=x&v=a1_-B"));
        assertEquals("a1_-B", Utilities.getYoutubeVideoId("https://youtu.be/a1_-B?t=3"));
        assertEquals("a1_-B", Utilities.getYoutubeVideoId("https://www.youtube.com/embed/a1_-B"));
        // A link with none of the three markers gives null.
        assertNull(Utilities.getYoutubeVideoId("https://www.youtube.com/"));
    }

    private static List<String> ids(DatabaseHelper db) {
        List<String> ids = new ArrayList<>();
        for (Data data : db.getAllFavourites()) {
            ids.add(data.getYoutubevideo_ID());
        }
        return ids;
    }

    @Test
    public void favouritesKeepOrderDropDuplicatesAndDeleteBySong() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        for (String id : new String[]{"2", "1", "2", "1"}) {
            Data data = new Data();
            data.setYoutubevideo_ID(id);
            db.addFavourite(data);
        }
        // Row 1 in insertion order is the first "1"; deleting by ID removes both "1" rows and
        // keeps the two "2" rows in order.
        db.deleteFavourite(db.getAllFavourites().get(1));
        assertEquals("[2, 2]", ids(db).toString());
        db.deleteDuplicates();
        // Of the two "2" rows, only the one with the lowest rowid is kept.
        assertEquals("[2]", ids(db).toString());
    }
}
