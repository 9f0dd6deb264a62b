/*
 * Each public request builds its own parameters. call() posts them, parses the JSON reply into the
 * requested bean, and turns any failure into a bean with resultCode 10001, so callers always get a
 * non-null result. post() appends the five credential fields after the request's own fields,
 * form-encodes everything in insertion order, and returns the UTF-8 body of a 200 reply. The
 * setters change the credentials used by later requests.
 */
package cn.drarara.hce.util.network;

import android.content.Context;

import cn.drarara.hce.util.ExceptionUtil;
import cn.drarara.hce.util.network.base.response.CommonDataResp;
import cn.drarara.hce.util.network.req.VirtualCardUserStatus;
import cn.drarara.hce.util.network.res.ResGetCardSnrBean;
import cn.drarara.hce.util.network.res.ResGetFingerInfoBean;
import cn.drarara.hce.util.network.res.ResHceGetDraraRaKey;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.hekeda.http.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HCE后台的HTTP客户端（同步调用，须在后台线程）。每个请求以表单POST到BASE_URL下的路径，
 * 带上凭据 username、password、appkey、timestamp、sign；应答为JSON（resultCode、resultMessage ...）。
 * 远程服务器设置开启时，地址的协议、主机和端口换成设置中的（HttpClient.resolve）。
 */
public class CapecHceNetworkClient {
	public static final String BASE_URL = "https://hce.campusapp.example/hce/";

	private Context context;
	private String username;
	private String password;
	private String appkey;
	private String timestamp;
	private String sign;

	public CapecHceNetworkClient(Context context, String username, String password,
			String appkey, String timestamp, String sign) {
		this.context = context;
		this.username = username;
		this.password = password;
		this.appkey = appkey;
		this.timestamp = timestamp;
		this.sign = sign;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/** 卡片唯一标识 */
	public ResGetCardSnrBean getCardSnr4Hce() {
		// The empty map still receives the credential fields in post(), so this request carries
		// only those.
		return call("cardsnr", new LinkedHashMap<String, String>(), ResGetCardSnrBean.class);
	}

	/** 卡片的会话密钥 */
	public ResHceGetDraraRaKey getDraraRaKey4Hce(String cardSnr) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("cardSnr", cardSnr);
		return call("key", params, ResHceGetDraraRaKey.class);
	}

	/** 服务端HCE支持检测，返回应答原文；失败时null */
	public String requestHceSupport(String body) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("data", body);
		try {
			// Unlike call(), parsing is left to the caller: the raw body is returned. Only an
			// IOException, including one for a non-200 status, becomes null.
			return post("support", params);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 记录虚拟卡用户的开通/关闭 */
	public CommonDataResp virtualCardUser(String bankNo, String name, String idNumber,
			VirtualCardUserStatus status) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("bankNo", bankNo);
		params.put("name", name);
		params.put("idNumber", idNumber);
		// The enum constant's name, OPEN or CLOSE, is sent as text; a null status throws
		// NullPointerException here.
		params.put("status", status.name());
		return call("user", params, CommonDataResp.class);
	}

	/** 指静脉信息 */
	public ResGetFingerInfoBean getFingerInfo() {
		return call("finger", new LinkedHashMap<String, String>(), ResGetFingerInfoBean.class);
	}

	/** 上传诊断日志 */
	public CommonDataResp uploadLog(String place, String msg) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("p", place);
		params.put("msg", msg);
		return call("log", params, CommonDataResp.class);
	}

	/**
	 * Any fastjson failure is printed and turned into null, which call() then replaces with an
	 * error bean.
	 */
	public static <T> T parseJson(String json, Class<T> cls) {
		try {
			return JSONObject.parseObject(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getCrashInfo(Exception e) {
		return ExceptionUtil.getErrorInfo(e);
	}

	/** 网络或解析失败时返回resultCode 10001的结果 */
	private <T extends CommonDataResp> T call(String path, Map<String, String> params, Class<T> cls) {
		T result;
		String message;
		try {
			// The fallback message is set before parsing. A reply that parses to null is therefore
			// reported as a service error, while an IOException replaces the message with the
			// network text.
			result = parseJson(post(path, params), cls);
			message = "抱歉，服务开小差了~";
		} catch (IOException e) {
			result = null;
			message = "网络连接失败：" + e.getMessage();
		}
		if (result == null) {
			try {
				// Requires a public no-argument constructor, which every bean passed here has;
				// otherwise an IllegalStateException escapes to the caller.
				result = cls.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			result.setResultCode(10001);
			result.setResultMessage(message);
		}
		return result;
	}

	private String post(String path, Map<String, String> params) throws IOException {
		// This modifies the caller's map. Putting the credentials last keeps them after the
		// request fields in the LinkedHashMap's order, and a request key with the same name would
		// be overwritten.
		params.put("username", username);
		params.put("password", password);
		params.put("appkey", appkey);
		params.put("timestamp", timestamp);
		params.put("sign", sign);
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Null values are sent as empty strings, so the field still appears, as in
			// cardSnr=&username=...
			form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(HttpClient.resolve(BASE_URL + path)).openConnection();
		try {
			// Waits 15 s to connect and 30 s to read. A timeout throws an IOException, which
			// call() maps to 10001.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 is treated like a network failure, and the body of such a
			// reply is never read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs on success and failure alike, so the connection is released even when writing
			// or reading throws.
			connection.disconnect();
		}
	}
}
