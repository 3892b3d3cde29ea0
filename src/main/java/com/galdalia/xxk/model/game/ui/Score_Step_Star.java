/*
 * Builds the in-game header that shows the score, the steps left and three stars on a curved
 * progress bar. setTotalScore stores the score and calls updateScoreBar. updateScoreBar turns the
 * bar image in proportion to score over starScore, then lights each star whose angle the bar has
 * reached. As it does, it advances judgeIndex and reports the new star count to the screen.
 * setStepNum redraws the step label and starts an endless pulse once 5 or fewer steps remain.
 * stepEffect spawns a copy of a number at the step label that grows and fades.
 */
package com.galdalia.xxk.model.game.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.spine.SpineSkel;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.utils.SoundUtil;

/** 上方顶部 步数,总分分数，星级，进度条等信息
 * 属于游戏动态界面，即游戏中,随着游戏的继续，这些数据会发生变化(不管是进度条的外观,还是数据的实际变化 )
 */
public class Score_Step_Star extends Group {
	
	/**
	 * Static, so every instance shares it; each progressHeadPos call overwrites it.
	 */
	private static final Vector2 temp = new Vector2();
	private GameScreen screen;
	private int currScore;
	private int stepNum;
	private Label stepL;
	private int starScore;
	private Image progressBar;
	/**
	 * Arc span in degrees: the bar sits at -165 when empty and reaches 0 when full.
	 */
	private float rotateDeg = 165F;
	private Actor[] stars;
	/**
	 * Bar rotation at which each star lights, between -165 and 0.
	 */
	private float[] starDegs;
	private Group groupLabel;

	private Label currScoreL;
	private float stepNumLCenterX;
	private float stepNumLCenterY;
	
	/**
	 * Index of the next unlit star, from 0 to 3; it doubles as the star count sent to the screen.
	 */
	private int judgeIndex;
	
