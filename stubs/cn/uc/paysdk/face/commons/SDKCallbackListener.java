// Stand-in for the UC pay SDK's callback (billing, not rebuilt).
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
	void onSuccessful(int status, Response response);

	void onErrorResponse(SDKError error);
}
