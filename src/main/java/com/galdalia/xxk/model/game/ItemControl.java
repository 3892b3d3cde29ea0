/*
 * Runs the tile board of a match game as a scene2d group that owns a column-by-row grid of Item
 * actors. A tap flood-fills the connected same-colour group into per-type selection lists, and a
 * second tap on a selected plain tile clears the group through dealItem. Bombs detonate on the
 * first tap, and prop buttons act on touchUp and touchDragged. act() then drives a fixed sequence
 * each frame: vertical fall, side slip, end-of-move evaluation, reshuffle animation, bonus-time
 * step bullets and automatic bomb firing. The selection lists and each item's chosen flag must
 * stay in step, which add2SameList and clearChoosen keep. Scoring, targets, steps, hints and
 * effects are delegated to the owning GameScreen.
 */
package com.galdalia.xxk.model.game;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.particle.Particle;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.ClipGroup;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.data.FailedType;
import com.galdalia.xxk.model.dialog.game.AddStepD;
import com.galdalia.xxk.model.dialog.game.FaildD;
import com.galdalia.xxk.model.game.effect.PropEffect.EffectType;
import com.galdalia.xxk.model.game.item.BigIceItem;
import com.galdalia.xxk.model.game.item.BigJellyItem;
import com.galdalia.xxk.model.game.item.IronItem;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.model.game.item.Item.ItemKind;
import com.galdalia.xxk.model.game.item.JellyItem;
import com.galdalia.xxk.model.game.item.NormalItem;
import com.galdalia.xxk.model.game.item.PropItem;
import com.galdalia.xxk.model.game.item.StoneItem;
import com.galdalia.xxk.model.game.item.UnKnowItem;
import com.galdalia.xxk.model.game.ui.PropButton.ButtonKind;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.debug.MyLog;
import com.galdalia.xxk.utils.teach.Teach;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Board controller clipped to the given view rectangles; input is accepted only after the
 * constructor's fade-in finishes.
 */
public class ItemControl extends ClipGroup {
	/**
	 * Indexed [col][row] with row 0 at the bottom: falling items move to lower row indices and new
	 * tiles are created above the last row.
	 */
	private Item[][] itemArr;// 元素

	private boolean isSideslip; // 是否侧滑
	private boolean isVerticalFall; // 是否垂直下落
	private boolean isAutoUseProp; // 是否自动使用周围道具
	private boolean isAutoReduceStep; // 是否自动减步
	/**
	 * Cached ItemKind.values(), indexed by ordinal. The code relies on its layout: 0–5 plain
	 * colours, 6–11 jelly colours, 12 stone, 14–16 bombs, 17 unknown, 19 bigIce and 20–25 big
	 * jelly.
	 */
	private Item.ItemKind[] itemKinds;

	/**
	 * Cell of the latest touch; dealItemSame places the floating score over the item stored here.
	 */
	private int touchedCol;
	private int touchedRow;

	/**
	 * Grows only while the board is idle with no guide and no prop button selected; after more
	 * than 2 seconds it shows the group at resultPoint.
	 */
	private float autoRemindTimer;// 自动提示定时器
	/**
	 * Paces bonus bullets: one every 0.3 s, then a 1 s pause before bombs are fired automatically.
	 */
	private float autoOperateTimer;
	/**
	 * Bullets fired in the current batch; a batch ends at 20, or early when no target cells
	 * remain.
	 */
	private int autoReduceNum;
	private GameScreen screen;

	/**
	 * Random plain colours are drawn from the first itemNum kinds, and random jelly colours from
	 * the itemNum kinds starting at ordinal 6.
	 */
	private int itemNum; // 颜色数
	public int levelId; // 关卡号

	private Teach.TeachKind teachKind;

	/**
	 * True while a group of two or more is highlighted and waiting for a confirming tap;
	 * isCouldTouch treats it as busy.
	 */
	private boolean isExistChoosen;
	/**
	 * Cell last previewed by a prop-button drag; both values are set to -1 on touchDown so touchUp
	 * can tell that no drag happened.
	 */
	private int lastCol;
	private int lastRow;

	/**
	 * Work queue of the flood fill. Cells may be queued more than once; whileDoByQuery drops those
	 * already chosen.
	 */
	private List<GridPoint2> pointQueue;
	/**
	 * Collected cells for the pending clear, split by how dealItem must treat them. add2SameList
	 * marks each item chosen as it is added.
	 */
	private List<GridPoint2> itemSameList;
	private List<GridPoint2> jellyList;
	private List<GridPoint2> stoneList;
	private List<GridPoint2> unknownList;
	/**
	 * Sound names queued for the current action, deduplicated and ranked by addSound and played
	 * together by playSound.
	 */
	private List<String> soundList;
	/**
	 * Live bomb cells that are fired automatically once the level target is met.
	 */
	private List<GridPoint2> propList;
	private List<GridPoint2> bigIceList;
	private List<GridPoint2> bigjellyList;
	/**
	 * Shared scratch list: candidate cells in searchPoint, cells being rotated while reshuffling,
	 * and bullet targets in bonus time.
	 */
	private List<GridPoint2> searchQueue;
	/**
	 * Set while the same-colour prop's spin animation runs; sameColorPropDeal consumes it once.
	 */
	private boolean isActionsRun;
	/**
	 * True while reshuffled items are still moving; act keeps re-checking until a playable group
	 * exists.
	 */
	private boolean isResetItem;
	/**
	 * False until the fade-in completes and again once the level target is met, which blocks
	 * player input.
	 */
	private boolean isTouchable;
	/**
	 * Start cell of a playable group found by searchPoint; null when none exists.
	 */
	private GridPoint2 resultPoint;

