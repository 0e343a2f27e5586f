package com.renrelix.flashshare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment (the map layout's main_fragment_content holds it) whose map view sits inside a
 * TouchableWrapper, so touches on the map pass through the wrapper first.
 */
public class CustomSupportMapFragment extends SupportMapFragment {

    public View mOriginalContentView;
    public CustomSupportMapFragment$TouchableWrapper mTouchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        mOriginalContentView = super.onCreateView(inflater, parent, savedInstanceState);
        mTouchView = new CustomSupportMapFragment$TouchableWrapper(getActivity());
        mTouchView.addView(mOriginalContentView);
        return mTouchView;
    }
}
