/*
 * Reads the update XML into UpdateInfo entries. parseUpdates wires android.sax listeners on
 * update/app and its child tags, all writing into one shared UpdateInfo, and UpdateEndListener
 * copies that object into the list at each end of app. The stream comes from openStream and is
 * closed in finally. Any failure returns null; otherwise the list comes back sorted newest first.
 */
package unnamed;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class UpdateInfoParser extends UrlStreamSource
{
	final private String rootTag = "update";
	final private String appTag = "app";
	final private String packageTag = "package";
	final private String versionCodeTag = "versionCode";
	final private String infoTag = "info";
	final private String apkLinkTag = "apkLink";
	final private String reqForVersionCodeTag = "reqForVersionCode";
	final private String updateTypeTag = "updateType";
	final private String disableAutoUpdateTag = "disableAutoUpdate";
	
	public UpdateInfoParser(String urlString)
	{
		super(urlString);
	}
	
	public ArrayList parseUpdates()
	{
		UpdateInfo tempUpdateInfo = new UpdateInfo();
		ArrayList updateList = new ArrayList();
		// Only these exact tag names, nested as update, then app, then the field tag, reach the
		// listeners.
		RootElement root = new RootElement(rootTag);
		Element app = root.getChild(appTag);
		UpdateEndListener updateEndListener = new UpdateEndListener(this, tempUpdateInfo, updateList);
		app.setEndElementListener(updateEndListener);
		app.getChild(packageTag).setEndTextElementListener(new PackageNameListener(this, tempUpdateInfo));
		app.getChild(updateTypeTag).setEndTextElementListener(new UpdateTypeListener(this, tempUpdateInfo));
		app.getChild(disableAutoUpdateTag).setEndTextElementListener(new DisableAutoUpdateListener(this, tempUpdateInfo));
		app.getChild(versionCodeTag).setEndTextElementListener(new VersionCodeListener(this, tempUpdateInfo));
		app.getChild(infoTag).setEndTextElementListener(new InfoTextListener(this, tempUpdateInfo));
		app.getChild(apkLinkTag).setEndTextElementListener(new ApkLinkListener(this, tempUpdateInfo));
		app.getChild(reqForVersionCodeTag).setEndTextElementListener(new ReqVersionCodeListener(this, tempUpdateInfo));
		InputStream inputStream = null;
		try
		{
			inputStream = openStream();
			// Xml.parse decodes as UTF-8 and fires the listeners while it runs, so updateList is
			// complete when it returns; an exception from a listener, such as a non-numeric
			// versionCode, lands in the catch below.
			Xml.parse(inputStream, Xml.Encoding.UTF_8, root.getContentHandler());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		catch(java.lang.AssertionError e)
		{
			// AssertionError is an Error rather than an Exception, so it needs its own catch to
			// also end in null.
			e.printStackTrace();
			return null;
		}
		finally
		{
			StreamUtils.closeQuietly(inputStream);
		}
		// compareVersion orders higher codes first, so entries with versionCode 3, 7 and 5 end up
		// as 7, 5, 3.
		Collections.sort(updateList);
		return updateList;
	}
}
