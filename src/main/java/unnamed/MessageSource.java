package unnamed;

import android.sax.RootElement;

/**
 * An android.sax feed parser: buildParser() makes a fresh element tree and result, getRoot() gives
 * the tree for Xml.parse, getResults() what the parse collected (a LinkedList for list feeds).
 */
public interface MessageSource {
	void buildParser();
	RootElement getRoot();
	Object getResults();
}
