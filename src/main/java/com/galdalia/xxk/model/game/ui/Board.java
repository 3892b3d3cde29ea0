/*
 * Builds the static board: a backdrop shifted by (-31, -31), then one tile for each nonzero cell
 * of data, indexed data[col][row]; cells holding zero stay empty.
 */
package com.galdalia.xxk.model.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;
import com.galdalia.xxk.screen.GameScreen;

public class Board extends Group{
	
	public Board(GameScreen gameScreen,int[][] data) {
		setTransform(false);
		Image boardBg = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "boardBg"));
		boardBg.setPosition(-31, -31);
		addActor(boardBg);
		for (int i = 0; i < gameScreen.col; i++) {
			for (int j = 0; j < gameScreen.row; j++) {
				if (data[i][j] == 0) {
					continue;
				}
				Image img;
				// Even i+j uses frame 0 and odd uses frame 1, giving a checkerboard; for example
				// cell (1,0) gets frame 1.
				if ((i+j)%2 == 0) {
					img = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "itemBg", 0));
				}else {
					img = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "itemBg", 1));
				}
				// The first tile's size is stored on the shared screen once and reused for every
				// later cell, so cell (i, j) sits at ((w+space)*i, (h+space)*j).
				if (gameScreen.grid_width == 0) {
					gameScreen.grid_width = img.getWidth();
					gameScreen.grid_height = img.getHeight();
				}
				img.setPosition((gameScreen.grid_width+gameScreen.grid_space)*i, (gameScreen.grid_height+gameScreen.grid_space)*j);
				addActor(img);
			}
		}
	}
}
