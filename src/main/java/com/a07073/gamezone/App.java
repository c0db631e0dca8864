/*
 * Process-wide state kept on the Application object so any screen can reach it: the logged-in user
 * and uid, the screen size, the scale bili, and picture grids passed between screens. Nothing is
 * persisted, so all of it is lost when the process ends.
 */
package com.a07073.gamezone;

import android.app.Application;

import com.a07073.gamezone.entity.Game;
import com.a07073.gamezone.entity.User;

import java.util.List;

/**
 * 全局变量: the logged-in user, the uid, the screen size and its scale to a 720-wide screen, and
 * the picture grids handed from the past picks list to the pager.
 */
public class App extends Application {
	private User user;
	private int uid;
	private int width;
	private int height;
	/**
	 * Starts at 1, so scaling by it before it is set leaves sizes unchanged.
	 */
	private double bili = 1;// 手机像素比例, set by WidthAndHeight
	/**
	 * Held by reference, not copied, so a screen that changes these lists changes them for every
	 * other reader.
	 */
	private List<List<Game>> mListGrids;

	public User getLoginUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public double getBili() {
		return bili;
	}

	public void setBili(double bili) {
		this.bili = bili;
	}

	public List<List<Game>> getmListGrids() {
		return mListGrids;
	}

	public void setmListGrids(List<List<Game>> mListGrids) {
		this.mListGrids = mListGrids;
	}
}
