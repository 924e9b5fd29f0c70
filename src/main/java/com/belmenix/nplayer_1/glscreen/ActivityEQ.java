/*
 * Shows the audio-effects screen and keeps its controls in step with the shared effects held by
 * AudioEffectManager. onCreate binds to AudioService and reads the equalizer's level range, band
 * count and preset count, falling back to fixed values when a query throws. It then calls
 * createBandsGUI to add one vertical seek bar per band, and initBaseGUI to fill the preset and
 * reverb spinners and the bass-boost and virtualizer controls, each wired to a listener built with
 * this activity. Those listeners read this activity's private state through the static accessors.
 * updateBandsLevels redraws the band bars from the equalizer, so it depends on createBandsGUI
 * having added the band rows first.
 */
package com.belmenix.nplayer_1.glscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.actionbar.ActionBarActivity;
import com.belmenix.nplayer_1.audio.AudioService;
import com.belmenix.nplayer_1.audio.VerticalSeekBar;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;
import com.belmenix.nplayer_1.help.ActivityHelp;

import unnamed.AlbumArtUtils;
import unnamed.AudioCommunicator;
import unnamed.AudioEffectManager;
import unnamed.BassBoostSeekListener;
import unnamed.CustomToast;
import unnamed.EqBandSeekListener;
import unnamed.EqEnabledChangeListener;
import unnamed.EqPresetSelectListener;
import unnamed.Logger;
import unnamed.ReverbPresetSelectListener;
import unnamed.VirtualizerEnabledChangeListener;
import unnamed.VirtualizerSeekListener;

public class ActivityEQ extends ActionBarActivity {
	/**
	 * Fallback centre frequencies in Hz, used only when getBandFreqRange throws; band i takes
	 * entry i, and any band past the seventh shows 19000.
	 */
	private static final int[] bandFrequencies = { 100, 425, 1 * 1000, 4 * 1000, 13 * 1000, 16 * 1000, 18 * 1000 };

	private Spinner presetSpinner = null;
	private SeekBar bassBoostSeekBar = null;
	private Spinner reverbSpinner = null;
	private SeekBar virtualizerSeekBar = null;
	private AudioCommunicator serviceConnection = null;
	/**
	 * True only while updateBandsLevels moves the bars in code; listeners can read it through
	 * isUpdating.
	 */
	private boolean updating = false;
	private LinearLayout bandsLayout = null;
	/**
	 * Index 0 is the lowest band level and index 1 the highest, in hundredths of a dB, since the
	 * code divides levels by 100 for the "db" label; the fallback spans -11 to +10 dB.
	 */
	private short[] bandLevelRange = fallbackBandLevels;
	/**
	 * Kept at 5 when the equalizer isn't ready or the query throws, and that count drives both
	 * createBandsGUI and updateBandsLevels.
	 */
	private short numberOfBands = 5;
	/**
	 * With 0 presets the preset spinner holds only "OFF" and "Custom".
	 */
	private short numberOfPresets = 0;
	private static final short fallbackBandLevels[] = { -1100, 1000 };

	/**
	 * These static accessors give the listener classes read access to private fields without
	 * making the fields public.
	 */
	public static Spinner getPresetSpinner(ActivityEQ eq) {
		return eq.presetSpinner;
	}

	public static SeekBar getBassBoostSeekBar(ActivityEQ eq) {
		return eq.bassBoostSeekBar;
	}

	public static SeekBar getVirtualizerSeekBar(ActivityEQ eq) {
		return eq.virtualizerSeekBar;
	}

	public static AudioCommunicator getServiceConnection(ActivityEQ eq) {
		return eq.serviceConnection;
	}

	public static boolean isUpdating(ActivityEQ eq) {
		return eq.updating;
	}

	public static short[] getBandLevelRange(ActivityEQ eq) {
		return eq.bandLevelRange;
	}

	public static short getNumberOfBands(ActivityEQ eq) {
		return eq.numberOfBands;
	}

	public static short getNumberOfPresets(ActivityEQ eq) {
		return eq.numberOfPresets;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eq);

