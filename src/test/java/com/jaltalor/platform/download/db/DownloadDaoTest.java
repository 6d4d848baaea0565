/*
 * Checks the download store: album rows are found by album id, tracks are linked to the album's
 * row id, the track count is adjusted, and a track is deleted.
 */
package com.jaltalor.platform.download.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltalor.platform.download.db.entity.DownloadAlbum;
import com.jaltalor.platform.download.db.entity.DownloadTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {

    @Test
    public void albumsAndTracksSavedListedUpdatedAndDeleted() {
        DownloadDao dao = new DownloadDao();
        DownloadAlbum album = new DownloadAlbum();
        album.setAlbumId("6001");
        album.setTitle("宝宝儿歌精选");
        album.setTrackCount(2);
        // The insert returns the new row id, which later calls use as the album key, whereas
        // getAlbumByAlbumId takes the string album id.
        int albumRow = (int) dao.insertAlbum(album);
        assertEquals("宝宝儿歌精选", dao.getAlbumByAlbumId("6001").getTitle());
        assertNull(dao.getAlbumByAlbumId("9999"));

        int done = (int) dao.insertTrack(track("600101", albumRow, "/sdcard/600101.m4a"));
        dao.insertTrack(track("600102", albumRow, null));
        // 600102 has no path yet still counts as present for hasDownloadedTrack, while
        // getDownloadedTracks lists only 600101, the track with a path.
        assertTrue(dao.hasDownloadedTrack("6001", "600102"));
        assertFalse(dao.hasDownloadedTrack("6001", "600103"));
        assertFalse(dao.hasDownloadedTrack("9999", "600101"));
        List<DownloadTrack> downloaded = dao.getDownloadedTracks(albumRow);
        assertEquals(1, downloaded.size());
        assertEquals("600101", downloaded.get(0).getTrackId());

        dao.addAlbumTrackCount(albumRow, 3);
        assertEquals(5, dao.getAlbumById(albumRow).getTrackCount());
        // Adding 3 to 2 gives 5, and adding -9 is expected to stop at 0 rather than go to -4.
        dao.addAlbumTrackCount(albumRow, -9);
        assertEquals(0, dao.getAlbumById(albumRow).getTrackCount());

        dao.deleteTrack(done);
        // The checks after close still expect answers: 600101 is gone and 600102 is kept.
        dao.close();
        assertTrue(dao.getDownloadedTracks(albumRow).isEmpty());
        assertTrue(dao.hasDownloadedTrack("6001", "600102"));
    }

    private static DownloadTrack track(String trackId, int albumRow, String path) {
        DownloadTrack track = new DownloadTrack();
        track.setTrackId(trackId);
        track.setAlbumId(albumRow);
        track.setPath(path);
        return track;
    }
}
