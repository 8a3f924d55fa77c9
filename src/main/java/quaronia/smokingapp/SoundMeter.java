/*
 * Wraps one AudioRecord that start opens, mono 16-bit at 8000 Hz, and stop releases; getAmplitude
 * drains what has arrived without waiting and reduces it to its peak. Before start, or after stop,
 * it reads 0, and a second start while recording does nothing.
 */
package quaronia.smokingapp;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Reads the microphone through AudioRecord and tells how loud it was since the last reading.
 */
public class SoundMeter {
    private static final int SAMPLE_RATE = 8000;
    private AudioRecord mRecorder = null;
    // One second of samples, more than comes in between two readings.
    private final short[] mBuffer = new short[SAMPLE_RATE];

    public void start() {
        if (mRecorder == null) {
            // The size is in bytes, so 16000 holds 8000 samples (one second), unless the
            // platform's minimum is larger.
            int size = Math.max(2 * mBuffer.length, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
            mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            mRecorder.startRecording();
        }
    }

    public void stop() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * The loudest sample since the last reading, scaled so that full scale reads 16 and a quiet room
     * well under 1.
     */
    public double getAmplitude() {
        if (mRecorder == null) {
            return 0;
        }
        // The read does not wait, so read may be 0 or a negative error code; then the loop is
        // skipped and the result is 0.
        int read = mRecorder.read(mBuffer, 0, mBuffer.length, AudioRecord.READ_NON_BLOCKING);
        int max = 0;
        for (int i = 0; i < read; i++) {
            // Math.abs works on the short widened to int, so -32768 gives 32768 rather than
            // overflowing.
            max = Math.max(max, Math.abs(mBuffer[i]));
        }
        return max / 2048.0;
    }
}
