package com.norribex.im.control;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * Media engine given to the JiaoZi video player (JzvdStd.setUp). No IjkPlayer is bundled with the
 * app, so it plays through android.media.MediaPlayer, as the player's own system engine does.
 */
public class JZMediaIjk extends JZMediaSystem {

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}
