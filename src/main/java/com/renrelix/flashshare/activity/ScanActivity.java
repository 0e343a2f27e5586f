/*
 * Reads a code from the live camera through an HMS scan kit RemoteView or from a picture chosen in
 * the gallery. It returns the first decoded text to the caller as the "scanResult" extra with
 * RESULT_OK. initData builds the RemoteView around a centred square and adds it to the frame
 * layout, and the activity lifecycle methods forward to it. The gallery path runs openAlbum, then
 * onActivityResult, then a background loader that decodes the bitmap, then scanBitmap, which
 * analyses it asynchronously. The flashlight row toggles the camera light and swaps its icon.
 */
package com.renrelix.flashshare.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.presenter.BaseRequestHandler;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.widget.MyToolBar;
import com.renrelix.flashshare.widget.scan.ScanBoxView;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

public class ScanActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Bitmap> {

    @BindView(R.id.rim)
    FrameLayout frameLayout;
    @BindView(R.id.scan_area)
    ScanBoxView scanArea;
    @BindView(R.id.myToolBar)
    MyToolBar myToolBar;
    @BindView(R.id.layout_album)
    LinearLayout layoutAlbum;
    @BindView(R.id.flush_btn)
    ImageView flushBtn;
    @BindView(R.id.layout_flashlight)
    LinearLayout layoutFlashlight;
    @BindView(R.id.tv_photo_album)
    TextView tvPhotoAlbum;
    @BindView(R.id.tv_flashlight)
    TextView tvFlashlight;

    /**
     * Created in initData and used by the lifecycle forwards, the flashlight handler and
     * scanBitmap; set to null in onDestroy.
     */
    private RemoteView remoteView;
    /**
     * Index 0 is shown after switching from off and index 1 after switching from on; see
     * onViewClicked.
     */
    private int[] flashIcons = {R.mipmap.img_scan_flashlight_light, R.mipmap.img_scan_flashlight};
    int screenWidth,screenHeight;



    /**
     * 分析图片
     *
     * @param bitmap
     */
    private void scanBitmap(Bitmap bitmap) {
        // The loader can finish after the user has left, so no analysis is started for an activity
        // that is closing.
        if (isFinishing()) {
            return;
        }

        MLFrame mlFrame = MLFrame.fromBitmap(bitmap);

        HmsScanAnalyzer analyzer = new HmsScanAnalyzer.Creator(MyApplication.getInstance()).setHmsScanTypes(0).create();
        // The result arrives later through the two listeners below, and each first checks
        // isFinishing because the activity may be closing by then.
        Task<List<HmsScan>> task = analyzer.analyzInAsyn(mlFrame);

        task.addOnSuccessListener(new OnSuccessListener<List<HmsScan>>() {
            @Override
            public void onSuccess(List<HmsScan> hmsScans) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                // Only the first result is used, and only if its text is non-empty; a null or
                // empty list, or a blank first value, counts as a failed scan and keeps the screen
                // open.
                if (hmsScans != null && hmsScans.size() > 0 && hmsScans.get(0) != null && !TextUtils.isEmpty(hmsScans.get(0).getOriginalValue())) {
                    // Live camera scanning is paused before the gallery result is returned.
                    remoteView.pauseContinuouslyScan();
                    //解码不为空，返回扫描结果
                    Intent intent = new Intent();
                    intent.putExtra("scanResult", hmsScans.get(0).getOriginalValue());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showWarning(MyApplication.getAppContext().getString(R.string.toast_scan_error));
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                // The exception text is appended to the warning shown to the user.
                ToastUtils.showWarning(MyApplication.getAppContext().getString(R.string.toast_scan_error) + e.toString());
            }
        });
    }


    private void openAlbum() {
        //打开相册
        Intent intentAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intentAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 4371 must match the case in onActivityResult.
        startActivityForResult(intentAlbum, 4371);
    }

