/*
 * Runs step-by-step in-game tutorials over the current stage, with one SingleTeach per TeachKind
 * held in a shared map keyed by the kind's name. register or registerNotShow admit a kind only
 * while its stored preference, which defaults to true, holds; each show call then advances that
 * kind's step counter and loads the step from json_file/<kind>.json. A step with orders builds an
 * overlay: a dimmed mask with a cutout, images, nine-patches, text and Spine actors, plus an
 * invisible button over the tap area. Tapping that button replays a synthetic press and release
 * onto the real game control behind the mask, then either removes the overlay or shows the next
 * step. When a step id has no record, the kind's preference is committed false so that kind is not
 * offered again.
 */
package com.galdalia.xxk.utils.teach;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputEvent.Type;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.Button.InputListenerEx;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.screen.MapScreen;
import com.galdalia.xxk.table.TableManager;
import com.galdalia.xxk.utils.MyDialog;

public class Teach {
    /**
     * Single shared instance; all tutorial state lives in its fields, so every caller goes through
     * getInstance.
     */
    private static final Teach INSTANCE = new Teach();

    /**
     * What follows a tapped step: Show loads the next step at once, NotShow only tears down the
     * overlay so that a later show call continues, and ShowOnNextScreen tears down and defers the
     * next step until nextScreenTeachShow.
     */
    public enum NextTeach {
        ShowOnNextScreen, NotShow, Show
    }

    /**
     * Each constant's name is at once the map key, the preference key and the base name of the
     * step file, e.g. level_1 reads json_file/level_1.json.
     */
    public enum TeachKind {
        start, level_1, level_2, level_3, level_4, level_5, level_6, level_8, level_11, level_16, level_51, level_61,
    }

    /**
     * True while at least one kind is in map; either register method sets it, and it is cleared
     * when stopGuide or the end of a tutorial empties the map. show does nothing while it is
     * false.
     */
    private boolean isGuide;
    private String dir = "json_file/";
    private String suffix = ".json";

    /**
     * Active tutorials keyed by TeachKind.name(); an entry lives from register until its last step
     * or stopGuide.
     */
    private ObjectMap<String, SingleTeach> map = new ObjectMap<>();
    /**
     * Deferred step request, set by showTeachOnNextScreen and consumed once by
     * nextScreenTeachShow.
     */
    private boolean isShowTeachOnNextScreen;
    private TeachKind nextScreenTeachKind;

    public boolean isGuide() {
        return isGuide;
    }

    /**
     * True only when this particular kind is registered and not yet finished or stopped, not
     * merely when some tutorial runs.
     */
    public boolean isGuide(TeachKind kind) {
        return isGuide && map.containsKey(kind.name());
    }

    private Teach() {
    }

    public static Teach getInstance() {
        return INSTANCE;
    }

    /**
     * 停止某些地方的教学
     */
    public void stopGuide(TeachKind... kinds) {
        for (TeachKind kind : kinds) {
            String key = kind.name();
            // Removing does not commit the preference, so a stopped tutorial is offered again by
            // the next register call.
            SingleTeach teach = map.remove(key);
            // A step overlay still on the stage goes with its kind, so it blocks no input.
            if (teach != null)
                showGReset(teach);
            // isGuide falls to false as soon as no kind remains.
            if (map.size == 0) {
                isGuide = false;
            }
        }
    }

    /**
     * 注册一次教学,并直接展示.
     *
     * @return 是否可教学
     */
    public boolean register(TeachKind kind) {
        String key = kind.name();
        // The stored flag defaults to true, so a kind whose tutorial has not yet reached its end
        // is admitted; the new SingleTeach's counter starts at 0, so show below loads step id 1.
        if (((boolean) SPUtil.getInstance().getData(key, SPUtil.SPValueType.BOOL, true))) {
            isGuide = true;
            // Registering a kind that is already active replaces its entry with a fresh one,
            // restarting the counter.
            map.put(key, new SingleTeach(kind));
            show(kind);
            return true;
        }
        return false;
    }

    /**
     * Like register but builds no overlay; the caller must call show(kind) later to display step
     * 1.
     */
    public boolean registerNotShow(TeachKind kind) {
        String key = kind.name();
        if (((boolean) SPUtil.getInstance().getData(key, SPUtil.SPValueType.BOOL, true))) {
            SingleTeach teach = new SingleTeach(kind);
            isGuide = true;
            map.put(key, teach);
            return true;
        }
        return false;
    }

