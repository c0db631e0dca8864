/*
 * Serves as the DaoByPage used by GetData: getData maps a ConstantUtil page type to one request
 * method, and each method builds a query URL and returns whatever JSON string
 * HttpClientConn.postByPage gives back. Most URLs extend the shared url_def prefix with an action
 * name and a type or id, while the shop, kaifu and latest-everyday requests use full URLs of their
 * own. st_id doubles as the item id for detail pages, and only the everyday path uses d_id. No
 * instance state is kept beyond a log tag, so one instance can serve any sequence of calls.
 */
package com.a07073.gamezone.webdata;

import android.content.Context;
import android.util.Log;

import com.a07073.android.net.HttpClientConn;
import com.a07073.gamezone.uiutil.ConstantUtil;

public class GameImpl implements DaoByPage{

	
	/**
	 * Because this prefix is public, static and non-final, reassigning it changes every URL built
	 * from it afterwards.
	 */
	public static String url_def = "http://i.07073.com/android/index.php?&con=json&action=";
	
	String TAG = "GameImpl";
	
	/**
	 * Case labels must be compile-time constants, so these ConstantUtil values must be distinct
	 * constants for this to compile. A type with no case leaves json as "", which ThreadByPage
	 * then passes to the handler without caching.
	 */
	@Override
	public String getData(Context mContext, int pageCode, int type,int st_id,int d_id) {
		
		String json = "";
		switch (type) {
		case ConstantUtil.ORIGINALFIRST:// 新游预告 类型一

			// The FIRST cases pass st_id on, so a 0 shows the latest subject of that type and any
			// other value shows that subject.
			json = subjectInfo ( mContext , pageCode , 1 , st_id ) ;
			break;
		case ConstantUtil.ORIGINALHISTORY:// 新游记录 类型一
			json = xinyouHistory ( mContext ,pageCode ,1) ;
			break;
		case ConstantUtil.HOTFIRST:// 新游专题内容 类型一
			json = subjectInfo( mContext ,pageCode,3,st_id);
			break;
		case ConstantUtil.HOTHISTORY:// 新游专题 类型一
			json = xinyouHistory ( mContext ,pageCode,3) ;
			break;

		case ConstantUtil.NEWGAMEFIRST: //预告
			json = subjectInfo ( mContext ,pageCode,2,st_id) ;
			
			break;
		case ConstantUtil.NEWGAMEHISTORY: //期刊
			json = xinyouHistory ( mContext ,pageCode,2) ;
			
			
			break;

		case ConstantUtil.EVERYDAY:// 倒计时
			// The arguments are reordered: d_id goes first, and st_id becomes everyday's gi_id.
			json = everyday ( mContext ,pageCode,d_id,st_id) ;
			break;
		case ConstantUtil.EVERYDAYLIST:// 倒计详情
			json = everydayList ( mContext ,pageCode) ;
			break;

		case ConstantUtil.PINGCELIST: // 评测列表
			json = pingce(mContext, pageCode, 2);
			break;
		case ConstantUtil.PINGCEIDETAIL: //评测详情
			// st_id is reused as the article's a_id.
			json = pingceDetail(mContext, pageCode, st_id);
			break;
		case ConstantUtil.GONGLUELIST: //赛程集锦
			json = pingce(mContext, pageCode, 1);
			
			break;
		case ConstantUtil.CLASSICSLIST:// 经典游戏列表
			json = clsssicList ( mContext ,pageCode) ;
			break;
		case ConstantUtil.CLASSICSDETAIL:// 经推荐游戏
			json = clsssic( mContext ,pageCode,st_id) ;
			break;

		case ConstantUtil.MONTHTOP1: // 本月热榜  最新上市
			json = monthtop( mContext ,pageCode,1 );
			break;
		case ConstantUtil.MONTHTOP2: //  本月热榜  下载最多
			json = monthtop( mContext ,pageCode,2 );
			break;
		case ConstantUtil.MONTHTOP3: //  本月热榜  吃鸡最猛
			json = monthtop( mContext ,pageCode,3 );
			break;
		case ConstantUtil.ZUIXINLIST1: //本周焦点 5折
			json = zuixin ( mContext ,pageCode,1) ;
			break;
		case ConstantUtil.ZUIXINLIST2: //本周焦点 精彩活动
			json = zuixin ( mContext ,pageCode,2) ;
			break;
		case ConstantUtil.ZUIXINLIST3: //本周焦点 热门礼包
			json = zuixin ( mContext ,pageCode,3) ;
			break;
		case ConstantUtil.MOBILEBEGIN: //开服列表
			// mobileBegin treats 2 as the pickup log and any other type as the server list.
			json = mobileBegin ( mContext ,pageCode, 1) ;
			break;
		case ConstantUtil.MOBILEBEGINLOG: //开服领取记录
			json = mobileBegin ( mContext ,pageCode, 2) ;
			break;
		case ConstantUtil.CORELOG: //商城记录
			json = corelog ( mContext ,pageCode) ;
			break;
		case ConstantUtil.CORELIST: //商城列表
			json = core ( mContext ,pageCode) ;
			break;
		}
		
		return json;
	}
	
	
	
