// Stand-in for the UC game SDK's callback (sign-in service, not rebuilt).
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
