/*
 * Shows and edits the user's profile: the avatar, the nickname and the identity-verification
 * status. A new avatar goes through a chain of steps. The user picks an image from the album or
 * the camera after a permission check, startCrop crops it to a square of at most 600 by 600, the
 * file is uploaded, and the returned url is sent to updateAvatar; only that last success stores
 * the url, shows it and posts a PairHolder event. A nickname edit goes straight to updateNickname,
 * and the new name is held in nickname until the reply confirms it or a failure restores the
 * displayed one. Every resume refreshes the profile through the presenter, which saves the user
 * info and redraws the nickname, the avatar and the verification row.
 */
package com.renrelix.flashshare.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.dialog.NicknameDialog;
import com.renrelix.flashshare.dialog.TakePhotoDialog;
import com.renrelix.flashshare.event.PairHolder;
import com.renrelix.flashshare.presenter.ProfileRequest;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.utils.compress.ImageCompressor;
import com.renrelix.flashshare.utils.compress.PhotoFileUtils;
import com.renrelix.flashshare.utils.glide.AppRequestOptions;
import com.renrelix.flashshare.utils.glide.ImageLoader;
import com.yalantis.ucrop.UCrop;
import com.ziqi.library.takephoto.CompressConfig;
import com.ziqi.library.takephoto.PhotoUriUtils;
import com.ziqi.library.takephoto.TakePhotoHelper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 个人资料
 */
public class PersonalInfoActivity extends BaseActivity<ProfileRequest> implements RequestCallback {

  @BindView(R.id.iv_header) ImageView ivHeader;//头像

  @BindView(R.id.tv_avatar) TextView tvAvatar;

  @BindView(R.id.tv_name) TextView tvName;

  @BindView(R.id.tv_name_content) TextView tvNameContent;

  @BindView(R.id.tv_id) TextView tvId;

  @BindView(R.id.tv_id_content) TextView tvIdContent;

  @BindView(R.id.layout_avatar) LinearLayout layoutAvatar;//头像

  @BindView(R.id.layout_name) LinearLayout layoutName;//昵称

  @BindView(R.id.layout_id) LinearLayout layoutId;//ID认证

  private TakePhotoDialog avatarDialog;//用户头像弹框

  private String nickname = "";//用户名

  private String avatarUrl = "";//用户头像

  /**
   * Read from prefs in initData and after each profile reply; only the value 1 makes the
   * verification row start the verification flow.
   */
  private String certificationStatus = "1";//认证状态，1-未提交，2-审核中，3-审核通过
  private NicknameDialog nicknameDialog;//修改用户名
  /**
   * Set just before the camera opens and saved across recreation, because the capture result is
   * read back from this path, not from the returned Intent.
   */
  private String takePhotoFilePath;//拍照路径
  private Uri cropUri;//裁剪

  /**
   * 打开相册
   */
  private void openAlbum() {
    TakePhotoHelper.openAlbum(this);
  }

  private void applyFonts() {
    FontManager.getInstance().applyRegular(tvAvatar, tvName, tvNameContent, tvId, tvIdContent);
  }

  /**
   * Redraws from UserSession rather than from the fields, so it shows whatever was last saved
   * there; it also overwrites nickname and avatarUrl.
   */
  private void loadUserInfoViews() {
    nickname = UserSession.getNickname();
    avatarUrl = UserSession.getHeader();
    tvNameContent.setText(nickname);
    ImageLoader.getInstance().load(PersonalInfoActivity.this, avatarUrl, ivHeader, 7, AppRequestOptions.getSharedOptions());
  }

  //获取个人资料
  private void requestUserInfo() {
    presenter.getUserInfo();
  }

