package unnamed;

import android.sax.RootElement;
import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.LinkedList;

/**
 * Parser setup for a Discogs release: an ImageSearchResult whose results hold one ImageItem (uri
 * as url, uri150 as thumb) for each resp/release/images/image.
 */
public class ReleaseParser implements MessageSource {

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
		root = new RootElement("resp");
		root.getChild("release").getChild("images").getChild("image").setStartElementListener(new StartElementListener() {
			public void start(Attributes attributes) {
				result.addImage(attributes.getValue("uri"), attributes.getValue("uri150"));
			}
		});
	}
}
