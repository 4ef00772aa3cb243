/*
 * Shows the profile page and drives the avatar change through request codes. A tap on the photo
 * asks for camera and storage permission, then a dialog starts the camera (101) or the image
 * picker (100). Both results go to CropperActivity (102), and its result is decoded to a bitmap
 * and passed to PortraitUploader; accept, the BitmapConsumer callback, then fetches the profile
 * and shows the bitmap. The nickname row opens EditNameActivity (103) and shows the name it
 * returns. photoFile is shared by takePhoto and cropCapturedPhoto, and refreshProfile reloads the
 * avatar, nickname and account row on every onStart.
 */
package com.zenbedex.ui.personal.profile;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.android.permission.PermissionHelper;
import cn.belnorex.utils.file.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.util.BitmapUtil;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.feature.cropper.CropperActivity;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.ui.personal.callback.BitmapConsumer;
import com.zenbedex.ui.personal.presenter.PortraitUploader;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.widget.dialog2.BottomChooseDialog;

import java.io.File;

import kotlin.Unit;

/**
 * 管理个人信息页面
 *
 */
public class PersonalInformationActivity extends BaseActivity implements BitmapConsumer {

    private PortraitUploader presenter;
    private TextView nicknameView;
    private View accountDataContainer;
    private ImageView avatarView;
    private String nickName;
    /**
     * Where the camera writes its picture; the crop step reads the same file.
     */
    private File photoFile;

