/*
 * Serializable message record cached as one file, msg.msg, in the app's cache directory. saveMsg
 * writes an instance there, replacing any earlier file, and restoreMsg reads it back. Both log I/O
 * failures instead of throwing, so a failed read shows up to callers only as a null result.
 */
package com.belmenix.nplayer_1.glscreen;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import unnamed.Logger;
import unnamed.StreamUtils;

public class Message implements Serializable
{
	
	// ======================================================================================
	// Fields
	// ======================================================================================
	
	private static final long serialVersionUID = 2326350463703987665L;
	
	/**
	 * Enum constants are serialized by name, so renaming or removing one breaks reading a file
	 * saved earlier.
	 */
	public static enum VersionType
	{
		all, trial, fresh, expiring, expired, paid, hack1, hack2
	}
	
	public static enum VendorType
	{
		all, market, samsung, androidpit
	}
	
	//Body
	public int id = -1;
	public int minVersionCode;
	public int frequency;
	/**
	 * Both filters default to all.
	 */
	public VersionType versionType = VersionType.all;
	public VendorType vendorType = VendorType.all;
	public long validFrom;
	public long validTo;
	

	public String bodyTitle;
	public String bodyText;
	public String bodyImageUrl;
	
	//Buttons	
	public String buttonText1;
	public String buttonUrl1;
	public String buttonUrlFallback1;
	public boolean buttonPresent1;
	
	public String buttonText2;
	public String buttonUrl2;
	public String buttonUrlFallback2;
	public boolean buttonPresent2;
	
	//Body image links
	public String bodyImageLink;
	public String bodyImageLinkFallback;
	// ======================================================================================
	// Methods
	// ======================================================================================
	
	public static void saveMsg(Context ctx, Message msg)
	{
		// The file name is fixed, so only the last saved message is kept.
		String path = ctx.getCacheDir().toString();
		
		File saveFile = new File(path + "/" + "msg.msg");
		try
		{
			FileOutputStream fileOut = new FileOutputStream(saveFile);
			ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
			objectOut.writeObject(msg);
			objectOut.flush();
			StreamUtils.closeQuietly(objectOut);
		} catch (IOException e)
		{
			Logger.error("ErrorState", "Cannot create msg.msg cache file!", e);
		}
	}
	
	public static Message restoreMsg(Context ctx)
	{
		String path = ctx.getCacheDir().toString();

		File msgFile = new File(path + "/" + "msg.msg");
		Message data = null;
		try
		{
			// A missing file returns null. Read errors and an unknown class also end with null,
			// because they are logged and leave data unset.
			if(!msgFile.exists())
			{
				return data;
			}
			FileInputStream fileIn = new FileInputStream(msgFile);
			ObjectInputStream objectIn = new ObjectInputStream(fileIn);
			data = (Message) objectIn.readObject();
			StreamUtils.closeQuietly(objectIn);
		} catch (IOException e)
		{
			Logger.error("ErrorState", "Cannot create msg.msg cache file!", e);
		} catch (ClassNotFoundException e)
		{
			Logger.error("ErrorState", "ClassNotFoundEx!", e);
		}
		
		return data;
	}
}
