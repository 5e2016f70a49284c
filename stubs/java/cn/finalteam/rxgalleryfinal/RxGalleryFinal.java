// Stand-in for cn.finalteam.rxgalleryfinal.RxGalleryFinal: builder that opens the stand-in gallery (ui.GalleryActivity)
// and hands the chosen images to the subscriber.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.ui.GalleryActivity;

public class RxGalleryFinal {
	private final Context context;
	private boolean multiple;
	private int maxSize = 1;
	private RxBusResultDisposable<ImageMultipleResultEvent> subscriber;

	private RxGalleryFinal(Context context) {
		this.context = context;
	}

	public static RxGalleryFinal with(Context context) {
		return new RxGalleryFinal(context);
	}

	public RxGalleryFinal image() {
		return this;
	}

	public RxGalleryFinal multiple() {
		multiple = true;
		return this;
	}

	public RxGalleryFinal maxSize(int maxSize) {
		this.maxSize = maxSize;
		return this;
	}

	/**
	 * The loader type is ignored in this stub; in the library it selects the image loader that
	 * draws the gallery's thumbnails.
	 */
	public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
		return this;
	}

	public RxGalleryFinal subscribe(RxBusResultDisposable<ImageMultipleResultEvent> subscriber) {
		this.subscriber = subscriber;
		return this;
	}

	public void openGallery() {
		GalleryActivity.start(context, multiple ? maxSize : 1, false, false, subscriber);
	}
}