    private void takePhoto() {
        // A fixed name under the app's external pictures directory, so every capture targets the
        // same file.
        photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "user.icon.jpg");
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri uri = FileUtils.getUriForFile(this, photoFile);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 101);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // From Android N on, the URI is also granted for reading and writing to the app that
            // handles the capture intent; both branches use request code 101.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 101);
        }
    }

    private void checkCameraPermission() {
        // The photo choice dialog opens only once both permissions are granted, and that holds for
        // the album choice as well.
        PermissionHelper.requestFromActivity(
                this,
                new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}).observe(v -> {
            LoggerFacade.info("edit image requestPermissions succeed, permissions = %s , %s", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
            showPhotoChoiceDialog();
            return Unit.INSTANCE;

        }, v -> {
            LoggerFacade.error("edit image requestPermissions failed, permissions = %s , %s", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
            // After a denial, shouldShowRequestPermissionRationale is false for both permissions
            // when the system won't ask again. On Android R and later that case gets
            // no_authority_to_open_permission, and every other denial gets no_authority.
            boolean rejectFlag = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!rejectFlag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_authority_to_open_permission);
            } else {
                SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_authority);
            }
            return Unit.INSTANCE;
        });
    }

    private void openEditName() {
        startActivityForResult(new Intent(this, EditNameActivity.class), 103);
    }

    /**
     * 裁剪相片
     */
    private void cropCapturedPhoto() {
        // Rebuilt from the same path when the field is null, so the crop still finds the file the
        // camera wrote.
        if (photoFile == null) {
            photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "user.icon.jpg");
        }
        if (SystemUtils.isExternalStorageMounted()) {
            // Passes the file path as the cropper's temporary file; cropFromUri passes null
            // instead.
            startCrop(FileUtils.getUriForFile(this, photoFile), photoFile.getAbsolutePath());
        } else {
            showMessage(getString(R.string.no_sdcard));
        }
    }

    /**
     * 下载用户头像
     */
    private void loadAvatar() {
        // The current drawable is the placeholder, so the old avatar stays on screen while the new
        // one loads; a failed load shows personal_icon.
        RequestOptions options = new RequestOptions().placeholder(avatarView.getDrawable())
                .error(R.drawable.personal_icon);
        Glide.with(self()).load(UserAccountManager.getAvatarUrl()).apply(options).into(avatarView);
    }

    private void refreshProfile() {
        loadAvatar();
        nickName = UserAccountManager.getNickName();
        // With no nickname set, the masked login name is shown, cut by substringRange over 0 to
        // 18, with the whole masked string as its fallback.
        if (TextUtils.isEmpty(nickName)) {
            String accountStr = NumberFormatter.formatMaskedText(UserAccountManager.getLoginName());
            nickName = StringUtils.substringRange(accountStr, 0, 18, accountStr);
        }
        nicknameView.setText(nickName);
        // The account data row is shown only while a trade session exists; tapping it opens
        // JockeyActivity.
        accountDataContainer.setVisibility(UserAccountManager.hasTradeSession() ? View.VISIBLE : View.GONE);
    }

    private void showPhotoChoiceDialog() {
        String[] select = {getResources().getString(R.string.take_pic), getResources().getString(R.string.choose_local_pic)};
        BottomChooseDialog.ChooseDialogBuilder builder = BottomChooseDialog.builder(this);
        builder.setItems(select);
        builder.setTitle(getResources().getString(R.string.please_choose_modify_type));

        builder.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is take_pic; any other position is the album choice, matching the order
            // of select.
            if (position == 0) {
                LoggerFacade.info("click to choose photo from camera");
                takePhoto();
            } else {
                LoggerFacade.info("click to choose photo from album");
                SystemUtils.pickImage(self(), 100);
            }
        });
        builder.show();
    }

    private void handlePickedImage(Intent data) {

        Bundle bundle = data.getExtras();
        // Extras come first. An inline "data" bitmap is used as is; otherwise the file named by
        // "file_name" is opened with openFileInput and decoded at 480 by 480. data.getData() is
        // tried only when there are no extras at all.
        if (bundle != null) {
            Bitmap bitmap = bundle.getParcelable("data");
            String filePath = bundle.getString("file_name");
            if (bitmap == null && filePath != null) {
                bitmap = BitmapUtil.decodeSampledBitmap(480, 480, () -> openFileInput(filePath));
            }
            // If neither extra gives a bitmap, nothing is uploaded.
            if (bitmap != null) {
                addDisposables2(presenter.uploadPortrait(bitmap));
            }

        } else if (data.getData() != null) {
            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(
                    480, 480, () -> getContentResolver().openInputStream(data.getData()));
            addDisposables2(presenter.uploadPortrait(bitmap));
        }
    }

    private void handleNickNameResult(Intent data) {
        this.nickName = data.getStringExtra("editNickName");
        // A result without the extra leaves the shown name unchanged.
        if (nickName != null) {
            this.nicknameView.setText(nickName);
        }
    }

    /**
     * 初始化view
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_personal_information);
        avatarView = (ImageView) findViewById(R.id.cover_user_photo);
        nicknameView = (TextView) findViewById(R.id.nickname);
        accountDataContainer = findViewById(R.id.open_account_data_container);

        // The activity is both the host and the BitmapConsumer given to the uploader.
        presenter = new PortraitUploader(this, this);

        initListeners();
        setPageName("个人信息页面");
    }

    /**
     * 设置点击事件
     */
    public void initListeners() {
        findViewById(R.id.photo).setOnClickListener(v -> checkCameraPermission());
        findViewById(R.id.setting_name).setOnClickListener(v -> openEditName());
        findViewById(R.id.base_data_container).setOnClickListener(v ->
                startActivity(new Intent(this, PersonalBaseDataActivity.class)));
        accountDataContainer.setOnClickListener(v -> {
            String url = ServerConfig.getInstance().getSourceUrl();
            JockeyActivity.openWithStyle(self(), url, true, 2);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A cancelled result is ignored for every request code. Request 101 needs no intent
            // because the camera wrote to photoFile; 100, 102 and 103 need non-null data.
            if (resultCode != RESULT_CANCELED) {
                if (requestCode == 101) {
                    cropCapturedPhoto();
                } else if (data == null) {
                    // nop
                } else {
                    switch (requestCode) {
                        case 100: {
                            // An album pick goes to the cropper with no temporary file; a null URI
                            // ends the flow here.
                            cropFromUri(data.getData());
                            break;
                        }
                        case 102: {
                            handlePickedImage(data);
                            break;
                        }
                        case 103: {
                            handleNickNameResult(data);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            // Inside the try, so if any handler above throws, the exception is logged and
            // super.onActivityResult is skipped for that result.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LoggerFacade.error("error when request image", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so returning from the cropper, the base data page or
        // EditNameActivity redraws the profile from UserAccountManager.
        refreshProfile();
    }

    private void cropFromUri(Uri uri) {
        if (uri != null) {
            startCrop(uri, null);
        }
    }

    @Override
    public void accept(Bitmap resource) {
        LoggerFacade.info("start to update profile for avatar url");
        // Re-fetches the profile for the current uin. Results are observed on the main thread
        // because the success path loads into avatarView.
        addDisposables2(UserApi.getUserProfileSafe(UserAccountManager.getUinString())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        LoggerFacade.info(" update profile for avatar url successfully");
                        // The bitmap is shown directly rather than reloaded from the avatar URL; a
                        // null bitmap leaves the view unchanged.
                        if (resource != null) {
                            Glide.with(self()).load(resource).apply(new RequestOptions()
                                    .error(R.drawable.personal_icon)).into(avatarView);
                        }
                    } else {
                        LoggerFacade.error(" update profile for avatar url failed, errorCode = %s, error = %s", response.code, response.error);
                        ErrorMessageHelper.showErrorToast(response.code);
                    }
                }));
    }

    public void startCrop(Uri uri, String temporaryFile) {
        LoggerFacade.info("start to edit selected photo");
        // Every crop, whether from the camera or the album, comes back under request code 102 to
        // handlePickedImage.
        CropperActivity.startForResult(this, uri, temporaryFile, 102);
    }
}
