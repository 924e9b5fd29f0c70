package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.audio.AudioService;
import com.belmenix.nplayer_1.glscreen.Main;

import org.bouncycastle.x509.X509V1CertificateGenerator;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import unnamed.AlbumArtCache;
import unnamed.AlbumEntity;
import unnamed.AlbumPlane;
import unnamed.ArtistItem;
import unnamed.LocalWebService;
import unnamed.MotionTarget;
import unnamed.PlaneSceneNode;
import unnamed.Renderable;
import unnamed.Scene;
import unnamed.TextEntity;

/**
 * Host part of the start command and the Main tests: what Android does around the start activity (mounted storage,
 * a multitouch screen, the media provider over a music folder, a media player that accepts every file, AudioService created, started and
 * bound, the local web stand-in), Main launched as the launcher does, the main looper run, and what the screen shows:
 * its visible texts, the wall's artists and albums, and a PNG. The render view draws nothing without GL, so the PNG
 * paints the wall's nodes under the window (album art where a node shows a generated texture, else the default art).
 */
public final class MainHost {
	public final MediaProvider media;
	public final ServiceController<AudioService> service;
	public final ActivityController<Main> activity;
	public final Main main;

	public MainHost(File music, File web) throws Exception {
		this(music, web, null);
	}

	/** With an unlocker binder, the unlocker app is installed and its service binds to it. */
	public MainHost(File music, File web, IBinder unlocker) throws Exception {
		this(music, web, unlocker, new Intent(Intent.ACTION_MAIN));
	}

