/*
 * Holds SDK settings in static fields, read from the classpath file yyGameSDK.properties, and
 * sends HTTP requests to the configured server. Each public getter calls loadPrams first, so
 * settings load lazily on the first getter call. httpRequest builds its target from getServerURL,
 * so it triggers the same load.
 */
package com.lordavex.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

/**
 * 工具类 读取配置文件
 */
public class ClientUtil {

	private static String gameKey;
	private static String companyKey;
	private static String gameid;
	private static String companyid;
	private static String serverURL = "";
	private static String accountId="";//当前版本商户id
	private static String accountKey="";
	private static String oldClass="";
	private static String VERSION = "";
	private static Logger logger = Logger.getLogger(ClientUtil.class);

	/**
	 * 加载配置文件中的参数
	 */
	private static void loadPrams() {
		// The file is read again on every call, but its values are copied only while serverURL is
		// empty. A blank serverURL value makes the fields be overwritten on each call. A missing
		// serverURL key leaves the field null, so later calls never copy again.
		Properties props = getProperties("yyGameSDK.properties");
		if ("".equals(serverURL)) {
			serverURL = props.getProperty("serverURL");
			companyKey = props.getProperty("companykey");
			gameKey = props.getProperty("gamekey");
			companyid = props.getProperty("companyid");
			gameid = props.getProperty("gameid");
			accountId=props.getProperty("accountId");
			accountKey=props.getProperty("accountKey");
			VERSION = props.getProperty("VERSION");
		}
	}

	/**
	 * 获取配置文件对象
	 * @param configFileName 文件名
	 * @return 返回配置文件的对象
	 */
	public static Properties getProperties(String configFileName) {
		// 定义属性对象
		InputStream inStream = null;
		Properties propConfig = new Properties();
		try {
			// The leading slash resolves the name from the classpath root rather than from this
			// class's package.
			inStream = ClientUtil.class.getResourceAsStream("/" + configFileName);
			if (inStream == null) {
				logger.debug("加载文件失败！配置文件:" + configFileName);
			}
			// 从文件中设定属性
			propConfig.load(inStream);
			// 显式关闭文件
			inStream.close();
			inStream = null;
		} catch (IOException ioEx) {
			logger.debug("无法加载配置文件:" + configFileName);
			inStream = null;
		} finally {
			inStream = null;
		}
		// After a read error the returned Properties is empty, so every lookup on it yields null.
		return propConfig;
	}
	
	/**
	 * 发送http请求
	 * @param url 发送的url
	 * @param json 参数的json对象
	 * @return
	 * @throws Exception
	 */
	public static String httpRequest(String url, JSONObject json) throws Exception {
		HttpClient httpClient = new HttpClient();
		return httpClient.getHttpResult(getServerURL() + "/" + url, json);
	}

	/**
	 * 获取配置文件中的版本号
	 * @return
	 */
	public static String getVersion() {
		loadPrams();
		return VERSION;
	}

	/**
	 * 获得游戏key
	 * @return
	 */
	public static String getGameKey() {
		loadPrams();
		return gameKey;
	}

	/**
	 * 获得内容商key
	 * @return
	 */
	public static String getCompanyKey() {
		loadPrams();
		return companyKey;
	}
	
	/**
	 * 获得当前账户的key
	 * @return
	 */
	public static String getAccountKey() {
		loadPrams();
		return accountKey;
	}
	
	/**
	 * 获得游戏id
	 * @return
	 */
	public static String getGameId() {
		loadPrams();
		return gameid;
	}

	/**
	 * 获得内容商id
	 * @return
	 */
	public static String getCompanyId() {
		loadPrams();
		return companyid;
	}
	
	/**
	 * 获得当前账户id
	 * @return
	 */
	public static String getAccountId() {
		loadPrams();
		return accountId;
	}

	/**
	 * 获得请求服务器的url
	 * @return
	 */
	public static String getServerURL() {
		loadPrams();
		return serverURL;
	}

}
