/*
 * Runs a web page inside a tab and turns the page's named calls into native actions. invoke moves
 * each call to the main thread, and call picks the branch by method name. Those branches cover
 * toasts, dialogs, title-bar changes, voice recording and playback, a music track, image picking,
 * uploads, downloads and payment. Results go back through answer, which runs the page's named
 * JavaScript function with one JSON argument. Answers that arrive later keep their callback name
 * in a field until an event, a player handler or a public setter such as setSendContent or
 * setWeChatPay delivers them. Some calls depend on an earlier one: jsSetPopover before
 * jsShowPopover, jsSetShareBox before jsShowShareBox, and jsMusicPlayer before jsMusicPlay.
 */
package com.mt.yikao.ui.main.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jaydenxiao.common.imagePager.BigImagePagerActivity;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.app.JsMethodName;
import com.mt.yikao.app.MtBaseFragment;
import com.mt.yikao.app.Urls;
import com.mt.yikao.bean.PayEntity;
import com.mt.yikao.bean.menu.SetMenuBean;
import com.mt.yikao.bean.menu.ShowPopBean;
import com.mt.yikao.ui.login.IndexActivity;
import com.mt.yikao.ui.main.SettingActivity;
import com.mt.yikao.utils.AudioPalyers;
import com.mt.yikao.utils.HttpInstance;
import com.mt.yikao.utils.LogUtils;
import com.mt.yikao.utils.RecordUtils;
import com.mt.yikao.utils.SharedPreferencesUtils;
import com.mt.yikao.widget.okhttp.HttpUtils;
import com.mt.yikao.widget.okhttp.callback.DialogCallback;
import com.mt.yikao.widget.okhttp.json.HttpEntity;
import com.mt.yikao.widget.okhttp.json.TentativeJson;
import com.mt.yikao.widget.view.CustomTitleBar;
import com.mt.yikao.widget.view.CustomTypeDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import imagepicker.ImagePickerActivity;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.functions.Action1;
import wxpay.WXPayStandIn;

/**
 * A web page in a tab, with the page's title bar above it. The fragment itself is the page's
 * bridge (AppConstant.JSNAME): a page calls invoke(JsMethodName name, JSON, callback name).
 */
