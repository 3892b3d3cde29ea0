/*
 * Fills the shared Data counters from saved preferences when the screen is built. On show it
 * queues the permanent assets through JAsset and puts the health-play notice on the stage. Each
 * act() call after the parent's polls JAsset.updatePermRes(). The first time that returns true,
 * the screen switches to StartScreen with a fade, and the loadComplete flag stops any further
 * polling or switching. The notice stays visible only while that loading runs.
 */
package com.galdalia.xxk.screen;

import static com.galdalia.helper.SPUtil.SPValueType.INT_EN;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.screen_trans.FadeST;
import com.galdalia.xxk.data.Data;
import com.esotericsoftware.spine.SkeletonData;

/**
 * 加载常驻资源并显示健康游戏忠告的界面
 */
public class LoadingScreen extends FatherScreen {

	/**
	 * Set once the switch to StartScreen has been started, and never reset to false.
	 */
	private boolean loadComplete;

    public LoadingScreen() {
        super(BackType.LOADINGSCREEN);
    	// Runs in the constructor, so Data holds the saved counts before show() or any later
    	// screen reads them.
    	dataInit();
    }

	private void dataInit() {
		// Each value is read as INT_EN and cast to Integer. The four prop counts pass 1 as the
		// extra argument and the coin count passes 50.
		Data.prop1 = (Integer) SPUtil.getInstance().getData("prop1", INT_EN, 1);
		Data.prop2 = (Integer) SPUtil.getInstance().getData("prop2", INT_EN, 1);
		Data.prop3 = (Integer) SPUtil.getInstance().getData("prop3", INT_EN, 1);
		Data.prop4 = (Integer) SPUtil.getInstance().getData("prop4", INT_EN, 1);
		Data.coin = (Integer) SPUtil.getInstance().getData("coin", INT_EN, 50);
	}

	@Override
    public void show() {
    	super.show();
    	JAsset.getInstance().loadPermanentRes(new JAsset.LoadOpt() {
			@Override
			public void load(AssetManager manager, TextureParameter textureParameter, BitmapFontParameter fontParameter) {
				//地图
				manager.load("mapRes/mapBg.txt", TextureAtlas.class);
				// Only this background texture receives the shared TextureParameter; the atlas,
				// skeleton and sound entries use their loaders' default parameters.
				manager.load("gameRes/gamebg.jpg", Texture.class, textureParameter);
				
				//spine
				manager.load("spine/meizizhanshi.atlas", SkeletonData.class);
				manager.load("spine/maomi.atlas", SkeletonData.class);
				
				//加载游戏音效
				manager.load("sound/startScreen_startBtn.mp3", Sound.class);
				manager.load("sound/click.mp3", Sound.class);
				manager.load("sound/normalCrush.mp3", Sound.class);
				manager.load("sound/error.mp3", Sound.class);
				manager.load("sound/select.mp3", Sound.class);
				manager.load("sound/praise1.mp3", Sound.class);
				manager.load("sound/praise2.mp3", Sound.class);
				manager.load("sound/praise3.mp3", Sound.class);
				manager.load("sound/praise4.mp3", Sound.class);
				manager.load("sound/reduceLife.mp3", Sound.class);
				manager.load("sound/propLine.mp3", Sound.class);
				manager.load("sound/propBomb.mp3", Sound.class);
				manager.load("sound/propSameColor.mp3", Sound.class);
				manager.load("sound/newProp.mp3", Sound.class);
				manager.load("sound/lightStar.mp3", Sound.class);
				manager.load("sound/useStep.mp3", Sound.class);
				manager.load("sound/pass.mp3", Sound.class);
				manager.load("sound/line.mp3", Sound.class);
				manager.load("sound/bomb.mp3", Sound.class);
				manager.load("sound/sameColor.mp3", Sound.class);
				manager.load("sound/bonusTime.mp3", Sound.class);
				manager.load("sound/resetItem.mp3", Sound.class);
				manager.load("sound/stoneCrush.mp3", Sound.class);
				manager.load("sound/gameTitleShake.mp3", Sound.class);
				manager.load("sound/fillStar1.mp3", Sound.class);
				manager.load("sound/fillStar2.mp3", Sound.class);
				manager.load("sound/fillStar3.mp3", Sound.class);
				manager.load("sound/jellyCrush.mp3", Sound.class);
				manager.load("sound/autoTip.mp3", Sound.class);
				manager.load("sound/failed.mp3", Sound.class);
			}
    	});
    	JAsset.getInstance().loadRes(new JAsset.LoadOpt() {
			@Override
			public void load(AssetManager manager, TextureParameter textureParameter, BitmapFontParameter fontParameter) {
			}
    	});
    	
		Label title = new Label("《健康游戏忠告》", new LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/GreenNotice.fnt"), null));
		// Both labels are centred on x=270, with the title 200 units above the notice.
		title.setPosition(270, 600, Align.center);
		mainStage.addActor(title);

		Label notice = new Label("抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。", new LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/GreenNotice.fnt"), null));
		notice.setPosition(270, 400, Align.center);
		mainStage.addActor(notice);
    }
    
    @Override
    public void draw() {
		Gdx.gl.glClearColor(0, 0, 0, 0);
    	super.draw();
    }
    
    @Override
    public void act() {
    	super.act();
		// The && short-circuits, so once loadComplete is set, updatePermRes is no longer called.
		// Without the flag, every later frame would build another StartScreen and start another
		// transition.
		if (!loadComplete && JAsset.getInstance().updatePermRes()) {
			loadComplete = true;
			changeScreen(new StartScreen(), new FadeST());
		}

    }

}
