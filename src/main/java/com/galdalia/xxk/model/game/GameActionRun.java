/*
 * A Runnable that performs one deferred board step, chosen by its Deal value, on the actor it was
 * built with. changeState removes a matched Item, starts its break effect, adds 300 to the score
 * and, when the level target counts that kind, flies it toward the target; the other deals remove
 * the actor and hand control to itemControl.
 */
package com.galdalia.xxk.model.game;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.screen.GameScreen;

public class GameActionRun implements Runnable {
	private Actor actor;
	private Deal deal;
	private GridPoint2 point2;
	private GameScreen screen;

	public GameActionRun(GameScreen screen, Actor actor, Deal deal) {
		this.actor = actor;
		this.deal = deal;
		this.screen = screen;
	}
	/**
	 * point2 is read only by the autoBullet case.
	 */
	public GameActionRun(GameScreen screen, Actor actor, GridPoint2 point2, Deal deal) {
		this(screen, actor, deal);
		this.point2 = point2;
	}
	
	@Override
	public void run() {
		switch (deal) {
		case changeState:
			// Actors that are not Items are left alone.
			if (actor instanceof Item) {
				Item item = (Item) actor;
				item.remove();
				item.setRemove(true);
				int itemIndex = item.getKind().ordinal();
				//在这里执行的爆炸
				screen.itemPieceParticle.addParticle(item.getKind(), item.getX() + 27 + screen.item_startX, item.getY() + 27 + screen.itemControl.getY());
				screen.score_Step_Star.setTotalScore(screen.score_Step_Star.getTotalScore() + 300);
				// The kind's ordinal indexes the target; null means the target does not count this
				// kind.
				Vector2 targetOnScreen = screen.target.getTargetVector2(itemIndex);
				if (targetOnScreen != null) {
					screen.root.addActor(MoveToTarget.item(screen, itemIndex, item, targetOnScreen));
					screen.target.reduce(itemIndex, true);
				}
				
				screen.effect.setStartPlay(true);
			}
			break;
		case sameColorPropEnd:
			actor.remove();
			screen.itemControl.sameColorPropDeal();
			break;
		case autoBullet:
			actor.remove();
			screen.itemControl.dealBullet(point2);
			break;
		}
	}
	public enum Deal{changeState, sameColorPropEnd, autoBullet}
}
