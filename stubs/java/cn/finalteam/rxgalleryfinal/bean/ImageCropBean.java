// Stand-in for cn.finalteam.rxgalleryfinal.bean.ImageCropBean: a single chosen image plus its crop path (null when
// no crop was asked for).
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean extends MediaBean {
	private final String cropPath;

	public ImageCropBean(String originalPath, String cropPath) {
		super(originalPath);
		this.cropPath = cropPath;
	}

	public String getCropPath() {
		return cropPath;
	}
}
