// Stand-in for the UC pay SDK's response (billing, not rebuilt).
package cn.uc.paysdk.face.commons;

public class Response {
	private int type;
	private String data;
	private String message;

	public Response(int type, String data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
