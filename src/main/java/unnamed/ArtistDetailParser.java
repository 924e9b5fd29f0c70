package unnamed;

import android.sax.EndTextElementListener;
import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.LinkedList;

/**
 * Parser setup for a Discogs artist: an ImageSearchResult whose results hold one ImageItem (uri as
 * url, uri150 as thumb) for each resp/artist/images/image, and whose artistIds hold the raw names
 * under aliases, members and groups.
 */
public class ArtistDetailParser implements MessageSource {

	RootElement root;
	ImageSearchResult result;

	@Override
	public Object getResults() {
		return result;
	}

	@Override
	public RootElement getRoot() {
		return root;
	}

	@Override
	public void buildParser() {
		result = new ImageSearchResult();
		result.results = new LinkedList();
		result.artistIds = new LinkedList();
		root = new RootElement("resp");
		Element artist = root.getChild("artist");
		artist.getChild("images").getChild("image").setStartElementListener(new StartElementListener() {
			public void start(Attributes attributes) {
				result.addImage(attributes.getValue("uri"), attributes.getValue("uri150"));
			}
		});
		EndTextElementListener name = new EndTextElementListener() {
			public void end(String body) {
				result.artistIds.add(body);
			}
		};
		for (String list : new String[] { "aliases", "members", "groups" }) {
			artist.getChild(list).getChild("name").setEndTextElementListener(name);
		}
	}
}
