/*
 * Builds the pre-level dialog that shows the level number, its goals and a score figure read from
 * the level's JSON file, and lets the player start or close it. The constructor reads the level
 * data first, because the goal row and score label are built from it. A start tap with stamina
 * left flies a life icon into the button and plays a life effect. The per-frame act method waits
 * for that effect to finish, then spends one stamina and switches to the game screen once the
 * dialog is dismissed.
 */
package com.galdalia.xxk.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.screen_trans.FadeST;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.Button.InputListenerEx;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.model.game.PropAnimFac;
import com.galdalia.xxk.model.game.effect.LifeEffect;
import com.galdalia.xxk.model.game.item.Item.ItemKind;
import com.galdalia.xxk.model.game.target.ItemTarget;
import com.galdalia.xxk.model.map.TopW;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.utils.GdxUtils;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.debug.InfoToast;
import com.rmc.PayUtil.PayType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A scene2d Group sized 540 by 576 whose children are placed in its local coordinates; children
 * added later draw over earlier ones.
 */
public class StartD extends Group {

	private int step, lowScore;
	private int[][] targetArray;
	private String jsonData;
	/**
	 * Guards the switch to the game, because act runs every frame and isComplete stays true after
	 * the effect ends.
	 */
	boolean once = true;
	private int levelNum;
	private Button startButton;
	private LifeEffect effectActor;
	private Image lifeImage;

	public StartD(int levelNum) {
		setSize(540, 576);
		this.levelNum = levelNum;
		// 对话框背景
		Image hintBg0 = new Image(JAsset.getInstance().getTexture("common/hintBg0.png"));
		hintBg0.setPosition(18, 348);
		Image hintBg1 = new Image(JAsset.getInstance().getTexture("common/hintBg0.png"));
		hintBg1.setOrigin(Align.center);
		hintBg1.setRotation(180);
		// A second copy of the same texture, turned 180 degrees about its own centre, so the pair
		// frames both sides of the dialog.
		hintBg1.setPosition(441, 348);
		addActor(hintBg0);
		addActor(hintBg1);

		// 标尺格子背景
		Group bgImage = new Group();
		NineImg nineImg0 = new NineImg(NineImg.DialogBg);
		nineImg0.setBounds(0, 0, 414, 396);
		NineImg nineImg1 = new NineImg(NineImg.DialogBg_S);
		nineImg1.setBounds(27, 27, 362, 327);
		bgImage.addActor(nineImg0);
		bgImage.addActor(nineImg1);
		// Four divider lines of 115 by 4. Pass 0 keeps the default spot (38, 101), and passes 1 to
		// 3 move it to the other three corners of the inner panel.
		for (int i = 0; i < 4; i++) {
			Image lineImg0 = new Image(JAsset.getInstance().getTexture("common/lineImg.png"));
			lineImg0.setPosition(38, 101);
			lineImg0.setSize(115, 4);
			if (i == 1) {
				lineImg0.setPosition(263, 101);
				lineImg0.setSize(115, 4);
			} else if (i == 2) {
				lineImg0.setPosition(38, 232);
				lineImg0.setSize(115, 4);
			} else if (i == 3) {
				lineImg0.setPosition(263, 232);
				lineImg0.setSize(115, 4);
			}
			bgImage.addActor(lineImg0);
		}
		bgImage.setPosition(63, 104);
		addActor(bgImage);

		// 关卡提示框
		Image hintBg2 = new Image(JAsset.getInstance().getTexture("common/hintBg1.png"));
		// Centres the image on x = 270, the middle of the 540-wide dialog; the same pattern is
		// used for later centred images.
		hintBg2.setPosition(270 - hintBg2.getWidth() / 2f, 358);
		addActor(hintBg2);

		// 关卡
		Label levelName0 = new Label("第 ",
				new LabelStyle(JAsset.getInstance().get("notEncrypt/font/level.fnt", BitmapFont.class), Color.WHITE));
		Label levelLabel = new Label(levelNum + "", new LabelStyle(
				JAsset.getInstance().get("notEncrypt/font/level.fnt", BitmapFont.class), Color.WHITE));
		Label levelName1 = new Label(" 关",
				new LabelStyle(JAsset.getInstance().get("notEncrypt/font/level.fnt", BitmapFont.class), Color.WHITE));
		// The prefix, number and suffix labels are centred at x 206, 261 and 320 to read as one
		// phrase around the level number.
		levelName0.setPosition(206, 453, Align.center);
		levelName1.setPosition(320, 453, Align.center);
		levelLabel.setPosition(261, 453, Align.center);
		addActor(levelName0);
		addActor(levelName1);
		addActor(levelLabel);

		// 提示特效
		Image hint1 = new Image(JAsset.getInstance().getTexture("mapRes/hint.png"));
		hint1.setPosition(270 - hint1.getWidth() / 2f, 330);
		addActor(hint1);

		// 目标
		loadLevelData();
		Table items = new Table();
		items.setBounds(88, 235, 365, 80);
		for (int i = 0; i < targetArray.length; i++) {
			Group group = new Group();
			Image targetBg = new Image(JAsset.getInstance().getTexture("common/targetBg.png"));
			group.setSize(targetBg.getWidth() + 10, targetBg.getHeight());
			targetBg.setPosition(5, 0);
			group.addActor(targetBg);
			Actor image = null;
			// The goal kind picks the icon. Kinds 0 to 5 use ItemTarget, kinds 6 to 8 use an
			// animated prop, and kinds 9 to 13 use a fixed texture shrunk to 60 by 60.
			switch (targetArray[i][0]) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				image = new ItemTarget(targetArray[i][0]);
				break;
			case 6:
				image = PropAnimFac.getPropAnim(ItemKind.hBomb);
				break;
			case 7:
				image = PropAnimFac.getPropAnim(ItemKind.vBomb);
				break;
			case 8:
				image = PropAnimFac.getPropAnim(ItemKind.bombNine);
				break;
			case 9:
				image = new Image(JAsset.getInstance().getTexture("gameRes/item/bigjelly1.png"));
				image.setSize(60, 60);
				break;
			case 10:
				image = new Image(JAsset.getInstance().getTexture("gameRes/item/bigjellyYellow1.png"));
				image.setSize(60, 60);
				break;
			case 11:
				image = new Image(JAsset.getInstance().getTexture("gameRes/item/bigSand4.png"));
				image.setSize(60, 60);
				break;
			case 12:
				image = new Image(JAsset.getInstance().getTexture("gameRes/item/bigIce4.png"));
				image.setSize(60, 60);
				break;
			case 13:
				image = new Image(JAsset.getInstance().getTexture("gameRes/item/bigStone4.png"));
				image.setSize(60, 60);
				break;
			default:
				break;
			}
			image.setPosition(group.getWidth() / 2f, group.getHeight() / 2f, Align.center);
			group.addActor(image);
			Label num = new Label(targetArray[i][1] + "", new LabelStyle(
					JAsset.getInstance().get("notEncrypt/font/info.fnt", BitmapFont.class), Color.valueOf("fdfdfd")));
			num.setFontScale(0.8f);
			// Right-aligns the required count inside the slot, 5 pixels from its edge, matching
			// the 5-pixel inset of the background.
			num.setPosition(group.getWidth() - num.getPrefWidth() - 5, 1);
			group.addActor(num);

			items.add(group);
		}
		addActor(items);

