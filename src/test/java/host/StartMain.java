package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README "Start"): Main over the music folder -Dmusic (the web stand-in serving -Dweb), run for
 * -Dseconds; prints the screen's texts and the wall, and writes the window to -Dpng. -Dsearch types a query in the
 * search box and prints the results list; -Dchoose=N then chooses its row N; -Dclick=ID (a view id's name, such as
 * btn_now_playing) then clicks that view. Not a test: run by name only.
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
		String query = System.getProperty("search");
		if (query != null) {
			System.out.println("== Search results for " + query);
			host.search(query).forEach(System.out::println);
			if (System.getProperty("choose") != null)
				host.choose(Integer.getInteger("choose"));
		}
		String click = System.getProperty("click");
		if (click != null) {
			host.main.findViewById(host.main.getResources().getIdentifier(click, "id", host.main.getPackageName())).performClick();
			host.run(2);
		}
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
