/*
 * Builds a SAX element tree for an XML image search response and collects one item per ImageResult
 * element. The start of each ImageResult creates a fresh current item. Listeners on its Title,
 * MediaUrl, Url and Thumbnail/Url children receive their text, and the end listener appends the
 * item to results. buildParser must run before getRoot or getResults is used, and each call starts
 * a new empty list.
 */
package unnamed;

import android.sax.Element;
import android.sax.RootElement;

import com.belmenix.nplayer_1.info.data.BingImageSearchItem;

import java.util.LinkedList;
import java.util.List;

public class ArtistMedia implements MessageSource {

	RootElement root;
	List results;
	/**
	 * Item being filled between an ImageResult's start and end events; the child listeners write
	 * into it.
	 */
	BingImageSearchItem currentItem;
	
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
		
		root = new RootElement("http://schemas.microsoft.com/LiveSearch/2008/04/XML/element", "SearchResponse");
		Element imageNode = root.getChild("http://schemas.microsoft.com/LiveSearch/2008/04/XML/multimedia", "Image");
		Element baseResultNode = imageNode.getChild("http://schemas.microsoft.com/LiveSearch/2008/04/XML/multimedia", "Results");
		Element itemNode = baseResultNode.getChild("http://schemas.microsoft.com/LiveSearch/2008/04/XML/multimedia", "ImageResult");
		
		itemNode.setStartElementListener(new ImageResultStartListener(this));
		itemNode.setEndElementListener(new ImageResultEndListener(this));
		itemNode.getChild("http://schemas.microsoft.com/LiveSearch/2008/04/XML/multimedia", "Title").setEndTextElementListener(
		new TitleListener(this));
		itemNode.getChild("http://schemas.microsoft.com/LiveSearch/2008/04/XML/multimedia", "MediaUrl").setEndTextElementListener(
		new MediaUrlListener(this));
		itemNode.getChild("http://schemas.microsoft.com/LiveSearch/2008/04/XML/multimedia", "Url").setEndTextElementListener(
		new UrlListener(this));

		// This Url is nested inside Thumbnail, separate from the item-level Url registered above.
		itemNode.getChild("http://schemas.microsoft.com/LiveSearch/2008/04/XML/multimedia", "Thumbnail").getChild(
		"http://schemas.microsoft.com/LiveSearch/2008/04/XML/multimedia", "Url").setEndTextElementListener(
		new ThumbUrlListener(this));
	}
	

}
