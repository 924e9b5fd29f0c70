package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README "Start"): Main over the music folder -Dmusic (the web stand-in serving -Dweb), run for
 * -Dseconds; prints the screen's texts and the wall, and writes the window to -Dpng. Not a test: run by name only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartMain {
	@Test
	public void start() throws Exception {
		File web = new File(System.getProperty("web", "target/web"));
		web.mkdirs();
		MainHost host = new MainHost(new File(System.getProperty("music", "music")), web);
		host.run(Double.parseDouble(System.getProperty("seconds", "5")));
		System.out.println("== Screen texts");
		host.texts().forEach(System.out::println);
		System.out.println("== Wall");
		host.wall().forEach(System.out::println);
		File png = new File(System.getProperty("png", "target/main.png"));
		host.png(png);
		System.out.println("== PNG " + png.getAbsolutePath());
		host.close();
	}
}
