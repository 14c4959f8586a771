package com.alrirex.android.sdk._internal;

import android.os.Message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The app's AR session: it sends the camera pose and the detected planes to the engine, and receives
 * the AR transforms the engine computes (and the accuracy of each location) back.
 */
public class ArSupport {
    /** Told of each new AR transform: a 4 x 4 column-major matrix. */
    public interface Listener {
        void onArTransforms(float[] transforms);
    }

    public final Session session = new Session();
    private final LocationManagerImpl manager;
    public Listener listener;

    public static class Session {
        public double locationAccuracy;

        public void updateLocationAccuracy(double accuracy) {
            locationAccuracy = accuracy;
        }
    }

    public ArSupport(LocationManagerImpl manager) {
        this.manager = manager;
    }

    /** The camera pose in the AR session's frame: a 4 x 4 column-major matrix (16 values). */
    public void setCameraToWorldMatrix(float[] matrix) {
        Message message = manager.clientHandler.createMessage(4000);
        message.getData().putFloatArray("arCameraMatrix", matrix);
        manager.send(message);
    }

    public void addPlane(float[] planeData) {
        Message message = manager.clientHandler.createMessage(4001);
        message.getData().putFloatArray("arPlaneData", planeData);
        manager.send(message);
    }

    /** The transforms as the native side serialises them: 16 little-endian floats. */
    public void handlePayload(byte[] payload) {
        float[] transforms = new float[payload.length / 4];
        ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(transforms);
        if (listener != null) {
            listener.onArTransforms(transforms);
        }
    }
}
