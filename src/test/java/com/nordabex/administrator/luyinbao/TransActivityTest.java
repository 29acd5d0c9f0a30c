package com.nordabex.administrator.luyinbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordabex.administrator.luyinbao.activity.TransActivity;
import com.nordabex.administrator.luyinbao.app.MyApplication;
import com.nordabex.administrator.luyinbao.util.HttpUtil;
import com.nordabex.administrator.luyinbao.util.SharedPreferenceHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import vipserver.VipServer;

@RunWith(RobolectricTestRunner.class)
public class TransActivityTest {

    private static String refusing;
    private ActivityController<TransActivity> controller;
    private TransActivity activity;

    @BeforeClass
    public static void startVipServer() throws Exception {
        refusing = VipServer.start();
    }

    @Before
    public void refuse() {
        // Needed each time because hidesTheBannerForAVip and loadsTheBannerOnANetworkError
        // overwrite the shared static.
        HttpUtil.CHECK_URL = refusing;
    }

    @After
    public void noSpeech() {
        System.clearProperty("speech.input");
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The "saved" file's key "save" holds the text the activity reloads on open and rewrites after
     * dictation or clearing.
     */
    private SharedPreferences saved() {
        return app().getSharedPreferences("saved", 0);
    }

    private EditText open() {
        // setup runs the activity through create, start, resume and visible, so the field is
        // filled and the banner check has started before the test continues.
        controller = Robolectric.buildActivity(TransActivity.class).setup();
        activity = controller.get();
        return activity.findViewById(R.id.et_content_trans);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted, such as the stub recognizer's
        // results, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button of the newest dialog; that dialog must be a support-library AlertDialog, or
     * the cast fails.
     */
    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView banner() {
        // The cast holds because the stub BannerView is a TextView, which lets tests read its text
        // and length.
        return (TextView) ((ViewGroup) activity.findViewById(R.id.ll_ad)).getChildAt(0);
    }

    private void speak(String heard) throws Exception {
        // The stub recognizer turns each line of this file into one result, and a fresh file per
        // call keeps earlier speech out.
        File input = File.createTempFile("speech", ".txt");
        Files.writeString(input.toPath(), heard);
        System.setProperty("speech.input", input.getPath());
        click(R.id.iv_play_trans);
    }

    @Test
    public void startsTheLauncherWithItsScreenAndHelper() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The manifest's launcher must be TransActivity, the activity that Start screenshots.
        assertEquals(TransActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(app() instanceof MyApplication);
        // With nothing saved, the field opens empty.
        assertEquals("", open().getText().toString());
        for (int id : new int[]{R.id.iv_save, R.id.iv_clear, R.id.iv_copy, R.id.iv_play_trans}) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
        // getInstence must return the very object Android gives for the "msg" preferences, not
        // merely an equal one.
        SharedPreferenceHelper helper = new SharedPreferenceHelper(activity);
        assertSame(app().getSharedPreferences("msg", 0), helper.getInstence());
    }

    @Test
    public void reloadsTheLastText() throws Exception {
        saved().edit().putString("save", "上次").commit();
        assertEquals("上次", open().getText().toString());
        // Dictation appends to the reloaded text and saves the whole: "上次" plus "再见" is stored as
        // "上次再见".
        speak("再见");
        assertEquals("上次再见", saved().getString("save", null));
    }

    @Test
    public void copiesOnlyText() {
        EditText field = open();
        ClipboardManager clipboard = app().getSystemService(ClipboardManager.class);
        click(R.id.iv_copy);
        // Copying an empty field leaves the clipboard without any clip.
        assertFalse(clipboard.hasPrimaryClip());
        field.setText("你好");
        click(R.id.iv_copy);
        assertEquals("你好", clipboard.getText().toString());
        assertEquals("已保存到剪切板,可以发送给朋友或备忘录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesToANamedFile() throws Exception {
        EditText field = open();
        click(R.id.iv_save);
        // With the field empty, save answers with this toast.
        assertEquals("您还没有说哦", ShadowToast.getTextOfLatestToast());
        File file = new File("/sdcard/robolectric-save.txt");
        // Deleted first, so the two appended lines checked below come from this run only.
        file.delete();
        // A directory under the target file's name makes the first save fail with 保存失败.
        new File("/sdcard/robolectric-dir.txt").mkdir();
        field.setText("你好");
        // Four names in turn: the directory fails, the same name twice appends twice, and an empty
        // name is refused with a prompt and writes no /sdcard/.txt.
        for (String name : new String[]{"robolectric-dir", "robolectric-save", "robolectric-save", ""}) {
            click(R.id.iv_save);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(name);
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        // Each save appends the text and a newline, so two saves of 你好 leave "你好\n你好\n".
        assertEquals("你好\n你好\n", Files.readString(file.toPath()));
        assertFalse(new File("/sdcard/.txt").exists());
        assertTrue(ShadowToast.showedToast("保存失败"));
        assertEquals("请输入您要保存文件的名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearsOnlyWhenConfirmed() {
        saved().edit().putString("save", "你好").commit();
        EditText field = open();
        click(R.id.iv_clear);
        // Cancelling the clear dialog keeps both the field and the saved text.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("你好", field.getText().toString());
        click(R.id.iv_clear);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", field.getText().toString());
        // Confirming stores "" rather than removing the key, so the null default is never
        // returned.
        assertEquals("", saved().getString("save", null));
    }

    @Test
    public void dictatesIntoTheFieldAndPreferences() throws Exception {
        EditText field = open();
        // Each line becomes one result, and results are joined without separators: 你好 then 世界
        // makes 你好世界, saved as it is shown.
        speak("你好\n世界\n");
        assertEquals("你好世界", field.getText().toString());
        assertEquals("你好世界", saved().getString("save", null));
        // The leading empty line gives a result with no words and adds nothing, so only 再见 is
        // appended.
        speak("\n再见\n");
        assertEquals("你好世界再见", field.getText().toString());
    }

    @Test
    public void showsWhyNothingWasHeard() {
        EditText field = open();
        // speech.input is unset here, so the stub cannot read a file and reports 没有听到声音, which the
        // activity shows as a toast with the field left unchanged.
        click(R.id.iv_play_trans);
        assertEquals("没有听到声音", ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());
    }

    @Test
    public void keepsTheDictatedTextAcrossRecreation() throws Exception {
        open();
        speak("你好");
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // Leaves only the app's own "save" to fill the field: not the field's state, not the preferences.
        state.remove("android:viewHierarchyState");
        saved().edit().clear().commit();
        EditText field = Robolectric.buildActivity(TransActivity.class).setup(state).get().findViewById(R.id.et_content_trans);
        assertEquals("你好", field.getText().toString());
    }

    @Test
    public void loadsTheBannerWhenNotVip() throws Exception {
        open();
        // Waits for the stub's loadAD text, since the refusing server's empty answer arrives on
        // the xUtils thread.
        Start.idleUntil(() -> banner().length() > 0);
        assertEquals("广告", banner().getText().toString());
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void hidesTheBannerForAVip() throws Exception {
        String[] asked = new String[1];
        // A one-off server on a free port that answers any path with a four-byte, non-empty code
        // and records the path it was asked for.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked[0] = exchange.getRequestURI().getPath();
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("8888".getBytes());
            exchange.close();
        });
        server.start();
        // With the device ID fixed, the recorded path must be /vip/ followed by exactly that ID.
        HttpUtil.CHECK_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/vip/";
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("861234567890123");
        open();
        Start.idleUntil(() -> banner().getVisibility() == View.GONE);
        // The handler records the path before replying, and the banner hides only after that
        // reply, so asked[0] is already set here.
        server.stop(0);
        assertEquals("/vip/861234567890123", asked[0]);
        assertEquals(View.GONE, banner().getVisibility());
        // Length 0 shows loadAD never ran, since hiding the banner sets no text.
        assertEquals(0, banner().length());
    }

    @Test
    public void loadsTheBannerOnANetworkError() throws Exception {
        // Nothing is expected to listen on loopback port 9, so the request fails, CheckVip's
        // onError runs, and the banner loads.
        HttpUtil.CHECK_URL = "http://127.0.0.1:9/";
        open();
        Start.idleUntil(() -> banner().length() > 0);
        assertEquals("广告", banner().getText().toString());
    }
}
