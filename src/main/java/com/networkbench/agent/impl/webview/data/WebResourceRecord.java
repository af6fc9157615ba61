/*
 * Extends the resource record with request-side values, namely request URL, request method, HTTP
 * status and content type, which are set after construction through setters that turn null strings
 * into "". Its JSON array puts those three request values before the parent's nine and appends the
 * content type, giving thirteen entries. It builds the whole array itself instead of calling the
 * parent's, so a change to the parent's field order must be repeated here.
 */
package com.networkbench.agent.impl.webview.data;

import app.crypto.PairDecoder;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

public class WebResourceRecord
  extends WebResourceData
{
  /**
   * Stays 0 until setHttpStatus is called; the string fields start at "".
   */
  private int httpStatus;
  private String requestMethod = "";
  private String contentType = "";
  private String requestUrl = "";
  
  public WebResourceRecord(WebResourceData.Builder builder)
  {
    super(builder);
  }
  
  public void setRequestUrl(String requestUrl)
  {
    if (requestUrl == null) {
      requestUrl = "";
    }
    this.requestUrl = requestUrl;
  }
  
  @Override
  public JsonArray asJsonArray()
  {
    // For example, with only setRequestUrl("r") and a builder whose url is "a" and other fields
    // are defaults, the result is ["r","",0,0,"a","",0,0,"","",0,0,""].
    JsonArray array = new JsonArray();
    array.add(new JsonPrimitive(this.requestUrl));
    array.add(new JsonPrimitive(this.requestMethod));
    array.add(new JsonPrimitive(Integer.valueOf(this.httpStatus)));
    array.add(new JsonPrimitive(Integer.valueOf(this.stage)));
    array.add(new JsonPrimitive(this.url));
    array.add(new JsonPrimitive(this.method));
    array.add(new JsonPrimitive(Integer.valueOf(this.statusCode)));
    array.add(new JsonPrimitive(Integer.valueOf(this.errorCode)));
    array.add(new JsonPrimitive(this.mimeType));
    array.add(new JsonPrimitive(this.encoding));
    array.add(new JsonPrimitive(Integer.valueOf(this.startTime)));
    array.add(new JsonPrimitive(Integer.valueOf(this.endTime)));
    array.add(new JsonPrimitive(this.contentType));
    return array;
  }
  
  public void setHttpStatus(int httpStatus)
  {
    this.httpStatus = httpStatus;
  }
  
  public void setRequestMethod(String requestMethod)
  {
    if (requestMethod == null) {
      requestMethod = "";
    }
    this.requestMethod = requestMethod;
  }
  
  public void setContentType(String contentType)
  {
    if (contentType == null) {
      contentType = "";
    }
    this.contentType = contentType;
  }
  
  @Override
  public String toString()
  {
    // Puts the request-side values first and then appends the parent's text.
    return PairDecoder.decodePair("", "") + this.requestUrl + PairDecoder.decodePair("", "") + this.httpStatus + PairDecoder.decodePair("", "") + this.requestMethod + PairDecoder.decodePair("", "") + this.contentType + PairDecoder.decodePair("", "") + super.toString();
  }
}
