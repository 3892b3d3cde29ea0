/*
 * Creates an actor that flies from a collected item to a target point on screen. The target index
 * picks the picture, and the actor starts over the item's board cell. It moves and shrinks to the
 * target, then calls screen.target.reduce with the same index and removes itself. The caller must
 * add the returned actor to a stage for its actions to run.
 */
package com.galdalia.xxk.model.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.screen.GameScreen;

/**
 * 产生支线任务图片并飞向目标的效果
 *  item( 主场景GameScreen,支线任务信息对应的图片索引<0--13>，得到的对象，该对象 在 初始场景对应的 2D向量 )
 */

public class MoveToTarget {
	public static Actor item(final GameScreen screen, final int index, Item item, Vector2 targetOnScreen) {
		Actor actor = null;
		switch (index) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// For indices 0–5 the region name comes from the item's own kind ordinal, not from the
			// index, so the image matches the collected item.
			actor = new Image(JAsset.getInstance().getTexture("gameRes/brick.txt", JUtil.concat("item", item.getKind().ordinal(), "0")));
			break;
		case 6:
			// Indices 6–8 use looping bomb spine actors from PropAnimFac.
			actor = PropAnimFac.getPropAnim(Item.ItemKind.hBomb);	//横消 
			break;
		case 7:
			actor = PropAnimFac.getPropAnim(Item.ItemKind.vBomb);	//竖消
			break;
		case 8:
			actor = PropAnimFac.getPropAnim(Item.ItemKind.bombNine);	//9宫格
			break;
		case 9:
			actor = new Image(JAsset.getInstance().getTexture("gameRes/item/bigjelly1.png"));	
			break;
		case 10:
			actor = new Image(JAsset.getInstance().getTexture("gameRes/item/bigjellyYellow1.png"));	
			break;
		case 11:
			actor = new Image(JAsset.getInstance().getTexture("gameRes/item/bigSand4.png"));
			break;
		case 12:
			actor = new Image(JAsset.getInstance().getTexture("gameRes/item/bigIce4.png"));
			break;
		case 13:
			actor = new Image(JAsset.getInstance().getTexture("gameRes/item/bigStone4.png"));
			break;
		default:
			break;
		}
		
		// Item coordinates are relative to the board, so adding item_startX/item_startY puts the
		// actor in the same space as targetOnScreen.
		actor.setPosition(item.getX() + screen.item_startX, item.getY() + screen.item_startY);  //原先 图片项 所在坐标
		actor.setSize(item.getWidth(), item.getHeight());
		

		// moveTo places the actor's bottom-left corner at the target while it scales to 0.2 over
		// 0.4 s. The target count is reduced only after arrival, and the actor is removed last.
		actor.addAction(Actions.sequence(
				Actions.parallel(Actions.moveTo(targetOnScreen.x, targetOnScreen.y, 0.4f), Actions.scaleTo(0.2f, 0.2f, 0.4f)), 
				Actions.run(new Runnable() {			//	到达目标点后减少对应目标数量
					@Override
					public void run() {
						screen.target.reduce(index, false);
					}
				}), Actions.removeActor()));

		return actor;
	}

}
