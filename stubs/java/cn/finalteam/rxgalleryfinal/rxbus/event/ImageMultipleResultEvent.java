// Stand-in for cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent: result of a multiple-image pick.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class ImageMultipleResultEvent {
	private final List<MediaBean> result;

	public ImageMultipleResultEvent(List<MediaBean> result) {
		this.result = result;
	}

	public List<MediaBean> getResult() {
		return result;
	}
}
