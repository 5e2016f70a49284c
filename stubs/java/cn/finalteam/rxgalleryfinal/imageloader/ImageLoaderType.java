// Stand-in for cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType: which image loader the gallery would use
// (the stand-in gallery lists file names and loads no images).
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
	UNIVERSAL
}
