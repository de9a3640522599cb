// Stand-in for the vivo push SDK's IPushActionListener.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
