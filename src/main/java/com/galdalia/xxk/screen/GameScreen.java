/*
 * Runs one puzzle level. The constructor reads file/<levelId>.json into the board grid, step
 * count, targets, star positions and reward, and show then builds the scene under a PauseGroup
 * root from that data. reset rebuilds each gameplay actor from the same loaded data without
 * reading the file again, and hide stops music and guides and nulls the loaded data. Pausing stops
 * act for root and everything below it, while drawing goes on.
 */
package com.galdalia.xxk.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.xxk.data.FailedType;
import com.galdalia.xxk.model.game.ItemControl;
import com.galdalia.xxk.model.game.ItemPieceParticle;
import com.galdalia.xxk.model.game.ShowHint;
import com.galdalia.xxk.model.game.effect.PropEffect;
import com.galdalia.xxk.model.game.target.Target;
import com.galdalia.xxk.model.game.target.TargetData;
import com.galdalia.xxk.model.game.ui.Board;
import com.galdalia.xxk.model.game.ui.GameBtn;
import com.galdalia.xxk.model.game.ui.GirlAnim;
import com.galdalia.xxk.model.game.ui.PropButton;
import com.galdalia.xxk.model.game.ui.Score_Step_Star;
import com.galdalia.xxk.model.game.ui.TopWidget;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.teach.Teach;
import com.galdalia.xxk.utils.teach.Teach.TeachKind;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameScreen extends FatherScreen {
	/**
	 * These are the values for gameKind; the one-argument constructor uses NormalModel.
	 */
	public static final int NormalModel = 0, CrazyModel = 1;
	/**
	 * Nine entries: six distinct colours followed by three whites, set in dataInit and nulled in
	 * hide.
	 */
	public Color colors[];
	public Group backGroup;

	/**
	 * Board and itemControl are both placed at this origin, so they share one coordinate frame.
	 */
	public float item_startX = 32f;
	public float item_startY = 130f;
	public float grid_width;
	public float grid_height;
	public float grid_space = 2;
	/**
	 * Converts radians to degrees with the sign flipped: π/2 × factor = −90.
	 */
	public double factor = -180 / Math.PI;
	public PropEffect effect;
	public PauseGroup root;
	public Board board;
	public PropButton propBtn;
	public GirlAnim girlAnim;
	public Target target;
	public TopWidget topWidget;
	public Score_Step_Star score_Step_Star;
	public ItemControl itemControl;
	public ItemPieceParticle itemPieceParticle;
	private Rectangle[] viewList;

	public ShowHint hint;
	public int levelId;
	public int gameKind;
	public FailedType failedType;
	/** 标识有木框 */
	public boolean isExistIron;
	public Image bgCover;
	private int stepNum;
	private int starNum;
	private int starScore;
	/**
	 * Indexed as [x][y], with y 0 as the bottom row (see the flip in getBoardData).
	 */
	private int[][] boardData;
	private List<TargetData> targetDatas;
	public int col, row;
	private int[] starPositions;
	private int itemNum;
	private int rewardNum;

	public GameScreen(int gameKind, int levelId) {
		this.gameKind = gameKind;
		this.levelId = levelId;
		// The grid size is fixed at 8×8 before getBoardData, which sizes boardData from col and
		// row.
		col = 8;
		row = 8;
		starNum = 0;
		/** colors数组初始化 */
		dataInit();
		getBoardData(this.levelId);
	}

	public GameScreen(int levelId) {
		this(NormalModel, levelId);
	}

	@Override
	public void show() {
		setUsePolygonBatch(true);
		super.show();
		// All actors go under root, so setPause freezes every one of them at once.
		root = new PauseGroup();
		mainStage.addActor(root);

		/** 背景 */
		backGroup = new Group();
		backGroup.setTransform(false);
		root.addActor(backGroup);
		backGroup.addActor(new Image(JAsset.getInstance().getTexture("gameRes/gamebg.jpg")));

		target = new Target(this, targetDatas);
		backGroup.addActor(target);
		score_Step_Star = new Score_Step_Star(this, stepNum, starScore);
		backGroup.addActor(score_Step_Star);
		girlAnim = new GirlAnim();
		backGroup.addActor(girlAnim);
		topWidget = new TopWidget(this);
		backGroup.addActor(topWidget);

		Image bottomStar = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt",
				"bottomStar"));
		// One copy sits flush bottom-right; the flipped copy defaults to (0, 0) and mirrors it at
		// bottom-left.
		bottomStar.setPosition(Gdx.worldWidth, 0f, Align.bottomRight);
		backGroup.addActor(bottomStar);
		TextureRegion region = new TextureRegion(JAsset.getInstance()
				.getTexture("gameRes/gameIn.txt", "bottomStar"));
		region.flip(true, false);
		backGroup.addActor(new Image(region));

		GameBtn gameBtn = new GameBtn(this);
		backGroup.addActor(gameBtn);

		// Built by JAsset from the world size and the values 0, 0, 0, 0.5; it stays hidden and
		// ignores touches until addCover.
		bgCover = new Image(JAsset.getInstance().getTexture(Gdx.worldWidth,
				Gdx.worldHeight, 0f, 0f, 0f, 0.5f));
		bgCover.setTouchable(Touchable.disabled);
		bgCover.setVisible(false);
		backGroup.addActor(bgCover);

		board = new Board(this, boardData);
		board.setPosition(item_startX, item_startY);
		backGroup.addActor(board);

		propBtn = new PropButton(this);

		// Board and itemControl receive the same boardData array.
		itemControl = new ItemControl(this, viewList, boardData, itemNum);
		itemControl.setPosition(item_startX, item_startY);
		root.addActor(itemControl);
		// propBtn is created before itemControl but added after it, so it draws above the items.
		root.addActor(propBtn);

		itemPieceParticle = new ItemPieceParticle();
		root.addActor(itemPieceParticle);
		effect = new PropEffect(this);
		root.addActor(effect);
		hint = new ShowHint(this);
		root.addActor(hint);
	}

	@Override
	public void afterTrans() {
		super.afterTrans();
		target.startMove();
		SoundUtil.playMusic("gameBg");
	}

	@Override
	public void afterDraw() {
		super.afterDraw();

	}

	/**
	 * 获取关卡数据
	 * 
	 * @param levelId
	 */
	private void getBoardData(int levelId) {
		targetDatas = new LinkedList<TargetData>();
		boardData = new int[col][row];
		try {
			// Level 12, for example, reads file/12.json from internal assets.
			String data = Gdx.files.internal("file/" + levelId + ".json")
					.readString();
			JSONObject object = new JSONObject(data);
			stepNum = object.getInt("stepNum");
			JSONArray array = object.getJSONArray("rect");
			// The array is sized by the length of "rect", but only index 0 is filled here: a
			// 540×540 square at (−31, −31).
			viewList = new Rectangle[array.length()];
			viewList[0] = new Rectangle(-31f, -31f, 540f, 540f);
			array = object.getJSONArray("brick");
			for (int i = 0, size = array.length(); i < size; i++) {
				JSONArray array2 = array.getJSONArray(i);
				for (int j = 0, length = array2.length(); j < length; j++) {
					int temp = array2.getInt(j);
					// Any 0 in the brick grid sets isExistIron.
					if (temp == 0) {
						isExistIron = true;
					}
					// JSON row i is counted from the top, so with 8 rows i = 0 lands at y = 7 and
					// j is the column.
					boardData[j][row - 1 - i] = temp;
				}
			}
			itemNum = object.getInt("itemNum");
			starScore = object.getInt("score");
			rewardNum = object.getInt("reward");
			array = object.getJSONArray("target");
			for (int i = 0, size = array.length(); i < size; i++) {
				JSONObject singleTargetData = array.getJSONObject(i);
				targetDatas.add(new TargetData(singleTargetData.getInt("kind"),
						singleTargetData.getInt("num")));
			}
			array = object.getJSONArray("starPosition");
			// There are three star slots, filled in order from each entry's "index".
			starPositions = new int[3];
			for (int i = 0, size = array.length(); i < size; i++) {
				JSONObject singleData = array.getJSONObject(i);
				starPositions[i] = singleData.getInt("index");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dataInit() {
		// Color.valueOf parses RRGGBBAA hex.
		colors = new Color[] { Color.valueOf("FFF114FF"),
				Color.valueOf("8CFB21FF"), Color.valueOf("FF2213FF"),
				Color.valueOf("2CCEFFFF"), Color.valueOf("FFB5D1FF"),
				Color.valueOf("E211EDFF"), Color.WHITE, Color.WHITE,
				Color.WHITE };
	}

	/**
	 * Each actor is removed and a fresh one appended, so the rebuilt ones now draw above the
	 * background image, bottom stars and GameBtn, which stay in place.
	 */
	public void reset() {
		// Unpauses root first, so the new actors act from the first frame.
		setGameState(State.running);
		starNum = 0;
		failedType = null;

		target.remove();
		target = new Target(this, targetDatas);
		backGroup.addActor(target);
		score_Step_Star.remove();
		score_Step_Star = new Score_Step_Star(this, stepNum, starScore);
		backGroup.addActor(score_Step_Star);
		girlAnim.remove();
		girlAnim = new GirlAnim();
		backGroup.addActor(girlAnim);
		topWidget.remove();
		topWidget = new TopWidget(this);
		backGroup.addActor(topWidget);
		bgCover.remove();
		bgCover = new Image(JAsset.getInstance().getTexture(Gdx.worldWidth,
				Gdx.worldHeight, 0f, 0f, 0f, 0.5f));
		bgCover.setTouchable(Touchable.disabled);
		bgCover.setVisible(false);
		backGroup.addActor(bgCover);

		board.remove();
		board = new Board(this, boardData);
		board.setPosition(item_startX, item_startY);
		backGroup.addActor(board);
		propBtn.remove();
		propBtn = new PropButton(this);
		itemControl.remove();
		itemControl = new ItemControl(this, viewList, boardData, itemNum);
		itemControl.setPosition(item_startX, item_startY);
		root.addActor(itemControl);
		root.addActor(propBtn);
		itemPieceParticle.remove();
		itemPieceParticle = new ItemPieceParticle();
		root.addActor(itemPieceParticle);
		effect.remove();
		effect = new PropEffect(this);
		root.addActor(effect);

		hint.remove();
		hint = new ShowHint(this);
		root.addActor(hint);

		SoundUtil.playMusic("gameBg");
	}

	@Override
	public void hide() {
		super.hide();
		SoundUtil.stopMusic();
		// A tutorial left unfinished in this level is stopped, so it does not hold later levels.
		Teach.getInstance().stopGuide(TeachKind.values());
		// After this the level data is gone, and reset and show both read these fields.
		colors = null;
		boardData = null;
		starPositions = null;
		viewList = null;
		targetDatas.clear();
		targetDatas = null;
	}

	/**
	 * 设置游戏状态
	 * 
	 */
	public void setGameState(State gameState) {
		// Any state other than pause or running, including null, leaves root unchanged.
		if (gameState == State.pause) {
			root.setPause(true);
		} else if (gameState == State.running) {
			root.setPause(false);
		}
	}

	public static class PauseGroup extends Group {
		private boolean pause;

		public PauseGroup() {
			setTransform(false);
		}

		@Override
		public void act(float delta) {
			// When paused, act is skipped for root and every descendant, so actions and timers
			// stop but drawing continues.
			if (!pause)
				super.act(delta);
		}

		public boolean isPause() {
			return pause;
		}

		public void setPause(boolean pause) {
			this.pause = pause;
		}
	}

	public int getStarNum() {
		return starNum;
	}

	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public enum State {
		running, pause
	}

	public int[] getStarPositions() {
		return starPositions;
	}

	public void setStarPositions(int[] starPositions) {
		this.starPositions = starPositions;
	}

	public int getRewardNum() {
		return rewardNum;
	}

	public void setRewardNum(int rewardNum) {
		this.rewardNum = rewardNum;
	}

	public void addCover() {
		// fadeIn moves alpha from its current value to 1 over 0.3 s. On first use alpha is already
		// 1, so the cover appears at once; after removeCover it fades up from 0.
		bgCover.setVisible(true);
		bgCover.addAction(Actions.fadeIn(0.3f));
	}

	public void removeCover() {
		// Hidden once the fade-out has run, so the fade can be seen.
		bgCover.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.visible(false)));
	}

}
