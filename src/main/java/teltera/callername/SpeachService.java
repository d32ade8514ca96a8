/*
 * Runs text-to-speech on request from other components and stops it on command, on the last
 * repeat, or when the device is shaken. onCreate builds the engine and loads preferences; onInit
 * then applies pitch, locale and rate once the engine is ready, retrying creation on failure.
 * onStartCommand reads the "msg" extra: "stop" ends speech, "test <text>" speaks once in test
 * mode, and other text starts a speaking thread unless one is running. The static speaking flag is
 * shared with callers such as the wizard, which poll it to learn when speech has ended.
 * stopSpeaking is the single reset point: it restores saved volumes, unregisters the sensor
 * listener and clears the flags.
 */
package teltera.callername;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import app.settings.MaskedContactsDb;
import app.settings.TtsTestThread;

import java.util.Locale;

import formatting.ErrorFormatter;

public class SpeachService extends Service implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, SensorEventListener{

	public boolean testMode;

	public boolean active;

	public TextToSpeech tts;
	/**
	 * Static, so it is readable without a service reference; it is set to true before a speaking
	 * thread starts and cleared only in stopSpeaking.
	 */
	public static boolean speaking;
	public int initRetries = 0;
	public int repeatCount;
	public int speechLevel, ringtoneLevel, delayBeforeTalking, mediaVolume, repeatInterval;
	public int ringStream = AudioManager.STREAM_RING;
	public int mediaStream = AudioManager.STREAM_MUSIC;
	public AudioManager audioManager;

	public Context context;
	public MaskedContactsDb maskedContacts;
	public Ringtone ringtone;
	public String outgoingMessage;
	
	public SharedPreferences prefs;

	public Locale locale;

	public boolean sayUnsavedNumbers;
	public boolean lowerVolume = false;
	public boolean stopRequested;

	public long startTime, elapsedTime;
	// ------------------TTS--------------------
	public float pitch, speechRate;
	// ------------------Shake-------------------
	public float lastSensorValue = 0;
	public boolean shakeToSilence;
	public float sensorBaseline = 0;
	public boolean arabicNames;
	public boolean francoNames;

	public final IBinder binder = new LocalBinder();

	/**
	 * Binder returned to bound clients.
	 */
	public class LocalBinder extends Binder {
	}


	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		context = getApplicationContext();
		maskedContacts = new MaskedContactsDb(context);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		tts = new TextToSpeech(context, this);

		loadSettings();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (tts != null)
			tts.shutdown();