	/** Main launched with that intent, as a chosen search suggestion starts the app. */
	public MainHost(File music, File web, IBinder unlocker, Intent launch) throws Exception {
		media = TestLibrary.install();
		AlbumArtCache.getInstance().release();
		media.scan(music);
		if (web != null)
			LocalWebService.start(web, Integer.getInteger("webPort", 0));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Application app = RuntimeEnvironment.getApplication();
		sign(app);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT, true);
		service = Robolectric.buildService(AudioService.class).create();
		TestLibrary.bind(service);
		// No unlocker app is installed: its service can't be bound, so the trial decides.
		if (unlocker == null)
			shadowOf(app).declareActionUnbindable("com.belmenix.nplayer.IBIND");
		else
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.belmenix.nplayer.IBIND")
					.setPackage("com.belmenix.nplayerunlocker"), new ComponentName("com.belmenix.nplayerunlocker", "com.belmenix.nplayerunlocker.VService"), unlocker);
		activity = Robolectric.buildActivity(Main.class, launch).setup();
		main = activity.get();
		Intent started = shadowOf(app).getNextStartedService();
		if (started != null)
			service.withIntent(started).startCommand(0, 1);
		run(3);
	}

	/** Ends Main, the service and the web stand-in as Android ends the app; singletons outlive a test, so call it after each. */
	public void close() {
		activity.pause().stop().destroy();
		service.destroy();
		LocalWebService.stop();
	}

	/** Signs the installed app as Android would (the update query sends its certificate hash): self-signed, made here. */
	private static void sign(Application app) throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		X500Principal name = new X500Principal("CN=test");
		X509V1CertificateGenerator cert = new X509V1CertificateGenerator();
		cert.setSerialNumber(BigInteger.ONE);
		cert.setIssuerDN(name);
		cert.setSubjectDN(name);
		cert.setNotBefore(new Date(0));
		cert.setNotAfter(new Date(4102444800000L));
		cert.setPublicKey(keys.getPublic());
		cert.setSignatureAlgorithm("SHA256withRSA");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(cert.generate(keys.getPrivate()).getEncoded()) };
	}

	/** Runs the main looper for that many (fake) seconds, giving the worker threads real time between steps. */
	public void run(double seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** A finger down and up at that surface position, then a second of the looper (animations). */
	public void tap(float[] at) throws InterruptedException {
		View surface = main.findViewById(R.id.render_surface);
		long down = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		run(0.05);
		surface.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
		run(1);
	}

	/** Types a query in the search box: Android sends it to Main, the searchable activity. Returns the rows of the
	 * results list that Main shows, a line each ("title / texts below it"); none when it shows no new list. */
	public List<String> search(String query) throws InterruptedException {
		Dialog before = ShadowDialog.getLatestDialog();
		activity.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
		run(1);
		List<String> rows = new ArrayList<>();
		if (ShadowDialog.getLatestDialog() == before)
			return rows;
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			StringBuilder line = new StringBuilder();
			for (int j = 0; j < row.getChildCount(); j++)
				if (row.getChildAt(j) instanceof TextView && row.getChildAt(j).getVisibility() == View.VISIBLE)
					line.append(line.length() == 0 ? "" : " / ").append(((TextView) row.getChildAt(j)).getText());
			rows.add(line.toString());
		}
		return rows;
	}

	/** Chooses that row of the shown search results, then two seconds of the looper. */
	public void choose(int row) throws InterruptedException {
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
		run(2);
	}

	/** The texts of the shown text views and buttons, in layout order. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		collect(main.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** The wall's artists, each with its albums: "artist: album, album". */
	public List<String> wall() {
		List<String> lines = new ArrayList<>();
		for (Object block : main.sceneController.getArtistBlocks()) {
			StringBuilder line = new StringBuilder(((ArtistItem) block).artist.artistName + ":");
			for (AlbumEntity album : albums((ArtistItem) block))
				line.append(line.charAt(line.length() - 1) == ':' ? " " : ", ").append(album.getAlbum().albumName);
			lines.add(line.toString());
		}
		return lines;
	}

	public static List<AlbumEntity> albums(ArtistItem block) {
		List<AlbumEntity> albums = new ArrayList<>();
		for (int i = 0; i < block.getChildCount(); i++)
			if (block.getChild(i) instanceof AlbumEntity)
				albums.add((AlbumEntity) block.getChild(i));
		return albums;
	}

	/** Whether the node shows a texture generated from album art rather than the default icon. */
	public boolean textured(AlbumEntity album) {
		return album.getNode().getTextureRegion().getTexture() != main.getArtLoader().getIconTexture().getTexture();
	}

	/** Screen position (surface pixels) of a scene point, through the camera's visible rectangle. */
	public float[] toScreen(float x, float y) {
		MotionTarget camera = main.camera;
		View surface = main.findViewById(R.id.render_surface);
		return new float[] { (x - camera.getLeft()) / (camera.getRight() - camera.getLeft()) * surface.getWidth(),
				(y - camera.getTop()) / (camera.getBottom() - camera.getTop()) * surface.getHeight() };
	}

	/** Top-left corner of a node in scene coordinates. */
	public static float[] position(Renderable node) {
		float x = 0, y = 0;
		for (Renderable n = node; n instanceof Scene; n = n.getParent()) {
			x += ((Scene) n).getPositionX();
			y += ((Scene) n).getPositionY();
		}
		return new float[] { x, y };
	}

	/** Centre of an album's node on the screen. */
	public float[] center(AlbumEntity album) {
		PlaneSceneNode node = album.getNode();
		float[] p = position(node);
		return toScreen(p[0] + node.getWidth() / 2, p[1] + node.getHeight() / 2);
	}

	/** Draws the wall, then the window over it, into a PNG. */
	public void png(File file) throws Exception {
		View decor = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		View surface = main.findViewById(R.id.render_surface);
		int[] at = new int[2];
		surface.getLocationInWindow(at);
		canvas.translate(at[0], at[1]);
		try (InputStream in = main.getAssets().open("gfx/bg_render.png")) {
			canvas.drawBitmap(BitmapFactory.decodeStream(in), null, new RectF(0, 0, surface.getWidth(), surface.getHeight()), null);
		}
		// As the wall's shaders draw it: covers at the album alpha (faint when zoomed out), then the artists' names
		// over their blocks at the text blend (full when zoomed out or when the artist is viewed).
		Bitmap icon = BitmapFactory.decodeResource(main.getResources(), R.drawable.default_icon_b);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		for (Object block : main.sceneController.getArtistBlocks())
			for (AlbumEntity album : albums((ArtistItem) block)) {
				float[] p = position(album.getNode());
				float[] a = toScreen(p[0], p[1]);
				float[] b = toScreen(p[0] + album.getNode().getWidth(), p[1] + album.getNode().getHeight());
				Bitmap art = icon;
				if (textured(album))
					try (InputStream in = new FileInputStream(AlbumArtCache.getInstance().getAlbumArtPath(main, album.getAlbum()))) {
						art = BitmapFactory.decodeStream(in);
					}
				float alpha = album.getCachedScale() >= 0 ? album.getCachedScale()
						: ((ArtistItem) block).getLastValue() >= 0 ? ((ArtistItem) block).getLastValue() : AlbumPlane.textAlpha;
				paint.setAlpha((int) (255 * alpha));
				canvas.drawBitmap(art, null, new RectF(a[0], a[1], b[0], b[1]), paint);
			}
		for (Object block : main.sceneController.getArtistBlocks()) {
			TextEntity label = ((ArtistItem) block).getLabel();
			float[] p = position(label);
			float[] a = toScreen(p[0], p[1]), b = toScreen(p[0] + label.getWidthScaled(), p[1] + label.getHeightScaled());
			paint.setTextSize(b[1] - a[1]);
			paint.setTextSize(Math.min(b[1] - a[1], (b[0] - a[0]) * paint.getTextSize() / paint.measureText(label.getText())));
			paint.setAlpha((int) (255 * (main.getPlaneAction().isViewingArtist((ArtistItem) block) ? 1 : AlbumPlane.textBlend)));
			canvas.drawText(label.getText(), (a[0] + b[0]) / 2, (a[1] + b[1] + paint.getTextSize() * 0.7f) / 2, paint);
		}
		canvas.translate(-at[0], -at[1]);
		// The surface shows through the window as GL would: the window's own background is left out.
		Drawable background = decor.getBackground();
		decor.setBackground(null);
		decor.draw(canvas);
		decor.setBackground(background);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
