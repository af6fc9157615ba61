package ui;

import app.network.ApiService;

/**
 * A page of the account's records: a BaseFragment with the requests it makes (apiService) and the hooks it answers
 * when its list is ready or a request failed.
 */
public abstract class BaseFragment extends app.base.BaseFragment {

    public ApiService apiService = new ApiService();

    public void onReady() {
    }

    public void onError() {
    }
}
