/*
 * Exercises MainActivity's photo and voice calls against device services the test sets up itself:
 * a PNG in the cache folder as the gallery pick, an AudioRecord source feeding scripted PCM, a
 * registered AMR-NB encoder and a MediaPlayer create listener. Photo tests build TakePhotoActivity
 * from the intent MainActivity started and answer its pick or capture request by hand. The voice
 * test records, waits for the Base64 answer, checks its AMR frames, then plays it back. The static
 * helpers getAmrDuration, strToFile and fileToStr are checked directly.
 */
package com.sy4399.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The game's photo and voice calls, with the device's gallery, microphone and AMR encoder given by the host. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	/* 0.6 s of 8 kHz 16-bit speech: 30 frames */
	private static final int SPEECH_PCM = 8000 * 2 * 6 / 10;
	/**
	 * Size of one encoded frame: a one-byte header plus 31 bytes of mode 7 data, as this test's
	 * encoder writes it.
	 */
	private static final int FRAME = 32;

	/**
	 * A 320 by 240 picture asked for at 64 by 48 must come back as a file of exactly that size.
	 * The file's path is the GetPhonePhotoCallback answer.
	 */
	@Test
	public void albumPhotoComesBackAtTheAskedSize() throws IOException {
		MainActivity game = new GameHost().start().activity;
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", picture);

		game.getPhonePhoto("album", 64, 48);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(TakePhotoActivity.class.getName(), started.getComponent().getClassName());
		// MainActivity only starts TakePhotoActivity; Robolectric does not launch it, so the test
		// builds it from the started intent.
		TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class, started).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		// The picked result is the PNG written above, given as a file Uri.
		shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		BufferedImage saved = ImageIO.read(new File(GameHost.lastMessage("GetPhonePhotoCallback")));
		assertEquals(64, saved.getWidth());
		assertEquals(48, saved.getHeight());
		assertTrue(photo.isFinishing());
	}

	/**
	 * A cancelled camera request answers an empty string and still finishes the photo screen.
	 */
	@Test
	public void cancelledPhotoAnswersEmpty() {
		MainActivity game = new GameHost().start().activity;
		game.getPhonePhoto("camera", 64, 48);
		TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentForResult shot = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// A cancelled capture brings a null data intent, so the result handling must cope without
		// data.
		shadowOf(photo).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
		assertEquals("", GameHost.lastMessage("GetPhonePhotoCallback"));
		assertTrue(photo.isFinishing());
	}

	@Test
	public void voiceIsRecordedSentAsAmrAndPlayedBack() {
		MainActivity game = new GameHost().start().activity;
		registerAmrEncoder();
		AtomicInteger heard = new AtomicInteger();
		// Each read hands out at most 800 bytes and sleeps 800 / 16 = 50 ms, so 9600 bytes take 12
		// reads and about 600 ms. After that, every read returns 0 and still waits 20 ms.
		ShadowAudioRecord.AudioRecordSource microphone = new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// 0.6 s of 8 kHz 16-bit speech at its real pace (16 bytes a ms), then nothing
				int n = Math.min(Math.min(size, 800), SPEECH_PCM - heard.get());
				sleep(n > 0 ? n / 16 : 20);
				// A repeating byte pattern. Its values do not matter, because the encoder below
				// only looks at the input length.
				for (int i = 0; i < n; i++) {
					data[offset + i] = (byte) (i * 7);
				}
				heard.addAndGet(n);
				return n;
			}
		};
		ShadowAudioRecord.setSourceProvider(record -> microphone);
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Every data source reports a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		game.initfunc();
		game.startRecognizerfunc("v1");
		// Recording is stopped only after all 9600 bytes were read, so the answer holds all 30
		// frames.
		GameHost.waitFor("0.6 s of speech", () -> heard.get() == SPEECH_PCM);
		game.stopRecord();
		GameHost.waitFor("VoiceFlieStr", () -> GameHost.lastMessage("VoiceFlieStr") != null);

		assertEquals("", GameHost.lastMessage("VoiceMessage"));
		String voice = GameHost.lastMessage("VoiceFlieStr");
		byte[] amr = Base64.decode(voice);
		assertEquals("#!AMR\n", new String(amr, 0, 6, StandardCharsets.US_ASCII));
		// 9600 bytes / 320 bytes per frame = 30 frames, so the file is 6 + 30 * 32 = 966 bytes.
		assertEquals(SPEECH_PCM / 320, (amr.length - 6) / FRAME);
		assertEquals(0, (amr.length - 6) % FRAME);
		// The last frame, number 29, starts at 6 + 32 * 29 = 934 and must begin with the mode 7
		// header the encoder writes.
		assertEquals(0x3C, amr[6 + FRAME * 29]);
		// a fraction of a second reports its second rounded up
		assertEquals("1", GameHost.lastMessage("amrFileTime"));

		// Decodes the Base64 voice into a file named for "v2", then plays that file.
		game.strToPlay(voice, "v2");
		game.playMusic("v2");
		// The newest player created is the one playMusic started.
		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		// MEDIA_DIR is fixed when MainActivity loads; strToFile names the file for "v2" there
		assertEquals(DataSource.toDataSource(MainActivity.strToFile(voice, "v2")), shadowOf(player).getDataSource());
	}

	/**
	 * Worked out: 50 * 32 + 50 * 13 = 2250 bytes follow the 6-byte header. 100 frames * 20 ms =
	 * 2000, plus 2250 / 650 = 3 by integer division, gives 2003 ms.
	 */
	@Test
	public void amrDurationIsTwentyMsAFrame() throws IOException {
		// 100 frames: 50 of mode 7 (1+31 bytes) and 50 of mode 0 (1+12 bytes) after the header
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "made.amr");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
			// Even frames are 32 bytes with header 0x3C and odd frames 13 bytes with header 0x04,
			// so the walk must read each header to find the next frame.
			for (int i = 0; i < 100; i++) {
				byte[] frame = new byte[i % 2 == 0 ? 32 : 13];
				frame[0] = (byte) (i % 2 == 0 ? 0x3C : 0x04);
				out.write(frame);
			}
		}
		// a walk that ends on the file's end adds the byte estimate (length - 6) / 650 ms
		assertEquals(100 * 20 + (file.length() - 6) / 650, MainActivity.getAmrDuration(file));
	}

	/**
	 * Decoding to a file and reading it back gives the same Base64 string. A name that climbs out
	 * of the media folder with .. is refused with an empty string.
	 */
	@Test
	public void voiceStringRoundTripsOnlyInsideTheMediaFolder() {
		String voice = Base64.encode(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 0x3C, 1, 2 });
		assertEquals(voice, MainActivity.fileToStr(MainActivity.strToFile(voice, "round")));
		assertEquals("", MainActivity.strToFile(voice, "../x"));
	}

	/** The device's AMR-NB encoder: one 32-byte frame (mode 7, 12.2 kbit/s) per 160 samples. */
	private static void registerAmrEncoder() {
		// Lists a codec named opencore.amrnb.encoder as an AMR-NB encoder, then gives that codec
		// the behaviour below.
		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AMR_NB);
		MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
				.setMediaFormat(format).setIsEncoder(true).build();
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("opencore.amrnb.encoder")
				.setIsEncoder(true).setCapabilities(caps).build());
		// Input buffers of 320 bytes (160 samples of 16 bits) and output buffers of FRAME bytes.
		ShadowMediaCodec.addEncoder("opencore.amrnb.encoder", new ShadowMediaCodec.CodecConfig(320, FRAME, (in, out) -> {
			// Only a full 320-byte buffer yields a frame. A short last buffer yields nothing,
			// which keeps the output a whole number of frames.
			if (in.remaining() == 320) {
				out.put((byte) 0x3C);
				out.put(new byte[FRAME - 1]);
			}
			// Marks all input as consumed, whether the buffer was full or not.
			in.position(in.limit());
		}));
	}

	/**
	 * Sleeps without a checked exception, so it can be called inside the microphone source's read
	 * method.
	 */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
