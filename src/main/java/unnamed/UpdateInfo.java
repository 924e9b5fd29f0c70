/*
 * Holds one update entry parsed from the update list and orders entries so that a higher
 * versionCode sorts first.
 */
package unnamed;

public class UpdateInfo implements Comparable {
	
	public static int TYPE_APK = 0;
	public static int TYPE_MARKET = 1;
	public static int TYPE_UNKNOWN = -1;
	
	public String packageName = null;
	public int versionCode = 0;
	public String info = null;
	public String apkLink = null;
	public int reqVersionCode = 0;
	public int updateType = TYPE_UNKNOWN;
	public boolean disableAutoUpdate = false;
	
	@Override
	public int compareTo(Object another) {
		// The cast makes a comparison with anything that is not an UpdateInfo throw
		// ClassCastException.
		return compareVersion((UpdateInfo)another);
	}
	
	public UpdateInfo copy() {
		try {
			// Fields are copied one by one, with strings put into new String objects and null
			// strings left null; null is returned only if an exception occurs.
			UpdateInfo temp = new UpdateInfo();
			
			if (packageName != null) {
				temp.packageName = new String(packageName);
			}
			if(info != null) {
				temp.info = new String(info);
			}
			if(apkLink != null) {
				temp.apkLink = new String(apkLink);
			}
			temp.updateType = updateType;
			temp.versionCode = versionCode;
			temp.reqVersionCode = reqVersionCode;
			temp.disableAutoUpdate = disableAutoUpdate;
			return temp;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public int compareVersion(UpdateInfo obj) {
		// Returns -1 when this entry is newer, 0 on equal codes, and 1 when obj is newer or null.
		// For example, this 5 against obj 3 gives -1, so an ascending sort puts 5 first.
		if(obj != null && obj.versionCode <= versionCode) {
			if(obj.versionCode < versionCode) {
				return -1;
			}
			else {
				return 0;
			}
		}
		else {
			return 1;
		}
	}
}
