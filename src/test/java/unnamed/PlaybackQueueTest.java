/*
 * Checks that inserting, moving and removing tracks keep PlaybackQueue's current index on the same
 * track, using the shared singleton with tracks that carry only a name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.belmenix.nplayer_1.common.MusicTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** The queue edits the player rests on: the current index follows the playing track. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackQueueTest {

	private static MusicTrack track(String name) {
		MusicTrack t = new MusicTrack();
		t.name = name;
		return t;
	}

	private static List<String> names(PlaybackQueue q) {
		List<String> result = new ArrayList<String>();
		for (Object t : q.getQueue())
			result.add(((MusicTrack) t).name);
		return result;
	}

	@Test
	public void editsKeepTheCurrentTrack() {
		PlaybackQueue q = PlaybackQueue.getInstance();
		LinkedList<MusicTrack> tracks = new LinkedList<MusicTrack>();
		tracks.add(track("A"));
		tracks.add(track("B"));
		tracks.add(track("C"));
		// Replaces whatever queue the singleton held, with B current; D then goes to the end and N
		// right after B.
		q.loadQueue(tracks, 1);
		q.appendTrack(track("D"));
		q.addTrackAfterCurrent(track("N"));
		assertEquals(List.of("A", "B", "N", "C", "D"), names(q));
		assertEquals(1, q.getCurrentIndex());

		q.moveTrack(0, 4); // B stays current
		assertEquals(List.of("B", "N", "C", "D", "A"), names(q));
		assertEquals(0, q.getCurrentIndex());

		// D moves from the end to the front, pushing B to index 1.
		q.moveTrack(3, 0);
		assertEquals(1, q.getCurrentIndex());
		q.removeTrack(0); // an earlier track: the index moves down with B
		assertEquals(List.of("B", "N", "C", "A"), names(q));
		assertEquals(0, q.getCurrentIndex());
		q.removeTrack(3); // the last one
		assertEquals(List.of("B", "N", "C"), names(q));
		assertEquals(0, q.getCurrentIndex());
	}
}
