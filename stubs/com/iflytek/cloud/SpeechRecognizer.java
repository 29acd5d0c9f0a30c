// Stand-in for the iFlytek speech SDK (no registry serves it): there is no microphone or speech
// service here, so what the microphone would hear is read from the file named by the system
// property speech.input, one utterance a line.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class SpeechRecognizer {

    /** The session that holds the one microphone, until its results are delivered. */
    private static RecognizerListener listening;

    /** Null until SpeechUtility.createUtility has run. */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return SpeechUtility.utility == null ? null : new SpeechRecognizer();
    }

    /**
     * Both arguments are ignored and true is returned in this stub, unlike the iFlytek SDK, where
     * they set options such as language and accent.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /**
     * Ends the session still listening, if any, and delivers one result a line of speech.input
     * on the main thread, the last with isLast true.
     */
    public int startListening(final RecognizerListener listener) {
        if (listening != null) {
            listening.onError(new SpeechError("录音被新的会话打断"));
        }
        listening = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listening != listener) {
                    return;
                }
                listening = null;
                List<String> lines;
                try {
                    lines = Files.readAllLines(Paths.get(System.getProperty("speech.input")));
                } catch (Exception e) {
                    lines = null;
                }
                if (lines == null || lines.isEmpty()) {
                    listener.onError(new SpeechError("没有听到声音"));
                    return;
                }
                for (int i = 0; i < lines.size(); i++) {
                    boolean last = i == lines.size() - 1;
                    JSONArray ws = new JSONArray();
                    lines.get(i).codePoints().forEach(c -> ws.add(new JSONObject().fluentPut("bg", 0)
                            .fluentPut("cw", new JSONArray().fluentAdd(new JSONObject().fluentPut("w", new String(Character.toChars(c)))))));
                    listener.onResult(new RecognizerResult(new JSONObject().fluentPut("sn", i + 1)
                            .fluentPut("ls", last).fluentPut("ws", ws).toJSONString()), last);
                }
            }
        });
        // Always 0 in this stub; the iFlytek SDK returns a nonzero error code when listening
        // cannot start.
        return 0;
    }
}
