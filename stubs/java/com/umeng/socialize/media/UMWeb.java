// Stand-in for com.umeng.socialize.media.UMWeb (Umeng share SDK): a web page to share.
package com.umeng.socialize.media;

public class UMWeb {
	private final String url;
	private String title, description;
	private UMImage thumb;

	public UMWeb(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