		// When effects are unsupported the activity finishes before binding, so serviceConnection
		// stays null, which onDestroy checks before unbinding.
		if (!AudioEffectManager.supported) {
			CustomToast.makeToastWithGravity(this, "Sorry, Equalizer requires Android 2.3 or higher.", Toast.LENGTH_SHORT, Gravity.BOTTOM)
					.show();
			finish();
		} else {
			presetSpinner = (Spinner) findViewById(R.id.spinner1);
			reverbSpinner = (Spinner) findViewById(R.id.spinner2);
			bandsLayout = (LinearLayout) this.findViewById(R.id.bandsLayout);
			bassBoostSeekBar = (SeekBar) findViewById(R.id.seekBarBassBoost);
			virtualizerSeekBar = (SeekBar) findViewById(R.id.seekBarVirtualizer);
			serviceConnection = new AudioCommunicator();
			// The binding made here is released in onDestroy.
			bindService(new Intent(this, AudioService.class), serviceConnection.connection, BIND_AUTO_CREATE);

			// Each equalizer query has its own try so one unsupported call doesn't discard the
			// others; when the equalizer isn't ready the field keeps its initial value.
			try {
				if (AudioEffectManager.getInstance().isEqualizerReady())
					bandLevelRange = AudioEffectManager.getInstance().equalizer.getBandLevelRange();
			} catch (Exception e) {
				Logger.warn("EQ", "getBandLevelRange() unsupported! Fallback.");
				bandLevelRange = fallbackBandLevels;
			}

			try {
				if (AudioEffectManager.getInstance().isEqualizerReady())
					numberOfBands = AudioEffectManager.getInstance().equalizer.getNumberOfBands();
			} catch (Exception e) {
				Logger.warn("EQ", "getNumberOfBands() unsupported! Fallback.");
				numberOfBands = 5;
			}

			try {
				if (AudioEffectManager.getInstance().isEqualizerReady())
					numberOfPresets = AudioEffectManager.getInstance().equalizer.getNumberOfPresets();
			} catch (Exception e) {
				Logger.warn("EQ", "getNumberOfPresets() unsupported! Fallback.");
				numberOfPresets = 0;
			}

			// Must follow the three queries, since the band rows are sized from numberOfBands and
			// bandLevelRange and the preset list from numberOfPresets.
			createBandsGUI();
			initBaseGUI();

			Logger.debug("-- Memory Report --", "onCreate");
			Logger.logMemoryReport();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.catalog_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		// Help and this screen's own item return true without reaching super; every other item,
		// handled or not, falls through to super.onOptionsItemSelected.
		switch (item.getItemId()) {
		case R.id.main_menu_options:
			intent = new Intent(this, ActivityPreferencesMain.class);
			startActivity(intent);
			break;
		case R.id.main_menu_help:
			intent = new Intent(this, ActivityHelp.class);
			startActivity(intent);
			return true;
		case R.id.main_menu_download_albumarts:
			AlbumArtUtils albumArtUtils = new AlbumArtUtils();
			albumArtUtils.showPrompt(this, false);
			break;
		case R.id.main_menu_search:
			onSearchRequested();
			break;
		case android.R.id.home:
			Intent startIntent = new Intent(this, Main.class);
			// CLEAR_TOP returns to an existing Main instance and closes the activities above it,
			// instead of stacking a new Main.
			startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(startIntent);
			break;
		case R.id.main_menu_EQ:
			// Already in this activity, so we don't have to do anything! :)
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Initialize base GUI components
	 */
	public void initBaseGUI() {
		// Equalizer presets!
		if (AudioEffectManager.getInstance().isEqualizerReady()) {
			try {
				short equalizerPresets = numberOfPresets;
				// Layout is "OFF" at 0, preset p at p + 1 and "Custom" last; with 3 presets the
				// array has 5 entries and "Custom" sits at 4.
				String[] equalizers = new String[equalizerPresets + 2];

				equalizers[0] = "OFF";
				short i;
				for (i = 0; i < equalizerPresets; i++) {
					Logger.debug("EQ", "Preset: " + AudioEffectManager.getInstance().equalizer.getPresetName(i));
					equalizers[i + 1] = AudioEffectManager.getInstance().equalizer.getPresetName(i);
				}
				equalizers[equalizers.length - 1] = "Custom";

				ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, equalizers);

				aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				presetSpinner.setAdapter(aa);

				// A preset is selected only when the equalizer is enabled, saved settings exist
				// and this process has control; otherwise the spinner stays on position 0, "OFF".
				if (AudioEffectManager.getInstance().equalizer.getEnabled() && AudioEffectManager.getInstance().equalizerSettings != null
						&& AudioEffectManager.getInstance().hasEqualizerControl()) {
					Logger.debug("EQ", "Initial Preset: " + AudioEffectManager.getInstance().equalizer.getCurrentPreset());
					Logger.debug("EQ", "Initial setting: " + AudioEffectManager.getInstance().equalizerSettings.toString());
					// The +1 skips the leading "OFF" entry, so saved preset 0 selects position 1.
					if (AudioEffectManager.getInstance().customPreset == false)
						presetSpinner.setSelection(AudioEffectManager.getInstance().equalizerSettings.curPreset + 1);
					else
						presetSpinner.setSelection(equalizers.length - 1); // Custom preset...
				}
				presetSpinner.setOnItemSelectedListener(new EqPresetSelectListener(this));
			} catch (RuntimeException rex) {
				// Any runtime failure while building the list leaves a single disabled "OFF"
				// entry.
				String[] equalizers = new String[1];
				equalizers[0] = "OFF";
				ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, equalizers);

				aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				presetSpinner.setAdapter(aa);
				presetSpinner.setEnabled(false);
			}
		} else {
			String[] equalizers = new String[1];
			equalizers[0] = "OFF";
			ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, equalizers);

			aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			presetSpinner.setAdapter(aa);
			presetSpinner.setEnabled(false);
		}

