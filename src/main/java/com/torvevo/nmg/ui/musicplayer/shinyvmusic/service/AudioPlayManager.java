package com.torvevo.nmg.ui.musicplayer.shinyvmusic.service;

/**
 * 播放管理类
 */

public class AudioPlayManager {
}
