/*
 * Shows the signed-in user's avatar, nickname, region and a QR code image, and shares an
 * invitation web link through the share SDK when the header's right text button is tapped. The QR
 * image and the shared link both carry the user's id as generalizeId, so they point to the same
 * registration page. onActivityResult hands results on to UMShareAPI so the share SDK sees the
 * outcome of screens it opens.
 */
package com.mellerex.home.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.ViewUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UserCodeActivity extends BaseActivity {

	ImageView iv_head;
	ImageView iv_image_code;
	TextView tv_name;
	TextView tv_address;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_code);
		ViewUtil.setHead(this, "我的二维码");
		ViewUtil.setBackBtn(this);
		ViewUtil.setRightTextBtn(this,"分享",this);
		
		iv_head=(ImageView) findViewById(R.id.iv_head);
		iv_image_code=(ImageView) findViewById(R.id.iv_image_code);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_address=(TextView) findViewById(R.id.tv_address);
	}

	@Override
	protected void initData() {
		UserInfo info=CommonUtil.getUserInfo();
		ImageLoadUtil.displayImage(info.getHead(), iv_head);
		tv_name.setText(info.getNickName());
		CommonUtil.setViewAddr(tv_address, info.getRegion());
		// The QR code is loaded as an ordinary remote image: the register URL with generalizeId
		// set to the user's id is appended as a query parameter, so the picture encodes the same
		// link that onClick shares.
		ImageLoadUtil.displayImage("http://bshare.optimix.asia/barCode?site=weixin&url=http://www.shareapp.example/views/register/register.html?generalizeId="+info.getId(), iv_image_code);
	}

	@Override
	protected void initListener() {
		ViewUtil.colseSoftInput(this, R.id.activity_main);
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard before handling any click.
		ViewUtil.colseSoftInput(this);
		switch (v.getId()) {
		case R.id.head_right_text:
			// User info is read again at click time rather than reused from initData.
			UserInfo info=CommonUtil.getUserInfo();
			UMImage thumb = new UMImage(ctx, R.mipmap.ic_launcher);thumb.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
			
			// Prefers the real name when it is non-null and not blank after trimming, otherwise
			// falls back to the nickname; for example a name of "  " gives the nickname.
			String userName = (info.getName() != null && !"".equals(info.getName().trim()))?info.getName():info.getNickName();
			String title = "【"+userName+"】邀您加入出门在家，在外务工手机必备APP";
			String url="http://www.shareapp.example/views/register/register.html?generalizeId="+info.getId();
			UMWeb web = new UMWeb(url);
			web.setTitle(title);//标题
			web.setThumb(thumb);
			web.setDescription("找到工作 遇到老乡 设备租赁/求租 维权援助 娱乐购物等，服务2.7亿务工人群及产业链");
			CommonUtil.shareUrl(UserCodeActivity.this,web);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share SDK after the normal handling.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
