/*
 * Keeps a 4x4 grid of tiles for a 2048-style game, along with a running score and a count of empty
 * cells. The constructor places two random tiles. Each call to action runs one of four slide
 * methods, and only if that slide moved or merged a tile does it add one new tile and check
 * whether any move is left. The blank counter is kept in step by hand: each new tile lowers it and
 * each merge raises it, and tile placement relies on it matching the number of zero cells.
 */
package com.calmeto.challenge.game2048;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class GameBoard {

	// 横轴格子数
	private int xAxis = 4;
	// 纵轴格子数
	private int yAxis = 4;
	// 格子总数
	private int size = xAxis * yAxis;
	// 空位格子数
	private AtomicInteger blank = new AtomicInteger(xAxis * yAxis);
	// 数字格子定义
	private int[][] grids;
	// 游戏ID
	private String gameId;
	// 系统随机生成数
	private Random random = new Random();
	// 运行状态
	private boolean alive = true;
	// 分数
	private int score;

	public AtomicInteger getBlank() {
		return blank;
	}

	/**
	 * 初始化游戏数据
	 */
	public GameBoard() {
		// The row index comes first, as grids[y][x], so up slides toward row 0 and left slides
		// toward column 0.
		grids = new int[yAxis][xAxis];
		// A random UUID with its four hyphens removed, which leaves 32 hex characters.
		gameId = UUID.randomUUID().toString().replace("-", "");
		// 初始化数据
		generateRandomGrid();
		// After these two tiles are placed, blank is 14 on the 4x4 board.
		generateRandomGrid();
	}

	/**
	 * 随机选一个空格子生成2或4
	 */
	private void generateRandomGrid() {
		// 从空桶中选一格填数据
		int r = random.nextInt(blank.intValue());
		// r chooses which empty cell to fill, counting empty cells in row-major order; for
		// example, with 3 blanks and r = 2 the third zero cell found is filled. random.nextInt
		// throws when blank is 0, so this must only run while some cell is empty.
		int index = 0;
		boolean flag = false;
		for (int i = 0; i < yAxis; i++) {
			for (int j = 0; j < xAxis; j++) {
				// 非空格子跳过
				if (grids[i][j] > 0) {
					continue;
				}
				if (index == r) {
					grids[i][j] = generateGridNumber();
					flag = true;
					break;
				} else {
					index++;
				}
			}

			// Leaves the outer loop as well, since the break above only exits the inner loop.
			if (flag) {
				break;
			}
		}
		// 空桶数量减一
		blank.decrementAndGet();
	}

	/**
	 * 获取当前游戏状态
	 * 
	 * @return
	 */
	public boolean isAlive() {
		return alive;
	}

	/**
	 * 根据输入用户输入动作执行操作
	 * 
	 * @param action
	 * @return
	 */
	public boolean action(String action) {
		boolean result = false;
		// Once the game is over, every further action is ignored.
		if (!alive) {
			return false;
		}
		// A string that matches none of the four letters leaves result false, so the call returns
		// false just like a move that changed nothing.
		if ("u".equalsIgnoreCase(action)) {
			result = up();
		}
		if ("d".equalsIgnoreCase(action)) {
			result = down();
		}
		if ("l".equalsIgnoreCase(action)) {
			result = left();
		}
		if ("r".equalsIgnoreCase(action)) {
			result = right();
		}

		if (!result) {
			return false;
		}

		// 移动或合并完成后补充格子
		if (blank.get() > 0) {
			generateRandomGrid();
		}

		// 更新游戏状态
		checkAlive();

		// Returns true even when checkAlive has just ended the game; the next call then returns
		// false.
		return result;
	}

	/**
	 * 响应向上滑动操作
	 * 
	 * @return
	 */
	public boolean up() {
		boolean flag = false;
		for (int x = 0; x < xAxis; x++) {
			// 底部指针
			int bottom = 0;
			// bottom is the row a tile may land on or merge into, and i scans the rows below it.
			// For a column of 2,2,2,0 from the top, row 1 merges into row 0 to make 4 and bottom
			// moves to 1; row 2 then slides into the empty row 1, giving 4,2,0,0 and adding 4 to
			// the score.
			for (int i = bottom + 1; i < yAxis; i++) {
				// 待移动的格子
				int val = grids[i][x];
				int bottomVal = grids[bottom][x];

				// 待移动格子非空，并且目标格子为空或与之相等，则移入目标格子并合并
				if (val > 0 && (bottomVal == 0 || bottomVal == val)) {
					grids[bottom][x] += val;
					grids[i][x] = 0;
					// bottom moves past a merged tile so that tile cannot merge a second time in
					// the same slide.
					if (bottomVal == val) {
						// 累加分数
						score += grids[bottom][x];
						// 空格子数量加一
						blank.incrementAndGet();
						// 合并格子下标加一
						bottom += 1;
					}
					// 产生移动或合并事件
					flag = true;
				}
				// A tile that just slid into an empty target also reaches this test, because 0
				// differs from val, but the inner check skips it, so the next tile may still merge
				// with it.
				if (val > 0 && bottomVal != val) {
					if (bottomVal != 0) {
						// 非空格子下标指针加一
						bottom = bottom + 1;
						// 指针未追上循环下标时，重新检查当前格子
						if (bottom < i) {
							// Moves i back so the loop's i++ looks at the same tile again against
							// the new bottom; for a column of 2,0,4, bottom becomes row 1 and the
							// 4 then slides there.
							i -= 1;
						}
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 响应向下滑动事件
	 * 
	 * @return
	 */
	public boolean down() {
		boolean flag = false;
		for (int x = 0; x < xAxis; x++) {
			// 底部指针
			int bottom = yAxis - 1;
			// Same steps as up, mirrored: bottom starts at the last row and moves toward row 0.
			for (int i = bottom - 1; i >= 0; i--) {
				// 待移动的格子
				int val = grids[i][x];
				int bottomVal = grids[bottom][x];

				// 待移动格子非空，并且目标格子为空或与之相等，则移入目标格子并合并
				if (val > 0 && (bottomVal == 0 || bottomVal == val)) {
					grids[bottom][x] += val;
					grids[i][x] = 0;
					if (bottomVal == val) {
						// 累加分数
						score += grids[bottom][x];
						// 空格子数量加一
						blank.incrementAndGet();
						// 合并格子下标减一
						bottom -= 1;
					}
					// 产生移动或合并事件
					flag = true;
				}
				if (val > 0 && bottomVal != val) {
					if (bottomVal != 0) {
						// 非空格子下标指针减一
						bottom = bottom - 1;
						// 指针未追上循环下标时，重新检查当前格子
						if (bottom > i) {
							i += 1;
						}
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 响应向左移动
	 * 
	 * @return
	 */
	public boolean left() {
		boolean flag = false;
		for (int y = 0; y < yAxis; y++) {
			// 底部指针
			int bottom = 0;
			// Same steps as up, applied along row y and packing tiles toward column 0.
			for (int i = bottom + 1; i < xAxis; i++) {
				// 向左方移动格子
				int val = grids[y][i];
				int bottomVal = grids[y][bottom];

				// 待移动格子非空，并且目标格子为空或与之相等，则移入目标格子并合并
				if (val > 0 && (bottomVal == 0 || bottomVal == val)) {
					grids[y][bottom] += val;
					grids[y][i] = 0;
					if (bottomVal == val) {
						// 累加分数
						score += grids[y][bottom];
						// 空格子数量加一
						blank.incrementAndGet();
						// 合并格子下标加一
						bottom += 1;
					}
					// 产生移动或合并事件
					flag = true;
				}
				if (val > 0 && bottomVal != val) {
					if (bottomVal != 0) {
						// 非空格子下标指针加一
						bottom = bottom + 1;
						// 指针未追上循环下标时，重新检查当前格子
						if (bottom < i) {
							i -= 1;
						}
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 响应向右移动
	 * 
	 * @return
	 */
	public boolean right() {
		boolean flag = false;
		for (int y = 0; y < yAxis; y++) {

			// 底部指针
			int bottom = xAxis - 1;
			// Same steps as down, applied along row y and packing tiles toward the last column.
			for (int i = bottom - 1; i >= 0; i--) {

				// 向右边移动
				int val = grids[y][i];

				int bottomVal = grids[y][bottom];
				// 待移动格子非空，并且目标格子为空或与之相等，则移入目标格子并合并
				if (val > 0 && (bottomVal == 0 || bottomVal == val)) {
					grids[y][bottom] += val;
					grids[y][i] = 0;
					if (bottomVal == val) {
						// 累加分数
						score += grids[y][bottom];
						// 空格子数量加一
						blank.incrementAndGet();
						// 合并格子下标减一
						bottom -= 1;
					}

					// 产生移动或合并事件
					flag = true;
				}
				if (val > 0 && bottomVal != val) {
					if (bottomVal != 0) {
						// 非空格子下标指针减一
						bottom = bottom - 1;
						// 指针未追上循环下标时，重新检查当前格子
						if (bottom > i) {
							i += 1;
						}
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 当前格子是否还有可操作的格子
	 * 
	 * @return
	 */
	public boolean checkAlive() {
		// 有空格子，仍可操作
		if (blank.intValue() > 0) {
			return true;
		}
		// 没有空格子，需要检查当前格子是否还有可合并或移动的格子
		for (int y = 0; y < yAxis; y++) {
			for (int x = 0; x < xAxis; x++) {
				// Comparing each cell only with the cell below it and the cell to its right covers
				// every adjacent pair once.
				int val = grids[y][x];
				// 与下方格子可合并
				if (y + 1 < yAxis && val == grids[y + 1][x]) {
					return true;
				}
				// 与右方格子可合并
				if (x + 1 < xAxis && val == grids[y][x + 1]) {
					return true;
				}
			}
		}
		// 更新游戏结束状态
		alive = false;
		// alive is only ever set to false here, and nothing sets it back to true.
		return false;
	}

	/**
	 * 获取当前分数
	 * 
	 * @return
	 */
	public long getScore() {
		return score;
	}

	/**
	 * 获取二维数组数据
	 */
	public String dataToString() {
		// Builds nested brackets with no spaces, for example [[2,0,0,0],[0,4,0,0],...].
		String s = "[";
		for (int y = 0; y < yAxis; y++) {
			s += "[";
			for (int x = 0; x < xAxis; x++) {
				s += grids[y][x];
				if (x < xAxis - 1) {
					s += ",";
				}
			}
			s += "]";
			if (y < yAxis - 1) {
				s += ",";
			}
		}
		s += "]";
		return s;
	}

	/**
	 * 获取格式化字符串
	 */
	public String formatString() {
		String s = "";
		for (int y = 0; y < yAxis; y++) {
			for (int x = 0; x < xAxis; x++) {
				s += grids[y][x];
				if (x < xAxis - 1) {
					s += ",";
				} else {
					s += "\n";
				}
			}
		}
		return s;
	}

	/**
	 * 随机生成数字
	 * 
	 * @return
	 */
	public int generateGridNumber() {
		// nextInt(9) returns 0 to 8, so a 2 comes up in eight of nine draws and a 4 in one.
		return random.nextInt(9) > 0 ? 2 : 4;
	}

	/**
	 * 获取游戏数字
	 * 
	 * @return
	 */
	public int[][] getNumbers() {
		// Returns the board's own array, so any change made by the caller changes the game state.
		return grids;
	}

	/**
	 * 设置游戏数值
	 * 
	 * @param numbers
	 */
	public void setNumbers(int[][] numbers) {
		// Replaces only the array; blank keeps its old count.
		this.grids = numbers;
	}

	/**
	 * 获取当前游戏ID
	 * 
	 * @return
	 */
	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

}
