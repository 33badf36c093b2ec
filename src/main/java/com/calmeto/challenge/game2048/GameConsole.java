/*
 * Runs one game: creates the player by reflection, hands it the board's grid each turn, and
 * returns the score once action returns false.
 */
package com.calmeto.challenge.game2048;

public class GameConsole {

	public static long start(Class playerClass) {
		GameBoard board = new GameBoard();
		GamePlayer player = null;
		try {
			player = (GamePlayer) playerClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(),e);
		}

		boolean flag = true;
		while (flag) {
			int[][] gameData = board.getNumbers();
			String result = player.play(gameData);
			flag = board.action(result);
		}
		return board.getScore();
	}

}
