/*
 * Three constants, one per outcome: the game start, TrueGongZhu and FalseGongZhu.
 */
package app.core;

/**
 * Story results shown by ResultDialog.
 */
public enum GameEvent {
    GameStartResult, TrueGongZhuResult, FalseGongZhuResult
}