    /**
     * 展示教学信息.
     */
    public void show(TeachKind kind) {
        // Expects kind to be registered whenever a tutorial is running: a kind missing from map
        // while isGuide is true yields a null teach here.
        if (!isGuide) {
            return;
        }
        String key = kind.name();
        SingleTeach teach = map.get(key);
        // Clears the previous step's actors and detaches the group before the next step rebuilds
        // it.
        showGReset(teach);
        // The first call reads id 1, the second id 2, and so on; ids must be consecutive, since
        // any gap ends the tutorial.
        teach.currId += 1;
        TeachDesc data = TableManager.getInstance().getData(JUtil.concat(dir, key, suffix), teach.currId, TeachDesc.class);
        // A missing step ends this tutorial. Committing false makes register refuse this kind from
        // then on.
        if (data == null) {// 表明教学结束
            SPUtil.getInstance().commit(key, false);
            map.remove(key);
            if (map.size == 0) {
                isGuide = false;
            }
        } else {
            // A step without orders only records its listener type: nothing is added to the stage
            // and no tap area is built, so only another show call moves past it.
            if (data.getOrder() == null) {// 处理前的一些操作仅
                teach.typeId = data.getType();
                return;
            }
            teach.typeId = data.getType();
            // Adding the group after the reset puts it above the stage's other actors, so the mask
            // covers them.
            GameMain.screen().mainStage.addActor(teach.showGroup);
            initActor(teach, data);
        }
    }

    /**
     * Emptying and detaching the group removes mask, text and tap area together; dropping the cat
     * makes deal skip the slide-out on the next tap.
     */
    private void showGReset(SingleTeach teach) {
        teach.showGroup.clear();
        teach.showGroup.remove();
        teach.cat = null;
    }

