// Stand-in for the iFlytek speech SDK (no registry serves it): a plain dialog that runs a
// SpeechRecognizer session for its listener and closes after the last result or an error.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog extends AlertDialog {

    private final SpeechRecognizer recognizer;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        setMessage("正在聆听…");
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
    }

    public boolean setParameter(String key, String value) {
        // Has no effect here, because the stub recognizer ignores every parameter.
        return recognizer.setParameter(key, value);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        recognizer.startListening(new RecognizerListener() {
            public void onVolumeChanged(int volume, byte[] data) {
            }

            public void onBeginOfSpeech() {
            }

            public void onEndOfSpeech() {
            }

            public void onResult(RecognizerResult result, boolean isLast) {
                listener.onResult(result, isLast);
                if (isLast) {
                    dismiss();
                }
            }

            public void onError(SpeechError error) {
                listener.onError(error);
                dismiss();
            }

            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
    }
}
