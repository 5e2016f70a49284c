/*
 * Shows a form for posting a job demand, where the intent extra "type" picks between two variants
 * (0 or any other value), and sends it to a server. The category, work-type, pay-mode and location
 * selectors each start a child activity with request code 99; onActivityResult tells them apart by
 * result code and keeps each choice in its TextView's tag. Photos live in mList, shown by the grid
 * adapter, with an entry of type 0 kept at the end as the add-image slot. save() checks the fields
 * and builds a request map, then uploadImg() uploads one photo per call, recursing until every
 * photo has a returned string, and finally submit() posts the map as JSON.
 */
package com.mellerex.home.activity.demand;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.OnItemClickListener;
import com.mellerex.home.R;
import com.mellerex.home.adapter.DemandGridListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.DemandImg;
import com.mellerex.home.bean.IData.IStringData;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CreateDemandActivity extends BaseActivity {
    View contentLayout;
    // 相册
    private static final int CHOOSE_PICTURE = 1;
    // 拍照
    private static final int TAKE_PICTURE = 0;
    private static final int SCALE = 5;
    public static final int PHOTOZOOM = 2;
    public static final int PHOTORESOULT = 3;
    //拍照
    public static final int PHOTOHRAPH = 1;
    //更新个人信息
    public static final int UPDATEUSERSOULT = 4;
    //默认
    public static final int NONE = 0;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final String UPLOAD_IMAGE_NAME = "itemp.png";
    GridView gridView;
    EditText et_content, et_zgrs;
    View ll_gz, ll_lb, ll_gzfs, ll_zgrs, ll_wz;
    TextView tv_gz, tv_lb, tv_gzfs, tv_wz;
    DemandGridListAdapter mAdapter;
    /**
     * Grid items in display order; an entry whose getType() is 0 acts as the add-image slot and is
     * never uploaded.
     */
    List<DemandImg> mList = new ArrayList();
    /**
     * Read from the intent in initView; 0 makes the location mandatory and shows the head-count
     * field, any other value hides that field.
     */
    int type = 0; 
    /**
     * Pay mode 1 to 4, set from the dialog index plus one; it picks the unit in the pay label and
     * is sent as modeId.
     */
    int gzfsType = 1;
    String typeName;
    /**
     * Grid index where the next captured photo is inserted, set by openSelectImage(int) before the
     * chooser opens.
     */
    int mPostion;
    /**
     * Photo path relative to the external storage root, so the same string can locate the file
     * again at upload time.
     */
    String imgPath;
    /**
     * Strings returned by the upload endpoint, in mList order; its size also serves as the index
     * of the next photo to upload.
     */
    List<String> imgList = new ArrayList<>();
    @Override
    protected void initView() {
        setContentView(R.layout.activity_demand_create);
        // A missing extra defaults to 0, so the first variant is the fallback.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            typeName = "招工";
        } else {
            typeName = "找工";
        }
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, typeName + "需求");
        ViewUtil.setRightTextBtn(this, "发布", this);
        contentLayout=findViewById(R.id.ll_layout);
        ll_gz = findViewById(R.id.ll_gz);
        ll_lb = findViewById(R.id.ll_lb);
        ll_gzfs = findViewById(R.id.ll_gzfs);
        ll_zgrs = findViewById(R.id.ll_zgrs);
        ll_wz = findViewById(R.id.ll_wz);
        tv_gz = (TextView) findViewById(R.id.tv_gz);
        tv_lb = (TextView) findViewById(R.id.tv_lb);
        tv_gzfs = (TextView) findViewById(R.id.tv_gzfs);
        tv_wz = (TextView) findViewById(R.id.tv_wz);
        et_content = (EditText) findViewById(R.id.et_content);
        et_zgrs = (EditText) findViewById(R.id.et_zgrs);
        gridView = (GridView) findViewById(R.id.grid_view);
        if (type == 0) {
            typeName = "招工";
        } else {
            typeName = "找工";
            // The hidden head-count field is set to "1" so that save()'s non-empty and
            // greater-than-zero check still passes.
            ll_zgrs.setVisibility(View.GONE);
            et_zgrs.setText("1");
        }
        et_content.setHint(typeName + "信息描述");
    }

    @Override
    protected void initListener() {
        ll_gz.setOnClickListener(this);
        ll_lb.setOnClickListener(this);
        ll_gzfs.setOnClickListener(this);
        ll_wz.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Starts the list with a single default entry, which the grid shows as the add-image slot.
        mList.add(new DemandImg());
        mAdapter = new DemandGridListAdapter(this, mList);
        gridView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        ViewUtil.colseSoftInput(this);
        switch (view.getId()) {
            // The right header button registered in initView with this activity as listener.
            case R.id.head_right_text:
                save();
                break;
            case R.id.ll_gz:
                // Passes the previously chosen id, if any, so the list can show it; the child
                // reports back with result code 0 for this field.
                Intent intent = new Intent(this, SelectTypeListActivity.class);
                if (tv_gz.getTag() != null) {
                    // The tag holds the long id stored in onActivityResult, boxed as a Long, so
                    // this cast unboxes it.
                    intent.putExtra("id", (long) tv_gz.getTag());
                }
                startActivityForResult(intent,99);
                break;
            case R.id.ll_lb:
                intent =new Intent(this, SelectTypeListActivity.class);
                intent.putExtra("type",1);
                if (tv_lb.getTag() != null) {
                    intent.putExtra("id", (long) tv_lb.getTag());
                }
                startActivityForResult(intent,99);
                break;
            case R.id.ll_gzfs:
                AlertUtil.AlertGZFSDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int type) {
                        // Dialog index 0 to 3 becomes pay mode 1 to 4, which SelectPayActivity
                        // receives as its "type".
                        gzfsType = type+1;
                        Intent intent = new Intent(CreateDemandActivity.this, SelectPayActivity.class);
                        intent.putExtra("type",gzfsType);
                        startActivityForResult(intent,99);
                    }
                });
                break;
            case R.id.ll_wz:
                intent =new Intent(this, SelectLocationActivity.class);
                startActivityForResult(intent,99);
                break;
        }
    }

    /**
     * Stores where a captured photo should go, then runs the permission check and the picker.
     */
    public void openSelectImage(int postion) {
        ViewUtil.colseSoftInput(this);
        mPostion = postion;
        openSelectImage();
    }

    public void deletedImg(int postion) {
        ViewUtil.colseSoftInput(this);
        AlertUtil.AlertDialog(this, "确认删除该图片", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int type) {
                // -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button deletes.
                if (type == -1) {
                    mList.remove(postion);
                    // Puts the add slot back when none is at the end; for example, removing one of
                    // six photos leaves five photos, and a placeholder is appended to reach six
                    // entries again.
                    if (mList.size() == 0 || mList.get(mList.size() - 1).getType() != 0) {
                        mList.add(new DemandImg());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void openSelectImage() {
        // The camera and both storage permissions must all be granted; otherwise they are
        // requested with code 1 and onRequestPermissionsResult reopens this method on success.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
            AlertUtil.SheetAlertDialogIOS(this, "上传图片", new String[]{
                            "拍照", "从相册中选择"},
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            Intent intent = null;
                            switch (position) {
                                case 0:
                                    // The directory must exist before the camera app can write the
                                    // file there.
                                    CommonUtil.createFile(Environment.getExternalStorageDirectory()+"/出门在家/image/");
                                    // The timestamp keeps each captured file name unique.
                                    imgPath = "出门在家/image/"+System.currentTimeMillis()+".png";
                                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The camera app writes the full image to this URI instead of
                                    // returning a thumbnail.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            AndPermission.getFileUri(CreateDemandActivity.this, new File(Environment
                                                    .getExternalStorageDirectory(), imgPath)));
                                    startActivityForResult(intent, TAKE_PICTURE);
                                    break;

                                case 1:
                                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType(IMAGE_UNSPECIFIED);
                                    startActivityForResult(intent, CHOOSE_PICTURE);
                                    break;
                            }
                        }
                    }, true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        switch (requestCode) {
            case 1:
                // The length check ensures all three results exist before indexing them.
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    openSelectImage();
                } else {
                    Toast.makeText(this, "你没启动权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1, so the selector result codes 0 to 3 never enter this branch and reach
        // the requestCode 99 branch below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    Uri uri = data.getData();
                    break;
                case TAKE_PICTURE:
                    // Inserting before the add slot shifts it right; for example, [slot] with
                    // mPostion 0 becomes [photo, slot].
                    mList.add(mPostion, new DemandImg(null,imgPath));
                    break;
            }

            // Keeps at most six entries; with five photos plus slot, a sixth photo makes seven
            // items, and removing index 6 drops the slot so the grid is full.
            if (mList.size() > 6) {
                mList.remove(6);
            }
            mAdapter.notifyDataSetChanged();

        }else if(requestCode ==99){
            // A child that closes without setting a result gives null data, so nothing changes.
            if(data==null){
                return;
            }
            long id = data.getLongExtra("id",-1);
            String name = data.getStringExtra("name");
            switch (resultCode){
                case 0:
                    tv_gz.setText(name);
                    // The Long id is both converted to a string as categoryItemId in save() and
                    // cast back when the selector is reopened.
                    tv_gz.setTag(id);
                    break;
                case 1:
                    tv_lb.setText(name);
                    tv_lb.setTag(id);
                    break;
                case 2:
                    // The label unit follows the pay mode chosen earlier; the value "面议" is shown
                    // without a unit.
                    if(gzfsType ==1){
                        if("面议".equals(name)){
                            tv_gzfs.setText("点工("+name+")");
                        }else {
                            tv_gzfs.setText("点工("+name+"元/天)");
                        }
                    }else if(gzfsType ==2){
                        if("面议".equals(name)){
                            tv_gzfs.setText("月工("+name+")");
                        }else {
                            tv_gzfs.setText("月工("+name+"元/月)");
                        }
                    }else if(gzfsType ==3){
                        if("面议".equals(name)){
                            tv_gzfs.setText("包工("+name+")");
                        }else {
                            tv_gzfs.setText("包工("+name+"元/方)");
                        }
                    }else if(gzfsType ==4){
                        if("面议".equals(name)){
                            tv_gzfs.setText("不限("+name+")");
                        }else {
                            tv_gzfs.setText("不限("+name+"元)");
                        }
                    }
                    // The raw value, without label text, becomes modeValue in save().
                    tv_gzfs.setTag(name);
                    break;
                case 3:
                    String addr = data.getStringExtra("addr");
                    String cityId = data.getStringExtra("cityId");
                    double lat =data.getDoubleExtra("lat",0);
                    double lng =data.getDoubleExtra("lng",0);
                    tv_wz.setText(addr);
                    // Packed as "lat,lng,cityId", for example "30.5,104.1,c", which save() splits
                    // to use parts 0 and 1.
                    tv_wz.setTag(lat+","+lng+","+cityId);
                    break;
            }
        }
    }

    /**
     * Checks the fields in order and stops with a toast at the first failure, before any network
     * call.
     */
    protected void save() {
        ViewUtil.colseSoftInput(this);
        String info = et_content.getText().toString();
        if("".equals(info)){
            AlertUtil.toast(this,"请输入"+typeName+"描述信息");
            return;
        }

        if(mList.size() ==1){
            int type = mList.get(0).getType();
        }
        String contact = et_zgrs.getText().toString();
        if(tv_gz.getTag() ==null){
            AlertUtil.toast(this,"请选择工种类别");
            return;
        }
        String categoryItemId = tv_gz.getTag().toString();
        if(tv_lb.getTag() ==null){
            AlertUtil.toast(this,"请选择工程类别");
            return;
        }
        String categoryId = tv_lb.getTag().toString();
        if(tv_gzfs.getTag() ==null){
            AlertUtil.toast(this,"请选择工资方式");
            return;
        }
        String modeValue = tv_gzfs.getTag().toString();
        String num = et_zgrs.getText().toString();
        if("".equals(num)){
            AlertUtil.toast(this,"请输入招工人数");
            return;
        }else{
            // Zero and negative head counts are rejected.
            if(Integer.parseInt(num) <=0){
                AlertUtil.toast(this,"招工人数不能小于或等于0");
                return;
            }
        }
        // Used as latitude and longitude when the location is optional and was not chosen.
        String wz[] = new String[]{"0","0"};
        if(type ==0){
            if(tv_wz.getTag() ==null){
                AlertUtil.toast(this,"请选择工地位置");
                return;
            }else{
                // Only the first two parts, latitude and longitude, are read from this split.
                wz = tv_wz.getTag().toString().split(",");
            }
        }else{
            if(tv_wz.getTag() !=null){
                wz = tv_wz.getTag().toString().split(",");
            }
        }

        Map<String,Object> map =new HashMap<>();
        map.put("address",tv_wz.getText().toString());//工地地址
        map.put("categoryId", categoryId);//工程类别id
        map.put("categoryItemId",categoryItemId);//工种id
        map.put("categoryItemName",tv_gz.getText().toString());//工种名称
        map.put("categoryName",tv_lb.getText().toString());//工程类别名称
        map.put("cityId","510100");//城市id
        map.put("contact","");//联系方式
        map.put("content","");//简介
        map.put("images",imgList);//图片地址
        map.put("info", info);//信息描述
        map.put("lat",wz[0]);//纬度
        map.put("lng",wz[1]);//经度
        map.put("memberId",CommonUtil.getUserInfo().getId());//用户id
        map.put("modeId",gzfsType);//工资方式
        map.put("modeValue",modeValue);//薪资信息
        map.put("num",num);//招工人数
        map.put("type",type);//招工0/找工1
        map.put("worksiteId","1");//工地id
        map.put("worksiteName","");//工地名称
        // The dialog is closed in the upload or submit callbacks, on error or on the final reply.
        showProgressDialog("上传中...");
        uploadImg(map);
    }

    // 逐张上传图片，全部上传完成后提交需求
    public void uploadImg(Map<String,Object> mapData){
        // Counts only real photos; for example, [p1, p2, slot] gives 2, while six photos with no
        // slot give 6.
        int imgSize = mList.get(mList.size()-1).getType()==0?mList.size()-1:mList.size();
        // When every photo has a returned string, the collected list is already referenced by the
        // map under "images".
        if(imgList.size() ==imgSize){
            submit(mapData);
        }else{

            // Photos are uploaded one at a time in grid order, so the next index equals the number
            // already uploaded.
            DemandImg img = mList.get(imgList.size());
            UserInfo userInfo = MyApplication.getApplication().getUserInfo();
            OkGo.post("https://api.jobboard.example/oss/upload/local")
                    .tag(this)
                    .isMultipart(true)  //强制使用multipart/form-data表单
                    .headers("access-token",userInfo.getAccessToken())
                    .params("file", new File(Environment.getExternalStorageDirectory(), img.getSmallPath()))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Parsing, toasts and the next recursive call run on the UI thread.
                            CreateDemandActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BaseData data = JsonUtils.getData(s);
                                    // A server-side failure stops the chain and keeps the strings
                                    // collected so far.
                                    if (!data.isOk(ctx)) {
                                        AlertUtil.toast(ctx, data.getMsg());
                                        closeProgressDialog();
                                        return;
                                    }
                                    IStringData imgData = JsonUtils.fromJson(s,IStringData.class);
                                    imgList.add(imgData.getData());
                                    // Recursion continues until the count check above sends the
                                    // map to submit().
                                    uploadImg(mapData);
                                }
                            });

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            AlertUtil.toast(ctx, e.getMessage());
                            closeProgressDialog();
                        }
                    });
        }

    }
    
    public void submit(Map<String,Object> map){
        // The map, including the uploaded image strings, becomes the JSON request body.
        JSONObject jsonObject = CommonUtil.getJSONObject(map);
        OkHttpUtil.post("http://api.jobboard.example/front/job/saveorup")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseData data = JsonUtils.getData(s);
                        closeProgressDialog();
                        // The server message is shown on both failure and success; only success
                        // closes the screen.
                        if (!data.isOk(CreateDemandActivity.this)) {
                            AlertUtil.toast(CreateDemandActivity.this, data.getMsg());
                            return;
                        }
                        AlertUtil.toast(CreateDemandActivity.this, data.getMsg());
                        CreateDemandActivity.this.finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        AlertUtil.toast(CreateDemandActivity.this, e.getMessage());
                        closeProgressDialog();
                    }
                });
    }
}
