package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.belmenix.nplayer_1.audio.AudioService;
import com.belmenix.nplayer_1.common.MusicTrack;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;

import unnamed.AudioController;

/** Host part shared by tests and the start command: mounted storage, the media stand-in, tagged silent MP3s. */
public final class TestLibrary {

	private TestLibrary() {
	}

	/** Mounts external storage, gives the device its ANDROID_ID and registers the media stand-in as "media". */
	public static MediaProvider install() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null)
			Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		return Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/** Binds the created service as Android would: its binder, the AudioController, also goes to later bindService calls. */
	public static AudioController bind(ServiceController<AudioService> service) {
		Application app = RuntimeEnvironment.getApplication();
		AudioController controller = (AudioController) service.get().onBind(new Intent(app, AudioService.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), controller);
		return controller;
	}

	/** A queue of "Artist"/"Album" tracks with those titles, written into dir, each lasting that long to the media player. */
	public static LinkedList<MusicTrack> queue(File dir, int millis, String... titles) throws Exception {
		LinkedList<MusicTrack> queue = new LinkedList<MusicTrack>();
		for (String title : titles) {
			MusicTrack t = new MusicTrack();
			t.fullPatch = writeTrack(dir, "Artist", "Album", title, queue.size() + 1).getAbsolutePath();
			t.name = title;
			t.artist = "Artist";
			t.album = "Album";
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(t.fullPatch), new ShadowMediaPlayer.MediaInfo(millis, 0));
			queue.add(t);
		}
		return queue;
	}

	/** Writes dir/"NN title.mp3": twenty silent MPEG-1 layer III frames (128 kbit/s, mono), tagged. */
	public static File writeTrack(File dir, String artist, String album, String title, int track) throws Exception {
		dir.mkdirs();
		File file = new File(dir, String.format("%02d %s.mp3", track, title));
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		frame[3] = (byte) 0xC0;
		try (FileOutputStream out = new FileOutputStream(file)) {
			for (int i = 0; i < 20; i++)
				out.write(frame);
		}
		AudioFile audio = AudioFileIO.read(file);
		Tag tag = audio.getTagOrCreateAndSetDefault();
		tag.setField(FieldKey.ARTIST, artist);
		tag.setField(FieldKey.ALBUM, album);
		tag.setField(FieldKey.TITLE, title);
		tag.setField(FieldKey.TRACK, String.valueOf(track));
		tag.setField(FieldKey.GENRE, "Test");
		audio.commit();
		return file;
	}
}
