/*
 * Static string utilities: reading a stream fully as UTF-8 text, replacing characters that are
 * unsafe in file names, and fetching resource strings with an empty-string fallback when no
 * activity or string is available.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StringHelper {

	public static String streamToString(InputStream is) {
	    Logger.debug("StringUtil", "statring conveting is to string");
		// A null stream yields an empty string, and on an IOException the text read so far is
		// returned instead of throwing.
		if (is == null) return "";
		
		Writer writer = new StringWriter();
	     
	    char[] buffer = new char[1024];
	    try {
	        Reader reader = new BufferedReader(
	                new InputStreamReader(is, "UTF-8"));
	        
	        int n;	        
	        // Each read fills up to 1024 chars, and only the n chars actually read are written, so
	        // a shorter last chunk adds no leftover data.
	        while ((n = reader.read(buffer)) != -1) {
	        	writer.write(buffer, 0, n);
	        }
	        
	        Logger.debug("StringUtil", "conveting successed: " + writer.toString());
	        return writer.toString();
	        
	    } catch (IOException ioe) {
	    	Logger.error("StringUtil", "IOException: ", ioe);
	    	
	    	Logger.debug("StringUtil", "conveting faild: " + writer.toString());
	        return writer.toString();
	    }

	}
	
	public static String sanitizeFileName(String fileName) {
		// Each listed character, including space, becomes '_', e.g. "a b/c?.mp3" becomes
		// "a_b_c_.mp3"; a null name throws NullPointerException.
		char[] illegalChars = new char[]{'\'', '/', '\n', '\r', '\t', '\0', '\f', '`', '?', '*', '\\', '<', '>', '|', '\"', ':', ' '};
		
		for (char illegalChar : illegalChars) {
			fileName = fileName.replace(illegalChar, '_');
		}
		
		return fileName;
	}
	
	public static String getFragmentString(Fragment fragment, int resId) {
		Context activity = fragment.getActivity();
		// A fragment with no activity attached returns an empty string instead of failing.
		if (activity == null) return "";
		return getContextString(activity, resId);
	}
	
	public static String getContextString(Context context, int resId) {
		String result = "";
		
		// An IllegalStateException from getString is swallowed, leaving the empty default.
		try {
		    result = context.getString(resId);
		} catch (IllegalStateException ise) {

		} 		
		
		return result;
	}
}
