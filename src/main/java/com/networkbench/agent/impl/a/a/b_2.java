package com.networkbench.agent.impl.a.a;

import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.harvest.RequestMethodType;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.util.ConnectionInfo;

import java.util.HashMap;
import java.util.Map;

import app.crypto.PairDecoder;

public class b_2 {
    private final String e;
    private final String f;
    private int g;
    private int i;
    private int j;
    private final long l;
    private final long m;
    public String a;
    private final String n;
    private final String q;
    public HashMap<String,String> b;
    public HashMap<String,String> c;
    private RequestMethodType o;
    private HttpLibType p;
    private int x;
    private String y;
    private int z;
    private int A;
    private int B;
    private String E;
    private String D;
    private int h;
    private String H;
    private final Object k = new Object();
    private int u;
    private int v;
    private final long d;
    private boolean r = false;
    private boolean J;
    private int F;
    private String s = "";
    private String w;
    private long C;
    private  boolean I = false;
    private String K = "";
    private Map  G;
    private String   L;
    private String t;

    public b_2(String traceId, String parentId, int statusCode, int errorCode, int resultCode, long startTime, long endTime, String url, String path, String payload, RequestMethodType requestMethod, HttpLibType libType, int dataLen, String tag, int tcpHandShakeTime, int sslHandShakeTime, int firstPacketPeriod, String contentType, String carrier, int stateFlag, String requestHeader, String responseBody, int remainPackage, HashMap requestParams, HashMap responseParams, String host, long timestamp, String sessionId, long timeCost) {
        this.e = traceId;
        this.f = parentId;
        this.g = statusCode;
        this.i = errorCode;
        this.j = resultCode;
        this.l = startTime;
        this.m  = endTime;
        this.a = url;
        this.n = host;
        this.d = timestamp;
        this.q = path;
        this.o = requestMethod;
        this.p = libType;
        this.x = dataLen;
        this.y = tag;
        this.z = tcpHandShakeTime;
        this.A = sslHandShakeTime;
        this.B = firstPacketPeriod;
        this.E = contentType;
        this.D = carrier;
        this.h = stateFlag;
        this.H = requestHeader;
        this.w = responseBody;
        this.u = 0;
        this.v=remainPackage;
        this.b = requestParams;
        this.c = responseParams;
        this.F= ConnectionInfo.getInstance().getNetworkType();
        this.s = sessionId;
        this.C = timeCost;
    }

    public String a() {
        return this.s;
    }

    public int b() {
        return this.v;
    }

    public int c() {
        return  this.u;
    }

    public String d() {
        return  this.w;
    }

    public long e() {
        return  this.C;
    }

    public Map f() {
        return this.G;
    }
    public int g() {
        return this.F;
    }
    public String h() {
        return  this.H;
    }

    public String i() {
        return this.D;
    }

    public String j() {
        return this.E;
    }

    public int k() {
        return this.x;
    }

    public String l() {
        return this.y;
    }

    public int m() {
        return this.z;
    }

    public int n() {
        return this.A;
    }

    public int o() {
        return this.B;
    }

    public int p(){
        return  this.h;
    }

    public RequestMethodType q() {
        return  this.o;
    }

    public String r() {
        return this.e;
    }

    public int s() {
        return this.i;
    }

    // 未设置（0）时返回 -1
    public int t() {
        synchronized(this.k) {
            return this.j == 0 ? -1 : this.j;
        }
    }

    public int u() {
        synchronized(this.k){
            return this.j;
        }
    }

    public String v() {
        return this.q;
    }

    public long w() {
        return this.l;
    }

    // -1 视为 0
    public long x() {
        return this.m == -1L ? 0L : this.m;
    }

    public String y() {
        return this.a;
    }

    public String z() {
        return this.n;
    }

    public HttpLibType A() {
        return this.p;
    }

    public long B() {
        return this.d;
    }

    public int C() {
        return this.g;
    }

    public boolean D() {
        return this.I;
    }

    public boolean E() {
        return this.J;
    }

    public String F(){
        return  this.K;
    }

    public boolean G(){
        return r;
    }

    public  String  H(){
        return  L;
    }

    @Override
    public String toString() {
        return PairDecoder.decodePair("", "")+e+PairDecoder.decodePair("", "")+f+PairDecoder.decodePair("", "")+g+PairDecoder.decodePair("", "")+i+PairDecoder.decodePair("", "")+j+PairDecoder.decodePair("", "")+l+PairDecoder.decodePair("", "")+m+PairDecoder.decodePair("", "")+a+PairDecoder.decodePair("", "")+q+PairDecoder.decodePair("", "")+o+PairDecoder.decodePair("", "")+E+PairDecoder.decodePair("", "")+D+PairDecoder.decodePair("", "")+x+PairDecoder.decodePair("", "")+z+PairDecoder.decodePair("", "")+A+PairDecoder.decodePair("", "")+B+PairDecoder.decodePair("", "")+v+PairDecoder.decodePair("", "")+d+PairDecoder.decodePair("", "")+u;
    }

    public void f(String c) {
       this.L=c;
    }
    public void a(Map map) {
        this.G=map;
    }

    public void b(boolean b) {
        this.J=b;
    }

    public void c(boolean b) {
        this.r=b;
    }

    public void a(String s) {
        this.H=s;
    }

    public String  I(){
        return this.t;
    }

    public void g(String SessionId) {
        this.t=SessionId;
    }

    public void a(RequestMethodType requestMethodType) {
        this.o=requestMethodType;
    }

    public void b(String s) {
        this.D=s;
    }

    public void a(HttpLibType httpLibType) {
        this.p=httpLibType;
    }

    public void c(String s) {
        this.E=s;
    }

    public void b(int i) {
        this.x=i;
    }

    public void a(long s) {
        this.C=s;
    }

    public void d(String s) {
        this.y=s;
    }

    public void c(int i) {
        this.A=i;
    }

    public void d(int i) {
        this.z=i;
    }

    public void e(int i) {
        this.B=i;
    }

    public void a(int i) {
        this.v=i;
    }

    public void i(int i) {
        this.h=i;
    }

    public void h(int i) {
        this.g=i;
    }

    public void f(int i) {
        this.i=i;
    }

    public void g(int i) {
        synchronized(this.k) {
            this.j = i;
        }
    }

    public void a(boolean b) {
        this.I = b;
    }

    public void e(String c) {
        this.K = c;
    }

    // 仅 OkHttp3 请求携带这些耗时数据
    public void a(NBSTransactionState nbsTransactionState) {
        if (nbsTransactionState.isOkhttp3()) {
            this.z=nbsTransactionState.getTcpHandShakeTime();
            this.A=nbsTransactionState.getSslHandShakeTime();
            this.v = nbsTransactionState.remainPackage ;
            this.B = nbsTransactionState.getFirstPacketPeriod() ;
        }
    }
}
