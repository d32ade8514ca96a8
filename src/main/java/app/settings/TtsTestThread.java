/*
 * Prepares the service's fields, chooses the words, sets volumes, ringtone and shake listener, and
 * waits the start delay. It then queues all speech on the service's engine and returns without
 * waiting for it to be heard. The two objects share state only through the service's public
 * fields. stopRequested is the one signal that cuts a run short, polled by pause and by the repeat
 * loop.
 */
package app.settings;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.io.IOException;

import teltera.callername.App;
import teltera.callername.DatabaseHelper;
import teltera.callername.SpeachService;

/**
 * Speaks one text for SpeachService with the service's current settings. Speech ends in the
 * service: onUtteranceCompleted after the last repeat, or stopSpeaking.
 */
public class TtsTestThread extends Thread {
    /** Text with at least one letter of the Arabic block. */
    public static final String ARABIC_WORD = ".*[\\u0600-\\u06FF].*";
    public final SpeachService service;
    public final String text;

    public TtsTestThread(SpeachService service, String text) {
        this.service = service;
        this.text = text;
    }

    @Override
    public void run() {
        SpeachService s = service;
        // Reloading first lets changed settings rebuild the engine before anything is said.
        s.loadSettings();
        s.startTime = System.currentTimeMillis();
        s.elapsedTime = 0;
        // Cleared here so a stop left over from an earlier announcement does not cancel this one.
        s.stopRequested = false;
        s.outgoingMessage = text;

        // A caller with a nickname is announced by it.
        String words = s.maskedContacts.findMaskedName(text);
        // An empty result means no nickname, so the text itself is spoken.
        if (words.length() == 0)
            words = text;
        if (s.arabicNames && words.matches(ARABIC_WORD))
            words = translateArabic(words);

        if (s.lowerVolume) {
            s.audioManager.setStreamVolume(s.ringStream, s.ringtoneLevel, 0);
            s.audioManager.setStreamVolume(s.mediaStream, s.speechLevel, 0);
        }
        if (s.testMode) {
            // The test plays the ringtone beside the speech, as a real call would.
            s.ringtone = RingtoneManager.getRingtone(s.context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (s.ringtone != null)
                s.ringtone.play();
        }
        if (s.shakeToSilence) {
            SensorManager sensors = (SensorManager) s.context.getSystemService(Context.SENSOR_SERVICE);
            // The first reading after this only sets lastSensorValue; see onSensorChanged.
            s.sensorBaseline = SensorManager.GRAVITY_EARTH;
            s.lastSensorValue = s.sensorBaseline + 1000;
            sensors.registerListener(s, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        // A stop during the wait means nothing is said.
        if (!pause(s.delayBeforeTalking * 1000L))
            return;

        TextToSpeech tts = s.tts;
        // onInit sets this listener too, but an engine rebuilt by loadSettings may not be ready yet.
        tts.setOnUtteranceCompletedListener(s);
        // The stream parameter sends speech to mediaStream, the stream whose volume was set to
        // speechLevel above.
        Bundle params = new Bundle();
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, s.mediaStream);
        // A test speaks once, whatever repeatCount is stored.
        int count = s.testMode ? 1 : s.repeatCount;
        // An engine that is not ready refuses to speak: try again for up to five seconds.
        int tries = 0;
        while (tts.speak(words, TextToSpeech.QUEUE_FLUSH, params, "1") != TextToSpeech.SUCCESS) {
            // Each failure waits 100 ms. The 51st failure ends the attempt after 50 pauses, about
            // five seconds, and a stop ends it sooner.
            if (++tries > 50 || !pause(100)) {
                s.stopSpeaking();
                return;
            }
        }
        // Utterance ids count the repeats; the silences between them carry none.
        for (int i = 2; i <= count && !s.stopRequested; i++) {
            // Starting at 2 makes a count of 4 queue three more silence-and-speech pairs, ids "2"
            // to "4"; with repeatInterval 3 each silence lasts 3000 ms. stopRequested is checked
            // only while queueing, so repeats already queued are not removed here.
            tts.playSilentUtterance(s.repeatInterval * 1000L, TextToSpeech.QUEUE_ADD, null);
            tts.speak(words, TextToSpeech.QUEUE_ADD, params, String.valueOf(i));
        }
    }

    /** Waits the given time; false when a stop was requested. */
    public boolean pause(long millis) {
        // Sleeps in 100 ms steps so a stop is seen within about 100 ms. The wait rounds up, so 250
        // ms sleeps three times, 300 ms in all.
        for (long waited = 0; waited < millis && !service.stopRequested; waited += 100) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt counts as a stop.
                return false;
            }
        }
        // Checked again so a stop during the last sleep also reports false.
        return !service.stopRequested;
    }

    /** Each Arabic word in English, from the names dictionary. */
    public String translateArabic(String words) {
        DatabaseHelper names = new DatabaseHelper(service.context);
        try {
            names.prepareDatabase();
            StringBuilder english = new StringBuilder();
            // Split on single spaces; only words containing an Arabic-block letter are looked up,
            // and the rest are copied as they are.
            for (String word : words.split(" ")) {
                if (english.length() > 0)
                    english.append(' ');
                english.append(word.matches(ARABIC_WORD) ? names.translateName(word) : word);
            }
            return english.toString();
        } catch (IOException e) {
            App.eventLog.log("EXEC", "names dictionary", e.toString());
            // If the dictionary cannot be prepared, the words are spoken untranslated.
            return words;
        } finally {
            names.close();
        }
    }
}
