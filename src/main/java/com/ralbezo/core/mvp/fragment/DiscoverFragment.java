package com.ralbezo.core.mvp.fragment;

import androidx.fragment.app.Fragment;

/**
 * Discover tab (tab 4).
 */
public class DiscoverFragment extends Fragment {
}
