package com.ralbezo.core.mvp.fragment;

import androidx.fragment.app.Fragment;

/**
 * Book store tab (tab 1).
 */
public class StoreFragment extends Fragment {
}
