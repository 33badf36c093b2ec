/*
 * Runs whole games through GameConsole.start, which is given only a player class, and checks both
 * a finished game and the refusal of classes that cannot serve as players. TryingPlayer tries each
 * direction on a copy and keeps the first array it receives, so the test can inspect the final
 * board.
 */
package com.calmeto.challenge.game2048;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * GameConsole 整局游戏测试
 */
public class GameConsoleTest {

	/**
	 * 依次尝试各方向，回答第一个在副本上能移动的方向
	 */
	public static class TryingPlayer implements GamePlayer {

		/**
		 * Static, because the console builds the player itself and the test can reach it only
		 * through the class.
		 */
		static int[][] seen;

		public String play(int[][] gameData) {
			if (seen == null) {
				seen = gameData;
			}
			// The console is expected to pass the same array every turn, so seen ends holding the
			// final board.
			assertSame(seen, gameData);
			for (String move : new String[] { "d", "r", "l", "u" }) {
				int[][] copy = new int[4][];
				for (int y = 0; y < 4; y++) {
					copy[y] = gameData[y].clone();
				}
				if (GameBoardTest.board(copy).action(move)) {
					return move;
				}
			}
			return "none";
		}
	}

	public static class NoDefaultConstructor implements GamePlayer {

		public NoDefaultConstructor(int unused) {
		}

		public String play(int[][] gameData) {
			return "u";
		}
	}

	/**
	 * The timeout fails the test if the game never ends.
	 */
	@Test(timeout = 10000)
	public void startPlaysUntilTheBoardIsStuck() {
		long score = GameConsole.start(TryingPlayer.class);
		assertTrue(score > 0);
		// The console stops only when no move is left on the board it handed to the player.
		assertFalse(GameBoardTest.board(TryingPlayer.seen).checkAlive());
	}

	@Test
	public void startRefusesAClassThatIsNoPlayer() {
		// String is not a GamePlayer, and NoDefaultConstructor lacks a no-argument constructor.
		for (Class<?> type : new Class<?>[] { String.class, NoDefaultConstructor.class }) {
			try {
				GameConsole.start(type);
				fail(type.getName());
			} catch (RuntimeException expected) {
				// expected
			}
		}
	}
}