  /**
   * 打开相机
   */
  private void openCamera() {
    takePhotoFilePath = PhotoFileUtils.createPhotoPath();
    TakePhotoHelper.openCamera(PersonalInfoActivity.this, takePhotoFilePath);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keeps the camera's target path if the system destroys this activity while the camera app is
    // in front.
    outState.putString("takePhotoFilePath", takePhotoFilePath);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // This runs before onActivityResult is delivered, so the camera branch can still find the
    // file.
    takePhotoFilePath = savedInstanceState.getString("takePhotoFilePath");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are ignored, so the avatar stays unchanged.
    if (resultCode == RESULT_OK) {//处理相册、拍照及裁剪结果
      switch (requestCode) {
        case 24: // 相册选取
          // The album result carries the picked image's Uri in the Intent, and it goes straight to
          // cropping.
          startCrop(data.getData());
          break;
        case 22://拍照
          // For the camera result, the saved path is turned into a Uri and cropped.
          startCrop(PhotoUriUtils.getUri(PersonalInfoActivity.this, takePhotoFilePath));
          break;
        // 1004 is the request code that startCrop passes to UCrop, so this branch handles the
        // cropped image.
        case 1004://裁剪
          if (data != null) {
            // UCrop.getOutput gives the crop's output Uri, which is turned into a file path for
            // the upload.
            String userHeaderPath = PhotoUriUtils.getPath(this,UCrop.getOutput(data));
            showLoadingDialogNoCancel();
            //上传图片
            File file = new File(userHeaderPath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Sent as a multipart part named file, with the file's own name; the reply arrives as
            // FILEGETHTTP and starts the avatar update.
            MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            presenter.uploadFile(bodyPart);
          }
          break;
      }
    }
  }

  @OnClick({R.id.layout_avatar, R.id.layout_name, R.id.layout_id})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.layout_avatar://更换头像
        if (avatarDialog == null) {//弹出头像框
          avatarDialog = new TakePhotoDialog(PersonalInfoActivity.this, new TakePhotoDialog.PhotoSourceListener() {
            @Override
            public void onChooseAlbum() {//打开相册
              // Album access needs both storage permissions. If either is missing, both are
              // requested with code 101, and onPermissionResult opens the album once they are
              // granted.
              if (hasPermissions(new String[] {
                  Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
              })) {
                openAlbum();
              } else {
                requestPermissions(101, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                });
              }
            }

            @Override
            public void onTakePhoto() {//打开相机
              // Camera access needs the camera and write-storage permissions. If either is
              // missing, both are requested with code 100, and onPermissionResult opens the camera
              // once they are granted.
              if (hasPermissions(new String[] {
                  Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
              })) {
                openCamera();
              } else {
                requestPermissions(100, new String[] {
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                });
              }
            }
          });
        }
        // The title is set on every show because the dialog is created only once.
        avatarDialog.setTitle(R.string.tv_change_avatar);
        avatarDialog.show();
        break;
      case R.id.layout_name:
        if (nicknameDialog == null) {
          // The lambda's nickname parameter shadows the field, so this.nickname is used to store
          // the pending name.
          nicknameDialog = new NicknameDialog(this, nickname -> {
            showLoadingDialogNoCancel();
            //修改昵称
            Map map = SharedMapHolder.obtainMap();
            // Set before the request so onSuccess can store and show it; onFailure puts back the
            // displayed text if the update fails.
            this.nickname = nickname;
            map.put("nickname",nickname);
            presenter.updateNickname(map);
          });
        }
        // The dialog is reused, so it is refilled with the current name each time it opens.
        nicknameDialog.setNickname(nickname);
        nicknameDialog.show();
        break;
      case R.id.layout_id:
        // Only status 1 fetches the verification address; with 2 or 3 the tap does nothing.
        if (certificationStatus.equals("1")){
          //获取KYC认证地址
          showLoadingDialogNoCancel();
          presenter.getKycUrl();
        }
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    //获取个人资料
    requestUserInfo();
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    applyFonts();
    // Sets up image compression with a maximum size of 400 before any photo is picked.
    CompressConfig.Builder builder = new CompressConfig.Builder();
    builder.setMaxSize(400);
    CompressConfig config = builder.build();
    new ImageCompressor(PersonalInfoActivity.this,config);

