/*
 * Holds two integer identifiers, a vote id and a vote raffle id, as a plain mutable bean with one
 * getter and setter each.
 */
package com.torvevo.nmg.ui.activity.bean;

public class HuodongVote {
	private int voteId;
	private int voteRaffleId;
	
	public int getVoteRaffleId() {
		return voteRaffleId;
	}

	public void setVoteRaffleId(int voteRaffleId) {
		this.voteRaffleId = voteRaffleId;
	}

	public int getVoteId() {
		return voteId;
	}

	public void setVoteId(int voteId) {
		this.voteId = voteId;
	}
	
}
