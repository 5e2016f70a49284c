// Stand-in for com.lzy.okgo.request.GetRequest (OkGo 2.x): a GET with headers.
package com.lzy.okgo.request;

import okhttp3.RequestBody;

public class GetRequest extends BaseRequest<GetRequest> {
	public GetRequest(String url) {
		super(url);
	}

	@Override
	protected RequestBody body() {
		return null;
	}
}
