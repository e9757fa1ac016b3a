/*
 * Collects three document images (bank card, ID front and ID back), uploads each one, then submits
 * the merchant's join request. On start it fetches merchant info and shows the images already on
 * the server, and it flags each of the three slots it finds. Tapping an image stores the chosen
 * slot, checks camera and storage permissions, and opens a single-photo picker. The picked file is
 * compressed off the main thread, Base64-encoded and uploaded with the slot's server type (1, 7 or
 * 8). selectedImageType and imagePath are shared by the pick, compress and upload steps, so each
 * describes the latest tap and pick; the next button is enabled only when all three flags are
 * true.
 */
package com.hz.hkrt.mercher.business.net;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.bean.ImgInfoBean;
import com.hz.hkrt.mercher.business.bean.NetInBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import id.zelory.compressor.Compressor;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片上传
 */
public class NetIn3Activity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.img_bank_card)
    ImageView imgBankCard;
    @BindView(R.id.img_id_card_p)
    ImageView imgIdCardP;
    @BindView(R.id.img_id_card_r)
    ImageView imgIdCardR;
    @BindView(R.id.bt_next_step)
    Button btNextStep;
    /*银行卡*/
    private final int typeBankCard = 0;
    /*身份证人像面*/
    private final int typeIdCardFront = 1;
    /*身份证国徽面*/
    private final int typeIdCardBack = 2;
    /*图片类型（0：银行卡图片 .1:身份证正面 2：身份证反面）*/
    private int selectedImageType = typeBankCard;
    /**
     * Set to true by findImageUrl for images already on the server or after a successful upload;
     * never set back to false.
     */
    private boolean hasBankCardImg = false;
    private boolean hasIdCardFrontImg = false;
    private boolean hasIdCardBackImg = false;
    /**
     * Read from the "id" extra (0 if absent) and sent as merchId with every upload.
     */
    private int merchantId;
    /**
     * Path of the latest picked photo; after its upload succeeds, it is loaded into the slot's
     * view.
     */
    private String imagePath = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_net_in3;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        merchantId = intent.getIntExtra("id", 0);

    }

    @Override
    protected void initViews() {
        //图片选择跳转进度
        View.OnClickListener clickListener = v -> {
            // Each image tap records its slot before the permission check, because the upload
            // started later reads selectedImageType to choose the server type and the target view.
            switch (v.getId()){
                case R.id.img_bank_card:
                    selectedImageType = typeBankCard;
                    requestPhotoPermissions();
                    break;
                case R.id.img_id_card_p:
                    selectedImageType = typeIdCardFront;
                    requestPhotoPermissions();
                    break;
                case R.id.img_id_card_r:
                    selectedImageType = typeIdCardBack;
                    requestPhotoPermissions();
                    break;
                case R.id.bt_next_step:
                    submitImages();
                    break;
            }
        };
        View[] clickViewList = {
                imgBankCard,
                imgIdCardP,
                imgIdCardR,
                btNextStep
        };
        ClickUtils.applyGlobalDebouncing(clickViewList, clickListener);
        // Fetched after the listeners are set, so images already on the server fill the slots and
        // flags.
        loadImageInfo();
    }



    /**
     * 给ui的图片进行赋值
     */
    private void showImages(List<ImgInfoBean> imgInfo) {
        // A null list returns early, leaving the flags and the button as they were.
        if (imgInfo==null){
            return;
        }
        // findImageUrl sets the matching flag as a side effect, so these three loads must run
        // before the enable check below; a type that is not in the list yields an empty string.
        Glide.with(NetIn3Activity.this).load(findImageUrl(1, imgInfo)).into(imgBankCard);
        Glide.with(NetIn3Activity.this).load(findImageUrl(7, imgInfo)).into(imgIdCardP);
        Glide.with(NetIn3Activity.this).load(findImageUrl(8, imgInfo)).into(imgIdCardR);
        //界面数据赋值完成后
       btNextStep.setEnabled(hasBankCardImg&& hasIdCardFrontImg&& hasIdCardBackImg);
    }

    /**
     * 加载图片选择器
     */
    private void openPhotoPicker() {
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
        // One photo at most, which is why onActivityResult reads only the first path; 666 is the
        // request code it matches.
        Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(NetIn3Activity.this)
                // 拍照后照片的存放目录
                .cameraFileDir(takePhotoDir)
                // 图片选择张数的最大值
                .maxChooseCount(1)
                // 当前已选中的图片路径集合
                .selectedPhotos(null)
                // 滚动列表时是否暂停加载图片
                .pauseOnScroll(false)
                .build();
        startActivityForResult(photoPickerIntent, 666);
    }

    /**
     * 单张图片的上传
     * */
    private void uploadImage(String imgBase64) {
        HashMap<String, Object> params = new HashMap<>();
        int imgType;
        // Maps the slot to the server type: bank card 1, ID front 7, anything else 8, the same
        // values that findImageUrl looks for.
        if (selectedImageType == typeBankCard) {
            imgType = 1;
        } else if (selectedImageType == typeIdCardFront) {
            imgType = 7;
        } else {

            imgType = 8;
        }
        params.put("imgType", imgType);
        params.put("merchId", merchantId);
        //上传图片
        WaitDialog.show(NetIn3Activity.this, "上传中...");
        NetData.postPlain(this, Api.saveMerchImgUrl, params, "imgBase", imgBase64, new DataBack() {
            @Override
            public void onSuccess(String result) {
                TipDialog.show(NetIn3Activity.this, "图片上传成功", TipDialog.TYPE.SUCCESS);
                // The slot is read again here, when the reply arrives, rather than captured when
                // the upload started.
                if (selectedImageType == typeBankCard) {
                    hasBankCardImg = true;
                } else if (selectedImageType == typeIdCardFront) {
                    hasIdCardFrontImg = true;
                } else if (selectedImageType==typeIdCardBack) {
                    hasIdCardBackImg = true;
                }
                // Shows the original picked file, not the compressed copy, with a cross-fade into
                // the slot's view.
                Glide.with(NetIn3Activity.this).load(imagePath).transition(DrawableTransitionOptions.withCrossFade()).into(selectedImageType == typeBankCard ? imgBankCard : selectedImageType == typeIdCardFront ? imgIdCardP : imgIdCardR);
                //三张图片均已上传时才可进行下一步
                btNextStep.setEnabled(hasBankCardImg&& hasIdCardFrontImg&& hasIdCardBackImg);
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * 权限申请
     */
    @AfterPermissionGranted(1000)
    private void requestPhotoPermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If any of the three permissions is missing, it requests them with code 1000 and returns;
        // @AfterPermissionGranted(1000) makes EasyPermissions call this method again once all are
        // granted, and that call then opens the picker.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "选取图片需要打开相机和读写的权限", 1000, perms);
            return;
        }
        openPhotoPicker();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; the picked path is kept for display and its file is
        // sent to compression.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 666:
                    List<String> photo = BGAPhotoPickerActivity.getSelectedPhotos(data);
                    imagePath = photo.get(0);
                    compressImage(imagePath);
                    break;
            }
        }
    }

    /**
     * The compressor returns a Flowable of the compressed file, and each emitted file is read
     * fully into memory and Base64-encoded before uploading.
     */
    private void compressImage(String path) {
        Compressor compressor = new Compressor(NetIn3Activity.this);
        Flowable<File> fileFlowable = compressor.compressToFileAsFlowable(FileUtils.getFileByPath(path));
        // Compression runs on the io scheduler. The result is handled on the main thread because
        // uploading shows dialogs and touches views; an image that cannot be read is reported.
        fileFlowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        byte[] bytes = FileIOUtils.readFile2BytesByStream(file);
                        uploadImage(EncodeUtils.base64Encode2String(bytes));
                    }
                }, throwable -> ToastUtils.showShort("图片读取失败"));
    }

    /**
     * 执行提交动作
     */
    private void submitImages(){
        //提交资料
        WaitDialog.show(NetIn3Activity.this, "提交中...");
        // The join request carries an empty map; on success it opens the home screen.
        NetData.post(this, Api.merchJoinUrl,new HashMap<>(), new DataBack() {
            @Override
            public void onSuccess(String result) {
                startActivity(new Intent(NetIn3Activity.this, HomeActivity.class));
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to EasyPermissions, which calls the callbacks below and re-runs the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private void loadImageInfo(){
        HashMap<String, Object> params = new HashMap<>();
        // The same merchant info request as in the bank step; here only the image list is used.
        NetData.post(this, Api.merchInfoUrl, params, new DataBack() {
            @Override
            public void onSuccess(String result) {
                NetInBean netInBean = GsonUtils.fromJson(result, NetInBean.class);
                showImages(netInBean.getImgInfo());
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Linear scan that returns the URL of the first entry with the given type and flags that slot;
     * for example, types [7, 1] with imgType 1 set hasBankCardImg and return the second URL. With
     * no match, it returns "" and no flag changes.
     */
    private String findImageUrl(int imgType, List<ImgInfoBean> imgBeanList) {
        for (int i = 0; i < imgBeanList.size(); i++) {
            if (imgBeanList.get(i).getImgType() == imgType) {
                //如果符合条件
                if (imgType == 1) {
                    hasBankCardImg = true;
                } else if (imgType == 7) {
                    hasIdCardFrontImg = true;
                } else if (imgType == 8) {
                    hasIdCardBackImg = true;
                }
                return imgBeanList.get(i).getImgUrl();
            }
        }
        return "";
    }

}