public class KnowledgeFragment extends MtBaseFragment {
    private CustomTitleBar titleBar;
    private WebView webView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /**
     * Menu items from jsSetPopover that jsShowPopover lists. The list starts empty, so showing it
     * before any set opens a dialog with no items.
     */
    private List<SetMenuBean> popover = new ArrayList<>();
    /**
     * Share text and url kept from jsSetShareBox; while it is null, jsShowShareBox does nothing.
     */
    private SetMenuBean share;
    /**
     * Page callback for the reply box, answered later by setSendContent with the typed text.
     */
    private String replyCallback;
    /**
     * Page callback for jsChooseImage. It is answered once by the Main_Chooseimage event and then
     * cleared, so a later event answers nothing.
     */
    private String chooseCallback;
    private AudioPalyers music;
    /**
     * musicUrl is the track chosen by jsMusicPlayer and played by jsMusicPlay. musicState is what
     * jsMusicPlayState reports: stop, playing, pause, done or error.
     */
    private String musicUrl = "", musicCallback, musicState = "stop";
    /**
     * Page callback for jsWXPay, answered with the result code by setWeChatPay.
     */
    private String payCallback;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_knowledge;
    }

    @Override
    public void initPresenter() {
        titleBar = (CustomTitleBar) rootView.findViewById(R.id.id_title_bar);
        webView = (WebView) rootView.findViewById(R.id.webview);
        // JavaScript must be on for the page to reach the interface registered below; a plain
        // WebViewClient keeps link loads inside this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(this, AppConstant.JSNAME);
        // Keys of the picked images arrive as this event after jsChooseImage opened the picker,
        // and they go to the page as a JSON array.
        mRxManager.on(AppConstant.Main_Chooseimage, new Action1<List<String>>() {
            @Override
            public void call(List<String> keys) {
                answer(chooseCallback, gson.toJson(keys));
                chooseCallback = null;
            }
        });
        // A tap on the page closes the reply box and its keyboard.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRxManager.post(AppConstant.Main_KEYBORD, "");
                }
                // Returning false lets the WebView still handle the touch, so the page scrolls and
                // takes taps as usual.
                return false;
            }
        });
        // When the Type argument is true, the title bar is hidden. Otherwise it shows, with its
        // left image hidden and its left area made unclickable.
        boolean second = getArguments() != null && getArguments().getBoolean(AppConstant.Type);
        titleBar.setVisibility(second ? View.GONE : View.VISIBLE);
        if (!second) {
            titleBar.getLeftImage().setVisibility(View.INVISIBLE);
            titleBar.getLeftLayout().setClickable(false);
        }
        // The url argument is optional; without it, the view stays blank until setWebviewData
        // loads a page.
        if (getArguments() != null && getArguments().containsKey("url")) {
            webView.loadUrl(getArguments().getString("url"));
        }
    }

    /**
     * Called by the page on a binder thread; the call runs on the main thread.
     */
    @JavascriptInterface
    public void invoke(final String method, final String params, final String callback) {
        // Views and dialogs may only be touched on the main thread. Params that Gson rejects with
        // a JsonParseException are only logged, and that call's callback never gets an answer.
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    call(method, params, callback);
                } catch (JsonParseException e) {
                    LogUtils.e(method + " bad params " + params);
                }
            }
        });
    }

    // Images and files: urls = "a,b" (keys, paths or image urls), url = Location (upload) or the image (save), text = max count (choose) or index (preview).
    private void call(String method, String params, final String callback) {
        // Most branches read params through menu, so params that parse to null still give a bean
        // rather than null.
        if (JsMethodName.jsShowToast.equals(method)) {
            showShortToast(menu(params).getText());
        } else if (JsMethodName.jsShowPageLoading.equals(method)) {
            startProgressDialog();
        } else if (JsMethodName.jsClosePageLoading.equals(method)) {
            stopProgressDialog();
        } else if (JsMethodName.jsShowAlert.equals(method)) {
            final CustomTypeDialog dialog = new CustomTypeDialog(getActivity());
            dialog.setDialogType(3);
            dialog.setContent(menu(params).getText());
            // The callback is answered with true only when OK is pressed, after the dialog is
            // dismissed.
            dialog.getMbtn_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    answer(callback, "true");
                }
            });
            dialog.show();
        } else if (JsMethodName.jsConsoleLog.equals(method)) {
            LogUtils.e(params);
        } else if (JsMethodName.jsOpenView.equals(method)) {
            GoActivity(menu(params));
        } else if (JsMethodName.jsOpenSetting.equals(method)) {
            startActivity(SettingActivity.class);
        } else if (JsMethodName.jsLogin.equals(method)) {
            startActivity(IndexActivity.class);
        } else if (JsMethodName.jsLogout.equals(method)) {
            AppUtils.logOut(getActivity());
        } else if (JsMethodName.jsGoback.equals(method)) {
            // Back goes through the page's history first and finishes the hosting activity only
            // when there is none.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().finish();
            }
        } else if (JsMethodName.jsShowTabBar.equals(method)) {
            // The raw params go on as the event payload here and for Main_back; they are not
            // parsed.
            mRxManager.post(AppConstant.Main_Tab, params);
        } else if (JsMethodName.jsSetHeadBack.equals(method)) {
            mRxManager.post(AppConstant.Main_back, params);
        } else if (JsMethodName.jsShowHead.equals(method)) {
            setTitleVisible(menu(params).isShow());
        } else if (JsMethodName.jsSetHeadButton.equals(method) || JsMethodName.jsSetHeadMenu.equals(method)) {
            final SetMenuBean bean = menu(params);
            titleBar.setRightText(bean.getText());
            titleBar.setRightLayoutclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoActivity(bean);
                }
            });
        } else if (JsMethodName.jsHeadButtonIsEnable.equals(method) || JsMethodName.jsSetHeadButtonEnable.equals(method)) {
            // The enabled flag comes from the bean's show field, and a disabled button is drawn at
            // 40% opacity.
            View right = titleBar.findViewById(R.id.widget_title_right);
            right.setEnabled(menu(params).isShow());
            right.setAlpha(right.isEnabled() ? 1f : 0.4f);
        } else if (JsMethodName.jsSetPopover.equals(method)) {
            // The whole list is replaced on each call.
            popover = gson.fromJson(params, new TypeToken<List<SetMenuBean>>() {}.getType());
        } else if (JsMethodName.jsShowPopover.equals(method)) {
            if (gson.fromJson(params, ShowPopBean.class).isShow()) {
                // Labels are copied in list order, so the dialog's which index picks the popover
                // item at the same position, read from the field when the item is tapped.
                String[] items = new String[popover.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = popover.get(i).getText();
                }
                new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GoActivity(popover.get(which));
                    }
                }).show();
            }
        } else if (JsMethodName.jsSetShareBox.equals(method)) {
            share = menu(params);
        } else if (JsMethodName.jsShowShareBox.equals(method)) {
            if (share != null) {
                // Plain text goes to the system chooser: the share text and url joined by a space
                // and trimmed. For example, text "" and url "a" give " a", which becomes "a".
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, (share.getText() + " " + share.getUrl()).trim());
                startActivity(Intent.createChooser(send, null));
            }
        } else if (JsMethodName.jsHideShareBox.equals(method)) {
            share = null;
        } else if (JsMethodName.jsShowReplyBox.equals(method)) {
            // The callback is kept for setSendContent; the box itself is shown by whichever
            // listener handles show_replybox.
            replyCallback = callback;
            mRxManager.post(AppConstant.show_replybox, menu(params));
        } else if (JsMethodName.jsHideReplyBox.equals(method)) {
            mRxManager.post(AppConstant.dis_replybox, true);
        } else if (JsMethodName.jsStartRecord.equals(method)) {
            RecordUtils.Instense().resolveRecord(getActivity());
            // The page gets the value of AppConstant.IsRecord as read right after recording
            // starts, as text.
            answer(callback, String.valueOf(AppConstant.IsRecord));
        } else if (JsMethodName.jsStopRecord.equals(method)) {
            answer(callback, gson.toJson(RecordUtils.Instense().resolveStopRecord()));
        } else if (JsMethodName.jsPlayVoice.equals(method)) {
            playVoice(menu(params), callback);
        } else if (JsMethodName.jsPauseVoice.equals(method)) {
            answer(callback, String.valueOf(RecordUtils.Instense().PausePlayer()));
        } else if (JsMethodName.jsStopVoice.equals(method)) {
            stopVoice();
        } else if (JsMethodName.jsUploadVoice.equals(method)) {
            // Every comma-separated path must exist on the device. The first missing one shows the
            // file-not-found toast, answers the string "error" and cancels the whole upload.
            List<String> files = Arrays.asList(menu(params).getUrls().split(","));
            for (String file : files) {
                if (!new File(file).exists()) {
                    showShortToast("文件不存在");
                    answer(callback, "\"error\"");
                    return;
                }
            }
            upload(files, menu(params).getUrl(), null, callback);
        } else if (JsMethodName.stopPageSound.equals(method)) {
            setStopVoice();
        } else if (JsMethodName.jsMusicPlayer.equals(method)) {
            // Choosing a track stops the current one and resets the state to stop; playback waits
            // for jsMusicPlay.
            stopMusic();
            musicUrl = menu(params).getUrl();
        } else if (JsMethodName.jsMusicPlay.equals(method)) {
            // Only the latest play call's callback gets player updates, because musicCallback is
            // overwritten each time.
            musicCallback = callback;
            music().playUrl(musicUrl);
        } else if (JsMethodName.jsMusicPause.equals(method)) {
            music().pause();
            // Pause changes the reported state only from playing; a stopped, finished or failed
            // track keeps its state.
            musicState = "playing".equals(musicState) ? "pause" : musicState;
        } else if (JsMethodName.jsMusicStop.equals(method)) {
            stopMusic();
        } else if (JsMethodName.jsMusicDuration.equals(method)) {
            // music() creates a player if needed, and one that has no track yet reports 0.
            answer(callback, String.valueOf(music().getDuration()));
        } else if (JsMethodName.jsMusicPlayState.equals(method)) {
            answer(callback, gson.toJson(musicState));
        } else if (JsMethodName.jsChooseImage.equals(method)) {
            chooseCallback = callback;
            // The text field is the maximum number of images, 9 when it does not parse as an
            // integer.
            ImagePickerActivity.start(getActivity(), AppConstant.REQUEST_BG_CODE, number(menu(params).getText(), 9));
        } else if (JsMethodName.jsPreviewImage.equals(method)) {
            SetMenuBean bean = menu(params);
            // The text field is the index of the first image shown, 0 when it does not parse.
            BigImagePagerActivity.startImagePagerActivity(getActivity(), Arrays.asList(bean.getUrls().split(",")), number(bean.getText(), 0));
        } else if (JsMethodName.jsUploadImage.equals(method)) {
            SetMenuBean bean = menu(params);
            // Each key is looked up in the SP_IMAGE preferences to find a local path. Keys with no
            // stored path are dropped from paths, but the full key list still goes to the upload.
            List<String> keys = Arrays.asList(bean.getUrls().split(",")), paths = new ArrayList<>();
            for (String key : keys) {
                String path = SharedPreferencesUtils.read(getActivity(), AppConstant.SP_IMAGE, key);
                if (path != null) {
                    paths.add(path);
                }
            }
            upload(paths, bean.getUrl(), keys, callback);
        } else if (JsMethodName.jsSaveImage.equals(method)) {
            saveImage(menu(params).getUrl(), callback);
        } else if (JsMethodName.jsWXPay.equals(method)) {
            payCallback = callback;
            HttpEntity entity = new HttpEntity();
            entity.setTag(Urls.CreateCoterieSubscribeOrder);
            // The page's params object becomes the order request's form map.
            entity.setMap(gson.<Map<String, String>>fromJson(params, new TypeToken<Map<String, String>>() {}.getType()));
            HttpUtils.post(entity).tag(this).execute(new DialogCallback<PayEntity>(getActivity(), true) {
                @Override
                public void onSuccess(PayEntity order, Call call, Response response) {
                    PayEntity p = order.getPaymentParam();
                    // Only a reply that carries payment parameters goes on; the built payment
                    // request is posted as the postWeChat event.
                    if (p != null) {
                        mRxManager.post(AppConstant.postWeChat, WXPayStandIn.pay(p.getAppId(), p.getPartnerId(),
                                p.getPrepayId(), p.getNonceStr(), p.getTimeStamp(), p.getPackage(), p.getPaySign()));
                    }
                }

                @Override
                public void onFailure(TentativeJson json) {
                }
            });
        } else {
            // Unknown names are only logged, and their callback gets no answer.
            LogUtils.e("unknown page call " + method);
        }
    }

    /**
     * Plays a recording's segments from the first; the player (playerId, urls) joins AppConstant.urlsList.
     */
    private void playVoice(SetMenuBean bean, final String callback) {
        // Any current voice playback stops first, and a bean with empty urls is not added to the
        // shared list.
        stopVoice();
        if (!TextUtils.isEmpty(bean.getUrls())) {
            AppConstant.urlsList.add(bean);
        }
        // Every player event answers the same callback with a status string: start, playing, done
        // or error.
        RecordUtils.Instense().setOnPlayListen(new RecordUtils.OnPlayListen() {
            @Override
            public void palySuccess() {
                answer(callback, "\"done\"");
            }

            @Override
            public void playError() {
                answer(callback, "\"error\"");
            }

            @Override
            public void playling() {
                answer(callback, "\"playing\"");
            }

            @Override
            public void playStart() {
                answer(callback, "\"start\"");
            }
        });
        RecordUtils.Instense().resolvePlayRecord(getActivity(), bean.getPlayerId());
    }

    /**
     * Stops the recording's player; resolveStopRecord sends the next playback back to the first segment.
     */
    private void stopVoice() {
        RecordUtils record = RecordUtils.Instense();
        // audioPlayer is null when nothing has played yet; resolveStopRecord runs either way.
        if (record.audioPlayer != null) {
            record.audioPlayer.stop();
        }
        record.resolveStopRecord();
    }

    /**
     * Creates the player on first use and keeps it for the fragment's life. Its handler is bound
     * to the main thread, because music() is only reached from call. Codes map as follows: 0 gives
     * done, a negative code gives error, and any other code gives playing. Code 2 is answered as
     * start, while musicState still becomes playing.
     */
    private AudioPalyers music() {
        if (music == null) {
            music = new AudioPalyers(getActivity(), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    musicState = msg.what == 0 ? "done" : msg.what < 0 ? "error" : "playing";
                    answer(musicCallback, gson.toJson(msg.what == 2 ? "start" : musicState));
                }
            });
        }
        return music;
    }

    private void stopMusic() {
        // Only the current track is released; the AudioPalyers object is kept, and the state
        // becomes stop even when nothing was playing.
        if (music != null) {
            music.stop();
        }
        musicState = "stop";
    }

    private void upload(List<String> paths, String location, List<String> keys, final String callback) {
        // The listener is registered before UploadFile starts and answers with the returned urls
        // as a JSON array. keys is null for voice uploads and the full key list for image uploads.
        HttpInstance.getInstance().setOnSuccessListen(new HttpInstance.OnSuccessListen<List<String>>() {
            @Override
            public void success(List<String> urls) {
                answer(callback, gson.toJson(urls));
            }

            @Override
            public void error(List<String> urls) {
            }
        });
        HttpInstance.getInstance().UploadFile(paths, location, getActivity(), keys, false);
    }

    /**
     * Downloads the image into the pictures folder and answers its path.
     */
    private void saveImage(String url, final String callback) {
        // A url that does not parse answers "error" at once.
        HttpUrl http = HttpUrl.parse(url);
        if (http == null) {
            answer(callback, "\"error\"");
            return;
        }
        // The file name is a timestamp, an underscore and the url's last path segment, so
        // .../a/b.jpg becomes <timestamp>_b.jpg in the public pictures folder.
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AppUtils.getTimeStamp() + "_" + http.pathSegments().get(http.pathSize() - 1));
        // The download runs on OkHttp's threads, so every answer goes through saved to reach the
        // main thread.
        new OkHttpClient().newCall(new Request.Builder().url(http).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                saved(callback, "\"error\"");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status becomes an IOException, so it takes the same "error" answer
                    // as a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // mkdirs creates the pictures folder when it does not exist yet.
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(body.bytes());
                    out.close();
                    saved(callback, gson.toJson(file.getAbsolutePath()));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private void saved(final String callback, final String json) {
        main.post(new Runnable() {
            @Override
            public void run() {
                answer(callback, json);
            }
        });
    }

    /**
     * Parses the trimmed text as an int and returns fallback when it is not one, so " 3 " gives 3
     * and "abc" gives fallback.
     */
    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private SetMenuBean menu(String params) {
        // Gson returns null for null, empty or "null" input; a new bean is returned instead, so
        // callers can read fields without a check.
        SetMenuBean bean = gson.fromJson(params, SetMenuBean.class);
        return bean == null ? new SetMenuBean() : bean;
    }

    /**
     * Hands a JSON value to the page's callback.
     */
    private void answer(String callback, String json) {
        // No name means no answer. json must already be a JavaScript value: with callback onSave
        // and json "\"/x.jpg\"", this loads javascript:onSave("/x.jpg").
        if (!TextUtils.isEmpty(callback)) {
            webView.loadUrl("javascript:" + callback + "(" + json + ")");
        }
    }

    /**
     * Loads the page unless it is already showing.
     */
    public void setWebviewData(String url) {
        // Does nothing while webView is still null, before initPresenter has run.
        if (webView != null && !url.equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
    }

    public WebView getwebview() {
        return webView;
    }

    public String getwebviewUrl() {
        // Empty before the view exists; after that, WebView.getUrl returns null until a page has
        // loaded.
        return webView == null ? "" : webView.getUrl();
    }

    public void setTitleVisible(boolean visible) {
        // titleBar is only set in initPresenter, so this must not be called before it.
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setStopVoice() {
        // Stops both the recording player and the music track; jsStopVoice stops only the first.
        stopVoice();
        stopMusic();
    }

    /**
     * The text typed in the reply box goes to the page that opened it.
     */
    public void setSendContent(String content) {
        // The text goes as a JSON string; before any jsShowReplyBox the callback is null and
        // nothing is sent.
        answer(replyCallback, gson.toJson(content));
    }

    public void setWeChatPay(int errorCode) {
        // The result code reaches the page as a bare number.
        answer(payCallback, String.valueOf(errorCode));
    }

    /**
     * MainActivity tells the page that the reply box's keyboard closed; the page needs nothing from it.
     */
    public void setHandler(boolean handler) {
    }
}
