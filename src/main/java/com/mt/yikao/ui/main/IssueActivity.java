/*
 * Composes a post of text and photos and publishes it. Photo paths collect in the photos list,
 * which the grid adapter shows and edits. A tap on the add tile toggles a two-row chooser for
 * camera or gallery. Publishing first uploads the photos through HttpInstance, then creates the
 * post with the returned urls and an image flag; a text-only post skips the upload. The screen
 * closes only when the create call reports true.
 */
package com.mt.yikao.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.jaydenxiao.common.imagePager.BigImagePagerActivity;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.app.MtBaseActivity;
import com.mt.yikao.bean.menu.SetMenuBean;
import com.mt.yikao.ui.adapter.ChoosePhotoAdapter;
import com.mt.yikao.ui.adapter.CommentAdapter;
import com.mt.yikao.utils.HttpInstance;
import com.mt.yikao.widget.view.CustomTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import imagepicker.ImagePickerActivity;

public class IssueActivity extends MtBaseActivity {
    /**
     * PICK and CAMERA are request codes, and CAMERA also serves the permission request. MAX caps
     * the gallery pick: with 5 photos already chosen, the picker is opened for 15.
     */
    private static final int PICK = 1, CAMERA = 2, MAX = 20;
    private final List<String> photos = new ArrayList<>();
    private CommentAdapter adapter;
    private EditText content;
    private RecyclerView choose;
    /**
     * Kept in a field because onActivityResult needs the same path the camera was told to write
     * to.
     */
    private File shot;

    @Override
    public int getLayoutId() {
        return R.layout.activity_issue;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ((CustomTitleBar) findViewById(R.id.id_title_bar)).setTitle("发布动态");
        content = (EditText) findViewById(R.id.et_content);
        GridView grid = (GridView) findViewById(R.id.gv_photos);
        adapter = new CommentAdapter(this, photos, grid);
        adapter.setDelete(true);
        adapter.SetonPicClick(new CommentAdapter.onAddPicClick() {
            @Override
            public void Click() {
                choose.setVisibility(choose.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }

            @Override
            public void LookPhoto(int position) {
                BigImagePagerActivity.startImagePagerActivity(IssueActivity.this, photos, position);
            }

            @Override
            public void deletePhoto(int position) {
                // Removing by position shifts later photos down, so the grid is refreshed at once
                // to keep positions in step.
                photos.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        grid.setAdapter(adapter);

        List<SetMenuBean> items = new ArrayList<>();
        // The rows are built in this order, so in the listener below position 0 is the camera and
        // any other position is the gallery.
        for (String text : new String[]{"拍照", "从相册选择"}) {
            SetMenuBean bean = new SetMenuBean();
            bean.setText(text);
            items.add(bean);
        }
        ChoosePhotoAdapter chooser = new ChoosePhotoAdapter(this, items);
        chooser.setOncheckChange(new ChoosePhotoAdapter.OncheckChange() {
            @Override
            public void oncheckchange(SetMenuBean bean, int position) {
                choose.setVisibility(View.GONE);
                if (position == 0) {
                    takePhoto();
                } else {
                    ImagePickerActivity.start(IssueActivity.this, PICK, MAX - photos.size());
                }
            }
        });
        // choose is assigned after the callbacks above refer to it; they only run on taps, which
        // come after initView has finished.
        choose = (RecyclerView) findViewById(R.id.rv_choose);
        choose.setLayoutManager(new LinearLayoutManager(this));
        choose.setAdapter(chooser);

        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void takePhoto() {
        // Without camera permission it asks and returns; onRequestPermissionsResult calls back
        // here once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA);
            return;
        }
        // The time key gives each shot a distinct file name in the app's own pictures folder.
        shot = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), AppUtils.getTimeStamp() + ".jpg");
        // The camera app receives a content uri from the FileProvider authority
        // com.mt.yikao.files, with write permission on it, rather than a raw file path.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.mt.yikao.files", shot))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked because CAMERA is the only permission asked for here. An
        // empty result, as when the request is interrupted, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker adds nothing, so the file named for that shot is never
        // added to photos.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CAMERA) {
            photos.add(shot.getPath());
        } else if (requestCode == PICK) {
            photos.addAll(data.getStringArrayListExtra(ImagePickerActivity.EXTRA_RESULT));
        }
        adapter.notifyDataSetChanged();
    }

    private void publish() {
        final String text = content.getText().toString().trim();
        if (text.isEmpty() && photos.isEmpty()) {
            showShortToast("请输入内容或添加图片");
            return;
        }
        if (photos.isEmpty()) {
            post(text, photos);
            return;
        }
        HttpInstance.getInstance().setOnSuccessListen(new HttpInstance.OnSuccessListen() {
            @Override
            public void success(Object urls) {
                // The upload result is taken as the list of uploaded urls, which replace the local
                // paths in the post.
                post(text, (List) urls);
            }

            @Override
            public void error(Object o) {
            }
        });
        // The listener above is registered before the upload so that the result reaches it; post
        // then registers its own listener for the create call.
        HttpInstance.getInstance().UploadFile(photos, "Moments", this, null, false);
    }

    private void post(String text, List urls) {
        HttpInstance.getInstance().setOnSuccessListen(new HttpInstance.OnSuccessListen() {
            @Override
            public void success(Object ok) {
                // Only Boolean.TRUE closes the screen; any other result leaves the draft in place
                // for another try.
                if (Boolean.TRUE.equals(ok)) {
                    finish();
                }
            }

            @Override
            public void error(Object o) {
            }
        });
        // MomentId comes from the map in the URL_KEY extra; without that extra an empty id is
        // sent.
        Map params = (Map) getIntent().getSerializableExtra(AppConstant.URL_KEY);
        HttpInstance.getInstance().CreateCoterieDynamic(this, params == null ? "" : (String) params.get("MomentId"),
                text, urls.isEmpty() ? 0 : 1, urls);
    }
}
