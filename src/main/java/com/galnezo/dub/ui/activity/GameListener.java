package com.galnezo.dub.ui.activity;

/**
 * Told by BallGameView when a game ends and when the player asks for a new one.
 */
public interface GameListener {
    void onGameOver();

    void onRestartRequested();
}
