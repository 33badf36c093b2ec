import com.calmeto.challenge.game2048.GameBoard;
import com.calmeto.challenge.game2048.GameConsole;
import com.calmeto.challenge.game2048.GamePlayer;

/**
 * 示例策略：按固定顺序尝试各方向，回答第一个能移动格子的方向
 */
public class ExamplePlayer implements GamePlayer {

	private static final String[] MOVES = { "u", "l", "r", "d" };

	public String play(int[][] gameData) {
		for (String move : MOVES) {
			// Try the move on a copy, so the real board is left alone.
			int[][] copy = new int[gameData.length][];
			for (int y = 0; y < gameData.length; y++) {
				copy[y] = gameData[y].clone();
			}
			GameBoard trial = new GameBoard();
			trial.setNumbers(copy);
			boolean moved = "u".equals(move) ? trial.up()
					: "l".equals(move) ? trial.left() : "r".equals(move) ? trial.right() : trial.down();
			if (moved) {
				return move;
			}
		}
		// Nothing moves: the game is over.
		return "u";
	}

	public static void main(String[] args) {
		System.out.println("score: " + GameConsole.start(ExamplePlayer.class));
	}

}
