/*
 * Runs the feedback screen, where the user picks one feedback type from a list loaded from the
 * server, writes optional text, attaches up to four images and submits. Every network call goes
 * through the ConfigUploadHandler presenter, and results come back to onSuccess or onFailure,
 * which branch on the HTTPSTATUS value. Each image is picked from the camera or the album after a
 * permission check, then compressed and uploaded as a multipart part. The URL that comes back is
 * added to imageList, which the grid adapter shares. On submit, the selected type id, the text,
 * the comma-joined image URLs and any order id go into one request.
 */
package com.renrelix.flashshare.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.FeedbackAdapter;
import com.renrelix.flashshare.adapter.ImageGridAdapter;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.presenter.ConfigUploadHandler;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.dialog.TakePhotoDialog;
import com.renrelix.flashshare.mvp.model.FeedbackBean;
import com.renrelix.flashshare.mvp.model.ImageBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.KeyboardAdjuster;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.compress.ImageCompressor;
import com.renrelix.flashshare.utils.compress.PhotoFileUtils;
import com.renrelix.flashshare.widget.LoadingButton;
import com.ziqi.library.takephoto.CompressConfig;
import com.ziqi.library.takephoto.PhotoUriUtils;
import com.ziqi.library.takephoto.TakePhotoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackActivity extends BaseActivity<ConfigUploadHandler> implements RequestCallback,
        ImageGridAdapter.ImageActionListener {
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.recyclerView_Abnormal)
    RecyclerView recyclerViewAbnormal;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.tv_pic_num)
    TextView tvPicNum;
    @BindView(R.id.recyclerView_Pic)
    RecyclerView recyclerViewPic;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.et_data)
    EditText etData;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.tv_submit)
    LoadingButton tvSubmit;

    private FeedbackAdapter feedbackTypeAdapter;
    /**
     * Cleared and refilled in place by onSuccess rather than reassigned; each entry's choose flag
     * marks the single selected type.
     */
    private List<FeedbackBean> feedbackTypes = new ArrayList<>();

    private TakePhotoDialog chooseImageDialog;
    /**
     * Uploaded image URLs, followed by at most one placeholder entry. Every path that adds the
     * placeholder appends it at the end, so when present it is always the last entry, and it is
     * present only while fewer than four images are held.
     */
    private List<ImageBean> imageList = new ArrayList<>();
    private ImageGridAdapter picAdapter;
    /**
     * Grid position reported by onAdd; addImage refreshes that cell after the upload finishes.
     */
    private int clickedPicPosition = 0;
    private ImageCompressor imageCompressor;

    /**
     * Marks the "add" tile. Entries are recognised as the placeholder only by string equality with
     * this value, both when counting images and when building the submit list.
     */
    private String placeholderPath;

    /**
     * Written by openCamera before the camera starts, and read back when request code 22 returns,
     * because the camera result carries no path of its own.
     */
    private String cameraPhotoPath;

    /**
     * Stays empty until a type is selected, and onClick refuses to submit while it is empty.
     */
    private String selectedTypeId = "";
    /**
     * Empty unless the screen was started with an "order_id" extra; it is only sent when
     * non-empty.
     */
    private String orderId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    private void openAlbum() {
        // Callers check storage permissions first; the picked image arrives in onActivityResult
        // with request code 24.
        TakePhotoHelper.openAlbum(this);
    }

    private void applyTheme() {
        FontManager.getInstance().applyRegular(tvSelect, tvUpload, tvPicNum, tvFeedback, etData, tvLimit);
    }

    private void setListeners() {
        // While the text can scroll in either direction, the parent is told not to intercept
        // touches, so a drag scrolls the text instead of the enclosing layout. On ACTION_UP that
        // hold is released.
        etData.setOnTouchListener((view, event) -> {
            if (etData.canScrollVertically(1) || etData.canScrollVertically(-1)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // Returning false leaves the event to the EditText's normal handling, such as cursor
            // placement and its own scrolling.
            return false;
        });
        feedbackTypeAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                // Single selection: every flag is cleared before the tapped one is set, and the
                // tapped id becomes the value sent on submit.
                if (pos >= 0) {
                    for (int i = 0; i < feedbackTypes.size(); i++) {
                        feedbackTypes.get(i).setChoose(false);
                    }
                    feedbackTypes.get(pos).setChoose(true);
                    selectedTypeId = feedbackTypes.get(pos).getId();
                    feedbackTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                return false;
            }
        });
        // Kept in a field so onDestroy can remove this exact instance.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 3000, for example 12 typed characters display
                // as 12/3000; this only displays the count.
                tvLimit.setText(Html.fromHtml("<font color=#333333>" + s.length() + "</font>" + "/3000"));
            }
        };
        etData.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher;

    /**
     * Drops the last entry, which is the placeholder while one exists, and appends the new URL.
     * For example, [a, +] becomes [a, b]; since its size of 2 is under 4, a new placeholder is
     * appended to give [a, b, +], and the counter shows 2/4. From [a, b, c, +] the result is [a,
     * b, c, d] with no placeholder, and the counter shows the full size, 4/4.
     */
    private void addImage(String url) {
        imageList.remove(imageList.size() - 1);
        ImageBean bean = new ImageBean();
        bean.setPath(url);
        imageList.add(bean);
        if (imageList.size() < 4) {
            bean = new ImageBean();
            bean.setPath(placeholderPath);
            imageList.add(bean);
            picAdapter.notifyItemInserted(imageList.size() - 1);
            tvPicNum.setText(Html.fromHtml("<font color=#333333>" + (imageList.size() - 1) + "</font>" +
                    "/4"));
        } else {
            tvPicNum.setText(Html.fromHtml("<font color=#333333>" + imageList.size() + "</font>" + "/4"));
        }
        picAdapter.notifyItemChanged(clickedPicPosition,"123");
    }

    private void loadFeedbackTypes() {
        // The dialog cannot be cancelled; it is dismissed in onSuccess or onFailure under
        // FIRSTGETHTTP.
        showLoadingDialogNoCancel();
        presenter.requestFeedbackTypes();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        KeyboardAdjuster.assistKeyboardAdjust(FeedbackActivity.this, R.id.layout_root);
        // The order id is optional, so both the extras bundle and the key are checked before
        // reading.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("order_id")) {
                orderId = getIntent().getExtras().getString("order_id");
            }
        }

        applyTheme();
        // Sets 400 as the compressor's maximum size before any image is compressed; both image
        // sources share this one compressor.
        CompressConfig.Builder builder = new CompressConfig.Builder();
        builder.setMaxSize(400);
        CompressConfig config = builder.create();
        imageCompressor = new ImageCompressor(this, config);
        recyclerViewAbnormal.setLayoutManager(new LinearLayoutManager(FeedbackActivity.this));
        feedbackTypeAdapter = new FeedbackAdapter(this,
                R.layout.item_abnormal, feedbackTypes);
        recyclerViewAbnormal.setAdapter(feedbackTypeAdapter);

        ImageBean bean;
        // Built from a string resource, the package name and the mipmap id of the add icon, so the
        // adapter can load it like any other image path, while this activity uses it only as an
        // identity marker.
        String placeInfo = getString(R.string.glide_plus_icon_string) + AppConfig.packageName + "/mipmap/" + R.mipmap.icon_horse;
        placeholderPath = placeInfo;
        bean = new ImageBean();
        bean.setPath(placeholderPath);
        imageList.add(bean);
        // Four columns and an adapter limit of 4 match the four-image cap that addImage and the
        // counters use.
        recyclerViewPic.setLayoutManager(new GridLayoutManager(FeedbackActivity.this, 4));
        picAdapter = new ImageGridAdapter(this, R.layout.item_feedback_pic, imageList, this, 4);
        recyclerViewPic.setAdapter(picAdapter);
        setListeners();
        tvPicNum.setText(Html.fromHtml("<font color=#333333>" + 0 + "</font>" + "/4"));
        tvLimit.setText(Html.fromHtml("<font color=#333333>" + 0 + "</font>" + "/3000"));
        // Called last because its result notifies feedbackTypeAdapter, which must already exist.
        loadFeedbackTypes();
    }

    @OnClick
    public void onClick() {
        String content = etData.getText().toString();
        if (TextUtils.isEmpty(selectedTypeId)) {
            ToastUtils.showInfoRes(R.string.toast_choose_feedback_type);
            return;
        }
        String imageUrlStr = "";
        // Skips the placeholder and joins the rest with commas, without a leading comma: [u1, u2,
        // +] gives "u1,u2", and [+] alone gives "", so no images key is sent.
        for (int i = 0; i < imageList.size(); i++) {
            if (imageUrlStr.equals("")) {
                if (!imageList.get(i).getPath().equals(placeholderPath)) {
                    imageUrlStr += imageList.get(i).getPath();
                }
            } else {
                if (!imageList.get(i).getPath().equals(placeholderPath)) {
                    imageUrlStr += ("," + imageList.get(i).getPath());
                }
            }
        }
        // The map comes from SharedMapHolder rather than being created here.
        Map<String, Object> params = SharedMapHolder.obtainMap();

        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }

        if (!TextUtils.isEmpty(imageUrlStr)) {
            params.put("images", imageUrlStr);
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("order_id", orderId);
        }
        params.put("type_id", selectedTypeId);
        // Dismissed under SECENDGETHTTP in onSuccess or onFailure; a successful submit also closes
        // the screen.
        showLoadingDialogNoCancel();
        presenter.submitFeedback(params);
    }


    private void openCamera() {
        // The path must be stored before the camera opens, because the result handler reads it
        // later.
        cameraPhotoPath = PhotoFileUtils.createPhotoPath();
        TakePhotoHelper.openCamera(this, cameraPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and no toast is shown.
        if (resultCode == RESULT_OK) {
            // 22: photo taken with the camera, 24: image picked from the album
            if (requestCode == 22) {
                // The compressed file is uploaded as form field "file". The returned URL reaches
                // addImage through onSuccess under FILEGETHTTP, which also dismisses the dialog
                // shown here.
                imageCompressor.compress(cameraPhotoPath,
                        new ImageCompressor.CompressListener() {
                            @Override
                            public void onCompressed(String filePath) {
                                showLoadingDialogNoCancel();
                                File file = new File(filePath);
                                //创建RequestBody，用于封装构建RequestBody
                                RequestBody body = RequestBody.create(MediaType.parse("multipart" +
                                        "/form-data"), file);
                                //创建MultipartBody.Part，用于添加到构建的RequestBody中
                                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                                        body);
                                ((ConfigUploadHandler) presenter).uploadFile(part);
                            }

                            @Override
                            public void onCompressFailed(String filePath, String msg) {
                                ToastUtils.showInfoRes(R.string.toast_open_camera_fail);
                            }
                        });
            } else if (requestCode == 24) {
                // The album returns a content URI, which PhotoUriUtils turns into a file path
                // before compression.
                imageCompressor.compress(PhotoUriUtils.getPath(this, data.getData()),
                        new ImageCompressor.CompressListener() {
                            @Override
                            public void onCompressed(String filePath) {
                                showLoadingDialogNoCancel();
                                File file = new File(filePath);
                                //创建RequestBody，用于封装构建RequestBody
                                RequestBody body = RequestBody.create(MediaType.parse("multipart" +
                                        "/form-data"), file);
                                //创建MultipartBody.Part，用于添加到构建的RequestBody中
                                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                                        body);
                                ((ConfigUploadHandler) presenter).uploadFile(part);
                            }

                            @Override
                            public void onCompressFailed(String filePath, String msg) {
                                ToastUtils.showInfoRes(R.string.toast_open_album_fail);
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because the bound view may already be null at this point.
        if (etData != null) {
            etData.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }

    @Override
    protected ConfigUploadHandler createPresenter() {
        // The activity is passed for both arguments; as the RequestCallback, it receives the
        // onSuccess and onFailure results.
        return new ConfigUploadHandler(this, this);
    }

    @Override
    public void onRemove(int position) {
        imageList.remove(position);
        boolean hasPlus = false;
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getPath().equals(placeholderPath)) {
                hasPlus = true;
                break;
            }
        }
        if (!hasPlus) {
            ImageBean bean = new ImageBean();
            bean.setPath(placeholderPath);
            imageList.add(bean);
        }
        picAdapter.notifyDataSetChanged();
        tvPicNum.setText(Html.fromHtml("<font color=#333333>" + (imageList.size() - 1) + "</font>" +
                "/4"));
    }

    @Override
    public void onAdd(int position, int selPosition) {
        // Saved for addImage, which runs only after the pick, compression and upload finish.
        clickedPicPosition = selPosition;
        // Created once and reused; its listener checks permissions on each choice and otherwise
        // requests them, with code 101 for the album and 100 for the camera.
        if (chooseImageDialog == null) {
            chooseImageDialog = new TakePhotoDialog(this,
                    new TakePhotoDialog.PhotoSourceListener() {
                        @Override
                        public void onChooseAlbum() {
                            if (hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE})) {
                                openAlbum();
                            } else {
                                requestPermissions(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE});
                            }
                        }

                        @Override
                        public void onTakePhoto() {
                            if (hasPermissions(new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                openCamera();
                            } else {
                                requestPermissions(100, new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
                            }
                        }
                    });
        }

        chooseImageDialog.setTitle(getString(R.string.tv_choose_image));
        chooseImageDialog.show();
    }

    @Override
    public void onPermissionResult(int requestCode, int[] grantResults, boolean isAllGranted) {
        super.onPermissionResult(requestCode, grantResults, isAllGranted);
        switch (requestCode) {
            case 101:
                if (isAllGranted) {
                    openAlbum();
                } else {
                    ToastUtils.showInfoRes(R.string.toast_open_album_fail);
                }
                break;
            case 100:
                if (isAllGranted) {
                    openCamera();
                } else {
                    ToastUtils.showInfoRes(R.string.toast_open_camera_fail);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object object, Constants.HTTPSTATUS status, Object extra) {
        switch (status) {
            case FIRSTGETHTTP: {
                dismissLoadingDialog();
                feedbackTypes.clear();
                feedbackTypes.addAll(JsonConverter.parseList(object, FeedbackBean.class));
                // The first type is preselected so submit works without a tap; if the list is
                // empty, selectedTypeId keeps its old value.
                if (feedbackTypes.size() > 0) {
                    feedbackTypes.get(0).setChoose(true);
                    selectedTypeId = feedbackTypes.get(0).getId();
                }
                feedbackTypeAdapter.notifyDataSetChanged();
            }
            break;
            case SECENDGETHTTP: {
                dismissLoadingDialog();
                ToastUtils.showErrorRes(R.string.toast_feedback_ok);
                finish();
            }
            break;
            case FILEGETHTTP: {
                dismissLoadingDialog();
                JSONObject data = (JSONObject) object;
                addImage(data.getString("url"));
            }
            break;
        }
    }

    @Override
    public void onFailure(String message, Constants.HTTPSTATUS status, Object extra) {
        switch (status) {
            case FIRSTGETHTTP:
            case SECENDGETHTTP:
            case FILEGETHTTP:
                dismissLoadingDialog();
                break;
        }
    }
}