		// 分数框
		Image scoreBg = new Image(JAsset.getInstance().getTexture("common/socreImg.png"));
		scoreBg.setPosition(270 - scoreBg.getWidth() / 2f, 199);
		addActor(scoreBg);
		// 分数
		Label scoreLabel = new Label(lowScore + "",
				new LabelStyle(JAsset.getInstance().get("notEncrypt/font/step.fnt", BitmapFont.class), Color.WHITE));
		scoreLabel.setAlignment(Align.center);
		scoreLabel.setFontScale(1.5f);
		scoreLabel.setPosition(270, 170, Align.center);
		addActor(scoreLabel);

		// 开始游戏
		startButton = new ColorChangeBtn(JAsset.getInstance().getTexture("common/buttonBg0.png"));
		Image btnitem0 = new Image(JAsset.getInstance().getTexture("mapRes/startBtn0.png"));
		Image btnitem1 = new Image(JAsset.getInstance().getTexture("mapRes/startBtn1.png"));
		btnitem0.setPosition(29, 33);
		btnitem1.setPosition(167, 34);
		startButton.addActor(btnitem0);
		startButton.addActor(btnitem1);
		startButton.setOrigin(Align.center);
		// A repeating squash pulse. After 1.89 s the button widens by 0.2 and flattens by 0.1,
		// springs back, then does half that and springs back again. Each cycle lasts 2.49 s and
		// ends at the starting scale.
		startButton.addAction(Actions.forever(Actions.sequence(Actions.delay(1.89f),
				Actions.scaleBy(0.2f, -0.1f, 0.2f, Interpolation.sine),
				Actions.scaleBy(-0.2f, 0.1f, 0.2f, Interpolation.sine),
				Actions.scaleBy(0.1f, -0.05f, 0.1f, Interpolation.sine),
				Actions.scaleBy(-0.1f, 0.05f, 0.1f, Interpolation.sine))));
		startButton.setPosition(270 - startButton.getWidth() / 2f, 0);
		startButton.addListener(new InputListenerEx() {
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.playSound("click");
				return true;
			}

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {

				// Stamina is only checked here; it is deducted later in startGame, after the life
				// effect has finished.
				if (StaminaUtil.getInst().getCurr_stamina() > 0) {
					// Takes the button's first registered listener off before the animation
					// starts, so that listener no longer handles later taps.
					startButton.removeListener(startButton.getListeners().get(0));
					lifeImage.setVisible(true);
					// The hidden life icon flies from (17, 688) to (281, 19) over 0.5 s while
					// shrinking to 0.4 within 0.3 s. It then bounces in scale, and the life effect
					// starts at the same moment. The act method watches for that effect to finish.
					lifeImage.addAction(Actions.sequence(
							Actions.parallel(Actions.moveTo(281, 19, 0.5f), Actions.scaleTo(0.4f, 0.4f, 0.3f)),
							Actions.parallel(
									Actions.sequence(Actions.scaleBy(0.4f, 0.4f, 0.1f, Interpolation.sine),
											Actions.scaleBy(-0.4f, -0.4f, 0.1f, Interpolation.sine),
											Actions.scaleBy(0.2f, 0.2f, 0.1f, Interpolation.sine),
											Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.sine)),
									Actions.run(new Runnable() {

										@Override
										public void run() {
											effectActor.play();
										}
									}))));
					SoundUtil.playSound("reduceLife");
				} else {
					// With no stamina left, a toast tells the player to top up, and a gift
					// purchase dialog opens in place of the game.
					InfoToast.show("体力不足，请补充哟");
					MyDialog.getInst().show(new GiftD(PayType.gift));
				}

			}
		});
		addActor(startButton);

		// 关闭按钮
		Button exitButton = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/exitbutton.png"));
		exitButton.setPosition(453, 485, Align.center);
		exitButton.addListener(new InputListenerEx() {
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.playSound("click");
				return true;
			}

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				// Closes the dialog with no follow-up, so no stamina is spent and the screen does
				// not change.
				MyDialog.getInst().dismiss();
			}
		});
		addActor(exitButton);

		// Added after the start button so the effect draws on top of it; act polls it to know when
		// to start the level.
		effectActor = new LifeEffect();
		effectActor.setPosition(334, 52);
		addActor(effectActor);

		// Added last so the flying life icon draws above every other child; it stays invisible
		// until a start tap.
		lifeImage = new Image(JAsset.getInstance().get("mapRes/propimage5.png", Texture.class));
		lifeImage.setPosition(17, 688);
		lifeImage.setVisible(false);
		lifeImage.setOrigin(Align.center);
		addActor(lifeImage);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Runs startGame on the first frame the effect reports complete; once then blocks every
		// later frame.
		if (effectActor.isComplete() && once) {
			once = false;
			startGame(levelNum);
		}
	}

	private void startGame(final int levelNum) {
		// Spends the single stamina point here, after the animation, then refreshes the top widget
		// and stops the music.
		StaminaUtil.getInst().addStamina(-1);
		GdxUtils.updateTopW(TopW.TL);
		SoundUtil.stopMusic();
		// The screen change is put in the dismiss callback, so the fade to the level begins only
		// after the dialog has finished closing.
		MyDialog.getInst().dismiss(new NextOpt() {
			@Override
			public void nextDone() {
				GameMain.screen().changeScreen(new GameScreen(levelNum), new FadeST());
			}
		});
	}

	private void loadLevelData() {
		try {
			// The level file is file/<levelNum>.json on the internal asset path, such as
			// file/12.json for level 12.
			jsonData = Gdx.files.internal("file/" + levelNum + ".json").readString();
			JSONObject object = new JSONObject(jsonData);
			step = object.getInt("stepNum");
			JSONArray array = object.getJSONArray("target");
			int score = object.getInt("score");
			JSONArray starPosition = object.getJSONArray("starPosition");
			// The shown score is the first star threshold, taken as a percentage of the level
			// score. For example, index 30 with score 5000 gives 30 × 0.01 × 5000 = 1500,
			// truncated to an int.
			lowScore = (int) (new JSONObject(starPosition.get(0).toString()).getInt("index") * 0.01 * score);
			int size = array.length();
			// Each row holds a goal kind in column 0 and its required count in column 1, in the
			// same order as the JSON target array.
			targetArray = new int[size][2];
			for (int i = 0; i < size; i++) {
				JSONObject objectTarget = array.getJSONObject(i);
				targetArray[i][0] = objectTarget.getInt("kind");
				targetArray[i][1] = objectTarget.getInt("num");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
