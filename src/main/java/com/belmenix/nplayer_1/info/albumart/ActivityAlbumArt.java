/*
 * Shows one image passed in the launching intent, either as a Bitmap extra or a file path. The
 * save button can be hidden or relabelled through extras. returnAlbumArt sends the launch intent
 * back as the result and closes the screen.
 */
package com.belmenix.nplayer_1.info.albumart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;

import unnamed.AlbumArtClickListener;
import unnamed.Logger;

public class ActivityAlbumArt extends Activity 	{
	
	private Button saveButton;
	private AutoImageView albumArtView;
	private String bitmapPath;
	private Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albumart);
		
		saveButton 		= (Button) findViewById(R.id.albumart_save);
		albumArtView 	= (AutoImageView) findViewById(R.id.albumart_image);
		
		
		// The button is shown by default and is hidden only when the "showBotton" extra is
		// explicitly false.
		if(!getIntent().getBooleanExtra("showBotton", true))	{
			saveButton.setVisibility(View.GONE);
		}
		
		String text = getIntent().getStringExtra("buttonText");
		if(text!=null)	{
			saveButton.setText(text);
		}
		
		bitmap 			= (Bitmap) getIntent().getParcelableExtra("bitmapa");
		bitmapPath 		= getIntent().getStringExtra("bitmap_path");
		
		Logger.logCheckpoint();
		
		// The Bitmap extra takes precedence, and the file path is loaded only when no bitmap was
		// passed.
		if(bitmap!=null) { 
			albumArtView.setImageBitmap(bitmap);
		} else	{
			albumArtView.loadImage("file:/" + bitmapPath);
		}

		bindSaveButton();
	}
	
	private void bindSaveButton() {
		saveButton.setOnClickListener(new AlbumArtClickListener(this));
	}
	
	public void returnAlbumArt()	{
		// Reusing the launch intent means its original extras go back with the result, next to the
		// SaveAlbumArt flag, path and bitmap.
		Intent intent = getIntent();
		intent.putExtra("SaveAlbumArt", true);
		intent.putExtra("bitmap_path", bitmapPath);
		intent.putExtra("bitmapa", bitmap);
		setResult(RESULT_OK, intent);
		finish();
		
	}
	
}
