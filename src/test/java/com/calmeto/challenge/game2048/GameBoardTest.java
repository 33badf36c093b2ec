/*
 * Checks the board's rules by building boards from fixed grids, running moves, and comparing the
 * grid, score and blank count with expected values. The board helper sets the grid and the blank
 * counter together, so each test starts from a consistent state, and zeros recounts empty cells to
 * check that counter afterwards. assertSlide lays one line of four values along the chosen
 * direction and reads it back in the same order, so one expected array serves all four directions.
 * Tests read the array they passed in after a move, so they rely on the board changing that array
 * in place.
 */
package com.calmeto.challenge.game2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * GameBoard 的规则测试
 */
public class GameBoardTest {

	/**
	 * 按给定数据布置棋盘，blank 与空格子数一致
	 */
	static GameBoard board(int[][] grids) {
		GameBoard board = new GameBoard();
		board.setNumbers(grids);
		// Match the blank counter to the grid, since later checks compare it with zeros(grids)
		// after each move.
		board.getBlank().set(zeros(grids));
		return board;
	}

	static int zeros(int[][] grids) {
		int count = 0;
		for (int[] row : grids) {
			for (int val : row) {
				count += val == 0 ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void newGameHasTwoTilesAndItsOwnId() {
		GameBoard board = new GameBoard();
		int tiles = 0;
		for (int[] row : board.getNumbers()) {
			for (int val : row) {
				assertTrue(val == 0 || val == 2 || val == 4);
				tiles += val > 0 ? 1 : 0;
			}
		}
		assertEquals(2, tiles);
		// Sixteen cells minus the two starting tiles leaves 14 blank.
		assertEquals(14, board.getBlank().get());
		assertTrue(board.isAlive());
		assertTrue(board.getGameId().matches("[0-9a-f]{32}"));
		assertNotEquals(new GameBoard().getGameId(), board.getGameId());
	}

	@Test
	public void actionMovesScoresAndAddsOneTile() {
		int[][] grids = { { 2, 2, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
		GameBoard board = board(grids);
		assertTrue(board.action("L"));
		assertEquals(4, grids[0][0]);
		assertEquals(4, board.getScore());
		// Merging 2+2 frees one cell and the new tile fills one, so a successful move leaves 14
		// blanks.
		assertEquals(14, zeros(grids));
		assertEquals(14, board.getBlank().get());
	}

	@Test
	public void actionThatMovesNothingReturnsFalseAndAddsNoTile() {
		int[][] grids = { { 2, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
		GameBoard board = board(grids);
		// The tile already sits at the top-left, so u and l move nothing; an unknown letter and
		// null are also expected to return false rather than throw.
		for (String action : new String[] { "u", "l", "x", null }) {
			assertFalse(board.action(action));
		}
		assertEquals("2,0,0,0\n0,0,0,0\n0,0,0,0\n0,0,0,0\n", board.formatString());
		assertEquals(15, board.getBlank().get());
	}

	@Test
	public void gameOverWhenFullWithNoEqualNeighbours() {
		// Each board has exactly one way out: an empty cell, an equal pair in a row (8,8), or an
		// equal pair in a column (the two 2s at the bottom of the first column).
		assertTrue(board(new int[][] { { 2, 4, 2, 4 }, { 4, 2, 4, 2 }, { 2, 4, 0, 4 }, { 4, 2, 4, 2 } }).checkAlive());
		assertTrue(board(new int[][] { { 2, 4, 2, 4 }, { 4, 2, 4, 2 }, { 2, 4, 2, 4 }, { 4, 2, 8, 8 } }).checkAlive());
		assertTrue(board(new int[][] { { 2, 4, 2, 4 }, { 4, 2, 4, 2 }, { 2, 4, 2, 4 }, { 2, 8, 4, 2 } }).checkAlive());
		GameBoard over = board(new int[][] { { 2, 4, 2, 4 }, { 4, 2, 4, 2 }, { 2, 4, 2, 4 }, { 4, 2, 4, 2 } });
		assertFalse(over.checkAlive());
		// checkAlive records its result, so isAlive reads false afterwards.
		assertFalse(over.isAlive());
		// Once over, even a board that could move takes no action.
		over.setNumbers(new int[][] { { 2, 2, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
		over.getBlank().set(14);
		assertFalse(over.action("l"));
	}

	/**
	 * 把一行数据放到 dir 方向的滑动线上（下标 0 为目标一侧），执行移动后读回
	 */
	static void assertSlide(String dir, int[] line, int[] expected, int points) {
		int[][] grids = new int[4][4];
		// cells[k] is the {row, column} of line[k].
		int[][] cells = new int[4][];
		for (int k = 0; k < 4; k++) {
			// For u and l, line[k] lands at index k, so line[0] is at the top or left; for d and r
			// it lands at 3-k, so line[0] is at the bottom or right. The line runs down column 1
			// for u/d and along row 1 for l/r.
			int i = "ul".contains(dir) ? k : 3 - k;
			cells[k] = "ud".contains(dir) ? new int[] { i, 1 } : new int[] { 1, i };
			grids[cells[k][0]][cells[k][1]] = line[k];
		}
		GameBoard board = board(grids);
		boolean moved = "u".equals(dir) ? board.up()
				: "d".equals(dir) ? board.down() : "l".equals(dir) ? board.left() : board.right();
		int[] result = new int[4];
		for (int k = 0; k < 4; k++) {
			result[k] = grids[cells[k][0]][cells[k][1]];
		}
		assertArrayEquals(dir, expected, result);
		// A move counts as made exactly when the line changes.
		assertEquals(dir, !Arrays.equals(line, expected), moved);
		assertEquals(dir, points, board.getScore());
		assertEquals(dir, zeros(grids), board.getBlank().get());
	}

	@Test
	public void movesSlideToTheFarSideAndMergeOncePerMove() {
		for (String dir : new String[] { "u", "d", "l", "r" }) {
			// Only the first pair merges: 2,2,2 becomes 4,2 for 4 points.
			assertSlide(dir, new int[] { 2, 2, 2, 0 }, new int[] { 4, 2, 0, 0 }, 4);
			assertSlide(dir, new int[] { 2, 0, 4, 0 }, new int[] { 2, 4, 0, 0 }, 0);
			// Both pairs merge for 4+8=12 points, and the new 4 does not merge again with the 8.
			assertSlide(dir, new int[] { 2, 2, 4, 4 }, new int[] { 4, 8, 0, 0 }, 12);
			assertSlide(dir, new int[] { 0, 4, 0, 4 }, new int[] { 8, 0, 0, 0 }, 8);
			assertSlide(dir, new int[] { 2, 4, 2, 0 }, new int[] { 2, 4, 2, 0 }, 0);
		}
	}

	@Test
	public void scoreAddsEveryMergeAcrossMoves() {
		GameBoard board = board(new int[][] { { 2, 2, 0, 0 }, { 2, 2, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
		board.left();
		board.up();
		// left turns both rows into a 4 for 8 points, then up merges the two 4s into 8 for 8 more.
		assertEquals(16, board.getScore());
	}

	@Test
	public void boardAsText() {
		GameBoard board = board(new int[][] { { 2, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 4, 0 }, { 0, 0, 0, 16 } });
		assertEquals("[[2,0,0,0],[0,0,0,0],[0,0,4,0],[0,0,0,16]]", board.dataToString());
		assertEquals("2,0,0,0\n0,0,0,0\n0,0,4,0\n0,0,0,16\n", board.formatString());
	}
}
