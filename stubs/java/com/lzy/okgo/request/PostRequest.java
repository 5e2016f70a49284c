// Stand-in for com.lzy.okgo.request.PostRequest (OkGo 2.x): JSON body (upJson), multipart (files / isMultipart),
// form body (plain params) or an empty body.
package com.lzy.okgo.request;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
	private String json;
	private boolean multipart;
	private final List<String[]> params = new ArrayList<>();
	private final List<Object[]> files = new ArrayList<>();

	public PostRequest(String url) {
		super(url);
	}

	public PostRequest upJson(JSONObject jsonObject) {
		json = jsonObject == null ? null : jsonObject.toString();
		return this;
	}

	public PostRequest isMultipart(boolean isMultipart) {
		multipart = isMultipart;
		return this;
	}

	public PostRequest params(String key, String value) {
		if (value != null) params.add(new String[]{key, value});
		return this;
	}

	public PostRequest params(String key, File file) {
		if (file != null) files.add(new Object[]{key, file});
		return this;
	}

	@Override
	protected RequestBody body() {
		if (json != null) return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
		if ((multipart || !files.isEmpty()) && params.size() + files.size() > 0) {
			MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (String[] p : params) b.addFormDataPart(p[0], p[1]);
			for (Object[] f : files) {
				File file = (File) f[1];
				// Here only .png, .jpg and .jpeg names get an image type, and any other file is
				// sent as application/octet-stream. The library guesses the type from the file
				// name's extension.
				String type = file.getName().toLowerCase().endsWith(".png") ? "image/png" : file.getName().toLowerCase().matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
				b.addFormDataPart((String) f[0], file.getName(), RequestBody.create(MediaType.parse(type), file));
			}
			return b.build();
		}
		FormBody.Builder b = new FormBody.Builder();
		for (String[] p : params) b.add(p[0], p[1]);
		return b.build();
	}
}
