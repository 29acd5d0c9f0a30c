// Stand-in for the iFlytek speech SDK, which no registry serves.
package com.iflytek.cloud;

public class SpeechError {

    private final String description;

    public SpeechError(String description) {
        this.description = description;
    }

    public String getErrorDescription() {
        return description;
    }
}
