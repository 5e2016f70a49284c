/*
 * Displays images in ImageViews through Universal Image Loader, mostly with one shared options
 * object that shows a default drawable while loading, for empty URIs and on failure, and caches in
 * memory and on disk. The display entry points differ in URL handling and options. One strips
 * double quotes and passes the URL through CommonUtil.initUrl, one builds per-call options with
 * MySimpleBitmapDisplayer, one takes the caller's listener, and one prefixes a host to
 * slash-leading paths. The private listener fades an image in only the first time its URI finishes
 * loading in the process. The class also decodes local files to bitmaps and maps weather code
 * strings to drawable ids.
 */
package com.mellerex.home.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.mellerex.home.R;
import com.mellerex.home.custom.MySimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoadUtil {
	
	/**
	 * Shared by every display method except displayMyImage; RGB_565 uses two bytes per pixel, and
	 * IN_SAMPLE_INT lets the loader subsample large images by an integer factor.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.ic_def_img)  
			.showImageForEmptyUri(R.mipmap.ic_def_img)  
			.showImageOnFail(R.mipmap.ic_def_img)  
			.cacheInMemory(true)  
			.cacheOnDisk(true) 
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)  
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.displayer(new SimpleBitmapDisplayer())  
			.build();
	
	public static void displayImage(String url,ImageView imageView) {
		// Double quotes are removed before CommonUtil.initUrl, so a URL stored with surrounding
		// quotes still loads.
		ImageLoader.getInstance().displayImage(
				CommonUtil.initUrl(url.replace("\"", "")), imageView,options,new AnimateFirstDisplayListener());
	}
	
	public static void displayMyImage(String url,ImageView imageView) {
		// Options are rebuilt on every call and differ from the shared ones only in the displayer;
		// the URL is used as given, without quote stripping or initUrl.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.ic_def_img)  
		.showImageForEmptyUri(R.mipmap.ic_def_img)  
		.showImageOnFail(R.mipmap.ic_def_img)  
		.cacheInMemory(true)  
		.cacheOnDisk(true) 
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)  
		.displayer(new MySimpleBitmapDisplayer())  
		.build();
		ImageLoader.getInstance().displayImage(
				url, imageView,options,new AnimateFirstDisplayListener());
	}
	
	public static void displayImage(String url,ImageView imageView,SimpleImageLoadingListener listener) {
		// Uses the shared options but the caller's listener, so no first-display fade happens
		// unless that listener applies one.
		ImageLoader.getInstance().displayImage(
				url, imageView,options,listener);
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {  
	    
		/**
		 * Static and synchronized: all listener instances share one record of URIs that have
		 * already faded in, and each list call is synchronized.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());  
		  
	    @Override  
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {  
	        if (loadedImage != null) {  
	            // The cast relies on every display method here passing an ImageView.
	            ImageView imageView = (ImageView) view;  
	            // A 500 ms fade runs only on the first completed load of a URI; later loads,
	            // including those served from cache, appear without it.
	            boolean firstDisplay = !displayedImages.contains(imageUri);  
	            if (firstDisplay) {  
	            	FadeInBitmapDisplayer.animate(imageView, 500);  
	                displayedImages.add(imageUri);  
	            }  
	        }  
	    }
	    
	    @Override
	    public void onLoadingStarted(String imageUri, View view) {
	    	super.onLoadingStarted(imageUri, view);
	    	// Clears any background drawable on the view as loading begins.
	    	view.setBackgroundDrawable(null);
	    }
	}
	
	public static Bitmap getLoacalBitmap(String url) {
	     FileInputStream fis = null;
	     try {
	          fis = new FileInputStream(url);
	          // url is a file system path here; decodeStream returns null when the bytes cannot be
	          // decoded, and a missing file also yields null after its trace is printed.
	          return BitmapFactory.decodeStream(fis);  // 把流转化为Bitmap图片
	          
	     } catch (FileNotFoundException e) {
	          e.printStackTrace();
	          return null;
	     } finally {
	          // The stream is closed in finally on both the success and not-found paths; a failure
	          // to close is only printed.
	          if (fis != null) {
	               try {
	                    fis.close();
	               } catch (IOException e) {
	                    e.printStackTrace();
	               }
	          }
	     }
	}
	
	public static void displayImageToBackground(String url,ImageView view){
		// A URL starting with "/" gets a fixed host prefixed; any other value goes to the loader
		// unchanged, and both use the shared options and the fading listener.
		if(url.indexOf("/")==0){
			ImageLoader.getInstance().displayImage
			("http://res.homeapp.example"+url, view,options,new AnimateFirstDisplayListener());
		}else{
			ImageLoader.getInstance().displayImage(url, view,options,new AnimateFirstDisplayListener());
		}
	}
	public static int getWeatherImage(String codeStr){
		// Comparing from the literal side keeps a null code from throwing.
		if("0".equals(codeStr))
			return R.mipmap.ic_weather_0;
		else if("1".equals(codeStr))
			return R.mipmap.ic_weather_1;
		else if("2".equals(codeStr))
			return R.mipmap.ic_weather_2;
		else if("3".equals(codeStr))
			return R.mipmap.ic_weather_3;
		else if("4".equals(codeStr))
			return R.mipmap.ic_weather_4;
		else if("5".equals(codeStr))
			return R.mipmap.ic_weather_5;
		else if("6".equals(codeStr))
			return R.mipmap.ic_weather_6;
		else if("7".equals(codeStr))
			return R.mipmap.ic_weather_7;
		else if("8".equals(codeStr))
			return R.mipmap.ic_weather_8;
		else if("9".equals(codeStr))
			return R.mipmap.ic_weather_9;
		else if("10".equals(codeStr))
			return R.mipmap.ic_weather_10;
		else if("11".equals(codeStr))
			return R.mipmap.ic_weather_11;
		else if("12".equals(codeStr))
			return R.mipmap.ic_weather_12;
		else if("13".equals(codeStr))
			return R.mipmap.ic_weather_13;
		else if("14".equals(codeStr))
			return R.mipmap.ic_weather_14;
		else if("15".equals(codeStr))
			return R.mipmap.ic_weather_15;
		else if("16".equals(codeStr))
			return R.mipmap.ic_weather_16;
		else if("17".equals(codeStr))
			return R.mipmap.ic_weather_17;
		else if("18".equals(codeStr))
			return R.mipmap.ic_weather_18;
		else if("19".equals(codeStr))
			return R.mipmap.ic_weather_19;
		else if("20".equals(codeStr))
			return R.mipmap.ic_weather_20;
		else if("21".equals(codeStr))
			return R.mipmap.ic_weather_21;
		else if("22".equals(codeStr))
			return R.mipmap.ic_weather_1;
		else if("23".equals(codeStr))
			return R.mipmap.ic_weather_23;
		else if("24".equals(codeStr))
			return R.mipmap.ic_weather_24;
		else if("25".equals(codeStr))
			return R.mipmap.ic_weather_25;
		else if("26".equals(codeStr))
			return R.mipmap.ic_weather_26;
		else if("27".equals(codeStr))
			return R.mipmap.ic_weather_27;
		else if("28".equals(codeStr))
			return R.mipmap.ic_weather_28;
		else if("29".equals(codeStr))
			return R.mipmap.ic_weather_29;
		else if("30".equals(codeStr))
			return R.mipmap.ic_weather_30;
		else if("31".equals(codeStr))
			return R.mipmap.ic_weather_31;
		else if("32".equals(codeStr))
			return R.mipmap.ic_weather_32;
		else if("49".equals(codeStr))
			return R.mipmap.ic_weather_49;
		else if("53".equals(codeStr))
			return R.mipmap.ic_weather_53;
		else if("54".equals(codeStr))
			return R.mipmap.ic_weather_54;
		else if("55".equals(codeStr))
			return R.mipmap.ic_weather_55;
		else if("56".equals(codeStr))
			return R.mipmap.ic_weather_56;
		else if("57".equals(codeStr))
			return R.mipmap.ic_weather_57;
		else if("58".equals(codeStr))
			return R.mipmap.ic_weather_58;
		else if("99".equals(codeStr))
			return R.mipmap.ic_weather_99;
		else if("301".equals(codeStr))
			return R.mipmap.ic_weather_302;
		else if("302".equals(codeStr))
			return R.mipmap.ic_weather_302;
		// Any code not listed, including null, falls back to the ic_weather_99 drawable.
		return R.mipmap.ic_weather_99;
	}
}