		if (AudioEffectManager.getInstance().isReverbReady()) {
			try {
				// Stays 0 when getPreset throws, which selects "OFF" below.
				short reverbPreset = 0;
				try {
					reverbPreset = AudioEffectManager.getInstance().presetReverb.getPreset();
				} catch (Exception ex) {
					Logger.warn("EQ", "UnsupportedOperation: getPreset()! Using fallback.");
				}
				// Reverb Preset Spinner!
				String[] reverbPresets = new String[7];

				reverbPresets[0] = "OFF";
				reverbPresets[1] = "Small Room";
				reverbPresets[2] = "Medium Room";
				reverbPresets[3] = "Large Room";
				reverbPresets[4] = "Medium Hall";
				reverbPresets[5] = "Large Hall";
				reverbPresets[6] = "Plate";

				ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, reverbPresets);

				aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				reverbSpinner.setAdapter(aa);

				// Only when reverb is enabled and controlled here is the current preset shown;
				// otherwise position 0 stays selected.
				if (AudioEffectManager.getInstance().presetReverb.getEnabled() && AudioEffectManager.getInstance().hasReverbControl())
					reverbSpinner.setSelection(reverbPreset);

				reverbSpinner.setOnItemSelectedListener(new ReverbPresetSelectListener(this));
			} catch (RuntimeException rex) {
				String[] reverbPresets = new String[1];

				reverbPresets[0] = "OFF";

				ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, reverbPresets);

				aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				reverbSpinner.setAdapter(aa);
				reverbSpinner.setEnabled(false);
			}
		} else {
			String[] reverbPresets = new String[1];

			reverbPresets[0] = "OFF";

			ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, reverbPresets);

			aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			reverbSpinner.setAdapter(aa);
			reverbSpinner.setEnabled(false);
		}

		// Bass boost and virtualizer follow the same pattern: a 0..1000 bar and a toggle that
		// match the effect's enabled state, or both disabled when the effect isn't ready or
		// throws.
		ToggleButton tb = (ToggleButton) findViewById(R.id.toggleBass);

		// BassBoost
		if (AudioEffectManager.getInstance().isBassBoostReady()) {
			try {
				tb.setOnCheckedChangeListener(new EqEnabledChangeListener(this));

				bassBoostSeekBar.setMax(1000);
				if (AudioEffectManager.getInstance().bassBoost.getEnabled()) {
					bassBoostSeekBar.setProgress(AudioEffectManager.getInstance().bassBoost.getRoundedStrength());
					tb.setChecked(true);
				} else {
					tb.setChecked(false);
					bassBoostSeekBar.setProgress(0);
				}

				Logger.debug("BB Support", "" + AudioEffectManager.getInstance().bassBoost.getStrengthSupported());

				bassBoostSeekBar.setOnSeekBarChangeListener(new BassBoostSeekListener(this));

				// With control, the bar is set from the current strength again, which replaces the
				// 0 set above when the effect is disabled.
				if (AudioEffectManager.getInstance().hasBassBoostControl())
					bassBoostSeekBar.setProgress(AudioEffectManager.getInstance().bassBoost.getRoundedStrength());
			} catch (RuntimeException rex) {
				bassBoostSeekBar.setEnabled(false);
				tb.setEnabled(false);
			}
		} else {
			bassBoostSeekBar.setEnabled(false);
			tb.setEnabled(false);
		}

		// Unlike bass boost, a virtualizer that isn't ready has its whole row hidden, not just
		// disabled.
		ToggleButton tb2 = (ToggleButton) findViewById(R.id.toggleSrs);

		// Virtualizer
		if (AudioEffectManager.getInstance().isVirtualizerReady()) {
			try {
				tb2.setOnCheckedChangeListener(new VirtualizerEnabledChangeListener(this));

				virtualizerSeekBar.setMax(1000);
				if (AudioEffectManager.getInstance().virtualizer.getEnabled()) {
					virtualizerSeekBar.setProgress(AudioEffectManager.getInstance().virtualizer.getRoundedStrength());
					tb2.setChecked(true);
				} else {
					tb2.setChecked(false);
					virtualizerSeekBar.setProgress(0);
				}

				Logger.debug("VR Support", "" + AudioEffectManager.getInstance().virtualizer.getStrengthSupported());

				virtualizerSeekBar.setOnSeekBarChangeListener(new VirtualizerSeekListener(this));

				if (AudioEffectManager.getInstance().hasVirtualizerControl())
					virtualizerSeekBar.setProgress(AudioEffectManager.getInstance().virtualizer.getRoundedStrength());
			} catch (RuntimeException rex) {
				virtualizerSeekBar.setEnabled(false);
				tb2.setEnabled(false);
			}
		} else {
			((RelativeLayout) virtualizerSeekBar.getParent()).setVisibility(View.GONE);
			virtualizerSeekBar.setEnabled(false);
			tb2.setEnabled(false);
		}
	}

	/**
	 * Create "equalizer band GUI"
	 */
	public void createBandsGUI() {
		LayoutInflater factory = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (AudioEffectManager.getInstance().isEqualizerReady()) {
			try {
				// Row i is added at child index i, so updateBandsLevels can find band i's views
				// with getChildAt(i).
				for (short i = 0; i < numberOfBands; i++) {
					View ebView = factory.inflate(R.layout.eq_band, null);
					VerticalSeekBar vSeekBar = (VerticalSeekBar) ebView.findViewById(R.id.vSeekBar);
					TextView bandHz, bandGain;
					bandGain = (TextView) ebView.findViewById(R.id.bandGain);
					bandHz = (TextView) ebView.findViewById(R.id.bandFreq);

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					bandsLayout.addView(ebView, i, lp);

					int bandLevel;
					int bandFrequency, bandFreqLow, bandFreqHigh;

					// Integer division drops the remainder toward zero, so a level of -650 shows
					// as "-6db".
					bandLevel = getBandLevel(i) / 100;
					try {
						// Both bounds are divided by 1000 and their midpoint is shown; for a range
						// of 30000 to 119999 that gives 30 and (119999 + 1) / 1000 = 120, so the
						// label reads 75Hz.
						bandFreqLow = AudioEffectManager.getInstance().equalizer.getBandFreqRange(i)[0] / 1000;
						bandFreqHigh = (AudioEffectManager.getInstance().equalizer.getBandFreqRange(i)[1] + 1) / 1000;
						bandFrequency = (bandFreqLow + bandFreqHigh) / 2;

						Logger.debug("EQ", "Band range [" + i + "] = " + bandFreqLow + " - " + bandFreqHigh);
					} catch (Exception ex) {
						Logger.warn("EQ", "getBandFreqRange() failed! Fallback");
						if(i < bandFrequencies.length)
							bandFrequency = bandFrequencies[i];
						else
							bandFrequency = 19000;
					}

					bandGain.setText(bandLevel + "db");
					// Values of 1000 and above are shown in whole kHz, so 14000 shows "14kHz" and
					// 1500 shows "1kHz".
					if (bandFrequency < 1000) {
						bandHz.setText(bandFrequency + "Hz");
					} else {
						bandHz.setText((bandFrequency / 1000) + "kHz");
					}

					// The bar spans the width of the level range and its progress is the level
					// plus the top bound; for a range of -1500 to 1500 the max is 3000 and a flat
					// band (level 0) sits at 1500.
					vSeekBar.setMax((short) (bandLevelRange[0] * -1 + bandLevelRange[1]));
					vSeekBar.setProgress(bandLevelRange[1] + getBandLevel(i));
					// Each listener gets its band index and gain label so it can update the right
					// band.
					vSeekBar.setOnSeekBarChangeListener(new EqBandSeekListener(this, i, bandGain));
				}
			} catch (RuntimeException rex) {
				// On a runtime failure the rows already added stay on screen, and only the preset
				// spinner is disabled.
				presetSpinner.setEnabled(false);
			}
		} else {
			presetSpinner.setEnabled(false);
		}
	}

	/**
	 * 
	 * Update band seek bars
	 * 
	 */
	public void updateBandsLevels() {
		// Does nothing when the equalizer isn't ready, so updating stays false.
		if (AudioEffectManager.getInstance().isEqualizerReady()) {
			updating = true;

			for (int i = 0; i < numberOfBands; i++) {
				VerticalSeekBar vSeekBar = (VerticalSeekBar) bandsLayout.getChildAt(i).findViewById(R.id.vSeekBar);
				short equalizerLevelOffset = bandLevelRange[1];
				int progress = equalizerLevelOffset + getBandLevel((short) i);
				TextView bandGain = (TextView) bandsLayout.getChildAt(i).findViewById(R.id.bandGain);
				// With the equalizer disabled every bar is reset to the top-bound offset and
				// labelled "0db", whatever level the band holds.
				if (AudioEffectManager.getInstance().equalizer.getEnabled()) {
					vSeekBar.setProgress(progress);
					bandGain.setText((getBandLevel((short) i) / 100) + "db");
				} else {
					vSeekBar.setProgress(bandLevelRange[1]);
					bandGain.setText("0db");
				}
			}

			// Settings are saved once, after every bar has been refreshed.
			AudioEffectManager.getInstance().saveSettings(this);
			updating = false;
		}
	}

	public static short getBandLevelFor(ActivityEQ eq, short band) {
		return eq.getBandLevel(band);
	}

	/**
	 * Returns 0, a flat band, when the level query throws, so callers never see the exception.
	 */
	private short getBandLevel(short i) {
		short bandLevel = 0;
		try {
			bandLevel = AudioEffectManager.getInstance().equalizer.getBandLevel(i);
		} catch (Exception ex) {
			Logger.warn("EQ", "GetBandLevel() unsupported! Fallback.");
		}

		return bandLevel;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when onCreate finished early on unsupported devices, in which case nothing was
		// bound.
		if (serviceConnection != null) {
			unbindService(serviceConnection.connection);
		}
	}
}
