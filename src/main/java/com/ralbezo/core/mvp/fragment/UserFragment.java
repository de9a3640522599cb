package com.ralbezo.core.mvp.fragment;

import androidx.fragment.app.Fragment;

/**
 * User tab (tab 5).
 */
public class UserFragment extends Fragment {
}
