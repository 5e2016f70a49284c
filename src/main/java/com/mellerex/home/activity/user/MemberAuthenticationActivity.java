/*
 * Lets a logged-in user verify their identity from photos of both sides of an ID card. initView
 * reads the cached user's auth status to decide whether the form is editable, then starts the OCR
 * token fetch and the camera's local model. Tapping a camera icon opens the SDK camera, and
 * onActivityResult hands the photo to recIDCard. recIDCard shows the photo, copies it into app
 * storage as the ImageView's tag, and has initInfo fill the text fields from OCR. upload checks
 * every field and tag, then upFile sends both copies at once; each reply stores its URL in url1 or
 * url2 and calls submit, which posts the form only when both are set and, on success, updates the
 * cached UserInfo and closes.
 */
package com.mellerex.home.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.mellerex.home.R;
import com.mellerex.home.activity.test.FileUtil;
import com.mellerex.home.base.API;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IStringData;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The two ImageViews also carry state: after a photo is taken, their tag holds the path of the
 * copied image file, and upload and submit treat a null tag as a missing side.
 */
public class MemberAuthenticationActivity extends BaseActivity {

    ImageView iv_image_font;
    ImageView iv_image_back;
    ViewGroup ll_zm;
    ViewGroup ll_fm;

    TextView tv_zm;
    TextView tv_fm;
    TextView tv_name;
    TextView tv_sex;
    TextView tv_idcard;
    TextView tv_nation;
    TextView tv_address;
    TextView tv_mechanism;
    TextView tv_term;
    /**
     * Set to true only by the token callback in initAccessToken and never reset; openFront will
     * not launch the camera until it is true.
     */
    private boolean hasGotToken = false;
    /**
     * Matched in onActivityResult to recognise results coming back from the SDK camera.
     */
    private static final int REQUEST_CODE_CAMERA = 102;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_member_authentication);
        ViewUtil.setHead(this, "实名认证");
        ViewUtil.setBackBtn(this);
        iv_image_font =findViewById(R.id.iv_image_font);
        iv_image_back =findViewById(R.id.iv_image_back);
        ll_zm =findViewById(R.id.ll_zm);
        ll_fm =findViewById(R.id.ll_fm);
        tv_zm =findViewById(R.id.tv_zm);
        tv_fm =findViewById(R.id.tv_fm);

        tv_name =findViewById(R.id.tv_name);
        tv_sex =findViewById(R.id.tv_sex);
        tv_idcard =findViewById(R.id.tv_idcard);
        tv_nation =findViewById(R.id.tv_nation);
        tv_address =findViewById(R.id.tv_address);
        tv_mechanism =findViewById(R.id.tv_mechanism);
        tv_term =findViewById(R.id.tv_term);
        // With no cached user the screen closes at once; the return stops the rest of setup, which
        // reads userInfo.
        UserInfo  userInfo=  CommonUtil.getUserInfo();
        if(userInfo==null){
            finish();
            return;
        }
        // Status 0 or 3 keeps the form editable and adds the upload button, and status 3 also
        // prefills the earlier data. Any other status, such as the 2 that submit stores on
        // success, hides both camera icons and only shows the stored data.
        if(userInfo.getAuthStatus()==0||userInfo.getAuthStatus()==3){
            ViewUtil.setRightTextBtn(this, "上传", this);
            if(userInfo.getAuthStatus()==3)
                initUser(userInfo);
        }else{
            findViewById(R.id.iv_open_font).setVisibility(View.GONE);
            findViewById(R.id.iv_open_back).setVisibility(View.GONE);
            initUser(userInfo);
        }
        // The token fetch is asynchronous, so hasGotToken may still be false when the user first
        // taps a camera icon.
        initAccessToken();
        CameraNativeHelper.init(this, OCR.getInstance().getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        // Error codes 10, 11 and 12 get fixed messages and any other code is shown
                        // as its number; the toast is posted with runOnUiThread in case the
                        // callback arrives off the UI thread.
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        final String finalMsg = msg;
                        MemberAuthenticationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertUtil.toast(ctx,"本地质量控制初始化错误，错误原因： " + finalMsg);
                            }
                        });
                    }
                });
    }

    /**
     * Gender 0, 1 and 2 map to the three labels, and any other value leaves tv_sex unchanged.
     * Images load from the stored URLs but no tag is set, so upload still needs new photos of both
     * sides.
     */
    private void initUser(UserInfo info) {
            tv_name.setText(info.getName());
            if(info.getGender()==0){
                tv_sex.setText("女");
            }else if(info.getGender()==1){
                tv_sex.setText("男");
            }else if(info.getGender()==2){
                tv_sex.setText("未知");
            }
            tv_idcard.setText(info.getCardNo());
            tv_nation.setText(info.getNation());
            tv_address.setText(info.getHouseholdAddress());
            tv_mechanism.setText(info.getDuplicated());
            tv_term.setText(info.getCardTime());
            ImageLoadUtil.displayImage(info.getCardPicFace(),iv_image_font);
            ImageLoadUtil.displayImage(info.getCardPicSide(),iv_image_back);
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        ViewUtil.colseSoftInput(this, R.id.activity_main);
        findViewById(R.id.iv_open_font).setOnClickListener(this);
        findViewById(R.id.iv_open_back).setOnClickListener(this);
        // The two labels act as tabs: the tapped one is highlighted, its panel is shown and the
        // other panel is hidden.
        tv_zm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_zm.setTextColor(getResources().getColor(R.color.text_main));
                tv_fm.setTextColor(getResources().getColor(R.color.text_main_gray));
                ll_zm.setVisibility(View.VISIBLE);
                ll_fm.setVisibility(View.GONE);

            }
        });
        tv_fm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_fm.setTextColor(getResources().getColor(R.color.text_main));
                tv_zm.setTextColor(getResources().getColor(R.color.text_main_gray));
                ll_fm.setVisibility(View.VISIBLE);
                ll_zm.setVisibility(View.GONE);
            }
        });
    }

    /**
     * contentType is passed to the camera and returned in the result intent, where
     * onActivityResult uses it to choose the card side. The camera writes to the same save file
     * every time.
     */
    private void openFront(String contentType) {
        if (!checkTokenStatus()) {
            return;
        }
        Intent intent = new Intent(MemberAuthenticationActivity.this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        // With nativeEnableManual set, this activity owns the local model: it is initialised in
        // initView and released in onDestroy.
        intent.putExtra("nativeEnable",
                true);
        // 设置了nativeEnableManual之后CameraActivity中不再自动初始化和释放模型
        // 请手动使用CameraNativeHelper初始化和释放模型
        intent.putExtra("nativeEnableManual", true);
        intent.putExtra("contentType", contentType);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onClick(View view) {
        ViewUtil.colseSoftInput(this);
        switch (view.getId()) {
            case R.id.iv_open_font:
                openFront("IDCardFront");
                break;
            case R.id.iv_open_back:
                openFront("IDCardBack");
                break;
            // head_right_text is the upload button, which initView adds only for status 0 or 3.
            case R.id.head_right_text:
                upload();
                break;
        }
    }

    /**
     * On success only the flag is set; on failure a retry message is shown on the UI thread.
     */
    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                MemberAuthenticationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertUtil.toast(getApplicationContext(),"数据初始化中,请稍后重试.");
                    }
                });

            }
        }, getApplicationContext());
    }

    /**
     * Shows the retry toast when the token is not ready and returns the flag, so callers can
     * simply return on false.
     */
    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            AlertUtil.toast(getApplicationContext(),"数据初始化中,请稍后重试.");
        }
        return hasGotToken;
    }

    /**
     * Any permission result is handled here, whatever its request code. The token fetch is retried
     * only if the first result was granted; otherwise a long toast names the phone-state
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAccessToken();
        } else {
            Toast.makeText(getApplicationContext(),
                    "需要android.permission.READ_PHONE_STATE",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The three checks are independent. The camera branch ignores any path in the intent and reads
     * the fixed save file, and an empty or unknown contentType does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {
            recIDCard("front", getRealPathFromURI(data.getData()));
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE_BACK && resultCode == Activity.RESULT_OK) {
            recIDCard("back", getRealPathFromURI(data.getData()));
        }
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", filePath);
                    }
                }
            }
        }
    }

    /**
     * Gallery request codes; their results are resolved from a content URI to a file path before
     * recognition.
     */
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;

    /**
     * The photo is shown right away and copied to pic0.jpg for the front or pic1.jpg for any other
     * side in the app files directory. The copy's path becomes the ImageView's tag, while OCR
     * reads the original filePath. The progress dialog is dismissed in both callbacks, and a null
     * result fills nothing.
     */
    private void recIDCard( final String idCardSide, String filePath) {
        mSVProgressHUD.showWithStatus("加载中...");
        Bitmap loacalBitmap = ImageLoadUtil.getLoacalBitmap(filePath);
        // 相机每次输出到同一个文件，先复制一份，避免下一次拍照覆盖已选的图片
       if("front".equals(idCardSide) ){
           iv_image_font.setImageBitmap(loacalBitmap);
           String copyPath = getFilesDir() + "/pic0.jpg";
           CommonUtil.copySdcardFile(filePath, copyPath);
           iv_image_font.setTag(copyPath);
       }else{
           iv_image_back.setImageBitmap(loacalBitmap);
           String copyPath = getFilesDir() + "/pic1.jpg";
           CommonUtil.copySdcardFile(filePath, copyPath);
           iv_image_back.setTag(copyPath);
       }

        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {

            @Override
            public void onResult(IDCardResult result) {
                mSVProgressHUD.dismiss();
                if (result != null) {
                    initInfo(idCardSide, result);
                }
            }

            @Override
            public void onError(OCRError error) {
                mSVProgressHUD.dismiss();
                AlertUtil.toast(MemberAuthenticationActivity.this, "图片识别失败，请更换图片重试");
            }
        });
    }

    /**
     * Resolves a content URI to a file path, falling back to the URI path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            // Only the first row is read, and the cursor is closed before the path is returned.
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String file = cursor.getString(index);
            cursor.close();
            return file;
        }
    }

    /**
     * Releases the model initialised manually in initView, as nativeEnableManual requires.
     */
    @Override
    protected void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * The front side fills name, sex, ID number, nation and address; any other side fills the
     * issuing authority and validity term.
     */
    public void initInfo(String idCardSide, IDCardResult result   ) {

        if ("front".equals(idCardSide)) {
            tv_name.setText(result.getName().toString());
            tv_sex.setText(result.getGender().toString());
            tv_idcard.setText(result.getIdNumber().toString());
            tv_nation.setText(result.getEthnic().toString());
            tv_address.setText(result.getAddress().toString());
        } else {
            tv_mechanism.setText(result.getIssueAuthority().toString());
            String  signDate=result.getSignDate().toString();
            String expiryDate=result.getExpiryDate().toString();
            // Two 8-character dates are split into year, month and day; for example "20150101" and
            // "20250101" become "2015.01.01-2025.01.01". Otherwise the raw values are joined with
            // a hyphen.
            if(signDate.length()==8&&expiryDate.length()==8){
                String term = signDate.substring(0, 4) + "." + signDate.substring(4, 6) + "." + signDate.substring(6) + "-"+expiryDate.substring(0, 4) + "." + expiryDate.substring(4, 6) + "." + expiryDate.substring(6)  ;
                tv_term.setText(term);
            }else{
                tv_term.setText(signDate+"-"+expiryDate);
            }

        }

    }
    /**
     * The uploaded URLs of the front and back copies; an empty string means that upload has not
     * succeeded yet. upload resets both before sending.
     */
    String url1="";
    String url2="";
    /**
     * Both files are sent at once and the progress dialog stays up until submit finishes or a
     * request fails. Any empty field or missing tag stops before anything is sent.
     */
    public void upload() {
        String name=  tv_name.getText().toString();
        String sex=  tv_sex.getText().toString();
        String idCard=  tv_idcard.getText().toString();
        String nation=  tv_nation.getText().toString();
        String address=  tv_address.getText().toString();
        String mechanism=  tv_mechanism.getText().toString();
        String term=  tv_term.getText().toString();
        if("".equals(name)||"".equals(sex)||"".equals(idCard)||"".equals(nation)||"".equals(address)||"".equals(mechanism)||"".equals(term)){
            AlertUtil.toast(this,"上传信息不完整！");
            return;
        }
        Object tag = iv_image_font.getTag();
        Object tag2 = iv_image_back.getTag();
        if(tag==null||tag2==null){
            AlertUtil.toast(this,"上传信息不完整！");
            return;
        }
        mSVProgressHUD.showWithStatus("上传中...");
        url1="";
        url2="";
        upFile(1, tag.toString());
        upFile(2, tag2.toString());
    }

    /**
     * index 1 stores its URL in url1 and any other index stores it in url2. The file goes in a
     * multipart form, with the user's access token as a header, on a new OkHttpClient; the reply
     * is parsed on the UI thread.
     */
    private void upFile(final int index,String path) {
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody multipartBody = new MultipartBody.Builder("xx--------------------------------------------------------------xx")
                .setType(MultipartBody.FORM)
                .addFormDataPart("p", "你大爷666")
                .addFormDataPart("file", "testFile1.jpg", fileBody)
                .build();

        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        Request request = new Request.Builder().header("access-token",userInfo.getAccessToken()).url("https://api.service.example/oss/upload/local").post(multipartBody).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                MemberAuthenticationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseData data = JsonUtils.getData(responseText);
                        // A rejected upload shows the server message and dismisses the dialog. Its
                        // URL stays empty, so submit will not post even if the other upload
                        // succeeds.
                        if (!(data.isOk())) {
                            AlertUtil.toast(ctx, data.getMsg());
                            mSVProgressHUD.dismiss();
                            return;
                        }
                        IStringData  iStringData=  JsonUtils.fromJson(responseText,IStringData.class);
                       if(index==1){
                           url1= iStringData.getData();
                       }else{
                           url2= iStringData.getData();
                       }
                       // Called after each successful upload; the first call returns early because
                       // the other URL is still empty, and the second proceeds. Both run on the UI
                       // thread, so they never overlap.
                       submit();
                    }
                });

            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // A network failure shows the exception text and dismisses the dialog, leaving
                // this side's URL empty.
                MemberAuthenticationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MemberAuthenticationActivity.this,e.toString(),Toast.LENGTH_SHORT).show();
                        mSVProgressHUD.dismiss();
                    }
                });


            }
        });

    }
    public void submit() {
        // Waits until both upload callbacks have stored a URL, then repeats the field and tag
        // checks from upload.
        if("".equals(url1)||"".equals(url2)){
            return;
        }
          String  name=  tv_name.getText().toString();
        String  sex=  tv_sex.getText().toString();
        String  idCard=  tv_idcard.getText().toString();
        String  nation=  tv_nation.getText().toString();
        String  address=  tv_address.getText().toString();
        String  mechanism=  tv_mechanism.getText().toString();
        String  term=  tv_term.getText().toString();
        if("".equals(name)||"".equals(sex)||"".equals(idCard)||"".equals(nation)||"".equals(address)||"".equals(mechanism)||"".equals(term)){
            AlertUtil.toast(this,"上传信息不完整！");
            return;
        }
        Object tag = iv_image_font.getTag();
        Object tag2 = iv_image_back.getTag();
        if(tag==null||tag2==null){
            AlertUtil.toast(this,"上传信息不完整！");
            return;
        }
        final Map<String, Object> mapData = new HashMap<>();
        mapData.put("cardNo",idCard);
        mapData.put("cardPicFace",url1);
        mapData.put("cardPicSide",url2);
        mapData.put("cardTime",term);
        mapData.put("duplicated",mechanism);
        // The reverse of the mapping in initUser: the female label gives 0, the male label gives 1
        // and any other text gives 2.
        if("女".equals(sex)){
            mapData.put("gender",0);
        }else if("男".equals(sex)){
            mapData.put("gender",1);
        }else{
            mapData.put("gender",2);
        }
        mapData.put("id",CommonUtil.getUserInfo().getId());
        mapData.put("name",name);
        mapData.put("nation",nation);
        mapData.put("householdAddress",address);

        JSONObject jsonObject = CommonUtil.getJSONObject(mapData);
        String url = "http://api.service.example/front/member/auth";
        // Posts the form map as a JSON body through OkGo, tagged with this activity.
        PostRequest headers = OkHttpUtil.post(url).tag(this).upJson(jsonObject).cacheMode(CacheMode.DEFAULT);
        headers.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData data = JsonUtils.getData(s);
                mSVProgressHUD.dismiss();
                // A rejected submission shows the server message and keeps the screen open so the
                // user can try again.
                if (!(data.isOk(MemberAuthenticationActivity.this))) {
                    AlertUtil.toast(MemberAuthenticationActivity.this, data.getMsg());
                    return;
                }
                AlertUtil.toast(MemberAuthenticationActivity.this, data.getMsg());
                // The submitted values are copied into the cached user with status 2, so the next
                // time this screen opens it shows them read-only. gender goes through toString and
                // parseInt; for example 1 becomes "1" and then 1 again.
                UserInfo userInfo = CommonUtil.getUserInfo();
                userInfo.setAuthStatus(2);
                userInfo.setCardNo(mapData.get("cardNo").toString());
                userInfo.setCardPicFace(mapData.get("cardPicFace").toString());
                userInfo.setCardPicSide(mapData.get("cardPicSide").toString());
                userInfo.setCardTime(mapData.get("cardTime").toString());
                userInfo.setDuplicated(mapData.get("duplicated").toString());
                userInfo.setGender(Integer.parseInt(mapData.get("gender").toString()));
                userInfo.setName(mapData.get("name").toString());
                userInfo.setNation(mapData.get("nation").toString());
                userInfo.setHouseholdAddress(mapData.get("householdAddress").toString());
                // Saving to the user info file lets later CommonUtil.getUserInfo calls see the new
                // status before the screen closes.
                CommonUtil.saveFileData(ctx,userInfo, API.FILE_USER_INFO);
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                AlertUtil.toast(MemberAuthenticationActivity.this, e.getMessage());
                mSVProgressHUD.dismiss();
            }
        });
    }

}
