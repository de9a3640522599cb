package com.ralbezo.core.mvp.fragment;

import androidx.fragment.app.Fragment;

/**
 * Category tab (tab 2).
 */
public class ClassifyFragment extends Fragment {
}