	private String corelog ( Context mContext ,int pageCode) {
	
		String url = "http://i.07073.com/mobile2/index.php?con=json&action=shopAndroid&do=record";
		
		Log.i("gameimpl core ", "url:" + url);
		
		String json = HttpClientConn. postByPage(mContext, pageCode, url);
		return json;
	}
	
	private String core ( Context mContext ,int pageCode) {
		
		String url = "http://i.07073.com/mobile2/index.php?con=json&action=shopAndroid&do=listview";
		
		Log.i("gameimpl core ", "url:" + url);
		
		String json = HttpClientConn. postByPage(mContext, pageCode, url);
		return json;
	}
	
	
	
	public String mobileBegin ( Context mContext ,int pageCode,int type) {
	
		String url = "http://i.07073.com/mobile2/index.php?con=json&action=kaifu&do=listview&sys=1";
		// Only type 2 switches to the pickup-log request, which asks for 15 items per page; every
		// other type keeps the list URL.
		if ( type == 2 ){
			url = "http://i.07073.com/mobile2/index.php?con=json&action=kaifu&do=takelog&pagesize=15";
		}
		
		String json = HttpClientConn. postByPage(mContext, pageCode, url);
		return json;
	}
	
	public String pingceDetail ( Context mContext ,int pageCode,int a_id) {
		String url = url_def + "showWzNr" + "&a_id=" + a_id;
		String json = HttpClientConn. postByPage(mContext , pageCode, url);
		return json;
	}
	public String clsssic ( Context mContext ,int pageCode,int gi_id) {
		String url = url_def + "showZxNr" + "&gi_id=" + gi_id ;
		String json = HttpClientConn. postByPage(mContext, pageCode, url);
		
		return json;
	}
 	
	public String everyday (Context mContext, int pageCode ,int d_id,int gi_id) {
		
		Log.i("gameimpl ", gi_id + "gi_id  = = d_id " + d_id );

		// gi_id为0 是最新的
		String url= "http://i.07073.com/android/index.php?con=json&action=showMryjZx";
		
		// A gi_id of 0 requests the latest entry, with no ids in the URL. Otherwise both ids are
		// appended; for example, gi_id 12 and d_id 3 add "showMryjNr&gi_id=12&d_id=3" to url_def.
		if ( gi_id  != 0 ) {
			
			url = url_def + "showMryjNr" + "&gi_id=" +gi_id;
			url += "&d_id=" +d_id;
		}
		String json = HttpClientConn. postByPage(mContext, pageCode, url);
		
		return json;
	}
	
	public String monthtop ( Context mContext ,int pageCode,int type ) {
		String url = url_def + "showPhLb" + "&type=" + type;
		String json = HttpClientConn. postByPage(mContext, pageCode, url);

 		return json;
	}
	
	public String pingce ( Context mContext ,int pageCode,int type){
		
		String url = url_def + "showWzLb" + "&type=" + type ;
		
		Log.i("gameimpl pingce ", "url:" + url);
		
		String json = HttpClientConn. postByPage(mContext , pageCode, url);

 		return json;
	}

	public String xinyouHistory ( Context mContext ,int pageCode,int type ){
		  
		String url = url_def + "showZtLb" + "&type=" +type;
		
		Log.i("gameimpl xinyouHistory ", "url:" + url);
		
		String json = HttpClientConn.postByPage(mContext ,pageCode, url);

 		return json;
		
	}
	
	public String subjectInfo ( Context mContext ,int pageCode,int type ,int st_id ) {
		Log.i("gameimpl subjectInfo ", "st_id:" + st_id);
		
		String json ="";
		// With st_id 0 no subject is named, so xinyou fetches the latest one for this type;
		// otherwise the subject is fetched by id.
		if ( st_id == 0 ){
			json = xinyou ( mContext,pageCode,type);
		}else{ String url = url_def + "showZtNr" + "&st_id=" +st_id;
			json = HttpClientConn. postByPage(mContext, pageCode, url ) ;
		}
		return json;
	}
	

	public String xinyou ( Context mContext ,int pageCode,int type ) {
		
		String url = url_def + "showZtZx" + "&type=" +type ;
		String json = HttpClientConn. postByPage(mContext, pageCode, url );

		return json;
	}

	public String everydayList ( Context mContext ,int pageCode ) {
		String url = url_def + "showMryjLb" ;
		String json = HttpClientConn. postByPage(mContext, pageCode, url);

		return json;
	}
	
	public String clsssicList ( Context mContext ,int pageCode ) {
		// The type is fixed at 1, so only one classics list is ever requested.
		String url = url_def + "showJdbwLb" + "&type=" + 1;
		String json = HttpClientConn. postByPage(mContext, pageCode, url);

		return json;
	}
	
	public String zuixin ( Context mContext ,int pageCode,int type ) {
		
		Log.i(TAG, "zuixin page:" + pageCode);

		String url = url_def + "showZxLb" + "&type=" +type;
		String json = HttpClientConn. postByPage(mContext, pageCode, url);

		return json;
	}
	
}
