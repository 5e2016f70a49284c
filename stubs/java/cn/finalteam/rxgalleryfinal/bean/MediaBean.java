// Stand-in for cn.finalteam.rxgalleryfinal.bean.MediaBean: one chosen image; thumbnails are the original file.
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
	private final String originalPath;

	public MediaBean(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public String getThumbnailBigPath() {
		return originalPath;
	}

	public String getThumbnailSmallPath() {
		return originalPath;
	}
}
