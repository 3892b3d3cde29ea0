/*
 * Tracks a stamina count that regains one point every single_time seconds up to stamina_limit,
 * saving the count and a "stamina_time" stamp through SPUtil and reading the clock from
 * SysTimeUtil. init loads the saved count and calls resume, which credits points earned while the
 * game was not running; act then advances partial progress each frame by delta seconds. Every
 * change goes through addStamina, which stamps the time, saves the count and calls calculateTime
 * to refresh to_limit_time.
 */
package com.galdalia.helper;

/** 体力工具
 * 
 *
 */
public class StaminaUtil {
	private static StaminaUtil INSTANCE = new StaminaUtil();

	private int curr_stamina;
	private int stamina_limit;
	private int single_time;
	/**
	 * Seconds of progress toward the next point, from 0 up to single_time.
	 */
	private float recover_time;
	/**
	 * Seconds needed to refill from the current count in whole intervals, ignoring recover_time; 0
	 * when full.
	 */
	private float to_limit_time;
	private boolean stamina_change;
	private boolean isInit;
	
	private StaminaUtil() {
	}
	
	public static StaminaUtil getInst() {
		return INSTANCE;
	}

	public void init(int single_time,int stamina_limit){
		isInit = true;
		this.stamina_limit = stamina_limit;
		this.single_time = single_time;
		curr_stamina = (Integer) SPUtil.getInstance().getData("curr_stamina", SPUtil.SPValueType.INT_EN, stamina_limit);
		resume();
	}
	
	public void resume(){
		if (!isInit) {
			return;
		}
		if(curr_stamina >= stamina_limit){
			to_limit_time = 0;
			recover_time = 0;
		}else{
			long curr_time = SysTimeUtil.getInstance().time();
			long last_time = (Long) SPUtil.getInstance().getData("stamina_time", SPUtil.SPValueType.LONG, 0L);
			long use_time = curr_time - last_time;
			// A clock that reads earlier than the stamp counts as no time passed.
			if(use_time<0) use_time = 0;
			int full_time = single_time * 1000;
			// Example: single_time 60 and 150000 ms elapsed give full_time 60000, add_num 2 and,
			// below, recover_time 30.
			int add_num = (int) (use_time / full_time);
			
			// Enough time passed to reach the limit, so the count is topped up exactly to
			// stamina_limit.
			if(curr_stamina+add_num >= stamina_limit){
				addStamina(stamina_limit - curr_stamina);
			}else{
				recover_time = use_time / 1000.0f % single_time;
				addStamina(add_num);
				// addStamina saved now; the saved time keeps the progress recover_time holds.
				if (add_num > 0)
					SPUtil.getInstance().commit("stamina_time", SPUtil.SPValueType.LONG, last_time + (long) add_num * full_time);
			}
		}
	}
	
	public void act(float delta){
		// Zero when full or before any calculateTime call, so nothing accumulates then.
		if(to_limit_time <= 0) return;
		recover_time += delta;
		if(recover_time >= single_time){
			recover_time = 0;
			addStamina(1);
		}
	}

	public void setStamina_limit(int stamina_limit) {
		this.stamina_limit = stamina_limit;
		calculateTime();
	}
	
	public void addStamina(int add){
		if(add != 0) {
			if(add < 0){//扣除行动力
				// A cost starts the regeneration clock only when it drops a full bar below the
				// limit; if the bar was already below, the old stamp stays so earned progress is
				// kept.
				if(curr_stamina >= stamina_limit && curr_stamina+add < stamina_limit){
					SPUtil.getInstance().commit("stamina_time", SPUtil.SPValueType.LONG, SysTimeUtil.getInstance().time());
				}
			}else{
				SPUtil.getInstance().commit("stamina_time", SPUtil.SPValueType.LONG, SysTimeUtil.getInstance().time());
			}
			
			curr_stamina += add;
			stamina_change = true;
			SPUtil.getInstance().commit("curr_stamina", curr_stamina);
		}
		// Runs even for 0, so resume with add_num 0 still refreshes to_limit_time.
		calculateTime();
	}
	
	private void calculateTime() {
		if(curr_stamina < stamina_limit){
			to_limit_time = (stamina_limit - curr_stamina) * single_time;
		}else{
			to_limit_time = 0;
			recover_time = 0;
		}
	}

	public int getCurr_stamina() {
		return curr_stamina;
	}

	public int getStamina_limit() {
		return stamina_limit;
	}
	
	public float needTime(){
		// Seconds until full: limit 10, count 7, single_time 60 and recover_time 20 give 180 - 20
		// = 160.
		return to_limit_time-recover_time;
	}
	
	public float single_need_time(){
		return single_time-recover_time;
	}

	public boolean stamina_change() {
		// Set on every change by addStamina and stays true until a caller clears it with
		// setStamina_change.
		return stamina_change;
	}

	public void setStamina_change(boolean stamina_change) {
		this.stamina_change = stamina_change;
	}

	public boolean isEnough(int need){
		return curr_stamina >= need;
	}
	
	public boolean needRecover(){
		return curr_stamina < stamina_limit;
	}
	
}
