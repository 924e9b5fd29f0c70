package com.belmenix.nplayer_1.helper;

import java.io.Serializable;

public class TrialRecord implements Serializable {

	private static final long serialVersionUID = 1212L;
	public String category;
    public long timestamp;
    public String value;

    /**
     * Category and timestamp are always these fixed values; only the value comes from the caller.
     */
    public TrialRecord(String value) {
    	this.category="Contacts";
    	this.timestamp=1234121;
        this.value = value;
    }
}
