/*
 * Holds integer codes for the app's content screens and lists, grouped by thousands: each group's
 * codes share a leading part, with the last digits telling its list, history or detail views
 * apart, as 3001 and 3002 for two lists and 3011 and 3012 for their details.
 */
package com.a07073.gamezone.uiutil;

public class ConstantUtil {

	public static final int  EVERYDAY = 1001;//每日推荐
	
 	public static final int  EVERYDAYLIST = 1002;//每日推荐列表
 	
	public static final int  CLASSICSLIST = 2001;//游戏属性列表
	
	public static final int  CLASSICSDETAIL = 2002;//游戏属性详细内容
	
	public static final int  PINGCELIST = 3001;//评测推荐列表
	
	public static final int  GONGLUELIST = 3002;//攻略列表
	
	public static final int  PINGCEIDETAIL = 3011;//评测详细内容
	
	public static final int  GONGLUEDETAIL = 3012;//攻略详细内容
	
	public static final int  NEWGAMEFIRST = 4001;//新游主页
	
	public static final int  NEWGAMEHISTORY = 4002;//新游以前免费
	
	public static final int  MOBILEBEGIN = 5001;//网游广场
	
	public static final int  MOBILEBEGINLOG = 5002;//网游广场
	
	/**
	 * The ORIGINAL and HOT pairs follow the same 01 and 02 pattern as the NEWGAME pair above.
	 */
	public static final int  ORIGINALFIRST = 6001;
	
	public static final int  ORIGINALHISTORY = 6002;
	
	public static final int  HOTFIRST = 7001;
	
	public static final int  HOTHISTORY = 7002;
	
	public static final int  ZUIXINLIST1 = 8001;//最新限时免费
	
	public static final int  ZUIXINLIST2 = 8002;//最新限时
	
	public static final int  ZUIXINLIST3 = 8003;//最新限时中国首发
	
	public static final int  MONTHTOP1 = 9001;//月度销量榜
	
	public static final int  MONTHTOP2 = 9002;//月度推荐榜
	
	public static final int  MONTHTOP3 = 9003;//月度热评榜
	
	/**
	 * Both 11001 and 11002 carry the same remark, so only their values tell them apart.
	 */
	public static final int  CORELIST = 11001;//设备信息
	
	public static final int  CORELOG = 11002;//设备信息
	
	/**
	 * The only code outside the thousand-based scheme.
	 */
	public static final int  CECHE_PAGE = 0;
	
}
