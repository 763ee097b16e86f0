package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek's cloud speech recognizer (speech service, not rebuilt here). It records
 * the microphone through AudioRecord at the "sample_rate" set (16-bit mono PCM) into
 * "asr_audio_path" until stopListening, reports begin and end of speech and one last result in
 * iFlytek's dictation JSON. No recognizer can be had here, so it hears no words.
 */
public class SpeechRecognizer {
	private final Map<String, String> params = new HashMap<String, String>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean listening;

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			listener.onInit(0);
		}
		return recognizer;
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		if (listening) {
			return 1;
		}
		String rate = params.get("sample_rate");
		int sampleRate = Integer.parseInt(rate == null ? "16000" : rate);
		final int size = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		final String path = params.get("asr_audio_path");
		record.startRecording();
		listening = true;
		main.post(new Runnable() {
			public void run() {
				listener.onBeginOfSpeech();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				SpeechError error = null;
				try {
					File file = new File(path);
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[size];
					while (listening) {
						int n = record.read(buffer, 0, buffer.length);
						if (n > 0) {
							out.write(buffer, 0, n);
						}
					}
					out.close();
				} catch (IOException e) {
					error = new SpeechError(10102, "audio file: " + e.getMessage());
				}
				record.stop();
				record.release();
				listening = false;
				final SpeechError failure = error;
				main.post(new Runnable() {
					public void run() {
						if (failure != null) {
							listener.onError(failure);
							return;
						}
						listener.onEndOfSpeech();
						listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[]}"), true);
					}
				});
			}
		}).start();
		return 0;
	}

	public void stopListening() {
		listening = false;
	}
}
