package ui.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import theme.SelectListener;

public abstract class BasePresenter {

    public SelectListener view;
    public Activity activity;
    public Disposable disposable;// 用来取消订阅事件
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };
    public Gson gson = new Gson();

    public void init() {

    }

    public void attachView(SelectListener view) {
        this.view = view;
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        this.activity = null;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

}
