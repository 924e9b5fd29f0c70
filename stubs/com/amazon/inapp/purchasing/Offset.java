// Stand-in for the Amazon in-app purchasing SDK (not served; a billing service): the position in the purchase history,
// kept by the app as text.
package com.amazon.inapp.purchasing;

public class Offset {
	public static final Offset BEGINNING = new Offset("BEGINNING");

	private final String value;

	private Offset(String value) {
		this.value = value;
	}

	public static Offset fromString(String value) {
		return new Offset(value);
	}

	@Override
	public String toString() {
		return value;
	}
}
