/*
 * Quality levels that set the divisor used when downloadScaledBitmap picks a sample size.
 */
package com.belmenix.common;

public enum ScaleQuality {
    HIGH,
    MEDIUM,
    LOW
};