	/**
	 * 初始化逻辑矩阵
	 * 
	 * @param screen
	 * @param viewList
	 * @param itemNum
	 *            非其它元素的元素数量
	 */
	public ItemControl(final GameScreen screen, Rectangle[] viewList, int[][] boardData, int itemNum) {
		super(viewList);
		this.screen = screen;
		this.itemNum = itemNum;
		// Each column array holds screen.row items, so every lookup is itemArr[col][row].
		itemArr = new Item[screen.col][screen.row];

		pointQueue = new LinkedList<GridPoint2>();
		searchQueue = new LinkedList<GridPoint2>();
		itemSameList = new LinkedList<GridPoint2>();
		jellyList = new LinkedList<GridPoint2>();
		stoneList = new LinkedList<GridPoint2>();
		unknownList = new LinkedList<GridPoint2>();
		soundList = new LinkedList<String>();
		propList = new LinkedList<GridPoint2>();
		bigIceList = new LinkedList<GridPoint2>();
		bigjellyList = new LinkedList<GridPoint2>();
		addListener(new Listener());
		// Each cell is one grid size plus the spacing wide; the touch handlers divide by the same
		// pitch to find the cell.
		setSize(screen.col * (screen.grid_width + screen.grid_space), screen.row * (screen.grid_height + screen.grid_space));
		itemKinds = Item.ItemKind.values();

		isExistChoosen = false;
		isSideslip = false;
		isVerticalFall = false;

		levelId = screen.getLevelId();

		// The grid is filled before the fade-in starts, so every cell holds an item before any
		// input can reach it.
		initItem(boardData);

		// Fades the board in over 1 second, then registers the level's tutorial, enables touch,
		// reshuffles if no move exists and enables the prop button.
		addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(1), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (screen.levelId == 1) {
					teachKind = Teach.TeachKind.level_1;
					Teach.getInstance().register(teachKind);
				} else if (screen.levelId == 2) {
					teachKind = Teach.TeachKind.level_2;
					Teach.getInstance().register(teachKind);
				} else if (screen.levelId == 3) {
					teachKind = Teach.TeachKind.level_3;
					Teach.getInstance().register(teachKind);
				} else if (screen.levelId == 4) {
					teachKind = Teach.TeachKind.level_4;
					Teach.getInstance().register(teachKind);
				} else if (screen.levelId == 6) {
					teachKind = Teach.TeachKind.level_6;
					Teach.getInstance().register(teachKind);
				} else if (screen.levelId == 8) {
					teachKind = Teach.TeachKind.level_8;
					Teach.getInstance().register(teachKind);
				} else if (screen.levelId == 11) {
					teachKind = Teach.TeachKind.level_11;
					Teach.getInstance().register(teachKind);
				} else if (screen.levelId == 16) {
					teachKind = Teach.TeachKind.level_16;
					Teach.getInstance().register(teachKind);
				} else if (screen.levelId == 51) {
					teachKind = Teach.TeachKind.level_51;
					Teach.getInstance().register(teachKind);
				} else if (screen.levelId == 61) {
					teachKind = Teach.TeachKind.level_61;
					Teach.getInstance().register(teachKind);
				}
				// Input becomes possible only here, after the fade. checkResetAndHint also sets
				// resultPoint for the idle hint.
				isTouchable = true;
				checkResetAndHint();
				screen.propBtn.setTouchable(true);

				if (levelId == 1 || levelId == 2 || levelId == 3 || levelId == 4 || levelId == 6 || levelId == 8 || levelId == 11 || levelId == 16
						|| levelId == 21 || levelId == 51) {

				}

			}
		})));
	}

	/**
	 * Builds one item per cell from the level data. A value of 300 or more uses its hundreds as
	 * the type digit; smaller values use their tens. Lower digits then give the colour, life or
	 * part index.
	 */
	private void initItem(int boardData[][]) {
		Item item = null;
		for (int i = 0; i < screen.col; i++) {
			for (int j = 0; j < screen.row; j++) {
				// Example: 15 gives type 1 and colour 5, which is itemKinds[4]; 342 gives type 3,
				// jelly colour 4 and life 2, which is itemKinds[9] with 2 lives.
				int tmp = boardData[i][j] >= 300 ? boardData[i][j] / 100 : boardData[i][j] / 10;
				switch (tmp) {
				case 0:// 铁
					item = new IronItem(screen, i, j, ItemKind.iron);
					break;
				case 1:// color
					int colorName = boardData[i][j] % 10;
					if (colorName == 0) {
						// Digit 0 means a random plain colour among the first itemNum kinds.
						item = new NormalItem(screen, i, j, itemKinds[MathUtils.random(itemNum - 1)]);
					} else {
						item = new NormalItem(screen, i, j, itemKinds[colorName - 1]);
					}

					break;
				case 2:// stone
					int stoneColor = boardData[i][j] % 10;
					if (stoneColor == 0) {
						// Colour 0 picks a random stone colour from 1 to 6; dealStoneSame maps
						// each colour to a target slot.
						item = new StoneItem(screen, i, j, ItemKind.stone, MathUtils.random(1, 6));
					} else {
						item = new StoneItem(screen, i, j, ItemKind.stone, stoneColor);
					}

					break;
				case 3:// jelly和颜色
					// The tens digit selects the jelly colour: 0 is random, 1–6 map to ordinals
					// 6–11, and 7 and 8 make a big jelly part.
					int jellyColor = boardData[i][j] / 10 % 10;
					if (jellyColor == 0) {
						int lifeNum = boardData[i][j] % 10;
						if (lifeNum == 0) {
							// Life digit 0 gives a random 1 or 2 lives.
							item = new JellyItem(screen, i, j, itemKinds[MathUtils.random(6, itemNum - 1 + 6)], MathUtils.random(1, 2), levelId);
						} else {
							item = new JellyItem(screen, i, j, itemKinds[MathUtils.random(6, itemNum - 1 + 6)], lifeNum, levelId);
						}
					} else if (jellyColor == 1) {
						int lifeNum = boardData[i][j] % 10;
						if (lifeNum == 0) {
							item = new JellyItem(screen, i, j, itemKinds[6], MathUtils.random(1, 2), levelId);
						} else {
							item = new JellyItem(screen, i, j, itemKinds[6], lifeNum, levelId);
						}
					} else if (jellyColor == 2) {
						int lifeNum = boardData[i][j] % 10;
						if (lifeNum == 0) {
							item = new JellyItem(screen, i, j, itemKinds[7], MathUtils.random(1, 2), levelId);
						} else {
							item = new JellyItem(screen, i, j, itemKinds[7], lifeNum, levelId);
						}
					} else if (jellyColor == 3) {
						int lifeNum = boardData[i][j] % 10;
						if (lifeNum == 0) {
							item = new JellyItem(screen, i, j, itemKinds[8], MathUtils.random(1, 2), levelId);
						} else {
							item = new JellyItem(screen, i, j, itemKinds[8], lifeNum, levelId);
						}
					} else if (jellyColor == 4) {
						int lifeNum = boardData[i][j] % 10;
						if (lifeNum == 0) {
							item = new JellyItem(screen, i, j, itemKinds[9], MathUtils.random(1, 2), levelId);
						} else {
							item = new JellyItem(screen, i, j, itemKinds[9], lifeNum, levelId);
						}
					} else if (jellyColor == 5) {
						int lifeNum = boardData[i][j] % 10;
						if (lifeNum == 0) {
							item = new JellyItem(screen, i, j, itemKinds[10], MathUtils.random(1, 2), levelId);
						} else {
							item = new JellyItem(screen, i, j, itemKinds[10], lifeNum, levelId);
						}
					} else if (jellyColor == 6) {
						int lifeNum = boardData[i][j] % 10;
						if (lifeNum == 0) {
							item = new JellyItem(screen, i, j, itemKinds[11], MathUtils.random(1, 2), levelId);
						} else {
							item = new JellyItem(screen, i, j, itemKinds[11], lifeNum, levelId);
						}
					} else if (jellyColor == 7) {
						int cornerIndex = boardData[i][j] % 10;
						// The last digit is the part index within the 2×2 block; the last argument
						// is 1 for digit 7 and 2 for digit 8. The colour is random among the
						// itemNum kinds from ordinal 20.
						item = new BigJellyItem(screen, i, j, itemKinds[MathUtils.random(20, itemNum - 1 + 20)], cornerIndex, 1);
					} else if (jellyColor == 8) {
						int cornerIndex = boardData[i][j] % 10;
						item = new BigJellyItem(screen, i, j, itemKinds[MathUtils.random(20, itemNum - 1 + 20)], cornerIndex, 2);
					}
					break;
				case 4:// bomb
					int bombType = boardData[i][j] % 10;

					if (bombType == 0) {
						// A random colour picks the bomb: item0 or item4 give a horizontal bomb,
						// item3 or item5 a vertical one, and item1 or item2 a nine-cell bomb, each
						// with odds of 2 in 6.
						ItemKind kind = itemKinds[MathUtils.random(0, 5)];
						switch (kind) {
						case item0:
						case item4:
							item = new PropItem(screen, i, j, ItemKind.hBomb, kind);
							break;
						case item3:
						case item5:
							item = new PropItem(screen, i, j, ItemKind.vBomb, kind);
							break;
						case item1:
						case item2:
							item = new PropItem(screen, i, j, ItemKind.bombNine, null);
							break;
						}
					} else {
						switch (bombType) {
						case 1:
							item = new PropItem(screen, i, j, ItemKind.bombNine, null);
							break;
						case 2:
							item = new PropItem(screen, i, j, ItemKind.hBomb, ItemKind.item0);
							break;
						case 3:
							item = new PropItem(screen, i, j, ItemKind.vBomb, ItemKind.item3);
							break;
						}
					}
					break;
				case 5:// unknow
					item = new UnKnowItem(screen, i, j, ItemKind.unknown);
					break;
				case 6:
					// Types 6, 7 and 8 all make a bigIce part; the last digit is its index within
					// the block, and the type digit is passed on.
					item = new BigIceItem(screen, i, j, itemKinds[19], boardData[i][j] % 10, 6);
					break;
				case 7:
					item = new BigIceItem(screen, i, j, itemKinds[19], boardData[i][j] % 10, 7);
					break;
				case 8:
					item = new BigIceItem(screen, i, j, itemKinds[19], boardData[i][j] % 10, 8);
					break;
				}
				// The item becomes a child actor and is stored at the same [col][row] it was
				// constructed with.
				addActor(item);
				itemArr[i][j] = item;
			}
		}
	}

	/**
	 * Runs the board state machine once per frame. Each flag hands over to the next: a fall
	 * completes into a slide, and a settled slide decides the next phase.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);

		// 自动提示
		if (isCouldTouch() && !Teach.getInstance().isGuide()) {
			// The hint timer runs only while no prop button is selected; choosing a button resets
			// it.
			if (screen.propBtn.getChoosenBtn() == ButtonKind.nullBtn) {
				autoRemindTimer += delta;
				if (autoRemindTimer > 2) {
					SoundUtil.playSound("autoTip");
					// Shows the stored group and sets isExistChoosen, so the player's next tap on
					// it clears it like a normal selection.
					queryByAuto(resultPoint, true);
					autoRemindTimer = 0;
				}
			} else {
				autoRemindTimer = 0;
			}
		}

		// 垂直下落
		if (isVerticalFall && screen.itemPieceParticle.isCompletePlay()) {
			// Falling waits for the piece particles of the last clear to finish. When nothing
			// moves any more, the side slip takes over.
			isVerticalFall = itemVerticalFall();
			if (!isVerticalFall) {
				isSideslip = true;
			}

		}

		// 侧滑
		if (isSideslip) {
			// The slide repeats until no item moves; the end-of-move evaluation below then runs
			// once.
			isSideslip = itemSideSlip();
			if (!isSideslip) {
				Teach.getInstance().show(teachKind);

				// Target met: input is locked and every live bomb is collected for automatic
				// firing.
				if (screen.target.isComplete()) {
					isTouchable = false;
					checkNewProp();

					// Out of steps: with no bombs the level ends on stars; otherwise the bombs are
					// fired and the board is judged again after it settles.
					if (screen.score_Step_Star.getStepNum() <= 0) {
						if (propList.size() == 0) {
							isAutoUseProp = false;
							judgeByStar();
						} else {
							if (!isAutoUseProp) {
								SoundUtil.playSound("bonusTime");
								screen.hint.showBonusTime(ShowHint.HintKind.bonusTime, true);
							}
							// The random order decides which bombs propDeal fires first.
							Collections.shuffle(propList);
						}
					} else {
						// Steps remain: the first time the bonus banner shows, and on later
						// settles the leftover steps are spent.
						if (!isAutoUseProp) {
							SoundUtil.playSound("bonusTime");
							screen.hint.showBonusTime(ShowHint.HintKind.bonusTime, false);
						} else {
							remainingStepDeal();
						}
					}
				} else {
					// Target not met with no steps left opens the add-step dialog, whose argument
					// depends on whether Data.prop4 is 0.
					if (screen.score_Step_Star.getStepNum() <= 0) {
						screen.failedType = FailedType.prop;
						if (Data.prop4 == 0) {
							MyDialog.getInst().show(new AddStepD(1));
						} else {
							MyDialog.getInst().show(new AddStepD(0));
						}
					} else {
						// Normal end of a move: reshuffle if the board has no playable group, and
						// refresh the hint point.
						checkResetAndHint();
					}
				}
			}
		}

		// While reshuffled items still move, nothing else happens here; afterwards searchQueue is
		// emptied so searchPoint starts fresh, and checkReset may start another round.
		if (isResetItem) {
			isResetItem = isResetMoving();
			if (!isResetItem) {
				searchQueue.clear();
				checkReset();// 递归判断
			}
		}

		// Bonus time turns each remaining step into a bullet that hits a random plain tile.
		if (isAutoReduceStep) {
			int stepNum = screen.score_Step_Star.getStepNum();
			autoOperateTimer += delta;
			// At most 20 steps per batch. Example: 27 steps fire 20 bullets, bombs go off, then a
			// later settle calls remainingStepDeal and fires the other 7.
			if (stepNum > 0 && autoReduceNum < 20) {
				if (autoOperateTimer > 0.3f) {
					autoOperateTimer = 0;
					screen.score_Step_Star.setStepNum(--stepNum);
					produceBullet();
					// When the target list runs out first, the count jumps to 20 so the batch
					// ends.
					if (searchQueue.size() == 0) {
						autoReduceNum = 20;
					} else {
						autoReduceNum++;
					}
				}

			} else {
				// After a 1 s pause the batch hands over to automatic bomb firing.
				if (autoOperateTimer > 1) {
					autoOperateTimer = 0;
					searchQueue.clear();
					isAutoReduceStep = false;
					autoReduceNum = 0;
					isAutoUseProp = true;
				}
			}
		}
		// Bombs fire only when no fall or slide is running, so the propList cells are positions of
		// settled items.
		if (isAutoUseProp) {
			if (!isVerticalFall && !isSideslip) {
				propDeal();
			}
		}

	}

	/**
	 * Spends leftover steps: with no bombs left it starts a bullet batch, otherwise it fires the
	 * bombs first in random order.
	 */
	public void remainingStepDeal() {
		if (propList.size() == 0) {
			autoOperate();
		} else {
			Collections.shuffle(propList);
			isAutoUseProp = true;
		}
	}

	/**
	 * Ends the level with the pass hint if at least one star was earned; otherwise it records
	 * FailedType.star and shows the failed dialog.
	 */
	private void judgeByStar() {
		if (screen.getStarNum() > 0) {
			screen.hint.show(ShowHint.HintKind.pass);
			isTouchable = false;
		} else {
			screen.failedType = FailedType.star;
			SoundUtil.stopMusic();
			SoundUtil.playSound("failed");
			MyDialog.getInst().show(new FaildD());
		}
	}

	/**
	 * Fires up to 5 bombs from the head of propList in one clear. Bombs already swept up by an
	 * earlier blast are skipped but still removed from the list.
	 */
	private void propDeal() {
		int queryNum = 0;
		// The outer loop repeats only when a whole batch was skipped, so each call fires something
		// while bombs remain.
		while (queryNum == 0 && propList.size() > 0) {
			for (int i = 0; i < 5 && propList.size() > 0; i++) {
				GridPoint2 point = propList.get(0);
				if (!itemArr[point.x][point.y].isChoosen()) {
					// The sound list is cleared before each bomb's query, so only the last fired
					// bomb's sounds are played.
					soundList.clear();
					queryByItem(point.x, point.y, false);
					queryNum++;
				}
				propList.remove(0);
			}
		}
		// All blasts are collected first and then cleared by a single dealItem, followed by one
		// fall.
		if (queryNum > 0) {
			playSound();
			dealItem();
			screen.effect.setStartPlay(true);
			isVerticalFall = true;
		}
	}

	/**
	 * Pops the next target cell and sends a step bullet particle from the step counter to the
	 * centre of that cell; the arrival action receives the cell.
	 */
	private void produceBullet() {
		GridPoint2 targetPoint = searchQueue.get(0);
		searchQueue.remove(0);
		Item item = itemArr[targetPoint.x][targetPoint.y];

		float bulletX = screen.score_Step_Star.getStepX();
		float bulletY = screen.score_Step_Star.getStepY();

		float itemX = item.getX() + getX() + screen.grid_width / 2.0f;
		float itemY = item.getY() + getY() + screen.grid_height / 2.0f;
		float dst = (float) Math.sqrt(Vector2.dst2(bulletX, bulletY, itemX, itemY));

		// Constant speed of 720 units per second: a 360-unit flight lasts 0.5 s.
		float duration = dst / 720;
		Particle particle = JAsset.getInstance().getParticle("notEncrypt/particle/stepBullet.p", null);
		particle.setPosition(bulletX, bulletY);
		// The cell is removed from searchQueue before the flight, so the same tile is never
		// targeted twice in a batch.
		particle.addAction(Actions.sequence(Actions.moveTo(itemX, itemY, duration), Actions.run(new GameActionRun(screen, particle, targetPoint, GameActionRun.Deal.autoBullet))));
		screen.root.addActor(particle);

		SoundUtil.playSound("useStep");
	}

	/**
	 * 收集普通方块，开始自动减步
	 */
	private void autoOperate() {
		// Bullet targets are all live plain tiles in random order; setting isAutoReduceStep starts
		// the 0.3 s firing cadence in act.
		searchQueue.clear();
		for (int i = 0; i < screen.col; i++) {
			for (int j = 0; j < screen.row; j++) {
				Item item = itemArr[i][j];
				if (item.isRemove()) {
					continue;
				}
				ItemKind kind = item.getKind();
				if (kind == ItemKind.item0 || kind == ItemKind.item1 || kind == ItemKind.item2 || kind == ItemKind.item3 || kind == ItemKind.item4 || kind == ItemKind.item5) {
					searchQueue.add(new GridPoint2(i, j));
				}
			}
		}
		Collections.shuffle(searchQueue);
		isAutoReduceStep = true;
		isAutoUseProp = false;
		autoOperateTimer = 0;
	}

	/**
	 * Rebuilds propList from scratch, so cells that moved during the last fall are picked up at
	 * their new positions.
	 */
	private void checkNewProp() {
		propList.clear();
		for (int i = 0; i < screen.col; i++) {
			for (int j = 0; j < screen.row; j++) {
				Item item = itemArr[i][j];
				if (item.isRemove()) {
					continue;
				}
				ItemKind kind = item.getKind();
				if (kind == ItemKind.bombNine || kind == ItemKind.hBomb || kind == ItemKind.vBomb) {
					propList.add(new GridPoint2(i, j));
				}
			}
		}
	}

	/**
	 * Rotates items one place along the list by swapping entry 0 with each later entry in turn.
	 * With cells p0..p3 holding a, b, c, d, the result is d at p0, a at p1, b at p2 and c at p3.
	 * Each item animates to the screen position of the item it swaps with.
	 */
	private void changePosition(List<GridPoint2> searchQueue) {
		float oldX = 0;
		float oldY = 0;
		int size = searchQueue.size();
		for (int i = 1; i < size; i++) {
			GridPoint2 firstPoint = searchQueue.get(0);
			GridPoint2 nextPoint = searchQueue.get(i);
			if (i != size - 1) {
				Item item = itemArr[firstPoint.x][firstPoint.y];
				// 记住第一个item的坐标
				if (i == 1) {
					oldX = item.getX();
					oldY = item.getY();
				}

				item.setChangePosition(true, itemArr[nextPoint.x][nextPoint.y].getX(), itemArr[nextPoint.x][nextPoint.y].getY());

				itemArr[firstPoint.x][firstPoint.y] = itemArr[nextPoint.x][nextPoint.y];
				itemArr[nextPoint.x][nextPoint.y] = item;
			} else {
				Item firstItem = itemArr[firstPoint.x][firstPoint.y];
				firstItem.setChangePosition(true, itemArr[nextPoint.x][nextPoint.y].getX(), itemArr[nextPoint.x][nextPoint.y].getY());
				// The last item goes to the first cell's original position, which was saved
				// because the item now stored there came from elsewhere.
				itemArr[nextPoint.x][nextPoint.y].setChangePosition(true, oldX, oldY);

				itemArr[firstPoint.x][firstPoint.y] = itemArr[nextPoint.x][nextPoint.y];
				itemArr[nextPoint.x][nextPoint.y] = firstItem;
			}
		}
		SoundUtil.playSound("resetItem");
	}

	/**
	 * Reports true while any item from the second list entry on is still flagged as changing
	 * position.
	 */
	private boolean isResetMoving() {
		boolean isReset = false;
		int size = searchQueue.size();
		for (int i = 1; i < size; i++) {
			GridPoint2 point = searchQueue.get(i);
			Item item = itemArr[point.x][point.y];
			if (item.isChangePosition()) {
				isReset = true;
				break;
			}
		}
		return isReset;
	}

	/**
	 * Finds a random plain tile that belongs to a group of two or more. On failure, searchQueue
	 * keeps every plain tile, bomb and unknown cell for changePosition to reshuffle.
	 */
	private GridPoint2 searchPoint() {
		for (int i = 0; i < screen.col; i++) {
			for (int j = 0; j < screen.row; j++) {
				Item item = itemArr[i][j];
				if (item.isRemove()) {
					continue;
				}
				ItemKind kind = item.getKind();
				if (kind == ItemKind.item0 || kind == ItemKind.item1 || kind == ItemKind.item2 || kind == ItemKind.item3 || kind == ItemKind.item4 || kind == ItemKind.item5
						|| kind == ItemKind.bombNine || kind == ItemKind.hBomb || kind == ItemKind.vBomb || kind == ItemKind.unknown) {
					searchQueue.add(new GridPoint2(i, j));
				}
			}
		}
		// The shuffle makes the hint point differ between calls; only plain tiles are tested as
		// group starts.
		Collections.shuffle(searchQueue);
		for (int i = 0, size = searchQueue.size(); i < size; i++) {
			GridPoint2 point = searchQueue.get(i);
			ItemKind kind = itemArr[point.x][point.y].getKind();
			if (kind != ItemKind.item0 && kind != ItemKind.item1 && kind != ItemKind.item2 && kind != ItemKind.item3 && kind != ItemKind.item4 && kind != ItemKind.item5) {
				continue;
			}
			if (queryByAuto(point, false)) {
				// On success the candidates are discarded, so a later reshuffle starts from an
				// empty list.
				searchQueue.clear();
				return point;
			}
		}
		// null means no move exists; checkReset then reshuffles.
		return null;
	}

	/**
	 * 道具按钮，点击到道具时使用
	 * 
	 * @param col
	 * @param row
	 * @param kind
	 * @param buttonKind
	 */
	private void queryByBtnProp(int col, int row, ItemKind kind, ButtonKind buttonKind) {
		// Applies the selected prop button at a cell and fills the selection lists without
		// clearing anything; touchUp clears them.
		Item item;
		switch (buttonKind) {
		case bombBtn:// 道具按钮周炸
			// Radius 2 makes a 5×5 square clipped to the board: at column 1 on an 8-column board
			// it covers columns 0 to 3.
			int colLeft = getBombBounds(col, 2, 0, false);
			int colRight = getBombBounds(col, 2, screen.col, true);
			int rowTop = getBombBounds(row, 2, screen.row, true);
			int rowBottom = getBombBounds(row, 2, 0, false);

			for (int i = colLeft; i <= colRight; i++) {
				for (int j = rowBottom; j <= rowTop; j++) {
					addSameByProp(kind, col, row, i, j);
				}
			}
			screen.effect.addEffect(EffectType.bomb25, col, row);
			addSound("propBomb");
			break;
		case lineBtn:// 道具按钮行消
			// Each pass adds one row and one column around the centre, so three full rows and
			// three full columns are swept. Rows or columns off the board are skipped.
			for (int i = 0; i < 3; i++) {
				int newRow = row - 1 + i;
				if (newRow >= 0 && newRow < screen.row) {
					for (int j = 0; j < screen.col; j++) {

						addSameByProp(kind, col, row, j, newRow);

					}
				}
				int newCol = col - 1 + i;
				if (newCol >= 0 && newCol < screen.col) {
					for (int j = 0; j < screen.row; j++) {
						addSameByProp(kind, col, row, newCol, j);
					}
				}
			}
			screen.effect.addEffect(EffectType.hAndv, col, row);
			addSound("propLine");
			break;
		case sameColorBtn:// 道具按钮同色
			item = itemArr[col][row];
			List<Vector2> vList = new LinkedList<Vector2>();
			// Colour index is the ordinal modulo 6, so a plain tile and a jelly of the same colour
			// match: ordinal 8 matches ordinal 2.
			int selectNum = item.getKind().ordinal();

			for (int i = 0; i < screen.col; i++) {
				for (int j = 0; j < screen.row; j++) {
					if (i == col && j == row) {
						continue;
					}

					item = itemArr[i][j];
					if (item.isChoosen()) {
						continue;
					}

					int kindNum = item.getKind().ordinal();
					// Ordinals of 12 and above are stones, bombs, unknowns and big parts, which
					// the same-colour prop ignores.
					if (kindNum >= 12) {
						continue;
					}
					if (kindNum % 6 == selectNum % 6) {
						if (item instanceof JellyItem) {
							add2SameList(jellyList, new GridPoint2(i, j), item);
						} else {
							add2SameList(itemSameList, new GridPoint2(i, j), item);
						}
						vList.add(new Vector2(item.getX() + screen.grid_width / 2.0f, item.getY() + screen.grid_height / 2.0f));
					}
				}
			}
			// The tapped tile itself is not selected here; the effect draws from it to every
			// matched cell.
			screen.effect.addSameEffect(itemArr[col][row], vList);
			addSound("propSameColor");
			break;
		}
	}

	/**
	 * 元素道具 ，元素连消时使用
	 * 
	 * @param col
	 * @param row
	 * @param kind
	 */
	private void queryByProp(int col, int row, ItemKind kind) {
		// Detonates a bomb tile. Any other bomb caught in the blast either chains through
		// queryByItem or, in the cases handled in addSameByProp, is cleared like a tile.
		switch (kind) {
		case hBomb:
			// A horizontal bomb clears its whole row, a vertical bomb its whole column, and a
			// nine-cell bomb the 3×3 square around it.
			for (int i = 0; i < screen.col; i++) {
				addSameByProp(ItemKind.hBomb, col, row, i, row);
			}
			screen.effect.addEffect(EffectType.hBomb, col, row);
			addSound("propLine");
			break;
		case vBomb:
			for (int i = 0; i < screen.row; i++) {
				addSameByProp(ItemKind.vBomb, col, row, col, i);
			}
			screen.effect.addEffect(EffectType.vBomb, col, row);
			addSound("propLine");
			break;
		case bombNine:
			int colLeft = getBombBounds(col, 1, 0, false);
			int colRight = getBombBounds(col, 1, screen.col, true);
			int rowTop = getBombBounds(row, 1, screen.row, true);
			int rowBottom = getBombBounds(row, 1, 0, false);
			for (int i = colLeft; i <= colRight; i++) {
				for (int j = rowBottom; j <= rowTop; j++) {
					addSameByProp(ItemKind.bombNine, col, row, i, j);
				}
			}
			screen.effect.addEffect(EffectType.bomb9, col, row);
			addSound("propBomb");
			break;

		}
	}

	/**
	 * 搜索方格
	 * 
	 * @param col
	 * @param row
	 * @param isBtnQuery
	 */
	private void queryByItem(int col, int row, boolean isBtnQuery) {
		// Entry point for all tile queries: flood fill for a plain tile, detonation for a bomb, or
		// a prop-button sweep when isBtnQuery is set.
		Item item = itemArr[col][row];
		ItemKind kind = item.getKind();
		// A removed cell only queues the error sound; an already chosen cell is ignored, which
		// stops bomb chains from re-entering cells they already collected.
		if (item.isRemove()) {
			soundList.add("error");
			return;
		}
		if (item.isChoosen()) {
			return;
		}
		switch (kind) {
		case iron:
			break;
		case item0:
		case item1:
		case item2:
		case item3:
		case item4:
		case item5:
			if (!isBtnQuery) {
				// Breadth-first fill starting at the tapped cell; whileDoByQuery removes one entry
				// per call until the queue is empty.
				pointQueue.add(new GridPoint2(col, row));
				while (!pointQueue.isEmpty()) {
					whileDoByQuery();
				}
				// Only plain, jelly and big jelly cells count toward the minimum of two; stones
				// and unknowns picked up along the way do not.
				if ((itemSameList.size() + jellyList.size() + bigjellyList.size()) >= 2) {
					isExistChoosen = true;
					addSound("select");
				} else {
					clearAllChoosen();

					addSound("error");
				}
			} else {
				// 道具按钮的使用
				queryByBtnProp(col, row, kind, screen.propBtn.getChoosenBtn());
			}
			break;
		case bombNine:
		case hBomb:
		case vBomb:
			if (!isBtnQuery) {
				// Without a button, a bomb tap detonates it immediately.
				queryByProp(col, row, kind);
			} else {
				// The line and bomb buttons sweep around a bomb as if it were a plain tile; the
				// same-colour button on a bomb simply cancels the button.
				if (screen.propBtn.getChoosenBtn() != ButtonKind.sameColorBtn) {
					queryByBtnProp(col, row, itemKinds[0], screen.propBtn.getChoosenBtn());
				} else {
					screen.propBtn.setChoosenBtn(ButtonKind.nullBtn);
				}
			}
			break;
		// Jelly, stone, unknown, bigIce and big jelly taps start nothing and only queue the error
		// sound.
		default:
			soundList.add("error");
			break;
		}
	}

	/**
	 * 搜索方格中的while循环
	 */
	private void whileDoByQuery() {
		// Processes the head of pointQueue: collects the cell into the matching list and, for
		// plain and jelly tiles, queues matching neighbours.
		GridPoint2 point = pointQueue.get(0);
		Item item = itemArr[point.x][point.y];
		if (item.isChoosen()) {// 对重复添加进行过滤
			pointQueue.remove(0);
			return;
		}
		// Stones below colour 5, unknowns and bigIce below colour 8 are collected but do not
		// spread the fill further.
		if (item.getKind() == ItemKind.stone) {// 石头
			StoneItem stoneItem = (StoneItem) item;
			if (stoneItem.color < 5) {
				add2SameList(stoneList, point, item);
			}
		} else if (item.getKind() == ItemKind.unknown) {// 问号
			add2SameList(unknownList, point, item);
		} else if (item instanceof BigIceItem) {// bigIce
			BigIceItem bigIce = (BigIceItem) item;
			if (bigIce.color < 8) {
				addRemainderBigIce(point, bigIce);
			}
		} else if (item instanceof BigJellyItem) {
			BigJellyItem jellyItem = (BigJellyItem) item;
			addRemainderJelly(point, jellyItem);
		} else {
			if (item instanceof NormalItem) {// 普通方格
				add2SameList(itemSameList, point, item);
			} else if (item instanceof JellyItem) {// jelly
				add2SameList(jellyList, point, item);
			}

			// Only plain and jelly cells spread to their four neighbours; checkCan2Queue decides
			// which neighbours join.
			checkCan2Queue(item, point.x - 1, point.y);
			checkCan2Queue(item, point.x + 1, point.y);
			checkCan2Queue(item, point.x, point.y + 1);
			checkCan2Queue(item, point.x, point.y - 1);
		}
		// The head is removed only after processing, because the fill reads it with get(0).
		pointQueue.remove(0);
	}

	/**
	 * 自动提示搜索
	 * 
	 * @param point2
	 * @param isShow
	 * @return
	 */
	private boolean queryByAuto(GridPoint2 point2, boolean isShow) {
		// Flood-fills from a cell to test or show a group. With isShow true the selection stays
		// highlighted whatever its size; with false it is always cleared and only the size check
		// is returned.
		boolean isFind = false;

		Item item = itemArr[point2.x][point2.y];
		if (item.isChoosen()) {
			return false;
		} else {
			pointQueue.add(point2);
			while (!pointQueue.isEmpty()) {
				whileDoByQuery();
			}
			// Used by the idle hint for a point that searchPoint already found to hold at least
			// two tiles.
			if (isShow) {
				isExistChoosen = true;
				isFind = true;
			} else {
				// A test must not leave chosen flags set, or later fills would skip those cells.
				if ((itemSameList.size() + jellyList.size() + bigjellyList.size()) >= 2) {
					isFind = true;
					clearAllChoosen();
				} else {
					clearAllChoosen();
				}
			}
		}
		return isFind;

	}

	/**
	 * Turns a bullet's target tile into a bomb by colour: item0 or item4 become horizontal, item3
	 * or item5 vertical, and item1 or item2 a random ordinal 15 or 16. Any other kind puts the
	 * same actor back.
	 */
	public void dealBullet(GridPoint2 propPoint) {
		Item oldItem = itemArr[propPoint.x][propPoint.y];
		oldItem.remove();
		Item item = oldItem;

		ItemKind kind = oldItem.getKind();
		switch (kind) {
		case item0:
		case item4:
			item = new PropItem(screen, propPoint.x, propPoint.y, ItemKind.hBomb, kind);
			break;
		case item3:
		case item5:
			item = new PropItem(screen, propPoint.x, propPoint.y, ItemKind.vBomb, kind);
			break;
		case item1:
		case item2:

			// Ordinals 15 and 16 are the horizontal and vertical bombs, so these colours never
			// yield a nine-cell bomb.
			item = new PropItem(screen, propPoint.x, propPoint.y, itemKinds[MathUtils.random(15, 16)], kind);
			break;
		}
		itemArr[propPoint.x][propPoint.y] = item;
		addActor(item);
		// The new bomb is queued directly for automatic firing.
		propList.add(propPoint);

		SoundUtil.playSound("newProp");
	}

	/**
	 * Applies the pending clear list by list, and each handler empties its list. Plain tiles go
	 * first because dealItemSame reads the touched cell before anything else replaces items.
	 */
	private void dealItem() {
		dealItemSame(itemSameList);
		dealJellySame(jellyList);
		dealStoneSame(stoneList);
		dealUnknownSame(unknownList);
		dealBigIceSame(bigIceList);
		dealBigJellySame(bigjellyList);
	}

	/**
	 * Each collected bigIce part loses one life. At zero it is flagged removed and counts once
	 * toward each of target slots 11 to 13 that has a position on screen.
	 */
	private void dealBigIceSame(List<GridPoint2> list) {
		int size = list.size();

		for (int i = 0; i < size; i++) {
			GridPoint2 point = list.get(i);
			BigIceItem item = (BigIceItem) itemArr[point.x][point.y];
			item.reduceLife();
			if (item.getLifeNum() <= 0) {
				item.remove();
				item.setRemove(true);
				// Slots without a target position are skipped without counting.
				int kindNum = 11;
				for (kindNum = 11; kindNum < 14; kindNum++) {
					Vector2 itemVector2 = screen.target.getTargetVector2(kindNum);
					if (itemVector2 == null) {
						continue;
					}
					screen.root.addActor(MoveToTarget.item(screen, kindNum, item, itemVector2));
					screen.target.reduce(kindNum, true);
				}


			} else {
				item.setChoosen(false);
			}
		}

		list.clear();
	}

	/**
	 * Each collected big jelly part loses a life; at zero it becomes a plain tile of its colour
	 * and counts toward target slots 9 and 10.
	 */
	private void dealBigJellySame(List<GridPoint2> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			GridPoint2 point = list.get(i);
			BigJellyItem item = (BigJellyItem) itemArr[point.x][point.y];
			item.reduceLife();
			if (item.getLifeNum() <= 0) {
				item.remove();
				// Colour is the ordinal minus 20: a big jelly of ordinal 22 becomes itemKinds[2].
				int colorNum = item.getKind().ordinal() - 20;
				NormalItem normalItem = new NormalItem(screen, point.x, point.y, itemKinds[colorNum]);
				itemArr[point.x][point.y] = normalItem;
				addActor(normalItem);

				int kindNum = 9;

				for (kindNum = 9; kindNum < 11; kindNum++) {
					Vector2 itemVector2 = screen.target.getTargetVector2(kindNum);

					if (itemVector2 == null) {
						continue;
					}
					screen.root.addActor(MoveToTarget.item(screen, kindNum, normalItem, itemVector2));
					screen.target.reduce(kindNum, true);
				}

			} else {
				item.setChoosen(false);
			}
		}
		list.clear();
	}

	/**
	 * Removes plain tiles and cleared bombs, adds up the score, sends each tile to its target slot
	 * and shows the floating score and praise.
	 */
	private void dealItemSame(List<GridPoint2> list) {
		int baseScore = 0;
		Vector2 itemVector2 = null;
		int normalNum = 0;
		// Read before removal, because the score label is placed at this item's position.
		Item touchedItem = itemArr[touchedCol][touchedRow];
		int receiveScore = 100;

		int size = list.size();

		for (int i = 0; i < size; i++) {
			GridPoint2 point = list.get(i);
			Item item = itemArr[point.x][point.y];

			item.remove();
			item.setRemove(true);

			int kindNum = item.getKind().ordinal();
			if (kindNum < 6) {
				normalNum++;
				// Each group of four plain tiles raises the per-tile score by 100, capped at 1000.
				// Five tiles give 100 + 4×100 + 200 = 700, counting the 100 start.
				baseScore = (i / 4 + 1) * 100;
				if (baseScore > 1000) {
					baseScore = 1000;
				}
				screen.itemPieceParticle.addParticle(item.getKind(), item.getX() + 31.5f + screen.item_startX, item.getY() + 31.5f + getY());
			} else if (kindNum == 14) {// bombNine
				// Bombs score a flat amount and are counted toward target slots 8, 6 and 7 instead
				// of their own ordinals.
				baseScore = 500;
				kindNum = 8;
			} else if (kindNum == 15) { // hBomb
				baseScore = 500;
				kindNum = 6;
			} else if (kindNum == 16) {// vBomb
				baseScore = 900;
				kindNum = 7;
			}

			// Added even when the tile has no target slot; only the fly-to-target animation is
			// skipped below.
			receiveScore += baseScore;

			itemVector2 = screen.target.getTargetVector2(kindNum);
			if (itemVector2 == null) {
				continue;
			}
			screen.root.addActor(MoveToTarget.item(screen, kindNum, item, itemVector2));
			screen.target.reduce(kindNum, true);

		}

		// 局部飞分
		screen.root.addActor(new ItemScore(screen, receiveScore, touchedItem.getKind(), touchedItem.getX() + screen.item_startX + touchedItem.getWidth() / 2, touchedItem.getY() + getY() + touchedItem.getHeight()
				/ 2));
		screen.score_Step_Star.setTotalScore(screen.score_Step_Star.getTotalScore() + receiveScore);

		// 鼓励语
		if (!isAutoUseProp) {
			// Praise is given only for player moves without a prop: 5–6 plain tiles earn level 1,
			// 7–8 level 2, 9–11 level 3 and 12 or more level 4.
			if (screen.propBtn.getChoosenBtn() == ButtonKind.nullBtn) {
				if (normalNum > 4 && normalNum < 7) {
					screen.hint.show(ShowHint.HintKind.praise1);
					SoundUtil.playSound("praise1");
				} else if (normalNum >= 7 && normalNum < 9) {
					screen.hint.show(ShowHint.HintKind.praise2);
					SoundUtil.playSound("praise2");
				} else if (normalNum >= 9 && normalNum < 12) {
					screen.hint.show(ShowHint.HintKind.praise3);
					SoundUtil.playSound("praise3");
				} else if (normalNum >= 12) {
					screen.hint.show(ShowHint.HintKind.praise4);
					SoundUtil.playSound("praise4");
				}
			}
		}

		// Clearing the list is needed because dealItem runs again on the next clear.
		list.clear();

	}

	/**
	 * Each collected jelly loses a life; at zero it is replaced in place by a plain tile of the
	 * same colour and counts toward target slots 9 and 10.
	 */
	private void dealJellySame(List<GridPoint2> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			GridPoint2 point = list.get(i);
			JellyItem item = (JellyItem) itemArr[point.x][point.y];
			item.reduceLife();
			if (item.getLifeNum() <= 0) {
				item.remove();
				// Ordinal modulo 6 gives the plain colour: jelly ordinal 9 becomes itemKinds[3].
				int colorNum = item.getKind().ordinal() % 6;
				NormalItem normalItem = new NormalItem(screen, point.x, point.y, itemKinds[colorNum]);
				itemArr[point.x][point.y] = normalItem;
				addActor(normalItem);

				int kindNum = 9;

				for (kindNum = 9; kindNum < 11; kindNum++) {
					Vector2 itemVector2 = screen.target.getTargetVector2(kindNum);

					if (itemVector2 == null) {
						continue;
					}
					screen.root.addActor(MoveToTarget.item(screen, kindNum, normalItem, itemVector2));
					screen.target.reduce(kindNum, true);
				}

			} else {
				item.setChoosen(false);
			}
		}
		list.clear();
	}

	/**
	 * Stones lose a life per clear; broken stones count toward a target slot by colour and are
	 * flagged removed so the fall refills their cell.
	 */
	private void dealStoneSame(List<GridPoint2> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			GridPoint2 point = list.get(i);
			StoneItem item = (StoneItem) itemArr[point.x][point.y];
			item.reduceLife();
			if (item.getLifeNum() <= 0) {

				int kindNum = 0;
				// Colours 1–2 count toward slot 12, 3–4 toward slot 11 and 5–6 toward slot 13.
				switch (item.color) {
				case 1:
					kindNum = 12;
					break;
				case 2:
					kindNum = 12;
					break;
				case 3:
					kindNum = 11;
					break;
				case 4:
					kindNum = 11;
					break;
				case 5:
					kindNum = 13;
					break;
				case 6:
					kindNum = 13;
					break;
				}
				Vector2 itemVector2 = screen.target.getTargetVector2(kindNum);
				if (itemVector2 != null) {
					screen.root.addActor(MoveToTarget.item(screen, kindNum, item, itemVector2));
					screen.target.reduce(kindNum, true);
				}

				item.remove();
				item.setRemove(true);

			} else {
				item.setChoosen(false);
			}
		}
		list.clear();
	}

	/**
	 * Each cleared unknown tile is replaced by a random bomb, stone or jelly using the cumulative
	 * level thresholds from getFactor.
	 */
	private void dealUnknownSame(List<GridPoint2> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			GridPoint2 point = list.get(i);
			UnKnowItem item = (UnKnowItem) itemArr[point.x][point.y];
			item.remove();

			// A draw from 0 to 9999 is compared with rising thresholds. For levels below 61 or
			// from 91 up, this gives 60% bomb, 5% stone 1, 5% stone 2 or jelly, and 30% stone 5 or
			// 3.
			int randomType = MathUtils.random(9999);
			Item result = null;
			if (randomType < 10000 * getFactor(0)) {
				// 三种道具
				ItemKind kind = itemKinds[MathUtils.random(0, 5)];
				switch (kind) {
				case item0:
				case item4:
					result = new PropItem(screen, point.x, point.y, ItemKind.hBomb, kind);
					break;
				case item3:
				case item5:
					result = new PropItem(screen, point.x, point.y, ItemKind.vBomb, kind);
					break;
				case item1:
				case item2:
					result = new PropItem(screen, point.x, point.y, ItemKind.bombNine, null);
					break;
				}
			} else if (randomType < 10000 * getFactor(1)) {
				// stone1
				result = new StoneItem(screen, point.x, point.y, ItemKind.stone, 1);
			} else if (randomType < 10000 * getFactor(2)) {
				// 石头2和jelly
				int typeRandom = MathUtils.random(1);
				switch (typeRandom) {
				case 0:
					result = new StoneItem(screen, point.x, point.y, ItemKind.stone, 2);
					break;
				default:
					result = new JellyItem(screen, point.x, point.y, itemKinds[MathUtils.random(6, itemNum - 1 + 6)], 1, levelId);
				}
			} else if (randomType < 10000 * getFactor(3)) {
				// 石头3 石头5
				int typeRandom = MathUtils.random(1);
				switch (typeRandom) {
				case 0:
					result = new StoneItem(screen, point.x, point.y, ItemKind.stone, 5);
					break;
				default:
					result = new StoneItem(screen, point.x, point.y, ItemKind.stone, 3);
					break;
				}
			}
			// Every level range reaches a factor of 1, and the draw stays below 10000, so one
			// branch always assigns a result.
			itemArr[point.x][point.y] = result;
			addActor(result);

		}
		list.clear();
	}

	/**
	 * 垂直下落
	 * 
	 * @return
	 */
	private boolean itemVerticalFall() {
		// Moves items straight down into removed cells, column by column from the bottom, and
		// spawns new random tiles above the board to fill the top. Returns true while anything
		// still moves.
		boolean isMove = false;
		int addStep = 1;
		for (int i = 0; i < screen.col; i++) {
			for (int j = 0; j < screen.row; j++) {
				Item item = itemArr[i][j];
				if (!isItemCanMove(item)) {
					continue;
				}
				if (item.isRemove()) {
					addStep = 1;
					// addStep counts the removed cells below the scan point, and the bound grows
					// with it so one new tile is made per gap. Example: with rows 2 and 3 removed
					// in an 8-row column, rows 4–7 move down by 2 and new tiles created at rows 8
					// and 9 fall into rows 6 and 7.
					for (int k = j + 1; k < screen.row + addStep; k++) {
						if (k < screen.row) {
							item = itemArr[i][k];
							// An immovable item stops the shift; the gap below it stays for the
							// side slip to fill diagonally.
							if (!isItemCanMove(item)) {
								break;
							}
							if (item.isRemove()) {
								addStep++;
							} else {
								// Swaps rather than overwrites, so the removed placeholders travel
								// to the top, where the new tiles later replace them.
								itemArr[i][k] = itemArr[i][k - addStep];
								item.setFall(0, addStep);
								item.setMove(true);
								item.setStartFlip(true);
								itemArr[i][k - addStep] = item;
								isMove = true;
							}
						} else {
							// Created one row above the board per missing tile and told to fall
							// the same distance, so it slides in from outside the clip.
							item = new NormalItem(screen, i, k, itemKinds[MathUtils.random(itemNum - 1)]);
							item.setFall(0, addStep);
							item.setMove(true);
							item.setStartFlip(true);
							itemArr[i][k - addStep] = item;
							addActor(item);
							isMove = true;
						}
					}
				} else if (item.isMove()) {
					// Items still animating keep the fall phase running.
					isMove = true;
				} else {
					// Settled items play their landing flip once.
					flip(item);
				}
			}
		}
		return isMove;
	}

	/**
	 * 侧滑
	 * 
	 * @return
	 */
	private boolean itemSideSlip() {
		// Fills gaps that straight falls cannot reach by sliding items diagonally. Rows are
		// scanned from the top and each column from the left; after a diagonal move the rest of
		// that row is left for the next frame.
		boolean isSlip = false;
		for (int i = screen.row - 1; i >= 0; i--) {
			for (int j = 0; j < screen.col; j++) {
				Item item = itemArr[j][i];
				if (!isItemCanMove(item)) {
					continue;
				}
				if (item.isRemove()) {
					// A removed cell in the top row gets a new tile dropped from just above the
					// board.
					if (i == screen.row - 1) {
						item = new NormalItem(screen, j, i + 1, itemKinds[MathUtils.random(itemNum - 1)]);
						item.setMove(true);
						item.setStartFlip(true);
						item.setFall(0, 1);
						itemArr[j][i] = item;
						addActor(item);
						isSlip = true;
					}
				} else if (item.isMove()) {
					isSlip = true;
				} else {
					if (i != 0) {
						// A straight fall into an empty cell below takes priority over any
						// diagonal move.
						if (itemArr[j][i - 1].isRemove()) {
							itemArr[j][i] = itemArr[j][i - 1];
							itemArr[j][i - 1] = item;
							item.setMove(true);
							item.setStartFlip(true);
							item.setFall(0, 1);
							isSlip = true;
						} else if (j != 0 && j != screen.col - 1) {
							// When both side neighbours are fixed and both lower diagonals are
							// empty, a draw from 0 to 9 picks left below 5 and right otherwise, an
							// even split.
							if (!isItemCanMove(itemArr[j - 1][i]) && !isItemCanMove(itemArr[j + 1][i]) && itemArr[j - 1][i - 1].isRemove() && itemArr[j + 1][i - 1].isRemove()) {
								int random = MathUtils.random(9);
								if (random < 5) {
									itemArr[j][i] = itemArr[j - 1][i - 1];
									itemArr[j - 1][i - 1] = item;
									item.setMove(true);
									item.setFall(-1, 1);
									item.setStartFlip(true);
								} else {
									itemArr[j][i] = itemArr[j + 1][i - 1];
									itemArr[j + 1][i - 1] = item;
									item.setMove(true);
									item.setFall(1, 1);
									item.setStartFlip(true);
								}
								isSlip = true;
								// The break ends this row's scan, so at most one diagonal slide
								// happens per row each frame.
								break;
							} else if (!isItemCanMove(itemArr[j - 1][i]) && itemArr[j - 1][i - 1].isRemove()) {
								itemArr[j][i] = itemArr[j - 1][i - 1];
								itemArr[j - 1][i - 1] = item;
								item.setMove(true);
								item.setFall(-1, 1);
								item.setStartFlip(true);
								isSlip = true;
								break;
							} else if (!isItemCanMove(itemArr[j + 1][i]) && itemArr[j + 1][i - 1].isRemove()) {
								itemArr[j][i] = itemArr[j + 1][i - 1];
								itemArr[j + 1][i - 1] = item;
								item.setMove(true);
								item.setStartFlip(true);
								item.setFall(1, 1);
								isSlip = true;
								break;
							} else if (i != screen.row - 1 && isBlockedAbove(j, i)) {
								// Second case: the column above is capped by an immovable item, so
								// nothing else can reach the empty cells beside it. The item
								// slides into an empty side column if both the side cell and the
								// diagonal below it are empty.
								if (itemArr[j - 1][i].isRemove() && itemArr[j + 1][i].isRemove() && itemArr[j - 1][i - 1].isRemove() && itemArr[j + 1][i - 1].isRemove()) {
									int random = MathUtils.random(9);
									if (random < 5) {
										itemArr[j][i] = itemArr[j - 1][i - 1];
										itemArr[j - 1][i - 1] = item;
										item.setMove(true);
										item.setStartFlip(true);
										item.setFall(-1, 1);
									} else {
										itemArr[j][i] = itemArr[j + 1][i - 1];
										itemArr[j + 1][i - 1] = item;
										item.setMove(true);
										item.setStartFlip(true);
										item.setFall(1, 1);
									}
									isSlip = true;
									break;
								} else if (itemArr[j - 1][i].isRemove() && itemArr[j - 1][i - 1].isRemove()) {
									itemArr[j][i] = itemArr[j - 1][i - 1];
									itemArr[j - 1][i - 1] = item;
									item.setMove(true);
									item.setStartFlip(true);
									item.setFall(-1, 1);
									isSlip = true;
									break;
								} else if (itemArr[j + 1][i].isRemove() && itemArr[j + 1][i - 1].isRemove()) {
									itemArr[j][i] = itemArr[j + 1][i - 1];
									itemArr[j + 1][i - 1] = item;
									item.setMove(true);
									item.setStartFlip(true);
									item.setFall(1, 1);
									isSlip = true;
									break;
								}
							}
							// Reached when no move applied; a settled item plays its landing flip.
							flip(item);
						} else if (j == 0) {
							// The left edge column can only slide right, with the same two cases
							// as interior columns.
							if (!isItemCanMove(itemArr[j + 1][i]) && itemArr[j + 1][i - 1].isRemove()) {
								itemArr[j][i] = itemArr[j + 1][i - 1];
								itemArr[j + 1][i - 1] = item;
								item.setMove(true);
								item.setStartFlip(true);
								item.setFall(1, 1);
								isSlip = true;
								break;
							} else if (i != screen.row - 1 && isBlockedAbove(j, i)) {
								if (itemArr[j + 1][i].isRemove() && itemArr[j + 1][i - 1].isRemove()) {
									itemArr[j][i] = itemArr[j + 1][i - 1];
									itemArr[j + 1][i - 1] = item;
									item.setMove(true);
									item.setStartFlip(true);
									item.setFall(1, 1);
									isSlip = true;
									break;
								}
							}
							flip(item);
						} else if (j == screen.col - 1) {
							if (!isItemCanMove(itemArr[j - 1][i]) && itemArr[j - 1][i - 1].isRemove()) {
								itemArr[j][i] = itemArr[j - 1][i - 1];
								itemArr[j - 1][i - 1] = item;
								item.setMove(true);
								item.setStartFlip(true);
								item.setFall(-1, 1);
								isSlip = true;
								break;
							} else if (i != screen.row - 1 && isBlockedAbove(j, i)) {
								if (itemArr[j - 1][i].isRemove() && itemArr[j - 1][i - 1].isRemove()) {
									itemArr[j][i] = itemArr[j - 1][i - 1];
									itemArr[j - 1][i - 1] = item;
									item.setMove(true);
									item.setStartFlip(true);
									item.setFall(-1, 1);
									isSlip = true;
									break;
								}
							}
							flip(item);
						}
					} else {
						// Row 0 items cannot fall further and only get their landing flip.
						flip(item);
					}
				}
			}
		}
		return isSlip;
	}

	/**
	 * Starts the flip animation only for items flagged when they began moving, so it plays once
	 * per landing.
	 */
	private void flip(Item item) {
		if (!item.isStartFlip()) {
			return;
		}
		item.startFlip();
	}

	/**
	 * Looks up the column past empty cells and reports true when the first item found is
	 * immovable. Reaching the top with only empty cells gives false, because new tiles will fall
	 * in.
	 */
	private boolean isBlockedAbove(int col, int row) {
		boolean isBlocked = false;
		for (int i = row + 1; i < screen.row; i++) {
			if (!isItemCanMove(itemArr[col][i])) {
				isBlocked = true;
				break;
			}

			if (itemArr[col][i].isRemove()) {
				continue;
			} else {
				break;
			}
		}
		return isBlocked;
	}

	/**
	 * 方块是否可以掉落
	 * 
	 * @param item
	 * @return
	 */
	private boolean isItemCanMove(Item item) {
		// False for iron and jelly kinds, and for live stone, bigIce and big jelly. A stone,
		// bigIce or big jelly flagged removed counts as empty space that can be filled.
		ItemKind kind = item.getKind();
		return !((kind == ItemKind.jellyItem0 || kind == ItemKind.jellyItem1 || kind == ItemKind.jellyItem2 || kind == ItemKind.jellyItem3 || kind == ItemKind.jellyItem4
				|| kind == ItemKind.jellyItem5 || kind == ItemKind.iron || kind == ItemKind.stone || kind == ItemKind.bigIce || kind == ItemKind.bigjelly0
				|| kind == ItemKind.bigjelly2 || kind == ItemKind.bigjelly1 || kind == ItemKind.bigjelly3 || kind == ItemKind.bigjelly4 || kind == ItemKind.bigjelly5)
				&& ((kind != ItemKind.stone || !item.isRemove()) && (kind != ItemKind.bigIce || !item.isRemove()))
				&& (kind != ItemKind.bigjelly0 && kind != ItemKind.bigjelly1 && kind != ItemKind.bigjelly2 && kind != ItemKind.bigjelly3 && kind != ItemKind.bigjelly4 && kind != ItemKind.bigjelly5 || !item
						.isRemove()));
	}

	/**
	 * Adds one cell hit by a blast or sweep to the right list. itemKind is the source's kind,
	 * which decides whether a bomb in range is cleared or chained.
	 */
	private void addSameByProp(ItemKind itemKind, int col, int row, int colTarget, int rowTarget) {
		Item item = itemArr[colTarget][rowTarget];
		if (item.isChoosen()) {
			return;
		}
		switch (item.getKind()) {
		case item0:
		case item1:
		case item2:
		case item3:
		case item4:
		case item5:
			add2SameList(itemSameList, new GridPoint2(colTarget, rowTarget), item);
			break;
		case jellyItem0:
		case jellyItem1:
		case jellyItem2:
		case jellyItem3:
		case jellyItem4:
		case jellyItem5:
			add2SameList(jellyList, new GridPoint2(colTarget, rowTarget), item);
			break;
		case stone:
			add2SameList(stoneList, new GridPoint2(colTarget, rowTarget), item);
			break;
		case hBomb:// 消除当前 行
		case vBomb: // 消除当前 列
			// A bomb of the same kind as the source is only cleared, not fired; one of a different
			// kind fires its own blast through queryByItem.
			if (itemKind == item.getKind()) {
				add2SameList(itemSameList, new GridPoint2(colTarget, rowTarget), item);
			} else {
				queryByItem(colTarget, rowTarget, false);
			}
			break;
		case bombNine: // 周围九格
			// A nine-cell bomb clears only its own centre directly; any other nine-cell bomb
			// inside its square is fired.
			if (itemKind == ItemKind.bombNine) {
				if (colTarget == col && rowTarget == row) {
					add2SameList(itemSameList, new GridPoint2(colTarget, rowTarget), item);
				} else {
					queryByItem(colTarget, rowTarget, false);
				}
			} else {
				queryByItem(colTarget, rowTarget, false);
			}
			break;
		case unknown:
			add2SameList(unknownList, new GridPoint2(colTarget, rowTarget), item);
			break;
		case iron:
			break;
		case bigIce:
			BigIceItem bigIceItem = (BigIceItem) item;
			addRemainderBigIce(new GridPoint2(colTarget, rowTarget), bigIceItem);
			break;
		case bigjelly0:
		case bigjelly1:
		case bigjelly2:
		case bigjelly3:
		case bigjelly4:
		case bigjelly5:
			addRemainderJellyByProp(new GridPoint2(colTarget, rowTarget), (BigJellyItem) item);
			break;
		}
	}

	/**
	 * The chosen flag is what every query checks to skip cells already collected; clearChoosen or
	 * the deal methods reset it.
	 */
	private void add2SameList(List<GridPoint2> list, GridPoint2 point2, Item item) {
		item.setChoosen(true);
		list.add(point2);
	}

	/**
	 * Adds the whole 2×2 bigIce block from any part. Index 1 is bottom-left, 2 bottom-right, 3
	 * top-left and 4 top-right. Example: index 1 at (2,3) also adds (3,3), (2,4) and (3,4).
	 * Partner cells are assumed to exist on the board.
	 */
	private void addRemainderBigIce(GridPoint2 point2, BigIceItem item) {
		add2SameList(bigIceList, point2, item);
		if (item.index == 1) {
			add2SameList(bigIceList, new GridPoint2(point2.x + 1, point2.y), itemArr[point2.x + 1][point2.y]);// 右
			add2SameList(bigIceList, new GridPoint2(point2.x, point2.y + 1), itemArr[point2.x][point2.y + 1]);// 上
			add2SameList(bigIceList, new GridPoint2(point2.x + 1, point2.y + 1), itemArr[point2.x + 1][point2.y + 1]);// 右上
		} else if (item.index == 2) {
			add2SameList(bigIceList, new GridPoint2(point2.x - 1, point2.y), itemArr[point2.x - 1][point2.y]);// 左
			add2SameList(bigIceList, new GridPoint2(point2.x, point2.y + 1), itemArr[point2.x][point2.y + 1]);// 上
			add2SameList(bigIceList, new GridPoint2(point2.x - 1, point2.y + 1), itemArr[point2.x - 1][point2.y + 1]);// 左上
		} else if (item.index == 3) {
			add2SameList(bigIceList, new GridPoint2(point2.x + 1, point2.y), itemArr[point2.x + 1][point2.y]);// 右
			add2SameList(bigIceList, new GridPoint2(point2.x, point2.y - 1), itemArr[point2.x][point2.y - 1]);// 下
			add2SameList(bigIceList, new GridPoint2(point2.x + 1, point2.y - 1), itemArr[point2.x + 1][point2.y - 1]);// 右下
		} else if (item.index == 4) {
			add2SameList(bigIceList, new GridPoint2(point2.x - 1, point2.y - 1), itemArr[point2.x - 1][point2.y - 1]);// 左下
			add2SameList(bigIceList, new GridPoint2(point2.x, point2.y - 1), itemArr[point2.x][point2.y - 1]);// 下
			add2SameList(bigIceList, new GridPoint2(point2.x - 1, point2.y), itemArr[point2.x - 1][point2.y]);// 左
		}
	}

	/**
	 * Adds the whole 2×2 big jelly block, then lets the fill continue only to neighbouring cells
	 * of the same big jelly kind outside the block.
	 */
	private void addRemainderJelly(GridPoint2 point2, BigJellyItem item) {
		add2SameList(bigjellyList, point2, item);
		item.setShowChoosen(true);

		if (item.index == 1) {
			addBigJellyAndJudgeKind(item, point2.x + 1, point2.y);// 右
			addBigJellyAndJudgeKind(item, point2.x, point2.y + 1);// 上
			addBigJellyAndJudgeKind(item, point2.x + 1, point2.y + 1);// 右上
			// The two checked sides are the ones facing away from the block, left and below for
			// the bottom-left part.
			checkCan2QueueByBigJelly(item, point2.x - 1, point2.y);// 左
			checkCan2QueueByBigJelly(item, point2.x, point2.y - 1);// 下
		} else if (item.index == 2) {
			addBigJellyAndJudgeKind(item, point2.x - 1, point2.y);// 左
			addBigJellyAndJudgeKind(item, point2.x - 1, point2.y + 1);// 左上
			addBigJellyAndJudgeKind(item, point2.x, point2.y + 1);// 上
			checkCan2QueueByBigJelly(item, point2.x + 1, point2.y);// 右
			checkCan2QueueByBigJelly(item, point2.x, point2.y - 1);// 下

		} else if (item.index == 3) {
			addBigJellyAndJudgeKind(item, point2.x, point2.y - 1);// 下
			addBigJellyAndJudgeKind(item, point2.x + 1, point2.y - 1);// 右下
			addBigJellyAndJudgeKind(item, point2.x + 1, point2.y);// 右
			checkCan2QueueByBigJelly(item, point2.x - 1, point2.y);// 左
			checkCan2QueueByBigJelly(item, point2.x, point2.y + 1);// 上
		} else if (item.index == 4) {
			addBigJellyAndJudgeKind(item, point2.x - 1, point2.y - 1);// 左下
			addBigJellyAndJudgeKind(item, point2.x, point2.y - 1);// 下
			addBigJellyAndJudgeKind(item, point2.x - 1, point2.y);// 左
			checkCan2QueueByBigJelly(item, point2.x + 1, point2.y);// 右
			checkCan2QueueByBigJelly(item, point2.x, point2.y + 1);// 上
		}
	}

	/**
	 * Queues an in-bounds neighbour only when its kind equals the big jelly's kind; plain tiles
	 * are not reached this way.
	 */
	private void checkCan2QueueByBigJelly(BigJellyItem srcItem, int col, int row) {
		if (col < 0 || col >= screen.col || row < 0 || row >= screen.row) {
			return;
		}
		Item item = itemArr[col][row];
		if (item.getKind() == srcItem.getKind()) {
			pointQueue.add(new GridPoint2(col, row));
		}
	}

	/**
	 * Every partner is collected, but only those sharing the source's kind show the selection
	 * highlight.
	 */
	private void addBigJellyAndJudgeKind(BigJellyItem item, int col, int row) {
		BigJellyItem bigJellyItem = (BigJellyItem) itemArr[col][row];
		add2SameList(bigjellyList, new GridPoint2(col, row), bigJellyItem);
		if (bigJellyItem.getKind() == item.getKind()) {
			bigJellyItem.setShowChoosen(true);
		}

	}

	/**
	 * Blast version of the block add: the show-chosen flag makes a block that several blast cells
	 * hit be added only once. A part already collected as a partner is just marked as shown.
	 */
	private void addRemainderJellyByProp(GridPoint2 point2, BigJellyItem item) {
		if (item.isShowChoosen()) {
			return;
		}

		if (item.isChoosen()) {
			item.setShowChoosen(true);
		} else {
			add2SameList(bigjellyList, point2, item);
			item.setShowChoosen(true);
			if (item.index == 1) {
				add2SameList(bigjellyList, new GridPoint2(point2.x + 1, point2.y), itemArr[point2.x + 1][point2.y]);
				add2SameList(bigjellyList, new GridPoint2(point2.x, point2.y + 1), itemArr[point2.x][point2.y + 1]);
				add2SameList(bigjellyList, new GridPoint2(point2.x + 1, point2.y + 1), itemArr[point2.x + 1][point2.y + 1]);
			} else if (item.index == 2) {
				add2SameList(bigjellyList, new GridPoint2(point2.x - 1, point2.y), itemArr[point2.x - 1][point2.y]);
				add2SameList(bigjellyList, new GridPoint2(point2.x, point2.y + 1), itemArr[point2.x][point2.y + 1]);
				add2SameList(bigjellyList, new GridPoint2(point2.x - 1, point2.y + 1), itemArr[point2.x - 1][point2.y + 1]);
			} else if (item.index == 3) {
				add2SameList(bigjellyList, new GridPoint2(point2.x + 1, point2.y), itemArr[point2.x + 1][point2.y]);
				add2SameList(bigjellyList, new GridPoint2(point2.x, point2.y - 1), itemArr[point2.x][point2.y - 1]);
				add2SameList(bigjellyList, new GridPoint2(point2.x + 1, point2.y - 1), itemArr[point2.x + 1][point2.y - 1]);
			} else if (item.index == 4) {
				add2SameList(bigjellyList, new GridPoint2(point2.x - 1, point2.y - 1), itemArr[point2.x - 1][point2.y - 1]);
				add2SameList(bigjellyList, new GridPoint2(point2.x, point2.y - 1), itemArr[point2.x][point2.y - 1]);
				add2SameList(bigjellyList, new GridPoint2(point2.x - 1, point2.y), itemArr[point2.x - 1][point2.y]);
			}
		}

	}

	public Item.ItemKind getItemKind(int colNum, int rowNum) {
		return itemArr[colNum][rowNum].getKind();
	}

	/**
	 * Ranks sound names: select and error are always queued, and prop sounds push out stone and
	 * jelly crush. Normal crush is dropped if a stone or jelly crush is queued, while those are
	 * dropped under a prop sound and replace normal crush. Repeats and the empty name are ignored.
	 */
	public void addSound(String soundName) {
		if (soundList.contains(soundName)) {
			return;
		}
		if (soundName.equals("")) {

		} else if (soundName.equals("select") || soundName.equals("error")) {
			soundList.add(soundName);
		} else if (soundName.equals("propLine") || soundName.equals("propBomb") || soundName.equals("propSameColor")) {
			soundList.add(soundName);
			if (soundList.contains("stoneCrush")) {
				soundList.remove("stoneCrush");
			}
			if (soundList.contains("jellyCrush")) {
				soundList.remove("jellyCrush");
			}
		} else if (soundName.equals("normalCrush")) {
			if (!soundList.contains("stoneCrush") && !soundList.contains("jellyCrush")) {
				soundList.add(soundName);
			}
		} else if (soundName.equals("stoneCrush") || soundName.equals("jellyCrush")) {
			if (!soundList.contains("propBomb") && !soundList.contains("propLine") && !soundList.contains("propSameColor")) {
				soundList.add(soundName);
			}
			if (soundList.contains("normalCrush")) {
				soundList.remove("normalCrush");
			}
		}
	}

	/**
	 * 周炸检测边界
	 * 
	 * @param center
	 * @param radius
	 * @param side
	 * @param isAdd
	 * @return
	 */
	public int getBombBounds(int center, int radius, int side, boolean isAdd) {
		// Clamps a blast edge to the board. Example: centre 6, radius 2, limit 8 with isAdd gives
		// 7; centre 1, radius 2, limit 0 without isAdd gives 0.
		int result;
		if (isAdd) {
			if (center + radius >= side) {
				result = side - 1;
			} else {
				result = center + radius;
			}
		} else {
			if (center - radius < side) {
				result = side;
			} else {
				result = center - radius;
			}
		}
		return result;
	}

	/**
	 * Resets the chosen flag of every listed cell and empties the list, so later fills can select
	 * those cells again.
	 */
	private void clearChoosen(List<GridPoint2> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			GridPoint2 point = list.get(i);
			itemArr[point.x][point.y].setChoosen(false);
		}
		list.clear();
	}

	/**
	 * Cancels any pending selection across all six lists and allows input through isCouldTouch
	 * again.
	 */
	public void clearAllChoosen() {
		isExistChoosen = false;
		clearChoosen(itemSameList);
		clearChoosen(jellyList);
		clearChoosen(stoneList);
		clearChoosen(unknownList);
		clearChoosen(bigIceList);
		clearChoosen(bigjellyList);

	}



	/**
	 * 问号方块按关卡生成各类元素的概率上限
	 */
	@SuppressWarnings("all")
	private float getFactor(int i) {

		// Returns cumulative upper bounds for dealUnknownSame, so each branch's chance is the
		// difference to the previous factor. Levels 61–70 always give a bomb; 71–80 split bombs
		// and stone 1 evenly; 81–90 give 80%, 10% and 10%.
		if (screen.getLevelId() < 71 && screen.getLevelId() >= 61) {
			if (i == 0) {
				return 1;
			}
		} else if (screen.getLevelId() < 81 && screen.getLevelId() >= 71) {
			if (i == 0) {
				return 0.5f;
			} else if (i == 1) {
				return 1;
			}
		} else if (screen.getLevelId() < 91 && screen.getLevelId() >= 81) {
			if (i == 0) {
				return 0.8f;
			} else if (i == 1) {
				return 0.9f;
			} else if (i == 2) {
				return 1;
			}
		} else {
			if (i == 0) {
				return 0.6f;
			} else if (i == 1) {
				return 0.65f;
			} else if (i == 2) {
				return 0.7f;
			}
			return 1;
		}
		return 0;
	}

	/**
	 * Decides whether a neighbour of a plain or jelly tile joins the fill. Off-board and already
	 * chosen cells never join.
	 */
	private void checkCan2Queue(Item lastItem, int nextCol, int nextRow) {
		if (nextCol < 0 || nextCol >= screen.col || nextRow < 0 || nextRow >= screen.row) {
			return;
		}
		int ordinalId = lastItem.getKind().ordinal();

		Item nextItem = itemArr[nextCol][nextRow];
		int nextOrdinalId = nextItem.getKind().ordinal();

		if (nextItem.isChoosen()) {
			return;
		}

		// Stones below colour 5, unknowns and bigIce below colour 8 join regardless of colour;
		// whileDoByQuery collects them without spreading further.
		if (nextOrdinalId == 12) {// stone
			StoneItem stoneItem = (StoneItem) itemArr[nextCol][nextRow];
			if (stoneItem.color < 5) {
				pointQueue.add(new GridPoint2(nextCol, nextRow));
			}
		} else if (nextOrdinalId == 17) {// unknown
			pointQueue.add(new GridPoint2(nextCol, nextRow));
		} else if (nextOrdinalId == 19) {// bigIce
			BigIceItem bigIceItem = (BigIceItem) itemArr[nextCol][nextRow];
			if (bigIceItem.color < 8) {
				pointQueue.add(new GridPoint2(nextCol, nextRow));
			}
		} else {
			// Plain and jelly tiles join on equal ordinal modulo 6; big jelly joins when its
			// ordinal minus 20 equals that colour.
			if (nextOrdinalId < 12 && nextOrdinalId % 6 == ordinalId % 6) {
				pointQueue.add(new GridPoint2(nextCol, nextRow));
			} else if (nextOrdinalId >= 20 && nextOrdinalId <= 25) {
				if ((nextOrdinalId - 20) == ordinalId % 6) {
					pointQueue.add(new GridPoint2(nextCol, nextRow));
				}
			}

		}
	}

	/**
	 * Finishes the same-colour prop once its animation flag is set: plays the sounds, clears the
	 * selected tiles, starts the fall and deselects the button. The flag is cleared first so a
	 * second call does nothing.
	 */
	public void sameColorPropDeal() {
		if (isActionsRun == true) {
			isActionsRun = false;
			SoundUtil.playSound("sameColor");
			playSound();
			dealItem();
			isVerticalFall = true;
			screen.propBtn.setChoosenBtn(ButtonKind.nullBtn);
		}

	}

	/**
	 * Drops the grid and every list; the fields act and the listener use become null, so the
	 * control cannot be used after this.
	 */
	@Override
	public void clear() {
		super.clear();
		itemArr = null;
		itemKinds = null;

		itemSameList.clear();
		itemSameList = null;
		jellyList.clear();
		jellyList = null;
		stoneList.clear();
		stoneList = null;

		bigIceList.clear();
		bigIceList = null;
		bigjellyList.clear();
		bigjellyList = null;
		unknownList.clear();
		unknownList = null;

		pointQueue.clear();
		pointQueue = null;

		searchQueue.clear();
		searchQueue = null;

		propList.clear();
		propList = null;

		soundList.clear();
		soundList = null;

	}

	/**
	 * Player input is allowed only when no automatic phase, animation, reshuffle, pending
	 * selection, fall or slide is running and the fade-in has finished.
	 */
	private boolean isCouldTouch() {
		if (!isAutoReduceStep && !isAutoUseProp && !isActionsRun && !isResetItem && !isExistChoosen && !isVerticalFall && !isSideslip && isTouchable) {
			return true;
		}
		return false;
	}

	/**
	 * Handles taps without a prop button in touchDown, and the prop buttons' preview and apply in
	 * touchDragged and touchUp.
	 */
	class Listener extends InputListener {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Local coordinates divided by the cell pitch give the cell; y grows upward, matching
			// row 0 at the bottom.
			int col = (int) (x / (screen.grid_width + screen.grid_space));
			int row = (int) (y / (screen.grid_height + screen.grid_space));
			MyLog.e("itemControl", col, row);

			// Indices beyond 7 are clamped to 7.
			if (col > 7) {
				col = 7;
			}
			if (row > 7) {
				row = 7;
			}

			touchedCol = col;
			touchedRow = row;

			// With a group pending, a tap either confirms it or starts a new query. It returns
			// true in both cases so the touch is kept.
			if (isExistChoosen) {
				boolean isMoveByTouch = false;
				int size = itemSameList.size();
				for (int i = 0; i < size; i++) {
					GridPoint2 point = itemSameList.get(i);
					if (point.x == col && point.y == row) {
						isMoveByTouch = true;
						break;
					}
				}
				if (isMoveByTouch) {// 消除已选中的方块
					// Only cells in itemSameList confirm; tapping a selected jelly cell re-queries
					// instead.
					soundList.clear();
					addSound("normalCrush");

					// A confirmed clear costs one step.
					screen.score_Step_Star.setStepNum(screen.score_Step_Star.getStepNum() - 1);

					// Counted before dealItem, which empties the lists.
					int sameNum = itemSameList.size() + jellyList.size() + bigjellyList.size();

					dealItem();
					playSound();

					// 创建道具/unknown
					if (sameNum > 5) {
						// Six or more tiles create a prop or unknown at the tapped cell. Up to
						// level 60 the draw from 0 to 4999 is always a prop; level 61 always gives
						// an unknown; later levels split evenly.
						int random = 0;
						if (screen.getLevelId() > 60) {
							if (screen.getLevelId() == 61) {
								random = 5000;
							} else {
								random = MathUtils.random(9999);
							}
						} else {
							random = MathUtils.random(4999);
						}
						if (random < 5000) {
							newProp(col, row);
						} else {
							Item item = new UnKnowItem(screen, col, row, ItemKind.unknown);
							itemArr[col][row] = item;
							addActor(item);
						}
					}
					// The fall starts the next act cycle; clearing isExistChoosen lets input
					// resume once the board settles.
					isVerticalFall = true;
					isExistChoosen = false;
				} else {// 再次判断选取 isExistChoosen状态消失

					// A tap outside the group drops it and queries the new cell instead.
					clearAllChoosen();

					soundList.clear();
					queryByItem(col, row, false);
					playSound();

					// A bomb query fills the lists at once, so a bomb tap clears and falls
					// immediately without a confirming tap.
					switch (itemArr[col][row].getKind()) {
					case bombNine:
					case hBomb:
					case vBomb:
						dealItem();
						screen.effect.setStartPlay(true);
						isVerticalFall = true;

						break;
					}
				}
				return true;
			}

			boolean isTouch = false;
			// Returning false when busy means scene2d sends no touchUp or touchDragged for this
			// touch.
			if (isCouldTouch()) {
				isTouch = true;
				autoRemindTimer = 0;
				if (screen.propBtn.getChoosenBtn() == ButtonKind.nullBtn) {
					soundList.clear();
					queryByItem(col, row, false);
					playSound();
					switch (itemArr[col][row].getKind()) {
					case bombNine:
					case hBomb:
					case vBomb:
						dealItem();
						screen.effect.setStartPlay(true);
						isVerticalFall = true;

						break;
					}
				} else {
					// Marks that no drag has happened yet; touchUp then queries the release cell
					// itself.
					lastCol = -1;
					lastRow = -1;
				}
			}

			// A busy board refuses the touch, so prop-button handlers never run mid-animation.
			return isTouch;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// Prop buttons act on release, and only inside the control's bounds.
			if (screen.propBtn.getChoosenBtn() == ButtonKind.nullBtn) {
				return;
			}
			Actor actor = event.getListenerActor();
			if (!JUtil.isOnBound(actor, ItemControl.this, x, y)) {
				return;
			}

			// With no drag, the release cell gets its preview query here; after a drag the last
			// previewed selection is used.
			if (lastCol == -1 && lastRow == -1) {
				// 只有当滑动没有发生时，点击后内部选取自定义 按钮周炸和行消
				lastCol = (int) (x / (screen.grid_width + screen.grid_space));
				lastRow = (int) (y / (screen.grid_height + screen.grid_space));

				if (lastCol > 7) {
					lastCol = 7;
				}
				if (lastRow > 7) {
					lastRow = 7;
				}

				touchedCol = lastCol;
				touchedRow = lastRow;

				soundList.clear();
				queryByItem(lastCol, lastRow, true);
			}

			ButtonKind btnKind = screen.propBtn.getChoosenBtn();
			// The line and bomb buttons clear at once if anything was selected, then use up one of
			// the matching prop and save the new count.
			if (btnKind != ButtonKind.sameColorBtn) {// 非同色
				if (itemSameList.size() > 0 || jellyList.size() > 0 || stoneList.size() > 0 || unknownList.size() > 0 || bigIceList.size() > 0 || bigjellyList.size() > 0) {
					playSound();
					dealItem();
					isVerticalFall = true;
					screen.effect.setStartPlay(true);
					if (btnKind == ButtonKind.lineBtn) {
						SoundUtil.playSound("line");
						// The line button decrements Data.prop2 and the bomb button Data.prop1,
						// each written to preferences under the same key.
						Data.prop2--;
						SPUtil.getInstance().commit("prop2", Data.prop2);
					} else if (btnKind == ButtonKind.bombBtn) {
						SoundUtil.playSound("bomb");

						Data.prop1--;
						SPUtil.getInstance().commit("prop1", Data.prop1);
					}
					screen.propBtn.setChoosenBtn(ButtonKind.nullBtn);
				}
			} else {
				// The same-colour prop starts only on a plain tile that is not yet chosen; the
				// query skipped the tapped tile itself, so it passes this check.
				Item item = itemArr[lastCol][lastRow];
				if (item.isChoosen()) {
					return;
				}
				if (item.getKind().ordinal() < 6) {// 普通方块
					item.setOrigin(Align.center);
					isActionsRun = true;

					// The tile spins a full turn in 0.1 s before its completion action runs;
					// isActionsRun blocks input meanwhile, and sameColorPropDeal applies the
					// clear.
					item.addAction(Actions.sequence(Actions.rotateTo(360, 0.1f), Actions.run(new GameActionRun(screen, item, GameActionRun.Deal.changeState))));

					Data.prop3--;
					SPUtil.getInstance().commit("prop3", Data.prop3);
				}

			}
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			// While a prop button is held, dragging previews the button's effect on the cell under
			// the finger.
			if (screen.propBtn.getChoosenBtn() == ButtonKind.nullBtn) {
				return;
			}
			Actor actor = event.getListenerActor();
			if (JUtil.isOnBound(actor, ItemControl.this, x, y)) {
				int col = (int) (x / (screen.grid_width + screen.grid_space));
				int row = (int) (y / (screen.grid_height + screen.grid_space));

				// The preview is rebuilt only when the finger enters a new cell, discarding the
				// previous selection and effect.
				if (lastCol != col || lastRow != row) {
					clearAllChoosen();

					screen.effect.clear();
					soundList.clear();
					queryByItem(col, row, true);
					lastCol = col;
					lastRow = row;
					touchedCol = col;
					touchedRow = row;
				}
			} else {

				// Leaving the board drops the preview, so a release outside applies nothing.
				clearAllChoosen();
				screen.effect.clear();
				soundList.clear();
			}
		}
	}

	public boolean isAutoUseProp() {
		return isAutoUseProp;
	}

	public void setAutoUseProp(boolean isAutoUseProp) {
		this.isAutoUseProp = isAutoUseProp;
	}

	public boolean isAutoReduceStep() {
		return isAutoReduceStep;
	}

	/**
	 * Plays every queued sound in queue order; the list is not cleared here, and callers clear it
	 * before each new query.
	 */
	private void playSound() {
		int size = soundList.size();
		for (int i = 0; i < size; i++) {
			SoundUtil.playSound(soundList.get(i));
		}
	}

	/**
	 * Turns the tapped tile of a big clear into a bomb by colour, gated by the saved current
	 * level. If the gate fails, the removed tile stays and is refilled by the fall.
	 */
	private void newProp(int col, int row) {
		// The gate uses the saved currLevelId: horizontal bombs from 3, nine-cell bombs from 2 and
		// vertical bombs from 4.
		int currLevelId = (Integer) SPUtil.getInstance().getData("currLevelId");
		Item item = itemArr[col][row];
		ItemKind kind = item.getKind();
		switch (kind) {
		case item0:
		case item4:
			if (currLevelId >= 3) {
				Item hBombItem = new PropItem(screen, col, row, ItemKind.hBomb, item.getKind());
				SoundUtil.playSound("newProp");
				itemArr[col][row] = hBombItem;
				addActor(hBombItem);
			}
			break;
		case item1:
		case item2:
			if (currLevelId >= 2) {
				Item bombNineItem = new PropItem(screen, col, row, ItemKind.bombNine, null);
				SoundUtil.playSound("newProp");
				itemArr[col][row] = bombNineItem;
				addActor(bombNineItem);
			}
			break;
		case item3:
		case item5:
			if (currLevelId >= 4) {
				Item vBombItem = new PropItem(screen, col, row, ItemKind.vBomb, item.getKind());
				SoundUtil.playSound("newProp");
				itemArr[col][row] = vBombItem;
				addActor(vBombItem);
			}
			break;

		default:// 无可用道具，不爆炸
			break;
		}
	}

	/**
	 * Runs the playable-move check and, when a reshuffle starts, plays the reset notice animation,
	 * which removes itself when done.
	 */
	public void checkResetAndHint() {
		checkReset();
		if (isResetItem) {
			SpineSkel spineSkel = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/notify.atlas"));
			spineSkel.setPosition(0, 500);
			spineSkel.setAnim("reset", false);
			spineSkel.setAutoRemove(true);
			screen.root.addActor(spineSkel);
		}
	}

	/**
	 * Stores the hint point; when no move exists it starts a reshuffle over the cells searchPoint
	 * left in searchQueue. act calls this again after each reshuffle until a move appears.
	 */
	private void checkReset() {
		resultPoint = searchPoint();

		if (resultPoint == null) {
			isResetItem = true;
			changePosition(searchQueue);
		}
	}
}
