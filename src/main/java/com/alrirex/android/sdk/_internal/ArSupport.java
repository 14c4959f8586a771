package com.alrirex.android.sdk._internal;

/** The app's AR session: the engine's AR payloads and the accuracy of each location reach it. */
public class ArSupport {
    public final Session session = new Session();
    public byte[] payload;

    public static class Session {
        public double locationAccuracy;

        public void updateLocationAccuracy(double accuracy) {
            locationAccuracy = accuracy;
        }
    }

    public void handlePayload(byte[] payload) {
        this.payload = payload;
    }
}
