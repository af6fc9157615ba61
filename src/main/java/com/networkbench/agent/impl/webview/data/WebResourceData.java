/*
 * Holds one web resource load as a harvestable record, built only through its nested Builder and
 * sent as a fixed-order JSON array. The Builder starts every string at "" and every int at 0, and
 * turns null strings into "". As a result, a record built from it holds no null strings when
 * asJsonArray wraps them in primitives. The fields are public so that subclasses such as
 * WebResourceRecord can serialize them directly.
 */
package com.networkbench.agent.impl.webview.data;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

public class WebResourceData
  extends HarvestableArray
{
  public String url;
  public String method;
  public int statusCode;
  public int errorCode;
  public String mimeType;
  public String encoding;
  public int startTime;
  public int endTime;
  public int stage;
  
  /**
   * Copies each builder value, so later setter calls on the same builder do not change this
   * record.
   */
  public WebResourceData(Builder builder)
  {
    this.url = WebResourceData.Builder.getUrl(builder);
    this.method = WebResourceData.Builder.getMethod(builder);
    this.statusCode = WebResourceData.Builder.getStatusCode(builder);
    this.errorCode = WebResourceData.Builder.getErrorCode(builder);
    this.mimeType = WebResourceData.Builder.getMimeType(builder);
    this.encoding = WebResourceData.Builder.getEncoding(builder);
    this.startTime = WebResourceData.Builder.getStartTime(builder);
    this.endTime = WebResourceData.Builder.getEndTime(builder);
    this.stage = WebResourceData.Builder.getStage(builder);
  }
  
  @Override
  public JsonArray asJsonArray()
  {
    // Position carries the meaning: stage, url, method, statusCode, errorCode, mimeType, encoding,
    // startTime, endTime, nine entries in all. For example, new
    // Builder().setUrl("a").setStage(2).build() gives [2,"a","",0,0,"","",0,0].
    JsonArray array = new JsonArray();
    array.add(new JsonPrimitive(Integer.valueOf(this.stage)));
    array.add(new JsonPrimitive(this.url));
    array.add(new JsonPrimitive(this.method));
    array.add(new JsonPrimitive(Integer.valueOf(this.statusCode)));
    array.add(new JsonPrimitive(Integer.valueOf(this.errorCode)));
    array.add(new JsonPrimitive(this.mimeType));
    array.add(new JsonPrimitive(this.encoding));
    array.add(new JsonPrimitive(Integer.valueOf(this.startTime)));
    array.add(new JsonPrimitive(Integer.valueOf(this.endTime)));
    return array;
  }
  
  @Override
  public String toString()
  {
    String prefix = "";
    // Joins a label and a value for each field in the same order as the JSON array, except that
    // stage comes last here.
    String result = prefix + PairDecoder.decodePair("", "") + this.url;
    result = result + PairDecoder.decodePair("", "") + this.method;
    result = result + PairDecoder.decodePair("", "") + this.statusCode;
    result = result + PairDecoder.decodePair("", "") + this.errorCode;
    result = result + PairDecoder.decodePair("", "") + this.mimeType;
    result = result + PairDecoder.decodePair("", "") + this.encoding;
    result = result + PairDecoder.decodePair("", "") + this.startTime;
    result = result + PairDecoder.decodePair("", "") + this.endTime;
    result = result + PairDecoder.decodePair("", "") + this.stage;
    
    return prefix + result;
  }
  
  /**
   * Setters return the builder for chaining, and any field left unset keeps its "" or 0 default in
   * the built record.
   */
  public static class Builder
  {
    private String url = "";
    private String method = "";
    private int statusCode = 0;
    private int errorCode = 0;
    private String mimeType = "";
    private String encoding = "";
    private int startTime = 0;
    private int endTime = 0;
    private int stage = 0;
    
    /**
     * These static getters read a given builder's fields for the record's constructor.
     */
    public static String getUrl(Builder builder)
    {
      return builder.url;
    }
    
    public static String getMethod(Builder builder)
    {
      return builder.method;
    }
    
    public static int getStatusCode(Builder builder)
    {
      return builder.statusCode;
    }
    
    public static int getErrorCode(Builder builder)
    {
      return builder.errorCode;
    }
    
    public static String getMimeType(Builder builder)
    {
      return builder.mimeType;
    }
    
    public static String getEncoding(Builder builder)
    {
      return builder.encoding;
    }
    
    public static int getStartTime(Builder builder)
    {
      return builder.startTime;
    }
    
    public static int getEndTime(Builder builder)
    {
      return builder.endTime;
    }
    
    public static int getStage(Builder builder)
    {
      return builder.stage;
    }
    
    public Builder setStage(int stage)
    {
      this.stage = stage;
      return this;
    }
    
    public Builder setUrl(String url)
    {
      // Null becomes "", the same as leaving the URL unset.
      if (url == null) {
        url = "";
      }
      this.url = url;
      return this;
    }
    
    public Builder setMethod(String method)
    {
      if (method == null) {
        method = "";
      }
      this.method = method;
      return this;
    }
    
    public Builder setStatusCode(int statusCode)
    {
      this.statusCode = statusCode;
      return this;
    }
    
    public Builder setErrorCode(int errorCode)
    {
      this.errorCode = errorCode;
      return this;
    }
    
    public Builder setMimeType(String mimeType)
    {
      if (mimeType == null) {
        mimeType = "";
      }
      this.mimeType = mimeType;
      return this;
    }
    
    public Builder setEncoding(String encoding)
    {
      if (encoding == null) {
        encoding = "";
      }
      this.encoding = encoding;
      return this;
    }
    
    public Builder setStartTime(int startTime)
    {
      this.startTime = startTime;
      return this;
    }
    
    public Builder setEndTime(int endTime)
    {
      this.endTime = endTime;
      return this;
    }
    
    /**
     * Each call makes a new record from the builder's current values, so one builder can produce
     * several records.
     */
    public WebResourceData build()
    {
      return new WebResourceData(this);
    }
  }
}
