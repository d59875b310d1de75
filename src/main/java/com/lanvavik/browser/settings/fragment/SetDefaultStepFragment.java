package com.lanvavik.browser.settings.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apus.web.browser.pro.R;

/**
 * Page 2 of the set-default guide: the steps in the system chooser.
 */
public class SetDefaultStepFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_default_step, container, false);
    }
}