		stopSelf();
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.ERROR || tts == null) {
			// Creation is tried at most three times in all: the first and second failures rebuild
			// the engine, and the third only logs the status.
			if (++initRetries < 3) {
				if (tts != null)
					tts.shutdown();
				tts = new TextToSpeech(context, this);
			} else {
				String inf = ErrorFormatter.format("", status);
				App.eventLog.log("INFO", "Creation of TTS Failed", inf);
			}

		} else {
			initRetries = 0;
			tts.setOnUtteranceCompletedListener(this);
			// Stored pitch is on a scale where 5 means normal: the default 5 gives 1.0, and 10
			// gives 2.0.
			tts.setPitch(pitch / 5.0f);
			tts.setLanguage(locale);
			tts.setSpeechRate(speechRate);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		float sensevalue = event.values[2];

		// A last value equal to baseline + 1000 acts as a marker, so this reading is stored as the
		// reference instead of being compared.
		if (lastSensorValue == sensorBaseline + 1000) {
			lastSensorValue = sensevalue;
		} else {

			int shakePercent_threshold = 30;
			
			// change relative to the baseline, in percent
			float sensitivityPercent = (sensevalue - lastSensorValue) / sensorBaseline * 100;
			
			if (sensitivityPercent > shakePercent_threshold || sensitivityPercent < -shakePercent_threshold){	//test forward and backward. 
				stopSpeaking();
			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void stopSpeaking() {
		stopRequested = true;
		tts.stop();
		try {
			if (ringtone != null && ringtone.isPlaying())
				ringtone.stop();
		} catch (Exception e) {
			App.eventLog.log("EXEC", "stop ring wizard", e.toString());
		}

		if (lowerVolume) {
			if (audioManager == null) {
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			}
			// Saved volumes are restored from preferences, and -1 means leave that stream
			// unchanged.
			mediaVolume = prefs.getInt("PHONE_MEDIA_LEVEL2", 5);
			int ringVolume = prefs.getInt("PHONE_RING_LEVEL2", 5);
			if (ringVolume != -1)
				audioManager.setStreamVolume(ringStream, ringVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			if (mediaVolume != -1)
				audioManager.setStreamVolume(mediaStream, mediaVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}

		if (shakeToSilence) {
			SensorManager senSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			senSensorManager.unregisterListener(this);
		}

		// Cleared last, so pollers that see false know the engine, ringtone and volumes have
		// already been reset.
		SpeachService.speaking = false;
		testMode = false;
	}


	public final void loadSettings() {

		prefs = App.preferences;
		
		repeatCount = prefs.getInt("NUMBER_OF_REPEATING", 4);
		repeatInterval = prefs.getInt("TIME_BETWEEN_REPEATING", 3);
		delayBeforeTalking = prefs.getInt("TIME_BEFORE_TALKING", 0);
		lowerVolume = prefs.getBoolean("LOWER_VOLUME", false);

		locale = new Locale(prefs.getString("LOCAL_LANGUGE", Locale.US.getLanguage()));

		String lang = locale.getLanguage();
		if (lang.startsWith("en"))
			locale = Locale.US;

		arabicNames = prefs.getBoolean("ENABLE_ARABIC_NAMES", true);
		francoNames = prefs.getBoolean("ENABLE_FRANCO_NAMES", false);
		int speed_value = prefs.getInt("TTS_SPEED2", 2);
		// Index 0 to 4 maps to rates 0.25 to 2.0. Any other stored index leaves speechRate at its
		// previous value.
		switch (speed_value) { 
		case 0:
			speechRate = 0.25f;
			break;
		case 1:
			speechRate = 0.5f;
			break;
		case 2:
			speechRate = 1.0f;
			break;
		case 3:
			speechRate = 1.5f;
			break;
		case 4:
			speechRate = 2.0f;
			break;
		}

		pitch = prefs.getInt("TTS_PITCH2", 5);
		ringtoneLevel = prefs.getInt("DURING_SPEAK_RINGTONE_LEVEL", 100);
		speechLevel = prefs.getInt("SPEECH_LEVEL", 100);
		shakeToSilence = prefs.getBoolean("SHAKE_SILENT", false);
		sayUnsavedNumbers = prefs.getBoolean("SAY_UNSAVED_NUMBERS2", true);
		mediaVolume = prefs.getInt("PHONE_MEDIA_LEVEL2", 5);
		int ringVolume = prefs.getInt("PHONE_RING_LEVEL2", 5);

		// A dirty-settings flag forces a fresh engine, so that onInit reapplies pitch, locale and
		// rate. The flag is then cleared below either way.
		if (tts == null || prefs.getBoolean("DIRTY_SETTINGS", false)) {
			// The engine being replaced is released first.
			if (tts != null)
				tts.shutdown();
			tts = new TextToSpeech(context, this);
		}

		App.editor.putBoolean("DIRTY_SETTINGS", false).commit();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can deliver a null intent, and intents with no extras or no "msg" are
		// ignored.
		if (intent == null || intent.getExtras() == null)
			return START_STICKY;

		Bundle b = intent.getExtras();
		String str = null;
		if (b != null){
			Object obj = b.get("msg");
			if (obj != null )
				str = obj.toString();
			else {
				return START_STICKY;
			}

		}else {
			return START_STICKY;
		}


		if (str.equals("stop")) {
			stopSpeaking();
		} else if (str.startsWith("test ")) {
			// "test 1 2 3 4" becomes "1 2 3 4" after its five-character prefix is removed.
			str = str.substring(5);
			testMode = true;
			if (!speaking) {
				speaking = true;
				new TtsTestThread(this, str).start();
			}
		} else if (str.equals("start")) {} else if (!speaking) {
				speaking = true;
				new TtsTestThread(this, str).start();
			}

		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// All clients have unbound with unbindService()
		return super.onUnbind(intent);
	}

	// =========================== TTS Part
	// =========================
	@Override
	public void onUtteranceCompleted(String uttId) {

		if (elapsedTime == 0) {
			// Only the first completion after elapsedTime is zeroed records the time since
			// startTime.
			elapsedTime = System.currentTimeMillis() - startTime;
		}
		int j = 100;
		try {
			// Utterance ids are expected to be repeat numbers. A non-numeric id keeps j at 100,
			// which ends speech for any repeat count of 100 or less.
			j = Integer.parseInt(uttId);
		} catch (Exception e) {
		}

		// With repeatCount 4, ids "1" to "3" let speech go on and id "4" stops it. Test mode and a
		// pending stop request end speech after the first completed utterance.
		if (j >= repeatCount || stopRequested || testMode) {
			stopSpeaking();
		}

	}

}
