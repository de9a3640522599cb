package com.ralbezo.core.mvp.contract;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ad.AdInfo;

/**
 * Splash screen: the ad configuration answer.
 */
public interface AdView {
    void onAdResult(BaseObjectBean<AdInfo> adInfo);
}
