// Stand-in for the licensing library's ValidationException (the library is not served): thrown by TokenEncoder.decode
// when data cannot be decoded with the given key and device.
package com.google.android.vending.licensing;

public class ValidationException extends Exception {
	public ValidationException() {
	}

	public ValidationException(String message) {
		super(message);
	}
}
