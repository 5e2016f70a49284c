// Stand-in for cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent: result of a single-image pick.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;

public class ImageRadioResultEvent {
	private final ImageCropBean result;

	public ImageRadioResultEvent(ImageCropBean result) {
		this.result = result;
	}

	public ImageCropBean getResult() {
		return result;
	}
}
