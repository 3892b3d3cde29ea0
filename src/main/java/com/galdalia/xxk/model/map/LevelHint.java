/*
 * A floating map hint that shows the icon of a feature or obstacle named by the hint data's type.
 * The whole button bobs up and down forever, and a tap shows a toast saying which level unlocks
 * it.
 */
package com.galdalia.xxk.model.map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.table.parser.LevelHintData;
import com.galdalia.xxk.utils.debug.InfoToast;

public class LevelHint extends NormalBtn {
	LevelHintData data;

	public LevelHint(LevelHintData data) {
		super(JAsset.getInstance().getTexture("mapRes/levelHintBg.png"));
		this.data = data;
		
		Actor actor = null;
		String type = data.getType();
		// The toast names the level before the hint's id; for example, id 12 gives "通过第11关后开启".
		final String desc = JUtil.concat("通过第",data.getId()-1,"关后开启");
		// The type is matched without regard to case and must be one of the six names below; any
		// other type leaves actor null, and the next use throws NullPointerException.
		if(type.equalsIgnoreCase("superBomb")){ //超级炸弹
			actor = new Image(JAsset.getInstance().getTexture("mapRes/propimage1.png"));
			actor.setSize(55, 55);
		}else if(type.equalsIgnoreCase("lineBomb")){ //直线消除
			actor = new Image(JAsset.getInstance().getTexture("mapRes/propimage2.png"));
			actor.setSize(55, 55);
		}else if(type.equalsIgnoreCase("sameColor")){ //同色消除
			actor = new Image(JAsset.getInstance().getTexture("mapRes/propimage3.png"));
			actor.setSize(50, 50);
		}else if(type.equalsIgnoreCase("jelly")){ //果冻
			actor = new Image(JAsset.getInstance().getTexture("gameRes/item/bigjelly1.png"));
			actor.setSize(50, 50);
		}else if(type.equalsIgnoreCase("stone")){ //石头
			actor = new Image(JAsset.getInstance().getTexture("gameRes/item/bigStone1.png"));
			actor.setSize(50, 50);
		}else if(type.equalsIgnoreCase("unknow")){
			actor = new Image(JAsset.getInstance().getTexture("gameRes/brick.txt", "unknown0"));
			actor.setSize(55, 55);
		}
		
		// Centres the icon at (51, 53) on the background texture.
		actor.setPosition(51, 53,Align.center);
		addActor(actor);
		// Moves the whole button 5 px up over 1.1 s and back over 1.1 s, a 2.2 s cycle with
		// exponential easing.
		this.addAction(Actions.forever(
				Actions.sequence(
						Actions.moveBy(0, 5, 1.1F, Data.exp2Out),
						Actions.moveBy(0, -5, 1.1F, Data.exp2In))));
		
		// touchDown accepts every touch so that releasing it shows the unlock text.
		addListener(new Button.InputListenerEx(){
			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				InfoToast.show(desc);
			}
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				return true;
			};
		});
	
	}
	
	public LevelHintData getData(){
		return data;
	}
}
