/*
 * Sends a POST request with a string body and reads the response back as one UTF-8 string.
 * httpPost gets a connection from getConnection, which writes the body and closes the output
 * stream. getHttpContent then checks the status code and returns the input stream, and
 * getStreamString joins its lines. The connection sits in a field only while httpPost runs and is
 * set back to null in its finally block, so at other times getContentType returns null and
 * getContentLength returns 0.
 */
package com.lenovo.paysdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnectWrapper {
	private static final String TAG="smspaysdk";
	private HttpURLConnection httpConn=null;
	private InputStream is=null;
	/**
	 * Logs the exception and returns null if any step throws; the body is encoded with getBytes()
	 * in the platform default charset.
	 */
	public String httpPost(String htturl,String postString) throws IOException
	{
		String resString=null;
		InputStream is=null;
		try
		{
			httpConn = getConnection(htturl, postString.getBytes());
			is=getHttpContent(httpConn);
			if (httpConn==null)
			{
				return null;
			}
			resString = getStreamString(is);
		}
		catch(Exception e)
		{
			LogUtils.i(TAG, e.toString());
			return null;
		}
		finally
		{
			try
			{
				if (httpConn!=null)
				{
					httpConn.disconnect();
				}
			}
			catch (Exception e)
			{
				;
			}
			if ( null != httpConn )
			{
				httpConn.disconnect();
			}
			httpConn=null;
		}
		return resString;
	}
	public String getContentType()
	{
		if ( null != httpConn )
		{
			return httpConn.getContentType();
		}
		return null;
	}
	
	// 响应码不是200或302时抛出IOException
	public InputStream getHttpContent(HttpURLConnection httpConn) throws IOException
	{
		try
		{
			int code=httpConn.getResponseCode();
			// Only 200 and 302 count as success; a 404, for example, throws an IOException
			// carrying the code, and the catch below clears the stream field before rethrowing it.
			if ( code == 200 || code == 302 )
			{
				is = httpConn.getInputStream();
			}
			else
			{
				throw new IOException("connecting to the server error occurs,response code = "+code);
			}
		}
		catch ( IOException ex)
		{
			try
			{
				if ( is != null )
				{
					is.close();
				}
				is = null;
			}
			catch (Exception e)
			{
			}
			throw ex;
		}
		return is;
	}
	
	/**
	 * Line breaks are dropped, so "a\nb" comes back as "ab"; a null stream or a read error gives
	 * null.
	 */
	public static String getStreamString(InputStream tInputStream)
	{
	    if (tInputStream != null)
	    {
	    	try
	        {
	          BufferedReader tBufferedReader = new BufferedReader(new InputStreamReader(tInputStream,"UTF-8"));
	          StringBuffer tStringBuffer = new StringBuffer();
	          String sTempOneLine;
	          while ((sTempOneLine = tBufferedReader.readLine()) != null)
	          {
	            tStringBuffer.append(sTempOneLine);
	          }
	          return tStringBuffer.toString();
	        }
	        catch (Exception ex)
	        {
	         return null;
	        }
	    }
	    return null;
	    }
	
	    public int getContentLength()
		{
			if ( null != httpConn )
			{
				String length = httpConn.getHeaderField("Content-Length");
				// A missing or empty header gives 0, while a non-numeric value makes parseInt
				// throw NumberFormatException.
				if (length==null||"".equals(length))
				{
					return 0;
				}
				return Integer.parseInt(length);
			}
			return 0;
		}
		
		/**
		 * 创建一个HTTP连接
		 * @param urls 可选参数，可以使用不同的URL
		 */
		private HttpURLConnection getConnection(String encodeUrl,byte[] postdata,String... urls) 
		{
			URL url = null;
			HttpURLConnection conn = null;
			String urlstring=encodeUrl;
			// A URL passed as the first varargs value replaces encodeUrl; httpPost passes none.
			if(urls!=null&&urls.length>0){
				urlstring=urls[0];
			}
			OutputStream dos = null;
			// 这里进行网络连接，打开输出流并发送数据。
			try {
				url = new URL(urlstring);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setConnectTimeout(30 * 1000);
				conn.setReadTimeout(30 * 1000);
				if(postdata!=null)
				{
					// The header holds the byte count of the body, so "abc" gives 3.
					conn.setRequestProperty("Content-Length", Integer.toString(postdata.length));
					dos=conn.getOutputStream();
					dos.write(postdata);
				}
			} catch (Exception e) 
			{} 
			finally
			{
				if(dos!=null){
					try {
						dos.close();
					} catch (IOException e) {
					}
					dos=null;
				}
			}
			return conn;
		}
}
