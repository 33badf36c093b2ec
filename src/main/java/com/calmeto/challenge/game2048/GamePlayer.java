package com.calmeto.challenge.game2048;

/**
 * gameData is the board's own array. Case of the reply is ignored; any other reply ends the game.
 */
public interface GamePlayer {
	
	/**
	 * 实现游戏策略
	 * 
	 * @param gameData	当前游戏数据
	 * @return	"l":向左滑动;"r":向右滑动;"u":向上滑动；"d":向下滑动
	 */
	public String play(int[][] gameData);
	
}
