/*
 * Plain holder for one image search response: result images, related items, query, next page URL
 * and related artist ids.
 */
package unnamed;

import com.belmenix.nplayer_1.info.data.ImageItem;

import java.util.List;

public class ImageSearchResult {
	public List results;
	public List relatedItems;
	
	public String query;
	
	public String nextPageUrl;
	
	public List artistIds;
	
	/**
	 * Appends an image item. results must already be set, because it is not created here.
	 */
	public void addImage(String url, String thumb) {
		ImageItem i = new ImageItem();
		i.url = url;
		i.thumb = thumb;
		results.add(i);
	}	
}
