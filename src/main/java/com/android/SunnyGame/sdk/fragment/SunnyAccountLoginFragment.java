package com.android.SunnyGame.sdk.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page of LoginActivity; its views live in the activity's own layout, sg_login.
 */
public class SunnyAccountLoginFragment extends Fragment {
}
