package com.braleria.calympic;

/**
 * One leaderboard row as ScoreRowAdapter shows it.
 */
final class ScoreEntry {
    final String rank;
    final String holder;
    final String score;

    ScoreEntry(String rank, String holder, String score) {
        this.rank = rank;
        this.holder = holder;
        this.score = score;
    }
}