    /**
     * 初始化业务数据等
     *
     * @param savedInstanceSta
     */
    @Override
    protected void initData(Bundle savedInstanceSta) {
        //设置状态栏主题
        applyStatusBarLight();

        //设置字体
        FontManager.getInstance().applyRegular(tvPhotoAlbum, tvFlashlight);

        float density = getResources().getDisplayMetrics().density;
        //获取屏幕参数并换算
        screenWidth = AppConfig.screenWidth;
        screenHeight = AppConfig.screenHeight;
        // The box is a 240dp square centred on the screen. With density 3.0 on a 1080 by 1920
        // screen, 240dp is 720px and half of that is 360, giving left 180, right 900, top 600 and
        // bottom 1320. The cast happens before halving, so an odd pixel size comes out one pixel
        // narrower.
        Rect rect = new Rect();
        //舍弃scanview参数懒人做法指定扫描方框的位置
        rect.left = screenWidth / 2 - (int) (240 * density) / 2;
        rect.right = screenWidth / 2 + (int) (240 * density) / 2;
        rect.top = screenHeight / 2 - (int) (240 * density) / 2;
        rect.bottom = screenHeight / 2 + (int) (240 * density) / 2;

        // 初始化remoteView
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();
        // The flash button is only ever shown here, when the kit reports visible as true; a later
        // false leaves it as it is.
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                if (visible) {
                    flushBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // 设置结果回调
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(final HmsScan[] result) {
                // Same first-result check as in scanBitmap; a frame with nothing readable is
                // ignored and the activity stays open.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    // 解码不为空，返回扫描结果
                    Intent intent = new Intent();
                    intent.putExtra("scanResult", result[0].getOriginalValue());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        // 生命周期回调
        remoteView.onCreate(savedInstanceSta);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 在对应的控件中添加布局

        frameLayout.addView(remoteView, layoutParams);
    }

    @Override
    protected BaseRequestHandler createPresenter() {
        // Returns null because nothing in this activity calls a presenter.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and is ignored, leaving the user on the
        // scanner.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //打开相册
                case 4371: {
                    //开启子线程分析图片
                    showLoadingDialogNoCancel();
                    // The whole result Intent travels to the loader in its argument bundle, and
                    // the image Uri is read from it in the background.
                    Bundle args = new Bundle();
                    args.putParcelable("data", data);
                    // restartLoader drops any earlier loader with id 99, so each pick is decoded
                    // afresh. forceLoad is needed because AsyncTaskLoader does not start loading
                    // on its own.
                    LoaderManager.getInstance(this).restartLoader( 99, args, this).forceLoad();
                }
                break;
            }
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        final Intent intent = args.getParcelable("data");

        // The loader holds the application context, not the activity.
        return new AsyncTaskLoader(MyApplication.getAppContext()) {
            @Override
            public Bitmap loadInBackground() {
                try {
                    //获取图片的uri
                    Uri imageUri = intent.getData();
                    // The full image is decoded on the loader thread. Any failure, including
                    // running out of memory, returns null.
                    Bitmap mBitmap = MediaStore.Images.Media.getBitmap(MyApplication.getInstance().getContentResolver(), imageUri);
                    return mBitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } catch (Throwable e) {
                    return null;
                }
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Bitmap> loader, Bitmap data) {
        try {

            // A null bitmap means the image could not be read, so the loading dialog is closed
            // here. A non-null bitmap keeps the dialog open until one of scanBitmap's listeners
            // closes it.
            if (data != null) {
                scanBitmap(data);
            } else {
                dismissLoadingDialog();
                //解析图片失败
                ToastUtils.showWarning(MyApplication.getAppContext().getString(R.string.toast_open_pic_error));
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    protected void onDestroy() {
        // Views are detached and the RemoteView is destroyed before super.onDestroy, while the
        // fields are still set.
        if (scanArea != null) {
            scanArea.setVisibility(View.GONE);
        }
        scanArea = null;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
        if (remoteView != null) {
            remoteView.onDestroy();
        }
        // 通过反射清除RemoteView持有的引用
        try {
            // A failed field lookup or assignment is ignored, so destruction goes on and
            // remoteView is set to null either way.
            Field f = RemoteView.class.getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(remoteView, null);

            Field f2 = RemoteView.class.getDeclaredField("mRemoteHelper");
            f2.setAccessible(true);
            f2.set(remoteView, null);
        } catch (Exception e) {
        }
        remoteView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle method forwards to the RemoteView after the superclass call; the null
        // check covers calls made after onDestroy has cleared it.
        if (remoteView != null) {
            remoteView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (remoteView != null) {
            remoteView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (remoteView != null) {
            remoteView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (remoteView != null) {
            remoteView.onStop();
        }
    }

    @Override
    public void onPermissionResult(int requestCode, int[] grantResults, boolean granted) {
        super.onPermissionResult(requestCode, grantResults, granted);
        switch (requestCode) {
            // Code 101 comes from the album request in onViewClicked; once it is granted the
            // gallery opens directly.
            case 101: {
                if (granted) {
                    openAlbum();
                } else {
                    ToastUtils.showInfoRes(R.string.toast_open_album_error);
                }
            }
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @OnClick({R.id.layout_album, R.id.layout_flashlight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_album: {
                //打开相册开启权限
                if (hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    openAlbum();
                } else {
                    requestPermissions(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                }
            }
            break;
            case R.id.layout_flashlight: {
                // The icon is chosen from the status read before the switch: a light that was on
                // before the tap shows flashIcons[1], and one that was off shows flashIcons[0].
                if (remoteView.getLightStatus()) {
                    remoteView.switchLight();
                    //关灯/开 判断是否开启状态
                    flushBtn.setImageResource(flashIcons[1]);
                } else {
                    remoteView.switchLight();
                    flushBtn.setImageResource(flashIcons[0]);
                }
            }
            break;
        }
    }
}
