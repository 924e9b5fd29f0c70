package host;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Optional;

/**
 * Host part: audio effects as a device has them, over Robolectric's ShadowAudioEffect (whose setup does not match
 * this SDK's). Each effect gets an id and the session it was made for, the app holds control of it (Robolectric's
 * native answers false), a strength never set reads 0, and the equalizer has 5 bands of -15..15 dB and the presets
 * "Normal" and "Rock"; its PARAM_PROPERTIES are read from and written to the current preset and band levels it keeps.
 */
@Implements(AudioEffect.class)
public class ShadowDeviceEffects extends ShadowAudioEffect {
	private static int lastId;
	public int session;

	@Implementation
	protected int native_setup(Object effect, String type, String uuid, int priority, int audioSession, int deviceType,
			String deviceAddress, int[] id, Object[] desc, Parcel attributionSource, boolean probe) {
		session = audioSession;
		id[0] = ++lastId;
		return 0;
	}

	@Implementation
	protected boolean native_hasControl() {
		return true;
	}

	static int key(ByteBuffer parameter, int index) {
		return parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(index * 4);
	}

	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
		// BassBoost and Virtualizer: PARAM_STRENGTH is a short.
		return key(parameter, 0) == 1 ? Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) 0)))
				: super.getDefaultParameter(parameter);
	}

	@Implements(Equalizer.class)
	public static class DeviceEqualizer extends ShadowDeviceEffects {
		static final String[] PRESETS = { "Normal", "Rock" };
		static final int BANDS = 5;
		static final int PARAM_PROPERTIES = 9; // Equalizer's own key, private there

		@Override
		protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
			if (key(ByteBuffer.wrap(param), 0) != PARAM_PROPERTIES)
				return super.native_setParameter(psize, param, vsize, value);
			// the preset, the number of bands, then each band's level: shorts
			super.native_setParameter(4, AudioEffect.intToByteArray(Equalizer.PARAM_CURRENT_PRESET), 2, Arrays.copyOfRange(value, 0, 2));
			for (int i = 0; i < BANDS; i++)
				super.native_setParameter(8, band(i), 2, Arrays.copyOfRange(value, 4 + i * 2, 6 + i * 2));
			return 0;
		}

		@Override
		protected int native_getParameter(int psize, byte[] param, int vsize, byte[] value) {
			if (key(ByteBuffer.wrap(param), 0) != PARAM_PROPERTIES)
				return super.native_getParameter(psize, param, vsize, value);
			super.native_getParameter(4, AudioEffect.intToByteArray(Equalizer.PARAM_CURRENT_PRESET), 2, value);
			System.arraycopy(AudioEffect.shortToByteArray((short) BANDS), 0, value, 2, 2);
			byte[] level = new byte[2];
			for (int i = 0; i < BANDS; i++) {
				super.native_getParameter(8, band(i), 2, level);
				System.arraycopy(level, 0, value, 4 + i * 2, 2);
			}
			return 4 + BANDS * 2;
		}

		private static byte[] band(int band) {
			return AudioEffect.concatArrays(AudioEffect.intToByteArray(Equalizer.PARAM_BAND_LEVEL), AudioEffect.intToByteArray(band));
		}

		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
			byte[] value;
			switch (key(parameter, 0)) {
			case Equalizer.PARAM_NUM_BANDS:
				value = AudioEffect.shortToByteArray((short) BANDS);
				break;
			case Equalizer.PARAM_LEVEL_RANGE:
				value = AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500));
				break;
			case Equalizer.PARAM_GET_NUM_OF_PRESETS:
				value = AudioEffect.shortToByteArray((short) PRESETS.length);
				break;
			case Equalizer.PARAM_GET_PRESET_NAME:
				value = Arrays.copyOf(PRESETS[key(parameter, 1)].getBytes(), Equalizer.PARAM_STRING_SIZE_MAX);
				break;
			default: // band levels and the current preset are shorts
				value = AudioEffect.shortToByteArray((short) 0);
			}
			return Optional.of(ByteBuffer.wrap(value));
		}
	}
}
