/*
 * Runs a camera QR scanner screen and turns a decoded code into navigation to a web page. Scanning
 * starts on each resume and the camera stops on stop, with the scanner view calling
 * onScanQRCodeSuccess for each decoded code; a code can also be decoded from a picked image off
 * the main thread. Both paths end in scanResult, which accepts only http or https links whose host
 * matches a stored allowed-host list and then opens SecondActivity with the processed URL in a
 * bundle; anything else shows a toast.
 */
package com.mt.yikao.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.app.MtBaseActivity;
import com.mt.yikao.ui.main.SecondActivity;
import com.mt.yikao.utils.LogUtils;
import com.mt.yikao.utils.SharedPreferencesUtils;
import com.mt.yikao.widget.view.CustomTitleBar;

import imagepicker.ImagePickerActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ScanQRCodeActivity extends MtBaseActivity implements QRCodeView.Delegate, ActivityCompat.OnRequestPermissionsResultCallback {
    private QRCodeView mQRCodeView;
    private CustomTitleBar titleBar;
    private ImageView imgFlashlight;
    /**
     * Tracks the light state for the toggle button; it starts false, so the first tap turns the
     * light on.
     */
    private boolean flashlightOn = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_scanqrcode;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The view is cast to ZXingView but stored as the QRCodeView base type, which is all the
        // rest of the class uses.
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        titleBar = (CustomTitleBar) findViewById(R.id.id_title_bar);
        imgFlashlight = (ImageView) findViewById(R.id.shoudian);
        titleBar.setTitle("扫一扫");
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, and onStop stops the camera, so returning to the screen restarts
        // the camera and spotting.
        startshaomiao();
    }

    @Override
    protected void onStop() {

        if (mQRCodeView != null) {
            mQRCodeView.stopCamera();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mQRCodeView != null) {
            mQRCodeView.onDestroy();
        }
        super.onDestroy();
    }

    //开始扫描
    private void startshaomiao() {

        // Because this method runs on every resume, the delegate and both click listeners are set
        // again each time, replacing the earlier ones; startSpotAndShowRect begins recognition and
        // draws the scan frame.
        mQRCodeView.setDelegate(this);
        if (mQRCodeView != null) {
            mQRCodeView.startCamera();
            mQRCodeView.startSpotAndShowRect();
        }
        imgFlashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the light and swaps the icon between the two drawables so the
                // button shows the current state.
                if (flashlightOn == false) {
                    mQRCodeView.openFlashlight();
                    imgFlashlight.setImageResource(R.drawable.openfire);
                    flashlightOn = true;
                } else {
                    mQRCodeView.closeFlashlight();
                    imgFlashlight.setImageResource(R.drawable.closefire);
                    flashlightOn = false;
                }
            }
        });
        findViewById(R.id.open_file).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 0x11 is 17, the request code that onActivityResult checks before decoding the
                // chosen picture.
                AppUtils.chooseOnePicNocrop(ScanQRCodeActivity.this, 0x11);
            }
        });
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtils.e("result:" + result);
        vibrate();
        if (mQRCodeView != null) {
            // Restarts spotting after a hit so the view keeps recognizing codes once this one is
            // handled.
            mQRCodeView.startSpot();
        }
        scanResult(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtils.e("打开相机出错");
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as feedback for a successful scan.
        vibrator.vibrate(200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 17 that carry an Intent are handled; resultCode itself is
        // not checked.
        if (requestCode == 17 && data != null) {
            // Only the first chosen path is used.
            final String imgPath = data.getStringArrayListExtra(ImagePickerActivity.EXTRA_RESULT).get(0);
            if (TextUtils.isEmpty(imgPath)) {
                return;
            }
            // Decoding a file runs in doInBackground off the main thread, and the result comes
            // back in onPostExecute on the main thread, where toasts and navigation are allowed.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return QRCodeDecoder.syncDecodeQRCode(imgPath);
                }

                @Override
                protected void onPostExecute(String result) {
                    // A null or empty decode result means no QR code was found in the image.
                    if (TextUtils.isEmpty(result)) {
                        Toast.makeText(ScanQRCodeActivity.this, "未发现二维码", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(result)) {
                            showShortToast("未发现二维码");
                        } else {
                            scanResult(result);
                        }
                    }
                }
            }.execute();
        }
    }

    public void scanResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showShortToast("未找到二维码");
        } else {
            // Allowed host suffixes are read from shared preferences under AppConstant.IP_NAME_FILE and
            // IP_NAME_KEY; when that list is empty, every code is rejected.
            List<String> allowedHosts = SharedPreferencesUtils.readList(ScanQRCodeActivity.this, AppConstant.IP_NAME_FILE, AppConstant.IP_NAME_KEY);
            if (allowedHosts.isEmpty()) {
                showShortToast("不支持的内容");
            } else {
                LogUtils.e("看下保存的啊" + allowedHosts);
                LogUtils.e("来了" + result);
                if (result.startsWith("http://") || result.startsWith("https://")) {
                    try {
                        URL url = new URL(result);
                        // The host is lowercased before matching, so stored entries must be
                        // lowercase. A host matches an entry itself or as a subdomain: "m.example.com"
                        // matches the entry "example.com", "badexample.com" does not.
                        String host = url.getHost().toLowerCase();
                        LogUtils.e("域名" + host);
                        // With allowed hosts ["a.com", "b.com"] and host "x.b.com", index 0 fails
                        // without a toast because it is not the last index, index 1 matches and
                        // opens the page, and break ends the loop; the toast shows only when the
                        // last entry is reached with no match.
                        for (int i = 0; i < allowedHosts.size(); i++) {
                            if (host.equals(allowedHosts.get(i)) || host.endsWith("." + allowedHosts.get(i))) {
                                Bundle bundle = new Bundle();
                                // The URL passed on is the scanned text after
                                // AppUtils.InitWebUrlNoParm processes it, not the raw result.
                                bundle.putString(AppConstant.URL, AppUtils.InitWebUrlNoParm(result, ScanQRCodeActivity.this));
                                LogUtils.e("跳转url" + result + "处理后" + AppUtils.InitWebUrlNoParm(result, ScanQRCodeActivity.this));
                                startActivity(SecondActivity.class, bundle);
                                break;
                            } else {
                                if (i == allowedHosts.size() - 1) {
                                    showShortToast("不支持的内容");
                                }
                            }
                        }
                    } catch (MalformedURLException e) {
                        // Text with an http prefix that URL still cannot parse is rejected with
                        // the same toast as other unsupported content.
                        e.printStackTrace();
                        showShortToast("不支持的内容");
                    }
                } else {
                    showShortToast("不支持的内容");
                }
            }
        }
    }
}
