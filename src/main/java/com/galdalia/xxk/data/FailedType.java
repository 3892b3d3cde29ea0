package com.galdalia.xxk.data;

/**
 * 关卡失败类型
 * 挑战星星失败，挑战目标失败，获得道具，果冻，带字果冻，沙土，冰块，石头
 *
 */
public enum FailedType {star,target,prop,jelly,jellyY,sand,ice,stone}