	public Score_Step_Star(GameScreen screen,int stepNum, int starScore){
		this.screen = screen;
		this.starScore = starScore;
		this.stepNum = stepNum;
		setTransform(false);
		
		//分数背景
		Image scoreBg = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "totalScore_bg"));
		scoreBg.setPosition(139, 618);
		addActor(scoreBg);
		//分仔
		Image scoreImg = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "totalScore"));
		scoreImg.setPosition(152, 628);
		addActor(scoreImg);
		//当前分数
		currScoreL = new Label(String.valueOf(currScore), new LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/gameScore.fnt"), null));
		currScoreL.setPosition(292, 643, Align.center);
		addActor(currScoreL);
		
		// 进度条白色底框
		Image stepBg1 = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "step_bg1"));
		stepBg1.setPosition(419, 824);
		addActor(stepBg1);
		progressBar = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "step_bg2"));
		progressBar.setPosition(430, 838);
		addActor(progressBar);
		// The bar pivots on (70, 70), the arc centre that progressHeadPos also uses, so stars line
		// up with the bar's leading edge.
		progressBar.setOrigin(70, 70);
		progressBar.setRotation(-rotateDeg);
		
		// 进度条白色内框
		Image stepBg3 = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "step_bg3"));
		stepBg3.setPosition(443, 850);
		addActor(stepBg3);
		// 步
		Image stepImg = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "step"));
		stepImg.setPosition(471, 906);
		addActor(stepImg);
		// 步数(数字)
		stepNumLCenterX = 500;
		stepNumLCenterY = 894;
		
		groupLabel = new Group();
		stepL = new Label(String.valueOf(stepNum), new LabelStyle(JAsset.getInstance().get("notEncrypt/font/step.fnt", BitmapFont.class), null));
		groupLabel.addActor(stepL);
		
		// Sizing the group to the text lets the centre origin and centre placement pivot the
		// scaling pulse on the digits.
		groupLabel.setSize(stepL.getPrefWidth(), stepL.getPrefHeight());
		groupLabel.setOrigin(Align.center);
		
		groupLabel.setPosition(stepNumLCenterX, stepNumLCenterY, Align.center);
		addActor(groupLabel);
		
		
		//计算星星在圆弧上的角度,位置
		stars = new Actor[3];
		starDegs = new float[3];
		for (int i = 0; i < stars.length; i++) {
			float percent;
			// The third star sits at 91%, the same fraction at which updateScoreBar snaps the bar
			// to full.
			if(i == 2){
				percent = 0.91F; //百分比
			}else{
				percent = screen.getStarPositions()[i] / 100F; //百分比
			}
			// Example: a 50% star gives 165 * 0.5 - 165 = -82.5 degrees.
			float degrees = rotateDeg * percent - rotateDeg; //圆弧角度
			starDegs[i] = degrees;
			// Read pos at once, because the next call reuses the same shared vector.
			Vector2 pos = progressHeadPos(degrees);
			final Actor actor = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "game_star_dark"));
			actor.setPosition(pos.x, pos.y, Align.center);
			
			stars[i] = actor;
			addActor(actor);
		}
		
	}
	
	/**圆弧角度转换成位置*/
	private Vector2 progressHeadPos(float degrees) {
		// Point on a circle of radius 62 around the pivot, with the angle shifted by -50 degrees;
		// for example, -165 becomes -215.
		float starX = progressBar.getX() + 70F + MathUtils.cosDeg(degrees - (360 - 310)) * 62;
		float starY = progressBar.getY() + 70F + MathUtils.sinDeg(degrees - (360 - 310)) * 62;
		// Returns the shared temp vector, so the result must be read before the next call.
		return temp.set(starX, starY);
	}
	
	/**更新显示分数(当分数发生变化的情况下)
	 * 会有动效*/
	public void updateScoreBar(){
		currScoreL.setText(String.valueOf(currScore));
		currScoreL.setPosition(292, 643, Align.center);

		// Once the bar has reached exactly 0 (full), later updates skip this whole branch.
		if(progressBar.getRotation() != 0)
		{
			// Example with starScore 1000: a score of 500 gives -82.5 degrees; 910 is not below
			// 910.0, so it counts as 1000 and gives 0. The bar therefore only passes the third
			// star when it snaps to 0.
			int tmpScore = (currScore < starScore * 0.91F) ? currScore : starScore;
			float dstDeg = rotateDeg * tmpScore / starScore - rotateDeg;
			
			progressBar.setRotation(dstDeg);
			float progressDeg = progressBar.getRotation();
			// A loop rather than an if, so that one large score jump can light several stars in a
			// row.
			boolean light = progressDeg >= starDegs[judgeIndex];
			while(light){
				lightStar();
				//星星数量
				screen.setStarNum(++judgeIndex);
				screen.girlAnim.updateCatState(judgeIndex);
				// Stop after the third star, so starDegs is never indexed at 3.
				if (judgeIndex >= 3) return;
				light = progressDeg >= starDegs[judgeIndex];
			}
		}
	}

	/**
	 * Lights the star at judgeIndex, so the caller must advance judgeIndex only afterwards. It
	 * swaps in the lit texture, pops the star's scale, adds a short rotating glow and plays a
	 * sound.
	 */
	public void lightStar(){
		Image star = (Image) stars[judgeIndex];
		// The centre is saved first because the lit texture may differ in size; the star is
		// re-centred on it after resizing.
		float starCenterX = star.getX() + star.getWidth()/2f;
		float starCenterY = star.getY() + star.getHeight()/2f;
		
		TextureRegion texture = JAsset.getInstance().getTexture("gameRes/gameIn.txt", "game_star_light");
		star.setDrawable(new TextureRegionDrawable(texture));
		star.setSize(texture.getRegionWidth(), texture.getRegionHeight());
		star.setPosition(starCenterX, starCenterY, Align.center);

		star.setOrigin(Align.center);
		star.addAction(sequence(
				Actions.scaleTo(1.3F, 1.3F, 0.3F), scaleTo(1, 1, 0.3F)));
		
		Image lightImg = new Image(JAsset.getInstance().getTexture("mapRes/light.png"));
		lightImg.setSize(100, 100);
		lightImg.setOrigin(Align.center);
		addActor(lightImg);
		lightImg.setPosition(starCenterX, starCenterY, Align.center);
		// The glow starts hidden, fades in over 0.3 s and out over 0.3 s while turning -90
		// degrees, then removes itself.
		lightImg.addAction(Actions.sequence(
				parallel(
				sequence(fadeOut(0), fadeIn(0.3F), fadeOut(0.3F)),
				Actions.rotateBy(-90F, 0.6F)),
				Actions.removeActor()));
		SoundUtil.playSound("lightStar");
		
	}
	
	public int getTotalScore() {
		return currScore;
	}

	/**
	 * This setter is what moves the bar and lights stars; writing currScore by any other route
	 * would not.
	 */
	public void setTotalScore(int totalScore) {
		this.currScore = totalScore;
		updateScoreBar();
	}

	public int getStepNum() {
		return stepNum;
	}

	public void setStepNum(int stepNum) {
		// The single-argument form always allows the 5-step notice.
		setStepNum(stepNum, true);
	}


	/** 设置步数
	 * notify : 是否显示提示动画 */
	public void setStepNum(int stepNum, boolean notify) {
		this.stepNum = stepNum;
		stepL.setText(String.valueOf(stepNum));
		// The digit count can change the text width, so the group is resized and re-centred on the
		// same point.
		groupLabel.setSize(stepL.getPrefWidth(), stepL.getPrefHeight());
		groupLabel.setPosition(stepNumLCenterX, stepNumLCenterY, Align.center);
		groupLabel.setOrigin(Align.center);
		float duration = 0.3F;
		if(stepNum <= 5){
			if(groupLabel!=null){
				// Old actions are cleared so that repeated calls do not stack pulses. The pulse
				// grows to 1.3, then loops: grow to 1.5, shrink to 1 while fading to 0.7 alpha,
				// restore alpha, pause.
				groupLabel.clearActions();
				groupLabel.addAction(sequence(
						scaleTo(1.3F,1.3F,duration-0.1F, Interpolation.sine),
						forever(
								sequence(scaleTo(1.5F,1.5F,duration, Interpolation.sine),
									parallel(scaleTo(1F,1F,duration+0.2F, Interpolation.sine),
									alpha(0.7F, duration, Interpolation.sine)),
									alpha(1F,duration-0.1F),delay(duration-0.1F)))));
				
				if(notify) {
					// The notice animation plays only at exactly 5 steps, only when notify is
					// true, and only when neither automatic step reduction nor automatic prop use
					// is active. It is added to screen.root and removes itself when done.
					if(stepNum == 5 && !screen.itemControl.isAutoReduceStep() && !screen.itemControl.isAutoUseProp()){
						SpineSkel skel = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/notify.atlas"));
						skel.setPosition(0,500);
						skel.setAnim("_5_step", false);
						skel.setAutoRemove(true);
						screen.root.addActor(skel);
					}
				}
		}
		
		}else{
			if(groupLabel!=null){
				groupLabel.clearActions();
				// The pulse may stop mid-way, so its scale and fade are undone.
				groupLabel.setScale(1F);
				groupLabel.getColor().a = 1F;
			}
		}
	}


	public float getStepX() {
		return stepNumLCenterX;
	}
	
	public float getStepY() {
		return stepNumLCenterY;
	}

	/**
	 * 步数特效
	 * @param stepNum
	 * @param time
	 */
	public void stepEffect(int stepNum, float time) {
		// The group sits at the step label's centre with the label centred on its origin, so the
		// growth to 1.8 and the fade to 0.1 over time both spread from that point before the group
		// is removed.
		Group group = new Group();
		group.setPosition(stepNumLCenterX, stepNumLCenterY);
		addActor(group);
		group.addAction(sequence(
				parallel(
						scaleTo(1.8F, 1.8F, time),
				alpha(0.1F, time)),
				Actions.removeActor()));

		Label stepLabel = new Label(String.valueOf(stepNum),new LabelStyle(JAsset.getInstance().get("notEncrypt/font/step.fnt", BitmapFont.class), 
					null));
		stepLabel.setPosition(0, 0, Align.center);
		group.addActor(stepLabel);
		
	}
	
}