    // 进行事件的处理
    private void deal(SingleTeach teach, Type type, float stageX, float stageY) {
        // Picks, from the kind and the step's listener type, the real actor that receives the tap
        // and what follows it; combinations not listed keep hitActor null and go straight to the
        // next step. For example, level_6 with typeId 1 forwards to the prop button and shows the
        // next step, while typeId 2 forwards to the item control and only removes the overlay.
        NextTeach nextTeach = NextTeach.Show;
        Actor hitActor = null;
        switch (teach.kind) {
            case start:
                if (teach.typeId == 2) {
                    // These casts assume the matching screen is current: MapScreen for the start
                    // steps, GameScreen for level steps.
                    MapScreen screen = (MapScreen) GameMain.screen();
                    hitActor = screen.mapScroll;
                    nextTeach = NextTeach.NotShow;
                } else if (teach.typeId == 3) {
                    hitActor = MyDialog.getInst().getTopGroup();
                    nextTeach = NextTeach.Show;
                }
                break;
            case level_1:
            case level_16:
            case level_51:
                if (teach.typeId == 1) {
                    GameScreen screen = (GameScreen) GameMain.screen();
                    hitActor = screen.itemControl;
                    nextTeach = NextTeach.NotShow;
                }
                break;
            case level_2:
            case level_3:
            case level_4:
            case level_61:
                if (teach.typeId == 1 || teach.typeId == 2) {
                    GameScreen screen = (GameScreen) GameMain.screen();
                    hitActor = screen.itemControl;
                    nextTeach = NextTeach.NotShow;
                }
                break;
            case level_5:
                if (teach.typeId == 1 || teach.typeId == 2 || teach.typeId == 3) {
                    hitActor = MyDialog.getInst().getTopGroup();
                    nextTeach = NextTeach.Show;
                }
                break;
            case level_6:
            case level_8:
            case level_11:
                if (teach.typeId == 1) {
                    GameScreen screen = (GameScreen) GameMain.screen();
                    hitActor = screen.propBtn;
                    nextTeach = NextTeach.Show;
                } else if (teach.typeId == 2) {
                    GameScreen screen = (GameScreen) GameMain.screen();
                    hitActor = screen.itemControl;
                    nextTeach = NextTeach.NotShow;
                }
                break;
        }
        if (hitActor != null) {
            // Called for both the press and the release, so the target sees a complete tap.
            hit(type, stageX, stageY, hitActor);
        }
        // Only the release advances the tutorial; the press just forwards the event.
        if (type == Type.touchUp && nextTeach != null) {
            if (teach.textG.hasChildren()) {
                // Shrinks the bubble and its text to nothing over 0.15 s while the cat leaves.
                teach.textG.addAction(Actions.scaleTo(0, 0, 0.15f));
            }

            if (teach.cat != null) {
                // Copied into a local because the anonymous Runnable needs an effectively final
                // value.
                NextTeach tmp = nextTeach;
                // Slides the cat out along the same offset it entered by and advances only after
                // the 0.2 s move ends, so the next step does not appear under the leaving cat.
                teach.cat.img.addAction(Actions.sequence(Actions.moveBy(teach.cat.moveByX, teach.cat.moveByY, 0.2f), Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        nextOpt(teach, tmp);
                    }
                })));
            } else {
                nextOpt(teach, nextTeach);
            }


        }
    }

    private void nextOpt(SingleTeach teach, NextTeach nextTeach) {
        switch (nextTeach) {
            case ShowOnNextScreen:
                showGReset(teach);
                showTeachOnNextScreen(teach.kind);
                break;
            case NotShow:
                showGReset(teach);
                break;
            case Show:
                show(teach.kind);
                break;
        }
    }

    private void showTeachOnNextScreen(TeachKind kind) {
        isShowTeachOnNextScreen = true;
        nextScreenTeachKind = kind;
    }

    /**
     * Meant to be called once the new screen is up; shows the stored kind at most once, then
     * clears the request.
     */
    public void nextScreenTeachShow() {
        if (isShowTeachOnNextScreen) {
            show(nextScreenTeachKind);
            isShowTeachOnNextScreen = false;
            nextScreenTeachKind = null;
        }
    }

    /**
     * Builds a pooled InputEvent at the given stage point and fires it at the deepest touchable
     * descendant of hitActor under that point, so the game reacts as if that spot were touched
     * directly. Pointer and button are set to -1 rather than a real index.
     */
    private void hit(Type type, float stageX, float stageY, Actor hitActor) {
        InputEvent event = Pools.obtain(InputEvent.class);
        event.setType(type);
        event.setStageX(stageX);
        event.setStageY(stageY);
        event.setPointer(-1);
        event.setButton(-1);
        // tmpCoors is reused across calls to avoid allocation; after this it holds the point in
        // hitActor's local space.
        hitActor.stageToLocalCoordinates(tmpCoors.set(stageX, stageY));
        Actor target = hitActor.hit(tmpCoors.x, tmpCoors.y, true);
        if (target != null) {
            target.fire(event);
        } else if (hitActor.getTouchable() == Touchable.enabled) { // 未命中子控件时,直接把事件交给hitActor.
            // hitActor itself takes the event only when its own touchable setting is enabled.
            hitActor.fire(event);
        }
        // The event goes back to the pool right after firing, so listeners must not keep it.
        Pools.free(event);
    }

    private final Vector2 tmpCoors = new Vector2();
    /**
     * Static scratch vector the tap-area listener uses to convert touch points to stage space.
     */
    private static final Vector2 temp = new Vector2();

    /**
     * Builds one step's overlay from its record in this order: mask, decorations from the order
     * list, then the tap area, so the tap area is added last and lies above the mask.
     */
    private void initActor(final SingleTeach teach, TeachDesc data) {
        Group showGroup = teach.showGroup;

        // init param
        int[] rect = data.getRect();
        int[] listener = data.getListener();

        // 添加黑屏
        if (rect == null) {
            // Without a rect the whole world is dimmed, and a tap area is added only if listener
            // is given.
            Image image = new Image(JAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
            image.setSize(Gdx.worldWidth, Gdx.worldHeight);
            showGroup.addActor(image);
        } else {
            // Four strips surround the cutout so that rectangle stays undimmed. For a 720x1280
            // world and rect {100, 200, 300, 150}: left 0,0,100,1280; right 400,0,320,1280; bottom
            // 100,0,300,200; top 100,350,300,930.
            int x = rect[0];
            int y = rect[1];
            int width = rect[2];
            int height = rect[3];
            // 左边的半透黑屏
            Image image = new Image(JAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
            image.setBounds(0, 0, x, Gdx.worldHeight);
            showGroup.addActor(image);
            // 右边的半透黑屏
            image = new Image(JAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
            image.setBounds(x + width, 0, Gdx.worldWidth - x - width, Gdx.worldHeight);
            showGroup.addActor(image);
            // 下面的半透黑屏
            image = new Image(JAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
            image.setBounds(x, 0, width, y);
            showGroup.addActor(image);
            // 上面的半透黑屏
            image = new Image(JAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
            image.setBounds(x, y + height, width, Gdx.worldHeight - y - height);
            showGroup.addActor(image);
        }

        // textG holds the bubble and text that pop in and shrink out together; its scaling origin
        // is set by the nine-patch with id 1.
        Group textG = new Group();
        textG.setSize(Gdx.worldWidth, Gdx.worldHeight);
        teach.textG = textG;
        // The order field is itself JSON, parsed here into an array; each entry's tp picks the
        // builder: 1 image, 2 nine-patch, 3 text, 4 Spine skeleton, and other values are skipped.
        TeachDesc.Order[] orders = TableManager.getInstance().fromJson(TeachDesc.Order[].class, data.getOrder());
        for (int i = 0; i < orders.length; i++) {
            TeachDesc.Order order = orders[i];
            switch (order.getTp()) {
                case 1:
                    addImg(teach, order);
                    break;
                case 2:
                    addNine(teach, order);
                    break;
                case 3:
                    addTxt(teach, order);
                    break;
                case 4:
                    addSkel(teach, order);
                    break;
            }
        }
        if (textG.hasChildren()) {
            // Starts at scale 0 and, after 0.1 s, grows by 1 over 0.2 s, ending at full size
            // around the origin set by addNine.
            textG.setScale(0);
            textG.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleBy(1, 1, 0.2f)));
            teach.showGroup.addActor(textG);
        }

        // 添加点击事件
        if (listener != null) {
            // listener takes precedence over rect as the tap area, so the touchable region can
            // differ from the undimmed cutout.
            addListenerArea(teach, listener, data.getVertices());
        } else if (rect != null) {
            addListenerArea(teach, rect, data.getVertices());
        }
    }

    /**
     * The tap area is an invisible image of rect's width and height wrapped in a NormalBtn
     * together with vertices, placed at rect's x and y.
     */
    private void addListenerArea(final SingleTeach teach, int[] rect, float[] vertices) {
        Image area = new Image();
        area.setSize(rect[2], rect[3]);
        Button button = new NormalBtn(area, vertices);
        button.setPosition(rect[0], rect[1]);
        teach.showGroup.addActor(button);
        button.addListener(new InputListenerEx() {
            // Stage point handed to deal, recomputed on every release.
            float stageX, stageY;

            @Override
            public void touchUp(Actor actor, float x, float y, int pointer) {
                // Defaults to the button's center in its parent's coordinates; showGroup is never
                // moved from 0,0, so this equals stage space.
                centerPoint(button);
                // Steps that deal forwards to the item control use the actual touch point instead;
                // the map scroll, prop button and dialogs get the center.
                switch (teach.kind) {
                    case level_1:
                    case level_16:
                    case level_51:
                        if (teach.typeId == 1) {
                            touchPoint(button, x, y);
                        }
                        break;
                    case level_2:
                    case level_3:
                    case level_4:
                    case level_61:
                        if (teach.typeId == 1 || teach.typeId == 2) {
                            touchPoint(button, x, y);
                        }
                        break;
                    case level_6:
                    case level_8:
                    case level_11:
                        if (teach.typeId == 2) {
                            touchPoint(button, x, y);
                        }
                        break;
                }
                // A synthetic press then release, each forwarded by deal; advancing happens on the
                // second.
                deal(teach, Type.touchDown, stageX, stageY);
                deal(teach, Type.touchUp, stageX, stageY);
            }

            @Override
            public boolean touchDown(Actor actor, float x, float y, int pointer) {
                // Claiming the press is what lets this listener receive touchUp.
                return true;
            }

            private void touchPoint(Button button, float x, float y) {
                // Converts the listener's local point into stage space through the shared temp
                // vector.
                button.localToStageCoordinates(temp.set(x, y));
                stageX = temp.x;
                stageY = temp.y;
            }

            private void centerPoint(Button button) {
                stageX = button.getX() + button.getWidth() / 2;
                stageY = button.getY() + button.getHeight() / 2;
            }
        });
    }

    /**
     * Nine-patch from json_file/nine.json by the order's id; size comes from the order, while
     * origin and color come from the record.
     */
    private void addNine(SingleTeach teach, TeachDesc.Order order) {
        Nine nine = TableManager.getInstance().getData(JUtil.concat(dir, "nine", suffix), order.getId(), Nine.class);
        NineImg nineImg = new NineImg(nine.getFileName());
        int[] coors = order.getCoors();
        if (coors != null)
            nineImg.setPosition(coors[0], coors[1]);
        int[] size = order.getSize();
        if (size != null) {
            nineImg.setSize(size[0], size[1]);
        }
        float[] origin = nine.getOrigin();
        if (origin != null)
            nineImg.setOrigin(nineImg.getWidth() * origin[0], nineImg.getHeight() * origin[1]);
        nineImg.setRotation(order.getRotate());
        if (nine.getColor() != null)
            nineImg.setColor(Color.valueOf(nine.getColor()));
        nineImg.setTouchable(Touchable.disabled);
        // Id 1 goes into textG and makes its own center the point textG scales from.
        if (order.getId() == 1) {
            teach.textG.addActor(nineImg);
            teach.textG.setOrigin(nineImg.getX() + nineImg.getWidth() / 2, nineImg.getY() + nineImg.getHeight() / 2);
        } else
            teach.showGroup.addActor(nineImg);
    }

    /**
     * Image from json_file/img.json by the order's id; a record with no file name yields an empty
     * Image that still takes position, size and rotation.
     */
    private void addImg(final SingleTeach teach, TeachDesc.Order order) {
        Img img = TableManager.getInstance().getData(JUtil.concat(dir, "img", suffix), order.getId(), Img.class);
        Image image;
        String fileName = img.getFileName();
        if (fileName != null) {
            TextureRegion region = new TextureRegion(JAsset.getInstance().getTexture(JUtil.concat("teach/", fileName)));
            if (img.getFlipX() || img.getFlipY())
                region.flip(img.getFlipX(), img.getFlipY());
            image = new Image(region);
        } else {
            image = new Image();
        }
        int[] coors = order.getCoors();
        if (coors != null)
            image.setPosition(coors[0], coors[1]);
        int[] size = order.getSize();
        if (size != null)
            image.setSize(size[0], size[1]);
        float[] origin = img.getOrigin();
        if (origin != null)
            image.setOrigin(image.getWidth() * origin[0], image.getHeight() * origin[1]);
        // A scale of 0 means unset and leaves the default of 1.
        float scale = order.getScale();
        if (scale != 0)
            image.setScale(scale);
        image.setRotation(order.getRotate());
        if (img.getColor() != null)
            image.setColor(Color.valueOf(img.getColor()));
        image.setTouchable(Touchable.disabled);
        // Ids 1 and 12 stay on showGroup and do not shrink with textG on tap; every other image
        // goes into textG.
        switch (order.getId()) {
            case 1:
            case 12:
                teach.showGroup.addActor(image);
                break;
            default:
                teach.textG.addActor(image);
                break;
        }
        // The cat starts offset by its slide vector and moves back over 0.2 s, so it slides in;
        // deal later moves it out again by the same vector.
        if (order.getId() == 1) {// 猫咪
            teach.cat = new Cat(image);
            image.moveBy(teach.cat.moveByX, teach.cat.moveByY);
            image.addAction(Actions.moveBy(-teach.cat.moveByX, -teach.cat.moveByY, 0.2f));
        }
    }

    /**
     * Slide vector for the cat image: one scaled height along the direction given by the image's
     * rotation.
     */
    private class Cat {
        Image img;
        float moveByY;
        float moveByX;

        public Cat(Image img) {
            this.img = img;
            moveByY = -img.getHeight() * img.getScaleY();
            // moveByY is minus the scaled height, and moveByX follows from tan(rotation + 90°).
            // With height 100, scale 1 and rotation 45: moveByY = -100 and tan 135° = -1, so
            // moveByX = 100. At rotation 0 the tangent is huge and moveByX is about 0, giving a
            // straight vertical slide.
            moveByX = moveByY / (float) Math.tan(Math.toRadians(img.getRotation() + 90));
        }
    }

    /**
     * Text from json_file/txt.json: a TTFLabel when the record names no font file, otherwise a
     * Label using that bitmap font; the color defaults to white.
     */
    private void addTxt(SingleTeach teach, TeachDesc.Order order) {
        Txt txt = TableManager.getInstance().getData(JUtil.concat(dir, "txt", suffix), order.getId(), Txt.class);
        Color color = Color.WHITE;
        if (txt.getColor() != null)
            color = Color.valueOf(txt.getColor());
        String fileName = txt.getFileName();
        String string = txt.getText();
        int[] size = order.getSize();
        // Wrap width defaults to 100 and takes the order's size[0] when given; a size[0] of 0
        // turns wrapping off.
        int wrapWidth = 100;
        if (size != null) {
            wrapWidth = size[0];
        }
        // A '[' anywhere in the text turns on color markup; for the Label this sets the flag on
        // the font's data.
        int bracketIndex = string.indexOf('[');
        Actor label;
        if (fileName == null) {
            TTFLabel l = new TTFLabel(string, new TTFLabelStyle(txt.getSize(), color));
            if (wrapWidth != 0) {
                l.setWidth(wrapWidth);
                l.setWrap(true);
            }
            if (bracketIndex != -1) {
                l.markupEnabled(true);
            }
            // Sizes the label to its preferred size after wrapping is set, so the position places
            // the laid-out text.
            l.setSize(l.getPrefWidth(), l.getPrefHeight());
            label = l;
        } else {
            Label l = new Label(string, new LabelStyle(JAsset.getInstance().getBitmapFont(JUtil.concat("notEncrypt/font/", fileName, ".fnt")), color));
            // A scale of 0 means unset, as for images.
            float scale = order.getScale();
            if (scale != 0)
                l.setFontScale(scale);
            if (wrapWidth != 0) {
                l.setWidth(wrapWidth);
                l.setWrap(true);
            }
            if (bracketIndex != -1) {
                l.getStyle().font.getData().markupEnabled = true;
            }
            // Stock Label reports pref width 0 while wrapping, so the wrapped text's width is read
            // from its layout at the wrap width.
            l.layout();
            l.setSize(l.getWrap() ? l.getGlyphLayout().width : l.getPrefWidth(), l.getPrefHeight());
            label = l;
        }
        int[] coors = order.getCoors();
        if (coors != null)
            label.setPosition(coors[0], coors[1]);
        label.setTouchable(Touchable.disabled);
        switch (order.getId()) {
            // Id 18 blinks forever on showGroup: alpha 0, fade in over 0.5 s, hold 0.3 s, fade out
            // over 0.5 s, a 1.3 s cycle. It does not shrink with textG.
            case 18:// 闪烁提示
                teach.showGroup.addActor(label);
                label.addAction(Actions.forever(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f), Actions.delay(0.3f), Actions.fadeOut(0.5f))));
                break;
            default:
                teach.textG.addActor(label);
                break;
        }
    }

    private void addSkel(SingleTeach teach, TeachDesc.Order order) {
        Skel skel = TableManager.getInstance().getData(JUtil.concat(dir, "skel", suffix), order.getId(), Skel.class);
        SpineSkel skeletonActor = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("teach/", skel.getFileName(), ".atlas")), skel.getFlipX(), skel.getFlipY());
        skeletonActor.setAnim(skel.getAnim(), true);
        int[] coors = order.getCoors();
        if (coors != null)
            skeletonActor.setPosition(coors[0], coors[1]);
        float scale = order.getScale();
        if (scale != 0)
            skeletonActor.setScale(scale);
        skeletonActor.setRotation(order.getRotate());
        if (skel.getColor() != null)
            skeletonActor.setColor(Color.valueOf(skel.getColor()));
        teach.showGroup.addActor(skeletonActor);
        skeletonActor.setTouchable(Touchable.disabled);
    }

    /**
     * Per-kind state: the overlay group on the stage, the text group rebuilt each step, the step
     * counter, and the listener type that deal reads.
     */
    private class SingleTeach {
        private Cat cat;
        private Group showGroup; // 展示的容器
        private Group textG; // 文字等提示的容器
        private TeachKind kind; // 教学类型
        private int currId; // 当前的教学id
        /**
         * Set from each step's type; deal and the tap listener branch on it.
         */
        private int typeId; // 当前教学的监听类型id

        public SingleTeach(TeachKind kind) {
            this.kind = kind;
            showGroup = new Group();
            showGroup.setSize(Gdx.worldWidth, Gdx.worldHeight);
            initWithKind(kind);
        }

        private void initWithKind(TeachKind kind) {
        }
    }
}
