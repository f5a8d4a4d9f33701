/*
 * Sends HTTP requests through the Apache client and turns the reply body into text. request
 * appends the name/value pairs to the URL as a query string, issues a GET or a POST carrying
 * bodyBytes, saves the body in the static responseText and hands back the entity only for status
 * 200. responseText keeps just the most recent reply's text. doPost posts to a fixed query and
 * only logs what comes back.
 */
package com.valdetor.util;

import android.util.Log;

import com.zenvemex.common.MD5;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求工具类.
 * 
 */
public class HttpUtils
{
	/** GET请求. */
	public static final int METHOD_GET = 1;
	
	/** POST请求. */
	public static final int METHOD_POST = 2;
	
	/** 最近一次请求返回的内容. */
	public static String responseText;
	
	/**
     * 工具类配置方法.
     * @param bodyBytes POST请求体数据
     * @param serverURL 请求的地址
     * @param nameValuePairs 请求体参数
     * @param method 请求方式
     * @return 返回的HttpEntity
     * @throws IOException
     * @throws ClientProtocolException
     */
	public static HttpEntity request(byte[] bodyBytes, String serverURL,
        List<NameValuePair> nameValuePairs, int method)
            throws ClientProtocolException, IOException
    {
        HttpEntity entity = null;
        
        HttpClient httpClient = new DefaultHttpClient();
        
        // Each call makes its own client; the 60000 ms socket timeout lets a read wait at most one
        // minute for data.
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
            60000);
            
        HttpUriRequest request = null;
        
        StringBuilder serverURLSb = new StringBuilder(serverURL);
        
        // With no pairs the URL stays as given, so no stray '?' is added and buildEntity always
        // receives a non-empty list.
        if (nameValuePairs != null && !nameValuePairs.isEmpty())
        {
            serverURLSb.append("?");
            buildEntity(serverURLSb, nameValuePairs);
        }

        switch (method)
        {
            case METHOD_GET:
            	request = new HttpGet(serverURLSb.toString());
                break;
            
            case METHOD_POST:
            	entity = new ByteArrayEntity(bodyBytes);
            	request = new HttpPost(serverURLSb.toString());
            	((HttpPost) request).setEntity(entity);
                break;
        }

        // Cleared first so that, if execute throws, responseText does not still hold the previous
        // reply.
        responseText = "";
        HttpResponse response = httpClient.execute(request);
        // Read before the status check, so responseText also holds the body of error replies.
        responseText = readResponseText(response);
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
        {
            entity = response.getEntity();
        }
        else
        {
            // Every status other than 200, including other 2xx codes, becomes an
            // HttpResponseException with the code and reason phrase.
            throw new HttpResponseException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
        }
        
        return entity;
    }

	
	/**
	 * Posts bodyBytes with fixed playerId, sign and serverId query parameters and does not read
	 * nameValuePairs; every failure, non-200 statuses included, is caught and logged.
	 */
	private static void doPost(byte[] bodyBytes, String serverURL,List<NameValuePair> nameValuePairs){
		HttpClient httpClient = new DefaultHttpClient();
		HttpEntity entity = null;
		
		try {
			entity = new ByteArrayEntity(bodyBytes);
			StringBuilder serverURLSb = new StringBuilder(serverURL);
			  String sign = MD5.encodeMD5String("10001YOUR_SIGN_SALT");
			  String params = "?playerId=10001&sign="+sign+"&serverId=1";
			  
			  serverURLSb.append(params);
			  HttpPost httppost = new HttpPost(serverURLSb.toString());
			  httppost.setEntity(entity);
			  HttpResponse response = httpClient.execute(httppost);
			  String text =	readResponseText(response);
			  
			  /**读取服务器返回过来的json字符串数据**/
			int resultCode = response.getStatusLine().getStatusCode();
			if (resultCode == HttpStatus.SC_OK) {
				Log.i("vic_test", text);
				HttpEntity mEntity = response.getEntity();
				String resultData = EntityUtils.toString(mEntity);
				Log.e("info", "请求服务器返回来的数据：resultData = "+resultData);
			} else {
				throw new Exception("上传图片"+serverURLSb.toString()+"失败.错误代码是："+resultCode+";原因描述是："+response.getStatusLine().getReasonPhrase());
			}
			
		} catch (Exception e) {
			Log.e("voice", e.getLocalizedMessage());
		}finally{			
			// Runs in finally so the client's connections are released on success and failure
			// alike.
			if(httpClient != null && httpClient.getConnectionManager()!= null){
				httpClient.getConnectionManager().shutdown();
			}
		}

	}
	
	 /**
	  * Reads the stream line by line, adding the platform separator after each line, so a body
	  * "a\nb" becomes a, NL, b, NL; any exception returns an empty string because text is only set
	  * after the loop ends.
	  */
	 private static String readResponseText(HttpResponse httpResponse){
		   String text = "";
	       try {
	           BufferedReader in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

	            StringBuffer sb = new StringBuffer("");
	            String line = "";
	            String NL = System.getProperty("line.separator");
	            while ((line = in.readLine()) != null) {
	                sb.append(line + NL);
	            }
	           text = sb.toString();
	       }catch (Exception e){}
	      return text;
	      }
	 
    /**
     * 生成请求参数实体
     * @param serverURL 请求参数url
     * @param nameValuePairs 请求体参数
     */
    private static void buildEntity(StringBuilder serverURL,
        List<NameValuePair> nameValuePairs)
    {
        // Appends name=value& for each pair, values as given, then removes the last '&': pairs
        // (a,1),(b,2) turn url? into url?a=1&b=2.
        for (NameValuePair nv : nameValuePairs)
        {
            serverURL.append(nv.getName());
            serverURL.append("=");
            serverURL.append(nv.getValue());
            serverURL.append("&");
        }
        serverURL.deleteCharAt(serverURL.length() - 1);
    }
}