    //获取认证状态
    certificationStatus = PrefsHelper.getInstance(1).get("certification", "1")+"";
    if (certificationStatus.equals("1")){
      tvIdContent.setText(getString(R.string.tv_go_to_certification));
      tvIdContent.setTextColor(getResources().getColor(R.color.color_ff9119));
    }else {
      tvIdContent.setTextColor(getResources().getColor(R.color.color_999));
      // Clears the row's compound drawables for any status other than 1. A value other than 2 or 3
      // gets the grey colour but keeps the text already in the row.
      tvIdContent.setCompoundDrawables(null,null,null,null);
      //2-审核中，3-审核通过
      if (certificationStatus.equals("2")){
        tvIdContent.setText(getString(R.string.tv_in_the_authentication));
      }else if (certificationStatus.equals("3")){
        tvIdContent.setText(getString(R.string.tv_verified));
      }
    }
    loadUserInfoViews();
  }

  @Override
  protected ProfileRequest createPresenter() {
    return new ProfileRequest(this,this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_personal_info;
  }

  /**
   * 跳转到此界面来裁剪图片
   */
  public void startCrop(Uri uri) {
    // The crop always goes to the same crop.jpg, which is deleted and recreated first so no
    // earlier crop is left in it. An IOException is only printed, and cropping still starts.
    File cropFile = new File(AppConfig.imagePath, "crop.jpg");
    try {
      if (cropFile.exists()) {
        cropFile.delete();
      }
      cropFile.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
    }
    cropUri = Uri.fromFile(cropFile);
    UCrop.Options options = new UCrop.Options();
    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);//设置裁剪图片可操的图片格式
    options.setCompressionQuality(90);//裁剪后图片的质量
    // Crops to a 1:1 square of at most 600 by 600 pixels, saved as JPEG at quality 90, and returns
    // to onActivityResult with code 1004.
    UCrop.of(uri, cropUri)
        .withOptions(options)
        .withAspectRatio(1, 1)//图片裁剪框的比例
        .withMaxResultSize(600,600)//裁剪后的图片的大小
        .start(PersonalInfoActivity.this, 1004);
  }

  @Override public void onPermissionResult(int requestCode, int[] grantResults, boolean allGranted) {
    super.onPermissionResult(requestCode, grantResults, allGranted);
    // Codes 100 and 101 are the ones onClick requests for the camera and the album; if permission
    // is refused, a toast is shown and nothing opens.
    switch (requestCode) {
      case 100://拍照
        if (allGranted) {
          openCamera();
        } else {
          ToastUtils.showInfoRes(R.string.toast_open_camera_fail);
        }
        break;
      case 101://相册
        if (allGranted) {
          openAlbum();
        } else {
          ToastUtils.showInfoRes(R.string.toast_open_album_fail);
        }
        break;
    }
  }

  @Override
  public void onSuccess(Object result, Constants.HTTPSTATUS httpstatus, Object extra) {
    switch (httpstatus) {
      case SECENDGETHTTP://修改用户头像
        dismissLoadingDialog();
        // avatarUrl was set from the upload reply, so this stores the url that updateAvatar just
        // accepted.
        PrefsHelper.getInstance(1).put("header",avatarUrl);
        ImageLoader.getInstance().load(PersonalInfoActivity.this, avatarUrl, ivHeader, 7, AppRequestOptions.getSharedOptions());
        // Here the first PairHolder value is empty and the avatar url is the second; the nickname
        // case below leaves the second value empty instead.
        EventBus.getDefault().post(new PairHolder("",avatarUrl));
        break;
      case FIRSTGETHTTP://修改昵称
        dismissLoadingDialog();
        PrefsHelper.getInstance(1).put("nickname",nickname);
        tvNameContent.setText(nickname);
        EventBus.getDefault().post(new PairHolder(nickname,""));
        break;
      case KYCGETHTTP://获取KYC认证地址
        dismissLoadingDialog();
        // An empty url leaves the user on this screen; otherwise the url opens in WebViewActivity
        // under the extra key url.
        if (result.toString().equals("")){
          return;
        }
        Bundle extras = new Bundle();
        extras.putString("url",result.toString());
        AppUtils.startActivityWithExtras(this, WebViewActivity.class,extras);
        break;
      case USERINFOGETHTTP://获取个人资料
        // The reply is saved first because loadUserInfoViews reads UserSession, so the views show
        // the new data.
        UserSession.saveUserInfo((JSONObject) result);
        loadUserInfoViews();

        certificationStatus = PrefsHelper.getInstance(1).get("certification", "1")+"";
        if (certificationStatus.equals("1")){
          tvIdContent.setText(R.string.tv_go_to_certification);
          tvIdContent.setTextColor(getResources().getColor(R.color.color_ff9119));
        }else {
          tvIdContent.setTextColor(getResources().getColor(R.color.color_999));
          tvIdContent.setCompoundDrawables(null,null,null,null);
          //2-审核中，3-审核通过
          if (certificationStatus.equals("2")){
            tvIdContent.setText(R.string.tv_in_the_authentication);
          }else if (certificationStatus.equals("3")){
            tvIdContent.setText(R.string.tv_verified);
          }
        }
        break;
      case FILEGETHTTP://上传头像
        JSONObject jsonObject = (JSONObject) result;
        // The uploaded file's url is kept in avatarUrl before the update call, so the
        // SECENDGETHTTP reply can store and show it.
        avatarUrl = jsonObject.getString("url");
        //修改用户头像
        Map map = SharedMapHolder.obtainMap();
        map.put("thumb", avatarUrl);
        presenter.updateAvatar(map);
        break;
    }
  }

  @Override
  public void onFailure(String errorCode, Constants.HTTPSTATUS httpstatus, Object extra) {
    // Any failure closes the dialog, and a refused nickname gives way to the shown one. A failed
    // upload ends the chain before updateAvatar is called.
    switch (httpstatus) {
      case FIRSTGETHTTP:
        nickname = tvNameContent.getText().toString();
      case FILEGETHTTP:
      case USERINFOGETHTTP:
      case SECENDGETHTTP:
      case KYCGETHTTP:
        dismissLoadingDialog();
        break;
    }
  }

}
