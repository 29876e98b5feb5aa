package com.torvevo.nmg.event;

/**
 * 赛事排行
 */
public class RankingEventBean {
}
