// Stand-in for the czt MP3Recorder: the microphone is a device; this writes what AudioRecord gives (raw PCM) into the file.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    /**
     * The stub records mono 16-bit audio at 16000 Hz, while the library's recorder defaults to
     * 44100 Hz.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int ERROR_NO_PERMISSION = 22;
    private final File file;
    private Handler errorHandler;
    private volatile boolean recording;
    private volatile boolean paused;
    private Thread thread;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void setErrorHandler(Handler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        final FileOutputStream out = new FileOutputStream(file);
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
        } catch (RuntimeException e) {
            out.close();
            sendError();
            return;
        }
        recording = true;
        thread = new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                long begin = System.currentTimeMillis();
                long total = 0;
                try {
                    while (recording) {
                        int read = record.read(buffer, 0, buffer.length);
                        if (read < 0) {
                            sendError();
                            break;
                        }
                        if (!paused && read > 0) {
                            out.write(buffer, 0, read);
                        }
                        total += read;
                        // Unlike the library, which writes as fast as the device delivers, the
                        // stub sleeps to keep real-time pace. 16000 Hz of 16-bit samples is 32000
                        // bytes a second, so after 6400 bytes (200 ms of audio) and 50 ms elapsed
                        // it sleeps 150 ms.
                        long ahead = total * 1000 / (SAMPLE_RATE * 2) - (System.currentTimeMillis() - begin);
                        if (ahead > 0) {
                            Thread.sleep(ahead);
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    sendError();
                } finally {
                    recording = false;
                    record.stop();
                    record.release();
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        };
        thread.start();
    }

    private void sendError() {
        if (errorHandler != null) {
            errorHandler.sendEmptyMessage(ERROR_NO_PERMISSION);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void setPause(boolean pause) {
        paused = pause;
    }

    public void stop() {
        recording = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException ignored) {
            }
        }
    }
}
