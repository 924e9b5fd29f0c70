/*
 * buildParser must run before getRoot and getResults return anything; each call replaces both with
 * a fresh list and element tree. The listeners then share currentItem: each result start creates
 * and appends an item, and the end-text listeners of its children fill in that latest item.
 */
package unnamed;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;

import com.belmenix.nplayer_1.info.data.SearchItem;

import org.xml.sax.Attributes;

import java.util.LinkedList;

/**
 * Parser setup for a Discogs search response: one SearchItem (type, title, uri as url, summary,
 * thumb) for each resp/searchresults/result.
 */
public class SearchParser implements MessageSource {

	RootElement root;
	/**
	 * Items are appended when their result starts, so a result lacking some child still appears in
	 * the list with that field null.
	 */
	LinkedList results;
	SearchItem currentItem;

	@Override
	public Object getResults() {
		return results;
	}

	@Override
	public RootElement getRoot() {
		return root;
	}

	@Override
	public void buildParser() {
		results = new LinkedList();
		root = new RootElement("resp");
		// android.sax matches only this exact path, so result elements anywhere else in the
		// document are ignored.
		Element item = root.getChild("searchresults").getChild("result");
		item.setStartElementListener(new StartElementListener() {
			public void start(Attributes attributes) {
				currentItem = new SearchItem();
				currentItem.type = attributes.getValue("type");
				results.add(currentItem);
			}
		});
		item.getChild("title").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentItem.title = body;
			}
		});
		item.getChild("uri").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentItem.url = body;
			}
		});
		item.getChild("summary").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentItem.summary = body;
			}
		});
		item.getChild("thumb").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentItem.thumb = body;
			}
		});
	}
}
