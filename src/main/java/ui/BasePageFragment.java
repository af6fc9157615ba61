package ui;

import android.os.Bundle;

import app.account2.AccountApi;
import app.base.BaseFragment;

/**
 * A page of records fetched page by page: a BaseFragment with the account requests it pages through (tracker) and
 * the hooks a page answers (the user logged in again, the list is ready).
 */
public abstract class BasePageFragment extends BaseFragment {

    public AccountApi tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = new AccountApi(getActivity());
    }

    public void reloadOnLogin() {
    }

    public void onReady() {
    }

    public void showErrorView() {
    }

    public void reloadData() {
    }

    public void initEvent() {
    }
}
