/*
 * Lets the user dictate Mandarin text, collecting each recognition result into an editable box and
 * storing the joined text. Both recognizer callbacks share a list of text pieces. That list starts
 * with the text stored under the "save" preference. Each result is reduced to plain words by
 * joinWords, added to the list, joined into one string, committed back to the preference and shown
 * in the EditText. The buttons copy the text to the clipboard, append it to a named text file
 * through put, clear everything after confirmation, or start recognition, while a banner ad is
 * added to its container and passed to CheckVip.
 */
package com.nordabex.administrator.luyinbao.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.nordabex.administrator.luyinbao.R;
import com.nordabex.administrator.luyinbao.entity.Sound;
import com.nordabex.administrator.luyinbao.entity.Voice;
import com.nordabex.administrator.luyinbao.util.AdHelper;
import com.nordabex.administrator.luyinbao.util.CheckVip;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class TransActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";
    private EditText editText;
    private ImageView iv_save;
    private ImageView iv_clear;
    private ImageView iv_copy;
    private ImageView iv_play;
    private SpeechRecognizer mSpeech;
    /**
     * Pieces whose concatenation is the displayed text; the first is the text restored from
     * preferences (possibly empty), and each later one comes from one recognition result.
     */
    private List<String> list = new ArrayList<>();
    private RecognizerDialog iatDialog;
    private RecognizerListener listener;
    private SharedPreferences spf;
    /**
     * Joined text cached by the dialog listener only; it stays null until that listener delivers a
     * result, and it is what onSaveInstanceState stores.
     */
    private String saves;
    private SharedPreferences.Editor editor;
    private BannerView ad;
    private LinearLayout ll_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans);

        // Same file and key that both result callbacks and the clear button write, so the dictated
        // text survives restarts.
        spf = getSharedPreferences("saved", Context.MODE_PRIVATE);
        editor = spf.edit();
        final String save = spf.getString("save", "");
        // Seeding the list with the stored text makes new results append after it instead of
        // replacing it; an empty string is added when nothing was stored.
        list.add(save);

        iatDialog = new RecognizerDialog(this, null);
        // Pans the window to keep the focused field visible instead of resizing the layout when
        // the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        editText = findViewById(R.id.et_content_trans);

        //保存按钮,和清除文字按钮
        iv_save = findViewById(R.id.iv_save);
        iv_clear = findViewById(R.id.iv_clear);
        iv_copy = findViewById(R.id.iv_copy);
        iv_play = findViewById(R.id.iv_play_trans);

        //广告
        ll_ad = findViewById(R.id.ll_ad);
        // Built with the ids from AdHelper; it is added to ll_ad and then handed to CheckVip.
        ad = new BannerView(this, ADSize.BANNER, AdHelper.APPID, AdHelper.POSID);

        // Shows the stored text at once, matching the first element of list.
        editText.setText(save);

        // Both ad callbacks are empty, so neither a failed nor a received ad changes anything from
        // here.
        ad.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(int i) {
            }

            @Override
            public void onADReceiv() {
            }
        });

        //添加广告
        ll_ad.addView(ad);
        //检查状态
        new CheckVip(this).doCheck(ad);

        iv_save.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        iv_copy.setOnClickListener(this);
        iv_play.setOnClickListener(this);

        //获取SpeechRecognizer对象，第一个参数：上下文，第二个：初始化监听器
        mSpeech = SpeechRecognizer.createRecognizer(this, null);
        // The listener-based recognizer and the dialog get the same domain, language and accent
        // settings, so both paths recognize speech the same way.
        mSpeech.setParameter(SpeechConstant.DOMAIN, "iat");//服务域名
        mSpeech.setParameter(SpeechConstant.LANGUAGE, "zh_cn");//语言zh_cn代表汉语
        mSpeech.setParameter(SpeechConstant.ACCENT, "mandarin");//语言区域mandarin为普通话
        iatDialog.setParameter(SpeechConstant.DOMAIN, "iat");//服务域名
        iatDialog.setParameter(SpeechConstant.LANGUAGE, "zh_cn");//语言zh_cn代表汉语
        iatDialog.setParameter(SpeechConstant.ACCENT, "mandarin");//语言区域mandarin为普通话


        //开始录音监听
        listener = new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {

            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onResult(RecognizerResult result, boolean b) {
                Log.d(TAG, "onResult: " + result.getResultString());
                String words = joinWords(result.getResultString());

                // Every result adds one piece, and the whole list is joined again each time: with
                // stored text "" and results "你好" then "世界", the list is ["", "你好", "世界"] and the
                // box shows "你好世界".
                list.add(words);
                Log.d(TAG, "onResult: " + words);
                StringBuffer sf = new StringBuffer();
                for (String str : list) {
                    sf.append(str);
                }

                // The preference is committed before the box is updated, so the stored text and
                // the shown text agree after each result.
                editor.putString("save", sf.toString()).commit();
                editText.setText(sf);
            }


            @Override
            public void onError(SpeechError speechError) {
                // Errors on this path are only logged; the dialog path shows them as a toast.
                Log.d(TAG, "onError: " + speechError.getErrorDescription());
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        };


        // Same merge as the listener above, but it also caches the joined text in saves for
        // onSaveInstanceState and reports errors to the user.
        iatDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult result, boolean b) {
                Log.d(TAG, "onResult: " + result.getResultString() + b);
                String words = joinWords(result.getResultString());
                list.add(words);
                Log.d(TAG, "onResult: " + words);
                StringBuffer sf = new StringBuffer();
                for (String str : list) {
                    sf.append(str);
                }
                saves = sf.toString();
                editor.putString("save", saves).commit();
                editText.setText(sf);
            }

            @Override
            public void onError(SpeechError speechError) {
                // A toast appears only when an error object is actually passed.
                if (speechError != null)
                    Toast.makeText(TransActivity.this, speechError.getErrorDescription(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Flattens one recognizer JSON result into plain text: it reads the ws array, maps each
     * element to Sound, parses each Sound's cw string into Voice items and joins their w values in
     * order. For ws [{cw:[{w:"你"}]},{cw:[{w:"好"}]}] the result is "你好".
     */
    private String joinWords(String s) {

        //json解析
        //先获取ws的值
        String ws = JSON.parseObject(s).getString("ws");

        List<Sound> sounds = JSON.parseArray(ws, Sound.class);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sounds.size(); i++) {
            String cw = sounds.get(i).getCw();
            List<Voice> voices = JSON.parseArray(cw, Voice.class);
            for (Voice v : voices) {
                sb.append(v.getW());
            }
        }

        return sb.toString();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Chooses the action by the tapped view's id; any id not listed does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_copy:
                // Copies only when the box has text; an empty box does nothing and shows no
                // message.
                if (!editText.getText().toString().equals("") && editText.getText() != null) {
                    //获得剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 设置内容到剪贴板
                    cm.setText(editText.getText());

                    Toast.makeText(this, "已保存到剪切板,可以发送给朋友或备忘录", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_save:
                if (!editText.getText().toString().equals("") && editText.getText() != null) {
                    // The text is captured before the name dialog opens, so edits made while it is
                    // showing are not written.
                    final String content = editText.getText().toString();
                    final EditText et = new EditText(this);
                    new AlertDialog.Builder(this).setView(et).setMessage("请输入您要保存的文件名").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            String s = et.getText().toString();

                            // With an empty name nothing is written and only a prompt is shown;
                            // the dialog has already closed, so the user must tap save again.
                            if (s != null && !s.equals("")) {
                                // put appends, so reusing a name adds this text below the file's
                                // earlier content.
                                if (!put(content, s)) {
                                    Toast.makeText(TransActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Toast.makeText(TransActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

                                new AlertDialog.Builder(TransActivity.this).setMessage("已保存在存储卡下的" + s + ".txt文件下")
                                        .setNegativeButton("已阅", null).show();
                            } else {
                                Toast.makeText(TransActivity.this, "请输入您要保存文件的名称", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }).setNegativeButton("取消", null).show();
                } else {

                    Toast.makeText(TransActivity.this, "您还没有说哦", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.iv_clear:
                new AlertDialog.Builder(this).setMessage("                    确定清空文字吗?")
                        .setPositiveButton("               确定      ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The list, the preference and the box are reset together so they
                                // stay in agreement; the next result starts a fresh list.
                                list.clear();
                                editor.putString("save", "").commit();
                                editText.setText("");
                                Toast.makeText(TransActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                            }
                        }).setNegativeButton("容我三思                          ", null).show();
                break;

            case R.id.iv_play_trans:

                // Starts the listener-based recognizer and also shows the dialog recognizer; each
                // delivers results through its own callback into the shared list.
                mSpeech.startListening(listener);
                iatDialog.show();
                break;
        }
    }

    /**
     * Appends s plus a newline to /sdcard/<name>.txt in UTF-8. Reusing a name accumulates text in
     * the same file. Returns false when the write fails.
     */
    public static boolean put(String s, String name) {
        // Declared outside the try so the catch block can close the stream if creating the writer
        // or writing fails.
        FileOutputStream outStream = null;
        try {
            //创建文件输出流,然后打开
            outStream = new FileOutputStream("/sdcard/" + name + ".txt", true);
            OutputStreamWriter writer = new OutputStreamWriter(outStream, "utf8");
            //文件写入内容
            writer.write(s);
            writer.write("\n");
            //关闭写入流,保存内容
            writer.flush();
            // Closing the writer also closes the underlying outStream.
            writer.close();
            //关闭输出流
            outStream.close();
            return true;
        } catch (Exception e) {
            Log.e("m", "file write error");
            try {
                // Any exception, such as a file that cannot be opened, ends up as false; the
                // stream is closed on a best-effort basis and failures while closing are ignored.
                if (outStream != null) outStream.close();
            } catch (Exception ignored) {
            }
            return false;
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores only the text last produced by the dialog listener; it is null if that listener
        // has not fired during this instance.
        outState.putString("save", saves);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A null value leaves the EditText empty.
        String save = savedInstanceState.getString("save");
        editText.setText(save);
        super.onRestoreInstanceState(savedInstanceState);
    }

}
