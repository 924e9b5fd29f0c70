/*
 * Handles both stages of the adapter's artist lookup. A search result list seeds the queue of
 * artist ids and starts the first detail request. Each detail result adds any new related ids to
 * the queue and appends its images to the grid.
 */
package unnamed;

import com.belmenix.nplayer_1.info.data.SearchItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

class ArtistSearchCallback implements
		NetworkCallback {
	final DiscogsArtistAdapter owner;

	ArtistSearchCallback(DiscogsArtistAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onError(NetworkResult result) {
		// Result type 3 appends a null batch instead of showing an error; every other error goes
		// to the adapter's error display.
		if(result.resultType == 3) {
			owner.appendItems((Object)null);
		} else {
			owner.selfAdapter.showError(result);
		}
	}

	@Override
	public void onData(NetworkResult result, Object parsedResult) {
		
		if(parsedResult instanceof List) {
			List sourceList = (List)parsedResult;
			List artists = owner.filterByType("artist", sourceList);
			
			// Setting a new id list switches loadMore from searching to fetching details; items
			// with a null id are skipped.
			owner.artistIds = new ArrayList();

			for(int i=0;i<artists.size();i++) {
				SearchItem item = (SearchItem)artists.get(i);
				String id = item.getID();
				if(id != null) {
					owner.artistIds.add(id);
				}
			}
			owner.nextIndex = 0;
			
			owner.loadMore();
		} else if(parsedResult instanceof ImageSearchResult) {
			ImageSearchResult imageResult = (ImageSearchResult)parsedResult;
	
			if(imageResult.artistIds != null) {
				for(int i = 0; i<imageResult.artistIds.size(); i++) {
					String id = (String)imageResult.artistIds.get(i);
					// Related ids are URL-encoded before the duplicate check, so the check
					// compares encoded forms.
					id = URLEncoder.encode(id);
					if(!owner.artistIds.contains(id)) {
						owner.artistIds.add(id);
					}
				}
			}
			
			owner.appendItems(imageResult.results);
		}
	}
}
