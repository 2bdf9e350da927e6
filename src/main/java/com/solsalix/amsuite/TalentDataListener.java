package com.solsalix.amsuite;

/**
 * 由主界面Fragment实现的标记接口
 */
public interface TalentDataListener {
}
