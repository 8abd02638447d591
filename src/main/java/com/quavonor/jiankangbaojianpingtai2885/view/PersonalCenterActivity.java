/*
 * Lets the user change their avatar and nickname. Tapping the avatar opens a popup to take a photo
 * or pick one from the gallery. The chosen image goes through a system crop, is shrunk, shown with
 * round corners and saved, and OK uploads it. onCreate must create the FinalBitmap and set the
 * context before initView, which wires every listener. smallBitmap holds the picked image:
 * itemsOnClick clears it, onActivityResult fills it, and the OK handler checks it before
 * uploading.
 */
package com.quavonor.jiankangbaojianpingtai2885.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.jiankangbaojianpingtai2885.MainActivity;
import com.quavonor.jiankangbaojianpingtai2885.R;
import com.quavonor.jiankangbaojianpingtai2885.bean.ResInfo;
import com.quavonor.jiankangbaojianpingtai2885.utils.BitMapUtil;
import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;
import com.quavonor.jiankangbaojianpingtai2885.utils.FileUtil;
import com.quavonor.jiankangbaojianpingtai2885.utils.ImageTools;
import com.quavonor.jiankangbaojianpingtai2885.utils.Util;
import com.quavonor.jiankangbaojianpingtai2885.widget.SelectPicPopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PersonalCenterActivity extends Activity {
    private FinalBitmap fb;
    private ImageView personal_icon;
    private RelativeLayout personal_nikename, title_bg;
    private TextView center, ok, back;
    private EditText et;
    private AjaxParams params;
    private FinalHttp fh = new FinalHttp();
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Built when the instance is created, so appid and session_id are read once at that point. A
     * later change to Constants.session_id does not reach this screen until it is opened again.
     */
    private String uploadUrl = Constants.admin_url
            + "index.php?m=ucenter&c=profile&a=upload&appid="
            + MainActivity.appid + "&session_id=" + Constants.session_id;
    /**
     * Captured at construction like uploadUrl; it receives the nickname together with the avatar
     * string that the upload returned.
     */
    private String modifyHeadNameUrl = Constants.admin_url
            + "index.php?m=ucenter&c=profile&a=modifyHeadName&appid="
            + MainActivity.appid + "&session_id=" + Constants.session_id;
    private SelectPicPopupWindow menuWindow;
    /**
     * Request codes for startActivityForResult. All four differ, so onActivityResult can tell the
     * steps apart. CROP_TAKE and CROP_PICTURE start the camera and the gallery, and TAKE and
     * PICTURE come back from the crop of each.
     */
    private static final int TAKE = 4;
    private static final int PICTURE = 5;
    private static final int CROP_TAKE = 2;
    private static final int CROP_PICTURE = 3;
    /**
     * photo holds the full decoded image only until it is shrunk and recycled. A non-null
     * smallBitmap means a shrunk, compressed image is ready to upload.
     */
    private Bitmap photo, smallBitmap;
    private BitmapDrawable bitMapdrawable;
    private ResInfo resinfo;
    private String iconPath;
    /**
     * Divisor for both sides when shrinking: a 2000 x 2000 crop becomes 100 x 100, and any side
     * under 20 px yields 0.
     */
    private static final int SCALE = 20;

    /**
     * Reads MainActivity.loginfo and its ResInfo, so login info must be loaded before this screen
     * opens. Color.parseColor throws on a text colour it cannot parse.
     */
    private void initView() {
        personal_icon = findViewById(R.id.personal_icon);
        personal_nikename = findViewById(R.id.personal_nikename);
        System.out.println("aaa--" + Constants.iconpic);
        fb.display(personal_icon, Constants.iconpic);
        title_bg = findViewById(R.id.title_bg);
        resinfo = MainActivity.loginfo.getResinfo();
        fb.display(title_bg, MainActivity.loginfo.getHeadbg());
        center = findViewById(R.id.title_center);
        center.setText("个人中心");
        center.setTextColor(Color.parseColor(resinfo.getTop_text_color()));
        et = findViewById(R.id.personal_et);
        et.setText(Constants.nickname);
        ok = findViewById(R.id.title_right);
        ok.setTextColor(Color.parseColor(resinfo.getTop_text_color()));
        ok.setText("确定");
        back = findViewById(R.id.title_left);
        fb.display(back, resinfo.getBack_button());
        back.setVisibility(View.VISIBLE);
        ok.setVisibility(View.VISIBLE);
        params = new AjaxParams();
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // smallBitmap is non-null only after the TAKE or PICTURE handling in
                // onActivityResult produced an image, so without a new image this branch only
                // prompts.
                if (smallBitmap != null) {
                    progressDialog = Util.ShowProgressDialog(context, null, "正在上传中...", true);
                    try {
                        // Building the file part throws FileNotFoundException when the saved image
                        // file is absent; the catch below then dismisses the dialog and prompts
                        // again.
                        params.put("name",
                                new File(Constants.cameraPath
                                        + Constants.iconHead));

                        // Two steps: this upload's response body is the avatar value, which is
                        // then posted with the nickname to modifyHeadNameUrl.
                        fh.post(uploadUrl, params, new AjaxCallBack<Object>() {

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                Toast.makeText(context, "" + strMsg,
                                        Toast.LENGTH_LONG).show();
                                // Each failure path dismisses the dialog itself, because a failed
                                // upload never reaches the second request's callbacks.
                                progressDialog.dismiss();

                            }

                            @Override
                            public void onSuccess(Object s) {
                                super.onSuccess(s);
                                System.out.println("" + s);
                                System.out.println(s.toString().length());
                                // The shared avatar and nickname are updated only once the
                                // second request has succeeded.
                                final String avatar = "" + s;
                                // The nickname is read when the upload succeeds, not when OK was
                                // tapped, so edits made during the upload are the ones sent.
                                final String nickname = et.getText().toString();
                                System.out.println(avatar);
                                AjaxParams params1 = new AjaxParams();
                                params1.put("nickname", nickname);
                                params1.put("avatar", avatar);
                                fh.post(modifyHeadNameUrl, params1,
                                        new AjaxCallBack<String>() {

                                            @Override
                                            public void onFailure(Throwable t,
                                                                  int errorNo, String strMsg) {
                                                super.onFailure(t, errorNo, strMsg);
                                                progressDialog.dismiss();
                                                Toast.makeText(context,
                                                        "" + strMsg, Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onSuccess(String s) {
                                                super.onSuccess(s);
                                                Constants.iconpic = avatar;
                                                Constants.nickname = nickname;
                                                progressDialog.dismiss();
                                                System.out.println("" + s);
                                                Toast.makeText(context, "上传成功",
                                                        Toast.LENGTH_LONG).show();
                                                // The screen closes only after both posts succeed;
                                                // on any failure it stays open so the user can
                                                // retry.
                                                finish();
                                            }
                                        });
                            }
                        });
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(context, "请选择图片", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "请选择图片", Toast.LENGTH_LONG).show();
                }
            }
        });
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        personal_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                menuWindow = new SelectPicPopupWindow(
                        PersonalCenterActivity.this, itemsOnClick);
                // A new popup is built on each tap and anchored at the bottom centre of the
                // layout's R.id.main view.
                menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });
    }

    private OnClickListener itemsOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is closed before either the camera or the gallery starts.
            menuWindow.dismiss();
            // Frees the previously picked bitmap; OK asks for a picture until a new one is saved.
            if (smallBitmap != null && !smallBitmap.isRecycled())
                smallBitmap.recycle();
            smallBitmap = null;
            iconPath = null;
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    SharedPreferences mySharedPreferences = getSharedPreferences(
                            "temp", Activity.MODE_PRIVATE); // 实例化
                    // SharedPreferences对象（参数一：存储文件名称，参数二：模式）
                    String filename = mySharedPreferences.getString("tempName",
                            ""); // 取得图片名
                    // Removes the file left by the previous capture, using the name stored under
                    // "tempName", before a new name is chosen.
                    ImageTools.deletePhotoAtPathAndName(Environment
                                    .getExternalStorageDirectory().getAbsolutePath(),
                            filename);
                    // The timestamp name keeps each capture distinct. It is committed before the
                    // camera starts because onActivityResult rebuilds the file path from it when
                    // the camera returns no Intent data.
                    String str = String.valueOf(System.currentTimeMillis())
                            + ".jpg";
                    SharedPreferences.Editor edit = mySharedPreferences.edit();
                    edit.putString("tempName", str); // 使用SharedPreferences记录新照片名

                    edit.commit();
                    intent1.putExtra(
                            android.provider.MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), str))); // 根据图片名创建照片
                    startActivityForResult(intent1, CROP_TAKE);

                    break;
                case R.id.btn_pick_photo:
                    // The gallery result comes back as CROP_PICTURE, whose data URI is passed on
                    // to the crop.
                    Intent intent2 = new Intent(
                            Intent.ACTION_GET_CONTENT);
                    intent2.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent2, CROP_PICTURE);
                    break;

            }
        }
    };

    /**
     * Requests a square crop (aspect 2:2) of up to outputX x outputY pixels. For TAKE the crop is
     * written back over the source uri. For PICTURE no bitmap is returned in the Intent and the
     * result is read from its data URI.
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        if (requestCode == TAKE) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra("return-data", false);
        }

        startActivityForResult(intent, requestCode);
    }

    /**
     * Drives the chain. A camera or gallery result (CROP_TAKE, CROP_PICTURE) goes to cropImage,
     * and the crop's result (TAKE, PICTURE) is decoded, shrunk by SCALE, shown and saved. Other
     * request codes only reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user backed out, so nothing is processed.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {

            case CROP_TAKE:
                Uri uri;
                // A data URI from the camera is used when present; otherwise the photo is the
                // EXTRA_OUTPUT file whose name was stored in prefs.
                if (data != null) {
                    uri = data.getData();
                    System.out.println("Data");
                } else {
                    SharedPreferences mySharedPreferences = getSharedPreferences(
                            "temp", Activity.MODE_PRIVATE); // 实例化
                    // SharedPreferences对象（参数一：存储文件名称，参数二：模式）
                    String filename = mySharedPreferences.getString("tempName",
                            ""); // 取得图片名
                    uri = Uri.fromFile(new File(Environment                 //把拍摄到的照片转变成uri
                            .getExternalStorageDirectory(), filename));
                }
                // Asks for a 2000 x 2000 crop. With TAKE the crop writes back over this same file,
                // which the TAKE case falls back to reading.
                cropImage(uri, 2000, 2000, TAKE);
                break;
            case CROP_PICTURE:
                if (data != null) {
                    Uri uri1 = data.getData();
                    cropImage(uri1, 2000, 2000, PICTURE);
                } else {
                    SharedPreferences mySharedPreferences = getSharedPreferences(
                            "temp", Activity.MODE_PRIVATE); // 实例化
                    // SharedPreferences对象（参数一：存储文件名称，参数二：模式）
                    String filename = mySharedPreferences.getString("tempName",
                            ""); // 取得图片名
                    Uri uri1 = Uri.fromFile(new File(Environment                 //把取得的图片转变成uri
                            .getExternalStorageDirectory(), filename));
                    cropImage(uri1, 2000, 2000, PICTURE);
                }
                break;
            case TAKE:
                ContentResolver resolver = getContentResolver();
                try {
                    Uri originalUri ;
                    // A non-blank action string is parsed as the crop result's URI. Otherwise, or
                    // with no data at all, the crop output overwrote the temp photo file.
                    if (data != null && data.getAction() != null && !data.getAction().trim().equals("")) {
                        originalUri = Uri.parse(data.getAction());
                    } else {
                        SharedPreferences mySharedPreferences = getSharedPreferences("temp", Activity.MODE_PRIVATE); //实例化SharedPreference对象
                        String filename = mySharedPreferences.getString("tempName", "");
                        originalUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename));
                    }
                    // getBitmap throws FileNotFoundException or IOException when the URI cannot be
                    // read. The catches then set smallBitmap to null so OK will not upload.
                    photo = MediaStore.Images.Media.getBitmap(resolver,
                            originalUri); // 获得图片
                    if (photo != null) {
                        // Example: a 2000 x 1500 crop becomes 100 x 75.
                        smallBitmap = ImageTools.zoomBitmap(photo,
                                photo.getWidth() / SCALE, photo.getHeight()
                                        / SCALE); // 缩小图片
                        photo.recycle(); // 释放大图片内存
                        // The display uses toRoundCorner's result. The saved file comes from
                        // compressImage applied to smallBitmap, and that file is what OK uploads.
                        bitMapdrawable = new BitmapDrawable(BitMapUtil.toRoundCorner(smallBitmap,Constants.headRound));
                        personal_icon.setImageDrawable(bitMapdrawable);
                        smallBitmap = BitMapUtil.compressImage(smallBitmap);
                        FileUtil.saveFile(smallBitmap, Constants.iconHead);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    smallBitmap = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    smallBitmap = null;
                }
                break;
            case PICTURE:
                ContentResolver resolver1 = getContentResolver();
                // The crop was asked not to return data, so the image is read from the returned
                // Intent's URI. A null URI leaves smallBitmap null, because the popup tap cleared
                // it.
                Uri originalUri1 = data.getData(); // 获得图片的URI
                if (originalUri1 != null) {
                    try {
                        photo = MediaStore.Images.Media.getBitmap(resolver1,
                                originalUri1); // 获得图片
                        if (photo != null) {
                            smallBitmap = ImageTools.zoomBitmap(photo,
                                    photo.getWidth() / SCALE, photo.getHeight()
                                            / SCALE); // 缩小图片
                            photo.recycle(); // 释放大图片内存
                            bitMapdrawable = new BitmapDrawable(BitMapUtil.toRoundCorner(smallBitmap,Constants.headRound));
                            personal_icon.setImageDrawable(bitMapdrawable);
                            smallBitmap = BitMapUtil.compressImage(smallBitmap);
                            FileUtil.saveFile(smallBitmap, Constants.iconHead);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        smallBitmap = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        smallBitmap = null;
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalcenter);
        // fb and context must exist before initView, which uses both.
        fb = FinalBitmap.create(this);
        context = this;
        initView();
    }

}
